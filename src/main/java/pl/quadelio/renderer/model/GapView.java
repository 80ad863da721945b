/*
 * A blank placeholder of fixed pixel size that draws nothing and only reports its position to the
 * interaction socket.
 */
package pl.quadelio.renderer.model;

import gwt.g2d.client.graphics.Surface;

import pl.quadelio.renderer.renderer.TermRendererException;
import pl.quadelio.renderer.utils.InteractionSocket;

public class GapView extends View {
  private int gapWidth;
  private int gapHeight;
  
  public GapView(int w, int h) {
    super("");
    gapWidth = w;
    gapHeight = h;
    // The size is fixed here, which is why update has nothing to do.
    setWidth((double) gapWidth);
    setHeight((double) gapHeight);    
  }

  @Override
  public void render(Surface canvas, InteractionSocket socket) throws TermRendererException {    
    if (socket != null) {
      // With no socket nothing is registered. Example: gap height 20 and font height 16 register a
      // point 14.5 above the cursor's y.
      socket.registerElement(getCursor().getX(), getCursor().getY() - gapHeight + ((gapHeight - (getFontHeight() - 7)) / 2));
    }
  }
  
  @Override
  public void update() {}
}
