package unnamed;

/**
 * One online parameter of the analysis config: name, value and refresh interval in hours.
 */
public final class ConfigParam {
    public String name;
    public String value;
    public int refresh;
}
