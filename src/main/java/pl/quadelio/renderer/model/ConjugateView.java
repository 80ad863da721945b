/*
 * Draws an inner view with a horizontal line above it, optionally after a minus sign. The gap
 * between the line and the inner content is 0.2 of the font height, fixed in setFont, and update
 * adds that gap to the inner height.
 */
package pl.quadelio.renderer.model;

import gwt.g2d.client.graphics.Surface;
import gwt.g2d.client.graphics.canvas.Context;

import pl.quadelio.renderer.renderer.TermRendererException;
import pl.quadelio.renderer.utils.Cursor;
import pl.quadelio.renderer.utils.InteractionSocket;

/**
 * Ta klasa umożliwia tworzenie widoku dla wyrażenia, którego zawartość ma
 * zostać uzupełniona.
 */
public class ConjugateView extends View {
	
	/**
	 * Reprezentuje widok wewnętrzny wyrażenia.
	 */
	private View inner;
	
	/**
	 * Reprezentuje odstęp linii kresownej uzupełnienia
	 * wyrażenia od pola przeznaczonego na wprowadzanie
	 * nowych elementów.
	 */
	private Double space;
	
	public ConjugateView(View inner) {
		super("*");
		this.inner = inner;
	}
	
	public void setSpace(Double space) {
		this.space = space;
	}

	public Double getSpace() {
		return space;
	}
	
	@Override
	public void render(Surface canvas, InteractionSocket socket)
			throws TermRendererException {
		Cursor cursor = getCursor();
		// Without a parsed font the canvas font is adopted, which also sets the space and the size
		// used below.
		if (getFont() == null || getFontHeight() == null) {
			this.setFont(canvas.getFont());
		}
		canvas.setFont(this.getFont());
		if (isNegative()) {
			minusSign.render(canvas, new Cursor(cursor.getX(), getCursor().getY() - getBaselineOffset()));
		}
		// rysowanie zawartości
		inner.render(canvas, socket);
		
		// rysowanie linii uzupełnienia
		Double x = cursor.getX();
		// The line sits at the top of the inner content: cursor y 100, height 24 and space 4 give
		// y 80, which is the inner height above the cursor, and it spans the full width including
		// any minus.
		Double y = cursor.getY() - getHeight() + getSpace();
		Double length = getWidth();
		Context ctx = canvas.getContext();
		ctx.beginPath();
		ctx.moveTo(x, y);
		ctx.lineTo(x + length, y);
		ctx.closePath();
		ctx.stroke();
	}
	
	@Override
	public void setCursor(Cursor cursor) {
		Double minusWidth = 0.0;
		if (this.isNegative()) minusWidth = minusSign.getWidth();
		super.setCursor(new Cursor(cursor.getX(), cursor.getY()));
		// Shifts the caller's cursor object itself right by the minus width; the inner view is
		// then placed at that x and the same y.
		if (isNegative()) cursor.setX(cursor.getX() + minusWidth);
		inner.setCursor(new Cursor(cursor.getX(), cursor.getY()));
	}
	
	@Override
	public void setFont(String font) {
		// The inner view gets the font even without a px size, in which case this view's own font
		// and height become null.
		inner.setFont(font);
		if (font.indexOf("px") != -1) {
			setFontHeight(new Double(font.substring(0, font.indexOf("px"))));
			this.font = font.substring(font.indexOf("px ") + 3);
			minusSign.setFont(this.font, getFontHeight());
			this.setSpace(getFontHeight() * 0.2);
			update();
		} else {
			setFontHeight(null);
			this.font = null;
		}
	}
	
	@Override
	public void update() {
		Double minusWidth = 0.0;
		if (isNegative()) minusWidth = minusSign.getWidth();
		setWidth(minusWidth + inner.getWidth());
		setHeight(inner.getHeight() + this.getSpace());
	}
}
