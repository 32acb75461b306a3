/*
 * Plain holder for the views of one movie row. SearchMovieListAdapter fills it when it inflates a
 * row and reads it back from the row's tag when the row is reused.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class MovieViewHolder {
    public ImageView posterView;
    public TextView nameView;
    public TextView highlightView;
    public TextView dateView;
    public TextView gradeView;
    public TextView gradeUnitView;
    public TextView wantSeeView;
    public TextView buyText;
    public ImageView typeIcon;
    public ImageView previewIcon;
    public LinearLayout buyLayout;
    public ImageView newTagView;
}
