/*
 * Runnable whose run does nothing; it only holds the listener that posted it.
 */
package unnamed;

final class SelectSeatNoopRunnable implements Runnable {
   final SelectSeatDelayedClickListener parent;

   SelectSeatNoopRunnable(SelectSeatDelayedClickListener parent) {
      this.parent = parent;
   }

   @Override
   public final void run() {
   }
}
