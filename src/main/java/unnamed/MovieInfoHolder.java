/*
 * Plain holder of the view references for one movie information row, so an adapter looks them up
 * once when inflating and reuses them when binding a recycled row.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.netease.movie.widget.IntroView;

import java.util.List;

final class MovieInfoHolder
{

    ImageView posterView;
    TextView titleView;
    IntroView introView;
    LinearLayout infoLayout;
    TableLayout infoTable;
    List<TableRow> tableRows;
    LinearLayout picLayout;
    ImageView picView;
    TextView picCountView;
    List<ImageView> imageViews;
    TextView subtitleView;
    ImageView leftImageView;
    ImageView rightImageView;
    TextView descView;
    TextView extraView;
    LinearLayout extraLayout;

    private MovieInfoHolder()
    {
    }

    /**
     * The byte argument is ignored; this constructor only lets other classes in the package create
     * an instance.
     */
    MovieInfoHolder(byte byte0)
    {
        this();
    }
}
