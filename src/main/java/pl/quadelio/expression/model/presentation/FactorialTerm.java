package pl.quadelio.expression.model.presentation;

import pl.quadelio.expression.model.Term;

/**
 * The factorial of the inner term.
 */
public class FactorialTerm extends AbstractInnerTerm {

    public FactorialTerm(Term innerTerm) {
        super("!", innerTerm);
    }
}
