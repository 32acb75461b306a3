/*
 * Produces email suggestions for EmailSuggestAdapter as the user types. performFiltering, which
 * the Filter base runs off the UI thread, takes the text before the first '@' and keeps the
 * adapter's all entries that start with it. It then adds that prefix joined to each entry of
 * DOMAINS. publishResults, which runs on the UI thread, stores the list in the adapter's filtered
 * field and refreshes the adapter.
 */
package unnamed;

import android.widget.Filter;

import java.util.ArrayList;

/**
 * Filter extension for autocomplete functions.
 */
final class SuggestFilter extends Filter {
    final EmailSuggestAdapter adapter;

    private SuggestFilter(EmailSuggestAdapter suggestAdapter) {
        super();
        adapter = suggestAdapter;
    }

    SuggestFilter(EmailSuggestAdapter suggestAdapter, byte b) {
        this(suggestAdapter);
    }

    Object lock = new Object();

    @Override
    protected final FilterResults performFiltering(CharSequence charsequence) {
        FilterResults filterresults = new FilterResults();
        // Null, empty or '@'-leading input gives no results; publishResults then sets filtered to
        // null and invalidates the adapter.
        if (charsequence == null || charsequence.length() == 0 || charsequence.toString().startsWith("@")) {
            synchronized (lock) {
                filterresults.values = null;
                filterresults.count = 0;
                return filterresults;
            }
        }
        String text = charsequence.toString();

        //去掉@及之后的部分
        int index = text.indexOf('@');
        // Only an '@' after the first character is cut, so "bob@gm" becomes "bob". An '@' at index
        // 0 was already rejected above.
        if (index > 0) {
            text = text.substring(0, index);
        }

        ArrayList arraylist = new ArrayList();
        for (int i = 0; i < adapter.all.size(); i++) {
            if (adapter.all.get(i).startsWith(text)) {
                arraylist.add(adapter.all.get(i));
            }
        }
        // A generated address is skipped when all already supplied the same string, so it is not
        // listed twice.
        for (int j = 0; j < EmailSuggestAdapter.DOMAINS.length; j++) {
            String name = text + "@" + EmailSuggestAdapter.DOMAINS[j];
            if (!arraylist.contains(name))
                arraylist.add(name);
        }

        filterresults.values = arraylist;
        filterresults.count = arraylist.size();
        return filterresults;
    }

    @Override
    protected final void publishResults(CharSequence charsequence, FilterResults filterresults) {
        adapter.filtered = (ArrayList) filterresults.values;
        // A non-empty result triggers a change notification, while zero results invalidate the
        // adapter.
        if (filterresults.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }

}
