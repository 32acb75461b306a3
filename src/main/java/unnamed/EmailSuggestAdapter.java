/*
 * Offers email address suggestions for a dropdown. The constructor copies the initial strings into
 * all, and getCount, getItem and getView read only filtered. Until filtered is set, the count is
 * zero and getView returns null. Both lists are package-visible so the filter made in getFilter
 * can reach them, and DOMAINS lists the mail domains on offer.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.netease.movie.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮箱提示列表
 */
public final class EmailSuggestAdapter extends BaseAdapter implements Filterable {

    /**
     * 电子邮箱提示列表
     */
    public static final String[] DOMAINS = {"163.com", "126.com", "qq.com", "gmail.com",
            "yeah.net", "sina.com", "hotmail.com", "vip.163.com", "vip.126.com", "vip.188.com"};
    /**
     * 数据过滤
     */
    private SuggestFilter filter = null;
    /**
     * 过滤的数据
     */
    ArrayList<String> filtered = null;
    /**
     * 初始数据
     */
    ArrayList<String> all = new ArrayList<String>();
    /**
     * 上下文
     */
    private Context context = null;

    /**
     * 构造方法，新建EmailSuggestAdapter实例
     *
     * @param context 上下文
     * @param all     初始数据
     */
    public EmailSuggestAdapter(Context context, List<String> all) {
        this.context = context;
        this.all.clear();
        // The caller's list is copied, so later changes to it do not affect suggestions; the list
        // must not be null, because addAll would throw.
        this.all.addAll(all);
    }

    @Override
    public int getCount() {
        return filtered != null ? filtered.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A null filtered list or an out-of-range position yields null instead of throwing.
        return filtered != null && (position < filtered.size()) ?
                filtered.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return filtered != null && (position <= filtered.size()) ?
                position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (filtered != null) {
            TextView view = (TextView) (convertView == null ? View.inflate(this.context, R.layout
                    .login_user_prompt_item, null) : convertView);
            // The text colour is forced to opaque white, whatever the layout sets.
            view.setTextColor(0xffffffff);
            view.setText(filtered.get(position));
            return view;
        } else {
            return null;
        }
    }

    @Override
    public Filter getFilter() {
        // The filter is built on the first call and reused afterwards, so it keeps its state
        // between calls.
        if (filter == null) {
            filter = new SuggestFilter(this, (byte) 0);
        }
        return filter;
    }

}
