package pl.quadelio.expression.model;

import java.util.List;

/**
 * A set of terms, written in braces.
 */
public class SetTerm extends AbstractMultiTerm {

    public SetTerm(List<Term> terms) {
        super(",", terms);
    }
}
