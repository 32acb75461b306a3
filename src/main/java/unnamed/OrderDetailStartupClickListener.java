/*
 * Opens AppPromteActivity for one entry of StartupActivity.startupJson, selected by the index
 * given at construction. The entry's url becomes the intent action and its desc the title extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.netease.movie.activities.AppPromteActivity;
import com.netease.movie.activities.OrderDetailActivity;
import com.netease.movie.activities.StartupActivity;

import org.json.JSONException;

public final class OrderDetailStartupClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;
    final int index;

    public OrderDetailStartupClickListener(final OrderDetailActivity activity, final int index) {
        super();
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onClick(final View view) {
        Intent intent = new Intent(this.activity, AppPromteActivity.class);
        // Each field is read in its own try block. A missing url still lets the title be set and
        // the activity start, and a missing desc leaves out only the title.
        try {
            intent.setAction(StartupActivity.startupJson.getJSONObject(this.index).getString("url"));
        }
        catch(JSONException e) {
            e.printStackTrace();
        }

        try {
            intent.putExtra("title", StartupActivity.startupJson.getJSONObject(this.index).getString("desc"));
        }
        catch(JSONException e) {
            e.printStackTrace();
        }

        // The activity starts even if both reads threw, and then the intent has no action.
        this.activity.startActivity(intent);
    }
}
