/*
 * Closes the comment editing screen when the dialog button it is attached to is pressed, whichever
 * button index is passed.
 */
package unnamed;

import android.content.DialogInterface;

import com.netease.movie.activities.CommentEditActivity;

public final class CommentCloseDialogListener implements DialogInterface.OnClickListener {

    final CommentEditActivity activity;

    public CommentCloseDialogListener(CommentEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
