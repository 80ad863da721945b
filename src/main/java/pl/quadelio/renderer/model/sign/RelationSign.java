/*
 * Draws a relation symbol as text. Each constructor turns a relation type into the character to
 * print, update measures that text in the current font to size the sign, and render fills it at
 * the cursor after the leading space.
 */
package pl.quadelio.renderer.model.sign;

import com.google.gwt.user.client.ui.RootPanel;

import gwt.g2d.client.graphics.Surface;

import pl.quadelio.expression.model.presentation.ExtendedRelationType;
import pl.quadelio.renderer.utils.Cursor;

public class RelationSign extends AbstractSign {

    /**
     * The symbol that render prints and update measures. The no-argument constructor sets it to
     * "=".
     */
    protected String text;

    public RelationSign() {
        text = "=";
    }

    public RelationSign(ExtendedRelationType type) {
        text = type2string(type);
    }

    public RelationSign(String type) {
        // The string is first mapped to a relation type by the expression model, and then to a
        // symbol.
        text = type2string(ExtendedRelationType.string2type(type));
    }

    private String type2string(ExtendedRelationType type) {
        // Symbols outside ASCII are built from Unicode escapes. PARALLEL prints two characters,
        // and any type not listed falls back to "=".
        switch (type) {
            case EQUAL:
                return "=";
            case NOT_EQUAL:
                return String.valueOf('\u2260');
            case GREATER_THAN:
                return ">";
            case GREATER_THAN_OR_EQUAL_TO:
                return String.valueOf('\u2265');
            case LESS_THAN:
                return "<";
            case LESS_THAN_OR_EQUAL_TO:
                return String.valueOf('\u2264');
            case IDENTICAL:
                return String.valueOf('\u2261');
            case EQUVALENT:
                return "~";
            case APPROXIMATELY_EQUAL:
                return String.valueOf('\u2248');
            case ISOMORPHIC:
                return String.valueOf('\u2245');
            case ORTHOGONAL:
                return String.valueOf('\u22A5');
            case PARALLEL:
                return "||";
            default:
                return "=";
        }
    }

    @Override
    public void render(Surface canvas, Cursor cursor) {
        canvas.fillText(text, cursor.getX() + this.getSpace(), cursor.getY());
    }

    @Override
    public void update() {
        // Measuring text needs a surface that has a font, so a temporary surface is attached to
        // the root panel. It is given the "<height>px <name>" string from getFont and then
        // measured.
        Surface surface = new Surface();
        RootPanel.get().add(surface);
        surface.setFont(this.getFont());
        this.setSignWidth(surface.measureText(text));
        this.setWidth(this.getSignWidth() + 2 * this.getSpace());
        this.setHeight(this.getFontHeight());
        // The temporary surface is removed again once the sizes are stored, so it does not stay on
        // the page.
        RootPanel.get().remove(surface);
    }
}
