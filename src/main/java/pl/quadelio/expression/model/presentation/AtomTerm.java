package pl.quadelio.expression.model.presentation;

import pl.quadelio.expression.model.Term;

/**
 * A base with a subscript and a superscript standing one above the other after it.
 */
public class AtomTerm extends Term {

    private final Term base;
    private final Term subscript;
    private final Term superscript;

    public AtomTerm(Term base, Term subscript, Term superscript) {
        super("_^");
        this.base = base;
        this.subscript = subscript;
        this.superscript = superscript;
    }

    public Term getBase() {
        return base;
    }

    public Term getSubscript() {
        return subscript;
    }

    public Term getSuperscript() {
        return superscript;
    }
}
