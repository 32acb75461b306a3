/*
 * Backs a list of movie search results with its own item list, refilled from an array, and builds
 * or reuses one row view per item. Each row's views are looked up once and kept in a
 * MovieViewHolder tag, then set again on every bind, because a recycled row keeps what an earlier
 * item left. One outside click listener goes on the row, poster, preview icon and buy button, each
 * tagged with the item so the listener knows which movie was hit. Available movies show grade and
 * buy text; others show a relative release date and a want-to-see count.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.document.MovieListItem;
import com.netease.movie.document.TypefaceUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public final class SearchMovieListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Font for the grade text. It stays null if loading fails in the constructor, and then grades
     * keep the layout's font.
     */
    private Typeface typeface;

    private boolean showPreview = false;
    private ArrayList<MovieListItem> movies;
    private View.OnClickListener itemClickListener;

    /**
     * Clock drawn left of a release date: this one for dates starting with 本 or 下, the grey one
     * for all other dates.
     */
    private Drawable clockIcon;
    private Drawable clockGreyIcon;
    /**
     * Date colors read from the first row ever inflated, before any bind changed them; available
     * rows restore them, because a recycled row may still carry an upcoming-release color.
     */
    private ColorStateList dateTextColors;

    public SearchMovieListAdapter(Context context) {
        this.context = context;
        this.clockGreyIcon = context.getResources().getDrawable(R.drawable.icon_clock_list_grey);
        this.clockIcon = context.getResources().getDrawable(R.drawable.icon_clock);
        this.movies = new ArrayList<MovieListItem>();

        // A RuntimeException from the font load is swallowed, so a missing font only leaves
        // typeface null.
        try {
            typeface = TypefaceUtils.getFont(this.context, "verdana.ttf");
        } catch (RuntimeException ex) {
            //字体文件不存在: "verdana.ttf"
        }
    }

    /**
     * Returns the live backing list, not a copy, so changes made through it show at the next
     * getCount and getView.
     */
    public ArrayList<MovieListItem> getMovies() {
        return movies;
    }

    /**
     * Clears first, so a null or empty array leaves the list empty. It does not notify observers
     * itself.
     */
    public void setMovies(MovieListItem[] movies) {
        this.movies.clear();

        if (movies != null && movies.length > 0) {
            for (final MovieListItem movie : movies) {
                this.movies.add(movie);
            }
        }
    }

    @Override
    public int getCount() {
        return movies.size();
    }

    @Override
    public Object getItem(final int position) {
        // An out-of-range position gives null instead of throwing; getView depends on this for its
        // early return.
        if (position >= 0 && position < movies.size()) {
            return movies.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        MovieViewHolder holder;

        // Only a new row is inflated and searched for its views; a recycled row brings its holder
        // back from the plain tag.
        if (convertView == null) {
            holder = new MovieViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.adapter_movie_list_v7, parent, false);
            holder.posterView = (ImageView) convertView.findViewById(R.id.movie_list_left_img);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.icon_type_label);
            holder.previewIcon = (ImageView) convertView.findViewById(R.id.icon_preplay);
            holder.nameView = (TextView) convertView.findViewById(R.id.movie_list_name);
            holder.buyLayout = (LinearLayout) convertView.findViewById(R.id.movie_buy);
            holder.buyText = (TextView) convertView.findViewById(R.id.movie_buy_text);
            holder.gradeUnitView = (TextView) convertView.findViewById(R.id.text_grade2);
            holder.highlightView = (TextView) convertView.findViewById(R.id.movie_list_highlight);
            holder.dateView = (TextView) convertView.findViewById(R.id.movie_list_date);
            if (dateTextColors == null) {
                dateTextColors = holder.dateView.getTextColors();
            }
            holder.gradeView = (TextView) convertView.findViewById(R.id.text_grade);
            holder.newTagView = (ImageView) convertView.findViewById(R.id.tv_new_movie);
            holder.wantSeeView = (TextView) convertView.findViewById(R.id.text_wantsee);
            convertView.setTag(holder);
            // 设置特殊字体
            if (typeface != null) {
                TypefaceUtils.setFont(holder.gradeView, typeface);
            }
        } else {
            holder = (MovieViewHolder) convertView.getTag();
        }

        final MovieListItem item = (MovieListItem) this.getItem(position);
        // The item is stored under the layout id key, separate from the holder tag, so the row's
        // click listener can read the movie from the row itself.
        convertView.setTag(R.layout.adapter_movie_list_v7, item);
        convertView.setOnClickListener(this.itemClickListener);

        // A null item returns the row with only its listener set, so a recycled row still shows
        // its earlier content.
        if (item == null) {
            return convertView;
        }

        holder.nameView.setText(StringUtils.formatText(item.getName()));
        holder.highlightView.setText(item.getHighlight());

        //隐藏 类型标签
        holder.typeIcon.setVisibility(View.GONE);


        // A non-empty preview value shows the preview icon and, when a listener is set, makes
        // poster and icon clickable with the item as tag. Otherwise both listeners and tags are
        // cleared, so a recycled row cannot open an earlier movie's preview.
        if (item.getMobilePreview() != null && !"".equals(item.getMobilePreview())) {
            holder.previewIcon.setVisibility(View.VISIBLE);
            if (this.itemClickListener != null) {
                holder.posterView.setOnClickListener(this.itemClickListener);
                holder.posterView.setTag(item);

                holder.previewIcon.setOnClickListener(this.itemClickListener);
                holder.previewIcon.setTag(item);
            }
        } else {
            holder.previewIcon.setOnClickListener(null);
            holder.posterView.setOnClickListener(null);
            holder.previewIcon.setVisibility(View.INVISIBLE);
            holder.posterView.setTag(null);
            holder.previewIcon.setTag(null);
        }

        // 是否显示新片提示
        holder.newTagView.setVisibility(View.VISIBLE);
        // The new flag wins over the sale flag; an item with both set to "1" gets the new badge,
        // and one with neither hides the badge.
        if ("1".equals(item.getIsNew())) {
            // 新上
            holder.newTagView.setBackgroundResource(R.drawable.cinema_item_new_movie);
        } else if ("1".equals(item.getIsSale())) {
            // 即将上映
            holder.newTagView.setBackgroundResource(R.drawable.cinema_item_upcoming_movie);
        } else {
            holder.newTagView.setVisibility(View.GONE);
        }

        // Available movies show screenings by default, with the clock removed and the saved colors
        // restored, because a recycled row may carry upcoming-release styling.
        if (item.isAvailable()) {
            holder.buyLayout.setVisibility(View.VISIBLE);
            holder.dateView.setVisibility(View.VISIBLE);
            holder.dateView.setText(item.getScreenings());
            holder.dateView.setCompoundDrawables(null, null, null, null);
            holder.dateView.setTextColor(dateTextColors);
            if (!StringUtils.isEmpty(item.getGrade())) {
                // A grade such as "8.5" splits into "8" and "5" and shows as 8.<small>5</small>,
                // with the decimal smaller. Any split that does not give exactly two parts shows
                // the grade unchanged.
                String[] grades = item.getGrade().split("\\.");
                if (grades != null && grades.length == 2) {
                    holder.gradeView.setText(Html.fromHtml("<font>" + grades[0] + ".<small>" + grades[1]
                            + "</small></font>"));
                } else {
                    holder.gradeView.setText(item.getGrade());
                }
            } else {
                holder.gradeView.setText(item.getGrade());
            }

            holder.gradeUnitView.setText("分");
            holder.gradeView.setVisibility(View.VISIBLE);
            holder.gradeUnitView.setVisibility(View.VISIBLE);
            holder.wantSeeView.setVisibility(View.GONE);

            // Availability in the current city ("true" or "1") is checked first, then schedule
            // support; the button is enabled in all three cases, and only its text differs.
            if ("true".equals(item.getIsAvailableInCurrentCity()) || "1".equals(item.getIsAvailableInCurrentCity())) {
                holder.buyText.setText("选座购票");
                holder.buyLayout.setEnabled(true);

            } else if ("1".equals(item.getIsScheduleSupport())) {
                holder.buyText.setText("查看排期");
                holder.buyLayout.setEnabled(true);
            } else {
                holder.buyText.setText("查看影讯");
                holder.buyLayout.setEnabled(true);
            }

            if (this.itemClickListener != null) {
                holder.buyLayout.setOnClickListener(itemClickListener);
                holder.buyLayout.setTag(item);
            }

            // Status "2" swaps the screenings for the raw release date; the sale block below may
            // replace it again.
            if ("2".equals(item.getOnShowStatus())) {
                holder.dateView.setText(item.getReleaseDate());
            }

            if ("1".equals(item.getIsSale())) {
                // The relative date is formatted once and cached on the item, so later binds of
                // the same item skip DateUtils.
                String relativeDate = item.getReleaseDateLocal();
                if (StringUtils.isEmpty(relativeDate)) {
                    relativeDate = DateUtils.formatRelativeDate(item.getReleaseDate());
                    item.setReleaseDateLocal(relativeDate);
                }

                // Sets the view's text color directly, which the available branch later undoes
                // through dateTextColors.
                if (relativeDate != null && (relativeDate.startsWith("本") || relativeDate.startsWith("下"))) {
                    holder.dateView.setText(relativeDate);
                    holder.dateView.setTextColor(this.context.getResources().getColor(R.color.color_v2_text_oringe));
                    holder.dateView.setCompoundDrawablesWithIntrinsicBounds(clockIcon, null, null, null);
                } else {
                    holder.dateView.setText(relativeDate);
                    holder.dateView.setTextColor(this.context.getResources().getColor(R.color.color_v2_text_black_2));
                    holder.dateView.setCompoundDrawablesWithIntrinsicBounds(this.clockGreyIcon, null, null, null);
                }
            }

        } else {
            // The same cached relative date is used here, but coloured through an HTML font tag,
            // #f26500 for 本/下 dates and #666666 otherwise, so the view's own text color is left
            // alone.
            String relativeDate = item.getReleaseDateLocal();
            if (StringUtils.isEmpty(relativeDate)) {
                relativeDate = DateUtils.formatRelativeDate(item.getReleaseDate());
                item.setReleaseDateLocal(relativeDate);
            }
            if (relativeDate != null && (relativeDate.startsWith("本") || relativeDate.startsWith("下"))) {
                holder.dateView.setText(Html.fromHtml("<font color=\"#f26500\">" + relativeDate + "</font>"));
                holder.dateView.setCompoundDrawablesWithIntrinsicBounds(clockIcon, null, null, null);
            } else {
                holder.dateView.setText(Html.fromHtml("<font color=\"#666666\">" + relativeDate + "</font>"));
                holder.dateView.setCompoundDrawablesWithIntrinsicBounds(clockGreyIcon, null, null, null);
            }

            // 想看人数
            int count = StringUtils.toInt(item.getNotifyCount());

            // 默认是查看影讯
            holder.buyText.setText("查看影讯");
            // Grade views are hidden and the want-to-see count is shown; for example, a notify
            // count of "120" becomes "120人想看".
            holder.buyLayout.setEnabled(true);
            holder.gradeView.setVisibility(View.GONE);
            holder.gradeUnitView.setVisibility(View.GONE);
            holder.dateView.setVisibility(View.VISIBLE);
            holder.wantSeeView.setVisibility(View.VISIBLE);
            holder.wantSeeView.setText(count + "人想看");
            if (this.itemClickListener != null) {
                holder.buyLayout.setOnClickListener(this.itemClickListener);
            }
            // The buy tag is set here even without a listener; the available branch sets it only
            // when a listener exists.
            holder.buyLayout.setTag(item);
        }

        // 类型标签
        if(item.getIsSeatOccupy()==1) {
            // The checks run in order and the first match wins: multi-seat, discount flag, 3D with
            // IMAX, IMAX, 3D, then tejia. With no match, the icon stays hidden by the earlier
            // reset.
            holder.typeIcon.setImageResource(R.drawable.icon_type_multi_seat);
            holder.typeIcon.setVisibility(View.VISIBLE);
        } else if ("1".equals(item.getIsDiscount())) {
            holder.typeIcon.setImageResource(R.drawable.icon_tejia_v3);
            holder.typeIcon.setVisibility(View.VISIBLE);
        } else if (item.is3D() && item.isIMAX()) {
            holder.typeIcon.setImageResource(R.drawable.icon_type_3dimax);
            holder.typeIcon.setVisibility(View.VISIBLE);
        } else if (item.isIMAX()) {
            holder.typeIcon.setVisibility(View.VISIBLE);
            holder.typeIcon.setImageResource(R.drawable.icon_type_2dimax);
        } else if (item.is3D()) {
            holder.typeIcon.setImageResource(R.drawable.icon_type_3d);
            holder.typeIcon.setVisibility(View.VISIBLE);
        } else if (item.isTeJia()) {
            holder.typeIcon.setVisibility(View.VISIBLE);
            holder.typeIcon.setImageResource(R.drawable.icon_tejia);
        }


        try {
            // Picasso loads the poster asynchronously and shows the placeholder meanwhile. If
            // setting up the load throws, the placeholder is set directly and the trace is
            // printed.
            Picasso.with(this.context)
                    .load(item.getLogo2())
                    .placeholder(R.drawable.place_holder)
                    .into(holder.posterView);
        } catch (Exception e) {
            holder.posterView.setImageResource(R.drawable.place_holder);
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * The listener is attached only during getView, so rows already bound keep the old one until
     * they are bound again.
     */
    public void setItemClickListener(final View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
