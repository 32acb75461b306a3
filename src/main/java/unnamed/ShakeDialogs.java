/*
 * Holds the views of the award dialog and picks one of three layouts by switching view visibility:
 * a plain message with a confirm button, a prompt with an icon and action buttons, or a prize
 * result with an optional checkbox. This class never assigns the public view fields, so they must
 * be set before any show method runs; each show method then shows the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.movie.activities.shakeactivity.ShakeActivity;

public final class ShakeDialogs {
    final ShakeActivity activity;
    public Dialog dialog;
    public TextView messageView;
    public Button confirmButton;
    public ImageView iconView;
    public LinearLayout actionLayout;
    public Button closeButton;
    public Button shareButton;
    public LinearLayout resultLayout;
    public TextView resultText;
    public LinearLayout infoLayout;
    public Button homeButton;
    public Button couponButton;
    public View loadingView;
    public LinearLayout checkboxLayout;
    public CheckBox noRemindCheckBox;
    /**
     * The last non-empty prompt text, reused by showPrompt when it gets an empty message.
     */
    private String lastMessage;

    private ShakeDialogs(ShakeActivity context) {
        this.activity = context;
    }

    /**
     * The byte argument is ignored; this constructor simply delegates to the private one.
     */
    public ShakeDialogs(ShakeActivity context, byte b) {
        this(context);
    }

    public final void showMessage(String msg) {
        messageView.setText(msg);
        messageView.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText("确定");
        iconView.setVisibility(View.GONE);
        actionLayout.setVisibility(View.GONE);
        infoLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
        checkboxLayout.setVisibility(View.GONE);
        // Unlike the other two layouts, the message layout leaves the loading view visible.
        loadingView.setVisibility(View.VISIBLE);
        dialog.show();
    }

    public final void showPrompt(String msg) {
        loadingView.setVisibility(View.GONE);

        // A non-empty message is shown and remembered. An empty one reuses the last remembered
        // message, and with neither the fixed out-of-chances notice is shown.
        if(!StringUtils.isEmpty(msg)) {
            messageView.setText(msg);
            lastMessage = msg;
        } else if(!StringUtils.isEmpty(lastMessage)) {
            messageView.setText(lastMessage);
        }else {
            messageView.setText("今天的机会都用掉啦！新浪微博分享活动，可以增加3次摇一摇机会哟！");
        }

        checkboxLayout.setVisibility(View.GONE);
        messageView.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.GONE);
        iconView.setVisibility(View.VISIBLE);
        actionLayout.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
        infoLayout.setVisibility(View.GONE);
        dialog.show();
    }

    public final void showInfo(String msg, boolean showCheckBox) {
        // An empty message does nothing at all: the dialog is neither changed nor shown.
        if(!StringUtils.isEmpty(msg)) {
            loadingView.setVisibility(View.GONE);
            messageView.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
            iconView.setVisibility(View.GONE);
            actionLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.VISIBLE);
            resultText.setText(msg);
            // The message is stored as the coupon button's tag so the coupon click can share it as
            // the prize.
            ShakeActivity.getAwardDialogViews(activity).couponButton.setTag(msg);
            if(showCheckBox) {
                checkboxLayout.setVisibility(View.VISIBLE);
                // When shown, the checkbox is always reset to checked.
                noRemindCheckBox.setChecked(true);
            } else {
                checkboxLayout.setVisibility(View.GONE);
            }

            dialog.show();
        }

    }
}
