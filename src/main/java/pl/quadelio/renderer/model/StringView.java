/*
 * Lays out a text item, or a row of child views when its text is empty, with the whole item
 * wrapped as a minus followed by parentheses when it is negative. setFont stores the parsed size
 * and family, passes the font string to every child and calls update to size the view. setCursor
 * uses those sizes to place children, so it must follow update, and render relies on the
 * children's stored cursors to draw them.
 */
package pl.quadelio.renderer.model;

import com.google.gwt.user.client.ui.RootPanel;

import gwt.g2d.client.graphics.Surface;

import pl.quadelio.renderer.renderer.TermRendererException;
import pl.quadelio.renderer.utils.Cursor;
import pl.quadelio.renderer.utils.InteractionSocket;
import pl.quadelio.renderer.utils.Rectangle;

/**
 * With non-empty text this view draws that text and not its children. With empty text it is a row
 * of child views laid side by side on one baseline.
 */
public class StringView extends AbstractMultiView
{
	public StringView(String s)
	{
		super(s);
	}
	
	@Override
	public void render(Surface canvas, InteractionSocket socket) throws TermRendererException
	{
		if (getFont() == null || getFontHeight() == null)
			throw new TermRendererException();
		
		canvas.setFont(getFont());
		
	    // Drawing starts at the stored cursor raised by the baseline offset.
	    Cursor cursor = new Cursor(getCursor().getX(),
				getCursor().getY() - getBaselineOffset());
	    
	    Double minusWidth = minusSign.getWidth();
		
	    // A negative view shows as minus, "(", its content and ")".
	    if (isNegative())
	    {
	    	minusSign.render(canvas, cursor);
		    cursor.setX(cursor.getX() + minusWidth);
		    canvas.fillText("(", cursor.getX(), cursor.getY());
		    cursor.setX(cursor.getX() + canvas.measureText("("));
	    }
	    
	    if (getText().equals(""))
	    {
		    for (int i = 0; i < views.size(); i++)
		    {
		    	View view = views.elementAt(i);
		    	view.render(canvas, socket);
			    // Only the x position is tracked here, because each child draws itself at the
			    // cursor setCursor gave it.
			    cursor.setX(view.getX() + view.getWidth());
		    }
	    }
	    else
	    {
		    canvas.fillText(getText(), cursor.getX(), cursor.getY());
		    cursor.setX(cursor.getX() + canvas.measureText(getText()));
	    }
	    
	    if (isNegative())
	    {
		    canvas.fillText(")", cursor.getX(), cursor.getY());
	    }
	}
	
	@Override
	public void setCursor(Cursor c)
	{
		super.setCursor(new Cursor(c.getX(), c.getY()));
		
		Surface canvas = new Surface();
		RootPanel.get().add(canvas);
		canvas.setFont(getFont());
	    Double minusWidth = minusSign.getWidth();

		// Children start after the minus and the opening parenthesis when the view is negative,
		// matching where render draws them.
		Cursor toSet = new Cursor(c.getX(), c.getY() - getBaselineOffset());
		if (isNegative())
			toSet.setX(toSet.getX() + minusWidth + canvas.measureText("("));
		
		// Text views have no children to place, so a non-empty text leaves the loop out entirely.
		if (getText().equals(""))
		{
		    for (int i = 0; i < views.size(); i++)
		    {
		    	View view = views.elementAt(i);
		    	// Each child's y is shifted by its own baseline offset so that all children share
		    	// one baseline.
		    	view.setCursor(new Cursor(toSet.getX(), toSet.getY() + view.getBaselineOffset()));
			    toSet.setX(toSet.getX() + view.getWidth());
		    }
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
	    
	    Double bracketsWidth = surface.measureText("()");
	    Double minusWidth = minusSign.getWidth();
	    Double maxOverBaseline = 0.0;
	    
	    setRectangle(new Rectangle());
	    setBaselineOffset(0.0);
	    
	    if (getText().equals(""))
	    {
		    for (int i = 0; i < views.size(); i++)
		    {
			    View view = views.elementAt(i);
			    setWidth(getWidth() + view.getWidth());
		        Double overBaseline = 0.0;
		        // The height adds the largest baseline offset of any child to the tallest part of
		        // any child above it. Example: heights 20 and 30 with offsets 0 and 5 give 25 + 5
		        // = 30.
		        setBaselineOffset(Math.max(getBaselineOffset(), view.getBaselineOffset()));
			    overBaseline = view.getHeight() - view.getBaselineOffset();
		        maxOverBaseline = Math.max(maxOverBaseline, overBaseline);
		    }
		    setHeight(maxOverBaseline + getBaselineOffset());
	    }
	    else
	    {
		    setWidth(surface.measureText(getText()));
		    // Plain text takes the font height as its height and keeps a baseline offset of 0.
		    setHeight(getFontHeight());
	    }
	    
	    if (isNegative())
	    	setWidth(getWidth() + bracketsWidth + minusWidth);
	    
	    RootPanel.get().remove(surface);
	}
}
