/*
 * Lays out a mapping in one row as a function view, a colon, a source view, an arrow and a target
 * view. The colon and arrow widths are measured on a temporary Surface that is added to the root
 * panel and removed again. This happens both in update, which adds up the row width and takes the
 * tallest part as the height, and in setCursor, which moves one cursor left to right through the
 * three views. render draws the three views and the two separators between them.
 */
package pl.quadelio.renderer.model;

import com.google.gwt.user.client.ui.RootPanel;

import gwt.g2d.client.graphics.Surface;

import pl.quadelio.renderer.renderer.TermRendererException;
import pl.quadelio.renderer.utils.Cursor;
import pl.quadelio.renderer.utils.InteractionSocket;
import pl.quadelio.renderer.utils.Rectangle;

/**
 * View for a function mapping.
 * It renders like: f: A -> B
 *
 */
public class FunctionMappingView extends View {
  private View function;
  private View from;
  private View to;
  
  private final String colonSign = ": ";
  /**
   * The arrow has a space on each side, so its measured width includes both spaces.
   */
  private final String arrowSign = " " + '\u2192' + " ";
  
  public FunctionMappingView(View function, View from, View to) {
    super("");    
    this.function = function;
    this.from = from;
    this.to = to;
  }
  
  /**
   * A missing font throws instead of falling back to the canvas font, so setFont must first be
   * called with a pixel size.
   */
  @Override
  public void render(Surface canvas, InteractionSocket socket) throws TermRendererException {
    if (getFont() == null || getFontHeight() == null) {
      throw new TermRendererException();
    }
    
    canvas.setFont(getFont());
    Cursor cursor = getCursor();
    function.render(canvas, socket);
    from.render(canvas, socket);
    to.render(canvas, socket);
    
    canvas.fillText(colonSign, cursor.getX() + function.getWidth(), cursor.getY());
    // The arrow's x is taken from the source view's own x and width, not from this view's cursor.
    canvas.fillText(arrowSign, from.getX() + from.getWidth(), cursor.getY());
  }

  @Override
  public void setCursor(Cursor cursor) {
    super.setCursor(new Cursor(cursor.getX(), cursor.getY()));
    Surface surface = new Surface();
    RootPanel.get().add(surface);
    surface.setFont(getFont());    
    
    Double dotsWidth = surface.measureText(colonSign);
    Double arrowWidth = surface.measureText(arrowSign);
    
    Cursor toSet = new Cursor(cursor.getX(), cursor.getY());
    function.setCursor(new Cursor(toSet.getX(), toSet.getY()));
    toSet.setX(toSet.getX() + function.getWidth() + dotsWidth);
    from.setCursor(new Cursor(toSet.getX(), toSet.getY()));
    toSet.setX(toSet.getX() + from.getWidth() + arrowWidth);    
    to.setCursor(new Cursor(toSet.getX(), toSet.getY()));
    RootPanel.get().remove(surface);
  }
  
  @Override
  public void setFont(String font) {
    // The child views get the font only when it carries a pixel size; otherwise only this view's
    // font and height are cleared.
    if (font.indexOf("px") != -1) {
      setFontHeight(new Double(font.substring(0, font.indexOf("px"))));
      this.font = font.substring(font.indexOf("px ") + 3);
      
      minusSign.setFont(this.font, getFontHeight());
      function.setFont(font);
      from.setFont(font);
      to.setFont(font);
      update();
    } else {
      setFontHeight(null);
      this.font = null;
    }
  }
  
  @Override
  public void update() {
    Surface surface = new Surface();
    RootPanel.get().add(surface);
    surface.setFont(getFont());
    
    Double dotsWidth = surface.measureText(colonSign);
    Double arrowWidth = surface.measureText(arrowSign);
    
    // The rectangle and baseline offset are reset on each update. Example: function 10, ": " 6,
    // source 20, arrow 18 and target 20 give width 74.
    setRectangle(new Rectangle());
    setBaselineOffset(0d);
    
    setWidth(function.getWidth() + dotsWidth + from.getWidth() + arrowWidth + to.getWidth());
    setHeight(Math.max(function.getHeight(), Math.max(from.getHeight(), to.getHeight())));
    RootPanel.get().remove(surface);
  }  
}
