/*
 * A row of factors whose node text is always "*".
 */
package pl.quadelio.expression.model;

import java.util.List;

/**
 * Factors multiplied together.
 */
public class ProductTerm extends AbstractMultiTerm {

    public ProductTerm(List<Term> terms) {
        super("*", terms);
    }
}
