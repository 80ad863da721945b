/*
 * Turns an expression term tree into a matching tree of views and renders it onto a canvas. A
 * manager is built either from a term or from text parsed by ExpressionParser.
 * createView(InteractionSocket) copies gap sizes from an optional socket, builds the whole view
 * tree through the recursive createView(Term), and applies the font, which setFont must have set
 * first. renderCanvas then sizes a new surface from the root view's rectangle, gives that surface
 * to the socket, and renders from a cursor placed at the bottom-left.
 */
package pl.quadelio.renderer.renderer;

import gwt.g2d.client.graphics.Surface;

import pl.quadelio.expression.model.DivisionTerm;
import pl.quadelio.expression.model.ExponentiationTerm;
import pl.quadelio.expression.model.FractionTerm;
import pl.quadelio.expression.model.FunctionTerm;
import pl.quadelio.expression.model.NumberTerm;
import pl.quadelio.expression.model.ProductTerm;
import pl.quadelio.expression.model.RelationTerm;
import pl.quadelio.expression.model.RootTerm;
import pl.quadelio.expression.model.SetTerm;
import pl.quadelio.expression.model.SumTerm;
import pl.quadelio.expression.model.Term;
import pl.quadelio.expression.model.VariableTerm;
import pl.quadelio.expression.model.presentation.AbsoluteTerm;
import pl.quadelio.expression.model.presentation.AtomTerm;
import pl.quadelio.expression.model.presentation.ConjugateTerm;
import pl.quadelio.expression.model.presentation.ExtendedRelationTerm;
import pl.quadelio.expression.model.presentation.FactorialTerm;
import pl.quadelio.expression.model.presentation.FactorofTerm;
import pl.quadelio.expression.model.presentation.FunctionMappingTerm;
import pl.quadelio.expression.model.presentation.GapTerm;
import pl.quadelio.expression.model.presentation.IntervalTerm;
import pl.quadelio.expression.model.presentation.StringTerm;
import pl.quadelio.expression.model.presentation.SubscriptTerm;
import pl.quadelio.expression.parser.ExpressionParser;
import pl.quadelio.expression.parser.ExpressionParserException;
import pl.quadelio.renderer.model.AbsoluteView;
import pl.quadelio.renderer.model.AtomView;
import pl.quadelio.renderer.model.ConjugateView;
import pl.quadelio.renderer.model.DivisionView;
import pl.quadelio.renderer.model.ExponentationView;
import pl.quadelio.renderer.model.FactorialView;
import pl.quadelio.renderer.model.FactorofView;
import pl.quadelio.renderer.model.FractionView;
import pl.quadelio.renderer.model.FunctionMappingView;
import pl.quadelio.renderer.model.FunctionView;
import pl.quadelio.renderer.model.GapView;
import pl.quadelio.renderer.model.IntervalView;
import pl.quadelio.renderer.model.NumberView;
import pl.quadelio.renderer.model.ProductView;
import pl.quadelio.renderer.model.RelationView;
import pl.quadelio.renderer.model.RootView;
import pl.quadelio.renderer.model.SetView;
import pl.quadelio.renderer.model.StringView;
import pl.quadelio.renderer.model.SubscriptView;
import pl.quadelio.renderer.model.SumView;
import pl.quadelio.renderer.model.VariableView;
import pl.quadelio.renderer.model.View;
import pl.quadelio.renderer.utils.Cursor;
import pl.quadelio.renderer.utils.InteractionSocket;
import pl.quadelio.renderer.utils.Rectangle;

/**
 * Parses expressions into terms and creates views to render those terms.
 */
public class ViewManager {

    /**
     * Root of the expression, fixed at construction.
     */
    private final Term term;
    /**
     * Root of the view tree, which stays null until createView(InteractionSocket) runs.
     * renderCanvas and setStartPosition dereference it, so that call must come first.
     */
    private View termView;
    /**
     * Only stored by setStartPosition; renderCanvas builds its own cursor and does not read it.
     */
    private Cursor startPosition;
    /**
     * Font string passed on to views and surfaces. TermWidgetFactory builds it as height then
     * name, for example "12px Times New Roman".
     */
    private String font;
    /**
     * Size given to every GapView. It stays 0 unless a socket supplied its text box size.
     */
    private int gapWidth;
    private int gapHeight;

    public ViewManager(Term term) {
        this.term = term;
    }

    public ViewManager(String expression) throws ExpressionParserException {
        ExpressionParser parser = new ExpressionParser();
        // A parse failure propagates as ExpressionParserException, and no manager is created.
        this.term = parser.parseText(expression);
    }

    /**
     * Creates View for given term, recursively building views for its
     * sub-terms.
     *
     * @param term
     * @return
     * @throws TermRendererException if the term type is not supported
     */
    public View createView(Term term) throws TermRendererException {
        View view = null;

        // The branches are tested in order, so the first matching type wins. Every compound case
        // builds its child views first and then copies the term's negative flag onto the new view;
        // the three leaf cases do not copy it.
        if (term instanceof GapTerm) {
            // Gaps use the text box size that createView(InteractionSocket) stored. Calling this
            // overload first leaves them 0 by 0.
            view = new GapView(gapWidth, gapHeight);
        } else if (term instanceof NumberTerm) {
            // Numbers and variables are leaves built from the term's toString.
            view = new NumberView(term.toString());
        } else if (term instanceof VariableTerm) {
            view = new VariableView(term.toString());
        } else if (term instanceof SumTerm) {
            view = new SumView();
            // Child views are added in the order the term lists its operands. The same pattern is
            // used for products, divisions, strings and sets.
            for (Term termElement : ((SumTerm) term).getTerms()) {
                ((SumView) view).addView(createView(termElement));
            }
            view.setNegative(term.isNegative());
        } else if (term instanceof RelationTerm || term instanceof ExtendedRelationTerm) {
            // Both relation kinds share one view, labelled with the term's text. The left side is
            // always added before the right side.
            view = new RelationView(term.getText());
            if (term instanceof RelationTerm) {
                ((RelationView) view).addView(createView(((RelationTerm) term).getLeftTerm()));
                ((RelationView) view).addView(createView(((RelationTerm) term).getRightTerm()));
            } else {
                ((RelationView) view).addView(createView(((ExtendedRelationTerm) term).getLeftTerm()));
                ((RelationView) view).addView(createView(((ExtendedRelationTerm) term).getRightTerm()));
            }
            view.setNegative(term.isNegative());
        } else if (term instanceof ProductTerm) {
            view = new ProductView();
            for (Term termElement : ((ProductTerm) term).getTerms()) {
                ((ProductView) view).addView(createView(termElement));
            }
            view.setNegative(term.isNegative());
        } else if (term instanceof DivisionTerm) {
            view = new DivisionView();
            for (Term termElement : ((DivisionTerm) term).getTerms()) {
                ((DivisionView) view).addView(createView(termElement));
            }
            view.setNegative(term.isNegative());
        } else if (term instanceof FractionTerm) {
            // Both children are built before the FractionView, because its constructor takes them.
            View numerator = createView(((FractionTerm) term).getNumerator());
            View denominator = createView(((FractionTerm) term).getDenominator());
            view = new FractionView(numerator, denominator);
            view.setNegative(term.isNegative());
        } else if (term instanceof RootTerm) {
            // The degree is built first, but RootView receives the base first and the degree
            // second.
            View degree = createView(((RootTerm) term).getDegree());
            View base = createView(((RootTerm) term).getBase());
            view = new RootView(base, degree);
            view.setNegative(term.isNegative());
        } else if (term instanceof ExponentiationTerm) {
            View exponent = createView(((ExponentiationTerm) term).getExponent());
            View base = createView(((ExponentiationTerm) term).getBase());
            view = new ExponentationView(base, exponent);
            view.setNegative(term.isNegative());
        } else if (term instanceof SubscriptTerm) {
            // The subscript part comes from getExponent and is passed as the second argument, in
            // the same way as for exponentiation.
            View exponent = createView(((SubscriptTerm) term).getExponent());
            View base = createView(((SubscriptTerm) term).getBase());
            view = new SubscriptView(base, exponent);
            view.setNegative(term.isNegative());
        } else if (term instanceof AtomTerm) {
            // AtomView receives the three children as base, subscript, superscript, which is not
            // the order in which they are built.
            View sub = createView(((AtomTerm) term).getSubscript());
            View sup = createView(((AtomTerm) term).getSuperscript());
            View base = createView(((AtomTerm) term).getBase());
            view = new AtomView(base, sub, sup);
            view.setNegative(term.isNegative());
        } else if (term instanceof IntervalTerm) {
            View first = createView(((IntervalTerm) term).getFirst());
            View second = createView(((IntervalTerm) term).getSecond());
            // The closure type is passed unchanged together with both endpoint views.
            view = new IntervalView(((IntervalTerm) term).getClosureType(), first, second);
            view.setNegative(term.isNegative());
        } else if (term instanceof FunctionTerm) {
            View param = createView(((FunctionTerm) term).getParam());
            // A function view gets the term's text and a single parameter view.
            view = new FunctionView(((FunctionTerm) term).getText(), param);
            view.setNegative(term.isNegative());
        } else if (term instanceof FactorialTerm) {
            View inner = createView(((FactorialTerm) term).getInnerTerm());
            view = new FactorialView(inner);
            view.setNegative(term.isNegative());
        } else if (term instanceof FactorofTerm) {
            View left = createView(((FactorofTerm) term).getLeftTerm());
            View right = createView(((FactorofTerm) term).getRightTerm());
            // The relation type is passed together with the left and right views.
            view = new FactorofView(((FactorofTerm) term).getRelationType(), left, right);
            view.setNegative(term.isNegative());
        } else if (term instanceof AbsoluteTerm) {
            View inner = createView(((AbsoluteTerm) term).getInnerTerm());
            view = new AbsoluteView(inner);
            view.setNegative(term.isNegative());
        } else if (term instanceof StringTerm) {
            // A string view carries the term's own text and also one child view for each contained
            // term.
            view = new StringView(term.getText());
            for (Term termElement : ((StringTerm) term).getTerms()) {
                ((StringView) view).addView(createView(termElement));
            }
            view.setNegative(term.isNegative());
        } else if (term instanceof FunctionMappingTerm) {
            // The three parts are built in order: function, from, to.
            View function = createView(((FunctionMappingTerm) term).getFunctionTerm());
            View from = createView(((FunctionMappingTerm) term).getFromTerm());
            View to = createView(((FunctionMappingTerm) term).getToTerm());
            view = new FunctionMappingView(function, from, to);
            view.setNegative(term.isNegative());
        } else if (term instanceof ConjugateTerm) {
            View inner = createView(((ConjugateTerm) term).getInnerTerm());
            view = new ConjugateView(inner);
            view.setNegative(term.isNegative());
        } else if (term instanceof SetTerm) {
            view = new SetView();
            for (Term termElement : ((SetTerm) term).getTerms()) {
                ((SetView) view).addView(createView(termElement));
            }
            view.setNegative(term.isNegative());
        } else {
            // Any other type ends here, and so does a null term, because every instanceof test
            // fails. The exception carries no message.
            throw new TermRendererException();
        }
        return view;
    }

    /**
     * @brief      Prepares to render using <code>InteractionSocket</code>.
     *
     * @param      socket  The socket
     *
     * @throws     TermRendererException
     */
    public void createView(InteractionSocket socket) throws TermRendererException {
        // With no socket, the gap sizes keep their previous values, which are 0 at first.
        if (socket != null) {
            gapWidth = socket.getTextBoxWidth();
            gapHeight = socket.getTextBoxHeight();
            // The socket's text box size is read before the box is removed, and both happen before
            // any view is built.
            socket.removeTextBox();
        }
        termView = createView(term);
        // The tree is built and stored even when no font is set. In that case termView exists but
        // has no font, and the call throws afterwards.
        if (font != null) {
            termView.setFont(font);
        } else {
            throw new TermRendererException();
        }
    }

    public String getFont() {
        return font;
    }

    public Cursor getStartPosition() {
        return startPosition;
    }

    /**
     * @brief      Renders term's view to <code>Canvas</code> using <code>InteractionSocket</code>.
     *
     * @param      socket  The socket
     *
     * @throws     TermRendererException
     */
    public Surface renderCanvas(InteractionSocket socket) throws TermRendererException {
        // This relies on createView(InteractionSocket) having set termView.
        Rectangle rectangle = termView.getRectangle();

        // The width is truncated to an int, and the height gets a 10-pixel margin. A 57.8 by 20.4
        // rectangle gives a 57 by 30 surface.
        Surface returnCanvas = new Surface(rectangle.getWidth().intValue(), (int) (rectangle.getHeight() + 10));

        if (socket != null) {
            // The socket receives the same surface and the same dimensions.
            socket.setCanvas(returnCanvas, rectangle.getWidth().intValue(), (int) (rectangle.getHeight() + 10));
        }

        if (font == null) {
            // With no font stored, the surface's default font is adopted through setFont, which
            // also pushes it into the view tree.
            setFont(returnCanvas.getFont());
        } else {
            returnCanvas.setFont(font);
        }

        // x starts at the left edge and y at the view height, so y acts as a baseline at the
        // bottom. The sign classes draw upward from it by subtracting fractions of the font
        // height.
        Cursor cursor = new Cursor(0.0, termView.getHeight());
        termView.setCursor(cursor);
        termView.render(returnCanvas, socket);
        return returnCanvas;
    }

    /**
     * @brief      Sets the font.
     *
     * @param      font  The font
     */
    public void setFont(String font) {
        // The font is stored first so that a later createView can apply it. An existing view tree
        // is updated at once.
        this.font = font;
        if (termView != null) {
            termView.setFont(font);
        }
    }

    /**
     * @brief      Sets the start position.
     *
     * @param      startPosition  The start position
     */
    public void setStartPosition(Cursor startPosition) {
        this.startPosition = startPosition;
        // The view gets a new Cursor built from the coordinates, not the caller's object. termView
        // must already exist.
        this.termView.setCursor(new Cursor(startPosition.getX(), startPosition.getY()));
    }

    /**
     * @brief      Gets the view.
     *
     * @return     The view.
     */
    public View getView() {
        // Returns null until createView(InteractionSocket) has run.
        return this.termView;
    }
}
