/*
 * Fetches the base data used for cinema lookup in one GET call and turns the JSON reply into a
 * CityBaseResponse. The response holds cities, districts, business areas and subway lines, plus
 * relation lists that pair each cinema with one of them. createSendData builds the request and
 * createParser supplies CityBaseParser. That parser deserializes the body, swaps in a plain
 * NetworkResponse with retcode -3 when that fails, and keeps the raw JSON when the reply succeeds.
 * Setting the city list has side effects: the list is normalized and written to preferences under
 * "citylist". The other nested classes are plain data holders with accessors.
 */
package com.netease.movie.requests;

import unnamed.Parser;
import unnamed.HttpRequestTask;
import unnamed.NetworkResponse;
import com.common.json.JsonSerializer;
import com.common.net.HttpRequestData;
import com.common.util.Tools;
import com.netease.movie.document.City;
import com.netease.movie.document.SubWayLineItem;
import com.netease.movie.document.SubWayStationItem;
import com.netease.movie.parser.ResponseParser;
import com.netease.movie.preference.Preference;

import java.util.Arrays;

/**
 * 
 * 获取影院基础数据 所有城市、城市与影院对应关系、城市的商圈、商圈与影院对应关系、地铁信息获取
 */
public class CityBaseInfoRequest extends HttpRequestTask {
	public static final String PREFERENCE_UPDATE_TIME = "base_update_time_v3.2";
    public static final String PREFERENCE_UPDATE_TIEM_PRIOR = "base_update_time";
    public final static String ID_ALL_TOTAL = "ID_ALL_TOTAL";
	public final static String ID_TOTAL = "ID_TOTAL";

	/**
	 * Result type the parser asks the serializer for, with each array mirroring one list in the
	 * reply. None of the arrays has an initializer, so any the serializer does not fill stay null.
	 */
	public static class CityBaseResponse extends NetworkResponse {
		private City[] cityList;
		private CCDistrict[] districtList;
		private CCDistrictRelationShip[] cinemaDistrictRelList;
		private CCBizArea[] circleList;
		private CCBizAreaRelationShip[] cinemaCircleRelList;
		
		private SubWayLineItem[] subwayList;
		private SubWayLineItem.SubwayRelationShip[] cinemaSubwayRelList;

		private String updateTime;  // 更新日期
		/** Id of the app's own share text for this city (the mine tab's share entry). */
		private String appShareId;

		/**
		 * Public, and never assigned anywhere in this file, including by CityBaseParser; it stays
		 * null unless a caller sets it through setCityId or directly.
		 */
		public String cityId;  // 用于存放城市ID
		/**
		 * Set only by CityBaseParser, and only when the reply deserialized into this type and
		 * isSuccess returned true; otherwise it stays null.
		 */
		public String srcJson;  // 本地添加的内容，用于存放源json数据

		public String getAppShareId() {
			return appShareId;
		}

		public void setAppShareId(String appShareId) {
			this.appShareId = appShareId;
		}

		public City[] getCityList() {
			return cityList;
		}

		/**
		 * Precondition: cityList must not be null, because Arrays.asList throws on a null array
		 * before anything is saved.
		 */
		public void setCityList(City[] cityList) {
			this.cityList = cityList;
			
			// Arrays.asList returns a view backed by cityList itself, so element changes made by
			// unifyCityList land in the stored array before it is serialized.
			Tools.unifyCityList(Arrays.asList(cityList));
			String data = JsonSerializer.getInstance().serialize(cityList);
			// The save is skipped when Tools.isEmpty reports the serialized text empty, leaving
			// any earlier "citylist" preference as it was.
			if (!Tools.isEmpty(data))
				Preference.getInstance().save("citylist", data);
		}

		public String getCityId() {
			return this.cityId;
		}

		public void setCityId(String cityId) {
			this.cityId = cityId;
		}

		public String getUpdateTime() {
			return updateTime;
		}

		public void setUpdateTime(String updateTime) {
			this.updateTime = updateTime;
		}
		
		public CCDistrict[] getDistrictList() {
			return districtList;
		}

		public void setDistrictList(CCDistrict[] districtList) {
			this.districtList = districtList;
		}
		
		public CCDistrictRelationShip[] getCinemaDistrictRelList() {
			return cinemaDistrictRelList;
		}

		public void setCinemaDistrictRelList(
				CCDistrictRelationShip[] cinemaDistrictRelList) {
			this.cinemaDistrictRelList = cinemaDistrictRelList;
		}

		public CCBizArea[] getCircleList() {
			return circleList;
		}

		public void setCircleList(CCBizArea[] circleList) {
			this.circleList = circleList;
		}

		public CCBizAreaRelationShip[] getCinemaCircleRelList() {
			return cinemaCircleRelList;
		}

		public void setCinemaCircleRelList(
				CCBizAreaRelationShip[] cinemaCircleRelList) {
			this.cinemaCircleRelList = cinemaCircleRelList;
		}

		public SubWayLineItem[] getSubwayList() {
			return subwayList;
		}

		public void setSubwayList(SubWayLineItem[] subwayList) {
			this.subwayList = subwayList;
		}

		public SubWayLineItem.SubwayRelationShip[] getCinemaSubwayRelList() {
			return cinemaSubwayRelList;
		}

		public void setCinemaSubwayRelList(SubWayLineItem.SubwayRelationShip[] cinemaSubwayRelList) {
			this.cinemaSubwayRelList = cinemaSubwayRelList;
		}
	}

	/**
	 * District record. id and name start as empty strings rather than null, so their getters
	 * return non-null text when the reply omits them; both counts default to 0. The counts use the
	 * groupCountGet/cinemaCountSet naming instead of the getX/setX pattern used for id and name.
	 */
	public static class CCDistrict {
		private int groupCount;  // 区域对应的团购数
		private String id = "";  // 区域ID
		private String name = "";  // 区域名
		private int cinemaCount;  // 区域对应的影院数

		public int groupCountGet() {
			return groupCount;
		}

		public void groupCountSet(int groupCount) {
			this.groupCount = groupCount;
		}

		public int cinemaCountGet() {
			return cinemaCount;
		}

		public void cinemaCountSet(int cinemaCount) {
			this.cinemaCount = cinemaCount;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

	}
	
	public static class CCDistrictRelationShip {
		private String cinemaId;
		private String districtId;
		
		public String getCinemaId() {
			return cinemaId;
		}

		public void setCinemaId(String cinemaId) {
			this.cinemaId = cinemaId;
		}

		public String getDistrictId() {
			return districtId;
		}

		public void setDistrictId(String districtId) {
			this.districtId = districtId;
		}
		
	}
	
	/**
	 * Unlike CCDistrict, none of its string fields has a default, so they stay null when the reply
	 * leaves them out; both counts default to 0.
	 */
	public static class CCBizArea {
		private int groupCount;  // 商圈对应的团购数
		private String districtId;  // 所属区域
		private String id;  // 商圈ID
		private String name;  // 商圈名称 
		private String spell;  // 拼音
		private int cinemaCount;  // 影院数

		public String getDistrictId() {
			return districtId;
		}

		public void setDistrictId(String districtId) {
			this.districtId = districtId;
		}

		public int groupCountGet() {
			return groupCount;
		}

		public void groupCountSet(int groupCount) {
			this.groupCount = groupCount;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getSpell() {
			return spell;
		}

		public void setSpell(String spell) {
			this.spell = spell;
		}

		public int cinemaCountGet() {
			return cinemaCount;
		}

		public void cinemaCountSet(int cinemaCount) {
			this.cinemaCount = cinemaCount;
		}

	}
	
	public static class CCBizAreaRelationShip {
		private String cinemaId;
		private String bizCircleId;
		
		public String getCinemaId() {
			return cinemaId;
		}

		public void setCinemaId(String cinemaId) {
			this.cinemaId = cinemaId;
		}

		public String getBizCircleId() {
			return bizCircleId;
		}

		public void setBizCircleId(String bizCircleId) {
			this.bizCircleId = bizCircleId;
		}
		
	}

	/**
	 * Overrides createParser to return null and does all its work in parser(String), which also
	 * keeps the raw reply text.
	 */
	public static class CityBaseParser extends ResponseParser {

		@Override
		protected Parser createParser() {
			return null;
		}

		@Override
		protected NetworkResponse parser(String responseString) {
			// A deserialization failure shows up only as a null result, which is then replaced by
			// a plain NetworkResponse carrying retcode -3.
			NetworkResponse response = JsonSerializer.getInstance().deserialize(
					responseString, CityBaseResponse.class);
			if (null == response) {
				response = new NetworkResponse();
				response.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
			}
			// The instanceof check is needed because the fallback object built above is a plain
			// NetworkResponse and cannot be cast.
			if (response instanceof CityBaseResponse) {  // 缓存成功后的源json数据
				CityBaseResponse cityItemResponse = (CityBaseResponse) response;
				if (cityItemResponse.isSuccess()) {
					cityItemResponse.srcJson = responseString;
				}
			}
			return response;
		}
	}

	/**
	 * Builds a fresh unsecured GET to the base-data URL on every call. The update-time parameter
	 * always carries the same empty literal, so no value stored under the PREFERENCE_UPDATE_TIME
	 * keys is sent from here.
	 */
	@Override
	protected HttpRequestData createSendData() {
		final String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_BASE_DATA;
		final NTESMovieRequestData data = new NTESMovieRequestData(url);
		data.setGet(true);
		data.setSecurity(false);
		data.setAppUrl(true);
		data.addGetParam(NTESMovieRequestData.URL_PARAM_UPDATE_TIME, "");
		return data;
	}

	/**
	 * Returns a new CityBaseParser for each call, so no parser object is shared between requests.
	 */
	@Override
	protected Parser createParser() {
		return new CityBaseParser();
	}
	
	
	/**
	 * Links one cinema to both a subway line ID and a station ID. The response field
	 * cinemaSubwayRelList is typed as SubWayLineItem.SubwayRelationShip, not as this class.
	 */
	public static class CCSubwayRelationShip {
		private String cinemaId;
		private String subwayId;
		private String stationId;
		
		public String getCinemaId() {
			return cinemaId;
		}

		public void setCinemaId(String cinemaId) {
			this.cinemaId = cinemaId;
		}

		public String getSubwayId() {
			return subwayId;
		}

		public void setSubwayId(String subwayId) {
			this.subwayId = subwayId;
		}

		public String getStationId() {
			return stationId;
		}

		public void setStationId(String stationId) {
			this.stationId = stationId;
		}
		
	}
	
	/**
	 * stationCount is kept as text, so callers must parse it before doing arithmetic. stationList
	 * holds SubWayStationItem from the document package, not CCSubWayStationItem.
	 */
	public static class CCSubWayLineItem {
		private String id;
		private String name; //地铁名
		private String stationCount; //线路站数
		private SubWayStationItem[] stationList;
		
		public String getId() {
			return id;
		}
		
		public void setId(String id) {
			this.id = id;
		}
		
		public String getName() {
			return name;
		}
		
		public void setName(String name) {
			this.name = name;
		}
		
		public String getStationCount() {
			return stationCount;
		}
		
		public void setStationCount(String stationCount) {
			this.stationCount = stationCount;
		}
		
		public SubWayStationItem[] getStationList() {
			return stationList;
		}
		
		public void setStationList(SubWayStationItem[] stationList) {
			this.stationList = stationList;
		}
		
	}
	
	/**
	 * Station record whose coordinates and orderNum are strings, so sorting or distance work needs
	 * explicit parsing first. The capitalized Id and Name fields are still read and written
	 * through ordinary getId/getName/setId/setName accessors. Its two ID constants repeat the
	 * outer class's constants with the same values.
	 */
	public static class CCSubWayStationItem {
		public final static String ID_ALL_TOTAL = "ID_ALL_TOTAL";
		public final static String ID_TOTAL = "ID_TOTAL";

		private String Id;
		private String latitude;
		private String longitude;
		private String Name;
		private String orderNum;
		private String subwayId;
		private String lineName;  // 线路名

		public String getId() {
			return Id;
		}

		public void setId(String id) {
			this.Id = id;
		}

		public String getName() {
			return Name;
		}

		public void setName(String name) {
			this.Name = name;
		}

		public String getLatitude() {
			return latitude;
		}

		public void setLatitude(String latitude) {
			this.latitude = latitude;
		}

		public String getLongitude() {
			return longitude;
		}

		public void setLongitude(String longitude) {
			this.longitude = longitude;
		}

		public String getOrderNum() {
			return orderNum;
		}

		public void setOrderNum(String orderNum) {
			this.orderNum = orderNum;
		}

		public String getSubwayId() {
			return subwayId;
		}

		public void setSubwayId(String subwayId) {
			this.subwayId = subwayId;
		}

		public String getLineName() {
			return lineName;
		}

		public void setLineName(String lineName) {
			this.lineName = lineName;
		}
		
	}
}
