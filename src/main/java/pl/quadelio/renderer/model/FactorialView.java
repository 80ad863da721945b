/*
 * Draws a factorial of one inner view, with an optional leading minus sign. The inner view is
 * wrapped in parentheses unless it is a VariableView or NumberView. Calls must come in this order.
 * setFont gives the inner view its font first and then runs update, which adds the widths of the
 * minus sign, the inner view, the brackets and "!" into this view's size. setCursor then places
 * the inner view after the minus sign and "(". Last, render draws the signs around the inner view
 * at those positions.
 */
package pl.quadelio.renderer.model;

import com.google.gwt.user.client.ui.RootPanel;

import gwt.g2d.client.graphics.Surface;

import pl.quadelio.renderer.renderer.TermRendererException;
import pl.quadelio.renderer.utils.Cursor;
import pl.quadelio.renderer.utils.InteractionSocket;

public class FactorialView extends View {
  /**
   * The operand sizes and draws itself; this view only adds the minus sign, the brackets and "!"
   * around it.
   */
  private View inner;

  public FactorialView(View inner) {
    super("!");
    this.inner = inner;    
  }

  /**
   * When no font is set, the canvas font is used. The inner view draws at the cursor setCursor
   * gave it, and the closing text starts at this view's x plus the minus width, the "(" width and
   * the inner width.
   */
  @Override
  public void render(Surface canvas, InteractionSocket socket) throws TermRendererException {
    Cursor cursor = new Cursor(getCursor().getX(), getCursor().getY());
    
    Double leftOpenBracketWidth = 0d;
    
    if (getFont() == null || getFontHeight() == null) {
      setFont(canvas.getFont());
    }
    
    canvas.setFont(getFont());
    if (isNegative()) {
      minusSign.render(canvas, new Cursor(cursor.getX(), getCursor().getY() - getBaselineOffset()));
      cursor.setX(cursor.getX() + minusSign.getWidth());
    }
    
    if (!(inner instanceof VariableView) && !(inner instanceof NumberView)) {   
      canvas.fillText("(", cursor.getX(), cursor.getY());
      leftOpenBracketWidth = canvas.measureText("(");
    }
    inner.render(canvas, socket);
    cursor.setX(cursor.getX() + leftOpenBracketWidth + inner.getWidth());
    if (!(inner instanceof VariableView) && !(inner instanceof NumberView)) {
      canvas.fillText(")!", cursor.getX(), cursor.getY());      
    } else {
      canvas.fillText("!", cursor.getX(), cursor.getY());
    }
  }

  /**
   * The caller's Cursor object is moved right by the minus width, while this view keeps an
   * unshifted copy as its own position.
   */
  @Override
  public void setCursor(Cursor cursor) {
    Surface surface = new Surface();
    RootPanel.get().add(surface);
    surface.setFont(getFont());
    Double leftOpenBracketWidth = surface.measureText("(");
    
    Double minusWidth = 0d;
    if (isNegative()) {
      minusWidth = minusSign.getWidth();
    }
    super.setCursor(new Cursor(cursor.getX(), cursor.getY()));
    if (isNegative()) {
      cursor.setX(cursor.getX() + minusWidth);
    }
    
    Double artifactsWidth = 0d;
    if (!(inner instanceof VariableView) && !(inner instanceof NumberView)) {
      artifactsWidth += leftOpenBracketWidth;
    }
    inner.setCursor(new Cursor(cursor.getX() + artifactsWidth, cursor.getY()));
    
    RootPanel.get().remove(surface);
  }

  @Override
  public void setFont(String font) {
    inner.setFont(font);
    // For "16px Arial" the height becomes 16 and the family "Arial"; a font string without "px"
    // clears both to null.
    if (font.indexOf("px") != -1) {
      setFontHeight(new Double(font.substring(0, font.indexOf("px"))));
      this.font = font.substring(font.indexOf("px ") + 3);
      
      minusSign.setFont(this.font, getFontHeight());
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
    
    Double leftOpenBracketWidth = surface.measureText("(");
    Double rightOpenBracketWidth = surface.measureText(")");    
    Double exclamationWidth = surface.measureText("!");
    
    Double minusWidth = 0d;
    if (isNegative()) {
      minusWidth = minusSign.getWidth();
    }
    
    // Example: an inner view 40 wide, "(" and ")" 5 each and "!" 4 give 54, plus the minus width
    // when negative.
    Double artifactsWidth = exclamationWidth;
    if (!(inner instanceof VariableView) && !(inner instanceof NumberView)) {
      artifactsWidth += (leftOpenBracketWidth + rightOpenBracketWidth);
    }
    
    setWidth(minusWidth + inner.getWidth()  + artifactsWidth);
    setHeight(inner.getHeight());
    RootPanel.get().remove(surface);
  }
}
