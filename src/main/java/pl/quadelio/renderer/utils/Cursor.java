package pl.quadelio.renderer.utils;

/**
 * Position on the canvas: x from the left edge, y down from the top, usually a baseline.
 */
public class Cursor {

    private Double x;
    private Double y;

    public Cursor() {
        this(0.0, 0.0);
    }

    public Cursor(Double x, Double y) {
        this.x = x;
        this.y = y;
    }

    public Double getX() {
        return x;
    }

    public void setX(Double x) {
        this.x = x;
    }

    public Double getY() {
        return y;
    }

    public void setY(Double y) {
        this.y = y;
    }
}
