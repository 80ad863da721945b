/*
 * A two-bound node whose text is always "(,)". The closure type alone says which ends belong to
 * the interval; CLOSED_OPEN, for example, is closed on the left and open on the right.
 */
package pl.quadelio.expression.model.presentation;

import pl.quadelio.expression.model.Term;

/**
 * An interval between two bounds.
 */
public class IntervalTerm extends Term {

    private final IntervalClosureType closureType;
    private final Term first;
    private final Term second;

    public IntervalTerm(IntervalClosureType closureType, Term first, Term second) {
        super("(,)");
        this.closureType = closureType;
        this.first = first;
        this.second = second;
    }

    public IntervalClosureType getClosureType() {
        return closureType;
    }

    public Term getFirst() {
        return first;
    }

    public Term getSecond() {
        return second;
    }
}
