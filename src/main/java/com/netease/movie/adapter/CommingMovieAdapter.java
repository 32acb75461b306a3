/*
 * Binds a two-level movie list: category headers show titles from mTitles, and item rows show a
 * poster, name, badges, date, rating or want-to-see count and an action button for each
 * MovieListItem held in the inherited classes lists. setGroup loads the data, drops from every
 * later category any movie already in the first, then refreshes. The action button's label is
 * chosen while binding in getItemView, and onClick later uses it to decide which activity opens.
 * notifyCount toggles a movie in the shared want-see list in AppContext, adjusts the displayed
 * counts, informs the server and saves the list in Preference.
 */
package com.netease.movie.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.json.JsonSerializer;
import com.common.util.TimeUtils;
import com.common.util.Tools;
import com.netease.movie.R;
import com.netease.movie.activities.MovieDetailActivity;
import com.netease.movie.activities.TabCinemaActivity;
import com.netease.movie.context.AppContext;
import com.netease.movie.document.MovieListItem;
import com.netease.movie.document.TypefaceUtils;
import com.netease.movie.preference.Preference;
import com.netease.movie.requests.DeleteMyWantSeeRequest;
import com.netease.movie.requests.NTESMovieRequester;
import com.netease.movie.util.AlertMessage;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click listener for the buy area of every item row.
 */
public class CommingMovieAdapter extends BaseClassifiedAdapter<MovieListItem> implements
View.OnClickListener {

    /**
     * Category titles indexed by category number; getCategoryView hides a header whose index has
     * no non-empty title.
     */
    public ArrayList<String> mTitles = new ArrayList<String>();

    private Context mContext;
    /**
     * Stays null when the font cannot be loaded, and getItemView then leaves the grade text in its
     * default typeface.
     */
    private Typeface mAntiqua;
    /**
     * One false flag per category, rebuilt in setGroup to match the list count.
     */
    private ArrayList<Boolean> isCategoryFolding = new ArrayList<Boolean>();
    private View lastClickView = null;
    /**
     * Optional listener for poster and preview-icon taps; getItemView attaches it only when the
     * movie has a mobile preview.
     */
    private View.OnClickListener mClickListener;
    /**
     * Clock icons loaded once and shared by every row: grey for ordinary release dates, orange for
     * dates starting with 本 or 下.
     */
    private Drawable iconClockGrey ;
    private Drawable iconClockOringe ;
  
    public  CommingMovieAdapter(Context context, ListView host) {
        mContext = context;
        // A failed font load is swallowed so the adapter still builds; the null check in
        // getItemView covers it.
        try {
            mAntiqua = TypefaceUtils.getFont(mContext, "verdana.ttf");
        } catch (Exception e) {
        }
        iconClockGrey = context.getResources().getDrawable(R.drawable.icon_clock_list_grey);
        iconClockOringe = context.getResources().getDrawable(R.drawable.icon_clock);
    }

    public void onActivityResult() {
        if (lastClickView != null) {
            onClick(lastClickView);
        }
    }
    
    /**
     * Toggles the movie's place on the want-see list. If it is absent, it is added, its count goes
     * up by one and wantToSee is sent with the user's account and city. If it is present, it is
     * removed, its count goes down and a DeleteMyWantSeeRequest is started. Either way the user
     * sees a message, and the list fetched from AppContext is serialized to JSON and saved under
     * the key my_want.
     */
    public void notifyCount(MovieListItem item){
        boolean contains = AppContext.getInstance().containsMyWantSee(item);
        ArrayList<MovieListItem> list = AppContext.getInstance().getMyWantSeeList();
        if(!contains){
            addNotifyCount(item,1);
            AppContext.getInstance().addWantSeeMovie(item);
            AlertMessage.show(mContext, mContext.getResources().getString(R.string.willingly_already_add));
            NTESMovieRequester.wantToSee(item.getId(), AppContext.getInstance().getUserInfo().getAcountId(), AppContext.getInstance().getUserInfo().getCityCode());
        }else{
            addNotifyCount(item,-1);
            AppContext.getInstance().removeWantSeeMovie(item);
            AlertMessage.show(mContext, mContext.getResources().getString(R.string.willingly_already_delet));
            DeleteMyWantSeeRequest request = new DeleteMyWantSeeRequest(item.getId());
            request.StartRequest(null);
        }
        String data = JsonSerializer.getInstance().serialize(list);
        Preference.getInstance().save("my_want", data);
        
    }
    /**
     * Applies the change to every row whose movie id matches, across all categories, so a movie
     * listed twice stays consistent. The count is stored as a string and kept at zero or above: a
     * count of 0 with -1 gives max(0, -1) = 0, saved as "0".
     */
    private void addNotifyCount(MovieListItem item ,int count){
        for(List<MovieListItem> list :classes){
            for(MovieListItem tmpItem:list){
                if(tmpItem.getId().equals(item.getId())){
                    int tempCount = Tools.strToInt(tmpItem.getNotifyCount());
                    tmpItem.setNotifyCount(Math.max(0, tempCount+count)+"");
                }
            }
        }
    }
    /**
     * Expects v to be a buy area bound in getItemView: a LinearLayout holding movie_buy_text and
     * tagged with its MovieListItem. The route depends on the exact label text set during binding.
     * 立即购票 and 查看排期 both open TabCinemaActivity with the id under mCurrnetMovieId; anything else,
     * such as 查看影讯, opens MovieDetailActivity with the id under mMovieId. Changing a label in
     * getItemView therefore changes where the tap goes.
     */
    @Override
    public void onClick(View v) {
        MovieListItem item = (MovieListItem)v.getTag();
        TextView tv = (TextView) ((LinearLayout) v).findViewById(R.id.movie_buy_text);
        if("立即购票".equals(tv.getText().toString())){
            Intent intent = new Intent(mContext,TabCinemaActivity.class);
            intent.putExtra("mCurrnetMovieId",item.getId());
            mContext.startActivity(intent);
        }else if("查看排期".equals(tv.getText().toString())){
            Intent intent = new Intent(mContext,TabCinemaActivity.class);
            intent.putExtra("mCurrnetMovieId",item.getId());
            mContext.startActivity(intent);
          
        }else {
            //电影的情况
            if(item != null){
                Intent intent = new Intent(mContext,MovieDetailActivity.class);
                intent.putExtra("mMovieId" ,item.getId());
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * The lists are changed in place, so the caller's own lists lose the removed movies. titles
     * must not have more entries than list, since list.get(k) is read for every title index after
     * the first.
     */
    public void setGroup(List<List<MovieListItem>> list, ArrayList<String> titles) {
        //上映中规格中，在热映中出现过后，在上映中不再显示，
        //对list的第一个与其他对比，后面相同的就删除
        for(int k = 1;k < titles.size();k++){
            List<MovieListItem> hot = list.get(0);
            List<MovieListItem> new_movie = list.get(k);
            if(hot == null ||  new_movie == null){
                continue;
            }
            for(MovieListItem item :hot){
                int i = 0;
                // The index only advances when nothing is removed, so the element that shifts into
                // slot i is checked too: with the first list holding A and B, a later list [B, C,
                // B] becomes [C].
                while(i < new_movie.size()){
                    if(item.getId().equals(new_movie.get(i).getId())){
                        new_movie.remove(i);
                    }else{
                        i++;
                    }
                }
            }
        }
        if (list == null || titles == null) {
            return;
        } else {
            mTitles.clear();
            // Every category starts unfolded, with one flag per list.
            isCategoryFolding.clear();
            for (int i = 0; i < list.size(); i++) {
                isCategoryFolding.add(false);
            }
            // Data and titles are both replaced before refresh, so the redraw sees them together.
            setClasses(list);
            mTitles.addAll(titles);
            refresh();
        }
    }

    /**
     * Drops all category data and titles, then redraws the list empty.
     */
    @Override
    public void clear() {
        classes = null;
        mTitles.clear();
        refresh();
    }

    @Override
    public View getCategoryView(final int position,
            int categoryNo,
            View convertView,
            ViewGroup parent) {
        CategoryHolder holder;
        // A recycled view is reused only when it carries a CategoryHolder, which keeps item rows
        // from being rebound as headers.
        if (convertView != null && convertView.getTag() instanceof CategoryHolder) {
            holder = (CategoryHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_top_category,
                    parent,
                    false);
            holder = new CategoryHolder();
            holder.tvGeoInfo = (TextView) convertView.findViewById(R.id.tv_list_address);
            convertView.setTag(holder);
            holder.tvGeoInfo.setTextColor(mContext.getResources().getColor(
                    R.color.color_v2_text_grey));
        }
        // Visibility is reset on every bind because a recycled header may have been hidden for an
        // untitled category.
        convertView.setVisibility(View.VISIBLE);

        String category = null;
        if (categoryNo >=0 && categoryNo < mTitles.size()) {
            category = mTitles.get(categoryNo);
        }
        // A category number outside mTitles, or an empty title, leaves category empty, and the
        // whole header is set to GONE.
        if (!Tools.isEmpty(category)) {
            holder.tvGeoInfo.setVisibility(View.VISIBLE);
            holder.tvGeoInfo.setText(category);

        } else {
            convertView.setVisibility(View.GONE);
            holder.tvGeoInfo.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    @Override
    public View getItemView(final int position,
            int category,
            int categoryOffset,
            View convertView,
            ViewGroup parent) {
        Holder viewHolder = null;
        // A non-null convertView is assumed to carry a Holder, so the adapter's view types must
        // keep header rows and item rows apart.
        if (convertView == null) {
            viewHolder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_movie_list_v7,
                    parent,
                    false);

            viewHolder.leftImage = (ImageView) convertView.findViewById(R.id.movie_list_left_img);
            viewHolder.iconLabel = (ImageView) convertView.findViewById(R.id.icon_type_label);
            viewHolder.icon_preplay = (ImageView) convertView.findViewById(R.id.icon_preplay);
            viewHolder.movieNameTextView = (TextView) convertView
                    .findViewById(R.id.movie_list_name);
            viewHolder.tv_new_movie = (TextView) convertView.findViewById(R.id.tv_new_movie);
            viewHolder.buy = (LinearLayout) convertView.findViewById(R.id.movie_buy);
            viewHolder.buy_text = (TextView) convertView.findViewById(R.id.movie_buy_text);
            viewHolder.text_grade2 = (TextView) convertView.findViewById(R.id.text_grade2);
            viewHolder.highLightTextView = (TextView) convertView
                    .findViewById(R.id.movie_list_highlight);
            viewHolder.dateTextView = (TextView) convertView.findViewById(R.id.movie_list_date);
            viewHolder.textGrade = (TextView) convertView.findViewById(R.id.text_grade);
            viewHolder.text_wantsee = (TextView)convertView.findViewById(R.id.text_wantsee);
            convertView.setTag(viewHolder);
            // The typeface is applied only when the row is inflated, since recycled rows keep it.
            if (mAntiqua != null) {
                TypefaceUtils.setFont(viewHolder.textGrade, mAntiqua);
            }
        } else {
            viewHolder = (Holder) convertView.getTag();
        }
        // Everything below runs on recycled rows, so each branch resets the views it touches; if
        // the item is missing, the row keeps its previous content.
        MovieListItem item = getItem(category, categoryOffset);
        if (item != null) {
            viewHolder.movieNameTextView.setText(Tools.filterChineseDot(item.getName()));
            viewHolder.highLightTextView.setText(item.getHighlight());
            // 类型标签icon
           
            viewHolder.iconLabel.setVisibility(View.GONE);

            // 得到预告片icon的点击处理，有预告片时显示icon信息
            if (item.getMobilePreview() != null && !"".equals(item.getMobilePreview())) {
                // When a preview exists, the poster and the preview icon share the item tag and
                // the listener. Without a preview, both are cleared so a recycled row does not act
                // on a previous movie.
                viewHolder.icon_preplay.setVisibility(View.VISIBLE);
                if(mClickListener != null){
                    viewHolder.leftImage.setOnClickListener(mClickListener);
                    viewHolder.leftImage.setTag(item);
                    viewHolder.icon_preplay.setOnClickListener(mClickListener);
                    viewHolder.icon_preplay.setTag(item);
                }
            } else {
                viewHolder.icon_preplay.setOnClickListener(null);
                viewHolder.leftImage.setOnClickListener(null);
                viewHolder.icon_preplay.setVisibility(View.INVISIBLE);
                viewHolder.leftImage.setTag(null);
                viewHolder.icon_preplay.setTag(null);
            }
             // 新片信息
             viewHolder.tv_new_movie.setVisibility(View.VISIBLE);
             // The new-film badge takes priority over the presale badge; with neither flag, the
             // badge is hidden.
             if ("1".equals(item.getIsNew())) {
                 viewHolder.tv_new_movie.setText("新片");
                 viewHolder.tv_new_movie.setBackgroundColor(0xFFF8573C);
             } else if ("1".equals(item.getIsSale())) {
                 viewHolder.tv_new_movie.setText("预售");
                 viewHolder.tv_new_movie.setBackgroundColor(0xFF3C83F8);
             } else {
                 viewHolder.tv_new_movie.setVisibility(View.GONE);
             }
            // 得到购票信息
            viewHolder.buy.setOnClickListener(this);
            //需要把item传下去
            viewHolder.buy.setTag(item);
            // Released movies show screenings and a grade; unreleased ones show a release date and
            // a want-to-see count instead.
            if(item.isAvailable()){
                viewHolder.dateTextView.setVisibility(View.VISIBLE);
                viewHolder.dateTextView.setText(item.getScreenings());
                viewHolder.dateTextView.setTextColor(mContext.getResources().getColor(R.color.color_v2_text_black_2));
                viewHolder.dateTextView.setCompoundDrawables(null, null, null, null);
                viewHolder.textGrade.setText(item.getGrade());
                viewHolder.text_grade2.setText("分");
                viewHolder.textGrade.setVisibility(View.VISIBLE);
                viewHolder.text_grade2.setVisibility(View.VISIBLE);
                viewHolder.text_wantsee.setVisibility(View.GONE);//有评分时不展示想看人数
                // The city flag is accepted as either true or 1. The three labels set here are
                // matched literally in onClick to pick the destination.
                if ("true".equals(item.getIsAvailableInCurrentCity())||"1".equals(item.getIsAvailableInCurrentCity())) {
                    viewHolder.buy_text.setText("立即购票");
                    viewHolder.buy.setEnabled(true);
                } else {
                    if ("1".equals(item.getIsScheduleSupport())) {
                        viewHolder.buy_text.setText("查看排期");
                        viewHolder.buy.setEnabled(true);
                    } else {
                        viewHolder.buy_text.setText("查看影讯");
                        viewHolder.buy.setEnabled(true);
                    }
                }
                // Presale movies replace the screenings line with the release date, styled the
                // same way as in the unreleased branch.
                if ("1".equals(item.getIsSale())) {
                    String date = item.getReleaseDateLocal();
                    // The formatted date is cached on the item through setReleaseDateLocal, so
                    // TimeUtils runs once per movie rather than on every bind.
                    if (Tools.isEmpty(date)) {
                        date = TimeUtils.getReleaseDateInList(item.getReleaseDate());
                        item.setReleaseDateLocal(date);
                    }
                    // Dates starting with 本 or 下 are shown in orange with the orange clock; all
                    // others, including a null date, get black text and the grey clock.
                    if (date != null && (date.startsWith("本") || date.startsWith("下"))) {
                        viewHolder.dateTextView.setText(date);
                        viewHolder.dateTextView.setTextColor(mContext.getResources().getColor(R.color.color_v2_text_oringe));
                        viewHolder.dateTextView.setCompoundDrawablesWithIntrinsicBounds(iconClockOringe,null,null,null);
                      
                    } else {
                        viewHolder.dateTextView.setText(date);
                        viewHolder.dateTextView.setTextColor(mContext.getResources().getColor(R.color.color_v2_text_black_2));
                        viewHolder.dateTextView.setCompoundDrawablesWithIntrinsicBounds(iconClockGrey,null,null,null);
                      
                    }
                }
            }else{
                 // Uses the same release-date caching and colouring as the presale case above.
                 String date = item.getReleaseDateLocal();
                 if (Tools.isEmpty(date)) {
                     date = TimeUtils.getReleaseDateInList(item.getReleaseDate());
                     item.setReleaseDateLocal(date);
                 }
                 if (date != null && (date.startsWith("本") || date.startsWith("下"))) {
                     viewHolder.dateTextView.setText(date);
                     viewHolder.dateTextView.setTextColor(mContext.getResources().getColor(R.color.color_v2_text_oringe));
                     viewHolder.dateTextView.setCompoundDrawablesWithIntrinsicBounds(iconClockOringe,null,null,null);
                  
                 } else {
                     viewHolder.dateTextView.setText(date);
                     viewHolder.dateTextView.setTextColor(mContext.getResources().getColor(R.color.color_v2_text_black_2));
                     viewHolder.dateTextView.setCompoundDrawablesWithIntrinsicBounds(iconClockGrey,null,null,null);
                  
                 }
                 
                AppContext.getInstance().containsMyWantSee(item);
                // The want-see count is read from the item's string field, the same value
                // notifyCount adjusts, so a toggle shows up on the next bind.
                int count = Tools.strToInt(item.getNotifyCount());
                viewHolder.buy_text.setText("查看影讯");
                viewHolder.buy.setEnabled(true);
                viewHolder.textGrade.setVisibility(View.GONE);
                viewHolder.text_grade2.setVisibility(View.GONE);
                viewHolder.dateTextView.setVisibility(View.VISIBLE);
                viewHolder.text_wantsee.setVisibility(View.VISIBLE);
                viewHolder.text_wantsee.setText(count+"人想看");
             }
      

            //得到标签信息的设置
            if (item.getIsSeatOccupy() == 1) {
                // Only the first matching label in this chain is shown, in priority order:
                // multi-seat, discount, 3D IMAX, IMAX, 3D, then special price. With no match, the
                // label stays hidden from the earlier reset.
                viewHolder.iconLabel.setImageResource(R.drawable.icon_type_multi_seat);
                viewHolder.iconLabel.setVisibility(View.VISIBLE);

            } else if ("1".equals(item.getIsDiscount())) {
                viewHolder.iconLabel.setImageResource(R.drawable.icon_tejia_v3);
                viewHolder.iconLabel.setVisibility(View.VISIBLE);

            } else if (item.is3D() && item.isIMAX()) {
                viewHolder.iconLabel.setImageResource(R.drawable.icon_type_3dimax);
                viewHolder.iconLabel.setVisibility(View.VISIBLE);
            } else if (item.isIMAX()) {
                viewHolder.iconLabel.setVisibility(View.VISIBLE);
                viewHolder.iconLabel.setImageResource(R.drawable.icon_type_2dimax);
            } else if (item.is3D()) {
                viewHolder.iconLabel.setImageResource(R.drawable.icon_type_3d);
                viewHolder.iconLabel.setVisibility(View.VISIBLE);
            } else if (item.isTeJia()) {
                viewHolder.iconLabel.setVisibility(View.VISIBLE);
                viewHolder.iconLabel.setImageResource(R.drawable.icon_tejia);
            }

            // Picasso shows the placeholder until the poster loads, and it replaces any pending
            // load on this recycled ImageView.
            Picasso.with(mContext)
                    .load(item.getLogo2())
                    .placeholder(R.drawable.place_holder)
                    .into(viewHolder.leftImage);
        }

        return convertView;
    }

    /**
     * View holder stored as the tag of each item row and reused across binds.
     */
    public static class Holder {

        public ImageView leftImage;// 海报图
        public ImageView iconLabel;// 类型标签图标
        public ImageView icon_preplay;// 预告片
        public TextView movie_tv_tag;
        public TextView movieNameTextView;
        public TextView tv_new_movie;
        public LinearLayout buy;// 购票点击view区域
        public TextView buy_text;
        public TextView highLightTextView;// 文字描述
        public TextView dateTextView;
        public TextView textGrade, text_grade2, text_wantsee;
    }

    /**
     * Tag type for header rows; the instanceof check in getCategoryView relies on it being
     * different from Holder.
     */
    private class CategoryHolder {
        public TextView tvGeoInfo;
    }

    public View.OnClickListener getmClickListener() {
        return mClickListener;
    }

    /**
     * The listener is read at bind time, so only rows bound after this call get the new one.
     */
    public void setmClickListener(View.OnClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }
}
