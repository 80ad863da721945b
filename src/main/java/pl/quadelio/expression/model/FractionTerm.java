/*
 * A two-child node with the text "/". The parser nests repeated slashes to the left, so a/b/c has
 * a/b as its numerator.
 */
package pl.quadelio.expression.model;

/**
 * A numerator over a denominator.
 */
public class FractionTerm extends Term {

    private final Term numerator;
    private final Term denominator;

    public FractionTerm(Term numerator, Term denominator) {
        super("/");
        this.numerator = numerator;
        this.denominator = denominator;
    }

    public Term getNumerator() {
        return numerator;
    }

    public Term getDenominator() {
        return denominator;
    }
}
