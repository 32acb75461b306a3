/*
 * Models one coupon from the server's mostly string fields and decides whether it can be applied.
 * The two wrapCoupon overloads copy a check response or an assign response into a new item. The
 * static checks return a CouponItem$CouponDesc holding a flag and a message. isCouponValiadInOrder
 * tests count, total and unit-price limits for an order, and isGroupBuySupport tests free count,
 * availability and maximum amount against a GroupBuyItem. Validity comes from isCodeValid, which
 * falls back to comparing status with STATUS_VALID, and limits are parsed from strings through
 * StringUtils each time a check runs.
 */
package com.netease.movie.document;

import com.netease.movie.requests.AssignCouponCodeRequest;
import com.netease.movie.requests.CouponCodeCheckRequest$CheckCodeResponse;

import java.util.Locale;

import unnamed.StringUtils;

public class CouponItem {
	private String image; // 优惠券图片地址
	private String code; // 优惠券码
	private String codeName; // 优惠券名称
	private String codeDesc; // 优惠券描述
	private String buyCountLimit; // 使用本优惠券的购买最低数量限制
	private String buyAmountLimit; // 使用本优惠券的订单最低金额
	private String freeCount; // 使用本优惠券能免费获得的卖品总数
	private String status; // 优惠券状态，0表示 已过期，2表示 有效，3表示 已使用
	private String statusName; // 优惠券状态对应的描述，本字段已经使用本地化方式返回，直接展示；如：已过期、待使用、已使用
	private String assignTime; // 优惠券分配时间，yyyy-MM-dd HH:mm:ss
	private String useTime; // 优惠券使用时间
	private String invalidTime; // 优惠券过期时间，yyyy-MM-dd HH:mm:ss
	private String unitUpperLimit; // 单价上限，只有开盘价小于等于此金额时才能使用此优惠券
	private String unitFloorLimit; // 单价下限，只有开盘价大于等于此金额时才能使用此优惠券
	private String useDesc; // 使用场景描述,{需要付款、选座、取票}
	private String groupBuyId; // 优惠券所属团购id
	private int type; // 优惠券发放渠道类型
	private String saleChannelId; // 优惠券发放渠道
	private String saleChannelName; // 优惠券发放渠道名称
	private int count; // 以存储用户领取的优惠券的数量
	private int canUseCount; // 最多可以用几张
	private String couponId;// 优惠券分组ID
	private String weekDateTimeStr;// 使用限制1
	private String startTime; // 优惠券开始使用时间
	private boolean isUseLimited; // 优惠券是否在使用期限内
	private String useLimitedDesc; // 使未生效时的提示语
	private String codeAmount; // 优惠券金额
	private boolean isCodeValid; // 是否可用
	
	
	public String getImage(){
		return image;
	}
	public void setImage(String image){
		this.image=image;
	}
	
	private boolean foldDesc = true;
	public boolean isFoldDesc() {
		return foldDesc;
	}
	public void setFoldDesc(boolean foldDesc) {
		this.foldDesc = foldDesc;
	}
	/**
	 * 包装一个检验优惠券的结果
	 */
	public static CouponItem wrapCoupon(
			CouponCodeCheckRequest$CheckCodeResponse response) {
		// A null response gives null, so callers must check the result. Ten fields are copied, but
		// status is not, so a false codeValid flag stays false because the null status reads as
		// "null".
		CouponItem coupon = null;
		if (response != null) {
			coupon = new CouponItem();
			coupon.setCode(response.getCode());
			coupon.setCodeDesc(response.getCodeDesc());
			coupon.setCodeValid(response.isCodeValid());
			coupon.setCodeName(response.getCodeName());
			coupon.setCodeAmount(response.getCodeAmount());
			coupon.setFreeCount(response.getFreeCount());
			coupon.setBuyCountLimit(response.getBuyCountLimit());
			coupon.setBuyAmountLimit(response.getBuyAmountLimit());
			coupon.setUnitUpperLimit(response.getUnitUpperLimit());
			coupon.setUnitFloorLimit(response.getUnitFloorLimit());
		}
		return coupon;
	}

	/**
	 * 包装一个检验优惠券的结果
	 */
	public static CouponItem wrapCoupon(
			AssignCouponCodeRequest.AssignCodeResponse response) {
		// Works like the other overload but also copies status and invalidTime. The + "" turns the
		// status into its string form, so a status of 2 becomes "2" and isCodeValid reads it as
		// valid even when codeValid was false.
		CouponItem coupon = null;
		if (response != null) {
			coupon = new CouponItem();
			coupon.setCode(response.getCode());
			coupon.setCodeDesc(response.getCodeDesc());
			coupon.setCodeValid(response.isCodeValid());
			coupon.setCodeName(response.getCodeName());
			coupon.setCodeAmount(response.getCodeAmount());
			coupon.setFreeCount(response.getFreeCount());
			coupon.setBuyCountLimit(response.getBuyCountLimit());
			coupon.setBuyAmountLimit(response.getBuyAmountLimit());
			coupon.setUnitUpperLimit(response.getUnitUpperLimit());
			coupon.setUnitFloorLimit(response.getUnitFloorLimit());
			coupon.setStatus(response.getStatus() + "");
			coupon.setInvalidTime(response.getInvalidTime());
		}
		return coupon;
	}

	/**
	 * 判断coupon是否在order中可用
	 * 
	 * @param item
	 * @param number
	 * @param avgPrice
	 */
	public static CouponItem$CouponDesc isCouponValiadInOrder(CouponItem item, int number,
			float avgPrice) {
		// Starts as invalid with the generic message; an item that fails isCodeValid gets this
		// result unchanged.
		CouponItem$CouponDesc couponDesc = new CouponItem$CouponDesc();
		boolean isCouponValidInOrder = couponDesc.isCouponValidInOrder;
		String errorDesc = couponDesc.errorDesc;

		// The checks run in a fixed order and stop at the first rule that fails, so the message
		// names only that rule. item must not be null, because it is dereferenced here.
		if (item.isCodeValid()) {
			// 如果高于购买数量
			int buyCountLimit = StringUtils.parseInt(item.getBuyCountLimit());
			// A limit of 0 means no count limit. With a limit of "2", a number of 1 gives the
			// count message, and a number of 2 moves on to the next check.
			if (buyCountLimit != 0 && number < buyCountLimit) {
				errorDesc = "购买数量必须大于等于" + buyCountLimit + "才能使用该优惠券";
			} else {
				// 高于购买金额
				float threshold = StringUtils.parseFloat(item.getBuyAmountLimit());
				// The total is number times avgPrice, and 0 gets no special case, so a threshold
				// of 0 passes any non-negative total. For example, 3 tickets at 30 give 90, which
				// fails a limit of 100.
				if (number * avgPrice < threshold) {
					errorDesc = "订单金额必须大于等于" + threshold + "才能使用该优惠券";
				} else {
					// 单价高于底价
					float unitFloorLimit = StringUtils.parseFloat(item.getUnitFloorLimit());
					// The floor check passes on an equal price; avgPrice 25 against a floor of 30
					// fails.
					if (avgPrice < unitFloorLimit) {
						errorDesc = "单价大于等于" + unitFloorLimit + "的订单才能使用该优惠券";
					} else {
						// 单价低于上限，0表示不限
						float unitUpperLimit = StringUtils.parseFloat(item.getUnitUpperLimit());
						// An upper limit of 0 means unlimited. Against a limit of 40, a price of
						// 50 fails and a price of 40 passes.
						if (unitUpperLimit != 0 && avgPrice > unitUpperLimit) {
							errorDesc = "单价小于等于" + unitUpperLimit + "的订单才能使用该优惠券";
						} else {
							// This is the only place the flag becomes true, and the message is
							// cleared with it.
							isCouponValidInOrder = true;
							errorDesc = "";
						}
					}
				}
			}
		}
		couponDesc.isCouponValidInOrder = isCouponValidInOrder;
		couponDesc.errorDesc = errorDesc;
		return couponDesc;
	}
	/**
	 * 判断是否支持使用优惠券
	 * 
	 * @param groupBuyItem
	 * @param item
	 */
	public static CouponItem$CouponDesc isGroupBuySupport(GroupBuyItem groupBuyItem, CouponItem item) {
		CouponItem$CouponDesc couponDesc = new CouponItem$CouponDesc();
		boolean isCouponValidInOrder;
		String errorDesc = couponDesc.errorDesc;
		// Unlike the order check, this one starts valid. If either argument is null, the result is
		// valid but errorDesc still holds the generic message, and a coupon that passes every
		// check keeps that message too, so callers should read the flag rather than the text.
		isCouponValidInOrder = true;
		if (groupBuyItem != null && item != null) {
			// A null amount becomes "". Lower-casing with a fixed locale keeps the result
			// independent of the device locale and lets "NULL" match "null".
			String couponAmount_str = (item.getCodeAmount() == null) ? "" : item.getCodeAmount().toLowerCase(Locale.CHINA);
			// Empty text, "0" and "null" count as 0 without parsing. For example, codeAmount
			// "NULL" gives 0 and "20" gives 20.
			float couponAmount = (StringUtils.isEmpty(couponAmount_str)|| "0".equals(couponAmount_str)||"null".equals(couponAmount_str)) ? 0
					: StringUtils.parseFloat(couponAmount_str);
			int freeCount = StringUtils.parseInt(item.getFreeCount());
			isCouponValidInOrder = true;
			// The first matching rule wins. Any free items reject the coupon first. Next, the
			// group buy must report availability 1. Last, the amount must not exceed
			// getMaxCouponAmount: 20 against a maximum of 15 fails, and an equal amount passes.
			if (freeCount > 0) {
				isCouponValidInOrder = false;
				errorDesc = "该优惠券不能在本次订单中使用";
			} else if (groupBuyItem.getIsCouponAvailable() != 1
					) {
				isCouponValidInOrder = false;
				errorDesc = "该订单不支持使用优惠券";
			} else if (couponAmount > groupBuyItem.getMaxCouponAmount()) {
				isCouponValidInOrder = false;
				errorDesc = "该订单使用的优惠券总额不能超过" + groupBuyItem.getMaxCouponAmount() + "元";
			} 
					
		}
		couponDesc.isCouponValidInOrder = isCouponValidInOrder;
		couponDesc.errorDesc = errorDesc;
		return couponDesc;
	}
	public String getCodeAmount() {
		return codeAmount;
	}
	public void setCodeAmount(String codeAmount) {
		this.codeAmount = codeAmount;
	}
	public String getBuyAmountLimit() {
		return buyAmountLimit;
	}
	public void setBuyAmountLimit(String buyAmountLimit) {
		this.buyAmountLimit = buyAmountLimit;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getCodeName() {
		return codeName;
	}
	public void setCodeName(String codeName) {
		this.codeName = codeName;
	}
	public String getCodeDesc() {
		return codeDesc;
	}
	public void setCodeDesc(String codeDesc) {
		this.codeDesc = codeDesc;
	}
	public String getBuyCountLimit() {
		return buyCountLimit;
	}
	public void setBuyCountLimit(String buyCountLimit) {
		this.buyCountLimit = buyCountLimit;
	}
	public String getFreeCount() {
		return freeCount;
	}
	public void setFreeCount(String freeCount) {
		this.freeCount = freeCount;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStatusName() {
		return statusName;
	}
	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}
	public String getAssignTime() {
		return assignTime;
	}
	public void setAssignTime(String assignTime) {
		this.assignTime = assignTime;
	}
	public String getUseTime() {
		return useTime;
	}
	public void setUseTime(String useTime) {
		this.useTime = useTime;
	}
	public String getInvalidTime() {
		return invalidTime;
	}
	public void setInvalidTime(String invalidTime) {
		this.invalidTime = invalidTime;
	}
	/**
	 * Once the flag is true it stays true. While it is false, each call re-derives it from status
	 * equalling STATUS_VALID and writes the field. The "" + status form turns a null status into
	 * "null", so it reads as invalid instead of throwing. This means setCodeValid(false) with
	 * status "2" still reads as true.
	 */
	public boolean isCodeValid() {
		if (!isCodeValid) {
			isCodeValid = STATUS_VALID.equals("" + this.status);
		}
		return isCodeValid;
	}
	public void setCodeValid(boolean isCodeValid) {
		this.isCodeValid = isCodeValid;
	}
	/**
	 * Has the same effect as setCodeValid; both names set the same field.
	 */
	public void setIsCodeValid(boolean isCodeValid) {
		this.isCodeValid = isCodeValid;
	}
	public String getUnitUpperLimit() {
		return unitUpperLimit;
	}
	public void setUnitUpperLimit(String unitUpperLimit) {
		this.unitUpperLimit = unitUpperLimit;
	}
	public String getUnitFloorLimit() {
		return unitFloorLimit;
	}
	public void setUnitFloorLimit(String unitFloorLimit) {
		this.unitFloorLimit = unitFloorLimit;
	}
	public String getUseDesc() {
		return useDesc;
	}
	public void setUseDesc(String useDesc) {
		this.useDesc = useDesc;
	}
	public String getGroupBuyId() {
		return groupBuyId;
	}
	public void setGroupBuyId(String groupBuyId) {
		this.groupBuyId = groupBuyId;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getSaleChannelId() {
		return saleChannelId;
	}
	public void setSaleChannelId(String saleChannelId) {
		this.saleChannelId = saleChannelId;
	}
	public String getSaleChannelName() {
		return saleChannelName;
	}
	public void setSaleChannelName(String saleChannelName) {
		this.saleChannelName = saleChannelName;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public int getCanUseCount() {
		return canUseCount;
	}
	public void setCanUseCount(int canUseCount) {
		this.canUseCount = canUseCount;
	}
	public String getCouponId() {
		return couponId;
	}
	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}
	public String getWeekDateTimeStr() {
		return weekDateTimeStr;
	}
	public void setWeekDateTimeStr(String weekDateTimeStr) {
		this.weekDateTimeStr = weekDateTimeStr;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public void setUseLimited(boolean isUseLimited) {
		this.isUseLimited = isUseLimited;
	}
	/**
	 * Has the same effect as setUseLimited; both names set the same field.
	 */
	public void setIsUseLimited(boolean isUseLimited) {
		this.isUseLimited = isUseLimited;
	}
	public boolean isUseLimited() {
		return isUseLimited;
	}
	public String getUseLimitedDesc() {
		return useLimitedDesc;
	}
	public void setUseLimitedDesc(String useLimitedDesc) {
		this.useLimitedDesc = useLimitedDesc;
	}
	/**
	 * String codes that status holds; isCodeValid tests for STATUS_VALID.
	 */
	public static final String STATUS_EXPIRED = "0";// "已过期"
	public static final String STATUS_VALID = "2";//"有效"
	public static final String STATUS_USED = "3";//"已使用"
	public boolean localIsChecked = false;
	public boolean localEnnable = false;
}
