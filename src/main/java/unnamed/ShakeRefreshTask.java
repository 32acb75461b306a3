package unnamed;

final class ShakeRefreshTask
  implements Runnable
{
  final ShakeSensorListener2 listener;

  ShakeRefreshTask(ShakeSensorListener2 paramShakeSensorListener2)
  {
    this.listener = paramShakeSensorListener2;
  }

  /**
   * Passes null because the refresh is not tied to a view.
   */
  public final void run()
  {
    this.listener.fragment.onRefresh(null);
  }
}
