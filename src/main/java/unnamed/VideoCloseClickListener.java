/*
 * Close-button listener that delegates to the video activity's closeActivity.
 */
package unnamed;

import android.view.View;

import com.netease.movie.activities.VideoActivity;

public final class VideoCloseClickListener implements View.OnClickListener {
  final VideoActivity activity;

  public VideoCloseClickListener(VideoActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View view) {
    activity.closeActivity();
  }
}
