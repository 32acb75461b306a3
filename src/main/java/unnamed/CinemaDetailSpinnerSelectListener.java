/*
 * Selection listener for the movie spinner. It switches the activity to the chosen movie and loads
 * its schedule when needed, then highlights the gallery item and scrolls the tabs to the top.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.netease.movie.activities.CinemaDetailV2Activity;
import com.netease.movie.document.MovieListItem;

public final class CinemaDetailSpinnerSelectListener implements AdapterView.OnItemSelectedListener {

	final CinemaDetailV2Activity activity;

	public CinemaDetailSpinnerSelectListener(CinemaDetailV2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(
			AdapterView<?> parent, View view, int index,
			long id) {
		
		MovieListItem movie = activity.cache.movies[index];
		// Reloads when the movie differs from the selected one, or is the same movie but its
		// loaded-map entry is absent or false. A null cache entry skips the reload.
		if (movie != null
				&& (!movie.getId().equals(
						CinemaDetailV2Activity.getSelectedMovie(activity).getId()) || (movie
						.getId().equals(CinemaDetailV2Activity.getSelectedMovie(activity).getId()) && (CinemaDetailV2Activity
						.getMovieLoadedMap(activity).get(movie.getId()) == null || !CinemaDetailV2Activity.getMovieLoadedMap(activity).get(
						movie.getId()))))) {
			CinemaDetailV2Activity.setSelectedMovie(activity, movie);
			CinemaDetailV2Activity.setFirstMovieId(activity, movie.getId());
			CinemaDetailV2Activity.refreshMovieInfo(activity);
			CinemaDetailV2Activity.triggerMovieScheduleLoad(activity);
		}
		// Runs on every selection, even when no reload happened.
		CinemaDetailV2Activity.getMovieGallery(activity).lightChild(index);
		CinemaDetailV2Activity.getTabScroll(activity).smoothScrollTo(0, 0);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {

	}

}
