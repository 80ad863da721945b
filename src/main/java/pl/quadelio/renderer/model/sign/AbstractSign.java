package pl.quadelio.renderer.model.sign;

import gwt.g2d.client.graphics.Surface;

import pl.quadelio.renderer.utils.Cursor;
import pl.quadelio.renderer.utils.Rectangle;

/**
 * Abstract class represents class which draws a sign
 */
public abstract class AbstractSign {

    private Rectangle rectangle;
    private String font;
    private Double fontHeight;
    private Double space;
    private final Double brushSize = 1.0;
    private Double signWidth;

    public AbstractSign() {
        rectangle = new Rectangle();
        signWidth = 0.0;
    }

    /**
     * Render sign
     * @param canvas
     * @param cursor
     */
    public abstract void render(Surface canvas, Cursor cursor);

    /**
     * Height of sign
     * @return
     */
    public Double getHeight() {
        return rectangle.getHeight();
    }

    /**
     * Width of sign
     * @return
     */
    public Double getWidth() {
        return rectangle.getWidth();
    }
    
    /**
     * Sets font name and font height
     * @param font
     * @param fontHeight
     */
    public void setFont(String font, Double fontHeight) {
        this.fontHeight = fontHeight;
        this.font = font;
        // Space before and after the sign is 35% of the font height, rounded to whole pixels; for
        // example, font height 20 gives 7.0. A null font height fails here when unboxed.
        this.space = new Double(Math.round(0.35 * this.fontHeight));
        // Update runs only after the font and space are both stored, because every subclass update
        // reads the font height and the space.
        this.update();
    }

    /**
     * Space before and after sign
     * @return
     */
    public Double getSpace() {
        return space;
    }

    /**
     * @return font height
     */
    public Double getFontHeight() {
        return fontHeight;
    }
    
    public String getFont() {
        // Builds a CSS font string with the size first and then the family, which is the form a
        // canvas font expects.
        return fontHeight + "px " + font;
    }

    /**
     * 
     * @return size of brush
     */
    public Double getBrushSize() {
        return brushSize;
    }

    /**
     * Set space
     * @param value
     */
    public void setSpace(Double value) {
        space = value;
        // Changing the space recomputes the view width through update, so setFont must already
        // have set the font height.
        this.update();
    }

    /**
     * Update sign after space change, font change
     */
    public abstract void update();

    /**
     * Set sign width
     * @param signWidth
     */
    public void setSignWidth(Double signWidth) {
        this.signWidth = signWidth;
    }

    /**
     * Sign widht, not view width
     * @return
     */
    public Double getSignWidth() {
        return signWidth;
    }

    /**
     * Set sign's view width
     * @param width
     */
    public void setWidth(Double width) {
        rectangle.setWidth(width);
    }

    /**
     * Set sign's view height
     * @param height
     */
    public void setHeight(Double height) {
        rectangle.setHeight(height);
    }
}
