/*
 * A process-wide singleton that holds the app's shared state: the Android context, location, time
 * values, the logged-in user, the "want to see" list with an id index, favourite cinemas, per-city
 * base info and group-buy lookup tables. setContext runs initApp, which points Preference at the
 * context and creates UserInfo, so every method that calls getUserInfo needs setContext to have
 * run first. Login status decides which preference keys the want-to-see and score readers use.
 * requestCityBaseInfo stores a response under the current city code, and getCityBaseInfo reads it
 * back. prepareCityInfo and parseGroupons then write cinema and group-buy counts onto that
 * response's districts, circles, lines and stations, and parseGroupons also fills
 * GroupBuyRelationTable.
 */
package com.netease.movie.context;

import android.content.Context;
import android.location.Location;

import unnamed.MovieDataManager;
import unnamed.NetworkResponse;
import unnamed.RequestCallback;
import com.common.json.JsonSerializer;
import com.common.util.FileManager;
import com.common.util.Tools;
import com.common.weibo.OAuthConstant;
import com.netease.movie.document.AppConfig;
import com.netease.movie.document.Cinema;
import com.netease.movie.document.City;
import com.netease.movie.document.EventWatcher;
import com.netease.movie.document.GiveMovieScore;
import com.netease.movie.document.GroupBuyListItem;
import com.netease.movie.document.MovieActivityHolder;
import com.netease.movie.document.MovieListItem;
import com.netease.movie.document.ScheduleCache;
import com.netease.movie.document.SubWayLineItem;
import com.netease.movie.document.SubWayStationItem;
import com.netease.movie.document.UserInfo;
import com.netease.movie.preference.Preference;
import com.netease.movie.prefs.AppPreferences;
import com.netease.movie.requests.CityBaseInfoRequest;
import com.netease.movie.requests.NTESMovieRequestData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * 用于保存程序全局变量
 */
public class AppContext {

	/**
	 * Created lazily by getInstance, so there is one per process.
	 */
	private static AppContext instance = null;
	private Context context = null;
	/**
	 * Static, so the flag outlives any single instance. getInstance (on first creation) and
	 * setContext set it true; only destroy sets it false.
	 */
	private static boolean running = false;
	private EventWatcher eventWatcher = new EventWatcher();
	private Location location;
	/**
	 * parseGroupons replaces its three maps; screens read them back through getGroupBuyTable.
	 */
	private GroupBuyRelationTable mGroupBuyTable = new GroupBuyRelationTable();

	public EventWatcher getEventWatcher(){
		return eventWatcher;
	}
	
	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}
	
	/**
	 * Only stored and returned; nothing in this class reads the device clock or changes this
	 * value.
	 */
	private long currenMillis;
	
	public void setCurrentSystemTime(long millis){
		currenMillis = millis;
	}

	public long getSystemTime(){
		return currenMillis;
	}
	
	/**
	 * Stored and returned unchanged; no method here applies it to currenMillis.
	 */
	private long shiftMillis;

	public long getShiftMillis() {
		return shiftMillis;
	}

	public void setShiftMillis(long shiftMillis) {
		this.shiftMillis = shiftMillis;
	}
	
	/**
	 * Stays null until initApp runs from setContext with a new context.
	 */
	private MovieActivityHolder mMovieActivityHolder;

	// 我想看
	private ArrayList<MovieListItem> myWantSeeList = new ArrayList<MovieListItem>();
	/**
	 * Maps movie id to item so containsMyWantSee avoids scanning the list. setMyWantSeeList,
	 * addWantSeeMovie and removeWantSeeMovie keep it in step with myWantSeeList.
	 */
	private Hashtable<String, MovieListItem> myWantListSet = new Hashtable<String, MovieListItem>();

	// 我收藏的影院
	ArrayList<Cinema> myfavorCinemas = new ArrayList<Cinema>();
	// cityList
	ArrayList<City> cityList = new ArrayList<City>();
	
	/**
	 * Keyed by city code. setCityBaseInfo fills it under the lock on this, and getCityBaseInfo
	 * reads it under the same lock.
	 */
	public HashMap<String, CityBaseInfoRequest.CityBaseResponse> cityBaseInfoMap = new HashMap<String, CityBaseInfoRequest.CityBaseResponse>();
	private CityBaseInfoRequest.CityBaseResponse cityBaseInfo;
	private UserInfo mUserInfo;

	/**
	 * Keeps the caller's list object itself and rebuilds the index from scratch. Items with a null
	 * id stay in the list but are not indexed; for duplicate ids the later item wins in the index.
	 * Passing null clears the index, and the next getMyWantSeeList call reloads the list from
	 * preferences.
	 */
	public void setMyWantSeeList(ArrayList<MovieListItem> list) {
		myWantSeeList = list;
		if (myWantListSet == null) {
			myWantListSet = new Hashtable<String, MovieListItem>();
		}
		myWantListSet.clear();
		if (myWantSeeList != null) {
			for (int i = 0; i < myWantSeeList.size(); i++) {
				MovieListItem item = myWantSeeList.get(i);
				if (item != null && item.getId() != null) {
					myWantListSet.put(item.getId(), item);
				}
			}
		}
	}

	// 增加我想看的电影
	public void addWantSeeMovie(MovieListItem item) {
		// Calling getMyWantSeeList first makes sure the list is loaded before the add. The change
		// is in memory only; nothing is written to preferences here. Hashtable rejects null keys,
		// so the item and its id must be non-null.
		if (getMyWantSeeList() != null && myWantListSet != null && !containsMyWantSee(item)) {
			myWantListSet.put(item.getId(), item);
			myWantSeeList.add(item);
		}
	}

	// cache 中删除我想看的电影
	public void removeWantSeeMovie(MovieListItem item) {
		// Drops the index entry, then removes only the first list entry whose id matches. Like the
		// add, this changes only the in-memory cache.
		if (getMyWantSeeList() != null && containsMyWantSee(item)) {
			myWantListSet.remove(item.getId());
			int index = -1;
			// A linear scan by id, because list entries may be different objects from the
			// argument.
			for (int i = 0; i < myWantSeeList.size(); i++) {
				MovieListItem one = myWantSeeList.get(i);
				if (one != null && one.getId() != null && one.getId().equals(item.getId())) {
					index = i;
					break;
				}
			}
			myWantSeeList.remove(index);
		}
	}

	// 判断是否存在我想看 里
	public boolean containsMyWantSee(MovieListItem item) {
		// Checks only the in-memory index, never preferences; containedWansee reads the persisted
		// copy instead.
		boolean result = false;
		if (myWantListSet != null && myWantListSet.containsKey(item.getId())) {
			result = true;
		}
		return result;
	}

	// 判断是否存在我想看 外
	public boolean containedWansee(MovieListItem item) {
		// Deserialises the stored list on every call and ignores the in-memory cache, so in-memory
		// changes not yet saved are not seen here.
		boolean result = false;
		ArrayList<MovieListItem> wantseeList = null;
		// 已登录时从 key=my_want 中读取，否则从 key=my_want_cache 中读取
		if (getInstance().getUserInfo().getLoginStatus()) {

			// The logged-in user's list is stored under my_want. The logged-out copy is under
			// my_want_cache, read in the else branch.
			String data = Preference.getInstance().getString("my_want");
			if (Tools.isNotEmpty(data)) {
				Object object = JsonSerializer.getInstance().deserialize(data, ArrayList.class, MovieListItem.class);
				wantseeList = (ArrayList<MovieListItem>) object;
			}
			
		} else {
			String data = Preference.getInstance().getString("my_want_cache");
			if (Tools.isNotEmpty(data)) {
				Object object = JsonSerializer.getInstance().deserialize(data, ArrayList.class, MovieListItem.class);
				wantseeList = (ArrayList<MovieListItem>) object;
			}	
		}

		if (wantseeList != null) {
			for (MovieListItem item_movie : wantseeList) {
				if (item_movie.getId().equals(item.getId())) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	// 获取我想看的电影
	public ArrayList<MovieListItem> getMyWantSeeList() {
		// Reloads only when the field is null, for example after setMyWantSeeList(null); an empty
		// list does not trigger a reload. The result is never null: a missing or unparseable
		// stored value gives a new empty list.
		if (myWantSeeList == null) {
			// 当内存中myWantSeeList 为空，且用户已经登录，则会从key=my_want的value中，重新获取数据缓存到内存的myWantSeeList里面
			if (getInstance().getUserInfo().getLoginStatus()) {
				// 从key =my_want中获取数据，因为只有登录情况下，才能执行此次操作
				String data = Preference.getInstance().getString("my_want");
				// Empty preference data skips deserialisation, and the null check below then
				// supplies an empty list.
				if (Tools.isNotEmpty(data)) {
					Object object = JsonSerializer.getInstance().deserialize(data, ArrayList.class, MovieListItem.class);
					myWantSeeList = (ArrayList<MovieListItem>) object;
				}

				if (myWantSeeList == null) {
					myWantSeeList = new ArrayList<MovieListItem>();
				}
				// 同步更新想看的索引表
				setMyWantSeeList(myWantSeeList);
			}else{
				// 从key =my_want_cache中获取数据，当此时没有登录时执行
				String data = Preference.getInstance().getString("my_want_cache");
				if (Tools.isNotEmpty(data)) {
					Object object = JsonSerializer.getInstance().deserialize(data, ArrayList.class, MovieListItem.class);
					myWantSeeList = (ArrayList<MovieListItem>) object;
				}

				if (myWantSeeList == null) {
					myWantSeeList = new ArrayList<MovieListItem>();
				}
				// 同步更新想看的索引表
				setMyWantSeeList(myWantSeeList);
			}
		}
		return myWantSeeList;
	}

	// 获取我收藏的影院
	public ArrayList<Cinema> getMyFavorCinemaList() {
		// Returns the live list, so changes by callers affect the shared state.
		return myfavorCinemas;
	}

	// 设置我收藏的影院
	public void setMyFavorCinemaList(ArrayList<Cinema> cinemas) {
		// Clears and refills the same list object instead of replacing it, so references already
		// handed out by getMyFavorCinemaList see the new contents. A null or empty argument leaves
		// it empty.
		myfavorCinemas.clear();

		if (cinemas != null && cinemas.size() > 0) {
			myfavorCinemas.addAll(cinemas);

		}

	}

	// 获取citylist
	public ArrayList<City> getCityList() {
		// Parses the citylist preference on every call. If that gives nothing or an empty list, it
		// falls back to the bundled city.json asset. The result is never null.
		String json = Preference.getInstance().getString("citylist");
		cityList = (ArrayList<City>) JsonSerializer.getInstance().deserialize(json, ArrayList.class, City.class);
		if (cityList == null || cityList.size() == 0) {
			json = FileManager.ReadFromAssetfile("city.json");
			cityList = (ArrayList<City>) JsonSerializer.getInstance().deserialize(json, ArrayList.class, City.class);
		}
		if (cityList == null) {
			cityList = new ArrayList<City>();
		}
		return cityList;
	}

	public CityBaseInfoRequest.CityBaseResponse getCityBaseInfo() {
		// Uses the same monitor as setCityBaseInfo and the synchronized getters. It looks up the
		// entry for the user's current city code and stamps that code onto it. It returns null
		// until a response for that city has been stored.
		synchronized (this) {

			String destinationId = getInstance().getUserInfo().getCityCode();
			cityBaseInfo = cityBaseInfoMap.get(destinationId);
			if (cityBaseInfo != null) {
				cityBaseInfo.setCityId(destinationId);
			}
			return cityBaseInfo;
		}
	}
	
	/**
	 * ids maps a cinema id to that cinema's group-buy items. For districts, business circles and
	 * subway stations in turn, it maps each region id to the distinct items of its cinemas and
	 * stores that map in mGroupBuyTable. It then sets each region's group count to that number
	 * plus specialCount. Example: district D holds cinema C1 with items A and B and cinema C2 with
	 * item B; D's list is [A, B], so with specialCount 1 its count is 3.
	 */
	public void parseGroupons(
			Hashtable<String, ArrayList<GroupBuyListItem>> ids,
			ArrayList<GroupBuyListItem> idList, int specialCount) {
		// Empty input returns before anything is touched, so earlier tables and counts stay as
		// they were.
		if (ids == null || ids.size() == 0) {
			return;
		}
		CityBaseInfoRequest.CityBaseResponse cityBaseInfo = getCityBaseInfo();
		Hashtable<String, ArrayList<GroupBuyListItem>> srcMap = ids;
		// Without base info for the current city, nothing is changed.
		if (cityBaseInfo == null) {
			return;
		}

		CityBaseInfoRequest.CCDistrict[] districts = cityBaseInfo
				.getDistrictList();
		CityBaseInfoRequest.CCDistrictRelationShip[] ships = cityBaseInfo
				.getCinemaDistrictRelList();
		if (ships != null && districts != null) {
			Hashtable<String, ArrayList<GroupBuyListItem>> countMap = new Hashtable<String, ArrayList<GroupBuyListItem>>();
			for (int j = 0; j < ships.length; j++) {
				CityBaseInfoRequest.CCDistrictRelationShip ship = ships[j];
				String id = ship.getCinemaId();
				if (id != null && srcMap.containsKey(id)) {
					ArrayList<GroupBuyListItem> group = srcMap.get(id);
					if (group != null && group.size() > 0) {
						for (int n = 0; n < group.size(); n++) {
							GroupBuyListItem groupItem = group.get(n);
							if (groupItem != null) {
								String districId = ship.getDistrictId();
								ArrayList<GroupBuyListItem> groupList = countMap
										.get(districId);
								// Relation rows with no district id add nothing; looking up the
								// list before this check only reads the map.
								if (districId != null) {
									if (groupList == null) {
										groupList = new ArrayList<GroupBuyListItem>();
										groupList.add(groupItem);
									} else {
										// contains uses equals, so an item offered by several
										// cinemas in one region is counted once.
										if (!groupList.contains(groupItem)) {
											groupList.add(groupItem);
										}
									}
									countMap.put(districId, groupList);
								}
							}
						}
					}
				}
			}
			// Replaces the whole district table, so districts with no items now return null from
			// getGroupBuyByDistrict.
			mGroupBuyTable.setTableForDistrict(countMap);
			for (int i = 0; i < districts.length; i++) {
				CityBaseInfoRequest.CCDistrict district = districts[i];
				if (district != null && district.getId() != null) {
					if (countMap.containsKey(district.getId())) {
						ArrayList<GroupBuyListItem> groupList = countMap
								.get(district.getId());
						district.groupCountSet(groupList != null ? groupList
								.size() : 0);
					} else {
						district.groupCountSet(0);
					}
					// specialCount is added to every district with an id, including those that had
					// no items.
					int count = district.groupCountGet();
					district.groupCountSet(count + specialCount);
				}
			}

		}

		CityBaseInfoRequest.CCBizAreaRelationShip[] bizShips = cityBaseInfo
				.getCinemaCircleRelList();
		CityBaseInfoRequest.CCBizArea[] areas = cityBaseInfo.getCircleList();
		if (bizShips != null && areas != null) {
			Hashtable<String, ArrayList<GroupBuyListItem>> countMap = new Hashtable<String, ArrayList<GroupBuyListItem>>();
			for (int i = 0; i < bizShips.length; i++) {
				CityBaseInfoRequest.CCBizAreaRelationShip bizShip = bizShips[i];
				String bizId = bizShip.getBizCircleId();
				String id = bizShip.getCinemaId();
				if (id != null && srcMap.containsKey(id) && bizId != null) {
					ArrayList<GroupBuyListItem> group = srcMap.get(id);
					if (group != null && group.size() > 0) {
						for (int n = 0; n < group.size(); n++) {
							GroupBuyListItem groupItem = group.get(n);
							if (groupItem != null) {
								ArrayList<GroupBuyListItem> groupList = countMap
										.get(bizId);
								if (groupList == null) {
									groupList = new ArrayList<GroupBuyListItem>();
									groupList.add(groupItem);

								} else {
									if (!groupList.contains(groupItem)) {
										groupList.add(groupItem);
									}

								}
								// Putting the same list object back is harmless; it only matters
								// for a newly created list.
								countMap.put(bizId, groupList);
							}
						}
					}
				}
			}
			// Replaces the circle table, keyed by circle id.
			mGroupBuyTable.setTableForBizCircle(countMap);
			for (int i = 0; i < areas.length; i++) {
				CityBaseInfoRequest.CCBizArea area = areas[i];
				if (area != null && area.getId() != null) {
					if (countMap.containsKey(area.getId())) {
						ArrayList<GroupBuyListItem> groupList = countMap
								.get(area.getId());
						area.groupCountSet(groupList != null ? groupList.size()
								: 0);
					} else {
						area.groupCountSet(0);
					}
					int count = area.groupCountGet();
					area.groupCountSet(count + specialCount);
				}
			}

		}

		SubWayLineItem.SubwayRelationShip[] subwayShips = cityBaseInfo
				.getCinemaSubwayRelList();
		SubWayLineItem[] subwayLines = cityBaseInfo.getSubwayList();
		if (subwayShips != null && subwayLines != null) {

			Hashtable<String, ArrayList<GroupBuyListItem>> countMap = new Hashtable<String, ArrayList<GroupBuyListItem>>();
			for (int i = 0; i < subwayShips.length; i++) {
				SubWayLineItem.SubwayRelationShip subShip = subwayShips[i];
				String stationId = subShip.getStationId();
				String cinemaId = subShip.getCinemaId();
				if (stationId != null && cinemaId != null
						&& srcMap.containsKey(cinemaId)) {
					ArrayList<GroupBuyListItem> group = srcMap.get(cinemaId);
					if (group != null && group.size() > 0) {
						for (int n = 0; n < group.size(); n++) {
							GroupBuyListItem groupItem = group.get(n);
							if (groupItem != null) {
								ArrayList<GroupBuyListItem> groupList = countMap
										.get(stationId);
								if (groupList == null) {
									groupList = new ArrayList<GroupBuyListItem>();
									groupList.add(groupItem);

								} else {
									if (!groupList.contains(groupItem)) {
										groupList.add(groupItem);
									}

								}
								countMap.put(stationId, groupList);
							}
						}

					}
				}
			}
			// This table is keyed by station id, which is what getGroupBuyBySubwayId looks up.
			mGroupBuyTable.setTableForSubWay(countMap);

			// Each station gets its distinct item count plus specialCount. Each line gets the sum
			// of its stations' list sizes without specialCount, so an item offered at two stations
			// of one line counts twice. Example: S1 has [A] and S2 has [A, B]; the line gets 3,
			// and with specialCount 1 the stations get 2 and 3.
			for (int i = 0; i < subwayLines.length; i++) {
				SubWayLineItem line = subwayLines[i];
				int count = 0;
				if (line != null && line.getStationList() != null) {
					for (int j = 0; j < line.getStationList().length; j++) {
						SubWayStationItem station = line.getStationList()[j];

						if (countMap.containsKey(station.getId())) {
							ArrayList<GroupBuyListItem> groupList = countMap
									.get(station.getId());
							station.groupCountSet(groupList != null ? groupList
									.size() : 0);
							count += groupList.size();
						} else {
							station.groupCountSet(0);
						}
						int c = station.groupCountGet();
						station.groupCountSet(c + specialCount);
					}
				}
				line.grouponCountSet(count);
			}
		}
	}
	
	// 统计各行政区、商圈、地铁线路及站点的影院数
	public void prepareCityInfo(CityBaseInfoRequest.CityBaseResponse info, ArrayList<Cinema> cinemas) {
		// Writes cinema counts onto districts, circles, subway stations and lines, using only
		// relation rows whose cinema appears in cinemas. Line names are stamped onto stations
		// first, and this happens even when cinemas is empty.
		if (info == null) {
			return;
		}
		if (info.getSubwayList() != null) {
			for (int i = 0; i < info.getSubwayList().length; i++) {
				SubWayLineItem line = info.getSubwayList()[i];
				if (line.getStationList() != null) {
					for (int j = 0; j < line.getStationList().length; j++) {
						line.getStationList()[j].setLineName(line.getName());
					}
				}

			}
		}
		// With no cinemas, the earlier counts are left as they were rather than reset to zero.
		if (cinemas == null || cinemas.size() == 0) {
			return;
		}

		// 行政区域
		CityBaseInfoRequest.CCDistrict[] districts = info.getDistrictList();
		ArrayList<String> shipList = new ArrayList<String>();
		CityBaseInfoRequest.CCDistrictRelationShip[] ships = info.getCinemaDistrictRelList();

		// An id-to-cinema map used only as a fast membership test for relation rows; cinemas with
		// a null id are left out.
		HashMap<String, Cinema> maps = new HashMap<String, Cinema>();
		for (int i = 0; i < cinemas.size(); i++) {
			if (cinemas.get(i).getId() != null) {
				maps.put(cinemas.get(i).getId(), cinemas.get(i));
			}
		}
		shipList.clear();

		// Each matching relation row adds its district id once, so the count is per row, not per
		// distinct cinema.
		for (int i = 0; ships != null && i < ships.length; i++) {
			CityBaseInfoRequest.CCDistrictRelationShip ship = ships[i];

			if (ship.getCinemaId() != null && maps.containsKey(ship.getCinemaId())) {
				shipList.add(ship.getDistrictId());
			}
		}
		if (shipList != null && districts != null) {
			// Counts occurrences of each id. Example: shipList [D1, D1, D2] gives D1=2 and D2=1,
			// and any district not listed is set to 0.
			Hashtable<String, Integer> countMap = new Hashtable<String, Integer>();
			for (int j = 0; j < shipList.size(); j++) {
				String id = shipList.get(j);
				if (id != null) {

					if (!countMap.containsKey(id)) {
						countMap.put(id, 1);
					} else {
						int count = countMap.get(id);
						countMap.put(id, count + 1);
					}
				}
			}
			for (int i = 0; i < districts.length; i++) {
				CityBaseInfoRequest.CCDistrict district = districts[i];

				if (district != null && district.getId() != null) {
					if (countMap.containsKey(district.getId())) {
						int count = countMap.get(district.getId());
						district.cinemaCountSet(count);
					} else {
						district.cinemaCountSet(0);
					}

				}
			}
			countMap.clear();
		}
		shipList.clear();

		// 商圈
		CityBaseInfoRequest.CCBizAreaRelationShip[] bizShips = info.getCinemaCircleRelList();
		CityBaseInfoRequest.CCBizArea[] areas = info.getCircleList();
		// Business circles use the same row-counting scheme as districts.
		for (int i = 0; bizShips != null && i < bizShips.length; i++) {
			CityBaseInfoRequest.CCBizAreaRelationShip ship = bizShips[i];
			if (ship.getCinemaId() != null && maps.containsKey(ship.getCinemaId())) {
				shipList.add(ship.getBizCircleId());
			}
		}
		if (bizShips != null && areas != null) {

			Hashtable<String, Integer> areaMap = new Hashtable<String, Integer>();
			for (int i = 0; i < shipList.size(); i++) {
				String bizId = shipList.get(i);
				if (bizId != null) {
					if (!areaMap.containsKey(bizId)) {
						areaMap.put(bizId, 1);
					} else {
						int count = areaMap.get(bizId);
						areaMap.put(bizId, count + 1);
					}

				}
			}
			for (int i = 0; i < areas.length; i++) {
				CityBaseInfoRequest.CCBizArea area = areas[i];
				if (area != null && area.getId() != null) {
					if (areaMap.containsKey(area.getId())) {
						int count = areaMap.get(area.getId());
						area.cinemaCountSet(count);
					} else {
						area.cinemaCountSet(0);
					}

				}
			}
			areaMap.clear();
		}
		// 地铁
		SubWayLineItem.SubwayRelationShip[] subwayShips = info.getCinemaSubwayRelList();
		SubWayLineItem[] subwayLines = info.getSubwayList();
		shipList.clear();
		Hashtable<String, Integer> cinemaCountForLine = new Hashtable<String, Integer>();
		// Collects the station id of every relation row whose cinema is in the list; the station
		// counting below uses it.
		for (int i = 0; subwayShips != null && i < subwayShips.length; i++) {
			SubWayLineItem.SubwayRelationShip ship = subwayShips[i];

			if (ship.getCinemaId() != null && maps.containsKey(ship.getCinemaId())) {
				shipList.add(ship.getStationId());
			}
		}
		// For each line, the Hashtable keys collect the distinct cinemas on rows naming this line,
		// so a cinema near several stations counts once. Example: rows (L1,C1,S1), (L1,C1,S2),
		// (L1,C2,S2) give line L1 "2", while station counts give S1=1 and S2=2.
		for (int j = 0; subwayLines != null && j < subwayLines.length; j++) {
			SubWayLineItem line = subwayLines[j];
			cinemaCountForLine.clear();
			for (int i = 0; subwayShips != null && i < subwayShips.length; i++) {
				SubWayLineItem.SubwayRelationShip ship = subwayShips[i];
				if (line.getId() != null && line.getId().equals(ship.getSubwayId())
						&& maps.containsKey(ship.getCinemaId())) {
					cinemaCountForLine.put(ship.getCinemaId(), 0);
				}
			}
			// The line count is passed as a String, unlike the int counts on the other items.
			line.cinemaCountSet("" + cinemaCountForLine.size());
		}
		if (subwayShips != null && subwayLines != null) {

			Hashtable<String, Integer> subwayMap = new Hashtable<String, Integer>();
			for (int i = 0; i < shipList.size(); i++) {
				String stationId = shipList.get(i);
				if (stationId != null) {
					if (!subwayMap.containsKey(stationId)) {
						subwayMap.put(stationId, 1);
					} else {
						int count = subwayMap.get(stationId);
						subwayMap.put(stationId, count + 1);
					}
				}
			}
			for (int i = 0; i < subwayLines.length; i++) {
				SubWayLineItem line = subwayLines[i];

				if (line != null && line.getStationList() != null) {
					for (int j = 0; j < line.getStationList().length; j++) {
						SubWayStationItem station = line.getStationList()[j];
						// Stations that are null, have no id or are not in subwayMap go to the
						// else branch and are set to 0.
						if (station != null && station.getId() != null && subwayMap.containsKey(station.getId())) {
							int count = subwayMap.get(station.getId());
							station.cinemaCountSet(count);
						} else {
							station.cinemaCountSet(0);
						}
					}
				}
			}
		}
		maps.clear();
		shipList.clear();
	}

	// 更新cityBaseInfo
	public void setCityBaseInfo(String destinationId, CityBaseInfoRequest.CityBaseResponse info) {
		// Replaces any earlier entry for that city, under the same lock that getCityBaseInfo uses;
		// the cinema filter reads the same response from MovieDataManager.
		synchronized (this) {
			cityBaseInfoMap.put(destinationId, info);
		}
		MovieDataManager.getInstance().putCityResponse(destinationId, info);
	}

	private Hashtable<String, ArrayList<CityBaseInfoRequest.CCBizArea>> countMapForDistrict;

	/**
	 * Rebuilds the same Hashtable on every call, so a map returned earlier changes too. It maps
	 * each district id to the circles whose district id equals it. Districts with a null or empty
	 * id are skipped, and districts with no circles get an empty list. The map stays empty when
	 * there is no base info.
	 */
	public Hashtable<String, ArrayList<CityBaseInfoRequest.CCBizArea>> getBizTable() {

		if (countMapForDistrict == null) {
			countMapForDistrict = new Hashtable<String, ArrayList<CityBaseInfoRequest.CCBizArea>>();
		}
		countMapForDistrict.clear();

		CityBaseInfoRequest.CityBaseResponse res = getCityBaseInfo();
		if (res != null) {
			CityBaseInfoRequest.CCBizArea[] areas = res.getCircleList();
			CityBaseInfoRequest.CCDistrict[] districts = res.getDistrictList();
			if (areas != null && districts != null) {
				for (int i = 0; i < districts.length; i++) {
					CityBaseInfoRequest.CCDistrict district = districts[i];
					if (district == null || Tools.isEmpty(district.getId())) {
						continue;
					}
					String id = district.getId();
					ArrayList<CityBaseInfoRequest.CCBizArea> list = new ArrayList<CityBaseInfoRequest.CCBizArea>();
					for (int j = 0; j < areas.length; j++) {
						CityBaseInfoRequest.CCBizArea area = areas[j];
						if (area != null) {
							if (id.equals(area.getDistrictId())) {
								list.add(area);
							}
						}
					}
					countMapForDistrict.put(id, list);
				}
			}
		}

		return countMapForDistrict;
	}

	/**
	 * The city code is read when the request starts, not when the response arrives, and the
	 * response is stored under that code. The listener is called on failure as well, so it should
	 * read getCityBaseInfo and handle null.
	 */
	public void requestCityBaseInfo(final CityBaseInfoListener listener) {
		final String destinationId = getInstance().getUserInfo().getCityCode();
		final CityBaseInfoRequest request = new CityBaseInfoRequest();
		request.StartRequest(new RequestCallback() {

			@Override
			public void onRequestComplete(NetworkResponse handler) {
				// 缓存CityBaseInfo
				if (handler != null && handler.isSuccess()
						&& handler instanceof CityBaseInfoRequest.CityBaseResponse) {
					CityBaseInfoRequest.CityBaseResponse info = (CityBaseInfoRequest.CityBaseResponse) handler;
					info.setCityId(destinationId);
					setCityBaseInfo(destinationId, info);
				}
				if (listener != null) {
					listener.OnCityBaseInfoReady();
				}
			}
		});
	}

	public interface CityBaseInfoListener {
		public void OnCityBaseInfoReady();
	}

	// 是否处于运行状态
	public boolean isRunning() {
		// Reads the static flag; see running for who sets it.
		return running;
	}

	/**
	 * Only clears the flag; the instance and all cached state remain.
	 */
	public void destroy() {
		running = false;

	}

	/**
	 * Synchronized on the class, so concurrent first calls create only one instance.
	 */
	public static synchronized AppContext getInstance() {
		if (instance == null) {
			instance = new AppContext();
			running = true;
		}
		return instance;
	}

	public Context getContext() {
		return context;
	}
	/**
	 * running is set on every call. initApp runs only for a non-null context different from the
	 * current one, and that rebuilds UserInfo, ScheduleCache and MovieActivityHolder, dropping the
	 * previous objects.
	 */
	public void setContext(Context context) {
		running = true;
		if (context != null && this.context != context) {
			this.context = context;
			initApp();
		}
	}

	private Preference preference;
	private AppPreferences preferences;

	/**
	 * Preference receives the context before UserInfo is created and loaded.
	 */
	private void initApp() {
		preference = Preference.getInstance();
		preference.setContext(context);
		AppConfig.initMetaData(context);
		OAuthConstant.getInstance().setContext(context);
		// The server setting (SwichServerActivity) takes effect from here, at the next start.
		preferences = new AppPreferences(context);
		if (!Tools.isEmpty(preferences.getHost())) {
			NTESMovieRequestData.setHost(preferences.getHost());
		}

		mUserInfo = new UserInfo();
		mUserInfo.load();
		scheduleCache = new ScheduleCache();
		mMovieActivityHolder = new MovieActivityHolder();
	}


	/**
	 * Synchronized on the instance, which is the same monitor as getCityBaseInfo and
	 * setCityBaseInfo.
	 */
	public synchronized Preference getPreference() {
		return preference;
	}

	public synchronized AppPreferences getPreferences() {
		return preferences;
	}
	

	/**
	 * Null until initApp has run; many methods here call getLoginStatus on the result directly.
	 */
	public synchronized UserInfo getUserInfo() {
		return mUserInfo;
	}

	public synchronized void setUserInfo(UserInfo userInfo) {
		this.mUserInfo = userInfo;
	}

	public MovieActivityHolder getMovieActivityHolder() {
		return mMovieActivityHolder;
	}

	public GroupBuyRelationTable getGroupBuyTable(){
		return mGroupBuyTable;
	} 
	
	/**
	 * Holds the three region-to-items maps produced by parseGroupons. Each getter returns null for
	 * a null id, an unknown id, or before parseGroupons has filled that map. The lists returned
	 * are the live ones held in the table.
	 */
	public static class GroupBuyRelationTable {
		private Hashtable<String, ArrayList<GroupBuyListItem>> countMapForSubWay;
		private Hashtable<String, ArrayList<GroupBuyListItem>> countMapForBizCircle;
		private Hashtable<String, ArrayList<GroupBuyListItem>> countMapForDistrict;

		public void setTableForSubWay(
				Hashtable<String, ArrayList<GroupBuyListItem>> table) {
			countMapForSubWay = table;
		}

		public void setTableForBizCircle(
				Hashtable<String, ArrayList<GroupBuyListItem>> table) {
			countMapForBizCircle = table;
		}

		public void setTableForDistrict(
				Hashtable<String, ArrayList<GroupBuyListItem>> table) {
			countMapForDistrict = table;
		}

		/**
		 * Keys are station ids, as filled by parseGroupons.
		 */
		public ArrayList<GroupBuyListItem> getGroupBuyBySubwayId(String subwayId) {
			ArrayList<GroupBuyListItem> result = null;
			if (subwayId != null && countMapForSubWay != null
					&& countMapForSubWay.containsKey(subwayId)) {
				result = countMapForSubWay.get(subwayId);
			}
			return result;
		}

		public ArrayList<GroupBuyListItem> getGroupBuyByBizCircle(
				String bizCircleId) {
			ArrayList<GroupBuyListItem> result = null;
			if (bizCircleId != null && countMapForBizCircle != null
					&& countMapForBizCircle.containsKey(bizCircleId)) {
				result = countMapForBizCircle.get(bizCircleId);
			}
			return result;
		}

		public ArrayList<GroupBuyListItem> getGroupBuyByDistrict(
				String districtId) {
			ArrayList<GroupBuyListItem> result = null;
			if (districtId != null && countMapForDistrict != null
					&& countMapForDistrict.containsKey(districtId)) {
				result = countMapForDistrict.get(districtId);
			}
			return result;
		}

	}

	private ScheduleCache scheduleCache;

	public ScheduleCache getScheduleCache() {
		return scheduleCache;
	}

	public void setScheduleCache(ScheduleCache scheduleCache) {
		this.scheduleCache = scheduleCache;
	}
	
	// 获取我的评分
	public ArrayList<GiveMovieScore> getMyMovieScore() {

		// Chooses my_movie_score when logged in and my_movie_score_cache otherwise. It returns a
		// freshly parsed list each call, never null, so edits to it are not stored anywhere.
		ArrayList<GiveMovieScore> myMovieScores = null;
		// 已登录时从 key=my_movie_score 中读取，否则从 key=my_movie_score_cache 中读取
		if (getInstance().getUserInfo().getLoginStatus()) {

			String data = Preference.getInstance().getString("my_movie_score");
			if (Tools.isNotEmpty(data)) {
				Object object = JsonSerializer.getInstance().deserialize(data, ArrayList.class, GiveMovieScore.class);
				myMovieScores = (ArrayList<GiveMovieScore>) object;
			}

			if (myMovieScores == null) {
				myMovieScores = new ArrayList<GiveMovieScore>();
			}
		} else {
			String data = Preference.getInstance().getString("my_movie_score_cache");
			if (Tools.isNotEmpty(data)) {
				Object object = JsonSerializer.getInstance().deserialize(data, ArrayList.class, GiveMovieScore.class);
				myMovieScores = (ArrayList<GiveMovieScore>) object;
			}

			if (myMovieScores == null) {
				myMovieScores = new ArrayList<GiveMovieScore>();
			}
		}

		return myMovieScores;
	}
	
	//获取 key=my_movie_score_error 中的评分，未登录时返回 null
		public ArrayList<GiveMovieScore> getMyMovieScoreError() {

			// Returns null when logged out. When logged in it returns a non-null list, empty if
			// nothing is stored.
			ArrayList<GiveMovieScore> myMovieScores_error = null;
			
			if (getInstance().getUserInfo().getLoginStatus()) {
				String data = Preference.getInstance().getString("my_movie_score_error");
				if (Tools.isNotEmpty(data)) {
					Object object = JsonSerializer.getInstance().deserialize(data, ArrayList.class, GiveMovieScore.class);
					myMovieScores_error = (ArrayList<GiveMovieScore>) object;
				}

				if (myMovieScores_error == null) {
					myMovieScores_error = new ArrayList<GiveMovieScore>();
				}
			} 
			

			return myMovieScores_error;
		}
		
		// 判断电影是否以评过分
		public GiveMovieScore containsMyGiveScore(MovieListItem item) {

			// Returns the first stored score whose movie id matches the item, or null. Scores are
			// read through getMyMovieScore, so preferences are parsed on every call.
			GiveMovieScore result = null;
			for (GiveMovieScore item_movie : getMyMovieScore()) {
				if (item_movie.getMovieId().equals(item.getId())) {
					result = item_movie;
					break;
				}
			}
			return result;
		}

}
