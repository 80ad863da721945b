package pl.quadelio.expression.model;

import java.util.List;

/**
 * Terms joined by plus signs; a negative term is subtracted.
 */
public class SumTerm extends AbstractMultiTerm {

    public SumTerm(List<Term> terms) {
        super("+", terms);
    }
}
