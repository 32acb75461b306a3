/*
 * On a successful background-picture response, picks the large or small picture URL by screen
 * aspect. It loads that picture with Picasso into the activity's shared target.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.netease.movie.activities.StartupActivity;
import com.netease.movie.requests.LoginBackBgRequest;
import com.squareup.picasso.Picasso;

public final class StartupBackgroundListener implements RequestCallback
{
    final StartupActivity activity;
    
    public StartupBackgroundListener(final StartupActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onRequestComplete(final NetworkResponse networkResponse) {
        if (networkResponse != null && networkResponse.isSuccess() && networkResponse instanceof LoginBackBgRequest.LoginBackResponse) {
            final LoginBackBgRequest.LoginBackResponse loginBackResponse = (LoginBackBgRequest.LoginBackResponse)networkResponse;
            final DisplayMetrics displayMetrics = new DisplayMetrics();
            ((WindowManager)this.activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
            // The ratio is height over width, so portrait screens give values above 1.
            final float n = displayMetrics.heightPixels / (float)displayMetrics.widthPixels;
            // Pick the large picture for screens closer to 16:9 than to 4:3.
            boolean b = false;
            // 1920×1080 gives 1.78, which is 0 from 16:9 and 0.44 from 4:3, so the large picture
            // is used. 1280×800 gives 1.6, which is 0.18 against 0.27, also large. 1024×768 gives
            // 1.33, so the small picture is used.
            if (Math.abs(n - 1.7777778f) < Math.abs(n - 1.3333334f)) {
                b = true;
            }
            // The application context is passed to Picasso rather than the activity itself.
            Picasso.with(this.activity.getApplication()).load(b ? loginBackResponse.getPicLargePath() : loginBackResponse.getPicSmallPath()).into(StartupActivity.getPicassoTarget(this.activity));
        }
    }
}
