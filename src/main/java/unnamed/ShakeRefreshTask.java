/*
 * Runnable that CinemaShakeSensorListener posts to call the fragment's onRefresh with a null
 * argument on the UI thread.
 */
package unnamed;

final class ShakeRefreshTask
  implements Runnable
{
  final CinemaShakeSensorListener listener;

  ShakeRefreshTask(CinemaShakeSensorListener listener)
  {
    this.listener = listener;
  }

  public final void run()
  {
    this.listener.fragment.onRefresh(null);
  }
}
