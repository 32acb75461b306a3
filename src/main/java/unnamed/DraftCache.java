package unnamed;

import java.util.HashMap;

/** Comment drafts kept while the app runs, keyed by account, movie and (for replies) parent post. */
public final class DraftCache {

    private static final DraftCache INSTANCE = new DraftCache();
    private static final HashMap<String, String> drafts = new HashMap<String, String>();

    public static DraftCache getInstance() {
        return INSTANCE;
    }

    public static HashMap<String, String> getDrafts() {
        return drafts;
    }
}
