package pl.quadelio.expression.model;

/**
 * A named function of one parameter, such as "sin x"; the text is the function's name.
 */
public class FunctionTerm extends Term {

    private final Term param;

    public FunctionTerm(String name, Term param) {
        super(name);
        this.param = param;
    }

    public Term getParam() {
        return param;
    }
}
