/*
 * Lays out a sum as a row of terms joined by plus signs on one baseline, with an optional minus
 * and parentheses around the whole. No plus is drawn before a negative term, because that term
 * draws its own minus. A nested sum that is not negative is wrapped in its own parentheses.
 * setFont passes the font to the signs and to every term, then calls update to total the widths
 * and the extents above and below the baseline. setCursor places the terms with the same spacing
 * rules, and render draws the signs and brackets between the terms, which draw themselves at those
 * cursors.
 */
package pl.quadelio.renderer.model;

import com.google.gwt.user.client.ui.RootPanel;

import gwt.g2d.client.graphics.Surface;

import pl.quadelio.renderer.model.sign.PlusSign;
import pl.quadelio.renderer.renderer.TermRendererException;
import pl.quadelio.renderer.utils.Cursor;
import pl.quadelio.renderer.utils.InteractionSocket;
import pl.quadelio.renderer.utils.Rectangle;

public class SumView extends AbstractMultiView
{
	/**
	 * The plus sign drawn between terms, and sized by setFont together with the minus sign.
	 */
	private PlusSign plusSign;
	
	public SumView()
	{
		super("+");
		plusSign = new PlusSign();
	}
	
	@Override
	public void render(Surface canvas, InteractionSocket socket) throws TermRendererException
	{
		if (getFont() == null || getFontHeight() == null)
			throw new TermRendererException();
		
		canvas.setFont(getFont());
		
	    Cursor cursor = new Cursor(getCursor().getX(),
				getCursor().getY() - getBaselineOffset());
	    
		Double signWidth = plusSign.getWidth();
	    Double minusWidth = minusSign.getWidth();
		Double leftBracketWidth = canvas.measureText("(");
		Double rightBracketWidth = canvas.measureText(")");
		
		if (isNegative())
		{
	    	minusSign.render(canvas, cursor);
		    cursor.setX(cursor.getX() + minusWidth);
		    canvas.fillText("(", cursor.getX(), cursor.getY());
		    cursor.setX(cursor.getX() + leftBracketWidth);
		}

	    for (int i = 0; i < views.size(); i++)
	    {
	    	View view = views.elementAt(i);
	    	
			// A negative term already starts with its own minus, so a plus before it would double
			// the sign.
			if (i > 0 && !view.isNegative())
			{
	    	    plusSign.render(canvas, cursor);
			    cursor.setX(cursor.getX() + signWidth);
			}
			
			// A nested sum that is negative draws its own minus and parentheses; only a
			// non-negative one gets brackets here.
			if (view instanceof SumView && !view.isNegative())
			    canvas.fillText("(", cursor.getX(), cursor.getY());
			view.render(canvas, socket);
		    // The closing bracket goes right after the term's own right edge, taken from its
		    // cursor and width.
		    cursor.setX(view.getX() + view.getWidth());
			if (view instanceof SumView && !view.isNegative())
			{
				canvas.fillText(")", cursor.getX(), cursor.getY());
			    cursor.setX(cursor.getX() + rightBracketWidth);
			}
	    }
	    
	    if (isNegative())
		    canvas.fillText(")", cursor.getX(), cursor.getY());
	}
	
	@Override
	public void setCursor(Cursor c)
	{
		super.setCursor(new Cursor(c.getX(), c.getY()));
		
		Surface canvas = new Surface();
		RootPanel.get().add(canvas);
		canvas.setFont(getFont());
		Double signWidth = plusSign.getWidth();
		Double leftBracketWidth = canvas.measureText("(");
		Double rightBracketWidth = canvas.measureText(")");
	    Double minusWidth = minusSign.getWidth();

	    Cursor toSet = new Cursor(c.getX(), c.getY() - getBaselineOffset());
	    if (isNegative())
		    toSet.setX(toSet.getX() + minusWidth + leftBracketWidth);
	    
	    for (int i = 0; i < views.size(); i++)
	    {
	    	View view = views.elementAt(i);
			if (i > 0 && !view.isNegative())
			    toSet.setX(toSet.getX() + signWidth);
			
			if (view instanceof SumView && !view.isNegative())
			{
				// Advancing by both bracket widths around the nested sum keeps the x positions in
				// line with the "()" width that update adds for it.
				toSet.setX(toSet.getX() + leftBracketWidth);
				view.setCursor(new Cursor(toSet.getX(), toSet.getY() + view.getBaselineOffset()));
				toSet.setX(toSet.getX() + rightBracketWidth);
			}
			else
			{
			    if (view instanceof FractionView)
			    {
			    	// A fraction is lowered to its own baseline: its denominator height minus half
			    	// the font height, plus the fraction spacing.
			    	Double cursorY = toSet.getY() + ((FractionView)
			        		view).getDenominator().getHeight() - this.getFontHeight() / 2 + FractionView.getSpace();
			        view.setCursor(new Cursor(toSet.getX(), cursorY));
			    }
			    else
			    	view.setCursor(new Cursor(toSet.getX(), toSet.getY() + view.getBaselineOffset()));
			}
		    toSet.setX(toSet.getX() + view.getWidth());
	    }
	    
		RootPanel.get().remove(canvas);
	}

	@Override
	public void setFont(String f)
	{
		if (f.indexOf("px") != -1)
		{
			setFontHeight(new Double(f.substring(0, f.indexOf("px"))));
			font = f.substring(f.indexOf("px ") + 3);
			
		    minusSign.setFont(font, getFontHeight());
		    plusSign.setFont(font, getFontHeight());
		    
			for (View view : views)
				view.setFont(f);
			
			update();
		}
		else
		{
			setFontHeight(null);
			font = null;
		}
	}

	@Override
	public void update()
	{
		Surface surface = new Surface();
	    RootPanel.get().add(surface);
	    surface.setFont(getFont());
	    
	    Double signWidth = plusSign.getWidth();
	    // Both parentheses are measured together, since update needs only their combined width.
	    Double bracketsWidth = surface.measureText("()");
	    Double minusWidth = minusSign.getWidth();
	    Double maxOverBaseline = 0.0;
	    
	    setRectangle(new Rectangle());
	    setBaselineOffset(0.0);

	    for (int i = 0; i < views.size(); i++)
	    {
		    View view = views.elementAt(i);
		    setWidth(getWidth() + view.getWidth());
		    
		    // The same sign rule as in render: the width of a plus is counted only before a
		    // non-negative term that is not the first.
		    if (i > 0 && !view.isNegative())
			    setWidth(getWidth() + signWidth);
		    if (view instanceof SumView && !view.isNegative())
			    setWidth(getWidth() + bracketsWidth);

	        Double overBaseline = 0.0;
	        if (view instanceof FractionView)
	        {
	        	Double baselineOffset = ((FractionView) view).getDenominator().getHeight() - getFontHeight() / 2 +
	        			FractionView.getSpace();
	        	overBaseline = view.getHeight() - baselineOffset;
	        	setBaselineOffset(Math.max(getBaselineOffset(), baselineOffset));
	        }
	        else
	        {
	        	setBaselineOffset(Math.max(getBaselineOffset(), view.getBaselineOffset()));
		        overBaseline = view.getHeight() - view.getBaselineOffset();
	        }
	        maxOverBaseline = Math.max(maxOverBaseline, overBaseline);
	    }
	    // The height adds the tallest part of any term above the baseline to the deepest baseline
	    // offset of any term.
	    setHeight(maxOverBaseline + getBaselineOffset());
	    
	    if (isNegative())
	    	setWidth(getWidth() + bracketsWidth + minusWidth);
	    
	    RootPanel.get().remove(surface);
	}
}
