/*
 * Builds a horizontal row of equal-width tabs from XML attributes and keeps selection state in the
 * views themselves. The constructor reads the styleable values (titles split on ';', backgrounds,
 * text size and colors, arrow flags, icon names resolved to drawables), then init creates one
 * weighted container per title holding an optional icon, a TextView, and an optional arrow
 * ImageView stored as the container's tag. buttons[i] is paired by position with child i, so every
 * method walks getChildAt(i) and buttons[i] together. Selecting a tab, by tap or by onClick(int),
 * restyles every tab and reports the index plus the TextView's tag (set through setTags) to the
 * OnTabClickListener.
 */
package com.netease.movie.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.document.TypefaceUtils;

import unnamed.Styleable;
import unnamed.StringUtils;

public class CustomTabView extends LinearLayout implements View.OnClickListener{
    private int mTabCount = 1;
    /**
     * Titles from tab_titles; their count, not mTabCount, decides how many tabs init builds, and
     * when it stays null no tabs are built and buttons stays null.
     */
    private String[] mTitles;
    private Object[] mTags;
    private Drawable selectedDrawable;
    private Drawable unSelectedDrawable;
    private int textSize;
    private ColorStateList highLightTextColor;
    private ColorStateList normalTextColor;
    private boolean mIsDrawableRight = false;
    /**
     * buttons[i] is the TextView inside child container i, so the child order of this layout must
     * match this array.
     */
    private TextView[] buttons;
    private OnTabClickListener listener;
    private boolean arrow;
    private int marginRight;
    /**
     * Allocated only when two or more names are given; an entry stays null when its name has no
     * matching drawable resource.
     */
    private Drawable[] drawables;
    private String[] drawableNames;
    /**
     * These two instances are shared by every tab as the right compound drawable after a selection
     * change; disableArrowDrawable nulls them so later changes set no arrow.
     */
    private Drawable mArrowUpDrawable;
    private Drawable mArrowDownDrawable;
    public CustomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);

        // Attributes are read by position in the styleable, so the Styleable indices below must match
        // its declared order; index 7 is not handled here.
        TypedArray ta = context.obtainStyledAttributes(attrs, Styleable.CustomTabView);
        int count;
        if (ta != null) {
            count = ta.getIndexCount();
            int index;
            String temps;
            for (int i = 0; i < count; ++i) {
                index = ta.getIndex(i);
                switch (index) {
                    case Styleable.CustomTabView_tab_count: // tab count
                        mTabCount = ta.getInteger(index, 1);
                        break;
                    case Styleable.CustomTabView_tab_titles: // titles, separated by ';'
                        temps = ta.getString(index);
                        if (!StringUtils.isEmpty(temps)) {
                            mTitles = temps.split(";");
                        }
                        break;
                    case Styleable.CustomTabView_select_drawble: // selected background
                        selectedDrawable = ta.getDrawable(index);
                        break;
                    case Styleable.CustomTabView_unselect_drawble: // unselected background
                        unSelectedDrawable = ta.getDrawable(index);
                        break;
                    case Styleable.CustomTabView_tab_text_size: // text size
                        // getDimension returns pixels, which matches the COMPLEX_UNIT_PX unit init
                        // applies to each title.
                        textSize = (int)ta.getDimension(index, 14.0f);
                        break;
                    case Styleable.CustomTabView_tab_text_color_highlight: // highlighted text color
                        highLightTextColor = ta.getColorStateList(index);
                        break;
                    case Styleable.CustomTabView_tab_text_color_normal: // normal text color
                        normalTextColor = ta.getColorStateList(index);
                        break;
                    case Styleable.CustomTabView_drawableRight: // drawable on the right of the text
                        mIsDrawableRight = ta.getBoolean(index, false);
                        break;
                    case Styleable.CustomTabView_arrow: // show arrow image
                        arrow = ta.getBoolean(index, false);
                        break;
                    case Styleable.CustomTabView_arrow_margin_right: // arrow margin
                        // Read as a plain integer and later converted from dips into the arrow
                        // image's left margin.
                        marginRight = ta.getInteger(index, 5);
                        break;
                    case Styleable.CustomTabView_drawables: // tab icon drawable names, separated by ';'
                        temps = ta.getString(index);
                        if (!StringUtils.isEmpty(temps)) {
                            drawableNames = temps.split(";");
                            // A single name yields no icons; for example "a;b" allocates two
                            // slots, one per name.
                            if (drawableNames != null && drawableNames.length > 1) {
                                drawables = new Drawable[drawableNames.length];
                                for (int j = 0; j < drawableNames.length; ++j) {
                                    // Resolves the name at runtime as package:drawable/name;
                                    // getIdentifier returns 0 when there is no such resource, so
                                    // the slot is left null.
                                    int id = getResources().getIdentifier(context.getPackageName()
                                            + ":drawable/" + drawableNames[j], null, null);
                                    if (id > 0) {
                                        drawables[j] = getResources().getDrawable(id);
                                    }
                                }
                            }
                        }
                        break;
                }
            }
        }
        // Recycled only after every attribute has been read, since the TypedArray cannot be used
        // afterwards.
        ta.recycle();
        // Loaded once here and reused by setDefault, onClick and popupDismiss for every tab.
        mArrowUpDrawable = getContext().getResources().getDrawable(R.drawable.icon_arrow_up_3);
        mArrowDownDrawable = getContext().getResources().getDrawable(R.drawable.icon_arrow_down);
        init();
    }

    private void init() {
        if(mTitles != null){
            int width = getResources().getDisplayMetrics().widthPixels;
            buttons = new TextView[mTitles.length];
            // Caps each title's width so icon and arrow still fit; for example a 1080 px screen
            // with 3 titles gives 1080 / 4.5 = 240 px per title.
            int maxWidth = (int) (width / (mTitles.length*1.5));
            for (int j = 0; j < mTitles.length; j++) {
                LinearLayout container = new LinearLayout(getContext());
                // Zero width with weight 1 gives every container an equal share of the row's
                // width.
                LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
                containerParams.weight = 1;
                container.setGravity(Gravity.CENTER);
                container.setLayoutParams(containerParams);
                container.setBackgroundDrawable(unSelectedDrawable);

                TextView btn = new TextView(getContext());
                buttons[j] = btn;
                // Icons are added only when there is exactly one drawable per title; a count
                // mismatch shows no icons at all.
                if(drawables != null && drawables.length > 0 && drawables.length == mTitles.length){
                    LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    imageParams.rightMargin = StringUtils.dipToPx(getContext(),5);
                    ImageView image = new ImageView(getContext());
                    image.setImageDrawable(drawables[j]);
                    container.addView(image,imageParams);
                }

                LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                btn.setLayoutParams(buttonParams);

                // A separate arrow drawable per tab for the initial state; later state changes
                // switch to the shared mArrowDownDrawable.
                Drawable arrowDownDrawable = getContext().getResources().getDrawable(R.drawable.icon_arrow_down);
                if(mIsDrawableRight){
                    btn.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDownDrawable, null);
                    btn.setCompoundDrawablePadding(StringUtils.dipToPx(getContext(), 2));
                }
                btn.setMaxWidth(maxWidth);
                btn.setText(mTitles[j]);
                btn.setTextColor(normalTextColor);
                btn.setSingleLine(true);
                btn.setEllipsize(TextUtils.TruncateAt.END);
                btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                // The listener sits on the container, so onClick(View) receives the container and
                // finds its tab by comparing each TextView's parent.
                container.setOnClickListener(this);
                container.addView(btn);
                
                if(arrow){
                    ImageView arrowst = new ImageView(getContext());
                    arrowst.setImageResource(R.drawable.icon_arrow_down);
                    LinearLayout.LayoutParams arrowstparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    arrowstparams.leftMargin = StringUtils.dipToPx(getContext(),marginRight);
                    // The arrow ImageView is kept as the container's tag; the other methods read
                    // it back and treat a null tag as "no arrow".
                    container.setTag(arrowst);
                    container.addView(arrowst,arrowstparams);
                }
                addView(container);
            }
            ((ViewGroup)getChildAt(0)).setBackgroundDrawable (selectedDrawable);
            buttons[0].setTextColor(highLightTextColor);
        }
        // Applied even when no titles were given, so the empty bar still takes 45 dp.
        setMinimumHeight(StringUtils.dipToPx(getContext(),45));
    }
    
    /**
     * Resets every tab to the unselected background, normal text color and down arrows, then gives
     * only tabIndex the selected background; no text is highlighted and no listener is called, and
     * an out-of-range tabIndex leaves every tab unselected.
     */
    public void setDefault(int tabIndex){
        for (int i = 0; i < getChildCount(); ++i) {
            ViewGroup containerV = (ViewGroup) getChildAt(i);
            containerV.setBackgroundDrawable(unSelectedDrawable);
            ImageView atag = (ImageView) containerV.getTag();
            if (atag != null) {
                atag.setImageResource(R.drawable.icon_arrow_down);
            }
            TextView v = buttons[i];
            v.setTextColor(normalTextColor);
            if (i == tabIndex) {
                containerV.setBackgroundDrawable (selectedDrawable);
                ImageView arrow = (ImageView) containerV.getTag();
                if (arrow != null) {
                    arrow.setImageResource(R.drawable.icon_arrow_down);
                }
                v.setCompoundDrawablesWithIntrinsicBounds(null, null, mArrowDownDrawable, null);
            } else {
                ImageView arrow = (ImageView) containerV.getTag();
                if (arrow != null) {
                    arrow.setImageResource(R.drawable.icon_arrow_down);
                }
                v.setCompoundDrawablesWithIntrinsicBounds(null, null, mArrowDownDrawable, null);
            }
        }
    }
    
    /**
     * texts must hold at least as many entries as there are titles; extra entries are ignored.
     */
    public void setTexts(String[] texts) {
        for (int i = 0; i < mTitles.length; ++i) {
            buttons[i].setText(texts[i]);
        }
    }

    /**
     * An out-of-range index is ignored rather than thrown.
     */
    public void setText(String text, int index) {
        if (index >= 0 && index < mTitles.length) {
            buttons[index].setText(text);
        }
    }

    /**
     * Changes only the backgrounds; text colors and arrows keep their previous state and the
     * listener is not called.
     */
    public void setSelection(int index) {
        for (int i = 0; i < getChildCount(); ++i) {
            ViewGroup v = (ViewGroup) getChildAt(i);
            v.setBackgroundDrawable(unSelectedDrawable);
            if (i == index) {
                v.setBackgroundDrawable (selectedDrawable);
            }
        }
    }

    /**
     * Selects a tab by position as if it were tapped: an out-of-range index returns before
     * anything changes, otherwise the chosen tab gets the up arrow and highlight and the listener
     * is notified.
     */
    public void onClick(int index) {
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        TextView selectedText = null;
        for (int i = 0; i < getChildCount(); ++i) {
            ViewGroup containerV = (ViewGroup) getChildAt(i);
            containerV.setBackgroundDrawable(unSelectedDrawable);
            TextView v = buttons[i];
            v.setTextColor(normalTextColor);
            if (i == index) {
                containerV.setBackgroundDrawable(selectedDrawable);
                ImageView arrow = (ImageView) containerV.getTag();
                if (arrow != null) {
                    arrow.setImageResource(R.drawable.icon_arrow_up_2);
                }
                v.setCompoundDrawablesWithIntrinsicBounds(null, null, mArrowUpDrawable, null);
                index = i;
            } else {
                ImageView arrow = (ImageView) containerV.getTag();
                if (arrow != null) {
                    arrow.setImageResource(R.drawable.icon_arrow_down_2);
                }
                v.setCompoundDrawablesWithIntrinsicBounds(null, null, mArrowDownDrawable, null);
            }
        }
        // The highlight is applied after the loop because the loop reset every title to the normal
        // color.
        selectedText = buttons[index];
        selectedText.setTextColor(highLightTextColor);
        if (listener != null) {
            listener.onTabSelected(index, selectedText.getTag());
        }
    }

    @Override
    public void onClick(View v) {
        TextView selectedText = null;
        int selectedIndex = 0;
        for (int i = 0; i < getChildCount(); ++i) {
            ViewGroup containerV = (ViewGroup) getChildAt(i);
            containerV.setBackgroundDrawable(unSelectedDrawable);
            TextView view = buttons[i];
            view.setTextColor(normalTextColor);
            if (view.getParent() == v) {
                selectedIndex = i;
                selectedText = view;
                containerV.setBackgroundDrawable(selectedDrawable);
                view.setTextColor(highLightTextColor);
                ImageView arrow = (ImageView) containerV.getTag();
                if (arrow != null) {
                    arrow.setImageResource(R.drawable.icon_arrow_up_2);
                }
                view.setCompoundDrawablesWithIntrinsicBounds(null, null, mArrowUpDrawable, null);
            } else {
                view.setTextColor(normalTextColor);
                ImageView arrow = (ImageView) containerV.getTag();
                if (arrow != null) {
                    arrow.setImageResource(R.drawable.icon_arrow_down_2);
                }
                view.setCompoundDrawablesWithIntrinsicBounds(null, null, mArrowDownDrawable, null);
            }
        }
        if (listener != null && selectedText != null) {
            listener.onTabSelected(selectedIndex, selectedText.getTag());
        }
    }
    /**
     * Returns every tab to the unselected background and down arrows, for use when a popup opened
     * from a tab closes; text colors are not touched, so a highlighted title stays highlighted.
     */
    public void popupDismiss(int index){
        for (int i = 0; i < getChildCount(); ++i) {
            ViewGroup containerV = (ViewGroup) getChildAt(i);
            containerV.setBackgroundDrawable(unSelectedDrawable);
            ImageView arrow = (ImageView) containerV.getTag();
            TextView v = buttons[i];
            if (arrow != null) {
                arrow.setImageResource(R.drawable.icon_arrow_down_2);
                arrow.invalidate();
            }
    
            v.setCompoundDrawablesWithIntrinsicBounds(null, null, mArrowDownDrawable, null);
            v.setCompoundDrawablesWithIntrinsicBounds(null, null, mArrowDownDrawable, null);
        }
    }
    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    /**
     * Tags are applied only when their count equals the title count; otherwise the call changes
     * nothing. Each tag becomes its TextView's tag and is what the listener receives.
     */
    public void setTags(Object[] tags) {
        if (mTitles != null && tags != null && mTitles.length == tags.length) {
            mTags = new Object[tags.length];
            for (int i = 0, count = tags.length; i < count; ++i) {
                mTags[i] = tags[i];
                buttons[i].setTag(mTags[i]);
            }
        }
    }

    /**
     * Applies the typeface to each title through TypefaceUtils, indexing buttons by the child
     * count.
     */
    public void setTypeFace(Typeface typeface){
        int count = getChildCount();
        
        for(int j =0; j<count; j++){
            TypefaceUtils.setFont( buttons[j], typeface);
        }
    }
    /**
     * Arrows already set on the titles stay until the next selection change replaces them with
     * null.
     */
    public void disableArrowDrawable() {
        mArrowUpDrawable = null;
        mArrowDownDrawable = null;
    }

    /**
     * index is the zero-based tab position; tag is the value set through setTags for that tab, or
     * null if none was set.
     */
    public interface OnTabClickListener {
        public void onTabSelected(int index, Object tag);
    }
}
