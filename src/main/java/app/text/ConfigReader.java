package app.text;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * A JSON object read from text; {@code toMap()} gives its entries.
 */
public class ConfigReader extends JSONObject {
    /**
     * Reads one object from the tokener's current position.
     */
    public ConfigReader(JSONTokener tokener) {
        super(tokener);
    }
}
