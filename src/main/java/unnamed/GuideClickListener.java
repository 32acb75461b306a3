/*
 * Click handler for the guide overlay's button, created by GuideManager.showGuide; a click tears
 * down the overlay and makes the hidden layout visible again.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

final class GuideClickListener implements View.OnClickListener {
    final GuideManager manager;
    final EditText editText;
    final Activity activity;
    final ViewGroup group;
    final View view;

    GuideClickListener(GuideManager guideManager, EditText editText, Activity activity, ViewGroup group, View view) {
        super();
        this.manager = guideManager;
        this.editText = editText;
        this.activity = activity;
        this.group = group;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        // The editText captured at construction only decides whether a TextEditHelper is attached;
        // the helper itself is built from the manager's current editText and attached to the guide
        // view.
        if (editText != null) {
            TextEditHelper textEditHelper = TextEditHelper.create(this.manager.editText, 
                    this.manager.context.getApplicationContext(), 
                    activity);
            textEditHelper.attach(this.manager.guideView, true, false);
        }
        // Clearing guiding and nulling guideView lets the next showGuide inflate a fresh overlay
        // and turns hideGuide into a no-op.
        this.manager.guiding = false;
        group.removeView(this.manager.guideView);
        this.manager.guideView = null;
        if (this.view != null) {
            this.view.setVisibility(View.VISIBLE);
        }
    }
}
