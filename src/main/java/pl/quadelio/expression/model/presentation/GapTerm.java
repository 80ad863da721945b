package pl.quadelio.expression.model.presentation;

import pl.quadelio.expression.model.Term;

/**
 * An empty place in an expression, to be filled in by the user.
 */
public class GapTerm extends Term {

    public GapTerm() {
        super("");
    }
}
