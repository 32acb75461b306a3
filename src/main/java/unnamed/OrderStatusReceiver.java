package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.netease.movie.activities.MyOrderFragmentActivity;

public final class OrderStatusReceiver extends BroadcastReceiver {

	private OrderStatusReceiver(MyOrderFragmentActivity activity) {
		super();
		this.activity = activity;
	}

	public OrderStatusReceiver(MyOrderFragmentActivity activity, byte b) {
		this(activity);
	}

	final MyOrderFragmentActivity activity;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if("order_changed".equals(intent.getAction())){
			for(int i=0;i<activity.fragments.size();i++){
				((MyOrderFragment) activity.fragments.get(i)).onItemChanged(4);
			}
		}else{
			for(int i=0;i<activity.fragments.size();i++){
				((MyOrderFragment) activity.fragments.get(i)).onItemChanged(3);
			}
		}
	}
	
	public void register(){
		IntentFilter orderIntentFilter = new IntentFilter();
		orderIntentFilter.addAction("order_changed");
		orderIntentFilter.addAction("msg_minus");
		activity.registerReceiver(this, orderIntentFilter);
	}
	
	public void unregister(){
		activity.unregisterReceiver(this);
	}
}
