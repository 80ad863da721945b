/*
 * Runs in the GWT test harness: each test builds terms or text, draws them through
 * TermWidgetFactory or ViewManager, and checks canvas size, font, socket calls or view positions.
 * The expected numbers rest on the character width stated above the class. In every case shown,
 * the canvas height is the laid-out height plus 10: 22 for a 12px number, 36 for a view 26 high.
 */
package pl.quadelio.renderer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.Widget;

import gwt.g2d.client.graphics.Surface;
import pl.quadelio.expression.model.ExponentiationTerm;
import pl.quadelio.expression.model.FractionTerm;
import pl.quadelio.expression.model.NumberTerm;
import pl.quadelio.expression.model.RelationTerm;
import pl.quadelio.expression.model.SumTerm;
import pl.quadelio.expression.model.Term;
import pl.quadelio.expression.model.VariableTerm;
import pl.quadelio.expression.model.presentation.GapTerm;
import pl.quadelio.expression.parser.ExpressionParserException;
import pl.quadelio.renderer.model.AbstractMultiView;
import pl.quadelio.renderer.model.FunctionView;
import pl.quadelio.renderer.model.View;
import pl.quadelio.renderer.renderer.TermRendererException;
import pl.quadelio.renderer.renderer.TermWidgetFactory;
import pl.quadelio.renderer.renderer.ViewManager;
import pl.quadelio.renderer.utils.Cursor;
import pl.quadelio.renderer.utils.InteractionSocket;

/**
 * The library's jobs, as an application calls them. HtmlUnit measures every character 10 px wide.
 */
public class GwtTestJobs extends GWTTestCase {

    @Override
    public String getModuleName() {
        // GWTTestCase loads the module named here before running the tests.
        return "pl.quadelio.Renderer";
    }

    private static int width(Widget canvas) {
        // This reads the canvas element's pixel width attribute, not its CSS size.
        return canvas.getElement().getPropertyInt("width");
    }

    private static int height(Widget canvas) {
        return canvas.getElement().getPropertyInt("height");
    }

    private static List<Term> terms(Term... terms) {
        return Arrays.asList(terms);
    }

    public void testCreateWidgetDrawsTheTermInItsLaidOutSize() throws Exception {
        Widget number = new TermWidgetFactory().createWidget(new NumberTerm("7"));
        // With no setters called, the factory uses this default font.
        assertEquals("12px Times New Roman", ((Surface) number).getFont());
        // One character at 10 px gives a width of 10.
        assertEquals(10, width(number));
        assertEquals(22, height(number));

        // 2 + 1/x = y^2 at 12px: the sum is 10 + 15.2 + 14 wide plus 20 for its brackets, the
        // sign 18, the power 20; the fraction sets the height to 28.
        Term sum = new SumTerm(terms(new NumberTerm("2"), new FractionTerm(new NumberTerm("1"), new VariableTerm("x"))));
        Term relation = new RelationTerm("=", sum, new ExponentiationTerm(new VariableTerm("y"), new NumberTerm("2")));
        Widget canvas = new TermWidgetFactory().createWidget(relation);
        // The parts add up to 10 + 15.2 + 14 + 20 + 18 + 20 = 97.2, so the canvas is 97 wide. The
        // height is the fraction's 28 plus 10.
        assertEquals(97, width(canvas));
        assertEquals(38, height(canvas));
    }

    public void testUnsupportedTermOrMissingFontFails() {
        // Term's constructor is protected, so an anonymous subclass can make a node type the
        // renderer has no view for.
        Term unsupported = new Term("?") {
        };
        // An unknown node type, a null term and a null inside a sum each end in
        // TermRendererException.
        for (Term term : new Term[] {unsupported, null, new SumTerm(terms(new NumberTerm("1"), null))}) {
            try {
                new TermWidgetFactory().createWidget(term);
                fail();
            } catch (TermRendererException e) {
                // expected
            }
        }
        try {
            // No font was set on this manager, so createView fails.
            new ViewManager(new NumberTerm("1")).createView((InteractionSocket) null);
            fail();
        } catch (TermRendererException e) {
            // expected
        }
    }

    public void testFontHeightChangesTheLayout() throws Exception {
        TermWidgetFactory factory = new TermWidgetFactory();
        factory.setFontHeight("20px");
        factory.setFontName("serif");
        Widget canvas = factory.createWidget(new NumberTerm("7"));
        assertEquals("20px serif", ((Surface) canvas).getFont());
        // This is the 20px font height plus 10, as 22 was for 12px.
        assertEquals(30, height(canvas));

        ViewManager manager = new ViewManager("x^2");
        manager.setFont("12px serif");
        manager.createView((InteractionSocket) null);
        assertEquals(14.0, manager.getView().getHeight());
        // Changing the font after createView lays the existing view out again without another
        // createView call, so the height grows from 14 to 26.
        manager.setFont("20px serif");
        assertEquals(26.0, manager.getView().getHeight());
        assertEquals(36, height(manager.renderCanvas(null)));
    }

    /**
     * Notes what the renderer hands to the socket.
     */
    private static class TestSocket implements InteractionSocket {
        boolean removed;
        Surface canvas;
        int canvasWidth;
        int canvasHeight;
        final List<Double> elements = new ArrayList<Double>();

        public int getTextBoxWidth() {
            // Fixed sizes make the gap size known: each gap takes this 40 by 30 box.
            return 40;
        }

        public int getTextBoxHeight() {
            return 30;
        }

        public void removeTextBox() {
            removed = true;
        }

        public void setCanvas(Surface canvas, int width, int height) {
            this.canvas = canvas;
            canvasWidth = width;
            canvasHeight = height;
        }

        public void registerElement(double x, double y) {
            elements.add(x);
            elements.add(y);
        }
    }

    public void testSocketSizesTheGapsAndGetsTheirPlaces() throws Exception {
        TermWidgetFactory factory = new TermWidgetFactory();
        factory.setFontHeight("20px");
        TestSocket socket = new TestSocket();
        // Only the height is set here, so the font name stays the default.
        Widget canvas = factory.createWidget(new SumTerm(terms(new GapTerm(), new NumberTerm("3"), new GapTerm())), socket);

        assertTrue(socket.removed);
        // The widget returned is the same canvas that was handed to the socket.
        assertSame(canvas, socket.canvas);
        // 40 + 26 + 10 + 26 + 40 wide, as high as a gap
        assertEquals(142, socket.canvasWidth);
        assertEquals(40, socket.canvasHeight);
        // The second gap's x of 102 is the 40 + 26 + 10 + 26 that lies before it.
        assertEquals(142, width(canvas));
        // Each gap's top, plus half of what the gap has over the font height less 7.
        assertEquals(Arrays.asList(0.0, 8.5, 102.0, 8.5), socket.elements);
    }

    public void testParsesAndRendersText() throws Exception {
        ViewManager manager = new ViewManager("2*x + 1/2 = y^2");
        manager.setFont("20px serif");
        manager.createView((InteractionSocket) null);
        // Summed, the width is 20 + 26 + 14 + 20 for the sum, 24 for the sign and 20 for the
        // power, which is 124. The height is the fraction's 44 plus 10.
        Surface canvas = manager.renderCanvas(null);
        // sum 20 + 26 + 14 with 20 for its brackets, sign 24, power 20; the fraction is 44 high
        assertEquals(124, width(canvas));
        assertEquals(54, height(canvas));
        try {
            // The parse error comes from the constructor itself, before any font or createView
            // call.
            new ViewManager("2 +");
            fail();
        } catch (ExpressionParserException e) {
            // expected
        }
    }

    public void testStartPositionPlacesTheViewAndRenderKeepsIt() throws Exception {
        ViewManager manager = new ViewManager("f(2) + x");
        manager.setFont("20px serif");
        manager.createView((InteractionSocket) null);
        // Setting the start position after createView moves the laid-out views: the sum starts at
        // x 100 on the baseline y 50.
        manager.setStartPosition(new Cursor(100.0, 50.0));
        AbstractMultiView sum = (AbstractMultiView) manager.getView();
        assertEquals(76.0, sum.getWidth());
        RecordingSurface surface = new RecordingSurface();
        // Two passes check that rendering does not move views: the second pass finds the same
        // positions and draws the same texts.
        for (int pass = 0; pass < 2; pass++) {
            sum.render(surface, null);
            View function = sum.getViews().get(0);
            View x = sum.getViews().get(1);
            assertEquals(100.0, function.getX());
            assertEquals(50.0, function.getY());
            assertTrue(function instanceof FunctionView);
            assertEquals(166.0, x.getX());
            assertEquals(50.0, x.getY());
        }
        assertEquals(Arrays.asList("f(", "2", ")", "x", "f(", "2", ")", "x"), surface.texts);
        // "f(" is two characters, 20 px, so "2" starts at 120 and ")" at 130. x at 166 is 66 past
        // the start, and with its own 10 that fills the sum's width of 76.
        assertEquals(Arrays.asList(100.0, 120.0, 130.0, 166.0, 100.0, 120.0, 130.0, 166.0), surface.xs);
    }
}
