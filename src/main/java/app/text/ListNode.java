package app.text;

import org.json.JSONArray;
import org.json.JSONTokener;

/**
 * A JSON array read from text; {@code toList()} gives its items.
 */
public class ListNode extends JSONArray {
    /**
     * Reads one array from the tokener's current position.
     */
    public ListNode(JSONTokener tokener) {
        super(tokener);
    }
}
