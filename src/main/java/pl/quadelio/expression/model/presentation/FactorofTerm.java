/*
 * A divisibility node whose text is always "|" for both relation types. Readers must check the
 * relation type to tell "divides" from "does not divide". The relation type and both operands are
 * fixed in the constructor.
 */
package pl.quadelio.expression.model.presentation;

import pl.quadelio.expression.model.Term;

/**
 * "left divides right", or its negation.
 */
public class FactorofTerm extends Term {

    public enum RelationType {
        FACTOR_OF,
        NOT_FACTOR_OF
    }

    private final RelationType relationType;
    private final Term leftTerm;
    private final Term rightTerm;

    public FactorofTerm(RelationType relationType, Term leftTerm, Term rightTerm) {
        super("|");
        this.relationType = relationType;
        this.leftTerm = leftTerm;
        this.rightTerm = rightTerm;
    }

    public RelationType getRelationType() {
        return relationType;
    }

    public Term getLeftTerm() {
        return leftTerm;
    }

    public Term getRightTerm() {
        return rightTerm;
    }
}
