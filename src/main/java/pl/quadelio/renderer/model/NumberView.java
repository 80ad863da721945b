/*
 * Leaf view that shows a number as text, from a term's string form.
 */
package pl.quadelio.renderer.model;

import pl.quadelio.expression.model.NumberTerm;

public class NumberView extends View {

	public NumberView(NumberTerm term) {
		this(term.toString());
	}

	public NumberView(String text) {
		super(text);
	}	

}
