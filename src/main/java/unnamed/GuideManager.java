/*
 * Process-wide singleton that shows a one-time guide overlay over an activity and records per key,
 * in the "msp_guides" SharedPreferences, that it was shown. showGuide marks the key, hides the
 * "mini_layout" view and adds the inflated guide view to the content view; hideGuide or the guide
 * button's GuideClickListener undo this and reset guiding and guideView. The guide view, edit text
 * and guiding flag are the state shared with GuideClickListener. The constructor clears the
 * "info", "switch" and "desc" flags when the stored version differs from the current one, so those
 * guides show again.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.HashSet;
import java.util.Set;

public final class GuideManager {
    private static Set shownGuides;
    private static GuideManager instance;
    /**
     * The current overlay, non-null from inflation until hideGuide or the guide button removes it.
     */
    View guideView;
    EditText editText;
    private SharedPreferences prefs;
    /**
     * True while an overlay is on screen; hideGuide does nothing unless it is set.
     */
    boolean guiding;
    Context context;
    private final String versionKey = "version";

    static {
        GuideManager.shownGuides = new HashSet();
    }

    private GuideManager() {
        super();
        this.guiding = false;
        this.context = AppEnv.getInstance().context;
        this.prefs = this.context.getSharedPreferences("msp_guides", Context.MODE_PRIVATE);
        String v = NetworkUtil2.getInstance(this.context).getVersion();
        String saved_version = this.prefs.getString(this.versionKey, "");
        // The version is saved whenever it differs; flags are reset only when a saved version
        // existed, so a first run just saves the version.
        if (!TextUtils.equals(saved_version, v)) {
            this.prefs.edit().putString(this.versionKey, v).commit();
        }
        if (!TextUtils.isEmpty(saved_version) && !TextUtils.equals(saved_version, v)) {
            this.prefs.edit().putBoolean("info", false).putBoolean("switch", false).putBoolean("desc", false).commit();
        }
    }

    /**
     * Creates the manager on first use; the constructor reads the context from AppEnv, so AppEnv
     * must be set up before the first call.
     */
    public static GuideManager getInstance() {
        if (GuideManager.instance == null) {
            GuideManager.instance = new GuideManager();
        }
        return GuideManager.instance;
    }

    /**
     * A key reads false until showGuide has shown its guide once, and again after a version change
     * resets it.
     */
    public final boolean isShown(String key) {
        return this.prefs.getBoolean(key, false);
    }

    public final boolean isGuiding() {
        return this.guiding;
    }

    public final void showGuide(Activity activity, String key, FormElement guide) {
        // The edit text is taken from the element before the shown check, so it is updated even
        // when the guide was already shown.
        if (guide instanceof SmsInput) {
            this.editText = ((SmsInput) guide).getEditText();
        } else if (guide instanceof GuideElement) {
            this.editText = ((GuideElement) guide).getEditText();
        }
        EditText edit_text = this.editText;
        AppEnv.getInstance();
        // Already shown: skip the overlay and only show the element, if there is one.
        if (this.prefs.getBoolean(key, false)) {
            if (guide != null) {
                guide.show();
            }
        } else {
            // The flag is committed before any view work, so this guide is not offered again even
            // if the overlay never appears.
            this.guiding = true;
            this.prefs.edit().putBoolean(key, true).commit();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager windowManager = activity.getWindowManager();
            Display defaultDisplay = windowManager.getDefaultDisplay();
            defaultDisplay.getMetrics(displayMetrics);
            ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
            View activity_layout = contentView.findViewById(ResourceUtils.getResourceId("mini_layout", "id"));
            if (activity_layout != null) {
                activity_layout.setVisibility(View.GONE);
            }
            LayoutInflater layoutInflater = LayoutInflater.from(activity);
            // The guide view is inflated and added once per shown guide; hideGuide or the guide's
            // button releases it so a later guide inflates and adds a fresh one.
            if (this.guideView == null) {
                int resId = ResourceUtils.getResourceId("mini_guide_layout_new", "layout");
                this.guideView = layoutInflater.inflate(resId, null);
                ((ImageView) this.guideView.findViewById(ResourceUtils.getResourceId("mini_guide_btn", "id"))).
                    setOnClickListener(new GuideClickListener(this, edit_text, activity, contentView, activity_layout));
                contentView.addView(this.guideView);
            }
        }
    }

    public final void hideGuide(Activity activity) {
        if (this.guiding) {
            ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
            View activity_layout = contentView.findViewById(ResourceUtils.getResourceId("mini_layout", "id"));
            this.guiding = false;
            contentView.removeView(this.guideView);
            this.guideView = null;
            if (activity_layout != null) {
                activity_layout.setVisibility(View.VISIBLE);
            }
        }
    }
}
