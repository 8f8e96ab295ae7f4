package app.text;

/**
 * A position in the input: the name of the source, a line and a column.
 */
public final class Mark {
    private final String name;
    private final int line;
    private final int column;

    public Mark(String name, int line, int column) {
        this.name = name;
        this.line = line;
        this.column = column;
    }

    @Override
    public String toString() {
        return "in " + name + ", line " + line + ", column " + column;
    }
}
