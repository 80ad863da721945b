/*
 * Exercises the renderer's layout in a GWT browser test by building views from parsed text or
 * hand-made terms through a ViewManager at a fixed font and start point. It then checks widths,
 * heights and child positions, and records every drawn text through a RecordingSurface. Each
 * layout sets the font before createView and the start position after it. negative() marks a term
 * negative before laying it out, and part() reaches into multi-part views by index.
 */
package pl.quadelio.renderer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.gwt.junit.client.GWTTestCase;

import pl.quadelio.expression.model.NumberTerm;
import pl.quadelio.expression.model.RelationTerm;
import pl.quadelio.expression.model.SetTerm;
import pl.quadelio.expression.model.SumTerm;
import pl.quadelio.expression.model.Term;
import pl.quadelio.expression.model.VariableTerm;
import pl.quadelio.expression.model.presentation.AbsoluteTerm;
import pl.quadelio.expression.model.presentation.AtomTerm;
import pl.quadelio.expression.model.presentation.FactorialTerm;
import pl.quadelio.expression.model.presentation.FactorofTerm;
import pl.quadelio.expression.model.presentation.IntervalClosureType;
import pl.quadelio.expression.model.presentation.IntervalTerm;
import pl.quadelio.expression.model.presentation.StringTerm;
import pl.quadelio.expression.model.presentation.SubscriptTerm;
import pl.quadelio.expression.parser.ExpressionParser;
import pl.quadelio.renderer.model.AbstractMultiView;
import pl.quadelio.renderer.model.AtomView;
import pl.quadelio.renderer.model.ExponentationView;
import pl.quadelio.renderer.model.FractionView;
import pl.quadelio.renderer.model.IntervalView;
import pl.quadelio.renderer.model.RootView;
import pl.quadelio.renderer.model.SubscriptView;
import pl.quadelio.renderer.model.View;
import pl.quadelio.renderer.renderer.ViewManager;
import pl.quadelio.renderer.utils.Cursor;
import pl.quadelio.renderer.utils.InteractionSocket;

/**
 * Layout rules at 20px, laid out from (0, 100). HtmlUnit measures every character 10 px wide; at
 * 20px a plus is 26 wide, a product or division dot 9.5, a relation sign 24 and the minus of a
 * compound view 20, of a number or variable 8.
 */
public class GwtTestLayout extends GWTTestCase {

    @Override
    public String getModuleName() {
        // GWTTestCase compiles the test inside this GWT module, so the name must match a module
        // descriptor on the classpath.
        return "pl.quadelio.Renderer";
    }

    /**
     * The font is set before createView so that every measurement is taken at 20px, and the start
     * cursor is given once the view exists, so that each position is absolute from (0, 100).
     */
    private static View layout(Term term) throws Exception {
        ViewManager manager = new ViewManager(term);
        manager.setFont("20px serif");
        manager.createView((InteractionSocket) null);
        manager.setStartPosition(new Cursor(0.0, 100.0));
        return manager.getView();
    }

    private static View layout(String text) throws Exception {
        return layout(new ExpressionParser().parseText(text));
    }

    /**
     * Changes the caller's term in place, so a term passed here stays negative afterwards.
     */
    private static View negative(Term term) throws Exception {
        term.setNegative(true);
        return layout(term);
    }

    /**
     * A fresh surface per call keeps texts, xs and rectangleXs limited to this one view's drawing.
     */
    private static RecordingSurface draw(View view) throws Exception {
        RecordingSurface surface = new RecordingSurface();
        view.render(surface, null);
        return surface;
    }

    /**
     * Throws ClassCastException if the view has no child list, so index only into sums, products,
     * relations and sets.
     */
    private static View part(View view, int index) {
        return ((AbstractMultiView) view).getViews().get(index);
    }

    /**
     * Positions come from sums of fractional widths such as 9.5 and 1.4, hence the tolerance.
     */
    private static void assertAt(double x, double y, View view) {
        assertEquals(x, view.getX(), 1e-9);
        assertEquals(y, view.getY(), 1e-9);
    }

    public void testSumsBracketNestedSumsAndSkipThePlusBeforeANegativeTerm() throws Exception {
        View nested = layout("a + (b + c)");
        // a 10, plus 26, bracket 10, b 10, plus 26, c 10, bracket 10 add up to 102, and the inner
        // b sits at 10 + 26 + 10 = 46; the plus signs are not drawn as text.
        assertEquals(102.0, nested.getWidth());
        assertAt(46, 100, part(part(nested, 1), 0));
        assertEquals(Arrays.asList("a", "(", "b", "c", ")"), draw(nested).texts);

        View negative = layout("a - (b + c)");
        // a 10 + compound minus 20 + (b + c) bracketed 66 = 96; the bracketed sum starts at 10,
        // right after a, and b starts at 10 + 20 + 10.
        assertEquals(96.0, negative.getWidth());
        assertAt(10, 100, part(negative, 1));
        assertAt(40, 100, part(part(negative, 1), 0));
    }

    public void testProductsAndDivisionsPlaceTheirSigns() throws Exception {
        View product = layout("2*x*3");
        // No dot is placed between 2 and x, so 2, x, dot, 3 take 10 + 10 + 9.5 + 10, and 3 starts
        // at 29.5.
        assertEquals(39.5, product.getWidth());
        assertAt(10, 100, part(product, 1));
        assertAt(29.5, 100, part(product, 2));
        assertEquals(85.5, layout("2*(a + b)").getWidth());
        // a 10 + dot 9.5 + b 10.
        assertEquals(29.5, layout("a:b").getWidth());
    }

    public void testRelationsDrawTheirSignBeforeEveryOperand() throws Exception {
        View relation = layout("x <= -1");
        // x 10, relation 24, number minus 8, 1 10; the minus is not drawn as text.
        assertEquals(52.0, relation.getWidth());
        assertEquals(Arrays.asList("x", "\u2264", "1"), draw(relation).texts);

        View view = negative(new RelationTerm("!=", new VariableTerm("x"), new NumberTerm("1")));
        // The minus 20 and the brackets wrap the whole relation: 20 + 10 + 10 + 24 + 10 + 10, so x
        // starts at 30.
        assertEquals(84.0, view.getWidth());
        assertAt(30, 100, part(view, 0));
        assertEquals(Arrays.asList("(", "x", "\u2260", "1", ")"), draw(view).texts);

        RecordingSurface sum = draw(layout("x + 1 = 2"));
        assertEquals(Arrays.asList("(", "x", "1", ")", "=", "2"), sum.texts);
        // The bracketed sum ends at 66, the 10-wide sign is centred in its 24 at 66 + 7 = 73, and
        // 2 starts at 66 + 24 = 90.
        assertEquals(Arrays.asList(0.0, 10.0, 46.0, 56.0, 73.0, 90.0), sum.xs);
    }

    public void testScriptsAndDegreesAreSmallerAndOffset() throws Exception {
        ExponentationView power = (ExponentationView) layout("x^2");
        assertEquals(26.0, power.getHeight());
        // Scripts take 0.8 of the font, raised to y 90 after the 10-wide base.
        assertEquals(16.0, power.getExponent().getFontHeight());
        assertAt(10, 90, power.getExponent());

        SubscriptView subscript = (SubscriptView) layout(new SubscriptTerm(new VariableTerm("a"), new VariableTerm("n")));
        assertEquals(22.0, subscript.getHeight());
        assertAt(10, 106, subscript.getExponent());

        AtomView atom = (AtomView) layout(new AtomTerm(new VariableTerm("C"), new NumberTerm("6"), new NumberTerm("14")));
        assertEquals(30.0, atom.getWidth());
        // C 10 plus the 20-wide "14" gives 30, with the subscript lowered to y 106 and the
        // superscript raised to y 90.
        assertEquals(32.0, atom.getHeight());
        assertAt(10, 106, atom.getSubscript());
        assertAt(10, 90, atom.getSuperscript());

        RootView root = (RootView) layout("root(8, 3)");
        assertEquals(54.0, root.getWidth());
        assertEquals(32.0, root.getHeight());
        assertEquals(16.0, root.getDegree().getFontHeight());
        assertAt(0, 88, root.getDegree());
        // The degree is drawn in the 16px script font at (0, 88), and the base starts 36 in.
        assertAt(36, 100, root.getBase());

        ViewManager small = new ViewManager("x^2");
        small.setFont("8px serif");
        small.createView((InteractionSocket) null);
        // At 8px the exponent keeps the font height of 8 rather than 0.8 of it.
        assertEquals(8.0, ((ExponentationView) small.getView()).getExponent().getFontHeight());
    }

    public void testFractionsCentreTheirPartsAndSitOnTheBaseline() throws Exception {
        FractionView fraction = (FractionView) layout("1/xy");
        assertEquals(24.0, fraction.getWidth());
        assertEquals(44.0, fraction.getHeight());
        // The width is the 20-wide xy plus 2 on each side, so the denominator starts at 2 and the
        // 10-wide 1 is centred at (24 - 10) / 2 = 7.
        assertAt(7, 76, fraction.getNumerator());
        assertAt(2, 100, fraction.getDenominator());

        View sum = layout("1 + 1/2");
        assertEquals(44.0, sum.getHeight());
        // The fraction's height lowers the sum's baseline, so the plain 1 sits at y 88, while the
        // fraction starts at 10 + 26 = 36 with y 100.
        assertAt(0, 88, part(sum, 0));
        assertAt(36, 100, part(sum, 1));
    }

    public void testIntervalBracketsFollowTheClosureType() throws Exception {
        String[][] brackets = {{"(", ")"}, {"<", ">"}, {"(", ">"}, {"<", ")"}};
        IntervalClosureType[] types = {IntervalClosureType.OPEN, IntervalClosureType.CLOSED,
                IntervalClosureType.OPEN_CLOSED, IntervalClosureType.CLOSED_OPEN};
        for (int i = 0; i < types.length; i++) {
            IntervalView interval = (IntervalView) layout(new IntervalTerm(types[i], new NumberTerm("0"), new NumberTerm("1")));
            // Brackets, 0, comma and 1 are 10 each, with 1.4 gaps after the opening bracket, the
            // comma and the 1, so the second bound starts at 32.8.
            assertEquals(54.2, interval.getWidth(), 1e-9);
            assertAt(32.8, 100, interval.getSecond());
            List<String> texts = draw(interval).texts;
            // The closure type picks each bracket independently: an open end draws a parenthesis
            // and a closed end an angle bracket.
            assertEquals(Arrays.asList(brackets[i][0], "0", ",", "1", brackets[i][1]), texts);
        }
    }

    public void testFunctionsAndFactorialsBracketAllButPlainVariables() throws Exception {
        View sine = layout("sin(x)");
        // name 30, x 10 and the gap after the name, 0.07 of the font height
        assertEquals(41.4, sine.getWidth(), 1e-9);
        assertEquals(Arrays.asList("sin", "x"), draw(sine).texts);
        // A non-variable argument is bracketed, with the opening bracket drawn as part of the name
        // text.
        assertEquals(Arrays.asList("sin(", "2", ")"), draw(layout("sin(2)")).texts);
        assertEquals(Arrays.asList("sin(", "x", ")"), draw(layout("sin(-x)")).texts);

        RecordingSurface negative = draw(layout("-f(2)"));
        assertEquals(Arrays.asList("f(", "2", ")"), negative.texts);
        // The compound minus takes 20, "f(" is 20 wide, and the closing bracket follows 2 at 50.
        assertEquals(Arrays.asList(20.0, 40.0, 50.0), negative.xs);

        View factorial = layout(new FactorialTerm(new VariableTerm("n")));
        assertEquals(20.0, factorial.getWidth());
        assertEquals(Arrays.asList("n", "!"), draw(factorial).texts);
        View bracketed = layout(new FactorialTerm(new SumTerm(Arrays.<Term>asList(new VariableTerm("n"), new NumberTerm("1")))));
        assertEquals(76.0, bracketed.getWidth());
        // The closing bracket and the factorial sign are drawn as one text, so ( 10 + n 10 + plus
        // 26 + 1 10 + ")!" 20 = 76.
        assertEquals(Arrays.asList("(", "n", "1", ")!"), draw(bracketed).texts);
    }

    public void testSetsAreBracedAndCommaSeparated() throws Exception {
        View set = layout("{1, 2}");
        // Brace 10 + 1 10 + ", " 20 + 2 10 + brace 10 = 60, and 2 starts at 40.
        assertEquals(60.0, set.getWidth());
        assertAt(40, 100, part(set, 1));
        assertEquals(Arrays.asList("{", "1", ", ", "2", "}"), draw(set).texts);

        View empty = layout(new SetTerm(new ArrayList<Term>()));
        assertEquals(20.0, empty.getHeight());
        // An empty set still has the height of the font, with the closing brace right after the
        // opening one.
        assertEquals(Arrays.asList(0.0, 10.0), draw(empty).xs);

        // A fraction lowers the set's baseline, and the other children sit on it.
        View withFraction = layout("{x, 1/2}");
        assertEquals(12.0, withFraction.getBaselineOffset());
        assertAt(10, 88, part(withFraction, 0));
    }

    public void testNegativeViewsDrawTheirContentAfterTheMinus() throws Exception {
        View interval = negative(new IntervalTerm(IntervalClosureType.OPEN, new NumberTerm("0"), new NumberTerm("1")));
        assertEquals(74.2, interval.getWidth(), 1e-9);
        List<Double> xs = draw(interval).xs;
        // Every x is 20 more than in the plain interval, whose 1.4 gaps make the last value
        // inexact, so it is checked apart with a tolerance.
        assertEquals(Arrays.asList(20.0, 31.4, 41.4, 52.8), xs.subList(0, 4));
        assertEquals(64.2, xs.get(4), 1e-9);

        assertEquals(Arrays.asList(20.0, 30.0, 40.0), draw(negative(new AbsoluteTerm(new VariableTerm("x")))).xs);
        // After the minus come the opening bracket at 30, then n, 1 at 66, and ")!" at 76.
        assertEquals(Arrays.asList(20.0, 30.0, 66.0, 76.0), draw(negative(new FactorialTerm(
                new SumTerm(Arrays.<Term>asList(new VariableTerm("n"), new NumberTerm("1")))))).xs);

        View string = negative(new StringTerm("abc", new ArrayList<Term>()));
        assertEquals(70.0, string.getWidth());
        RecordingSurface text = draw(string);
        assertEquals(Arrays.asList("(", "abc", ")"), text.texts);
        // The string is bracketed after the minus: 20 + 10 + 30 + 10 = 70.
        assertEquals(Arrays.asList(20.0, 30.0, 60.0), text.xs);

        // the minus bar, then the divisibility bar after the left operand
        RecordingSurface factorof = draw(negative(new FactorofTerm(FactorofTerm.RelationType.FACTOR_OF,
                new NumberTerm("3"), new NumberTerm("9"))));
        assertEquals(Arrays.asList(20.0, 45.0), factorof.xs);
        // The texts 3 and 9 are drawn at 20 and 45, with the bars starting at 7 and at 37, between
        // them.
        assertEquals(Arrays.asList(7.0, 37.0), factorof.rectangleXs);
    }

    public void testASmallerFontLaysOutAsABuiltView() throws Exception {
        for (String text : new String[] {"2*1/2", "6:(1/2)", "{x, 1/2}"}) {
            ViewManager built = new ViewManager(text);
            built.setFont("12px serif");
            // Each text holds a fraction, whose height moves the baseline.
            built.createView((InteractionSocket) null);
            ViewManager shrunk = new ViewManager(text);
            shrunk.setFont("30px serif");
            shrunk.createView((InteractionSocket) null);
            // Changing the font of a view built at 30px must lay it out again, giving the same
            // baseline offset and height as a view built at 12px from the start.
            shrunk.setFont("12px serif");
            assertEquals(text, built.getView().getBaselineOffset(), shrunk.getView().getBaselineOffset());
            assertEquals(text, built.getView().getHeight(), shrunk.getView().getHeight());
        }
    }
}
