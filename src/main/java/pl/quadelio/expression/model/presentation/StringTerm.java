package pl.quadelio.expression.model.presentation;

import java.util.List;

import pl.quadelio.expression.model.AbstractMultiTerm;
import pl.quadelio.expression.model.Term;

/**
 * A piece of text; with an empty text, a row of terms set side by side instead.
 */
public class StringTerm extends AbstractMultiTerm {

    public StringTerm(String text, List<Term> terms) {
        super(text, terms);
    }
}
