/*
 * Dialog button listener that plays the trailer of the movie item it was built with, passing the
 * item's mobile preview to the activity. The clicked button index is ignored, so every button
 * wired to it starts playback.
 */
package unnamed;

import android.content.DialogInterface;

import com.netease.movie.activities.TabMoviesActivity;
import com.netease.movie.document.MovieListItem;

public final class TabMoviesPreviewClickListener implements DialogInterface.OnClickListener {
  final TabMoviesActivity activity;
  final MovieListItem item;

  public TabMoviesPreviewClickListener(TabMoviesActivity activity, MovieListItem item) {
    this.activity = activity;
    this.item = item;
  }

  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    TabMoviesActivity.playTrailerFrom(activity, item.getMobilePreview());
  }
}
