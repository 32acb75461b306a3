/*
 * A Dialog subclass that adds nothing to the base Dialog built from a Context.
 */
package com.netease.movie.view;

import android.app.Dialog;
import android.content.Context;

public class FlowingDialog extends Dialog {

    public FlowingDialog(Context context) {
        super(context);
    }
}
