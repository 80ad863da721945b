/*
 * A two-child node with the text "^". The parser nests it to the right, so 2^3^4 has 3^4 as its
 * exponent.
 */
package pl.quadelio.expression.model;

/**
 * A base raised to an exponent.
 */
public class ExponentiationTerm extends Term {

    private final Term base;
    private final Term exponent;

    public ExponentiationTerm(Term base, Term exponent) {
        super("^");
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
