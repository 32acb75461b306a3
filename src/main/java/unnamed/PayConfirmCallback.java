/*
 * Opens the payment page once pay-confirm info for an order arrives: the order's payment data,
 * with the number of usable codes filled in, goes to OrderCommitActivity as JSON.
 */
package unnamed;

import android.content.Intent;

import com.netease.movie.activities.OrderCommitActivity;
import com.netease.movie.document.OrderPayVo;
import com.netease.movie.requests.PayConfirmInfoRequest$PayConfirmInfoResponse;

/**
 * 获取支付订单后跳转到支付页面
 */
final class PayConfirmCallback implements RequestCallback {

	private final MyOrderFragment fragment;
	
	PayConfirmCallback(MyOrderFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
    public final void onRequestComplete(final NetworkResponse response) {
		
        fragment.dismissLoading();
        if (response.isSuccess()) {
            final PayConfirmInfoRequest$PayConfirmInfoResponse payConfirmInfoResponse = (PayConfirmInfoRequest$PayConfirmInfoResponse) response;
            final OrderPayVo orderPayVo = payConfirmInfoResponse.getOrderPayVo();
            // A success without payment data only hides the loading indicator.
            if (orderPayVo != null) {
                if(payConfirmInfoResponse.getCodeList()!=null){
                    // The usable-code count is the returned code list's length; a null list leaves
                    // the count unset here.
                    orderPayVo.setCanUseCodeNum(payConfirmInfoResponse.getCodeList().length);
                }
                final String payInfo = JsonHelper.getInstance().toJson(orderPayVo);
                final Intent intent = new Intent(fragment.getActivity(), OrderCommitActivity.class);
                intent.putExtra("rePay", true);
                intent.putExtra("data", payInfo);
                fragment.startActivity(intent);
            }
        } else {
            // An empty default hint leaves the toast text to the response's debug info.
            fragment.showError(response, ""); 
        }
    }
}
