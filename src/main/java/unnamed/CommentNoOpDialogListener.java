/*
 * Dialog button handler whose onClick has an empty body; unlike CommentCloseDialogListener it
 * leaves the comment editing screen open.
 */
package unnamed;

import android.content.DialogInterface;

import com.netease.movie.activities.CommentEditActivity;

public final class CommentNoOpDialogListener implements DialogInterface.OnClickListener {

    final CommentEditActivity activity;

    public CommentNoOpDialogListener(CommentEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
