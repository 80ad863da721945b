package pl.quadelio.expression.model.presentation;

import pl.quadelio.expression.model.Term;

/**
 * The conjugate of the inner term, drawn with a bar over it.
 */
public class ConjugateTerm extends AbstractInnerTerm {

    public ConjugateTerm(Term innerTerm) {
        super("*", innerTerm);
    }
}
