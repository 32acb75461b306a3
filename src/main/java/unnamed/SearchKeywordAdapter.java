/*
 * Lists search suggestions and highlights the typed keyword inside each one. Suggestions come from
 * server tips through setTips or from a queue of plain strings through setKeywords, which wraps
 * each string in a tip with empty url and type. Both setters replace the list only for non-null
 * input. getView finds the keyword in the lower-cased suggestion and wraps that span in a colored
 * font tag rendered with Html.fromHtml.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.document.KeywordTip;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Queue;

public final class SearchKeywordAdapter extends BaseAdapter
{

    private Context context;
    private ArrayList<KeywordTip> tips;
    /**
     * Compared as given against the lower-cased suggestion, so a keyword containing upper-case
     * letters finds no match.
     */
    private String keyword;

    public final void setKeyword(String s)
    {
        keyword = s;
    }

    public SearchKeywordAdapter(Context context)
    {
        this.context = context;
        tips = new ArrayList();
    }

    public final void setTips(KeywordTip akeywordtip[])
    {
        // Null input keeps the current tips; otherwise the list is cleared, observers are told,
        // then it is refilled and observers are told again.
        if (akeywordtip != null)
        {
            tips.clear();
            notifyDataSetInvalidated();
            int k = akeywordtip.length;
            for (int i = 0; i < k; i++)
            {
                KeywordTip keywordtip = akeywordtip[i];
                tips.add(keywordtip);
            }

            notifyDataSetInvalidated();
        }
    }

    public final void setKeywords(Queue<String> queue)
    {
        if (queue != null)
        {
            tips.clear();
            notifyDataSetInvalidated();
            for (String s : queue)
            {
                KeywordTip keywordtip = new KeywordTip();
                keywordtip.setKeyword(s);
                keywordtip.setUrl("");
                keywordtip.setType("");
                tips.add(keywordtip);
            }

            notifyDataSetInvalidated();
        }
    }

    public final void clear()
    {
        tips.clear();
        notifyDataSetInvalidated();
    }

    @Override
    public final int getCount()
    {
        return tips.size();
    }

    @Override
    public final Object getItem(int i)
    {
        // Out-of-range positions return null, and getView then leaves the row's text as it was.
        if (i >= 0 && i < tips.size())
        {
            return tips.get(i);
        } else
        {
            return null;
        }
    }

    @Override
    public final long getItemId(int i)
    {
        return 0L;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        String s = null;
        SearchResultHolder searchresultholder;
        KeywordTip keywordtip;
        if (view == null)
        {
            searchresultholder = new SearchResultHolder((byte)0);
            view = LayoutInflater.from(context).inflate(R.layout.adapter_search_result_item, null);
            searchresultholder.textView = (TextView)view.findViewById(R.id.tv_search_result);
            view.setTag(searchresultholder);
        } else
        {
            searchresultholder = (SearchResultHolder)view.getTag();
        }
        keywordtip = (KeywordTip)getItem(i);
        if (keywordtip != null)
        {
            // With no keyword or an empty suggestion, the text is shown plain.
            if (!StringUtils.isEmpty(keyword) && !StringUtils.isEmpty(keywordtip.getKeyword()))
            {
                String lower = keywordtip.getKeyword().toLowerCase(Locale.CHINA);
                // Prefix case: keyword "ab" in "Abc" gives a colored "Ab" followed by "c". The
                // original characters are kept; only the comparison is lower-cased.
                if (lower.startsWith(keyword))
                {
                    String html = "<font color=\"#ff3c30\">" + keywordtip.getKeyword().substring(0, keyword.length()) + "</font>" + keywordtip.getKeyword().substring(keyword.length());
                    searchresultholder.textView.setText(Html.fromHtml(html));
                } else
                {
                    // Otherwise the first inner occurrence is colored: "ab" in "xabz" gives j = 1
                    // and end = 3, so the result is "x", a colored "ab", then "z". When end
                    // reaches the text length, s stays null and the suffix becomes empty.
                    int j = lower.indexOf(keyword);
                    if (j != -1)
                    {
                        String prefix = keywordtip.getKeyword().substring(0, j);
                        int end = keyword.length() + j;
                        if (end < keywordtip.getKeyword().length())
                        {
                            s = keywordtip.getKeyword().substring(end, keywordtip.getKeyword().length());
                        }
                        String suffix = s == null ? "" : s;
                        String html = prefix + "<font color=\"#ff3c30\">" + keywordtip.getKeyword().substring(j, end) + "</font>" + suffix;
                        searchresultholder.textView.setText(Html.fromHtml(html));
                    } else
                    {
                        // No occurrence anywhere, so the text is shown plain.
                        searchresultholder.textView.setText(keywordtip.getKeyword());
                    }
                }
            } else
            {
                searchresultholder.textView.setText(keywordtip.getKeyword());
            }
        }
        return view;
    }
}
