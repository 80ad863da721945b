package pl.quadelio.expression.model;

import java.util.List;

/**
 * A term holding a row of terms, such as the terms of a sum.
 */
public abstract class AbstractMultiTerm extends Term {

    private final List<Term> terms;

    protected AbstractMultiTerm(String text, List<Term> terms) {
        super(text);
        this.terms = terms;
    }

    public List<Term> getTerms() {
        return terms;
    }
}
