/*
 * Once the media is prepared, hides the loading layout, shows the video view, and brings it to the
 * front so it draws above its sibling views.
 */
package unnamed;

import android.media.MediaPlayer;
import android.view.View;

import com.netease.movie.activities.VideoActivity;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
  final VideoActivity activity;

  public VideoPreparedListener(VideoActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onPrepared(final MediaPlayer mediaPlayer) {
    VideoActivity.getLoadingLayout(activity).setVisibility(View.GONE);
    VideoActivity.getVideoView(activity).setVisibility(View.VISIBLE);
    VideoActivity.getVideoView(activity).bringToFront();
  }
}
