/*
 * Recursive descent: each level calls the next tighter level for its operands and loops while its
 * own operator follows. parseText resets the shared text and position fields, so a parser can be
 * reused for another string. peek skips spaces before every test and returns 0 at the end, which
 * ends every loop. After the top relation, any character still unread is an error, so "a b" fails
 * at the b.
 */
package pl.quadelio.expression.parser;

import java.util.ArrayList;
import java.util.List;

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

/**
 * Turns expression text such as "2*x + 1/2 = y^2" into a term tree. From the tightest to the
 * loosest: "^" (right to left), a leading "-", "/", "*" and ":", "+" and "-", then one relation
 * ("=", "!=", "<", ">", "<=", ">="). "( )" groups, "{ a, b }" is a set, "sqrt(a)" and
 * "root(a, n)" are roots and any other "f(a)" is a function.
 */
public class ExpressionParser {

    /**
     * Every parse method reads and advances this shared position past what it consumes.
     */
    private String text;
    private int position;

    public Term parseText(String expression) throws ExpressionParserException {
        text = expression;
        position = 0;
        Term term = parseRelation();
        skipSpaces();
        // Catches input left over after one whole relation: in "a = b = c" the second '=' is
        // reported as unexpected.
        if (position < text.length()) {
            throw error("unexpected '" + text.charAt(position) + "'");
        }
        return term;
    }

    private Term parseRelation() throws ExpressionParserException {
        Term left = parseSum();
        skipSpaces();
        String relation = null;
        // Two-character relations are tried first, so "<=" is not read as "<" followed by "=".
        for (String candidate : new String[] {"!=", "<=", ">=", "=", "<", ">"}) {
            if (text.startsWith(candidate, position)) {
                relation = candidate;
                break;
            }
        }
        if (relation == null) {
            return left;
        }
        position += relation.length();
        // The right side is a sum and not another relation, so a chain of relations is left over
        // and rejected by parseText.
        return new RelationTerm(relation, left, parseSum());
    }

    private Term parseSum() throws ExpressionParserException {
        List<Term> terms = new ArrayList<Term>();
        terms.add(parseProduct());
        while (peek() == '+' || peek() == '-') {
            // Here '-' is binary: the next product is negated and added. In "a - b - -c", b
            // becomes negative, and c is negated once by parseSigned and once here, so it ends up
            // positive: "+(a, -b, c)".
            boolean minus = text.charAt(position++) == '-';
            Term term = parseProduct();
            if (minus) {
                negate(term);
            }
            terms.add(term);
        }
        // A single operand is returned as it is, with no one-element sum around it.
        return terms.size() == 1 ? terms.get(0) : new SumTerm(terms);
    }

    /**
     * A run joined by '*' is one product, a run joined by ':' one division; where they mix, the
     * run so far becomes the first operand of the next.
     */
    private Term parseProduct() throws ExpressionParserException {
        List<Term> run = new ArrayList<Term>();
        run.add(parseFraction());
        // 0 means no '*' or ':' has been seen yet.
        char operator = 0;
        while (peek() == '*' || peek() == ':') {
            char next = text.charAt(position++);
            // When the operator changes, the run so far collapses into one term. For a*b:c*d, [a,
            // b] becomes a product, then that product and c become a division, and that division
            // and d become the final product.
            if (operator != 0 && next != operator) {
                Term before = join(operator, run);
                run = new ArrayList<Term>();
                run.add(before);
            }
            operator = next;
            run.add(parseFraction());
        }
        return operator == 0 ? run.get(0) : join(operator, run);
    }

    private Term join(char operator, List<Term> run) {
        return operator == '*' ? new ProductTerm(run) : new DivisionTerm(run);
    }

    private Term parseFraction() throws ExpressionParserException {
        Term term = parseSigned();
        // A loop rather than recursion, so fractions nest to the left.
        while (peek() == '/') {
            position++;
            term = new FractionTerm(term, parseSigned());
        }
        return term;
    }

    private Term parseSigned() throws ExpressionParserException {
        // Recursive, so each extra '-' flips the sign again. Because this sits above parsePower,
        // "-x^2" negates the whole power. An exponent cannot start with '-', so "x^-1" is
        // rejected.
        if (peek() == '-') {
            position++;
            return negate(parseSigned());
        }
        return parsePower();
    }

    private Term parsePower() throws ExpressionParserException {
        Term base = parsePrimary();
        if (peek() == '^') {
            position++;
            // Recursing into parsePower for the exponent makes '^' right-associative.
            return new ExponentiationTerm(base, parsePower());
        }
        return base;
    }

    private Term parsePrimary() throws ExpressionParserException {
        char c = peek();
        int start = position;
        if (Character.isDigit(c)) {
            skipDigits();
            // A fraction part is optional, but a '.' needs digits after it, so "1." throws. A
            // number cannot start with '.'.
            if (position < text.length() && text.charAt(position) == '.') {
                position++;
                if (position == text.length() || !Character.isDigit(text.charAt(position))) {
                    throw error("digits expected after '.'");
                }
                skipDigits();
            }
            return new NumberTerm(text.substring(start, position));
        }
        if (Character.isLetter(c)) {
            // A name is a letter followed by letters or digits, so "x2" is one variable.
            while (position < text.length() && Character.isLetterOrDigit(text.charAt(position))) {
                position++;
            }
            String name = text.substring(start, position);
            // peek skips spaces, so "f (x)" is still a call.
            if (peek() != '(') {
                return new VariableTerm(name);
            }
            position++;
            // Each argument can be a full relation, and parentheses reset precedence.
            Term param = parseRelation();
            if (name.equals("root")) {
                // root needs exactly two arguments, so "root(a)" fails at the missing ','.
                expect(',');
                Term degree = parseRelation();
                expect(')');
                return new RootTerm(param, degree);
            }
            expect(')');
            // sqrt becomes a root of degree "2". Any other name, known or not, becomes a function
            // of one argument.
            return name.equals("sqrt") ? new RootTerm(param, new NumberTerm("2")) : new FunctionTerm(name, param);
        }
        if (c == '(') {
            position++;
            Term term = parseRelation();
            expect(')');
            return term;
        }
        if (c == '{') {
            position++;
            List<Term> terms = new ArrayList<Term>();
            // At least one element is required, so "{}" fails when parsePrimary meets '}'.
            terms.add(parseRelation());
            while (peek() == ',') {
                position++;
                terms.add(parseRelation());
            }
            expect('}');
            return new SetTerm(terms);
        }
        // At the end of the text peek returns 0; reporting this case apart gives "operand
        // expected" for input such as "2 +".
        if (position == text.length()) {
            throw error("operand expected");
        }
        throw error("unexpected '" + c + "'");
    }

    private Term negate(Term term) {
        // The sign is toggled, not set, so a double minus cancels.
        term.setNegative(!term.isNegative());
        return term;
    }

    private void expect(char c) throws ExpressionParserException {
        if (peek() != c) {
            throw error("'" + c + "' expected");
        }
        position++;
    }

    /**
     * The next character after any spaces, or 0 at the end of the text.
     */
    private char peek() {
        skipSpaces();
        return position < text.length() ? text.charAt(position) : 0;
    }

    private void skipDigits() {
        while (position < text.length() && Character.isDigit(text.charAt(position))) {
            position++;
        }
    }

    private void skipSpaces() {
        // Only the space character is skipped. A tab or newline reaches parsePrimary and is
        // reported as unexpected.
        while (position < text.length() && text.charAt(position) == ' ') {
            position++;
        }
    }

    private ExpressionParserException error(String what) {
        // The position is the index where the error was found, counted after any skipped spaces.
        return new ExpressionParserException(what + " at position " + position + " of \"" + text + "\"");
    }
}
