package pl.quadelio.expression.model.presentation;

import pl.quadelio.expression.model.Term;

/**
 * A base with a subscript after it; the subscript is called the exponent, as in SubscriptView.
 */
public class SubscriptTerm extends Term {

    private final Term base;
    private final Term exponent;

    public SubscriptTerm(Term base, Term exponent) {
        super("_");
        this.base = base;
        this.exponent = exponent;
    }

    public Term getBase() {
        return base;
    }

    public Term getExponent() {
        return exponent;
    }
}
