/*
 * Draws the check mark of a root: a short tick rising from the left into the cursor point, then a
 * long stroke up to the right. update sets only the width, so the long stroke's rise is whatever
 * height was last given through setHeight.
 */
package pl.quadelio.renderer.model.sign;

import gwt.g2d.client.graphics.Surface;
import gwt.g2d.client.graphics.canvas.Context;

import pl.quadelio.renderer.utils.Cursor;

public class RootSign extends AbstractSign {

    @Override
    public void render(Surface canvas, Cursor cursor) {
        Double x = cursor.getX() + this.getSpace();
        Double y = cursor.getY();
        Double length = this.getHeight();
        Context ctx = canvas.getContext();
        ctx.beginPath();
        // The tick starts one space to the left of its end and one space above it, which makes a
        // 45-degree segment.
        ctx.moveTo(x - this.getSpace(), y - this.getSpace());
        ctx.lineTo(x, y);
        ctx.closePath();
        ctx.stroke();
        ctx.beginPath();
        ctx.moveTo(x, y);
        // The stroke climbs the full view height over 0.6 of the font height horizontally.
        ctx.lineTo(x + this.getSignWidth(), y - length);
        ctx.closePath();
        ctx.stroke();
    }

    @Override
    public void update() {
        this.setSignWidth(this.getFontHeight() * 0.6);
        this.setWidth(this.getSignWidth() + 2 * this.getSpace());
    }
}
