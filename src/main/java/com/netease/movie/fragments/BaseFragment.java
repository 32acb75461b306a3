/*
 * Gives fragments a shared loading dialog, a toast helper and a string lookup, each guarded by
 * checkState so that nothing is shown on a detached or finishing activity. The dialog is created on
 * the first showLoading call and reused after that, and dismissLoading acts whenever a dialog
 * exists, even on a detached or finishing activity.
 */
package com.netease.movie.fragments;

import android.support.v4.app.Fragment;

import unnamed.NetworkResponse;
import com.common.util.Tools;
import com.netease.movie.util.AlertMessage;
import com.netease.movie.view.LoadingDialog;

public class BaseFragment extends Fragment {
	private LoadingDialog dialog;

	protected void showLoading(String message) {
		if (checkState()) {
			if (dialog == null) {
				dialog = new LoadingDialog(getActivity(), false, null);
			}
			dialog.setMessage(message);
			dialog.show();
		}
	}

	protected void dismissLoading() {
		if (dialog != null) {
			dialog.dispose();
		}
	}

	protected void showLoading() {
		this.showLoading("请稍候...");
	}

	/**
	 * 显示toast信息
	 */
	public void toastShow(NetworkResponse response, String msg) {
		if(!checkState()) {
			return;
		}
		String info = "";
		if (response != null) {
			info = response.getDebugInfo();
		}
		if (Tools.isEmpty(info)) {
			AlertMessage.show(this.getActivity(), msg);
		} else {
			AlertMessage.show(this.getActivity(), msg + info);
		}
	}
	
	public String getFragmentString(int resId) {
		if (!checkState()) {
			return "";
		}
		return this.getActivity().getString(resId);
	}
	
	public boolean checkState() {
		// All three conditions must hold, and when getActivity() is null the later calls are
		// skipped by short-circuit evaluation.
		return this.getActivity() != null && !this.getActivity().isFinishing() && this.isAdded(); 
	}
}
