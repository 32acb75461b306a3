package unnamed;

import android.support.v4.app.Fragment;

/**
 * Each helper but dismissLoading does nothing, or returns "", when the activity is gone or
 * finishing or the fragment is not added; dismissLoading always closes a showing dialog.
 */
public class BaseFragment extends Fragment {

	protected final void showLoading(String dialogMessage, HttpRequestTask requestTask) {
		if(isActivityAlive()){
			LoadingDialogHelper.show(dialogMessage, getActivity(), requestTask);
		}
	}
	
	
	/**
	 * Open LoadingDialog.
	 *
	 * @param requestTask 请求任务的基类
	 */
	public final void showLoading(HttpRequestTask requestTask) {
		showLoading("请稍候...", requestTask);
	}
	
	
	/**
	 * Close the LoadingDialog.
	 *
	 */
	public final void dismissLoading() {
		LoadingDialogHelper.dismiss();
	}
	
	/**
	 * Show error message.
	 *
	 * @param getResponse HTTP 请求回调的基类
	 * @param showMessage 显示的消息
	 */
	public void showError(NetworkResponse getResponse, String showMessage) {
		if(isActivityAlive()){
			// A null response is treated like one without debug info, so only showMessage is
			// shown.
			String errorMessage = getResponse != null ? getResponse.getDebugInfo() : "";
			if (StringUtils.isEmpty(errorMessage)) {
				ToastUtil.showLongToast(getActivity(), showMessage);
			} else {
				String fullError = showMessage + errorMessage;
				// If the combined text contains the network notice anywhere, only that notice is
				// shown.
				fullError = fullError.indexOf("当前网络不畅，请稍后重试") != -1 ? "当前网络不畅，请稍后重试" : fullError;
				ToastUtil.showLongToast(getActivity(), fullError);
			}
		}
	}
	
	
	/**
	 * 获取String资源，页面不可用时返回空字符串
	 * @param id
	 * @return
	 */
	public final String getStringSafe(int id) {
		if(!isActivityAlive()){
			return "";
		}
		return getActivity().getString(id);
	}
	
	
	/**
	 * Activity is alive?
	 */
	public final boolean isActivityAlive() {
		return getActivity() != null 
				&& ! getActivity().isFinishing() 
				&& isAdded();
	}
	

}
