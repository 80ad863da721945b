/*
 * Holds a width and a height as boxed Doubles that the setters can change after construction, so
 * every holder of the same instance sees the new size.
 */
package pl.quadelio.renderer.utils;

/**
 * Size of a view or sign, 0 by 0 until set.
 */
public class Rectangle {

    private Double width;
    private Double height;

    public Rectangle() {
        this(0.0, 0.0);
    }

    /**
     * Null is stored as given, and unboxing it later throws.
     */
    public Rectangle(Double width, Double height) {
        this.width = width;
        this.height = height;
    }

    public Double getWidth() {
        return width;
    }

    public void setWidth(Double width) {
        this.width = width;
    }

    public Double getHeight() {
        return height;
    }

    public void setHeight(Double height) {
        this.height = height;
    }
}
