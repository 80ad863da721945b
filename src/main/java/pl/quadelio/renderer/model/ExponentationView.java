/*
 * Lays out a base with a raised exponent directly to its right, optionally after a minus sign.
 * setFont derives the raise and a smaller exponent font, sets both children's fonts and calls
 * update to size the whole. setCursor then places the base and the exponent, and render draws the
 * children where they were placed.
 */
package pl.quadelio.renderer.model;

import gwt.g2d.client.graphics.Surface;

import pl.quadelio.renderer.renderer.TermRendererException;
import pl.quadelio.renderer.utils.Cursor;
import pl.quadelio.renderer.utils.InteractionSocket;
import pl.quadelio.renderer.utils.Rectangle;

/**
 * Ta klasa reprezentuje widok potęgowania.
 */
public class ExponentationView extends View {
	
	/**
	 * Reprezentuje potęgę.
	 */
	private View exponent;
	
	/**
	 * Reprezentuje podstawę potęgi.
	 */
	private View base;
	
	/**
	 * Reprezentuje przesunięcie potęgi.
	 */
	private Double offset;
	
	public ExponentationView(View base, View exponent) {
		super("^");
		setExponent(exponent);
		setBase(base);
	}
	
	@Override
	public void render(Surface canvas, InteractionSocket socket) throws TermRendererException {
		// Render requires the font parsed by setFont.
		if (getFont() == null || getFontHeight() == null) 
			throw new TermRendererException();
		canvas.setFont(this.getFont());
		Cursor cursor = new Cursor(getCursor().getX(), 
				getCursor().getY() - getBaselineOffset());

		Double minusWidth = minusSign.getWidth();
		if (isNegative()) minusSign.render(canvas, cursor);
		
		getBase().render(canvas, socket);
		getExponent().render(canvas, socket);
		if (isNegative())
			cursor.setX(cursor.getX() + minusWidth + getExponent().getWidth());
		else
			cursor.setX(cursor.getX() + getExponent().getWidth());
	}
	
	@Override
	public void setCursor(Cursor cursor) {
		super.setCursor(new Cursor(cursor.getX(), cursor.getY()));
		
		Double minusWidth = minusSign.getWidth();
		
		Cursor toSet = new Cursor(cursor.getX(), 
				cursor.getY() - getBaselineOffset());
		if (isNegative()) toSet.setX(toSet.getX() + minusWidth);
		getBase().setCursor(new Cursor(toSet.getX(), toSet.getY()));
		toSet.setX(toSet.getX() + getBase().getWidth());
		// The exponent starts after the base and is raised by the offset, since y decreases upward
		// on the canvas.
		getExponent().setCursor(new Cursor(toSet.getX(), toSet.getY() - offset));
	}
	
	/**
	 * Definiuje krój pisma dla tego widoku.
	 */
	@Override
	public void setFont(String font) {
		if (font.indexOf("px") != -1) {
			this.setFontHeight(new Double(font.substring(0, font.indexOf("px"))));
			this.font = font.substring(font.indexOf("px ") + 3);
			minusSign.setFont(this.font, getFontHeight());
			// The raise is half the font height, e.g. 10 for 20 px.
			this.setOffset(getFontHeight() * 0.5);
			getBase().setFont(font);
			// The exponent is 4 px smaller above 8 px, e.g. 12px gives an 8px exponent; at 8 px or
			// less it keeps the base size.
			if (getFontHeight() > 8) {
				getExponent().setFont((getFontHeight() - 4) + "px " 
						+ this.font);
			} else {
				getExponent().setFont(font);
			}
			update();
		} else {
			this.setFontHeight(null);
			this.font = null;
		}
	}
	
	/**
	 * Metoda, która musi zostać wywołana po zmianie rozmiaru widoków
	 * dzieci.
	 */
	@Override
	public void update() {
		Double minusWidth = minusSign.getWidth();
		
		setRectangle(new Rectangle());
		
		// A baseline offset of 0 keeps the layout's y equal to the given cursor y in setCursor and
		// render.
		setBaselineOffset(0.0);
		
		setWidth(getBase().getWidth() + getExponent().getWidth());
		if (isNegative()) setWidth(getWidth() + minusWidth);
		// Height takes the taller of the base and the raised exponent; e.g. base 20 and exponent
		// 16 with offset 10 give 26.
		setHeight(
				Math.max(
						getBase().getHeight(),
						getExponent().getHeight() + offset
							));
	}

	public void setExponent(View exponent) {
		this.exponent = exponent;
	}

	public View getExponent() {
		return exponent;
	}

	public void setBase(View base) {
		this.base = base;
	}

	public View getBase() {
		return base;
	}

	public void setOffset(Double offset) {
		this.offset = offset;
	}

	public Double getOffset() {
		return offset;
	}
}
