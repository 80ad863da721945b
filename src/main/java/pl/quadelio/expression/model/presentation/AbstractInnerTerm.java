/*
 * The base for decorations of a single child; each subclass passes its own symbol, such as "!" or
 * "| |".
 */
package pl.quadelio.expression.model.presentation;

import pl.quadelio.expression.model.Term;

/**
 * A term that decorates one inner term.
 */
public abstract class AbstractInnerTerm extends Term {

    private final Term innerTerm;

    protected AbstractInnerTerm(String text, Term innerTerm) {
        super(text);
        this.innerTerm = innerTerm;
    }

    public Term getInnerTerm() {
        return innerTerm;
    }
}
