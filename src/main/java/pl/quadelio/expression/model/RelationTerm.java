package pl.quadelio.expression.model;

/**
 * Two terms joined by a relation; the text is the relation as written: "=", "!=", "<", ">", "<="
 * or ">=".
 */
public class RelationTerm extends Term {

    private final Term leftTerm;
    private final Term rightTerm;

    public RelationTerm(String relation, Term leftTerm, Term rightTerm) {
        super(relation);
        this.leftTerm = leftTerm;
        this.rightTerm = rightTerm;
    }

    public Term getLeftTerm() {
        return leftTerm;
    }

    public Term getRightTerm() {
        return rightTerm;
    }
}
