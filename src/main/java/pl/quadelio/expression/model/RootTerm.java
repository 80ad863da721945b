package pl.quadelio.expression.model;

/**
 * The root of a base, of the given degree.
 */
public class RootTerm extends Term {

    private final Term base;
    private final Term degree;

    public RootTerm(Term base, Term degree) {
        super("root");
        this.base = base;
        this.degree = degree;
    }

    public Term getBase() {
        return base;
    }

    public Term getDegree() {
        return degree;
    }
}
