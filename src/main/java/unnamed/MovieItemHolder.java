/*
 * Plain container for one movie row's views. MovieListAdapter.getChildView fills it by
 * findViewById when it inflates a row and stores it as the row's tag for reuse.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class MovieItemHolder {
    public TextView buyText;
    public TextView dateText;
    public LinearLayout buyLayout;
    public ImageView leftImage;
    public ImageView typeLabelIcon;
    public TextView nameText;
    public ImageView newMovieIcon;
    public ImageView previewIcon;
    public TextView highlightText;
    public TextView gradeUnitText;
    public TextView wantSeeText;
    public TextView gradeText;
}
