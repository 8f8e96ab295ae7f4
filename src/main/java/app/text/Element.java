/*
 * Carries a comment's text together with the Filter that produced it and its marks; getType always
 * answers Comment, so is(Comment) holds for every instance.
 */
package app.text;

/**
 * A comment event: its text and the filter that produced it.
 */
public final class Element extends AbstractComponentBase {
    private final Filter filter;
    private final String value;

    public Element(Filter filter, String value, Mark startMark, Mark endMark) {
        super(startMark, endMark);
        this.filter = filter;
        this.value = value;
    }

    public Filter getFilter() {
        return filter;
    }

    public String getValue() {
        return value;
    }

    @Override
    public StructuralType getType() {
        return StructuralType.Comment;
    }
}
