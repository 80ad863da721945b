package pl.quadelio.expression.parser;

/**
 * Expression text that cannot be parsed; the message says what was wrong and where.
 */
public class ExpressionParserException extends Exception {

    public ExpressionParserException(String message) {
        super(message);
    }
}
