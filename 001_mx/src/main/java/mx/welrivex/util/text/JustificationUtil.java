package mx.welrivex.util.text;

/**
 * Fixed-width text for 32-column ticket printers.
 */
public final class JustificationUtil {

    public static final int LINE_WIDTH = 32;

    public static final String SEPARATOR = repeatStr("-", LINE_WIDTH);

    private JustificationUtil() {
    }

    /**
     * str repeated times times, e.g. ("-", 3) gives "---".
     */
    public static String repeatStr(String str, int times) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < times; i++) {
            sb.append(str);
        }
        return sb.toString();
    }

    /**
     * str padded with spaces on both sides to width; text longer than width is returned as is.
     */
    public static String centerStr(String str, int width) {
        if (str == null) {
            str = "";
        }
        if (str.length() >= width) {
            return str;
        }
        int left = (width - str.length()) / 2;
        int right = width - str.length() - left;
        return repeatStr(" ", left) + str + repeatStr(" ", right);
    }

    /**
     * Cuts str into pieces of at most size characters, e.g. ("abcde", 2) gives "ab", "cd", "e".
     */
    public static String[] splitEqually(String str, int size) {
        if (str == null) {
            return new String[0];
        }
        int count = (str.length() + size - 1) / size;
        String[] parts = new String[count];
        for (int i = 0; i < count; i++) {
            parts[i] = str.substring(i * size, Math.min(str.length(), (i + 1) * size));
        }
        return parts;
    }

    /**
     * start at the left and end at the right of one line, spaces between. When both don't fit,
     * they are joined by a single space.
     */
    public static String fillStartEnd(String start, String end) {
        int spaces = LINE_WIDTH - start.length() - end.length();
        return start + repeatStr(" ", Math.max(1, spaces)) + end;
    }
}
