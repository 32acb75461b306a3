/*
 * Supplies a sectioned movie list in which each section has a header with a category title and
 * rows for the movies in that group. updateData first removes from every later group the movies
 * already in the first group, then replaces the groups and titles and invalidates observers; clear
 * drops both. Child rows bind the poster, name, badges, date or want-see count, and a buy button
 * whose label depends on availability. The adapter handles buy clicks itself, reading that label
 * back to choose which screen to open.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.activities.MovieDetailActivity;
import com.netease.movie.activities.TabCinemaActivity;
import com.netease.movie.document.MovieListItem;
import com.netease.movie.document.TypefaceUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups, observable, setGroups and getItemAt used below come from SectionedDataSource.
 */
public final class MovieListAdapter extends SectionedDataSource<MovieListItem> implements View.OnClickListener {
    /**
     * Set by the owner, and attached to the poster and preview icon only for movies that have a
     * mobile preview.
     */
    public View.OnClickListener clickListener;
    /**
     * Section titles, indexed like the groups; an empty or missing title hides that section's
     * header.
     */
    public ArrayList<String> categories = new ArrayList<>();
    private Context context;
    /**
     * Reset to one false entry per group on each updateData.
     */
    private ArrayList<Boolean> expandedStates = new ArrayList<>();
    private Drawable clockIconGrey;
    private Drawable clockIcon;
    private View headerView = null;
    private Typeface verdanaFont;

    public MovieListAdapter(Context context) {
        this.context = context;
        // A failed font load is swallowed and leaves verdanaFont null, and the grade text then
        // keeps the layout's font.
        try {
            this.verdanaFont = TypefaceUtils.getFont(this.context, "verdana.ttf");
        } catch (Exception e) {
        }

        this.clockIconGrey = context.getResources().getDrawable(R.drawable.icon_clock_list_grey);
        this.clockIcon = context.getResources().getDrawable(R.drawable.icon_clock);
    }

    /**
     * Does nothing while headerView is null; otherwise it acts as if that view was tapped.
     */
    public final void clickHeader() {
        if (this.headerView != null) {
            this.onClick(this.headerView);
        }
    }

    @Override
    public final void onClick(View view) {
        MovieListItem movieListItem = (MovieListItem) view.getTag();
        LinearLayout buyLayout = (LinearLayout) view;
        TextView buyText = (TextView) buyLayout.findViewById(R.id.movie_buy_text);
        Intent intent;
        if ("选座购票".equals(buyText.getText().toString())) {
            intent = new Intent(this.context, TabCinemaActivity.class);
            intent.putExtra("mCurrnetMovieId", movieListItem.getId());
            this.context.startActivity(intent);
        } else if ("查看排期".equals(buyText.getText().toString())) {
            intent = new Intent(this.context, TabCinemaActivity.class);
            intent.putExtra("mCurrnetMovieId", movieListItem.getId());
            this.context.startActivity(intent);
        } else {
            if (movieListItem != null) {
                intent = new Intent(this.context, MovieDetailActivity.class);
                intent.putExtra("mMovieId", movieListItem.getId());
                this.context.startActivity(intent);
            }
        }

    }

    /**
     * The dedupe loop reads items.get(0) and items.get(i) before the null checks below, so items
     * must hold at least sections.size() groups whenever there is more than one section.
     */
    public final void updateData(List<List<MovieListItem>> items, ArrayList<String> sections) {
        // 从其它分组中移除已出现在第一组的影片
        for (int i = 1; i < sections.size(); ++i) {
            List<MovieListItem> firstGroup = items.get(0);
            List<MovieListItem> group = items.get(i);
            if (firstGroup != null && group != null) {
                for (MovieListItem firstItem : firstGroup) {
                    // Stepping j back after a removal rechecks the element that shifted into slot
                    // j. Example: group ids [5, 7, 5] against a first-group id 5: index 0 is
                    // removed, j returns to 0 and finds 7, then index 1 is removed, leaving [7].
                    for (int j = 0; j < group.size(); ++j) {
                        MovieListItem other = group.get(j);
                        if (firstItem.getId().equals(other.getId())) {
                            group.remove(j);
                            --j;
                        }
                    }
                }
            }
        }

        // Titles and fold states are rebuilt only when both arguments are non-null; otherwise the
        // old data stays.
        if (items != null && sections != null) {
            this.categories.clear();
            this.expandedStates.clear();

            for (int i = 0; i < items.size(); ++i) {
                this.expandedStates.add(false);
            }

            // Groups and titles are both set before observers are told, so a redraw never sees one
            // updated without the other.
            this.setGroups(items);
            this.categories.addAll(sections);
            this.observable.notifyInvalidated();
        }

    }

    @Override
    public final void clear() {
        // Drops the groups and titles and tells observers that the old data is gone.
        this.groups = null;
        this.categories.clear();
        this.observable.notifyInvalidated();
    }

    @Override
    public final View getGroupView(int index, View convertView, ViewGroup parent) {
        TopCategoryHolder holder;
        String categoryName;
        // The list can hand back a child row here, so a view is reused only if its tag is a
        // TopCategoryHolder; anything else is replaced by a fresh header.
        if (convertView != null && convertView.getTag() instanceof TopCategoryHolder) {
            holder = (TopCategoryHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.layout_top_category, parent, false);
            holder = new TopCategoryHolder(this, (byte) 0);
            holder.addressText = (TextView) convertView.findViewById(R.id.tv_list_address);
            convertView.setTag(holder);
            holder.addressText.setTextColor(context.getResources().getColor(R.color.color_v2_text_grey));
        }

        // Made visible again first, because a recycled header may have been hidden for an earlier
        // section without a title.
        convertView.setVisibility(View.VISIBLE);
        categoryName = null;
        // An index outside categories leaves the name null, which hides the header the same way an
        // empty title does.
        if (index >= 0 && index < this.categories.size()) {
            categoryName = this.categories.get(index);
        }

        if (!StringUtils.isEmpty(categoryName)) {
            holder.addressText.setVisibility(View.VISIBLE);
            holder.addressText.setText(categoryName);
        } else {
            convertView.setVisibility(View.GONE);
            holder.addressText.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        MovieItemHolder holder;
        // Reuse assumes any non-null convertView was inflated here and carries a MovieItemHolder
        // tag. The grade font is applied only once, at inflation.
        if (convertView == null) {
            holder = new MovieItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_movie_list_v7, parent, false);
            holder.leftImage = (ImageView) convertView.findViewById(R.id.movie_list_left_img);
            holder.typeLabelIcon = (ImageView) convertView.findViewById(R.id.icon_type_label);
            holder.previewIcon = (ImageView) convertView.findViewById(R.id.icon_preplay);
            holder.nameText = (TextView) convertView.findViewById(R.id.movie_list_name);
            holder.newMovieIcon = (ImageView) convertView.findViewById(R.id.tv_new_movie);
            holder.buyLayout = (LinearLayout) convertView.findViewById(R.id.movie_buy);
            holder.buyText = (TextView) convertView.findViewById(R.id.movie_buy_text);
            holder.gradeUnitText = (TextView) convertView.findViewById(R.id.text_grade2);
            holder.highlightText = (TextView) convertView.findViewById(R.id.movie_list_highlight);
            holder.dateText = (TextView) convertView.findViewById(R.id.movie_list_date);
            holder.gradeText = (TextView) convertView.findViewById(R.id.text_grade);
            holder.wantSeeText = (TextView) convertView.findViewById(R.id.text_wantsee);
            convertView.setTag(holder);
            if (this.verdanaFont != null) {
                TypefaceUtils.setFont(holder.gradeText, this.verdanaFont);
            }
        } else {
            holder = (MovieItemHolder) convertView.getTag();
        }

        MovieListItem item = getItemAt(groupPosition, childPosition);
        // When no item exists at this position, the row is returned without rebinding.
        if (item != null) {
            holder.nameText.setText(StringUtils.formatName(item.getName()));
            holder.highlightText.setText(item.getHighlight());
            // Hidden here and shown again only by the label chain at the end of the binding.
            holder.typeLabelIcon.setVisibility(View.GONE);
            // A null or empty preview clears the listeners and tags, so a recycled row cannot
            // carry a previous movie's preview target.
            if (item.getMobilePreview() != null && !"".equals(item.getMobilePreview())) {
                holder.previewIcon.setVisibility(View.VISIBLE);
                if (this.clickListener != null) {
                    holder.leftImage.setOnClickListener(this.clickListener);
                    holder.leftImage.setTag(item);
                    holder.previewIcon.setOnClickListener(this.clickListener);
                    holder.previewIcon.setTag(item);
                }
            } else {
                holder.previewIcon.setOnClickListener(null);
                holder.leftImage.setOnClickListener(null);
                holder.previewIcon.setVisibility(View.INVISIBLE);
                holder.leftImage.setTag(null);
                holder.previewIcon.setTag(null);
            }

            holder.newMovieIcon.setVisibility(View.VISIBLE);
            // isNew takes precedence over isSale; if neither is 1, the badge is hidden.
            if ("1".equals(item.getIsNew())) {
                holder.newMovieIcon.setBackgroundResource(R.drawable.cinema_item_new_movie);
            } else if ("1".equals(item.getIsSale())) {
                holder.newMovieIcon.setBackgroundResource(R.drawable.cinema_item_upcoming_movie);
            } else {
                holder.newMovieIcon.setVisibility(View.GONE);
            }

            // onClick reads this tag back to know which movie the button belongs to.
            holder.buyLayout.setOnClickListener(this);
            holder.buyLayout.setTag(item);
            if (item.isAvailable()) {
                holder.dateText.setVisibility(View.VISIBLE);
                holder.dateText.setText(item.getScreenings());
                holder.dateText.setTextColor(this.context.getResources().getColor(R.color.color_v2_text_black_2));
                holder.dateText.setCompoundDrawables(null, null, null, null);
                holder.gradeText.setText(item.getGrade());
                holder.gradeUnitText.setText("分");
                holder.gradeText.setVisibility(View.VISIBLE);
                holder.gradeUnitText.setVisibility(View.VISIBLE);
                holder.wantSeeText.setVisibility(View.GONE);
                // Availability in the current city accepts either "true" or "1". Outside the city,
                // schedule support 1 gives 查看排期 and anything else gives 查看影讯; inside it the label
                // is 选座购票. onClick compares against these labels.
                if (!"true".equals(item.getIsAvailableInCurrentCity()) && !"1".equals(item.getIsAvailableInCurrentCity())) {
                    if ("1".equals(item.getIsScheduleSupport())) {
                        holder.buyText.setText("查看排期");
                        holder.buyLayout.setEnabled(true);
                    } else {
                        holder.buyText.setText("查看影讯");
                        holder.buyLayout.setEnabled(true);
                    }
                } else {
                    holder.buyText.setText("选座购票");
                    holder.buyLayout.setEnabled(true);
                }

                if ("1".equals(item.getIsSale())) {
                    // The formatted date is cached on the item through setReleaseDateLocal, so
                    // DateUtils.formatRelativeDate runs only while the cached value is empty.
                    String releaseDate = item.getReleaseDateLocal();
                    if (StringUtils.isEmpty(releaseDate)) {
                        releaseDate = DateUtils.formatRelativeDate(item.getReleaseDate());
                        item.setReleaseDateLocal(releaseDate);
                    }

                    // Text beginning with 本 or 下 gets the orange colour and the coloured clock;
                    // any other text, or null, is shown in black with the grey clock.
                    if (releaseDate != null && (releaseDate.startsWith("本") || releaseDate.startsWith("下"))) {
                        holder.dateText.setText(releaseDate);
                        holder.dateText.setTextColor(this.context.getResources().getColor(R.color.color_v2_text_oringe));
                        holder.dateText.setCompoundDrawablesWithIntrinsicBounds(this.clockIcon, null, null, null);
                    } else {
                        holder.dateText.setText(releaseDate);
                        holder.dateText.setTextColor(this.context.getResources().getColor(R.color.color_v2_text_black_2));
                        holder.dateText.setCompoundDrawablesWithIntrinsicBounds(this.clockIconGrey, null, null, null);
                    }
                }
            } else {
                String releaseDate = item.getReleaseDateLocal();
                if (StringUtils.isEmpty(releaseDate)) {
                    releaseDate = DateUtils.formatRelativeDate(item.getReleaseDate());
                    item.setReleaseDateLocal(releaseDate);
                }

                if (releaseDate != null && (releaseDate.startsWith("本") || releaseDate.startsWith("下"))) {
                    holder.dateText.setText(releaseDate);
                    holder.dateText.setTextColor(this.context.getResources().getColor(R.color.color_v2_text_oringe));
                    holder.dateText.setCompoundDrawablesWithIntrinsicBounds(this.clockIcon, null, null, null);
                } else {
                    holder.dateText.setText(releaseDate);
                    holder.dateText.setTextColor(this.context.getResources().getColor(R.color.color_v2_text_black_2));
                    holder.dateText.setCompoundDrawablesWithIntrinsicBounds(this.clockIconGrey, null, null, null);
                }

                MovieDataManager.getInstance().containsWant(item);
                // The want-see count is parsed from the item's string and shown with the 人想看
                // suffix; 1200 gives 1200人想看.
                int notifyCount = StringUtils.parseInt(item.getNotifyCount());
                holder.buyText.setText("查看影讯");
                holder.buyLayout.setEnabled(true);
                holder.gradeText.setVisibility(View.GONE);
                holder.gradeUnitText.setVisibility(View.GONE);
                holder.dateText.setVisibility(View.VISIBLE);
                holder.wantSeeText.setVisibility(View.VISIBLE);
                holder.wantSeeText.setText(notifyCount + "人想看");
            }

            // The first match wins, in the order seat occupy, discount, 3D with IMAX, IMAX, 3D,
            // tejia. When none match, the icon stays hidden from the reset above.
            if (item.getIsSeatOccupy() == 1) {
                holder.typeLabelIcon.setImageResource(R.drawable.icon_type_multi_seat);
                holder.typeLabelIcon.setVisibility(View.VISIBLE);
            } else if ("1".equals(item.getIsDiscount())) {
                holder.typeLabelIcon.setImageResource(R.drawable.icon_tejia_v3);
                holder.typeLabelIcon.setVisibility(View.VISIBLE);
            } else if (item.is3D() && item.isIMAX()) {
                holder.typeLabelIcon.setImageResource(R.drawable.icon_type_3dimax);
                holder.typeLabelIcon.setVisibility(View.VISIBLE);
            } else if (item.isIMAX()) {
                holder.typeLabelIcon.setVisibility(View.VISIBLE);
                holder.typeLabelIcon.setImageResource(R.drawable.icon_type_2dimax);
            } else if (item.is3D()) {
                holder.typeLabelIcon.setImageResource(R.drawable.icon_type_3d);
                holder.typeLabelIcon.setVisibility(View.VISIBLE);
            } else if (item.isTeJia()) {
                holder.typeLabelIcon.setVisibility(View.VISIBLE);
                holder.typeLabelIcon.setImageResource(R.drawable.icon_tejia);
            }

            // Picasso shows the placeholder until logo2 loads into the poster image.
            Picasso.with(this.context).load(item.getLogo2()).placeholder(R.drawable.place_holder).into(holder.leftImage);
        }

        return convertView;
    }
}
