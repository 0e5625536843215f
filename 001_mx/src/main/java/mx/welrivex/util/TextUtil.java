/*
 * Static text helper; the private constructor blocks instances.
 */
package mx.welrivex.util;

public class TextUtil {

    private TextUtil() {
    }

    public static String replaceSpacesWithUnderscores(String text) {
        if (text == null) {
            return "";
        }

        // Each whitespace run becomes one underscore, so "a  b" gives "a_b".
        return text.replaceAll("\\s+", "_");
    }

}
