/*
 * Draws a plus sign as two crossing bars one brush unit thick, each 0.6 of the font height long.
 * The horizontal bar sits 0.35 of the font height above the baseline.
 */
package pl.quadelio.renderer.model.sign;

import gwt.g2d.client.graphics.Surface;

import pl.quadelio.renderer.utils.Cursor;

public class PlusSign extends AbstractSign {

    @Override
    public void render(Surface canvas, Cursor cursor) {
        Double x = cursor.getX() + this.getSpace();
        Double y = cursor.getY() - this.getFontHeight() * 0.35;
        Double length = this.getSignWidth();
        Double thickness = this.getBrushSize();
        canvas.fillRectangle(x, y, length, thickness);
        // The vertical bar is shifted so that both bars cross at their midpoints. With length 12
        // and thickness 1 it starts at x + 5.5 and y - 5.5.
        canvas.fillRectangle(x + length / 2 - thickness / 2, y - length / 2 + thickness / 2, thickness, length);
    }

    @Override
    public void update() {
        this.setSignWidth(this.getFontHeight() * 0.6);
        this.setWidth(this.getSignWidth() + 2 * this.getSpace());
        this.setHeight(this.getFontHeight());
    }
}
