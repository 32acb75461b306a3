package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.movie.view.CustomTextView;

/**
 * The views of one row of the movie music list.
 */
final class ViewHolder2 {
    final MovieMusicAdapter adapter;
    CustomTextView titleText;
    TextView descriptionText;
    ImageView playStatusIcon;
    ImageView statusBgIcon;
    ImageView shareIcon;
    LinearLayout descLayout;
    TextView positionText;
    View dividerLine;

    ViewHolder2(MovieMusicAdapter adapter) {
        this.adapter = adapter;
    }
}
