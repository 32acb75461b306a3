/*
 * Opens the local feedback message database at schema version 3 and creates its single table. The
 * table is keyed by message id and also holds text, image, link, sender flag, send status, time
 * and user name columns.
 */
package com.netease.movie.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FeedbackDbHelper extends SQLiteOpenHelper{
	public static String feedbackTable = "feedback_msg"; 
	public static final String MSG_ID = "msg_id";
	public static final String MSG_CONTENT = "msg_content";//内容
	public static final String MSG_URL = "msg_url";
	public static final String MSG_IMAGE_PATH = "msg_image_path";
	public static final String MSG_ISUSER = "msg_isuser";
	public static final String MSG_SEND_STATUS = "msg_send_status";
	public static final String MSG_TIME = "msg_time";
	public static final String MSG_USERNAME = "msg_username";
	
	public static String feedbackdbName = "lottery_feedback"; 
	public FeedbackDbHelper(Context context) {
		//CursorFactory设置为null,使用默认值  
		super(context, feedbackdbName, null, 3);  
	}  

	@Override 
	//数据库第一次被创建时onCreate会被调用  
	public void onCreate(SQLiteDatabase db) {  
			// Because msg_id is the primary key, inserting a second row with the same id fails.
			// msg_time is text, so ordering by it compares strings.
			db.execSQL("CREATE TABLE " + feedbackTable  
				+ " (" 
				+ MSG_ID + " VARCHAR PRIMARY KEY,"
				+ MSG_CONTENT + " VARCHAR,"
				+ MSG_USERNAME + " VARCHAR,"
				+ MSG_IMAGE_PATH + " VARCHAR,"
				+ MSG_SEND_STATUS + " INTEGER,"
				+ MSG_ISUSER + " INTEGER,"
				+ MSG_URL + " VARCHAR,"
				+ MSG_TIME + " VARCHAR " + ");");
	}

	@Override
	//数据库版本变化时调用onUpgrade，删表后重建
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table and rebuilds it empty, so stored messages are lost on
		// upgrade.
		try {
			db.execSQL("drop table if exists " + feedbackTable);
			onCreate(db);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
	}
}
