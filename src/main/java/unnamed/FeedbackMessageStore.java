/*
 * Process-wide store of feedback messages in SQLite, reached through getInstance, whose
 * constructor opens the writable database once. save and saveAll upsert by msg_id, with exists
 * choosing between update and insert. loadMessages pages newest first, 20 at a time, with
 * queryPage filling a shared list under the instance lock. Each database call is wrapped in a
 * catch that logs failures, which callers see only as -1, false, 0 or a short page.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.netease.movie.context.AppContext;
import com.netease.movie.document.FeedbackMessage;

import java.util.ArrayList;
import java.util.List;

public class FeedbackMessageStore {

	private static final String TAG = FeedbackMessageStore.class.getName();

	private static FeedbackMessageStore instance;

	private FeedbackDbHelper dbHelper = null;
	/**
	 * Opened once in the constructor and kept for the instance's life; finalize is the only place
	 * that closes it.
	 */
	SQLiteDatabase database = null;
	
	private ArrayList<FeedbackMessage> messages = new ArrayList<FeedbackMessage>();

	protected FeedbackMessageStore() {
		dbHelper = new FeedbackDbHelper(AppContext.getInstance().getContext());
		database = dbHelper.getWritableDatabase();
	}

	
	
	/**
	 * Clears and refills the one shared list and returns a copy of it, so a list returned earlier
	 * does not change. A null argument loads the newest 20. Otherwise it loads the 20 at or before
	 * that message's time.
	 */
	public final synchronized ArrayList<FeedbackMessage> loadMessages(FeedbackMessage message){
		messages.clear();
		
		if(message != null){
			queryPage(message);
		}else{
			queryPage(null);
		}
		
		return new ArrayList<FeedbackMessage>(messages);
	}
	
	
	
	private synchronized boolean exists(FeedbackMessage message) {
		int count;
		Cursor cursor = null;
		boolean exists = false;
		StringBuffer query;
		try {
			// A null or empty msg_id counts as not stored, so save then takes the insert path.
			if (message.getMsgId() == null || message.getMsgId().equals("")) {
				return exists;
			}
			query = new StringBuffer();
			query.append("SELECT * FROM " + FeedbackDbHelper.TABLE_NAME);
			query.append(" WHERE msg_id=?");
			cursor = database.rawQuery(query.toString(), new String[] { message.getMsgId() });
			if (cursor == null) {
				return exists;
			}
			count = cursor.getCount();
			if (count > 0) {
				exists = true;
			}
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e );
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return exists;
	}

	public final int saveAll(List<FeedbackMessage> messages) {
		int counter = 0;
		// Counts rows written. Each update adds its affected count, at most 1 since msg_id is the
		// primary key, and each successful insert adds 1. Failures add nothing: e.g. two new
		// messages and one existing one give 3.
		for (FeedbackMessage feedbackMessage : messages) {
			if (exists(feedbackMessage)) {
				int updated = update(feedbackMessage);
				if (updated > 0) {
					counter += updated;
				}
			} else {
				if (insert(feedbackMessage) != -1) {
					counter += 1;
				}
			}
		}
		return counter;
	}
	
	public final int save(FeedbackMessage message) {
		int counter = 0;
			// The same upsert as saveAll for a single message, returning 1 on success and 0 on
			// failure.
			if (exists(message)) {
				int updated = update(message);
				if (updated > 0) {
					counter += updated;
				}
			} else {
				if (insert(message) != -1) {
					counter += 1;
				}
			}
		return counter;
	}

	/**
	 * Creates the single instance on first call; synchronized so two concurrent first calls cannot
	 * each open a database.
	 */
	public static synchronized FeedbackMessageStore getInstance() {
		if (instance == null) {
			instance = new FeedbackMessageStore();
		}
		return instance;
	}

	@Override
	protected void finalize() throws Throwable {
		// Closes the database and then the helper; a failure while closing is logged.
		super.finalize();
		try {
			if (database != null) {
				database.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e );
		}
	}

	/**
	 * Appends to messages without clearing them first; loadMessages clears before calling.
	 * msg_time is stored as VARCHAR, so the <= test and the ordering compare text, not numbers:
	 * "9" sorts after "10". Rows with the anchor's time go by msg_id, so no page repeats one.
	 */
	private synchronized void queryPage(FeedbackMessage message) {
		Cursor cursor = null;
		try {
			String sql = "";
			String[] args = null;
			if(message == null){
				sql += "SELECT * FROM " + FeedbackDbHelper.TABLE_NAME;
				sql += " ORDER BY msg_time DESC, msg_id DESC LIMIT 20";
			}else{
				sql += "SELECT * FROM " + FeedbackDbHelper.TABLE_NAME;
				sql += " WHERE msg_time < ? OR (msg_time = ? AND msg_id < ?)";
				sql += " ORDER BY msg_time DESC, msg_id DESC LIMIT 20";
				// The anchor's time fills both time parameters and its msg_id the third. E.g.
				// anchor ("100", "b") selects rows with times below "100" plus rows at "100" with
				// ids before "b". A null msg_id becomes the text "null".
				args = new String[] { String.valueOf(message.getCreateTime()), String.valueOf(message.getCreateTime()), String.valueOf(message.getMsgId()) };
			}
			
			cursor = database.rawQuery(sql, args);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						FeedbackMessage msg = new FeedbackMessage();
						msg.setUsername(cursor.getString(cursor.getColumnIndex("msg_username")));
						msg.setMessage(cursor.getString(cursor.getColumnIndex("msg_content")));
						// Empty image paths and URLs stay unset on the message, consistent with
						// insert and update never writing empty values.
						if(cursor.getString(cursor.getColumnIndex("msg_image_path")) != null && !cursor.getString(cursor.getColumnIndex("msg_image_path")).equals("")){
							msg.setImageUrl(cursor.getString(cursor.getColumnIndex("msg_image_path")));
						}
						
						if(cursor.getString(cursor.getColumnIndex("msg_url")) != null && !cursor.getString(cursor.getColumnIndex("msg_url")).equals("")){
							msg.setUrl(cursor.getString(cursor.getColumnIndex("msg_url")));
						}
						
						// 0 in msg_isuser means a user message, the same mapping insert and update
						// use when writing (true → 0).
						msg.setIsUser(cursor.getInt(cursor.getColumnIndex("msg_isuser")) == 0 ? true : false);
						msg.setSendStatus(cursor.getInt(cursor.getColumnIndex("msg_send_status")));
						msg.setCreateTime(cursor.getString(cursor.getColumnIndex("msg_time")));
						
						// A null or empty msg_id is left unset on the message rather than copied.
						if(cursor.getString(cursor.getColumnIndex("msg_id")) != null && !cursor.getString(cursor.getColumnIndex("msg_id")).equals("")){
							msg.setMsgId(cursor.getString(cursor.getColumnIndex("msg_id")));
						}
						messages.add(msg);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e );
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	

	private synchronized long insert(FeedbackMessage message) {
		ContentValues cvInsert = new ContentValues();
		cvInsert.put("msg_id", message.getMsgId());
		if(message.getMessage() != null){
			cvInsert.put("msg_content", message.getMessage());
		}
		if(message.getImageUrl() != null && !message.getImageUrl().equals("")){
			cvInsert.put("msg_image_path", message.getImageUrl());
		}
		
		if(message.getUrl() != null && !message.getUrl().equals("")){
			cvInsert.put("msg_url", message.getUrl());
		}
		
		// Null content and empty image path or URL are left out of the row, so those columns stay
		// NULL on insert.
		cvInsert.put("msg_isuser", message.getIsUser() ? 0 : 1);
		cvInsert.put("msg_send_status", message.getSendStatus());
		cvInsert.put("msg_time", message.getCreateTime());
		cvInsert.put("msg_username", message.getUsername());
		long insert = -1;

		try {
			// insert returns the new row id, or -1 on failure; an exception also leaves -1.
			insert = database.insert(FeedbackDbHelper.TABLE_NAME, "msg_id", cvInsert);
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e );
		}
		return insert;
	}

	
	private synchronized int update(FeedbackMessage message) {
		ContentValues cv = new ContentValues();
		int id = -1;
		// Writes only the columns that insert would write, so an image path or URL already stored
		// is kept when the new message has none.
		cv.put("msg_id", message.getMsgId());
		if(message.getMessage() != null){
			cv.put("msg_content", message.getMessage());
		}
		if(message.getImageUrl() != null && !message.getImageUrl().equals("")){
			cv.put("msg_image_path", message.getImageUrl());
		}
		
		if(message.getUrl() != null && !message.getUrl().equals("")){
			cv.put("msg_url", message.getUrl());
		}
		
		cv.put("msg_isuser", message.getIsUser() ? 0 : 1);
		cv.put("msg_send_status", message.getSendStatus());
		cv.put("msg_time", message.getCreateTime());
		cv.put("msg_username", message.getUsername());

		try {
			String where = "msg_id=?";
			// Rows affected: 0 when no row has that id, -1 if the update threw.
			id = database.update(FeedbackDbHelper.TABLE_NAME, cv, where, new String[] { String.valueOf(message.getMsgId()) });
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e );
		}
		return id;
	}
	
	public final synchronized void deleteMessage(String message_id) {
		try {
			// String.valueOf turns a null id into the text "null", which matches only a row with
			// that literal id.
			database.delete(FeedbackDbHelper.TABLE_NAME, "msg_id=?",
					new String[] { String.valueOf(message_id) });
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e );
		}
	}
}
