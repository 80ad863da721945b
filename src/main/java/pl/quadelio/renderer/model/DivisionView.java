/*
 * Lays out child views in a row separated by a division sign, wraps each sum child in round
 * parentheses and can prefix a minus sign. update computes the width, a shared baseline offset and
 * the height from the children. setCursor positions the children along that baseline, and render
 * then draws the signs and brackets between them. Text widths come from a temporary Surface that
 * is added to the root panel and removed afterwards, measured in this view's font. setFont must
 * run first, since it sets the children's fonts and the sign sizes before update.
 */
package pl.quadelio.renderer.model;

import com.google.gwt.user.client.ui.RootPanel;

import gwt.g2d.client.graphics.Surface;

import pl.quadelio.renderer.model.sign.DivisionSign;
import pl.quadelio.renderer.renderer.TermRendererException;
import pl.quadelio.renderer.utils.Cursor;
import pl.quadelio.renderer.utils.InteractionSocket;
import pl.quadelio.renderer.utils.Rectangle;

/**
 * Reprezentuje widok dzielenia, w którym elementy są oddzielone znakiem :.
 * Sumy są otaczane nawiasami okrągłymi.
 */
public class DivisionView extends AbstractMultiView {
	
	/**
	 * Separator drawn between consecutive children; its font and spacing are set in setFont.
	 */
	private DivisionSign divisionSign = new DivisionSign();
	
	/**
	 * Konstruktor domyślny tworzy obiekt widoku działania.
	 */
	public DivisionView() {
		super(":");
	}
	
	@Override
	public void render(Surface canvas, InteractionSocket socket) throws TermRendererException {
		if (getFont() == null || getFontHeight() == null) 
			throw new TermRendererException();
		canvas.setFont(this.getFont());
		Cursor cursor = new Cursor(getCursor().getX(), 
				getCursor().getY() - getBaselineOffset());
		Double divisionWidth = divisionSign.getWidth();
		Double minusWidth = minusSign.getWidth();
		Double rightBracketWidth = canvas.measureText(")");
		
		if (isNegative()) {
			minusSign.render(canvas, cursor);
			cursor.setX(cursor.getX() + minusWidth);
		}
		for (int i = 0; i < views.size(); i++) {
			View view = views.elementAt(i);
			// rysowanie znaku :
			if (i > 0) {
				divisionSign.render(canvas, cursor);
				cursor.setX(cursor.getX() + divisionWidth);
			}
			// rysowanie lewego nawiasu okrągłego
			if (view instanceof SumView) {
				canvas.fillText("(", cursor.getX(), cursor.getY());
			}
			view.render(canvas, socket);
			// The next x comes from the child's own position set in setCursor, so setCursor must
			// have run first.
			cursor.setX(view.getX() + view.getWidth());
			// rysowanie prawego nawiasu okrągłego
			if (view instanceof SumView) {
				canvas.fillText(")", cursor.getX(), cursor.getY());
				cursor.setX(cursor.getX() + rightBracketWidth);
			}
		}
	}
	
	@Override
	public void setCursor(Cursor cursor) {
		super.setCursor(new Cursor(cursor.getX(), cursor.getY()));
		Surface canvas = new Surface();
		RootPanel.get().add(canvas);
		canvas.setFont(getFont());
		
		Double divisionWidth = divisionSign.getWidth();
		Double bracketWidth = canvas.measureText("(");
		Double rightBracketWidth = canvas.measureText(")");
		Double minusWidth = minusSign.getWidth();

		Cursor toSet = new Cursor(cursor.getX(), cursor.getY() - getBaselineOffset());
		
		if (isNegative()) {
			toSet.setX(toSet.getX() + minusWidth);
		}

		for (int i = 0; i < views.size(); i++) {
			View view = views.elementAt(i);
			if (i > 0) {
				toSet.setX(toSet.getX() + divisionWidth);
			}
			if (view instanceof SumView) {
				// A sum child advances past both parentheses here: the left width before placing
				// it, the right width after, then its own width below.
				toSet.setX(toSet.getX() + bracketWidth);
				view.setCursor(new Cursor(toSet.getX(), toSet.getY() + view.getBaselineOffset()));
				toSet.setX(toSet.getX() + rightBracketWidth);
			} else if (view instanceof FractionView) {
				// Fraction children use the same offset formula as update, so their y matches the
				// shared baseline.
				Double cursorY = toSet.getY() 
						+ ((FractionView)view).getDenominator().getHeight() 
						- getFontHeight() / 2
						+ FractionView.getSpace();
				view.setCursor(new Cursor(toSet.getX(), cursorY));
			} else {
				view.setCursor(new Cursor(toSet.getX(), toSet.getY() + view.getBaselineOffset()));
			}
			toSet.setX(toSet.getX() + view.getWidth());
		}
		RootPanel.get().remove(canvas);
	}
	
	@Override
	public void setFont(String font) {
		if (font.indexOf("px") != -1) {
			this.setFontHeight(new Double(font.substring(0, font.indexOf("px"))));
			this.font = font.substring(font.indexOf("px ") + 3);
			minusSign.setFont(this.font, getFontHeight());
			divisionSign.setFont(this.font, getFontHeight());
			divisionSign.setSpace(getFontHeight() * 0.2);
			for (View v : views)
				v.setFont(font);
			update();
		} else {
			this.setFontHeight(null);
			this.font = null;
		}
	}
	
	@Override
	public void update() {
		Surface surface = new Surface();
		RootPanel.get().add(surface);
		surface.setFont(this.getFont());
		Double divisionWidth = divisionSign.getWidth();
		// Both parentheses are measured together and added once per sum child.
		Double bracketsWidth = surface.measureText("()");
		Double minusWidth = minusSign.getWidth();
		
		Double maxOverBaseline = 0.0;
		// A fresh rectangle and a zero baseline make the widths and the baseline offset accumulate
		// from scratch on each call.
		setRectangle(new Rectangle());
		setBaselineOffset(0.0);
		
		for (int i = 0; i < views.size(); i++) {
			View view = views.elementAt(i);
			setWidth(getWidth() + view.getWidth());
			if (i > 0)
				setWidth(getWidth() + divisionWidth);
			if (view instanceof SumView) {
				setWidth(getWidth() + bracketsWidth);
			}
			Double overBaseline = 0.0;
			if (view instanceof FractionView) {
				// E.g. denominator height 20, font height 20 and FractionView space 4 give a
				// baseline offset of 20 - 10 + 4 = 14; with a fraction height of 44 that leaves 30
				// above the baseline.
				Double baselineOffset = ((FractionView)view).getDenominator().getHeight() 
						- getFontHeight() / 2
						+ FractionView.getSpace();
				overBaseline         = view.getHeight() - baselineOffset;
				setBaselineOffset(Math.max(getBaselineOffset(), baselineOffset));
			} else {
				setBaselineOffset(Math.max(getBaselineOffset(), view.getBaselineOffset()));
				overBaseline = view.getHeight() - view.getBaselineOffset();
			}
			maxOverBaseline = Math.max(maxOverBaseline, overBaseline);
		}
		
		// Height is the tallest part above the baseline plus the deepest part below it. Continuing
		// the example with a plain child of height 20 and offset 0, the height is 30 + 14 = 44.
		setHeight(maxOverBaseline + getBaselineOffset());
		
		if (isNegative()) setWidth(getWidth() + minusWidth);
		
		RootPanel.get().remove(surface);
	}
}
