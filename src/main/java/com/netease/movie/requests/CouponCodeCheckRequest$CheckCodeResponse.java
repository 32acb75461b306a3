/*
 * Carries the result of checking a coupon code: its name, code, amount, description, validity flag
 * and purchase limits. It is a NetworkResponse subtype that CheckCodeParser fills from JSON.
 */
package com.netease.movie.requests;

import unnamed.NetworkResponse;

public class CouponCodeCheckRequest$CheckCodeResponse extends NetworkResponse {
	private String codeName;

	private String codeAmount;

	/**
	 * Like any boolean field, this is false until it is set. If nothing sets it, isCodeValid()
	 * reports false.
	 */
	private boolean isCodeValid;

	private String code;

	private String codeDesc;

	/**
	 * The amounts, counts and unit limits are all kept as strings. Callers must parse them before
	 * any numeric comparison and must handle null or non-numeric values themselves.
	 */
	private String buyAmountLimit;

	private String buyCountLimit;

	private String freeCount;

	private String unitUpperLimit;

	private String unitFloorLimit;

	public String getFreeCount() {
		return freeCount;
	}

	public void setFreeCount(String freeCount) {
		this.freeCount = freeCount;
	}

	public String getCodeDesc() {
		return codeDesc;
	}

	public void setCodeDesc(String codeDesc) {
		this.codeDesc = codeDesc;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * Returns the flag exactly as stored, with no further check.
	 */
	public boolean isCodeValid() {
		return isCodeValid;
	}

	public void setIsCodeValid(boolean isCodeValid) {
		this.isCodeValid = isCodeValid;
	}

	public String getCodeAmount() {
		return codeAmount;
	}

	public void setCodeAmount(String codeAmount) {
		this.codeAmount = codeAmount;
	}

	public String getCodeName() {
		return codeName;
	}

	public void setCodeName(String codeName) {
		this.codeName = codeName;
	}

	public String getBuyCountLimit() {
		return buyCountLimit;
	}

	public void setBuyCountLimit(String buyCountLimit) {
		this.buyCountLimit = buyCountLimit;
	}

	public String getBuyAmountLimit() {
		return buyAmountLimit;
	}

	public void setBuyAmountLimit(String buyAmountLimit) {
		this.buyAmountLimit = buyAmountLimit;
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
}
