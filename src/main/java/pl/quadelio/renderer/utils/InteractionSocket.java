package pl.quadelio.renderer.utils;

import gwt.g2d.client.graphics.Surface;

/**
 * Implemented by the library's caller to place input boxes over the gaps of a rendered term.
 */
public interface InteractionSocket {

    /**
     * Width of the caller's text box, which every gap takes.
     */
    int getTextBoxWidth();

    /**
     * Height of the caller's text box, which every gap takes.
     */
    int getTextBoxHeight();

    /**
     * Called once the gap size has been read from the text box.
     */
    void removeTextBox();

    /**
     * Hands over the canvas the term is drawn on, with its size.
     */
    void setCanvas(Surface canvas, int width, int height);

    /**
     * Reports the position of a gap on the canvas.
     */
    void registerElement(double x, double y);
}
