package pl.quadelio.expression.model;

/**
 * A number, kept as the text it was written in, such as "2" or "0.5".
 */
public class NumberTerm extends Term {

    public NumberTerm(String text) {
        super(text);
    }
}
