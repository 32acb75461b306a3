/*
 * Reacts to touches on the city list's letter index. It shows the touched letter in a hint view
 * and re-arms a one-second delayed runnable taken from the activity. It then scrolls the city list
 * to the matching section. "热" jumps to the top; any other letter goes through the adapter's
 * prefix lookup.
 */
package unnamed;

import android.view.View;
import com.netease.movie.activities.SelectCityActivity;
import com.netease.movie.view.CitySearchBar$SearchBarTouchListener;

public final class CitySearchBarListener implements CitySearchBar$SearchBarTouchListener {
   final SelectCityActivity activity;

   private CitySearchBarListener(SelectCityActivity activity) {
      this.activity = activity;
   }

   /**
    * The byte argument is ignored and only selects this public constructor.
    */
   public CitySearchBarListener(SelectCityActivity activity, byte unused) {
      this(activity);
   }

   @Override
   public final void onTouch(String letter) {
      if(letter != null) {
         SelectCityActivity.getHintView(this.activity).setVisibility(View.VISIBLE);
         SelectCityActivity.getHintView(this.activity).setText(letter);
      } else {
         // A null letter still makes the hint visible, but with empty text.
         SelectCityActivity.getHintView(this.activity).setVisibility(View.VISIBLE);
         SelectCityActivity.getHintView(this.activity).setText("");
      }

      // Removing before posting leaves at most one pending copy, so rapid touches push the delayed
      // run back instead of stacking runs.
      SelectCityActivity.getHandler(this.activity).removeCallbacks(SelectCityActivity.getLocationListener(this.activity));
      SelectCityActivity.getHandler(this.activity).postDelayed(SelectCityActivity.getLocationListener(this.activity), 1000L);
      // A null letter fails this check and, when an adapter exists, goes to the prefix lookup.
      if("热".equals(letter)) {
         SelectCityActivity.getCityListView(this.activity).scrollTo(0, 0);
         SelectCityActivity.getCityListView(this.activity).setSelection(0);
      } else if(SelectCityActivity.getCityAdapter(this.activity) != null) {
         int position = SelectCityActivity.getCityAdapter(this.activity).getPositionByPrefix(letter);
         // Shift by one when a header row sits above the list
         if(position != -1 && SelectCityActivity.getHintLayout(this.activity) != null) {
            // For example, a prefix at adapter position 5 selects list row 6 when the header
            // layout exists.
            ++position;
         }

         // A letter the adapter does not know gives -1 and leaves the list where it is, with or
         // without a header row.
         if(position != -1) {
            SelectCityActivity.getCityListView(this.activity).setSelection(position);
         }
      }

   }
}
