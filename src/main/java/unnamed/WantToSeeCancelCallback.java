package unnamed;

import com.netease.movie.R;
import com.netease.movie.activities.MovieDetailActivity;
import com.netease.movie.view.CommentToast;

public final class WantToSeeCancelCallback implements RequestCallback {
    final MovieDetailActivity activity;

    public WantToSeeCancelCallback(MovieDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRequestComplete(NetworkResponse response) {
        // This is only reached with a non-null response; a null one would throw here.
        if (response.isSuccess()) {
            // The final argument is passed through to CommentToast as given.
            CommentToast.makeText(activity, R.drawable.heart_not_wantsee, "已取消想看", 2).show();
        } else {
            ToastUtil.showLongToast(activity, "服务器错误");
        }
    }
}
