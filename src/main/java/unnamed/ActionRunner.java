/*
 * Runnable that flushes the owner of a timing report task when run.
 */
package unnamed;

final class ActionRunner
  implements Runnable
{
  final TimingReportTask task;

  ActionRunner(TimingReportTask task)
  {
    this.task = task;
  }

  public final void run()
  {
    this.task.owner.flush();
  }
}
