/*
 * Lets the user pick some of an order's codes from the "code_list" extra and refund them. The
 * adapter tracks the selection; RefundItemClickListener calls refreshRefundSum after changes,
 * which shows unit price × selected count in the footer and enables the button only for a non-zero
 * total. The button opens a confirm dialog, and submitRefund sends the joined selected codes with
 * the order id to LDMRefundRequest.
 */
package com.netease.movie.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.requests.LDMRefundRequest;
import com.netease.movie.view.CustomAlertDialog;

import java.math.BigDecimal;
import java.util.ArrayList;

import unnamed.RefundCancelListener;
import unnamed.RefundCodeAdapter;
import unnamed.RefundConfirmListener;
import unnamed.RefundItemClickListener;
import unnamed.RefundRequestCallback;

/**
 * 一单多码退款
 */
public class LDMRefundActivity extends BaseActivity implements View.OnClickListener {

    private ArrayList<String> codeList;
    private RefundCodeAdapter refundAdapter;
    private ListView listView;
    private View footerView;
    private TextView refundSum;
    /**
     * Read from "groupPwdUnitPrice" with a default of 0; a zero price keeps the button disabled.
     */
    private float unitPrice;
    private String orderId;

    private LinearLayout refundButton;
    private TextView refundButtonText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_refund);
        this.setTitle(R.string.refund_title);

        Intent intent = getIntent();

        codeList = intent.getStringArrayListExtra("code_list");
        unitPrice = intent.getFloatExtra("groupPwdUnitPrice", 0);
        orderId = intent.getStringExtra("order_id");

        // Without a code list there is nothing to refund, so the screen closes before any view is
        // set up.
        if (codeList == null) {
            finish();
        } else {
            refundButton = (LinearLayout) findViewById(R.id.refund_btn);
            refundButtonText = (TextView) refundButton
                    .findViewById(R.id.id_buy_now_text);
            refundButton.setOnClickListener(this);

            listView = (ListView) findViewById(R.id.listview);
            footerView = getLayoutInflater().inflate(
                    R.layout.layout_refund_footerview, null);
            refundSum = (TextView) footerView.findViewById(R.id.refund_sum);
            // Added as not selectable, so taps on the total footer are not delivered as item
            // clicks.
            listView.addFooterView(footerView, null, false);

            refundAdapter = new RefundCodeAdapter(this);
            listView.setAdapter(refundAdapter);
            refundAdapter.setCodes(codeList);

            updateRefundSum();

            listView.setOnItemClickListener(new RefundItemClickListener(this));
        }
    }

    public static void refreshRefundSum(LDMRefundActivity activity) {
        activity.updateRefundSum();
    }

    /**
     * Must run after every selection change, because the total and the button state are not
     * updated otherwise.
     */
    private void updateRefundSum() {
        ArrayList<String> selectedCodeList = refundAdapter.getSelected();

        // The product is zero when no code is selected or the price is 0, and either case disables
        // the button.
        if (selectedCodeList.size() * unitPrice == 0) {
            refundButton.setEnabled(false);
            refundButton.setBackgroundColor(0xFF999999);
        } else {
            refundButton.setEnabled(true);
            refundButton.setBackgroundColor(0xFFF26500);
        }
        // Going through Float.toString into BigDecimal avoids binary float noise: 19.9 × 3 shows
        // "59.7元".
        refundSum.setText(new BigDecimal(Float.toString(unitPrice))
                .multiply(BigDecimal.valueOf(selectedCodeList.size())).toPlainString() + "元");
    }

    /**
     * Nothing is sent when the joined selection is null or empty.
     */
    public static void submitRefund(LDMRefundActivity activity) {
        String selectedCodes = activity.refundAdapter.joinSelected();

        if (selectedCodes != null && selectedCodes.length() != 0) {
            new LDMRefundRequest(selectedCodes, activity.orderId)
                    .StartRequest(new RefundRequestCallback(activity));
        }
    }

    @Override
    public void onClick(View paramView) {
        // Only the refund button opens the confirm dialog; the request is sent only from
        // RefundConfirmListener.
        if ((refundButton == paramView)) {
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this).setMessage(
                    "确定要申请退款吗？").setPositiveButton("确定",
                    new RefundConfirmListener(this));
            builder.setNegativeButton("取消", new RefundCancelListener(this)).create()
                    .show();
        }
    }

    public static RefundCodeAdapter getRefundAdapter(LDMRefundActivity activity) {
        return activity.refundAdapter;
    }
}
