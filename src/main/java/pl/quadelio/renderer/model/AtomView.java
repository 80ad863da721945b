/*
 * Lays out a base with a subscript and a superscript stacked at the same x to its right,
 * optionally preceded by a minus sign. setFont parses the size, derives the script offsets and the
 * smaller script fonts, sets the children's fonts and then calls update, which needs the children
 * already sized. setCursor then places the children, and render draws them at those places, so
 * setFont must come before setCursor and render.
 */
package pl.quadelio.renderer.model;

import gwt.g2d.client.graphics.Surface;

import pl.quadelio.renderer.renderer.TermRendererException;
import pl.quadelio.renderer.utils.Cursor;
import pl.quadelio.renderer.utils.InteractionSocket;
import pl.quadelio.renderer.utils.Rectangle;

/**
 * Ta klasa reprezentuje widok indeksu górnego i dolnego.
 */
public class AtomView extends View {
	
	/**
	 * Reprezentuje indeks górny.
	 */
	private View superscript;
	
	/**
	 * Reprezentuje indeks dolny.
	 */
	private View subscript;
	
	/**
	 * Reprezentuje bazę atomu.
	 */
	private View base;
	
	/**
	 * Reprezentuje przesunięcie dla dolnego indeksu.
	 */
	private Double subOffset;
	/**
	 * Upward shift of the superscript, half the font height; the subscript shift is 0.3 of it.
	 */
	private Double supOffset;
	
	public AtomView(View base, View subscript, View superscript) {
		super("_^");
		setSubscript(subscript);
		setSuperscript(superscript);
		setBase(base);
	}
	
	@Override
	public void render(Surface canvas, InteractionSocket socket) throws TermRendererException {
		// Render needs a parsed font, which only setFont with a size in px provides.
		if (getFont() == null || getFontHeight() == null) 
			throw new TermRendererException();
		canvas.setFont(getFont());
		Cursor cursor = new Cursor(getCursor().getX(), 
				getCursor().getY() - getBaselineOffset());

		Double minusWidth = minusSign.getWidth();
		if (isNegative()) minusSign.render(canvas, cursor);
		
		// Children draw at the cursors given to them in setCursor, not at the local cursor here.
		getBase().render(canvas, socket);
		getSubscript().render(canvas, socket);
		getSuperscript().render(canvas, socket);
		Double scriptsWidth = 0.0;
		if (getSubscript().getWidth() > getSuperscript().getWidth())
			scriptsWidth = getSubscript().getWidth();
		else
			scriptsWidth = getSuperscript().getWidth();
		if (isNegative())
			cursor.setX(cursor.getX() + minusWidth + scriptsWidth);
		else
			cursor.setX(cursor.getX() + scriptsWidth);
	}
	
	@Override
	public void setCursor(Cursor cursor) {
		super.setCursor(new Cursor(cursor.getX(), cursor.getY()));
		Double minusWidth = minusSign.getWidth();
		// The baseline offset is reset to 0 in update, so after it this y equals the given y.
		Cursor toSet = new Cursor(cursor.getX(), cursor.getY() - getBaselineOffset());
		if (isNegative()) toSet.setX(toSet.getX() + minusWidth);
		getBase().setCursor(new Cursor(toSet.getX(), toSet.getY()));
		toSet.setX(toSet.getX() + getBase().getWidth());
		// Both scripts start right after the base; in canvas coordinates y grows downward, so the
		// subscript moves down and the superscript moves up.
		getSubscript().setCursor(new Cursor(toSet.getX(), toSet.getY() + getSubOffset()));
		getSuperscript().setCursor(new Cursor(toSet.getX(), toSet.getY() - getSupOffset()));
	}
	
	@Override
	public void setFont(String font) {
		if (font.indexOf("px") != -1) {
			this.setFontHeight(new Double(font.substring(0, font.indexOf("px"))));
			this.font = font.substring(font.indexOf("px ") + 3);
			minusSign.setFont(this.font, getFontHeight());
			this.setSubOffset(getFontHeight() * 0.3);
			this.setSupOffset(getFontHeight() * 0.5);
			getBase().setFont(font);
			if (getFontHeight() > 8) {
				// Scripts are 4 px smaller once the size exceeds 8, e.g. 20px serif gives 16px
				// serif scripts with offsets 6 and 10; at 8 px or less they keep the base size.
				getSubscript().setFont((getFontHeight() - 4) + "px " + this.font);
				getSuperscript().setFont((getFontHeight() - 4) + "px " + this.font);
			} else {
				getSubscript().setFont(font);
				getSuperscript().setFont(font);
			}
			update();
		} else {
			this.setFontHeight(null);
			this.font = null;
		}
	}
	
	@Override
	public void update() {
		Double minusWidth = minusSign.getWidth();
		
		setRectangle(new Rectangle());
		
		setBaselineOffset(0.0);
		
		Double scriptsWidth = 0.0;
		if (getSubscript().getWidth() > getSuperscript().getWidth())
			scriptsWidth = getSubscript().getWidth();
		else
			scriptsWidth = getSuperscript().getWidth();
		setWidth(getBase().getWidth() + scriptsWidth);
		if (isNegative()) setWidth(getWidth() + minusWidth);
		// Height covers the base or the script column, whichever is taller; e.g. base height 20,
		// subscript height 16 and offsets 6 and 10 give max(20, 32) = 32.
		setHeight(
				Math.max(
						getBase().getHeight(),
						getSubscript().getHeight() + subOffset + supOffset
							));
	}

	public View getSuperscript() {
		return superscript;
	}

	public void setSuperscript(View superscript) {
		this.superscript = superscript;
	}

	public View getSubscript() {
		return subscript;
	}

	public void setSubscript(View subscript) {
		this.subscript = subscript;
	}

	public View getBase() {
		return base;
	}

	public void setBase(View base) {
		this.base = base;
	}

	public Double getSubOffset() {
		return subOffset;
	}

	public void setSubOffset(Double subOffset) {
		this.subOffset = subOffset;
	}

	public Double getSupOffset() {
		return supOffset;
	}

	public void setSupOffset(Double supOffset) {
		this.supOffset = supOffset;
	}
}
