/*
 * Checks that FormattedMessage.toString gives the same text as String.format applied to the
 * class's pattern, with the definition and the variable map as the two arguments. The pattern is
 * fetched from the class's own private method by reflection.
 */
package app.text;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Method;
import java.util.Map;

import org.junit.jupiter.api.Test;

class FormattedMessageTest {

    @Test
    void toStringFormatsDefinitionAndVariables() throws Exception {
        Method decode = FormattedMessage.class.getDeclaredMethod("decodeConstant");
        // The method is private, so it must be made accessible; invoke gets null as the receiver,
        // which works only because the method is static.
        decode.setAccessible(true);
        String pattern = (String) decode.invoke(null);
        MessageCatalog.Definition definition = new MessageCatalog.Definition("greeting");
        Map<String, String> variables = Map.of("name", "Ann");

        String text = new FormattedMessage(definition, variables).toString();
        assertEquals(String.format(pattern, definition, variables), text);
        assertTrue(text.contains("greeting") && text.contains("Ann"));
    }
}
