/*
 * Handles the delete-order response: it hides the loading indicator, and if the activity is still
 * alive it either toasts success and reloads the list from the start or shows the error.
 */
package unnamed;

import com.netease.movie.R;

final class DeleteOrderCallback implements RequestCallback {

	private final MyOrderFragment fragment;
	
	DeleteOrderCallback(MyOrderFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
    public final void onRequestComplete(final NetworkResponse request) {
        fragment.dismissLoading();
        // 防止在已经离开Activity后继续更新UI
        if (fragment.isActivityAlive()) {
            if (request != null && request.isSuccess()) {
               ToastUtil.showLongToast(fragment.getActivity(), "删除订单成功");
                // A refreshing reload clears the old orders first, so the deleted ones disappear.
                fragment.loadOrders(true, "", fragment.orderType);
                fragment.multiDeleteButton.setBackgroundResource(R.drawable.selector_bg_btn_black);
            } else {
                fragment.showError(request, "删除订单失败");
            }
        }
    }

}
