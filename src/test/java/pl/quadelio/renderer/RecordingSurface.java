package pl.quadelio.renderer;

import java.util.ArrayList;
import java.util.List;

import gwt.g2d.client.graphics.Surface;

/**
 * A surface that also notes each text drawn on it, and where.
 */
public class RecordingSurface extends Surface {

    public final List<String> texts = new ArrayList<String>();
    public final List<Double> xs = new ArrayList<Double>();

    @Override
    public void fillText(String text, double x, double y) {
        texts.add(text);
        xs.add(x);
        super.fillText(text, x, y);
    }
}
