/*
 * Lays out a relation between two views as left operand, a sign and right operand, with an
 * optional leading minus sign. The relation type sets the sign's style through a FactorofSign that
 * is built once and kept in step by setType. setFont passes the font to both operands before
 * update adds the minus, operand and sign widths. setCursor places the left operand after the
 * minus sign and the right operand after the left one plus the sign. render lets each operand draw
 * itself and draws the sign between them.
 */
package pl.quadelio.renderer.model;

import gwt.g2d.client.graphics.Surface;

import pl.quadelio.expression.model.presentation.FactorofTerm;
import pl.quadelio.renderer.model.sign.FactorofSign;
import pl.quadelio.renderer.renderer.TermRendererException;
import pl.quadelio.renderer.utils.Cursor;
import pl.quadelio.renderer.utils.InteractionSocket;

/**
 * reverse or | sign
 * 
 * special sign is used
 *
 */
public class FactorofView extends View {
  private View left;
  private View right;
  private FactorofTerm.RelationType type;
  /**
   * Built once in the constructor; setType only changes its style, so its font and size survive a
   * change of type.
   */
  private FactorofSign factorofSign;
  
  /**
   * if type is equal to {@link FactorofTerm.RelationType#FACTOR_OF} then sign in the middle is plain,
   * otherwise sign is crossed
   */
  public FactorofView(FactorofTerm.RelationType type, View left, View right) {
    super("|");
    this.left = left;
    this.right = right;
    this.type = type;
    factorofSign = new FactorofSign(type == FactorofTerm.RelationType.FACTOR_OF);
  }

  public View getLeft() {
    return left;
  }

  public void setLeft(View left) {
    this.left = left;
  }

  public View getRight() {
    return right;
  }

  public void setRight(View right) {
    this.right = right;
  }

  public FactorofTerm.RelationType getType() {
    return type;
  }

  public void setType(FactorofTerm.RelationType type) {
    this.type = type;
    // Only the sign's style follows the new type; update is not called here.
    factorofSign.setPositive(type == FactorofTerm.RelationType.FACTOR_OF);
  }

  /**
   * The operands are not moved here. They draw at the cursors set by setCursor, so widths must be
   * known and setCursor must have run before this.
   */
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
    
    left.render(canvas, socket);
    right.render(canvas, socket);
    
    // The sign is drawn after the minus sign, if any, and the left operand.
    factorofSign.render(canvas, new Cursor(cursor.getX() + left.getWidth(), cursor.getY()));
  }

  @Override
  public void setCursor(Cursor cursor) {
    super.setCursor(new Cursor(cursor.getX(), cursor.getY()));
    Double artifactWidth = factorofSign.getWidth();
    
    Double minusWidth = 0d;
    if (isNegative()) {
      minusWidth = minusSign.getWidth();
    }
    
    if (isNegative()) {
      cursor.setX(cursor.getX() + minusWidth);
    }
    
    left.setCursor(new Cursor(cursor.getX(), cursor.getY()));
    // Example: at x 100 with a minus sign 8 wide, a left operand 30 wide and a sign 6 wide, the
    // left operand starts at 108 and the right one at 144.
    right.setCursor(new Cursor(cursor.getX() + left.getWidth() + artifactWidth, cursor.getY()));
  }

  @Override
  public void setFont(String font) {
    left.setFont(font);
    right.setFont(font);
    if (font.indexOf("px") != -1) {
      setFontHeight(new Double(font.substring(0, font.indexOf("px"))));
      this.font = font.substring(font.indexOf("px ") + 3);
      
      minusSign.setFont(this.font, getFontHeight());
      // Both signs are sized from the parsed height before update reads their widths.
      factorofSign.setFont(font, getFontHeight());      
      update();
    } else {
      setFontHeight(null);
      this.font = null;
    }    
  }

  @Override
  public void update() {
    Double artifactsWidth = factorofSign.getWidth();
    
    Double minusWidth = 0d;
    if (isNegative()) {
      minusWidth = minusSign.getWidth();
    }

    setWidth(minusWidth + left.getWidth() + right.getWidth()  + artifactsWidth);
    // Height is that of the taller operand; the sign adds width only.
    setHeight(Math.max(left.getHeight(), right.getHeight()));
  }
}
