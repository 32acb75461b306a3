/*
 * Holds one show's seat map and the settings that go with it. seatList is an array of SeatRow, and
 * each row pairs a name with its SeatInfo cells; the other fields carry limits and flags, such as
 * maxSeatCount, which starts at 5. Nothing here validates or copies values. Several boolean
 * properties have two setters that write the same field, so either name leads to the same state.
 */
package com.netease.movie.document;

public class SeatInfoVo {
	private SeatRow[] seatList;
	private int rebateCodeCount;
	/**
	 * Starts at 5, the same value as SeatPanel.MAX_COUNT, and no setter bounds what it stores.
	 */
	private int maxSeatCount = 5;
	private boolean selectSameRow;
	private boolean isUsingRebateCode;//是否使用返点码功能
	private boolean isIFrame;//是否用iframe的方式进行提交
	private String lockFlagId;
	
	
	public int getRebateCodeCount() {
		return rebateCodeCount;
	}
	public void setRebateCodeCount(int rebateCodeCount) {
		this.rebateCodeCount = rebateCodeCount;
	}
	public boolean isSelectSameRow() {
		return selectSameRow;
	}
	public void setSelectSameRow(boolean selectSameRow) {
		this.selectSameRow = selectSameRow;
	}
	public boolean isUsingRebateCode() {
		return isUsingRebateCode;
	}
	public void setIsUsingRebateCode(boolean isUsingRebateCode) {
		this.isUsingRebateCode = isUsingRebateCode;
	}
	public void setUsingRebateCode(boolean isUsingRebateCode) {
		this.isUsingRebateCode = isUsingRebateCode;
	}
	public int getMaxSeatCount() {
		return maxSeatCount;
	}
	public void setMaxSeatCount(int maxSeatCount) {
		this.maxSeatCount = maxSeatCount;
	}
	
	/**
	 * Clears every row reference but keeps the array and its length, so getSeatList afterwards
	 * returns an array of nulls rather than null, and readers must null-check each row. A null
	 * seatList is left as it is.
	 */
	public void recycle() {
		if(seatList != null) {
			int count = seatList.length;
			
			for (int i = 0; i < count; i++) {
				seatList[i] = null;
			}
		}
	}
	
	public boolean isIFrame() {
		return isIFrame;
	}
	public void setIsIFrame(boolean isIFrame) {
		this.isIFrame = isIFrame;
	}
	public void setIFrame(boolean isIFrame) {
		this.isIFrame = isIFrame;
	}
	public String getLockFlagId() {
		return lockFlagId;
	}
	public void setLockFlagId(String lockFlagId) {
		this.lockFlagId = lockFlagId;
	}
	public SeatRow[] getSeatList() {
		return seatList;
	}
	public void setSeatList(SeatRow[] seatList) {
		this.seatList = seatList;
	}
	/**
	 * Public fields with no accessors, and nothing here makes columnList the same length in every
	 * row.
	 */
	public static class SeatRow{
		public String rowName;
		public SeatInfo[]columnList;
	}
	public static class SeatInfo {
		private int isReserve;
		private String rowId;
		private String columnId;
		private String seatName;
		private String seatType;
		private boolean isLocked;
		public int uiColumnIndex;
		public int uiLineIndex;
		private int loveSeatIndex;//情侣座中的位置索引，2表示右侧座位
		private String loveSeatFlow;//座次，通过它确定座位是第几号
		private boolean isShakedSeat;//是否是摇摆的座位
		public int getIsReserve() {
			return isReserve;
		}
		public void setIsReserve(int isReserve) {
			this.isReserve = isReserve;
		}
		public String getRowId() {
			return rowId;
		}
		public void setRowId(String rowId) {
			this.rowId = rowId;
		}
		public String getColumnId() {
			return columnId;
		}
		public void setColumnId(String columnId) {
			this.columnId = columnId;
		}
		public String getSeatName() {
			return seatName;
		}
		public void setSeatName(String seatName) {
			this.seatName = seatName;
		}
		public String getSeatType() {
			return seatType;
		}
		public void setSeatType(String seatType) {
			this.seatType = seatType;
		}
		/**
		 * Exact, case-sensitive comparison; a null seatType gives false instead of throwing, and
		 * isNormal behaves the same way.
		 */
		public boolean isLove() {
			return "QL".equals(seatType);
		}
		
		public boolean isNormal() {
			return "NORMAL".equals(seatType);
		}
		public boolean isLocked() {
			return isLocked;
		}
		public void setIsLocked(boolean isLocked) {
			this.isLocked = isLocked;
		}
		public void setLocked(boolean isLocked) {
			this.isLocked = isLocked;
		}
		/**
		 * SeatPanel draws nothing in a cell whose index is 2, so of the two cells only the other
		 * one shows an image.
		 */
		public int getLoveSeatIndex() {
			return loveSeatIndex;
		}
		public void setLoveSeatIndex(int loveSeatIndex) {
			this.loveSeatIndex = loveSeatIndex;
		}
		public String getLoveSeatFlow() {
			return loveSeatFlow;
		}
		public void setLoveSeatFlow(String loveSeatFlow) {
			this.loveSeatFlow = loveSeatFlow;
		}
		public boolean isShakedSeat() {
			return isShakedSeat;
		}
		public void setIsShakedSeat(boolean isShakedSeat) {
			this.isShakedSeat = isShakedSeat;
		}
		public void setShakedSeat(boolean isShakedSeat) {
			this.isShakedSeat = isShakedSeat;
		}
	}
}
