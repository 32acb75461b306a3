/*
 * Base fragment that switches among four status views (loading, empty, content and error) so that
 * exactly one is visible at a time. It also offers toast and network-availability helpers that
 * tolerate a missing activity. Subclasses must assign all four view fields before calling any show
 * method, since each show method touches all four.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.common.log.Log;

public abstract class StatusViewFragment extends Fragment {
    public View loadingView;
    public View emptyView;
    public View contentView;
    public View errorView;

    /**
     * Hidden views use GONE rather than INVISIBLE so they take up no layout space.
     */
    public final void showContentView() {
        this.contentView.setVisibility(View.VISIBLE);
        this.loadingView.setVisibility(View.GONE);
        this.errorView.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.GONE);
    }

    public final void showLoadingView() {
        this.loadingView.setVisibility(View.VISIBLE);
        this.contentView.setVisibility(View.GONE);
        this.errorView.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.GONE);
    }

    public final void showErrorView() {
        this.errorView.setVisibility(View.VISIBLE);
        this.contentView.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.GONE);
    }

    public final void showEmptyView() {
        this.emptyView.setVisibility(View.VISIBLE);
        this.contentView.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.GONE);
        this.errorView.setVisibility(View.GONE);
    }

    /**
     * Without an attached activity the toast is only logged, never shown.
     */
    public final void showToast(String str) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            Log.error("NEMovieFragment", "Show toast failed: activity is null");
        } else {
            Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only when an activity is attached and an active network exists and reports
     * itself available; without an activity it logs an error and returns false.
     */
    public final boolean isNetworkAvailable() {
        Activity activity = getActivity();
        boolean available = false;
        if (activity == null) {
            Log.error("NEMovieFragment", "No activity attached");
        } else {
            // getActiveNetworkInfo returns null when no network is active, and the next check
            // treats that as unavailable.
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                available = true;
            }
        }
        return available;
    }
}
