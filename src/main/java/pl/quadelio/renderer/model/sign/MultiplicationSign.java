/*
 * Draws a multiplication mark as one filled dot. The dot sits at 0.35 of the font height above the
 * baseline, the same height as the minus bar, and update sets its radius to 7.5% of the font
 * height.
 */
package pl.quadelio.renderer.model.sign;

import gwt.g2d.client.graphics.Surface;
import gwt.g2d.client.graphics.canvas.Context;

import pl.quadelio.renderer.utils.Cursor;

public class MultiplicationSign extends AbstractSign {

    @Override
    public void render(Surface canvas, Cursor cursor) {
        Double length = this.getSignWidth();
        // The centre sits half a radius past the leading space, not a full radius.
        Double x = cursor.getX() + this.getSpace() + length / 2;
        Double y = cursor.getY() - this.getFontHeight() * 0.35 + length / 4;
        Context ctx = canvas.getContext();
        ctx.beginPath();
        ctx.arc(x, y, length, 0.0, 2 * Math.PI, true);
        ctx.closePath();
        ctx.fill();
    }

    @Override
    public void update() {
        this.setSignWidth(this.getFontHeight() * 0.075);
        this.setWidth(this.getSignWidth() + 2 * this.getSpace());
        this.setHeight(this.getFontHeight());
    }

}
