package pl.quadelio.renderer.model;

import com.google.gwt.user.client.ui.RootPanel;

import gwt.g2d.client.graphics.Surface;

import pl.quadelio.renderer.model.sign.RelationSign;
import pl.quadelio.renderer.renderer.TermRendererException;
import pl.quadelio.renderer.utils.Cursor;
import pl.quadelio.renderer.utils.InteractionSocket;
import pl.quadelio.renderer.utils.Rectangle;

/**
 * Joins operands with the relation sign, also before a negative operand. A negated relation is
 * drawn as a minus sign followed by the whole relation in brackets.
 */
public class RelationView extends AbstractMultiView {
	
	private RelationSign relationSign;
	
    public RelationView(String relationString) {
        super(relationString);
        this.relationSign = new RelationSign(relationString);
    }
    
    @Override
	public void render(Surface canvas, InteractionSocket socket)
			throws TermRendererException {
		
		if (getFont() == null || getFontHeight() == null)
			throw new TermRendererException();
		else {
			// Set font
			canvas.setFont(getFont());

			Cursor cursor = new Cursor(getCursor().getX(),
					getCursor().getY() - getBaselineOffset());

			Double signWidth = relationSign.getWidth();
			Double minusWidth = minusSign.getWidth();
			Double leftBracketWidth = canvas.measureText("(");
			Double rightBracketWidth = canvas.measureText(")");
			
			if (isNegative()) {
				minusSign.render(canvas, cursor);
				cursor.setX(cursor.getX() + minusWidth);
				// A negated relation opens its bracket here, and the matching ")" follows the last
				// operand.
				canvas.fillText("(", cursor.getX(), cursor.getY());
				cursor.setX(cursor.getX() + leftBracketWidth);
			}
			
			for (int i = 0; i < views.size(); ++i) {
				View view = views.elementAt(i);
				
				if (i > 0) {
					relationSign.render(canvas, cursor);
					cursor.setX(cursor.getX() + signWidth);
				}
				
				// A non-negative sum operand is bracketed, in the room that setCursor leaves.
				if (view instanceof SumView && !view.isNegative())
					canvas.fillText("(", cursor.getX(), cursor.getY());
				view.render(canvas, socket);
				// The next position comes from the operand's own x set by setCursor.
				cursor.setX(view.getX() + view.getWidth());
				if (view instanceof SumView && !view.isNegative()) {
					canvas.fillText(")", cursor.getX(), cursor.getY());
					cursor.setX(cursor.getX() + rightBracketWidth);
				}
			}
				
			if(isNegative()) 
				canvas.fillText(")", cursor.getX(), cursor.getY());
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
		
		Double signWidth = relationSign.getWidth();
		Double leftBracketWidth = canvas.measureText("(");
		Double rightBracketWidth = canvas.measureText(")");
		Double minusWidth = minusSign.getWidth();
		
		Cursor toSet = new Cursor(cursor.getX(), cursor.getY() - getBaselineOffset());
		
		// This skips the minus sign and the "(" drawn by render for a negated relation.
		if(isNegative())
			toSet.setX(toSet.getX() + minusWidth + leftBracketWidth);
		
		for(int i=0; i<views.size(); ++i) {
			View view = views.elementAt(i);
			
			if (i > 0)
				toSet.setX(toSet.getX() + signWidth);
			
			// Only non-negative SumView operands get bracket room, matching update().
			if (view instanceof SumView && !view.isNegative()) {
				toSet.setX(toSet.getX() + leftBracketWidth);
				view.setCursor(new Cursor(toSet.getX(), toSet.getY() + view.getBaselineOffset()));
				toSet.setX(toSet.getX() + rightBracketWidth);
			} else if (view instanceof FractionView) {
				// This is the same fraction baseline formula as in update(): denominator height -
				// font height / 2 + FractionView spacing.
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
	 * Sets font for the minus sign, the relation sign and for all subviews as
	 * well. If specified font does not contain font height (ex. "Arial" is
	 * illegal, but "15px Arial" is legal), font and font height are cleared.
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
			relationSign.setFont(this.font, getFontHeight());
			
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

		Double signWidth = relationSign.getWidth();
		Double bracketsWidth = surface.measureText("()");
		Double minusWidth = minusSign.getWidth();
		Double maxOverBaseline = 0.0;
		
		setRectangle(new Rectangle());
		// The baseline offset is reset so the maximum is taken over the current operands only.
		setBaselineOffset(0.0);
		
		for(int i=0; i<views.size(); ++i) {
			View view = views.elementAt(i);
			setWidth(getWidth() + view.getWidth());
			
			if (i > 0)
				setWidth(getWidth() + signWidth);
			
			if(view instanceof SumView && !view.isNegative()) {
				setWidth(getWidth() + bracketsWidth);
			}
			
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
		
		setHeight(maxOverBaseline + getBaselineOffset());
		
		if(isNegative()) {
			// A negated relation adds the minus sign and both brackets.
			setWidth(getWidth() + bracketsWidth + minusWidth);
		}
		
		RootPanel.get().remove(surface);
	}
}
