/*
 * Lays out and draws an interval as an opening bracket, first bound, comma, second bound and
 * closing bracket, with an optional leading minus sign. setFont parses the pixel height, passes
 * the font to both bounds and calls update, which sums the bracket, comma and bound widths into
 * the view's width. setCursor then places the bounds, and render draws the brackets and comma
 * around the bounds, which draw themselves. Round brackets mark open ends and angle brackets
 * closed ones, so OPEN_CLOSED is drawn as "(" and ">".
 */
package pl.quadelio.renderer.model;

import com.google.gwt.user.client.ui.RootPanel;

import gwt.g2d.client.graphics.Surface;

import pl.quadelio.expression.model.presentation.IntervalClosureType;
import pl.quadelio.renderer.renderer.TermRendererException;
import pl.quadelio.renderer.utils.Cursor;
import pl.quadelio.renderer.utils.InteractionSocket;

public class IntervalView extends View {

	private View first, second;
	/**
	 * Gap in pixels after the left bracket, around the comma and before the right bracket; it is
	 * 0.0 until setFont sets it to 7% of the font height, e.g. 1.05 for a 15px font.
	 */
	private Double space;
	private IntervalClosureType closureType;

	public IntervalView(IntervalClosureType closureType, View first,
			View second) {
		super("(,)");
		setFirst(first);
		setSecond(second);
		this.closureType = closureType;
		this.space = 0.0;
	}

	public View getFirst() {
		return first;
	}

	public void setFirst(View first) {
		this.first = first;
	}

	public View getSecond() {
		return second;
	}

	public void setSecond(View second) {
		this.second = second;
	}

	@Override
	public void render(Surface canvas, InteractionSocket socket)
			throws TermRendererException {
		// A copy, so advancing across the minus sign and bracket does not move the view's stored
		// position.
		Cursor cursor = new Cursor(getCursor().getX(), getCursor().getY());

		if (getFont() == null || getFontHeight() == null)
			setFont(canvas.getFont()); // fall back to the canvas font
		canvas.setFont(getFont());

		// These widths are measured with the interval's own font, as setCursor and update do.
		Double leftOpenBracketWidth = canvas.measureText("(");
		Double leftClosedBracketWidth = canvas.measureText("<");
		Double commaWidth = canvas.measureText(",");

		if (isNegative()) {
			minusSign.render(canvas, new Cursor(cursor.getX(),
					getCursor().getY() - getBaselineOffset()));
			cursor.setX(cursor.getX() + minusSign.getWidth());
		}

		// OPEN and OPEN_CLOSED get a round left bracket; every other closure type gets "<".
		if (closureType == IntervalClosureType.OPEN
				|| closureType == IntervalClosureType.OPEN_CLOSED) {
			canvas.fillText("(", cursor.getX(), cursor.getY());
			cursor.setX(cursor.getX() + leftOpenBracketWidth + space);
		} else {
			canvas.fillText("<", cursor.getX(), cursor.getY());
			cursor.setX(cursor.getX() + leftClosedBracketWidth + space);
		}

		// Render first
		first.render(canvas, socket);

		canvas.fillText(",", cursor.getX() + first.getWidth(), cursor.getY());
		second.render(canvas, socket);
		// Moves past both bounds, the comma and two gaps, so the closing bracket sits after the
		// second bound.
		cursor.setX(cursor.getX() + first.getWidth() + commaWidth + space * 2.0
				+ second.getWidth());

		// OPEN and CLOSED_OPEN close with ")"; any other type closes with ">".
		if (closureType == IntervalClosureType.OPEN
				|| closureType == IntervalClosureType.CLOSED_OPEN) {
			canvas.fillText(")", cursor.getX(), cursor.getY());
		} else {
			canvas.fillText(">", cursor.getX(), cursor.getY());
		}
	}

	/**
	 * Sets cursor position and calls setCursor for all subviews.
	 * 
	 * @param cursor
	 *            New cursor position of the view.
	 */
	@Override
	public void setCursor(Cursor cursor) {
		// A temporary Surface is attached to the root panel only while bracket and comma widths
		// are measured in the view's font, and it is removed at the end.
		Surface surface = new Surface();
		RootPanel.get().add(surface);
		surface.setFont(getFont());

		Double leftOpenBracketWidth = surface.measureText("(");
		Double rightOpenBracketWidth = surface.measureText(")");
		Double leftClosedBracketWidth = surface.measureText("<");
		Double rightClosedBracketWidth = surface.measureText(">");
		Double commaWidth = surface.measureText(",");

		Double minusWidth = 0.0;
		if (isNegative())
			minusWidth = minusSign.getWidth();

		super.setCursor(new Cursor(cursor.getX(), cursor.getY()));

		// This advances the caller's Cursor object itself, after the view's own position has been
		// stored from a copy.
		if (isNegative())
			cursor.setX(cursor.getX() + minusWidth);

		Cursor toSet = new Cursor(cursor.getX(), cursor.getY());

		if (closureType == IntervalClosureType.OPEN
				|| closureType == IntervalClosureType.OPEN_CLOSED) {
			toSet.setX(toSet.getX() + leftOpenBracketWidth + space);
		} else {
			toSet.setX(toSet.getX() + leftClosedBracketWidth + space);
		}

		first.setCursor(new Cursor(toSet.getX(), toSet.getY()));
		// The second bound starts after the first bound's width, the comma and one gap, so the
		// first bound's width should already be current from setFont.
		toSet.setX(toSet.getX() + first.getWidth() + commaWidth + space);

		second.setCursor(new Cursor(toSet.getX(), toSet.getY()));

		if (closureType == IntervalClosureType.OPEN
				|| closureType == IntervalClosureType.CLOSED_OPEN) {
			toSet.setX(toSet.getX() + rightOpenBracketWidth + space);
		} else {
			toSet.setX(toSet.getX() + rightClosedBracketWidth + space);
		}

		RootPanel.get().remove(surface);
	}

	/**
	 * Sets font for the minus sign and for all subviews as well. If specified
	 * font does not contain font height (ex. "Arial" is illegal, but
	 * "15px Arial" is legal), font and font height are cleared.
	 * 
	 * @param font
	 *            New font for the view.
	 */
	@Override
	public void setFont(String font) {
		// Both bounds get the full string, such as "15px Arial", before the check and before
		// update reads their widths.
		first.setFont(font);
		second.setFont(font);

		// For "15px Arial" the height becomes 15.0 and the stored family "Arial"; the text before
		// "px" must parse as a number, or the Double constructor throws NumberFormatException.
		if (font.indexOf("px") != -1) {
			setFontHeight(new Double(font.substring(0, font.indexOf("px"))));
			this.font = font.substring(font.indexOf("px ") + 3);
			minusSign.setFont(this.font, getFontHeight());
			space = getFontHeight() * 0.07;
			update();
		} else {
			setFontHeight(null);
			this.font = null;
		}
	}

	/**
	 * Updates width and height of the view from the current font.
	 */

	@Override
	public void update() {
		Surface surface = new Surface();
		RootPanel.get().add(surface);

		surface.setFont(getFont());

		Double leftOpenBracketWidth = surface.measureText("(");
		Double rightOpenBracketWidth = surface.measureText(")");
		Double leftClosedBracketWidth = surface.measureText("<");
		Double rightClosedBracketWidth = surface.measureText(">");
		Double commaWidth = surface.measureText(",");

		Double minusWidth = 0.0;
		if (isNegative())
			minusWidth = minusSign.getWidth();

		// Width is the minus sign, both bounds, one left and one right bracket, the comma and
		// three gaps; with a 15px font the gaps add 3 × 1.05 = 3.15.
		Double artifactsWidth = 0.0;

		if (closureType == IntervalClosureType.OPEN
				|| closureType == IntervalClosureType.OPEN_CLOSED) {
			artifactsWidth += leftOpenBracketWidth;
		} else {
			artifactsWidth += leftClosedBracketWidth;
		}

		artifactsWidth += commaWidth;

		if (closureType == IntervalClosureType.OPEN
				|| closureType == IntervalClosureType.CLOSED_OPEN) {
			artifactsWidth += rightOpenBracketWidth;
		} else {
			artifactsWidth += rightClosedBracketWidth;
		}

		artifactsWidth += space * 3.0;

		setWidth(minusWidth + first.getWidth() + second.getWidth() + artifactsWidth);
		// Height is the taller bound; the brackets and comma add nothing to it.
		setHeight(Math.max(first.getHeight(), second.getHeight()));

		RootPanel.get().remove(surface);
	}
}
