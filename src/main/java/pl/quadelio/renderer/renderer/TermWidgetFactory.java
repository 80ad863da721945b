package pl.quadelio.renderer.renderer;

import com.google.gwt.user.client.ui.Widget;

import pl.quadelio.expression.model.Term;
import pl.quadelio.renderer.utils.InteractionSocket;

/**
 * Render expression as widget
 */
public class TermWidgetFactory {

    /**
     * Height of font
     */
    private String fontHeight = "12px";
    /**
     * Name of font
     */
    private String fontName = "Times New Roman";

    /**
     * Render term
     *
     * @param term
     * @return
     * @throws TermRendererException
     */
    public Widget createWidget(Term term) throws TermRendererException {
        // Renders with no interaction socket, so gaps get zero size.
        return createWidget(term, null);
    }

    /**
     * Render term
     *
     * @param term
     * @param socket
     * @return
     * @throws TermRendererException
     */
    public Widget createWidget(Term term, InteractionSocket socket) throws TermRendererException {
        ViewManager viewManager = new ViewManager(term);
        // The height must carry its unit; the defaults give "12px Times New Roman".
        viewManager.setFont(this.fontHeight + " " + this.fontName);
        // The font must be set before createView, which throws when no font is set.
        viewManager.createView(socket);
        return viewManager.renderCanvas(socket);
    }


    /**
     * Set font height
     *
     * @param fHeight
     */
    public void setFontHeight(String fHeight) {
        this.fontHeight = fHeight;
    }

    /**
     * Set font name
     *
     * @param fName
     */
    public void setFontName(String fName) {
        this.fontName = fName;
    }
}
