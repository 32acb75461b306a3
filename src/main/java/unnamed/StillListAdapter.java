/*
 * Grid adapter over StillListActivity's stills, which it reads from the activity on every call, so
 * changes to that list show up in the count and items. Each cell loads the still's logo1 image
 * with Picasso and shows a placeholder until it arrives. New cells are square ImageViews, and
 * recycled views are reused as ImageViews.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.netease.movie.R;
import com.netease.movie.activities.StillListActivity;
import com.netease.movie.document.MovieListItem.Stills;
import com.squareup.picasso.Picasso;

public final class StillListAdapter extends BaseAdapter {

    final StillListActivity activity;

    private StillListAdapter(StillListActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; it only selects this public constructor over the private one.
     */
    public StillListAdapter(final StillListActivity activity, byte byte0) {
        this(activity);
    }

    public final int getCount()
    {
        return StillListActivity.getStills(activity).size();
    }

    public final Object getItem(int position)
    {
        return StillListActivity.getStills(activity).get(position);
    }

    public final long getItemId(int position)
    {
        // Every item id is 0.
        return 0L;
    }

    public final View getView(int position, View view, ViewGroup viewgroup)
    {
        ImageView imageview;
        
        if(view == null){
            imageview = new ImageView(StillListAdapter.this.activity);
            imageview.setScaleType(ImageView.ScaleType.FIT_XY);
            // Three cells share the screen width minus four 10 dp gaps. For example, a 1080 px
            // wide screen at 3 px per dp gives (1080 - 4*30) / 3 = 320 px per side, and integer
            // division drops any remainder.
            int wd = (activity.getResources().getDisplayMetrics().widthPixels - 4*StringUtils.dipToPx(activity, 10))/3;
            android.widget.AbsListView.LayoutParams layoutParams = new android.widget.AbsListView.LayoutParams(wd,wd);
            imageview.setLayoutParams(layoutParams);
        } else {
        	imageview = (ImageView)view;
        }
        Stills stills = (Stills)getItem(position);
        // Picasso cancels an earlier pending load into a reused view, so a recycled cell ends up
        // showing the still for its current position.
        Picasso.with(StillListAdapter.this.activity).load(stills.getLogo1()).placeholder(R.drawable.icon_place_holder_2).into(imageview);
        return imageview;
    }
}
