package pl.quadelio.expression.model;

/**
 * A node of an expression tree. Its text is what the node shows, such as a number, a name or an
 * operator.
 */
public abstract class Term {

    private final String text;
    private boolean negative = false;

    protected Term(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public boolean isNegative() {
        return negative;
    }

    public void setNegative(boolean negative) {
        this.negative = negative;
    }

    /**
     * The text, with a leading '-' when the term is negative: "-x".
     */
    @Override
    public String toString() {
        return negative ? "-" + text : text;
    }
}
