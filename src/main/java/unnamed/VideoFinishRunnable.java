/*
 * Finishes the video activity; VideoCompletionListener posts it with a 1500 ms delay.
 */
package unnamed;

final class VideoFinishRunnable implements Runnable {
  final VideoCompletionListener outer;

  VideoFinishRunnable(VideoCompletionListener outer) {
    super();
    this.outer = outer;
  }

  @Override
  public void run() {
    outer.activity.finish();
  }
}
