package pl.quadelio.renderer;

import java.util.ArrayList;
import java.util.List;

import gwt.g2d.client.graphics.Surface;

/**
 * A surface that also notes each text drawn on it, and where, and where each rectangle starts.
 */
public class RecordingSurface extends Surface {

    public final List<String> texts = new ArrayList<String>();
    public final List<Double> xs = new ArrayList<Double>();
    public final List<Double> rectangleXs = new ArrayList<Double>();

    @Override
    public void fillText(String text, double x, double y) {
        texts.add(text);
        xs.add(x);
        super.fillText(text, x, y);
    }

    @Override
    public void fillRectangle(double x, double y, double width, double height) {
        rectangleXs.add(x);
        super.fillRectangle(x, y, width, height);
    }
}
