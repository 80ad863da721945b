/*
 * Lays out and draws a root as an optional minus sign, a raised degree, the root sign and the base
 * under an overline. setFont parses the pixel height, derives the degree's raise and the spacing,
 * gives the degree a smaller font for heights above 8px and calls update, which sizes the view and
 * the root sign. setCursor places the degree and base from those sizes, and render draws the signs
 * and the overline with its end tick around the base and degree, which draw themselves.
 */
package pl.quadelio.renderer.model;

import gwt.g2d.client.graphics.Surface;
import gwt.g2d.client.graphics.canvas.Context;

import pl.quadelio.renderer.model.sign.RootSign;
import pl.quadelio.renderer.renderer.TermRendererException;
import pl.quadelio.renderer.utils.Cursor;
import pl.quadelio.renderer.utils.InteractionSocket;
import pl.quadelio.renderer.utils.Rectangle;

public class RootView extends View {

    private RootSign rootSign;
    private View base, degree;
    /**
     * offset raises the degree and space pads the layout; both are null until setFont assigns
     * them, so setCursor and update need setFont to have run first with a px font.
     */
    private Double offset, space;

    public RootView(View base, View degree) {
        super("$");
        setBase(base);
        setDegree(degree);
        rootSign = new RootSign();
    }

    @Override
	public void render(Surface canvas, InteractionSocket socket)
			throws TermRendererException {
		// Without a parsed font and height nothing is drawn and TermRendererException is thrown.
		if(getFont() == null || getFontHeight() == null) throw new TermRendererException();
		else {
			canvas.setFont(getFont());
			Cursor cursor = new Cursor(getCursor().getX(), getCursor().getY() - getBaselineOffset());		
			Double minusWidth = minusSign.getWidth();
			
			if(isNegative())
				minusSign.render(canvas, cursor);
	
			getBase().render(canvas, socket);
			getDegree().render(canvas, socket);
			
			// The root sign starts after the minus sign, if any, and after the degree.
			if(isNegative()) {
				cursor.setX(cursor.getX() + minusWidth + getDegree().getWidth());
			} else {
				cursor.setX(cursor.getX() + getDegree().getWidth());
			}
			
			rootSign.render(canvas, cursor);
			// The overline starts one sign gap left of the base, sits space below the top of the
			// view and spans the base plus both gaps.
			Double x = getBase().getX() - rootSign.getSpace();
			Double y =  cursor.getY() - getHeight() + getSpace();
			Double length = getBase().getWidth() + getSpace();
			Context ctx = canvas.getContext();
			ctx.beginPath();
			ctx.moveTo(x, y);
			ctx.lineTo(x + length + rootSign.getSpace(), y);
			ctx.closePath();
			ctx.stroke();
			
			// A short tick, half the spacing long, drops from the overline's right end.
			x = x + length + rootSign.getSpace();
			ctx.beginPath();
			ctx.moveTo(x, y);
			ctx.lineTo(x, y + (getSpace() / 2.0));
			ctx.closePath();
			ctx.stroke();
			
		}
    }	

    /**
     * Sets cursor position and calls setCursor for the degree and the base.
     *
     * @param cursor New cursor position of the view.
     */
    @Override
    public void setCursor(Cursor cursor) {
        super.setCursor(new Cursor(cursor.getX(), cursor.getY()));

        Double signWidth = rootSign.getWidth();
        Double minusWidth = minusSign.getWidth();

        Cursor toSet = new Cursor(cursor.getX(), 
        		cursor.getY() - getBaselineOffset());

        if (isNegative()) {
            toSet.setX(toSet.getX() + minusWidth);
        }

        // The degree is lifted by offset, 9.0 for a 15px font, and the base follows after the
        // degree and the root sign.
        getDegree().setCursor(new Cursor(toSet.getX(), toSet.getY() - offset));
        toSet.setX(toSet.getX() + getDegree().getWidth() + signWidth);
        getBase().setCursor(new Cursor(toSet.getX(), toSet.getY()));
    }

    /**
     * Sets font for the minus sign, the root sign, the base and the degree.
     * The degree gets a smaller font when the font height exceeds 8px. If
     * specified font does not contain font height (ex. "Arial" is illegal, but
     * "15px Arial" is legal), font and font height are cleared.
     *
     * @param font New font for the view.
     */
    @Override
    public void setFont(String font) {
        if (font.indexOf("px") != -1) {
            setFontHeight(new Double(font.substring(0, font.indexOf("px"))));
            this.font = font.substring(font.indexOf("px ") + 3);
            minusSign.setFont(this.font, getFontHeight());
            rootSign.setFont(this.font, getFontHeight());
            
            setOffset(getFontHeight() * 0.6);
            setSpace(getFontHeight() * 0.2);

            getBase().setFont(font);
            // For "15px Arial" the degree gets "11.0px Arial", because the Double height is
            // concatenated into the string; at 8px or less it keeps the same font.
            if (getFontHeight() > 8.0) {
                getDegree().setFont((getFontHeight() - 4.0) + "px " + this.font);
            } else {
                getDegree().setFont(font);
            }
            update();
        } else {
            setFontHeight(null);
            this.font = null;
        }
    }

    /**
     * Updates width and height of the view and the height of the root sign.
     */
    @Override
    public void update() {
        Double signWidth = rootSign.getWidth();
        Double minusWidth = minusSign.getWidth();
        
        setRectangle(new Rectangle());
        setBaselineOffset(0.0);

        // Width covers base, degree, sign and two gaps; with a 15px font the gaps add 6.0.
        setWidth(getBase().getWidth() + getDegree().getWidth() + signWidth
                + 2.0 * getSpace());
        if (isNegative()) {
            setWidth(getWidth() + minusWidth);
        }

        // Height is the taller of the base and the raised degree, plus one gap: base 15 and degree
        // 11 with offset 9 give max(15, 20) + 3 = 23, and the root sign gets 20.
        setHeight(Math.max(getBase().getHeight(), getDegree().getHeight() + offset) + getSpace());
        rootSign.setHeight(getHeight() - getSpace());
    }

    public void setBase(View base) {
        this.base = base;
    }

    public View getBase() {
        return base;
    }

    public void setDegree(View degree) {
        this.degree = degree;
    }

    public View getDegree() {
        return degree;
    }

    public Double getOffset() {
        return offset;
    }

    public void setOffset(Double offset) {
        this.offset = offset;
    }

    public void setSpace(Double space) {
        this.space = space;
    }

    public Double getSpace() {
        return space;
    }
}
