/*
 * Handles the startup data response for StartupActivity. A GetStartupDataResponse with a non-empty
 * startup list updates the activity's startup images and stores the raw response data as the new
 * backup. A null response, a different response type, or a null or empty list loads the stored
 * backup instead.
 */
package unnamed;

import com.common.log.Log;
import com.netease.movie.activities.StartupActivity;
import com.netease.movie.document.StartupImage;
import com.netease.movie.requests.GetStartupDataRequest.GetStartupDataResponse;

import java.util.List;

public final class StartupDataCallback
    implements RequestCallback {

    final StartupActivity activity;

    public StartupDataCallback(StartupActivity activity) {
        this.activity = activity;
    }

    public final void onRequestComplete(NetworkResponse networkresponse)
    {
        if(networkresponse != null && (networkresponse instanceof GetStartupDataResponse))
        {
        	GetStartupDataResponse response = (GetStartupDataResponse)networkresponse;
            List<StartupImage> list = response.getStartupList();
            if(list == null || list.isEmpty())
            {
                Log.debug("StartupActivity", "No startup image data, try to load from local");
                StartupActivity.loadStartupBackup(this.activity);
                return;
            } else
            {
                StartupActivity.updateStartupImages(this.activity, list);
                // The backup is written only after a non-empty list, so an empty reply never
                // replaces it. What is stored is the raw response data, not the parsed list.
                StartupActivity.writeStartupBackup(this.activity, response.getResponseData());
                return;
            }
        } else
        {
            Log.debug("StartupActivity", "Load startup data from server failed, try to load from local");
            StartupActivity.loadStartupBackup(this.activity);
            return;
        }
    }
}
