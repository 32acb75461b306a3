/*
 * Holds the cinema list state for the tickets fragment: one cached list and one load-state code
 * per date key, plus area, district, subway and city filters. setCinemas, markLoadFailed and
 * getCinemas all act on the slot of whatever dateKey holds at the moment of the call, so dateKey
 * must be set before a response arrives or is read.
 */
package unnamed;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.netease.movie.document.Cinema;
import com.netease.movie.document.SubWayStationItem;
import com.netease.movie.fragments.TabTicketsCinemaFragment;
import com.netease.movie.requests.CityBaseInfoRequest;

import java.util.ArrayList;

public final class CinemaListState
{
	public CityBaseInfoRequest.CCBizArea bizArea;
	public String city;
	public int dateKey;
	public CityBaseInfoRequest.CCDistrict district;
	public ArrayList<Cinema> offenCinemas;
	public ArrayList<Cinema> cinemas;
	public SparseIntArray loadStates;
	public SparseArray<ArrayList<Cinema>> cinemasByDate;
	public SubWayStationItem subwayStation;
	final TabTicketsCinemaFragment fragment;

	public CinemaListState(TabTicketsCinemaFragment paramTabTicketsCinemaFragment)
	{
		fragment = paramTabTicketsCinemaFragment;
		// Keys 2000 to 2003 start with null lists and state 1002, so getCinemas returns null for a
		// date that has not been loaded.
		cinemasByDate = new SparseArray();
		loadStates = new SparseIntArray();
		offenCinemas = new ArrayList();
		cinemas = new ArrayList();
		cinemasByDate.put(2000, null);
		cinemasByDate.put(2001, null);
		cinemasByDate.put(2002, null);
		cinemasByDate.put(2003, null);
		loadStates.put(2000, 1002);
		loadStates.put(2001, 1002);
		loadStates.put(2002, 1002);
		loadStates.put(2003, 1002);
	}

	public final void markLoadFailed()
	{
		int i = dateKey;
		// Unlike setCinemas, this does not check the range, so a dateKey outside 2000–2003 adds a
		// new entry.
		loadStates.put(dateKey, 1001);
	}

	public final void setCinemas(Cinema[] cinemaArray)
	{
		int j = dateKey;
		// A dateKey outside 2000 to 2003 stores nothing and leaves the states unchanged.
		if ((j <= 2003) && (j >= 2000))
		{
			ArrayList<Cinema> cinemaList = new ArrayList<Cinema>();
			int i;
			// A null or empty array still stores an empty list, with state 1003. Three cinemas
			// store a three-element list with state 1000.
			if ((cinemaArray != null) && (cinemaArray.length != 0))
			{
				for (int k = 0; k < cinemaArray.length; k++)
				{
					cinemaList.add(cinemaArray[k]);
				}
				i = 1000;
			}
			else
			{
				i = 1003;
			}
			loadStates.put(j, i);
			cinemasByDate.put(j, cinemaList);
		}
	}

	public final ArrayList<Cinema> getCinemas()
	{
		// Returns null both for a key outside the range and for an in-range key that has not been
		// filled yet.
		if ((dateKey <= 2003) && (dateKey >= 2000))
		{
			return (ArrayList)cinemasByDate.get(dateKey);
		}
		return null;
	}
}
