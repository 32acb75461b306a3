package com.netease.movie.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.netease.movie.R;

/**
 * Alert dialog with a title, a message or a content view, and up to two buttons.
 */
public class CustomAlertDialog extends Dialog {

	public CustomAlertDialog(Context context) {
		super(context, R.style.LoadingStyle);
	}

	/**
	 * As with an alert dialog, a view the builder already placed in this dialog stays where it is.
	 */
	@Override
	public void setContentView(View view) {
		if (view.getParent() != null && view.getRootView() == getWindow().getDecorView()) {
			return;
		}
		super.setContentView(view);
	}

	public static class Builder {
		private final Context context;
		private CharSequence title;
		private CharSequence message;
		private View view;
		private CharSequence positiveText;
		private CharSequence negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;
		private boolean cancelable = true;
		private DialogInterface.OnDismissListener dismissListener;
		private DialogInterface.OnCancelListener cancelListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		public Builder setTitle(int titleId) {
			return setTitle(context.getText(titleId));
		}

		public Builder setMessage(CharSequence message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(int messageId) {
			return setMessage(context.getText(messageId));
		}

		public Builder setView(View view) {
			this.view = view;
			return this;
		}

		public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
			return setPositiveButton(context.getText(textId), listener);
		}

		public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
			return setNegativeButton(context.getText(textId), listener);
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
			dismissListener = listener;
			return this;
		}

		public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
			cancelListener = listener;
			return this;
		}

		public CustomAlertDialog create() {
			final CustomAlertDialog dialog = new CustomAlertDialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View root = LayoutInflater.from(context).inflate(R.layout.custom_alert_dialog, null);
			TextView titleView = (TextView) root.findViewById(R.id.custom_alert_dialog_title);
			TextView messageView = (TextView) root.findViewById(R.id.custom_alert_dialog_message);
			ViewGroup content = (ViewGroup) root.findViewById(R.id.custom_alert_dialog_content);
			showText(titleView, title);
			showText(messageView, message);
			if (view != null) {
				content.addView(view);
			}
			bindButton(dialog, (Button) root.findViewById(R.id.custom_alert_dialog_positive),
					positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
			bindButton(dialog, (Button) root.findViewById(R.id.custom_alert_dialog_negative),
					negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(root);
			dialog.setCancelable(cancelable);
			dialog.setOnDismissListener(dismissListener);
			dialog.setOnCancelListener(cancelListener);
			return dialog;
		}

		private static void showText(TextView textView, CharSequence text) {
			if (text == null) {
				textView.setVisibility(View.GONE);
			} else {
				textView.setText(text);
			}
		}

		private static void bindButton(final CustomAlertDialog dialog, Button button, CharSequence text,
				final DialogInterface.OnClickListener listener, final int which) {
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(dialog, which);
					}
					dialog.dismiss();
				}
			});
		}
	}
}
