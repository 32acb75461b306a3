/*
 * Reports the outcome of an SMS resend request as a toast, either success text or the fragment's
 * error display, only while the fragment's activity is still alive.
 */
package unnamed;

final class ResendMsgCallback implements RequestCallback {

	private final MyOrderFragment fragment;
	
	ResendMsgCallback(MyOrderFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
    public final void onRequestComplete(final NetworkResponse request) {
        // 防止在已经离开Activity后继续更新UI
        if (fragment.isActivityAlive()) {
            if (request != null && request.isSuccess()) {
               ToastUtil.showLongToast(fragment.getActivity(), "发送成功");
            } else {
                fragment.showError(request, "发送失败");
            }
        }
    }

}
