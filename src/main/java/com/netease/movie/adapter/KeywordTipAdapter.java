/*
 * Feeds a list of keyword suggestions, either server tips or previous search strings, and draws
 * each one with the part matching searchKeyword wrapped in a colored font tag. Both setListItems
 * overloads replace the whole list. getView reads searchKeyword on every bind, so a new keyword
 * takes effect on the next redraw.
 */
package com.netease.movie.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.common.util.Tools;
import com.netease.movie.R;
import com.netease.movie.document.KeywordTip;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Queue;

public class KeywordTipAdapter extends BaseAdapter {

    private ArrayList<KeywordTip> mKeywordTipList;
    private Context mContext;
    /**
     * The text to highlight. When it is empty, each keyword is shown as plain text.
     */
    private String searchKeyword;

    public String getSearchKeyword() {
        return searchKeyword;
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    public KeywordTipAdapter(Context context) {
        mContext = context;
        mKeywordTipList = new ArrayList<KeywordTip>();
    }

    public void setListItems(KeywordTip[] keywordTips) {
        // A null array leaves the current list untouched; clearListItems is the way to empty it.
        if (keywordTips != null) {
            mKeywordTipList.clear();
            notifyDataSetInvalidated();
            for (KeywordTip incomingData : keywordTips) {
                mKeywordTipList.add(incomingData);
            }
            notifyDataSetInvalidated();
        }
    }

    public void setListItems(Queue<String> queue) {
        if (queue != null) {
            mKeywordTipList.clear();
            notifyDataSetInvalidated();
            for (String keywordHistory : queue) {
                // Each history string is wrapped in a KeywordTip with an empty url and type, so
                // history rows carry only a keyword.
                KeywordTip itemOfTip = new KeywordTip();
                itemOfTip.setKeyword(keywordHistory);
                itemOfTip.setUrl("");
                itemOfTip.setType("");
                mKeywordTipList.add(itemOfTip);
            }
            notifyDataSetInvalidated();
        }
    }

    public void clearListItems() {
        mKeywordTipList.clear();
        notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        return mKeywordTipList.size();
    }

    @Override
    public Object getItem(int position) {
        Object object = null;
        // An out-of-range position returns null, and getView then leaves the recycled row's old
        // text in place.
        if (position >= 0 && position < mKeywordTipList.size()) {
            object = mKeywordTipList.get(position);
        }
        return object;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder viewHolder;
        if (convertView == null) {
            viewHolder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_search_result_item, null);
            viewHolder.mTipsTextView = (TextView) convertView.findViewById(R.id.tv_search_result);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (Holder) convertView.getTag();
        }

        final KeywordTip item = (KeywordTip) getItem(position);
        if (item != null) {
            // With no search text or no keyword, there is nothing to highlight and the raw keyword
            // is shown.
            if (Tools.isEmpty(searchKeyword) || Tools.isEmpty(item.getKeyword())) {
                viewHolder.mTipsTextView.setText(item.getKeyword());
                return convertView;
            }
            // Both the tip and searchKeyword are lowercased for matching. On a prefix
            // match, the first searchKeyword.length() characters of the original text are colored.
            String keywordLower = item.getKeyword().toLowerCase(Locale.CHINA);
            String searchLower = searchKeyword.toLowerCase(Locale.CHINA);
            if (keywordLower.startsWith(searchLower)) {
                String text = "<font color=\"#ff3c30\">" + TextUtils.htmlEncode(item.getKeyword().substring(0, searchKeyword.length())) + "</font>" + TextUtils.htmlEncode(item.getKeyword().substring(searchKeyword.length()));
                viewHolder.mTipsTextView.setText(Html.fromHtml(text));
            } else {
                // A match inside the text is handled here. For example, tip "Avatar 2" with search
                // "tar" gives index 3, first "Ava", secondIdx 6 and second " 2", which renders
                // "Ava", a colored "tar", then " 2". When the match ends at the last character,
                // second stays null and becomes "".
                int index = keywordLower.indexOf(searchLower);
                if (index != -1) {
                    String first = item.getKeyword().substring(0, index);
                    int secondIdx = index + searchKeyword.length();
                    String second = null;
                    if (secondIdx < item.getKeyword().length()) {
                        second = item.getKeyword().substring(secondIdx, item.getKeyword().length());
                    }
                    if (second == null) {
                        second = "";
                    }
                    String text = TextUtils.htmlEncode(first) + "<font color=\"#ff3c30\">" + TextUtils.htmlEncode(item.getKeyword().substring(index, secondIdx)) + "</font>" + TextUtils.htmlEncode(second);
                    viewHolder.mTipsTextView.setText(Html.fromHtml(text));
                } else {
                    viewHolder.mTipsTextView.setText(item.getKeyword());
                }
            }
        }
        return convertView;
    }

    /**
     * Holds the single text view of one row, kept in the row's tag.
     */
    private static class Holder {
        public TextView mTipsTextView;
    }
}
