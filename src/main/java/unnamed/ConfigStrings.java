/*
 * Three static string slots shared across the process, all null until assigned.
 */
package unnamed;

public final class ConfigStrings {
    public static String firstValue;
    public static String secondValue;
    public static String thirdValue;
}
