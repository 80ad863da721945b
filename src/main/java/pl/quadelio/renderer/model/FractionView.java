/*
 * Stacks a numerator over a denominator, with a bar 2 pixels thick between them and an optional
 * minus sign on the left. update sizes the fraction from the wider operand plus a margin of space
 * on each side, and from both heights plus two spaces. setCursor then centers each operand in the
 * width left after the minus sign, taking the cursor as the denominator's baseline. render draws
 * the minus sign, both operands and the bar.
 */
package pl.quadelio.renderer.model;

import gwt.g2d.client.graphics.Surface;

import pl.quadelio.renderer.renderer.TermRendererException;
import pl.quadelio.renderer.utils.Cursor;
import pl.quadelio.renderer.utils.InteractionSocket;
import pl.quadelio.renderer.utils.Rectangle;

/**
 * Fraction numerator /
 *           denominator
 *
 */
public class FractionView extends View {  
  private final View numerator;
  private final View denominator;
  
  /**
   * Gap in pixels, used as the side margin and as the vertical spacing around the bar.
   */
  private static final Double space = 2d;
  
  public static Double getSpace() {
    return space;
  }
  
  public FractionView(View numerator, View denominator) {
    super("/");
    this.numerator = numerator;
    this.denominator = denominator;    
  }

  @Override
  public void render(Surface canvas, InteractionSocket socket) throws TermRendererException {
    Double minusWidth = minusSign.getWidth();
    Cursor cursor = getCursor();
    Rectangle rectangle = getRectangle();
    
    if (getFont() == null || getFontHeight() == null) {
      setFont(canvas.getFont());
    }
    
    canvas.setFont(getFont());
    if (isNegative()) {
      // The minus sign is raised above the baseline by the denominator height, less half the font
      // height, plus the space, which puts it near the bar.
      minusSign.render(canvas, new Cursor(cursor.getX(), cursor.getY() - denominator.getHeight() + (getFontHeight() / 2d) - getSpace()));
    }
    
    numerator.render(canvas, socket);
    denominator.render(canvas, socket);
    
    // The bar sits one space above the denominator's top and starts after the minus sign, so it
    // does not run under it.
    Double lineY = cursor.getY() - denominator.getHeight() - getSpace();
    if (isNegative()) {
      canvas.fillRectangle(cursor.getX() + minusWidth, lineY, rectangle.getWidth() - minusWidth, 2d);
    } else {
      canvas.fillRectangle(cursor.getX(), lineY, rectangle.getWidth(), 2d);
    }
  }
  
  @Override
  public void setCursor(Cursor cursor) {
    Double minusWidth = 0d;
    if (isNegative()) {
      minusWidth = minusSign.getWidth();
    }
    
    super.setCursor(new Cursor(cursor.getX(), cursor.getY()));
    if (isNegative()) {
      cursor.setX(cursor.getX() + minusWidth);
    }
    
    // Example with space 2 and no minus sign: a numerator 30 wide over a denominator 50 wide gives
    // width 54. The numerator starts 12 in and the denominator 2 in, and the numerator's baseline
    // lies the denominator height plus 4 above the cursor.
    numerator.setCursor(new Cursor(cursor.getX() + ((getWidth() - minusWidth - numerator.getWidth()) / 2d), cursor.getY() - denominator.getHeight() - (2d * getSpace())));
    denominator.setCursor(new Cursor(cursor.getX() + ((getWidth() - minusWidth - denominator.getWidth()) / 2d), cursor.getY()));
  }

  @Override
  public void setFont(String font) {
    numerator.setFont(font);
    denominator.setFont(font);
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

  public View getNumerator() {
    return numerator;
  }

  public View getDenominator() {
    return denominator;
  }

  @Override
  public void update() {
    Double minusWidth = 0d;
    if (isNegative()) {
      minusWidth = minusSign.getWidth();
    }
    
    // The width uses the operands' widths, so they must be up to date first; setFont sees to this.
    setWidth(Math.max(numerator.getWidth(), denominator.getWidth()) + minusWidth + (2d * space));
    setHeight(numerator.getHeight() + denominator.getHeight() + (2d * space));
  }  
}
