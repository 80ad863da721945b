/*
 * Lays out and draws a set as a row of child views inside braces, separated by commas and sharing
 * one baseline, with an optional leading minus. setFont parses the font, hands the full font
 * string to every child and then calls update, which sums the child widths and merges their
 * extents above and below the baseline into this view's rectangle. setCursor places each child
 * from those sizes, so update must run first. render needs setCursor to have run, because each
 * child draws at its own stored cursor while this view draws only the minus, the braces and the
 * separators.
 */
package pl.quadelio.renderer.model;

import com.google.gwt.user.client.ui.RootPanel;

import gwt.g2d.client.graphics.Surface;

import pl.quadelio.renderer.renderer.TermRendererException;
import pl.quadelio.renderer.utils.Cursor;
import pl.quadelio.renderer.utils.InteractionSocket;
import pl.quadelio.renderer.utils.Rectangle;

public class SetView extends AbstractMultiView
{
	public SetView()
	{
		super(",");
	}
	
	@Override
	public void render(Surface canvas, InteractionSocket socket) throws TermRendererException
	{
		if (getFont() == null || getFontHeight() == null)
			throw new TermRendererException();
		
		canvas.setFont(getFont());
		
	    // Drawing starts at the stored cursor raised by the baseline offset, which is the same
	    // origin setCursor used to place the children.
	    Cursor cursor = new Cursor(getCursor().getX(),
				getCursor().getY() - getBaselineOffset());
	    
		Double signWidth = canvas.measureText(",");
	    Double minusWidth = minusSign.getWidth();
		Double rightBracketWidth = canvas.measureText(")");
		
	    if (isNegative())
	    {
	    	minusSign.render(canvas, cursor);
	    	cursor.setX(cursor.getX() + minusWidth);
	    }
	    canvas.fillText("{", cursor.getX(), cursor.getY());
	    cursor.setX(cursor.getX() + canvas.measureText("{"));

	    for (int i = 0; i < views.size(); i++)
	    {
	    	View view = views.elementAt(i);
	    	if (i > 0)
			{
	    		canvas.fillText(", ", cursor.getX(), cursor.getY());
			    cursor.setX(cursor.getX() + signWidth);
			}
	    	view.render(canvas, socket);
	    	
		    // The next separator starts at the child's right edge, taken from the child's own
		    // cursor and width rather than from this running cursor.
		    cursor.setX(view.getX() + view.getWidth());
	    }

	    canvas.fillText("}", cursor.getX(), cursor.getY());
	}
	
	@Override
	public void setCursor(Cursor c)
	{
		// A copy is stored, so later changes to the caller's cursor do not move this view.
		super.setCursor(new Cursor(c.getX(), c.getY()));
		
		Surface canvas = new Surface();
		RootPanel.get().add(canvas);
		canvas.setFont(getFont());
		Double signWidth = canvas.measureText(", ");
		Double leftBracketWidth = canvas.measureText("{");
		Double rightBracketWidth = canvas.measureText("}");
	    Double minusWidth = minusSign.getWidth();

		// Children start after the opening brace, and also after the minus when the set is
		// negative.
		Cursor toSet = new Cursor(c.getX() + leftBracketWidth, c.getY() - getBaselineOffset());
		
	    if (isNegative())
	    	toSet.setX(toSet.getX() + minusWidth);

	    for (int i = 0; i < views.size(); i++)
	    {
	    	View view = views.elementAt(i);
		    
	    	if (i > 0)
			    toSet.setX(toSet.getX() + signWidth);
	    	
	    	// Each child gets a fresh cursor, because toSet keeps advancing after this call. A
	    	// fraction sits at the fraction baseline that update computes.
	    	if (view instanceof FractionView)
	    		view.setCursor(new Cursor(toSet.getX(), toSet.getY() + ((FractionView)
	    				view).getDenominator().getHeight() - getFontHeight() / 2 + FractionView.getSpace()));
	    	else
	    		view.setCursor(new Cursor(toSet.getX(), toSet.getY() + view.getBaselineOffset()));
	    	// Advancing by each child's width keeps these positions in step with the widths that
	    	// update added up.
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
	    
	    Double signWidth = surface.measureText(", ");
	    // Measuring "{}" together gives the width of both braces at once, and it is added once
	    // after the loop.
	    Double bracketsWidth = surface.measureText("{}");
	    Double minusWidth = minusSign.getWidth();
	    // The braces stand at least one font height above the baseline, even around no children.
	    Double maxOverBaseline = getFontHeight();
	    
	    // Width and baseline offset are rebuilt from a new rectangle on each call, so repeated
	    // updates do not pile up.
	    setRectangle(new Rectangle());
	    setBaselineOffset(0.0);
	    
	    for (int i = 0; i < views.size(); i++)
	    {
		    View view = views.elementAt(i);
		    setWidth(getWidth() + view.getWidth());
		    
		    if (i > 0)
			    setWidth(getWidth() + signWidth);

	        Double overBaseline = 0.0;
	        if (view instanceof FractionView)
	        {
	        	// Example: a denominator 20 high, a font height of 20 and a space of 2 give 20 -
	        	// 10 + 2 = 12 below the baseline.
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
	    // the braces are drawn once around the whole set
	    setWidth(getWidth() + bracketsWidth);
	    // Example: a plain child 20 high with offset 0 and a fraction 40 high with offset 12 give
	    // max(20, 20, 28) + 12 = 40.
	    setHeight(maxOverBaseline + getBaselineOffset());

	    if (isNegative())
	    	setWidth(getWidth() + minusWidth);
	    
	    RootPanel.get().remove(surface);
	}
}
