/*
 * Lays out and draws a product of subviews in order, putting a multiplication sign before each
 * operand except the first and variable operands, and wrapping sum operands in round brackets.
 * setFont parses the pixel height, sizes the minus and multiplication signs, passes the font to
 * every operand and calls update, which derives width, height and a shared baseline offset from
 * the operands. setCursor uses that baseline to give each operand a position, and render draws the
 * signs and brackets around operands that draw themselves at those positions.
 */
package pl.quadelio.renderer.model;

import com.google.gwt.user.client.ui.RootPanel;

import gwt.g2d.client.graphics.Surface;

import pl.quadelio.renderer.model.sign.MultiplicationSign;
import pl.quadelio.renderer.renderer.TermRendererException;
import pl.quadelio.renderer.utils.Cursor;
import pl.quadelio.renderer.utils.InteractionSocket;
import pl.quadelio.renderer.utils.Rectangle;

public class ProductView extends AbstractMultiView {
	
	private MultiplicationSign multiplicationSign;
	
	public ProductView() {
		super("*");
		multiplicationSign = new MultiplicationSign();
	}
	
	@Override
	public void render(Surface canvas, InteractionSocket socket)
			throws TermRendererException {
		
		// Drawing needs a font with a pixel height, which only setFont with a string such as "15px
		// Arial" provides.
		if (getFont() == null || getFontHeight() == null)
			throw new TermRendererException();
		else {
			// Set font
			canvas.setFont(getFont());

			Cursor cursor = new Cursor(getCursor().getX(),
					getCursor().getY() - getBaselineOffset());

			Double signWidth = multiplicationSign.getWidth();
			Double minusWidth = minusSign.getWidth();
			Double rightBracketWidth = canvas.measureText(")");
			
			if (isNegative()) {
				minusSign.render(canvas, cursor);
				cursor.setX(cursor.getX() + minusWidth);
			}
			
			for (int i = 0; i < views.size(); ++i) {
				View view = views.elementAt(i);

				// A variable after another factor is written next to it with no sign, so 2 and x
				// read as 2x.
				if (i > 0 && !(view instanceof VariableView)) {
					multiplicationSign.render(canvas, cursor);
					cursor.setX(cursor.getX() + signWidth);
				}
				
				if(view instanceof SumView)
					canvas.fillText("(", cursor.getX(), cursor.getY());
				
				view.render(canvas, socket);
				// The cursor follows the operand's own laid-out x, so the closing bracket lands
				// right after where setCursor put it.
				cursor.setX(view.getX() + view.getWidth());
				
				if(view instanceof SumView) {
					canvas.fillText(")", cursor.getX(), cursor.getY());
					cursor.setX(cursor.getX() + rightBracketWidth);
				}
			}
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
		super.setCursor(new Cursor(cursor.getX(), cursor.getY()));
		Surface canvas = new Surface();
		RootPanel.get().add(canvas);
		canvas.setFont(getFont());
		
		Double signWidth = multiplicationSign.getWidth();
		Double leftBracketWidth = canvas.measureText("(");
		Double rightBracketWidth = canvas.measureText(")");
		Double minusWidth = minusSign.getWidth();
		
		// Operands are placed on a line shifted up by this view's baseline offset, then each is
		// moved down by its own offset so that their baselines line up.
		Cursor toSet = new Cursor(cursor.getX(), cursor.getY() - getBaselineOffset());
		
		if(isNegative())
			toSet.setX(toSet.getX() + minusWidth);
		
		for(int i=0; i<views.size(); ++i) {
			View view = views.elementAt(i);
			
			if (i > 0 && !(view instanceof VariableView))
				toSet.setX(toSet.getX() + signWidth);
			
			// A sum leaves room for the left bracket before its position and for the right bracket
			// after it, matching the brackets that render draws.
			if (view instanceof SumView) {
				toSet.setX(toSet.getX() + leftBracketWidth);
				view.setCursor(new Cursor(toSet.getX(), toSet.getY() + view.getBaselineOffset()));
				toSet.setX(toSet.getX() + rightBracketWidth);
			} else if (view instanceof FractionView) {
				Double cursorY = toSet.getY()
						+ ((FractionView) view).getDenominator().getHeight()
						- getFontHeight() / 2.0 + FractionView.getSpace();
				view.setCursor(new Cursor(toSet.getX(), cursorY));
			} else {
				view.setCursor(new Cursor(toSet.getX(), toSet.getY() + view.getBaselineOffset()));
			}
			toSet.setX(toSet.getX() + view.getWidth());
		}
		
		RootPanel.get().remove(canvas);
	}
	
	/**
	 * Sets font for the minus sign, the multiplication sign and for all
	 * subviews as well. If specified font does not contain font height (ex.
	 * "Arial" is illegal, but "15px Arial" is legal), font and font height are
	 * cleared.
	 * 
	 * @param font
	 *            New font for the view.
	 */
	@Override
	public void setFont(String font) {
		if (font.indexOf("px") != -1) {
			setFontHeight(new Double(font.substring(0, font.indexOf("px"))));
			this.font = font.substring(font.indexOf("px ") + 3);
			minusSign.setFont(this.font, getFontHeight());
			multiplicationSign.setFont(this.font, getFontHeight());
			// The sign's spacing is 20% of the font height, 3.0 for 15px.
			multiplicationSign.setSpace(getFontHeight() * 0.2);
			
			// Operands are set before update, since update reads their widths and heights; a font
			// without "px" leaves the operands unchanged.
			for(View view : views)
				view.setFont(font);
			
			update();
		} else {
			setFontHeight(null);
			this.font = null;
		}
	}
	
	/**
	 * Updates width, height and baseline offset of the view from the current
	 * font.
	 */

	@Override
	public void update() {
		Surface surface = new Surface();
		RootPanel.get().add(surface);
		surface.setFont(getFont());

		Double signWidth = multiplicationSign.getWidth();
		Double bracketsWidth = surface.measureText("()");
		Double minusWidth = minusSign.getWidth();
		Double maxOverBaseline = 0.0;
		
		// Starting from a fresh rectangle and a zero offset lets the loop accumulate width and
		// maxima without carrying over the previous result.
		setRectangle(new Rectangle());
		setBaselineOffset(0.0);
		
		// Each operand adds its width, a sign width unless it is first or a variable, and the
		// width of "()" if it is a sum.
		for(int i=0; i<views.size(); ++i) {
			View view = views.elementAt(i);
			setWidth(getWidth() + view.getWidth());
			
			if (i > 0 && !(view instanceof VariableView))
				setWidth(getWidth() + signWidth);
			
			if(view instanceof SumView)
				setWidth(getWidth() + bracketsWidth);
			
			// Update height, baseline offset
			Double overBaseline = 0.0;
			
			if (view instanceof FractionView) {
				Double baselineOffset = ((FractionView) view).getDenominator().getHeight()
						- getFontHeight() / 2.0 + FractionView.getSpace();
				overBaseline = view.getHeight() - baselineOffset;
				setBaselineOffset(Math.max(getBaselineOffset(), baselineOffset));
			} else {
				setBaselineOffset(Math.max(getBaselineOffset(), view.getBaselineOffset()));
				overBaseline = view.getHeight() - view.getBaselineOffset();					
			}
			 
			maxOverBaseline = Math.max(maxOverBaseline, overBaseline);		
		}
		
		// Height is the tallest part above the baseline plus the deepest offset below it: operands
		// 20 high with offset 5 and 12 high with offset 0 give 15 + 5 = 20.
		setHeight(maxOverBaseline + getBaselineOffset());
		
		if(isNegative()) {
			// The minus sign is added once, after the operands.
			setWidth(getWidth() + minusWidth);
		}
		
		RootPanel.get().remove(surface);
	}
}
