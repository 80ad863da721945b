/*
 * Stand-in for the gwt-g2d canvas library's Context, which no registry serves: path drawing handed
 * on to GWT's own Context2d, with only the members this project calls.
 */
package gwt.g2d.client.graphics.canvas;

import com.google.gwt.canvas.dom.client.Context2d;

public class Context {

    private final Context2d context;

    public Context(Context2d context) {
        this.context = context;
    }

    public void beginPath() {
        context.beginPath();
    }

    public void moveTo(double x, double y) {
        context.moveTo(x, y);
    }

    public void lineTo(double x, double y) {
        context.lineTo(x, y);
    }

    public void closePath() {
        context.closePath();
    }

    public void stroke() {
        context.stroke();
    }

    public void arc(double x, double y, double radius, double startAngle, double endAngle, boolean anticlockwise) {
        context.arc(x, y, radius, startAngle, endAngle, anticlockwise);
    }

    public void fill() {
        context.fill();
    }
}
