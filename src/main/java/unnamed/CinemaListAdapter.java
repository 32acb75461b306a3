/*
 * Lists the cinemas held by the show-all-cinema activity, one row per cinema with its name, area
 * and a formatted distance. Only the first row can show a hint beside its location. That row's
 * location text is narrowed when both would not fit in the screen width minus a dimension
 * resource. Rows are recycled through a view holder stored as the view tag.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.activities.ShowAllCinemaActivity;
import com.netease.movie.document.Cinema;

public final class CinemaListAdapter extends BaseAdapter
{
    final ShowAllCinemaActivity activity;
    private int availableWidth;
    
    public CinemaListAdapter(final ShowAllCinemaActivity activity) {
        this.activity = activity;
        // Fixed at construction from the display width at that moment.
        this.availableWidth = this.activity.getResources().getDisplayMetrics().widthPixels - (int)this.activity.getResources().getDimension(R.dimen.show_all_cinema_blank_space);
    }
    
    public final int getCount() {
        // A null or empty cinema list gives zero rows.
        return (ShowAllCinemaActivity.getCinemas(this.activity) == null || ShowAllCinemaActivity.getCinemas(this.activity).isEmpty()) ? 0 : ShowAllCinemaActivity.getCinemas(this.activity).size();
    }
    
    public final Object getItem(final int n) {
        return ShowAllCinemaActivity.getCinemas(this.activity).get(n);
    }
    
    public final long getItemId(final int n) {
        // The row position doubles as the row id.
        return n;
    }
    
    public final View getView(final int n, View view, final ViewGroup viewGroup) {
        CinemaViewHolder tag;
        if (view == null) {
            tag = new CinemaViewHolder(this);
            view = View.inflate(this.activity, R.layout.show_all_cinema_item, (ViewGroup)null);
            tag.nameText = (TextView)view.findViewById(R.id.cinema_name);
            tag.locationText = (TextView)view.findViewById(R.id.location_text);
            tag.nearestHintText = (TextView)view.findViewById(R.id.neareast_hint);
            view.setTag(tag);
        }
        else {
            tag = (CinemaViewHolder)view.getTag();
        }
        final Cinema cinema = (Cinema)this.getItem(n);
        tag.nameText.setText(cinema.getName());
        String string = cinema.getCircleName();
        if (string == null) {
            string = "";
        }
        // A distance of exactly 0 adds no suffix and, on the first row, hides the hint.
        final float distance = StringUtils.toFloat(cinema.getDistance());
        int distanceShown = 0;
        if (distance != 0.0f) {
            // Under 100 adds "<100m". From 100 to 999 adds whole metres, so 456.7 gives " 456m".
            // From 1000 up to 100000 adds km truncated to one decimal, so 2345 gives 23 / 10 = "
            // 2.3km". At 100000 or more nothing is added, and the distance counts as not shown.
            if (distance < 100.0f) {
                string += " <100m";
                distanceShown = 1;
            }
            else if (distance >= 100.0f && distance < 1000.0f) {
                string = string + String.format(" %dm", (int)distance);
                distanceShown = 1;
            }
            else if (distance >= 1000.0f && distance < 100000.0f) {
                string += String.format(" %.1fkm", ((int)(distance / 100.0f) / 10.0f));
                distanceShown = 1;
            }
        }
        tag.locationText.setText(string);
        if (n == 0) {
            // Only the first row shows the "nearest" hint; shrink the location text so both fit.
            tag.locationText.measure(0, 0);
            // measure(0, 0) passes an unspecified spec, so both views report their natural,
            // unconstrained widths.
            tag.nearestHintText.measure(0, 0);
            final int measuredWidth = tag.locationText.getMeasuredWidth();
            final int hintWidth = tag.nearestHintText.getMeasuredWidth();
            // For example, with 600 available, a 500-wide location and a 150-wide hint, 650 > 600,
            // so the location width is set to 450.
            if (distanceShown != 0 && measuredWidth + hintWidth > this.availableWidth) {
                final ViewGroup.LayoutParams layoutParams = tag.locationText.getLayoutParams();
                layoutParams.width = this.availableWidth - hintWidth;
                tag.locationText.setLayoutParams(layoutParams);
            }
            else {
                // The width is reset to wrap content because a recycled row may still carry a
                // narrowed width from an earlier pass.
                final ViewGroup.LayoutParams layoutParams = tag.locationText.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                tag.locationText.setLayoutParams(layoutParams);
            }
            tag.nearestHintText.setVisibility((distanceShown != 0) ? View.VISIBLE : View.GONE);
            return view;
        }
        // Other rows reset the width and hide the hint, undoing what the first-row branch may have
        // left on a recycled view.
        final ViewGroup.LayoutParams layoutParams = tag.locationText.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        tag.locationText.setLayoutParams(layoutParams);
        tag.nearestHintText.setVisibility(View.GONE);
        return view;
    }
}
