/*
 * Holds one request's url with its start and end times, plus a manager reference.
 */
package unnamed;

final class RequestTiming
{
  public String url;
  public long startTime;
  public long endTime;
  final AppLifecycleManager manager;

  RequestTiming(AppLifecycleManager manager)
  {
    this.manager = manager;
  }
}
