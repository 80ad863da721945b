/*
 * A three-child node with the text "->", holding the function, the set it maps from and the set it
 * maps to. For "f: A -> B" these are f, A and B, each fixed at construction.
 */
package pl.quadelio.expression.model.presentation;

import pl.quadelio.expression.model.Term;

/**
 * A function mapping one set into another: "f: A -> B".
 */
public class FunctionMappingTerm extends Term {

    private final Term functionTerm;
    private final Term fromTerm;
    private final Term toTerm;

    public FunctionMappingTerm(Term functionTerm, Term fromTerm, Term toTerm) {
        super("->");
        this.functionTerm = functionTerm;
        this.fromTerm = fromTerm;
        this.toTerm = toTerm;
    }

    public Term getFunctionTerm() {
        return functionTerm;
    }

    public Term getFromTerm() {
        return fromTerm;
    }

    public Term getToTerm() {
        return toTerm;
    }
}
