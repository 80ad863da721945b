/*
 * Draws a division mark as two filled dots, one above the other, near the middle of the font
 * height. update sizes the dots from the font height, and render reads that size with the space
 * and font height that setFont set earlier. Each arc's radius is the sign width itself.
 */
package pl.quadelio.renderer.model.sign;

import gwt.g2d.client.graphics.Surface;
import gwt.g2d.client.graphics.canvas.Context;

import pl.quadelio.renderer.utils.Cursor;

public class DivisionSign extends AbstractSign {

    @Override
    public void render(Surface canvas, Cursor cursor) {
        Double length = this.getSignWidth();
        Double x = cursor.getX() + this.getSpace() + length / 2;
        Double y1 = cursor.getY() - this.getFontHeight() * 0.2 + length / 4;
        Double y2 = cursor.getY() - this.getFontHeight() * 0.5 + length / 4;
        Context ctx = canvas.getContext();
        ctx.beginPath();
        ctx.arc(x, y1, length, 0.0, 2 * Math.PI, true);
        ctx.arc(x, y2, length, 0.0, 2 * Math.PI, true);
        ctx.closePath();
        ctx.fill();
    }

    @Override
    public void update() {
        // The dot radius is 7.5% of the font height. For a 20px font the radius is 1.5, the space
        // is round(0.35 * 20) = 7, and the view width is 1.5 + 2 * 7 = 15.5.
        this.setSignWidth(this.getFontHeight() * 0.075);
        this.setWidth(this.getSignWidth() + 2 * this.getSpace());
        this.setHeight(this.getFontHeight());
    }
}
