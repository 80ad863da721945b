package pl.quadelio.expression.model;

/**
 * A variable, such as "x".
 */
public class VariableTerm extends Term {

    public VariableTerm(String name) {
        super(name);
    }
}
