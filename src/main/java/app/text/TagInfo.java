/*
 * Value holder for a tag string and six flags, all final and set once by the constructor, each
 * read back through a matching getter.
 */
package app.text;

public final class TagInfo {
    private final String tag;
    private final boolean plainImplicit;
    private final boolean quotedImplicit;
    private final boolean folded;
    private final boolean trailing;
    private final boolean multiline;
    private final boolean literal;
    public boolean getTrailing() {
        return trailing;
    }
    public boolean getMultiline() {
        return multiline;
    }
    public boolean getLiteral() {
        return literal;
    }
    /**
     * Flags come in the order plainImplicit, quotedImplicit, literal, folded, multiline, trailing,
     * which differs from the field order; swapping two positional booleans still compiles.
     */
    public TagInfo(final String tag, final boolean plainImplicit, final boolean quotedImplicit, final boolean literal, final boolean folded, final boolean multiline, final boolean trailing){
        this.tag = tag;
        this.plainImplicit = plainImplicit;
        this.quotedImplicit = quotedImplicit;
        this.literal = literal;
        this.folded = folded;
        this.multiline = multiline;
        this.trailing = trailing;
    }
    public boolean getFolded() {
        return folded;
    }
    public boolean getPlainImplicit() {
        return plainImplicit;
    }
    public boolean getQuotedImplicit() {
        return quotedImplicit;
    }
    public String getTag() {
        return tag;
    }
}
