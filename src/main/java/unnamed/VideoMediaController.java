/*
 * Media controller that shows and hides the activity's title bar together with itself. The false
 * constructor flag leaves out the fast-forward and rewind buttons.
 */
package unnamed;

import android.content.Context;
import android.widget.MediaController;

import com.netease.movie.activities.VideoActivity;

/**
 * 特殊控制器
 */
public final class VideoMediaController extends MediaController {
  final VideoActivity activity;

  public VideoMediaController(VideoActivity activity, Context context) {
    super(context, false);
    this.activity = activity;
  }

  @Override
  public final void hide() {
    activity.hideTitleBar();
    super.hide();
  }

  @Override
  public final void show() {
    activity.showTitleBar();
    super.show();
  }
}
