/*
 * Draws a named function applied to one inner view, with an optional leading minus sign. The
 * argument gets parentheses unless it is a VariableView that is not negative; then a gap of 0.07
 * times the font height separates the name from the argument. render, setCursor and update each
 * repeat this bracket test, and they must agree, or the drawn text and the reserved width will
 * differ. setFont gives the inner view the font and then runs update to size this view. setCursor
 * places the inner view after the minus sign, the name and either "(" or the gap.
 */
package pl.quadelio.renderer.model;

import com.google.gwt.user.client.ui.RootPanel;

import gwt.g2d.client.graphics.Surface;

import pl.quadelio.renderer.renderer.TermRendererException;
import pl.quadelio.renderer.utils.Cursor;
import pl.quadelio.renderer.utils.InteractionSocket;

public class FunctionView extends View{
  /**
   * The argument, which draws itself at the cursor setCursor gives it.
   */
  private View inner;
  
  /**
   * FunctionView for elementary functions like sin() cos() ...
   */
  public FunctionView(String func, View inner) {
    super(func);
    this.inner = inner;
  }

  @Override
  public void render(Surface canvas, InteractionSocket socket) throws TermRendererException {
    Cursor cursor = new Cursor(getCursor().getX(), getCursor().getY());
    
    if (getFont() == null || getFontHeight() == null) {
      setFont(canvas.getFont());
    }
    
    canvas.setFont(getFont());
    if (isNegative()) {
      minusSign.render(canvas, new Cursor(cursor.getX(), getCursor().getY() - getBaselineOffset()));
      cursor.setX(cursor.getX() + minusSign.getWidth());
    }
    
    // The name and "(" are drawn in one call; the closing ")" starts at the inner view's own x
    // plus its width.
    String textToRender = getText();
    if ((!(inner instanceof VariableView)) || (inner.isNegative())) {
      textToRender += "(";
    }
    canvas.fillText(textToRender, cursor.getX(), cursor.getY());
    inner.render(canvas, socket);
    if ((!(inner instanceof VariableView)) || (inner.isNegative())) {
      cursor.setX(inner.getCursor().getX() + inner.getWidth());
      canvas.fillText(")", cursor.getX(), cursor.getY());
    }
  }

  @Override
  public void setCursor(Cursor cursor) {
    Surface surface = new Surface();
    RootPanel.get().add(surface);
    surface.setFont(getFont());
    
    Double leftOpenBracketWidth = surface.measureText("(");
    Double funcNameWidth = surface.measureText(getText());
    
    Double minusWidth = 0d;
    if (isNegative()) {
      minusWidth = minusSign.getWidth();
    }
    super.setCursor(new Cursor(cursor.getX(), cursor.getY()));
    if (isNegative()) {
      cursor.setX(cursor.getX() + minusWidth);
    }
    
    Double artifactsWidth = 0d;
    // Example: with a 20px font, an unsigned variable argument starts 1.4 after the name.
    if (inner instanceof VariableView && !inner.isNegative()) {
      // no brackets, only a small gap after the function name
      artifactsWidth = getFontHeight() * 0.07;        
    } else {
      artifactsWidth += leftOpenBracketWidth;
    }    
    inner.setCursor(new Cursor(cursor.getX() + funcNameWidth + artifactsWidth, cursor.getY()));  
    
    RootPanel.get().remove(surface);
  }

  @Override
  public void setFont(String font) {
    inner.setFont(font);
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
    Double funcNameWidth = surface.measureText(getText());
    
    Double minusWidth = 0d;
    if (isNegative()) {
      minusWidth = minusSign.getWidth();
    }
    
    Double artifactsWidth = 0d;
    // Width is minus + name + inner, plus "(" and ")" when bracketed, else the gap after the name.
    // Height follows the inner view.
    if (!(inner instanceof VariableView) || (inner.isNegative())) {
      artifactsWidth += (leftOpenBracketWidth + rightOpenBracketWidth);
    } else {
      // This replaces the starting zero rather than adding to it. Example: a name 24 wide, an
      // inner view 10 wide and a 20px font give 24 + 10 + 1.4 = 35.4.
      artifactsWidth = getFontHeight() * 0.07;
    }
    
    setWidth(minusWidth + funcNameWidth + inner.getWidth() + artifactsWidth);
    setHeight(inner.getHeight());
    RootPanel.get().remove(surface);
  }
}
