/*
 * Handles a choice from the image-source popup. The popup is closed first. Position 0 launches the
 * camera capture intent, position 1 opens the album screen with a slide animation, and any other
 * position only closes the popup.
 */
package unnamed;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.king.photo.activity.AlbumActivity;
import com.netease.movie.R;
import com.netease.movie.activities.ServiceActivity;

public final class ServicePhotoSourceListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final ServiceActivity activity;

    public ServicePhotoSourceListener(ServiceActivity serviceactivity)
    {
        activity = serviceactivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        ServiceActivity.getImagePopup(activity).dismiss();
        switch(i)
        {
        case 0:
        {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Only the camera is started for a result, with request code 1. The album screen is
            // started with startActivity, so no result returns through this call.
            activity.startActivityForResult(intent, 1);
            break;
        }
        case 1:
        {
            Intent intent = new Intent(activity, AlbumActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
            break;
        }
        default:
            break;
        }
    }
}
