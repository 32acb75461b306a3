/*
 * Backs the want-to-see movie list: setItems copies a list into the adapter's own list and
 * refreshes, and getView inflates or recycles a row, binds it through a ViewHolder and picks one
 * flag icon per movie. Because the adapter copies the list, later changes to the passed list do
 * not show until setItems is called again.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.activities.IWantSeeAcitivity;
import com.netease.movie.document.MovieListItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The movie adapter for movie list view
 */
public final class WantToSeeAdapter extends BaseAdapter {

	final IWantSeeAcitivity activity;
	/**
	 * Never null; setItems clears and refills it instead of replacing it.
	 */
	private ArrayList<MovieListItem> items = new ArrayList<MovieListItem>();

	private WantToSeeAdapter(IWantSeeAcitivity activity) {
		super();
		this.activity = activity;
	}

	public WantToSeeAdapter(IWantSeeAcitivity activity, byte unused) {
		this(activity);
	}

	public final void setItems(ArrayList<MovieListItem> items) {
		this.items.clear();
		// A null list just leaves the adapter empty.
		if (items != null) {
			this.items.addAll(items);
		}
		this.notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(final int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(final int position) {
		// Every row reports id 0, so rows cannot be told apart by id.
		return 0L;
	}

	@Override
	public final View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder viewHolder;
		// A row is inflated only when none is offered for reuse; the holder is stored as the tag
		// so a recycled row finds its views again.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_willing_to_see, parent, false);
			viewHolder = new ViewHolder(this, (byte) 0);
			convertView.setTag(viewHolder);
			viewHolder.logoImage = (ImageView) convertView.findViewById(R.id.movie_list_left_img);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.movie_list_name);
			viewHolder.countText = (TextView) convertView.findViewById(R.id.person_count);
			viewHolder.highlightText = (TextView) convertView.findViewById(R.id.movie_list_highlight);
			viewHolder.typeText = (TextView) convertView.findViewById(R.id.movie_list_type);
			viewHolder.directorText = (TextView) convertView.findViewById(R.id.movie_list_director);
			viewHolder.actorText = (TextView) convertView.findViewById(R.id.movie_list_actor);
			viewHolder.releaseDateText = (TextView) convertView.findViewById(R.id.movie_list_release_date);
			viewHolder.flagImage = (ImageView) convertView.findViewById(R.id.movie_flag);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		MovieListItem item = (MovieListItem) getItem(position);
		// Picasso shows the placeholder until the logo loads into the row's image view.
		Picasso.with(activity).load(item.getLogo()).placeholder(R.drawable.place_holder).into(viewHolder.logoImage);
		viewHolder.nameText.setText(item.getName());
		// The count shown is one more than the notify count, so a notify count of "5" displays 6
		// before the suffix.
		viewHolder.countText.setText(Integer.parseInt(item.getNotifyCount()) + 1 + "人想看");
		viewHolder.highlightText.setText(item.getHighlight());
		viewHolder.typeText.setText(activity.getString(R.string.movie_type) + item.getCategory());
		viewHolder.directorText.setText(activity.getString(R.string.movie_director) + item.getDirector());
		viewHolder.actorText.setText(activity.getString(R.string.movie_main_staff) + item.getActors());
		viewHolder.releaseDateText.setText(activity.getString(R.string.release_date) + item.getReleaseDate());

		// Only one flag is shown, in this priority: discount, 3D with IMAX, IMAX, 3D; otherwise
		// the flag view is hidden, so a recycled row never keeps an old flag.
		if ("1".equals(item.getIsDiscount())) {
			viewHolder.flagImage.setImageResource(R.drawable.icon_tejia_v3);
			viewHolder.flagImage.setVisibility(View.VISIBLE);
		} else if (item.is3D() && item.isIMAX()) {
			viewHolder.flagImage.setImageResource(R.drawable.icon_type_3dimax);
			viewHolder.flagImage.setVisibility(View.VISIBLE);
		} else if (item.isIMAX()) {
			viewHolder.flagImage.setVisibility(View.VISIBLE);
			viewHolder.flagImage.setImageResource(R.drawable.icon_type_2dimax);
		} else if (item.is3D()) {
			viewHolder.flagImage.setImageResource(R.drawable.icon_type_3d);
			viewHolder.flagImage.setVisibility(View.VISIBLE);
		} else {
			viewHolder.flagImage.setVisibility(View.GONE);
		}

		return convertView;
	}

}
