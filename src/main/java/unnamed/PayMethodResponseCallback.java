/*
 * Builds the payment method list on the order page once the method request finishes. It takes the
 * server list or two defaults, binds a PayMethodAdapter and reselects the stored choice through a
 * code-to-name map. The list is enabled only for non-zero amounts. PayMethodItemClickListener gets
 * the same map, so taps update the same bank code and cache.
 */
package unnamed;

import com.netease.movie.requests.GetPaymentWayRequest$GetPayMethodResponse;

import android.view.View;

import com.netease.movie.activities.OrderCommitActivity;
import com.netease.movie.document.PayMethod;
import com.netease.movie.requests.GetPaymentWayRequest;

import java.util.HashMap;

public final class PayMethodResponseCallback implements RequestCallback {
	final OrderCommitActivity activity;
	
	public PayMethodResponseCallback(OrderCommitActivity activity) {
		this.activity = activity;
	}
	

	@Override
	public final void onRequestComplete(NetworkResponse response) {
		// The loading hint is swapped for the list whatever the response, so a failure still shows
		// a list.
		OrderCommitActivity.dismissWaitingDialog();
		OrderCommitActivity.getPayMethodLoadingHint(activity).setVisibility(View.GONE);
        OrderCommitActivity.getPayMethodListView(activity).setVisibility(View.VISIBLE);
        
        // A failed or other-typed response leaves payMethods as it was, so an existing list
        // survives; the defaults are used only when the list is null or empty.
        if (response.isSuccess()) {
            if (response instanceof GetPaymentWayRequest$GetPayMethodResponse) {
            	activity.payMethods = ((GetPaymentWayRequest$GetPayMethodResponse) response).getpayMethodList();
            }
        }
        if (activity.payMethods == null || activity.payMethods.length == 0) {
        	activity.payMethods = new PayMethod[2];
        	activity.payMethods[0] = payMethod("0072app", "支付宝客户端支付", "");
        	activity.payMethods[1] = payMethod("", "网易宝或网银支付", "");
        }
        
        // Maps method codes to the names kept under "163moviePayMethod" and passed to
        // setPayMethodCache; both the selection loop and taps read it.
        final HashMap map = new HashMap();
        map.put("0072app", "alipaysdk");
        map.put("0072", "alipay");
        map.put("WXapp", "wxpay");
        map.put("", "netease");
        
        activity.payMethodAdapter = new PayMethodAdapter(activity.payMethods, activity);
        OrderCommitActivity.getPayMethodListView(activity).setAdapter(activity.payMethodAdapter);
        // Starting at -1 means that, if no stored choice matches below, nothing is selected and
        // bankCode keeps its previous value.
        activity.payMethodAdapter.setSelectedIndex(-1);
        OrderCommitActivity.fitListViewHeight(OrderCommitActivity.getPayMethodListView(activity));
        
        // 选中上次用户选择的支付方式
        String lockCode = UserStore.getInstance().getString("163moviePayMethod");
        // The first matching row wins. A stored "" picks the row with code ""; a null stored value
        // picks the row with code "0072app"; otherwise the stored name is compared with each row's
        // mapped name. For stored "alipay" and rows 0072app then 0072, row 0 maps to "alipaysdk"
        // and fails, and row 1 matches, giving bankCode "0072".
        for (int i = 0; i < activity.payMethods.length; i++) {
            if ("".equals(lockCode) && "".equals(activity.payMethods[i].getCode())) {
                activity.payMethodAdapter.setSelectedIndex(i);
                activity.bankCode = activity.payMethods[i].getCode();
                OrderCommitActivity.setPayMethodCache(activity, (String) map.get(activity.bankCode));
                break;
            }
            if (lockCode == null && "0072app".equals(activity.payMethods[i].getCode())) {
                activity.payMethodAdapter.setSelectedIndex(i);
                activity.bankCode = activity.payMethods[i].getCode();
                OrderCommitActivity.setPayMethodCache(activity, (String) map.get(activity.bankCode));
                break;
            }
            // A code missing from the map gives null here and matches no stored name.
            if (lockCode != null && lockCode.equals(map.get(activity.payMethods[i].getCode()))) {
                activity.payMethodAdapter.setSelectedIndex(i);
                activity.bankCode = activity.payMethods[i].getCode();
                OrderCommitActivity.setPayMethodCache(activity, (String) map.get(activity.bankCode));
                break;
            }
        }
        
        // A zero amount disables both the adapter and the list, and the click listener also
        // ignores taps in that case.
        if (OrderCommitActivity.isZeroAmount(activity)) {
            activity.payMethodAdapter.setEnabled(false);
            OrderCommitActivity.getPayMethodListView(activity).setEnabled(false);
        } else {
            activity.payMethodAdapter.setEnabled(true);
            OrderCommitActivity.getPayMethodListView(activity).setEnabled(true);
        }
        
        OrderCommitActivity.getPayMethodListView(activity).setOnItemClickListener(new PayMethodItemClickListener(this, map));
	}

	private static PayMethod payMethod(String code, String name, String logo) {
		PayMethod method = new PayMethod();
		method.setCode(code);
		method.setName(name);
		method.setLogo(logo);
		return method;
	}
}
