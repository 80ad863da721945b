/*
 * Adds to the page's root panel a label and a drawn canvas for each of three expression strings.
 * It then adds a canvas for a fraction tree built directly from term objects, and a relation with
 * two gaps drawn through a GapSocket. Everything runs inside one try block, so the first exception
 * stops the remaining content and is shown as a label instead. GapSocket keeps one measuring text
 * box on its own absolute panel. Following the interface comments, the renderer reads that box's
 * size, has it removed, hands over the canvas and then reports each gap's position, where a new
 * text box is placed.
 */
package pl.quadelio.example.client;

import java.util.Arrays;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.user.client.ui.AbsolutePanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.TextBox;

import gwt.g2d.client.graphics.Surface;
import pl.quadelio.expression.model.ExponentiationTerm;
import pl.quadelio.expression.model.FractionTerm;
import pl.quadelio.expression.model.NumberTerm;
import pl.quadelio.expression.model.ProductTerm;
import pl.quadelio.expression.model.RelationTerm;
import pl.quadelio.expression.model.RootTerm;
import pl.quadelio.expression.model.SumTerm;
import pl.quadelio.expression.model.Term;
import pl.quadelio.expression.model.VariableTerm;
import pl.quadelio.expression.model.presentation.GapTerm;
import pl.quadelio.renderer.renderer.TermWidgetFactory;
import pl.quadelio.renderer.renderer.ViewManager;
import pl.quadelio.renderer.utils.InteractionSocket;

/**
 * Renders expressions parsed from text, one built from terms in a larger font, and one with gaps
 * that get text boxes over them.
 */
public class Example implements EntryPoint {

    public void onModuleLoad() {
        RootPanel root = RootPanel.get();
        try {
            for (String text : new String[] {"2*x + 1/2 = y^2", "sqrt(a^2 + b^2) - root(8, 3) * sin(x)",
                    "{1, 2:x, -3} != f(x - 1)"}) {
                root.add(new Label(text));
                // The constructor parses the text, and a parse error throws
                // ExpressionParserException from here, which lands in the catch below.
                ViewManager manager = new ViewManager(text);
                manager.setFont("16px serif");
                // The font must be set before createView, because without one createView throws
                // TermRendererException. The cast picks the InteractionSocket overload for the
                // null argument.
                manager.createView((InteractionSocket) null);
                root.add(manager.renderCanvas(null));
            }

            root.add(new Label("Built from terms, in 28px serif"));
            TermWidgetFactory factory = new TermWidgetFactory();
            // Height and name are set separately and combine into one font string, here "28px
            // serif".
            factory.setFontHeight("28px");
            factory.setFontName("serif");
            Term x = new VariableTerm("x");
            root.add(factory.createWidget(new FractionTerm(
                    new ExponentiationTerm(x, new NumberTerm("2")),
                    new RootTerm(new SumTerm(Arrays.<Term>asList(x, new NumberTerm("1"))), new NumberTerm("3")))));

            root.add(new Label("Fill in the gaps"));
            Term gaps = new RelationTerm("=",
                    new ProductTerm(Arrays.<Term>asList(new NumberTerm("3"), new GapTerm())),
                    new SumTerm(Arrays.<Term>asList(new GapTerm(), new NumberTerm("12"))));
            // The returned canvas is not added here, because GapSocket's setCanvas puts it on the
            // panel that the socket's constructor already added to the root.
            new TermWidgetFactory().createWidget(gaps, new GapSocket(root));
        } catch (Exception e) {
            root.add(new Label(e.toString()));
        }
    }

    /**
     * Sizes the gaps from a text box, then places a text box over each gap on a panel holding the
     * canvas.
     */
    private static class GapSocket implements InteractionSocket {

        /**
         * An AbsolutePanel lets the gap text boxes sit at pixel positions measured on the canvas.
         */
        private final AbsolutePanel panel = new AbsolutePanel();
        /**
         * This box is only for measuring, and it carries the same "gap" style as the boxes placed
         * later, so all of them are styled alike.
         */
        private final TextBox textBox = newTextBox();

        GapSocket(RootPanel root) {
            // The panel is attached before the renderer asks for sizes, since GWT reports an
            // offset size of 0 for a widget that is not attached.
            root.add(panel);
            panel.add(textBox);
        }

        private static TextBox newTextBox() {
            TextBox box = new TextBox();
            box.addStyleName("gap");
            return box;
        }

        public int getTextBoxWidth() {
            return textBox.getOffsetWidth();
        }

        public int getTextBoxHeight() {
            return textBox.getOffsetHeight();
        }

        public void removeTextBox() {
            textBox.removeFromParent();
        }

        public void setCanvas(Surface canvas, int width, int height) {
            panel.setPixelSize(width, height);
            // The canvas sits at 0,0 on a panel of the same size, so gap coordinates on the canvas
            // are panel coordinates too.
            panel.add(canvas, 0, 0);
        }

        public void registerElement(double x, double y) {
            // Coordinates are truncated to whole pixels: 8.5 becomes 8.
            panel.add(newTextBox(), (int) x, (int) y);
        }
    }
}
