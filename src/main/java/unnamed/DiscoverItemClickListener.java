/*
 * Routes a tap on a discover item by the URL of the DiscoverItem stored in the tapped view's tag
 * under R.id.tag_type. URLs starting with the app's internal circle prefix stay in the app. The
 * my-posts, user-center and write-post targets need a non-empty login token and otherwise only
 * show a toast, a circleBoard URL starts CircleActivity, and other circle URLs go to the UI bus's
 * openUri. Every other URL opens in WebViewActivity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.netease.movie.R;
import com.netease.movie.activities.CircleActivity;
import com.netease.movie.activities.TabDiscoverActivity;
import com.netease.movie.activities.WebViewActivity;
import com.netease.movie.document.DiscoverItem;

public final class DiscoverItemClickListener implements AdapterView.OnItemClickListener {

    final TabDiscoverActivity activity;

    public DiscoverItemClickListener(TabDiscoverActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Each item view must carry a DiscoverItem tag with a non-null URL.
        DiscoverItem discoverItem = (DiscoverItem)view.getTag(R.id.tag_type);
        String url = discoverItem.getUrl();
        // The specific prefixes are tested inside this branch because they all also start with the
        // general circle prefix. circleBoard is tested after the three login-gated prefixes, and
        // any URL starting with circleBoard, not just an exact match, opens CircleActivity.
        if(url.startsWith("movieticket163.appinterface://circle"))
            if(url.startsWith("movieticket163.appinterface://circleMyPosts") || url.startsWith("movieticket163.appinterface://circleUserCenter") || url.startsWith("movieticket163.appinterface://circleWritePost"))
            {
                // A null token and an empty token both count as logged out.
                if(AccountManager.getInstance().getLoginToken() == null || StringUtils.isEmpty(AccountManager.getInstance().getLoginToken()))
                    Toast.makeText(activity, "请您先登录!", Toast.LENGTH_SHORT).show();
                else
                    AppServices.getInstance().uiBusService.openUri(url, null);
            } else
            if(url.startsWith("movieticket163.appinterface://circleBoard"))
            {
                // The URL itself is not passed to CircleActivity; only the screen is started.
                Intent intent = new Intent(activity, CircleActivity.class);
                activity.startActivity(intent);
            } else
            {
                AppServices.getInstance().uiBusService.openUri(url, null);
                return;
            }
        else
            try
            {
                // The URL is passed both as the originUrl extra and as the intent action. Any
                // exception thrown while building or starting the intent is swallowed, so a failed
                // launch leaves the tap with no effect.
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("originUrl", url);
                intent.setAction(url);
                intent.setClass(activity, WebViewActivity.class);
                activity.startActivity(intent);
            }
            
            catch(RuntimeException r)
            {
                return;
            }
            catch(Exception exception)
            {
                return;
            }
    }
}
