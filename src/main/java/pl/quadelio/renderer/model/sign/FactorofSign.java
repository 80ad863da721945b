/*
 * Draws a thin vertical bar that rises 0.7 of the font height above the cursor baseline, after the
 * leading space. When positive is false, render also strokes a diagonal line across the bar's
 * middle.
 */
package pl.quadelio.renderer.model.sign;

import gwt.g2d.client.graphics.Surface;
import gwt.g2d.client.graphics.canvas.Context;

import pl.quadelio.renderer.utils.Cursor;

public class FactorofSign extends AbstractSign {

    private boolean positive;
    /**
     * Fraction of the font height that the bar spans above the baseline.
     */
    private final Double signHeight= 0.7;

    public FactorofSign(boolean positive) {
        this.positive = positive;
    }

    public void setPositive(boolean positive) {
        this.positive = positive;
    }

    @Override
    public void render(Surface canvas, Cursor cursor) {
        Double x = cursor.getX() + this.getSpace();
        // y is the top of the bar, and the bar runs down from there to the cursor's y.
        Double y = cursor.getY() - this.getFontHeight() * signHeight;
        Double width = this.getBrushSize();
        Double height = this.getFontHeight() * signHeight;
        canvas.fillRectangle(x, y, width, height);
        // The diagonal runs from lower left to upper right through the bar's midpoint, with each
        // end a quarter of the bar height away. With a 20px font the bar is 14 tall, so the line
        // goes from (x - 3.5, y + 10.5) to (x + 3.5, y + 3.5).
        if (!positive) {
            Context ctx = canvas.getContext();
            ctx.beginPath();
            ctx.moveTo(x - this.getFontHeight() * signHeight / 4, y + this.getFontHeight() * signHeight / 2 + this.getFontHeight() * signHeight / 4);
            ctx.lineTo(x + this.getFontHeight() * signHeight / 4, y + this.getFontHeight() * signHeight / 2 - this.getFontHeight() * signHeight / 4);
            ctx.closePath();
            ctx.stroke();
        }
    }

    @Override
    public void update() {
        // Only the brush width counts as the sign width, so the diagonal's horizontal reach is not
        // part of the view width.
        this.setSignWidth(this.getBrushSize());
        this.setWidth(this.getSignWidth() + 2 * this.getSpace());
        this.setHeight(this.getFontHeight());
    }
}
