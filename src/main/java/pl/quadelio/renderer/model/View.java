/*
 * Base view that holds text, a negative flag, a size rectangle, a drawing cursor and a font split
 * into size and family. The expected order is setFont, which parses the font and calls update to
 * measure the text, then setCursor to give the view a position, then render to draw the text at
 * that position, preceded by a minus sign when the view is negative. Subclasses override these
 * steps to lay out child views.
 */
package pl.quadelio.renderer.model;

import com.google.gwt.user.client.ui.RootPanel;

import gwt.g2d.client.graphics.Surface;

import pl.quadelio.renderer.model.sign.MinusSign;
import pl.quadelio.renderer.renderer.TermRendererException;
import pl.quadelio.renderer.utils.Cursor;
import pl.quadelio.renderer.utils.InteractionSocket;
import pl.quadelio.renderer.utils.Rectangle;

public class View 
{
	private final String text;
	/**
	 * The sign is kept apart from the text, so the text never starts with a minus.
	 */
	private boolean negative = false;
	
	private Rectangle rectangle;
	private Cursor cursor;
	
	protected MinusSign minusSign;
	protected String font;
	private Double fontHeight;
	
	/**
	 * Distance from the view's baseline to its cursor, used by the container views to line up
	 * their children.
	 */
	private Double baselineOffset = 0.0; 
	
	protected View(String s)
	{
		// Example: "-x" becomes the text "x" with negative set; an empty string stays empty and
		// not negative.
		if (s.length() > 0)
			if (s.charAt(0) == '-')
			{
				negative = true;
				s = s.substring(1);
			}
		this.text = s;
	    
		rectangle = new Rectangle();
		minusSign = new MinusSign();
	    
		cursor = new Cursor();
	}
	
	public Cursor getCursor()
	{
		return cursor;
	}
	
	public String getFont()
	{
		// Rebuilds a canvas font string from the parts setFont stored. Example: height 20.0 and
		// family "Arial" give "20.0px Arial".
		return getFontHeight() + "px " + font;
	}
	
	public Double getFontHeight()
	{
		return fontHeight;
	}

	public Double getHeight()
	{
		return rectangle.getHeight();
	}
	
	public Rectangle getRectangle()
	{
		return rectangle;
	}
	
	public String getText()
	{
		return text;
	}
	
	public Double getWidth()
	{
		return rectangle.getWidth();
	}
	
	public Double getX()
	{
		return cursor.getX();
	}

	public Double getY()
	{
		return cursor.getY();
	}

	public boolean isNegative()
	{
		return negative;
	}

	public void render(Surface canvas, InteractionSocket socket) throws TermRendererException
	{
		if (getFont() == null || getFontHeight() == null)
			throw new TermRendererException();

		if (getCursor() == null)
			throw new TermRendererException();
		
		canvas.setFont(getFont());

		if (isNegative())
		{
			minusSign.render(canvas, cursor);
			// The text is moved right by the width of the minus so that the two do not overlap.
			canvas.fillText(getText(), cursor.getX() + minusSign.getWidth(),  cursor.getY());
		}
		else
			canvas.fillText(getText(), cursor.getX(), cursor.getY());
	}
	
	public void setCursor(Cursor c)
	{
		cursor = c;
	}

	public void setFont(String f)
	{
		if (f.indexOf("px") != -1)
		{
			// Example: "20px Arial" gives a font height of 20.0 and the family "Arial".
			setFontHeight(new Double(f.substring(0, f.indexOf("px"))));
			font = f.substring(f.indexOf("px ") + 3);
			
		    minusSign.setFont(font, getFontHeight());
		    minusSign.setSpace(1.0);
		    
			update();
		}
		else
		{
			setFontHeight(null);
			font = null;
		}
	}
	
	public void setFontHeight(Double fh)
	{
		fontHeight = fh;
	}

	public void setHeight(Double height)
	{
		rectangle.setHeight(height);
	}
	
	public void setNegative(Boolean n)
	{
		negative = n;
	}
	
	public void setRectangle(Double w, Double h)
	{
		setRectangle(new Rectangle(w, h));
	}

	public void setRectangle(Integer w, Integer h)
	{
		setRectangle(new Double(w), new Double(h));
	}
	
	public void setRectangle(Rectangle r)
	{
		rectangle = r;
	}
	
	public void setWidth(Double width)
	{
		rectangle.setWidth(width);
	}
	
	public void update()
	{
		// A temporary Surface is attached to the page only for measuring and is removed at the
		// end.
		Surface surface = new Surface();
	    RootPanel.get().add(surface);
	    surface.setFont(getFont());
	    
	    if (isNegative())
		    rectangle.setWidth(surface.measureText(getText()) + minusSign.getWidth());
	    else
		    rectangle.setWidth(surface.measureText(getText()));
	    // The height stays unchanged while no font height has been set.
	    if (getFontHeight() != null)
		    rectangle.setHeight(getFontHeight());
	    
	    RootPanel.get().remove(surface);
	}
	
	public void setBaselineOffset(Double baselineOffset)
	{
		this.baselineOffset = baselineOffset;
	}
	
	public Double getBaselineOffset()
	{
		return baselineOffset;
	}
}
