/*
 * Draws a minus sign as a horizontal bar one brush unit thick and 0.3 of the font height long. It
 * sits 0.35 of the font height above the cursor baseline, after the leading space.
 */
package pl.quadelio.renderer.model.sign;

import gwt.g2d.client.graphics.Surface;

import pl.quadelio.renderer.utils.Cursor;

public class MinusSign extends AbstractSign {

    @Override
    public void render(Surface canvas, Cursor cursor) {
        Double x = cursor.getX() + this.getSpace();
        Double y = cursor.getY() - this.getFontHeight() * 0.35;
        Double width = this.getSignWidth();
        Double height = this.getBrushSize();
        canvas.fillRectangle(x, y, width, height);
    }

    @Override
    public void update() {
        this.setSignWidth(this.getFontHeight() * 0.3);
        this.setWidth(this.getSignWidth() + 2 * this.getSpace());
        this.setHeight(this.getFontHeight());
    }
}
