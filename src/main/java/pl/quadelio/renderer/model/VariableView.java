/*
 * Text view of a variable term; a leading minus marks it negative.
 */
package pl.quadelio.renderer.model;

import pl.quadelio.expression.model.VariableTerm;

public class VariableView extends View
{
	public VariableView(VariableTerm v)
	{
		this(v.toString());
	}
	
	public VariableView(String s)
	{
		super(s);
	}
}
