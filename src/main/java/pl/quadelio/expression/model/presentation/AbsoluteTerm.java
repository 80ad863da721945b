package pl.quadelio.expression.model.presentation;

import pl.quadelio.expression.model.Term;

/**
 * The absolute value of the inner term.
 */
public class AbsoluteTerm extends AbstractInnerTerm {

    public AbsoluteTerm(Term innerTerm) {
        super("| |", innerTerm);
    }
}
