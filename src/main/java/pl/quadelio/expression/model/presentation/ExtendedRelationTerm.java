package pl.quadelio.expression.model.presentation;

import pl.quadelio.expression.model.Term;

/**
 * Two terms joined by any of the relations of ExtendedRelationType; the text is the relation's.
 */
public class ExtendedRelationTerm extends Term {

    private final Term leftTerm;
    private final Term rightTerm;

    public ExtendedRelationTerm(ExtendedRelationType type, Term leftTerm, Term rightTerm) {
        super(type.getText());
        this.leftTerm = leftTerm;
        this.rightTerm = rightTerm;
    }

    public Term getLeftTerm() {
        return leftTerm;
    }

    public Term getRightTerm() {
        return rightTerm;
    }
}
