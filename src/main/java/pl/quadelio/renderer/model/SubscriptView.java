/*
 * Draws a base view with a second view set to its right and lowered by an offset, the whole
 * optionally preceded by a minus. setFont must run first, because it alone computes the offset and
 * hands a smaller font to the lowered view before update sizes the pair. setCursor then places the
 * base and the lowered view at their own cursors, which is where render makes each of them draw.
 */
package pl.quadelio.renderer.model;

import gwt.g2d.client.graphics.Surface;

import pl.quadelio.renderer.renderer.TermRendererException;
import pl.quadelio.renderer.utils.Cursor;
import pl.quadelio.renderer.utils.InteractionSocket;
import pl.quadelio.renderer.utils.Rectangle;

public class SubscriptView extends View
{
	private View exponent;
	private View base;
	/**
	 * Vertical drop of the lowered view below the base, set to 0.3 of the font height in setFont.
	 * It stays null until setFont or setOffset sets it.
	 */
	private Double offset;
	
	public SubscriptView(View b, View e)
	{
		super("_");
		setExponent(e);
		setBase(b);

	}
	
	@Override
	public void render(Surface canvas, InteractionSocket socket) throws TermRendererException
	{
		if (getFont() == null || getFontHeight() == null)
			throw new TermRendererException();
		
		canvas.setFont(getFont());
		
	    Cursor c = new Cursor(
    		getCursor().getX(),
    		getCursor().getY() - getBaselineOffset());
	    
	    Double minusWidth = minusSign.getWidth();
		
	    if (isNegative())
	    {
    		minusSign.render(canvas, c);
	    }

    	getBase().render(canvas, socket);
    	getExponent().render(canvas, socket);
	    
	    if (isNegative())
	    	c.setX(c.getX() + minusWidth + getExponent().getWidth());
	    else
	    	c.setX(c.getX() + getExponent().getWidth());
	}
	
	@Override
	public void setCursor(Cursor c)
	{
		super.setCursor(new Cursor(c.getX(), c.getY()));
		
	    Double minusWidth = minusSign.getWidth();

	    // Positions start at the stored cursor, raised by the baseline offset, which update resets
	    // to 0.
	    Cursor toSet = new Cursor(c.getX(), c.getY() - getBaselineOffset());
		    
	    if (isNegative())
		    toSet.setX(toSet.getX() + minusWidth);
		
	    getBase().setCursor(new Cursor(toSet.getX(), toSet.getY()));
	    toSet.setX(toSet.getX() + getBase().getWidth());

	    // A larger y is lower on the canvas, so adding the offset drops this view below the base's
	    // line.
	    getExponent().setCursor(new Cursor(toSet.getX(), toSet.getY() + offset));
	}

	@Override
	public void setFont(String f)
	{
		if (f.indexOf("px") != -1)
		{
			setFontHeight(new Double(f.substring(0, f.indexOf("px"))));
			font = f.substring(f.indexOf("px ") + 3);
			
		    minusSign.setFont(font, getFontHeight());
		    
		    // Example: a font height of 20 gives an offset of 6.
		    setOffset(getFontHeight() * 0.3);

		    getBase().setFont(f);
			// Fonts above 8px are shrunk by 4px for the lowered view. Example: "20px serif"
			// becomes "16.0px serif", because the height is a Double.
			if (getFontHeight() > 8)
				getExponent().setFont((getFontHeight() - 4) + "px " + font);
			else
				getExponent().setFont(f);
			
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
	    Double minusWidth = minusSign.getWidth();
	    
	    setRectangle(new Rectangle());
	    setBaselineOffset(0.0);

		setWidth(getBase().getWidth() + getExponent().getWidth());
	    
	    if (isNegative())
	    	setWidth(getWidth() + minusWidth);
	    
    	// Example: a base 20 high next to a lowered view 16 high with an offset of 6 gives max(20,
    	// 22) = 22.
    	setHeight(Math.max(getBase().getHeight(), getExponent().getHeight() + offset));
	}
	
	public void setExponent(View exponent)
	{
		this.exponent = exponent;
	}
	
	public View getExponent()
	{
		return exponent;
	}

	public void setBase(View base)
	{
		this.base = base;
	}
	
	public View getBase()
	{
		return base;
	}

	public void setOffset(Double offset)
	{
		this.offset = offset;
	}
	
	public Double getOffset()
	{
		return offset;
	}
}
