/*
 * Handles taps on the payment method list. Unless the order amount is zero, it selects the tapped
 * row, stores that row's code as the bank code and caches the matching name from the code map.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.netease.movie.activities.OrderCommitActivity;

import java.util.HashMap;

final class PayMethodItemClickListener implements AdapterView.OnItemClickListener {
	final PayMethodResponseCallback owner;
	
	final HashMap map;
	
	PayMethodItemClickListener(PayMethodResponseCallback owner, HashMap map) {
		this.owner = owner;
		this.map = map;
	}
	

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (!OrderCommitActivity.isZeroAmount(owner.activity)) {
            // 支付方式切换
			owner.activity.payMethodAdapter.setSelectedIndex(position);
			owner.activity.bankCode = owner.activity.payMethods[position].getCode();
			// A null code is looked up as "", so it caches "netease"; a code missing from the map
			// caches null.
			OrderCommitActivity.setPayMethodCache(owner.activity, (String) map.get(owner.activity.bankCode == null ? "" : owner.activity.bankCode));
        }
	}
}
