/*
 * Parses strings and compares the resulting tree, printed by show in a prefix form made of each
 * node's toString and its children in brackets. The tests cover precedence and associativity,
 * mixed '*' and ':' runs, minus handling, calls and sets, the mapping of relation text to
 * ExtendedRelationType, and rejection of bad input.
 */
package pl.quadelio.expression.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import pl.quadelio.expression.model.AbstractMultiTerm;
import pl.quadelio.expression.model.ExponentiationTerm;
import pl.quadelio.expression.model.FractionTerm;
import pl.quadelio.expression.model.FunctionTerm;
import pl.quadelio.expression.model.RelationTerm;
import pl.quadelio.expression.model.RootTerm;
import pl.quadelio.expression.model.Term;
import pl.quadelio.expression.model.presentation.ExtendedRelationType;

public class ExpressionParserTest {

    /**
     * The tree as text: each term's toString, then its parts in brackets.
     */
    private static String show(Term term) {
        List<Term> parts = new ArrayList<Term>();
        // Children are listed in a fixed order for each node type. Numbers, variables and any
        // unlisted type print their text alone.
        if (term instanceof AbstractMultiTerm) {
            parts.addAll(((AbstractMultiTerm) term).getTerms());
        } else if (term instanceof FractionTerm) {
            parts.addAll(Arrays.asList(((FractionTerm) term).getNumerator(), ((FractionTerm) term).getDenominator()));
        } else if (term instanceof ExponentiationTerm) {
            parts.addAll(Arrays.asList(((ExponentiationTerm) term).getBase(), ((ExponentiationTerm) term).getExponent()));
        } else if (term instanceof RootTerm) {
            parts.addAll(Arrays.asList(((RootTerm) term).getBase(), ((RootTerm) term).getDegree()));
        } else if (term instanceof FunctionTerm) {
            parts.add(((FunctionTerm) term).getParam());
        } else if (term instanceof RelationTerm) {
            parts.addAll(Arrays.asList(((RelationTerm) term).getLeftTerm(), ((RelationTerm) term).getRightTerm()));
        }
        // toString adds the leading '-' of a negative node, which is how "-x" and "-+(a, b)"
        // appear.
        StringBuilder text = new StringBuilder(term.toString());
        for (int i = 0; i < parts.size(); i++) {
            text.append(i == 0 ? "(" : ", ").append(show(parts.get(i)));
        }
        // A node with no children gets no brackets.
        return parts.isEmpty() ? text.toString() : text.append(")").toString();
    }

    private static String parse(String text) throws ExpressionParserException {
        return show(new ExpressionParser().parseText(text));
    }

    @Test
    public void operatorsBindFromPowerToSum() throws Exception {
        // Power binds before '/', '/' before '*', and '*' before '+': b*c^2/d is one factor run of
        // b and (c^2)/d.
        assertEquals("+(a, *(b, /(^(c, 2), d)))", parse("a + b*c^2/d"));
        assertEquals("^(2, ^(3, 4))", parse("2^3^4"));
        assertEquals("/(/(a, b), c)", parse("a/b/c"));
        // Spaces inside and around the text are skipped, and "0.5" keeps its written form.
        assertEquals("*(+(a, b), 0.5)", parse(" ( a+b ) * 0.5 "));
    }

    @Test
    public void productAndDivisionRunsNestLeftToRight() throws Exception {
        assertEquals("*(a, b, c)", parse("a*b*c"));
        assertEquals(":(a, b, c)", parse("a:b:c"));
        assertEquals("*(:(*(a, b), c), d)", parse("a*b:c*d"));
    }

    @Test
    public void minusMakesTheFactorOrTermNegative() throws Exception {
        // The leading minus applies to the whole power, not to x alone.
        assertEquals("-^(x, 2)", parse("-x^2"));
        assertEquals("/(-a, b)", parse("-a/b"));
        assertEquals("+(a, -b, c)", parse("a - b - -c"));
        assertEquals("-+(a, b)", parse("-(a + b)"));
    }

    @Test
    public void callsAndSets() throws Exception {
        assertEquals("root(a, 2)", parse("sqrt(a)"));
        assertEquals("root(+(a, 1), n)", parse("root(a + 1, n)"));
        assertEquals("sin(x2)", parse("sin(x2)"));
        // A set's node text is ",", so the inner one-element set prints as ",(2)".
        assertEquals(",(1, -x, ,(2))", parse("{1, -x, {2}}"));
    }

    @Test
    public void relationTextMapsToItsType() throws Exception {
        String[] texts = {"=", "!=", "<", ">", "<=", ">="};
        ExtendedRelationType[] types = {ExtendedRelationType.EQUAL, ExtendedRelationType.NOT_EQUAL,
                ExtendedRelationType.LESS_THAN, ExtendedRelationType.GREATER_THAN,
                ExtendedRelationType.LESS_THAN_OR_EQUAL_TO, ExtendedRelationType.GREATER_THAN_OR_EQUAL_TO};
        for (int i = 0; i < texts.length; i++) {
            Term relation = new ExpressionParser().parseText("a " + texts[i] + " b + 1");
            assertEquals(texts[i] + "(a, +(b, 1))", show(relation));
            // Each relation the parser accepts is spelled the way ExtendedRelationType spells it,
            // so string2type finds it.
            assertEquals(types[i], ExtendedRelationType.string2type(relation.getText()));
        }
        assertEquals(ExtendedRelationType.PARALLEL, ExtendedRelationType.string2type("||"));
        assertNull(ExtendedRelationType.string2type("=>"));
    }

    @Test
    public void badTextIsRefused() {
        // Each string fails for its own reason: no operand, a missing ')', an unknown '#',
        // leftover text, a missing ',', an empty set, no digits after '.', a second relation, and
        // a minus after '^'.
        for (String text : new String[] {"", "2 +", "(a + b", "a # b", "a b", "root(a)", "{}", "1.", "a = b = c", "x^-1"}) {
            try {
                new ExpressionParser().parseText(text);
                fail("parsed: " + text);
            } catch (ExpressionParserException e) {
                if (text.equals("2 +")) {
                    // "2 +" is three characters long; after '+' the operand search reaches the
                    // end, at index 3.
                    assertEquals("operand expected at position 3 of \"2 +\"", e.getMessage());
                }
            }
        }
    }
}
