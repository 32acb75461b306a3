/*
 * Process-wide store of feedback messages over FeedbackDbHelper's table. getInstance lazily builds
 * one instance that opens a writable database. Callers page messages newest-first into a shared
 * cache list through getMessage. They write through insertOrUpdate, which checks for an existing
 * id before choosing update or insert. The methods that touch the database are synchronized on the
 * instance, so the background thread of asyncAddItem takes turns with other callers. close ends
 * the database and clears the singleton, so the next getInstance reopens it.
 */
package com.netease.movie.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.common.push.Log.AppLog;
import com.netease.movie.context.AppContext;
import com.netease.movie.document.FeedbackMessage;

import java.util.ArrayList;
import java.util.List;

public class FeedbackMessageStore {
	private FeedbackDbHelper dbHelper = null;
	SQLiteDatabase db = null;
	/**
	 * Reused by every getMessage call, which returns a copy of it, so a later call leaves what an
	 * earlier caller holds alone.
	 */
	private ArrayList<FeedbackMessage> cache = new ArrayList<FeedbackMessage>();
	private static FeedbackMessageStore instance = null;
	private final static String TAG = FeedbackMessageStore.class.getName();

	protected FeedbackMessageStore() {
		dbHelper = new FeedbackDbHelper(AppContext.getInstance().getContext());
		db = dbHelper.getWritableDatabase();
	}

	public synchronized ArrayList<FeedbackMessage> getMessage(FeedbackMessage anchor) {
		// Cleared first so the result holds only this page; a null anchor loads the newest page.
		cache.clear();
		if(anchor != null){
			loadItems(anchor);
		}else{
			loadItems(null);	
		}
		return new ArrayList<FeedbackMessage>(cache);
	}
	
	public synchronized boolean queryMessage(FeedbackMessage msg) {
		boolean isQuery = false;
		Cursor cur = null;
		try {
			
			// A null or empty id never counts as stored, so such a message always goes to addItem.
			if(msg.getMsgId() != null&&!msg.getMsgId().equals("")){
			String query = "SELECT * FROM " + FeedbackDbHelper.feedbackTable +
					" WHERE "+FeedbackDbHelper.MSG_ID+"=?";
			cur = db.rawQuery(query, new String[]{msg.getMsgId()});
			if (cur != null){
				if(cur.getCount() > 0){
					isQuery = true;
				}
			}
			}

		} catch (Exception e) {
			AppLog.error(TAG, e.getMessage(), e);
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return isQuery;
	}
	
	public int insertOrUpdate(List<FeedbackMessage> items){
		int rowNo = 0;
		// Counts rows written. Each existing id adds the rows updateItem changed, and each new id
		// adds 1 if its insert succeeded; a failure (-1) adds nothing. For example, two existing
		// ids and one new id, all succeeding, give 3.
		for(FeedbackMessage msg:items){
			if(queryMessage(msg)){
				int i = updateItem(msg);
				if(i >= 1){
					rowNo += i;
				}
			}else{
				long rowId = addItem(msg);
				if(rowId != -1){
					rowNo++;
				}
			}
		}
		return rowNo;
	}
	
	public int insertOrUpdate(FeedbackMessage items){
		int rowNo = 0;
		if(queryMessage(items)){
			int i = updateItem(items);
			if(i >= 1){
				rowNo += i;
			}
		}else{
			long rowId = addItem(items);
			if(rowId != -1){
				rowNo++;
			}
		}
		return rowNo;
	}
	
	public int getCacheCount(){
		return cache.size();
	}
	
	/**
	 * Synchronized on the class, so two threads cannot each build an instance and open the
	 * database twice.
	 */
	public static synchronized FeedbackMessageStore getInstance() {
		if (instance == null) {
			instance = new FeedbackMessageStore();
		}
		return instance;
	}

	public synchronized void close() {
		try {
			if (db != null)
				db.close();
			if (dbHelper != null)
				dbHelper.close();
			// Clearing the singleton makes the next getInstance open a fresh helper and database,
			// while this instance's handle stays closed.
			if (instance != null) {
				instance = null;
			}
		} catch (Exception e) {
			AppLog.error(TAG, e.getMessage(), e);
		}

	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		try {
			if (db != null)
				db.close();
			if (dbHelper != null)
				dbHelper.close();
		} catch (Exception e) {
			AppLog.error(TAG, e.getMessage(), e);
		}
	}

	public synchronized void clear() {
		try {
			db.delete(FeedbackDbHelper.feedbackTable, null, null);
		} catch (Exception e) {
			AppLog.error(TAG, e.getMessage(), e);
		}
	}

	/**
	 * Only inserts, on a background thread. A message whose id is already stored is not updated,
	 * because the primary key makes its insert fail.
	 */
	public void updateMessag(ArrayList<FeedbackMessage> msgs){
		if(msgs!=null){
			asyncAddItem(msgs);
		}
	}
	
	/**
	 * Loads up to 20 messages into the cache, newest first; with an anchor,
	 * only messages not newer than the anchor, excluding the anchor itself.
	 */
	private synchronized void loadItems(FeedbackMessage anchorMsg) {
		Cursor cur = null;
		try {
			String query = null;
			String[] args = null;
			if(anchorMsg == null){
				query = "SELECT * FROM " + FeedbackDbHelper.feedbackTable + " ORDER BY "+FeedbackDbHelper.MSG_TIME+" DESC, "+FeedbackDbHelper.MSG_ID+" DESC LIMIT 20";
			}else{
				// Rows that share the anchor's time are ordered by id, so paging from the oldest
				// loaded message neither skips nor repeats ties.
				query = "SELECT * FROM " + FeedbackDbHelper.feedbackTable
				+" WHERE "+FeedbackDbHelper.MSG_TIME+" < ? OR ("
				+FeedbackDbHelper.MSG_TIME+" = ? AND "
				+FeedbackDbHelper.MSG_ID+" < ?)"
				+" ORDER BY "+FeedbackDbHelper.MSG_TIME+" DESC, "+FeedbackDbHelper.MSG_ID+" DESC LIMIT 20";
				// String.valueOf turns a null time or id into the text "null", which the query
				// then compares literally.
				args = new String[]{String.valueOf(anchorMsg.getCreateTime()), String.valueOf(anchorMsg.getCreateTime()), String.valueOf(anchorMsg.getMsgId())};
			}
			
			cur = db.rawQuery(query, args);
			// An empty result leaves the cache empty.
			if (cur == null || !cur.moveToFirst())
				return;
			do {
				FeedbackMessage msg = new FeedbackMessage();
				String name = cur.getString(cur.getColumnIndex(FeedbackDbHelper.MSG_USERNAME));
				msg.setUsername(name);
				msg.setMessage(cur.getString(cur
						.getColumnIndex(FeedbackDbHelper.MSG_CONTENT)));
				// Empty image and link strings are treated like missing ones and left unset on the
				// message.
				if(cur.getString(cur
						.getColumnIndex(FeedbackDbHelper.MSG_IMAGE_PATH)) != null&&
						!cur.getString(cur
								.getColumnIndex(FeedbackDbHelper.MSG_IMAGE_PATH)).equals("")){
					msg.setImageUrl(cur.getString(cur
							.getColumnIndex(FeedbackDbHelper.MSG_IMAGE_PATH)));
				}
				
				if(cur.getString(cur
						.getColumnIndex(FeedbackDbHelper.MSG_URL)) != null&&
						!cur.getString(cur
								.getColumnIndex(FeedbackDbHelper.MSG_URL)).equals("")){
					msg.setUrl(cur.getString(cur
							.getColumnIndex(FeedbackDbHelper.MSG_URL)));
				}
				// A stored 0 means a user message; addItem writes the same mapping in the other
				// direction.
				msg.setIsUser(cur.getInt(cur
						.getColumnIndex(FeedbackDbHelper.MSG_ISUSER)) == 0 ? true
						: false);
				msg.setSendStatus(cur.getInt(cur
						.getColumnIndex(FeedbackDbHelper.MSG_SEND_STATUS)));
				msg.setCreateTime(cur.getString(cur
						.getColumnIndex(FeedbackDbHelper.MSG_TIME)));
				if(cur.getString(cur
						.getColumnIndex(FeedbackDbHelper.MSG_ID)) != null&&
						!cur.getString(cur
								.getColumnIndex(FeedbackDbHelper.MSG_ID)).equals(""))
				msg.setMsgId(cur.getString(cur
						.getColumnIndex(FeedbackDbHelper.MSG_ID)));

				cache.add(msg);
			} while (cur.moveToNext());
		} catch (Exception e) {
			AppLog.error(TAG, e.getMessage(), e);
		} finally {
			if (cur != null)
				cur.close();
		}

	}

	public void asyncAddItem(final ArrayList<FeedbackMessage> items) {
		if (items == null || items.size() == 0) {
			return;
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
					// The caller does not wait. Each addItem takes the instance lock, so items go
					// in list order but can interleave with other synchronized calls.
					for (int i = 0; i < items.size(); i++) {
						addItem(items.get(i));
					}
			}
		}).start();
	}

	public synchronized long addItem(FeedbackMessage item) {
		long row = -1;
		ContentValues values = new ContentValues();
		values.put(FeedbackDbHelper.MSG_ID, item.getMsgId());
		if(item.getMessage() != null)
		values.put(FeedbackDbHelper.MSG_CONTENT, item.getMessage());
		if(item.getImageUrl() != null&&!item.getImageUrl().equals(""))
		values.put(FeedbackDbHelper.MSG_IMAGE_PATH, item.getImageUrl());
		if(item.getUrl() != null&&!item.getUrl().equals(""))
		values.put(FeedbackDbHelper.MSG_URL, item.getUrl());
		// A user message is stored as 0, any other message as 1.
		values.put(FeedbackDbHelper.MSG_ISUSER, item.getIsUser() ? 0 : 1);
		values.put(FeedbackDbHelper.MSG_SEND_STATUS, item.getSendStatus());
		values.put(FeedbackDbHelper.MSG_TIME, item.getCreateTime());
		values.put(FeedbackDbHelper.MSG_USERNAME, item.getUsername());
		try {
			// insert returns -1 when the row is rejected, for example for a duplicate msg_id, and
			// the exception path also leaves -1.
			row = db.insert(FeedbackDbHelper.feedbackTable,
					FeedbackDbHelper.MSG_ID, values);
		} catch (Exception e) {
			AppLog.error(TAG, e.getMessage(), e);
		}
		return row;
	}
	
	public synchronized int updateItem(FeedbackMessage item) {
		ContentValues values = new ContentValues();
		int row = -1;
		// Every column is rewritten except content, image and link, which keep their stored values
		// when the message's own are null or empty.
		values.put(FeedbackDbHelper.MSG_ID, item.getMsgId());
		if(item.getMessage() != null)
		values.put(FeedbackDbHelper.MSG_CONTENT, item.getMessage());
		if(item.getImageUrl() != null&&!item.getImageUrl().equals(""))
		values.put(FeedbackDbHelper.MSG_IMAGE_PATH, item.getImageUrl());
		if(item.getUrl() != null&&!item.getUrl().equals(""))
		values.put(FeedbackDbHelper.MSG_URL, item.getUrl());
		values.put(FeedbackDbHelper.MSG_ISUSER, item.getIsUser() ? 0 : 1);
		values.put(FeedbackDbHelper.MSG_SEND_STATUS, item.getSendStatus());
		values.put(FeedbackDbHelper.MSG_TIME, item.getCreateTime());
		values.put(FeedbackDbHelper.MSG_USERNAME, item.getUsername());
		try {
			String whereStr = FeedbackDbHelper.MSG_ID+"=?";
			// Gives the number of matching rows: 0 when the id is not stored, and -1 if the update
			// threw.
			row = db.update(FeedbackDbHelper.feedbackTable, values, whereStr, new String[]{String.valueOf(item.getMsgId())});
		} catch (Exception e) {
			AppLog.error(TAG, e.getMessage(), e);
		}
		return row;
	}

	public synchronized void deleteItem(String id) {
		try {
			db.delete(FeedbackDbHelper.feedbackTable,
					FeedbackDbHelper.MSG_ID +"=?", new String[]{String.valueOf(id)});
		} catch (Exception e) {
			AppLog.error(TAG, e.getMessage(), e);
		}
	}
}
