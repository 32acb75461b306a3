/*
 * Listens for long presses on the about screen and makes a hidden view of the owning activity
 * visible; nothing here hides it again.
 */
package unnamed;

import android.view.View;

import com.netease.movie.activities.AboutActivity;

public final class AboutLongClickListener
        implements View.OnLongClickListener
{
    final AboutActivity activity;

    public AboutLongClickListener(AboutActivity activity)
    {
        this.activity = activity;
    }

    public final boolean onLongClick(View view)
    {
        // A long press reveals the channel view.
        AboutActivity.getChannelView(this.activity).setVisibility(View.VISIBLE);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
