package pl.quadelio.expression.model.presentation;

/**
 * Which ends of an interval belong to it: OPEN_CLOSED is open on the left and closed on the right.
 */
public enum IntervalClosureType {
    OPEN,
    CLOSED,
    OPEN_CLOSED,
    CLOSED_OPEN
}
