/*
 * Stand-in for the gwt-g2d canvas library's Surface, which no registry serves: a widget over GWT's
 * own Canvas, with only the members this project calls.
 */
package gwt.g2d.client.graphics;

import com.google.gwt.canvas.client.Canvas;
import com.google.gwt.user.client.ui.Composite;

import gwt.g2d.client.graphics.canvas.Context;

public class Surface extends Composite {

    private final Canvas canvas;
    private final Context context;

    /**
     * A canvas of the browser's default size, enough to measure text on.
     */
    public Surface() {
        canvas = Canvas.createIfSupported();
        context = new Context(canvas.getContext2d());
        initWidget(canvas);
    }

    /**
     * Sizing a canvas clears its font, so the size is set here, before any font.
     */
    public Surface(int width, int height) {
        this();
        canvas.setCoordinateSpaceWidth(width);
        canvas.setCoordinateSpaceHeight(height);
    }

    public void setFont(String font) {
        canvas.getContext2d().setFont(font);
    }

    public String getFont() {
        return canvas.getContext2d().getFont();
    }

    public double measureText(String text) {
        return canvas.getContext2d().measureText(text).getWidth();
    }

    public void fillText(String text, double x, double y) {
        canvas.getContext2d().fillText(text, x, y);
    }

    public void fillRectangle(double x, double y, double width, double height) {
        canvas.getContext2d().fillRect(x, y, width, height);
    }

    public Context getContext() {
        return context;
    }
}
