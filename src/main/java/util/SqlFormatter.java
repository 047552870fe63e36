package util;

/** Builds SQL text from a prefix and two parts. */
public final class SqlFormatter {
    public static String build(StringBuilder prefix, String first, String second) {
        prefix.append(first);
        prefix.append(second);
        return prefix.toString();
    }
}
