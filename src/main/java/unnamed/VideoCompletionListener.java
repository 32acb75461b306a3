/*
 * When playback completes, posts a VideoFinishRunnable on the activity's handler to finish the
 * activity 1500 ms later rather than at once.
 */
package unnamed;

import android.media.MediaPlayer;

import com.netease.movie.activities.VideoActivity;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
  final VideoActivity activity;

  public VideoCompletionListener(VideoActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onCompletion(final MediaPlayer mediaPlayer) {
    VideoActivity.getHandler(activity).postDelayed(new VideoFinishRunnable(this), 1500);
  }
}
