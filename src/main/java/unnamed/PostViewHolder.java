package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.netease.movie.widget.IntroView;

import java.util.ArrayList;

/** The views of one post row of the movie detail's comment list. */
final class PostViewHolder {
    ImageView avatar;
    TextView nickname;
    IntroView textContent;
    LinearLayout mediaContent;
    TableLayout imageTable;
    LinearLayout sharePage;
    ImageView sharePageIcon;
    TextView sharePageText;
    TextView createTime;
    ImageView shareButton;
    ImageView likeIcon;
    TextView likeCount;
    TextView commentCount;
    LinearLayout intervalGroup;
    ArrayList<ImageView> imageViews;
    ArrayList<TableRow> imageRows;

    PostViewHolder(byte unused) {
    }
}
