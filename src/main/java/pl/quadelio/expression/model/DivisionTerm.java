package pl.quadelio.expression.model;

import java.util.List;

/**
 * Terms divided one by the next, written with a colon.
 */
public class DivisionTerm extends AbstractMultiTerm {

    public DivisionTerm(List<Term> terms) {
        super(":", terms);
    }
}
