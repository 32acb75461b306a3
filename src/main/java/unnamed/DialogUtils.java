/*
 * Builds two dialogs anchored to the bottom of the screen. One is a cancelable sheet that wraps a
 * caller's view. The other is a list menu whose rows come from MenuAdapter and whose clicks go
 * through MenuItemClickListener, which reports the chosen index and dismisses the dialog. Both
 * dialogs are shown before they are returned.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.netease.movie.R;

public final class DialogUtils {

	/**
	 * 弹出对话框,对话框内容由令view决定
	 * 
	 * 
	 * @param context
	 *            上下文
	 * @param view
	 *            弹出的内容
	 * @param cancelListener
	 *            取消的回调
	 * @return
	 */
	public static Dialog showContentDialog(Context context, View view,
			DialogInterface.OnCancelListener cancelListener) {
		// Returns null instead of showing over a finishing Activity, so callers must handle null.
		if (context instanceof Activity && ((Activity) context).isFinishing())
			return null;
		Dialog dialog = new Dialog(context, R.style.MMTheme_DataSheet);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		// Back cancels the dialog and fires cancelListener, but a touch outside does not.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(cancelListener);
		LinearLayout.LayoutParams mp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		mp.gravity = Gravity.BOTTOM;
		dialog.addContentView(view, mp);
		// window属性
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕信息
		// The window spans the full screen width, is only as tall as its content, and sits at the
		// bottom center.
		dialogWindow.setLayout(d.widthPixels, WindowManager.LayoutParams.WRAP_CONTENT); // 宽度与屏幕等宽
		dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		dialogWindow.setAttributes(lp);

		dialog.show();
		return dialog;
	}

	/**
	 * 带单选的列表菜单对话框
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            标题
	 * @param contentArray
	 *            列表内容
	 * @param listener
	 *            列表点中回调
	 * @return window
	 * 
	 */
	public static Dialog showMenuDialog(Context context, String title,
			String[] contentArray, final MenuSelectListener listener) {

		// 取消按钮文字
		final String cancelString = context
				.getString(R.string.app_cancel);
		final Dialog dialog = new Dialog(context, R.style.MMTheme_DataSheet);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout llayout = (LinearLayout) inflater.inflate(
				R.layout.alert_dialog_menu_layout, null);
		// Asks for more width than any screen has, so the layout takes all the width the window
		// allows.
		llayout.setMinimumWidth(10000);
		MenuAdapter adapter = new MenuAdapter(context, title, contentArray,
				cancelString);
		final ListView listview = (ListView) llayout
				.findViewById(R.id.content_list);
		listview.setAdapter(adapter);
		listview.setDividerHeight(0);
		// The listener shifts clicked positions past the title row. With a title and two items,
		// the cancel row reports index 2, which is the content length.
		listview.setOnItemClickListener(new MenuItemClickListener(title,
				listener, dialog, listview));

		Window mWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		lp.x = 0; // 新位置X坐标
		lp.y = -1000; // 新位置Y坐标
		lp.gravity = Gravity.BOTTOM;
		// The position is applied before the content view is set and the dialog is shown.
		dialog.onWindowAttributesChanged(lp);
		dialog.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
		dialog.setContentView(llayout);
		dialog.show();

		return dialog;
	}



}
