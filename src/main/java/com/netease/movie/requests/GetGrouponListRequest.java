/*
 * Loads the group-buy list for a city near the user's coordinates, tagged with the device id, and
 * deserializes the reply into GrouponListResponse. Besides the deals, the response carries
 * district, business-circle and subway-line lists plus three relation arrays. Paging state comes
 * back as nextPageNum and hasMore. TopicItem, a plain data holder for topics and activities with
 * its own code constants, is also declared here but is used by neither the request nor its parser.
 */
package com.netease.movie.requests;

import unnamed.Parser;
import unnamed.HttpRequestTask;
import unnamed.NetworkResponse;
import com.common.json.JsonSerializer;
import com.common.net.HttpRequestData;
import com.common.util.DeviceInfo;
import com.netease.movie.context.AppContext;
import com.netease.movie.document.BusinessArea;
import com.netease.movie.document.District;
import com.netease.movie.document.GroupBuyListItem;
import com.netease.movie.document.SubWayLineItem;
import com.netease.movie.parser.ResponseParser;

public class GetGrouponListRequest extends HttpRequestTask {
    /**
     * All three inputs are stored by the constructor and sent as they are; the constructor takes
     * cityid first, then longtitude, then latitude.
     */
    private String cityId;
    private String longtitude,latitude;
    public GetGrouponListRequest(String cityid,String longtitude,String latitude){
		this.longtitude = longtitude;
		this.latitude = latitude;
		this.cityId = cityid;
    }

	@Override
	protected HttpRequestData createSendData() {
		String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_GROUP_LIST;
		NTESMovieRequestData sendData = new NTESMovieRequestData(url);
		sendData.setAppUrl(true);	
		sendData.setGet(true);
		// Unlike the detail request, no login id or token is added, and security is set to false.
		sendData.setSecurity(false);
	
		sendData.addGetParam(NTESMovieRequestData.URL_PARAM_CITY_CODE, cityId);
		sendData.addGetParam(NTESMovieRequestData.URL_PARAM_LONGITUDE, longtitude);
		sendData.addGetParam(NTESMovieRequestData.URL_PARAM_LATITUDE, latitude);
		// The device id is fetched from DeviceInfo with the application-wide context every time
		// createSendData runs, rather than being cached in the request.
		sendData.addGetParam(NTESMovieRequestData.URL_PARAM_DEVICEID, DeviceInfo.getInstance().getDeviceId(AppContext.getInstance().getContext()));	
		return sendData;
	}

	@Override
	protected Parser createParser() {
		return new GrouponListParser();
	}

    public static class GrouponListParser extends ResponseParser{
	@Override
	protected Parser createParser() {
	    return null;
	}

	/**
	 * On a null deserialization result a NetworkResponse with retcode -3 is returned, so callers
	 * should check instanceof GrouponListResponse before reading the lists.
	 */
	@Override
	protected NetworkResponse parser(String content) {
	    JsonSerializer js = JsonSerializer.getInstance();
	    NetworkResponse result = js.deserialize(content, GrouponListResponse.class);
	    if(result == null){
		result = new NetworkResponse();
		result.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
	    }
	    return result;
	}
    }
    
    /**
     * Every member is filled by the JSON deserializer by field name; the four lists and three
     * relation arrays come from the same reply, and this class does not join them or check them
     * against each other.
     */
    public static class GrouponListResponse extends NetworkResponse{
	private GroupBuyListItem[] groupbuyList;
	private District[] districtList;
	private BusinessArea[] circleList;
	private SubWayLineItem[] subwayList;
	
	/**
	 * The relation arrays are typed by nested classes of District, BusinessArea and
	 * SubWayLineItem, so their shape is defined there and not here.
	 */
	private District.DistrictRelationShip[] groupDistrictRelList;
	private BusinessArea.RelationShip[] groupCircleRelList;
	private SubWayLineItem.SubwayRelationShip[] groupSubwayRelList;
	
	/**
	 * Paging fields; hasMore is an int rather than a boolean, so callers compare it with a number.
	 */
	public int getNextPageNum() {
		return nextPageNum;
	}

	public void setNextPageNum(int nextPageNum) {
		this.nextPageNum = nextPageNum;
	}
	

	public int getHasMore() {
		return hasMore;
	}

	public void setHasMore(int hasMore) {
		this.hasMore = hasMore;
	}

	private int nextPageNum;
    private int hasMore;
    
	public GroupBuyListItem[] getGroupbuyList() {
	    return groupbuyList;
	}

	public void setGroupbuyList(GroupBuyListItem[] groupbuyList) {
	    this.groupbuyList = groupbuyList;
	}

	public District[] getDistrictList() {
	    return districtList;
	}

	public void setDistrictList(District[] districtList) {
	    this.districtList = districtList;
	}

	public BusinessArea[] getCircleList() {
	    return circleList;
	}

	public void setCircleList(BusinessArea[] circleList) {
	    this.circleList = circleList;
	}

	public SubWayLineItem[] getSubwayList() {
	    return subwayList;
	}

	public void setSubwayList(SubWayLineItem[] subwayList) {
	    this.subwayList = subwayList;
	}

	public District.DistrictRelationShip[] getGroupDistrictRelList() {
		return groupDistrictRelList;
	}

	public void setGroupDistrictRelList(
			District.DistrictRelationShip[] groupDistrictRelList) {
		this.groupDistrictRelList = groupDistrictRelList;
	}

	public BusinessArea.RelationShip[] getGroupCircleRelList() {
		return groupCircleRelList;
	}

	public void setGroupCircleRelList(
			BusinessArea.RelationShip[] groupCircleRelList) {
		this.groupCircleRelList = groupCircleRelList;
	}

	public SubWayLineItem.SubwayRelationShip[] getGroupSubwayRelList() {
		return groupSubwayRelList;
	}

	public void setGroupSubwayRelList(
			SubWayLineItem.SubwayRelationShip[] groupSubwayRelList) {
		this.groupSubwayRelList = groupSubwayRelList;
	}

	
    }
    
    /**
     * Plain data holder for a topic, activity or group-buy entry, with no logic beyond accessors;
     * nothing in this file creates or reads it.
     */
    public static class TopicItem {
    	
		/**
		 * The status codes are strings because activityStatus is a String, so compare them with
		 * equals, not ==.
		 */
		public static final String ACTIVITY_NOT_STARTED = "0";
		public static final String ACTIVITY_ALIVE = "1";
		public static final String ACTIVITY_EXPIRED = "2";
		/**
		 * Values repeat across the constant groups, with 1 appearing in several, so each constant
		 * is meaningful only against the field it is compared with.
		 */
		public static final int TOPIC_HOT = 1;
		public static final int TOPIC_NEW = 1;
		public static final int TOPIC_TOP = 2;
	
		/**
		 * Category codes 1 to 3 for topic, activity and group buy, all ints like the type field.
		 */
		public static final int TOPIC_TOPIC = 1;
		public static final int TOPIC_ACTIVITY = 2;
		public static final int TOPIC_GROUPBUY = 3;
		
		/**
		 * Topic styles are HTML5 or native, and activity styles are HTML5 or YAOYIYAO; both groups
		 * start at 1, in line with the 1/2 scheme in the remdStyle and activityStyle field notes.
		 */
		public static final int TYPE_TOPIC_HTML5 = 1;
		public static final int TYPE_TOPIC_NATIVE = 2;
	
		public static final int TYPE_ACTIVITY_HTML5 = 1;
		public static final int TYPE_ACTIVITY_YAOYIYAO = 2;
		/**
		 * 活动id
		 */
		private String id;
    
    	//价格
    	private String price;
    	
		//活动标题
		private String title;
		
		//Android专题描述图片
		private String picAndroidUrl;
		
		//活动描述图片，长图
		private String picUrl;
		
		private String description;
		
		private String descriptionUrl;
		
		private String microBlog;
		
		private String awardMicroBlog;
		
		public String getPicAndroidUrl() {
			return picAndroidUrl;
		}
		public void setPicAndroidUrl(String picAndroidUrl) {
			this.picAndroidUrl = picAndroidUrl;
		}
		public String getAwardMicroBlog() {
			return awardMicroBlog;
		}
		public void setAwardMicroBlog(String awardMicroBlog) {
			this.awardMicroBlog = awardMicroBlog;
		}
		public String getMicroBlog() {
			return microBlog;
		}
		public void setMicroBlog(String microBlog) {
			this.microBlog = microBlog;
		}
		public String getPrice() {
			return price;
		}
		public void setPrice(String price) {
			this.price = price;
		}
		/**
		 * isHot, isNew and isTop are ints, not booleans, and their fields are declared at the end
		 * of the class, after the accessors.
		 */
		public int getIsHot() {
			return isHot;
		}
		public void setIsHot(int isHot) {
			this.isHot = isHot;
		}
		/**
		 * 专题支持最低版本
		 */
		private String supportLowestVersion;
		
		/**
		 * 活动状态：0：未开始，1：进行中，2：已截至
		 */
		private String activityStatus; 
		
		/**
		 * supportLowestVersion is a String, so any version comparison has to parse it first; this
		 * class does not do that.
		 */
		public String getSupportLowestVersion() {
			return supportLowestVersion;
		}
		public void setSupportLowestVersion(String supportLowestVersion) {
			this.supportLowestVersion = supportLowestVersion;
		}
		
		
		public String getActivityStatus() {
			return activityStatus;
		}
		public void setActivityStatus(String activityStatus) {
			this.activityStatus = activityStatus;
		}
		public String getDescription() {
			return description;
		}
		public void setDescription(String description) {
			this.description = description;
		}
		public String getDescriptionUrl() {
			return descriptionUrl;
		}
		public void setDescriptionUrl(String descriptionUrl) {
			this.descriptionUrl = descriptionUrl;
		}
		
		/**
		 * 类型
		 */
		private int type;
		
		/**
		 * 活动样式：1、h5内置，url为加载url；2、摇一摇
		 */
		private int activityStyle;
		
		/**
		 * 专题或活动样式：1、h5内置，url为加载url；2、电影app自己实现
		 */
		private int remdStyle;
		
		
		/**
		 * 名称
		 */
		private String name;
		
		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}
		public int getActivityStyle() {
			return activityStyle;
		}
		public void setActivityStyle(int activityStyle) {
			this.activityStyle = activityStyle;
		}
		public int getRemdStyle() {
			return remdStyle;
		}
		public void setRemdStyle(int remdStyle) {
			this.remdStyle = remdStyle;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getPicUrl() {
			return picUrl;
		}
		public void setPicUrl(String picUrl) {
			this.picUrl = picUrl;
		}
		/**
		 * Returns the address that, per the style notes above, is loaded when activityStyle or
		 * remdStyle is 1.
		 */
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public int getIsNew() {
			return isNew;
		}
		public void setIsNew(int isNew) {
			this.isNew = isNew;
		}
		public int getIsTop() {
			return isTop;
		}
		public void setIsTop(int isTop) {
			this.isTop = isTop;
		}
		/**
		 * h5 url
		 */
		private String url;
		
		/**
		 * 是否新专题
		 */
		private int isNew;
		
		/**
		 * 是否置顶
		 */
		private int isTop;
		
		private int isHot;
    }
    
}
