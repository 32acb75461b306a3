/*
 * Builds a vertical list of cinemas from an ordered map. For each non-null entry it adds a title
 * row with the cinema name and a styled score, followed by that cinema's show times laid out six
 * per row in equal-width cells. Entries appear in the map's insertion order, because a
 * LinkedHashMap iterates that way. The layout-params objects are created once and shared by every
 * row that receives them, so changing their margins later in the loop also moves rows that were
 * already added. All views are built in the constructor.
 */
package com.netease.movie.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.document.ShiftSpan;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import unnamed.StringUtils;

/**
 * 电影院排期
 */
public class GroupBuyCinemaScheduleView extends LinearLayout {
    /**
     * Number of time cells per schedule row; also the divisor for the row count and for the
     * per-cell share of the screen width.
     */
    private static final int LINE_PER_COUNT = 6;

    /**
     * 电影院排期UI数据
     */
    public static final class GroupBuyUIBean {
        /**
         * Cinema name shown at the start of the title row.
         */
        public String cimemaName;
        /**
         * Appended to the title through float-to-string conversion, e.g. 8.5f gives "8.5分".
         */
        public float score;
        /**
         * Show-time strings, one per cell; null or empty means the cinema gets a title row only.
         */
        public List<String> scheduleList;

        public GroupBuyUIBean(String cimemaName, float score, List<String> scheduleList) {
            this.cimemaName = cimemaName;
            this.score = score;
            this.scheduleList = scheduleList;
        }
    }

    private GroupBuyCinemaScheduleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private GroupBuyCinemaScheduleView(Context context) {
        super(context);
    }

    /**
     * The only public constructor; it builds all child views immediately from the map.
     */
    public GroupBuyCinemaScheduleView(Context context, LinkedHashMap<String, GroupBuyUIBean> dataMap) {
        super(context);
        initView(context, dataMap);
    }

    private void initView(Context context, LinkedHashMap<String, GroupBuyUIBean> dataMap) {
        this.setOrientation(LinearLayout.VERTICAL);
        // With no data or no context the view stays an empty vertical layout.
        if (dataMap == null || context == null) {
            return;
        }

        Set<String> keySet = dataMap.keySet();
        Iterator<String> iterator = keySet.iterator();

        LinearLayout.LayoutParams layoutParamsFirstTitle = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParamsFirstTitle.setMargins(StringUtils.dipToPx(context, 10), 0, 0, 0);
        LinearLayout.LayoutParams layoutParamsTitle = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Starts with a 30dp top margin, which the loop below can overwrite.
        LinearLayout.LayoutParams layoutParamsFirstScheduleRow = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutParamsFirstScheduleRow.setMargins(0, StringUtils.dipToPx(context, 30), 0, 0);

        LinearLayout.LayoutParams layoutParamsFirstLayoutScheduleRow = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams layoutParamsLayoutScheduleRow = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Every schedule row gets a 5dp gap above it.
        layoutParamsFirstLayoutScheduleRow.setMargins(0, StringUtils.dipToPx(context, 5), 0, 0);
        layoutParamsLayoutScheduleRow.setMargins(0, StringUtils.dipToPx(context, 5), 0, 0);

        // Zero width with weight 1 splits each row's width evenly across its six cells.
        LinearLayout.LayoutParams layoutParamsScheduleTime = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        layoutParamsScheduleTime.weight = 1.0f;

        // Sizes are converted to pixels once; the time cells and AbsoluteSizeSpan both take pixel
        // values.
        float textSize16 = StringUtils.spToPx(getContext(), 16);
        float textSize14 = StringUtils.spToPx(getContext(), 14);
        float textSizeUnit = StringUtils.spToPx(getContext(), 14);
        // firstCinema is true only for the first cinema, which uses the title params; every later cinema
        // uses the first-schedule-row params.
        boolean firstCinema = true;
        while (iterator.hasNext()) {
            String key = iterator.next();
            GroupBuyUIBean groupBuyBean = dataMap.get(key);
            if (groupBuyBean != null) {
                LinearLayout cinemaRow = new LinearLayout(context);
                cinemaRow.setOrientation(LinearLayout.HORIZONTAL);
                TextView cinemaName = new TextView(context);
                // The score text ends the title, so its length locates the spans: name "ABC" with
                // score 8.5 gives "ABC   8.5分" (10 chars) and score "8.5分" (4 chars), so the name
                // span is [0,6) including the spaces, the number is [6,9) and the unit is [9,10).
                String score = groupBuyBean.score + "分";
                String scheduleTitle = groupBuyBean.cimemaName + "   " + groupBuyBean.score + "分";

                SpannableString spannableTitleStr = new SpannableString(scheduleTitle);
                // Name part: black, 16sp, normal style.
                spannableTitleStr.setSpan(
                        new ForegroundColorSpan(context.getResources().getColor(R.color.color_v2_text_black)), 0,
                        scheduleTitle.length() - score.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableTitleStr.setSpan(new AbsoluteSizeSpan((int) textSize16), 0, scheduleTitle.length()
                        - score.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableTitleStr.setSpan(new StyleSpan(Typeface.NORMAL), 0,
                        scheduleTitle.length() - score.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // Number of the score: orange, 16sp, italic.
                spannableTitleStr.setSpan(
                        new ForegroundColorSpan(context.getResources().getColor(R.color.color_v2_text_oringe)),
                        scheduleTitle.length() - score.length(), scheduleTitle.length() - 1,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableTitleStr.setSpan(new AbsoluteSizeSpan((int) textSize16),
                        scheduleTitle.length() - score.length(), scheduleTitle.length() - 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableTitleStr.setSpan(new StyleSpan(Typeface.ITALIC), scheduleTitle.length() - score.length(),
                        scheduleTitle.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Last character "分": orange, the smaller 14sp unit size, italic, plus a
                // ShiftSpan.
                spannableTitleStr.setSpan(
                        new ForegroundColorSpan(context.getResources().getColor(R.color.color_v2_text_oringe)),
                        scheduleTitle.length() - 1, scheduleTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableTitleStr.setSpan(new AbsoluteSizeSpan((int) textSizeUnit), scheduleTitle.length() - 1,
                        scheduleTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableTitleStr.setSpan(new StyleSpan(Typeface.ITALIC), scheduleTitle.length() - 1,
                        scheduleTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                spannableTitleStr.setSpan(new ShiftSpan(), scheduleTitle.length() - 1, scheduleTitle.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                cinemaName.setText(spannableTitleStr);

                cinemaRow.addView(cinemaName);
                if (firstCinema) {
                    firstCinema = false;

                    // When the first cinema has show times, the title params and the later-cinema
                    // params both switch to a 13dp top margin.
                    if (groupBuyBean.scheduleList != null && groupBuyBean.scheduleList.size() > 0) {
                        layoutParamsTitle.setMargins(0, StringUtils.dipToPx(context, 13), 0, 0);
                        layoutParamsFirstScheduleRow.setMargins(0, StringUtils.dipToPx(context, 13), 0, 0);
                    }

                    cinemaRow.setLayoutParams(layoutParamsTitle);
                } else {
                    cinemaRow.setLayoutParams(layoutParamsFirstScheduleRow);
                }

                addView(cinemaRow);
                List<String> scheduleList = groupBuyBean.scheduleList;
                // Reset for each cinema, so the margin recalculation below runs once for every
                // cinema that has show times.
                boolean firstScheduleRow = true;
                if (scheduleList != null && scheduleList.size() > 0) {
                    // Ceiling division: 6 times give 1 row, 7 give (7+5)/6 = 2 rows, 12 give 2.
                    int lines = (scheduleList.size() + LINE_PER_COUNT - 1) / LINE_PER_COUNT;
                    for (int i = 0; i < lines; i++) {
                        LinearLayout layoutScheduleRow = new LinearLayout(context);
                        layoutScheduleRow.setOrientation(LinearLayout.HORIZONTAL);
                        // The first row uses its own params object and the rest share another;
                        // both carry the same 5dp top margin.
                        if (i == 0) {
                            layoutScheduleRow.setLayoutParams(layoutParamsFirstLayoutScheduleRow);
                        } else {
                            layoutScheduleRow.setLayoutParams(layoutParamsLayoutScheduleRow);
                        }

                        for (int j = 0; j < LINE_PER_COUNT; j++) {
                            TextView tvScheduleTime = new TextView(context);
                            tvScheduleTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize14);
                            tvScheduleTime.setTextColor(context.getResources()
                                    .getColor(R.color.color_v2_text_grey));
                            tvScheduleTime.setLayoutParams(layoutParamsScheduleTime);
                            // Cells past the end of the list get blank text so the last row still
                            // has six equal columns, e.g. 7 times leave five blank cells in row
                            // two.
                            if (i * LINE_PER_COUNT + j < scheduleList.size()) {
                                tvScheduleTime.setText(scheduleList.get(i * LINE_PER_COUNT + j));
                            } else {
                                tvScheduleTime.setText("    ");
                            }

                            // Runs on the first cell of each cinema; the first time string is
                            // measured with this cell's 14sp paint.
                            if (firstScheduleRow) {
                                firstScheduleRow = false;

                                float timeLen = tvScheduleTime.getPaint().measureText(
                                        groupBuyBean.scheduleList.get(0));
                                DisplayMetrics metric = getResources().getDisplayMetrics();
                                int width = metric.widthPixels;

                                // Free space in one column: the screen width divided by six
                                // (integer division) minus the text width, e.g. 1080px and 100px
                                // of text give 180 - 100 = 80.
                                int margin = (int) (width / LINE_PER_COUNT - timeLen);

                                // Half the free space becomes the left margin and the top becomes
                                // 22 unscaled pixels; because these params are shared, rows
                                // already added with them shift as well.
                                layoutParamsTitle.setMargins(
                                        margin / 2, 22, 0, 0);
                                layoutParamsFirstScheduleRow.setMargins(
                                        margin / 2, 22, 0, 0);
                            }

                            tvScheduleTime.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                            layoutScheduleRow.addView(tvScheduleTime);
                        }

                        addView(layoutScheduleRow);
                    }
                }
            }
        }
    }
}
