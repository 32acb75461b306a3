/*
 * Holds the four views of one recommended-app row so RecommendAppAdapter.getView can reuse them
 * from the row's tag instead of looking them up again.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class AppViewHolder {
    final RecommendAppAdapter adapter;
    ImageView poster;
    TextView title;
    TextView description;
    TextView downloadHint;

    AppViewHolder(RecommendAppAdapter recommendAppAdapter) {
        this.adapter = recommendAppAdapter;
    }
}
