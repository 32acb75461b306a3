/*
 * Handles the result of the business-contact submit request. It re-enables the submit button, then
 * either shows a success toast and finishes the activity, or passes the response to showError with
 * a failure message.
 */
package unnamed;

import com.netease.movie.activities.BusinessContactActivity;
import com.netease.movie.requests.BusinessContactRequest.BusinessContactResponse;

import com.netease.movie.requests.BusinessContactRequest;
final class BusinessContactResponseCallback implements RequestCallback {

	final BusinessContactSubmitListener submitListener;
	
	BusinessContactResponseCallback(BusinessContactSubmitListener submitListener) {
		this.submitListener = submitListener;
	}
	
	@Override
	public final void onRequestComplete(NetworkResponse response) {
		// The button is re-enabled before the branch, on success and failure alike, because the
		// submit listener disables it before sending.
		BusinessContactActivity.getSubmitButton(submitListener.activity).setEnabled(true);
		if(response.isSuccess() && response instanceof BusinessContactRequest.BusinessContactResponse) {
			ToastUtil.showLongToast(submitListener.activity, "提交成功");
			submitListener.activity.finish();
		} else {
			submitListener.activity.showError(response, "提交失败");
		}
	}
	
}
