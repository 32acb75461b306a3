/*
 * Receives the nearby schedule search result, updates the activity's list state and always ends by
 * refreshing the list. Responses that arrive in refresh mode replace the list; all others append
 * to it.
 */
package unnamed;

import com.netease.movie.activities.NearByScheduleActivity;
import com.netease.movie.requests.GetNearByScheduleRequest;

public final class NearByScheduleResponseCallback implements RequestCallback {
	final NearByScheduleActivity activity;
	
	public NearByScheduleResponseCallback(NearByScheduleActivity activity) {
		this.activity = activity;
	}
	

	@Override
	public final void onRequestComplete(NetworkResponse response) {
		// These steps run for every response, including null or failed ones, so the waiting dialog
		// and pull-to-refresh always end and tabType falls back to 1001.
		NearByScheduleActivity.getListState(activity).tabType = 1001;
		NearByScheduleActivity.dismissWaitingDialog();
		NearByScheduleActivity.setResumeTime(activity, System.currentTimeMillis());
		NearByScheduleActivity.getRefreshableView(activity).finishRefresh();
		
		if (response != null && response.isSuccess()) {
			GetNearByScheduleRequest.GetNearByScheduleResponse scheduleResponse = (GetNearByScheduleRequest.GetNearByScheduleResponse) response;
			
			GetNearByScheduleRequest.NearByItem[] items = scheduleResponse.getGroupList();
			
			NearByScheduleActivity.fillRemainTimes(scheduleResponse.getSystemDate(), items);
			
			// The old list is cleared only after a success, so a failed refresh keeps both the
			// previous items and the refreshing flag.
			if (NearByScheduleActivity.isRefreshing(activity)) {
				NearByScheduleActivity.getListState(activity).tabType = 1002;
				NearByScheduleActivity.getListState(activity).items.clear();
				NearByScheduleActivity.setRefreshing(activity, false);
			}
			
			if (items != null && items.length > 0) {
				NearByScheduleActivity.getListState(activity).tabType = 1000;
				for (int i = 0; i < items.length; i++) {
					NearByScheduleActivity.getListState(activity).items.add(items[i]);
				}
				
			} else {
				NearByScheduleActivity.getListState(activity).tabType = 1002;
			}
			
			// The toast counts the whole list, not just this batch: with 5 items kept and 3
			// appended it reports 8.
			ToastUtil.showLongToast(activity, "附近" + NearByScheduleActivity.getDistance(activity) + "KM内搜索到" + NearByScheduleActivity.getListState(activity).items.size() + "个场次");
		}
		
		NearByScheduleActivity.refreshList(activity);
	}
}
