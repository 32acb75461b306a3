package unnamed;

/**
 * One analysis event: name, parameters, extra data and its start and end times.
 */
public final class EventRecord {
    public String name;
    public String params;
    public String data;
    public long startTime;
    public long endTime;
}
