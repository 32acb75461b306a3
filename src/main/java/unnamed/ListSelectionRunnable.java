package unnamed;

import android.os.Build;

import com.netease.movie.activities.MovieDetailActivity;

public final class ListSelectionRunnable implements Runnable {
    final MovieDetailActivity activity;

    public ListSelectionRunnable(MovieDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MovieDetailActivity.getCommentList(activity).setSelection(0);
        // Any one test is enough: a case-insensitive manufacturer match, either of the two model
        // prefixes, or any of the four exact model strings.
        boolean isXiaomi = "xiaomi".equalsIgnoreCase(Build.MANUFACTURER)
                || Build.MODEL.startsWith("HM ") || Build.MODEL.startsWith("MI ")
                || Build.MODEL.equals("2014011") || Build.MODEL.equals("2014501")
                || Build.MODEL.equals("2013022") || Build.MODEL.equals("2013023");
        // Xiaomi devices get the selection applied a second time
        if (isXiaomi) {
            MovieDetailActivity.getCommentList(activity).setSelection(0);
        }
    }
}
