package pl.quadelio.expression.model.presentation;

/**
 * The relations a relation term may stand for, each with the text it is written as.
 */
public enum ExtendedRelationType {
    EQUAL("="),
    NOT_EQUAL("!="),
    GREATER_THAN(">"),
    GREATER_THAN_OR_EQUAL_TO(">="),
    LESS_THAN("<"),
    LESS_THAN_OR_EQUAL_TO("<="),
    IDENTICAL("\u2261"),
    EQUVALENT("~"),
    APPROXIMATELY_EQUAL("\u2248"),
    ISOMORPHIC("\u2245"),
    ORTHOGONAL("\u22A5"),
    PARALLEL("||");

    private final String text;

    private ExtendedRelationType(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * The type written as the given text, or null for a text that is no relation.
     */
    public static ExtendedRelationType string2type(String text) {
        for (ExtendedRelationType type : values()) {
            if (type.text.equals(text)) {
                return type;
            }
        }
        return null;
    }
}
