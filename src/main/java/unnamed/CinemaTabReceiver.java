/*
 * Broadcast receiver for the cinema tab. registerReceivers subscribes it on the fragment's host
 * activity to five actions, and onReceive handles each one. A city change marks the fragment for
 * reset and resets its filters at once only if it is resumed. A single tap scrolls the cinema list
 * to the top, and a double tap starts a pull refresh. Login success reloads cinemas and clears the
 * filter popups. Any other action is handled as a favorite change that adds or removes a cinema.
 * Register and unregister must be paired, since Android throws when unregistering a receiver that
 * is not registered.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.netease.movie.document.Cinema;
import com.netease.movie.fragments.TabTicketsCinemaFragment;

import java.util.ArrayList;
import java.util.HashMap;

public final class CinemaTabReceiver extends BroadcastReceiver {
    final TabTicketsCinemaFragment fragment;

    private CinemaTabReceiver(TabTicketsCinemaFragment tabTicketsCinemaFragment) {
        this.fragment = tabTicketsCinemaFragment;
    }
    
    public CinemaTabReceiver(TabTicketsCinemaFragment tabTicketsCinemaFragment, byte b) {
    	this(tabTicketsCinemaFragment);
	}

	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (intent != null && action != null) {
			String extra;

			if ("city_changed".equals(action)) {
				// The reset mark covers a paused fragment; a resumed fragment is also reset right
				// away.
				TabTicketsCinemaFragment.markNeedsReset(this.fragment);
				if (this.fragment.isResumed) {
					TabTicketsCinemaFragment.resetFragmentFilters(this.fragment);
				}
			} else if ("come.netease.movie.ACTION_SINGLE_TAP".equals(action)) {
				// The extra stored under the action's own key names the tapped tab; only "cinema"
				// is handled here.
				extra = intent.getStringExtra("come.netease.movie.ACTION_SINGLE_TAP");

				if ("cinema".equals(extra) && TabTicketsCinemaFragment.getCinemaListView(this.fragment) != null
						&& TabTicketsCinemaFragment.getCinemaListView(this.fragment) != null) {
					
					// smoothScrollToPosition exists only from API 8, so older devices jump with
					// scrollTo instead.
					if (DeviceStatus.getInstance().getSdkVersion() < 8) {
						TabTicketsCinemaFragment.getCinemaListView(this.fragment).scrollTo(0, 0);
					} else {
						TabTicketsCinemaFragment.getCinemaListView(this.fragment).smoothScrollToPosition(0);
					}
				}
			} else if ("come.netease.movie.ACTION_DOUBLE_TAP".equals(action)) {
				extra = intent.getStringExtra("come.netease.movie.ACTION_DOUBLE_TAP");

				if ("cinema".equals(extra)) {
					TabTicketsCinemaFragment.getRefreshView(this.fragment).refresh();
				}
			} else {
				if ("com.netease.movie.LOGINSUCCESS".equals(action)) {
					// Cinemas are reloaded for the current location and movie. The seat and coupon
					// filter popups are emptied, the adapter redraws, and its tab selection is
					// reset.
					TabTicketsCinemaFragment.reloadCinemas(this.fragment, this.fragment.location, TabTicketsCinemaFragment
							.getMovieId(this.fragment), Boolean.valueOf(true));
					TabTicketsCinemaFragment.getSeatFilterPopup(this.fragment).clear();
					TabTicketsCinemaFragment.getCouponFilterPopup(this.fragment).clear();
					TabTicketsCinemaFragment.getAdapter(this.fragment).notifyDataSetChanged();
					TabTicketsCinemaFragment.getAdapter(this.fragment).resetTabSelection();
				} else {
					// Any other action reaching here is handled as a favorite change; of the
					// registered actions, only "cinema_favor_changed" is left. The "cinemaId"
					// extra picks the cinema.
					extra = intent.getStringExtra("cinemaId");

					if (intent.getBooleanExtra("remove", false)) {
						ArrayList<Cinema> favorites = TabTicketsCinemaFragment.getCinemaState(this.fragment).offenCinemas;
						if (favorites != null) {
							Cinema cinema = null;

							// The loop does not break, so if the id appears twice, the last match
							// is the one removed. Only that single occurrence is removed.
							for (int i = 0; i < favorites.size(); i++) {
								Cinema item = favorites.get(i);
								if (item != null && item.getId() != null && item.getId().equals(extra)) {
									cinema = item;
								}
							}
							if (cinema != null) {
								favorites.remove(cinema);
							}
						}
					} else {
						// The current cinema list is indexed by id so the full Cinema object can
						// be added. With a duplicate id, the later entry wins. An id not in the
						// list adds nothing.
						HashMap<String, Cinema> hashMap = new HashMap<String, Cinema>();
						ArrayList<Cinema> cinemas = TabTicketsCinemaFragment.getCinemaState(this.fragment).getCinemas();
						if (cinemas != null && cinemas.size() > 0) {
							Cinema cinema;

							for (int j = 0; j < cinemas.size(); j++) {
								cinema = cinemas.get(j);
								hashMap.put(cinema.getId(), cinema);
							}
						}
						Cinema cinema = hashMap.get(extra);
						if (cinema != null) {
							ArrayList<Cinema> favorites = TabTicketsCinemaFragment.getCinemaState(this.fragment).offenCinemas;
							// With no favorites list yet, a new one is created and stored back.
							// Otherwise the cinema is put first, with no check for one already
							// there.
							if (favorites == null) {
								favorites = new ArrayList<Cinema>();
								favorites.add(cinema);
								TabTicketsCinemaFragment.getCinemaState(this.fragment).offenCinemas = favorites;
							} else {
								favorites.add(0, cinema);
							}
						}
						hashMap.clear();
					}
				}
				// Runs after login and after both favorite branches, but not after city changes or
				// taps.
				this.fragment.refreshList();
			}
		}
	}

	public final void registerReceivers() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cinema_favor_changed");
		intentFilter.addAction("city_changed");
		intentFilter.addAction("com.netease.movie.LOGINSUCCESS");
		intentFilter.addAction("come.netease.movie.ACTION_DOUBLE_TAP");
		intentFilter.addAction("come.netease.movie.ACTION_SINGLE_TAP");
		// The receiver is registered on the host activity, so unregisterReceivers must use that
		// same activity.
		TabTicketsCinemaFragment.getHostActivity(this.fragment).registerReceiver(this, intentFilter);
	}

	public final void unregisterReceivers() {
		TabTicketsCinemaFragment.getHostActivity(this.fragment).unregisterReceiver(this);
	}
}
