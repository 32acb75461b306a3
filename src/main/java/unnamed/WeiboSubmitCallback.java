/*
 * Handles the result of submitting a post. It always dismisses the waiting dialog and finishes the
 * editing activity. On success it shows the success string, and on failure it shows the server's
 * retdesc if there is one, but only when isShowResult is true. A null result counts as a failure
 * and shows no message.
 */
package unnamed;

import com.netease.movie.R;
import com.netease.movie.activities.weibo.WeiboContentEditActivity;

/**
 * 微博发送结果回调函数
 */
public final class WeiboSubmitCallback implements AuthResultListener {

    final WeiboContentEditActivity activity;

    /**
     * 构造方法，新建WeiboSubmitCallback实例
     *
     * @param activity 微博编辑Activity
     */
    public WeiboSubmitCallback(WeiboContentEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        EmptyResult emptyResult = (EmptyResult) result;
        this.activity.dismissWaitingDialog();
        if (emptyResult != null && emptyResult.isSuccess()) {
            if (WeiboContentEditActivity.isShowResult(this.activity)) {
                ToastUtil.showLongToast(activity,
                        activity.getString(R.string.weibo_submit_success));
            }
            this.activity.finish();
        } else {
            if (emptyResult != null && emptyResult.getRetdesc() != null && WeiboContentEditActivity
                    .isShowResult(this.activity)) {
                ToastUtil.showLongToast(this.activity, emptyResult.getRetdesc());
            }
            this.activity.finish();
        }
    }
}
