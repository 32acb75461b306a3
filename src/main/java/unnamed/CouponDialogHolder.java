package unnamed;

import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

public final class CouponDialogHolder {
	public EditText editText;
	public Button button;
	public ProgressBar progressBar;
	public Dialog dialog;

	private CouponDialogHolder() {
	}

	public CouponDialogHolder(byte b) {
		this();
	}
}
