/*
 * Creates the SQLite database for feedback messages: one table keyed by msg_id. Any version change
 * drops and recreates the table, discarding stored messages.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class FeedbackDbHelper extends SQLiteOpenHelper {
	public static String DB_NAME = "lottery_feedback";
	public static String TABLE_NAME = "feedback_msg";

	private static final int DEFALUT_VERSION = 3;

	public FeedbackDbHelper(Context context) {
		super(context, DB_NAME, null, DEFALUT_VERSION);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// msg_time is VARCHAR, and FeedbackMessageStore writes msg_isuser as 0 for a user message.
		db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
				+ "msg_id VARCHAR PRIMARY KEY" + ",msg_content VARCHAR"
				+ ",msg_username VARCHAR" + ",msg_image_path VARCHAR"
				+ ",msg_send_status INTEGER"
				+ ",msg_isuser INTEGER" + ",msg_url VARCHAR" + ",msg_time VARCHAR" + " );");
	}

	@Override
	public final void onOpen(SQLiteDatabase db) {
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			// Runs for any old/new version pair; a failure is only printed, which leaves the
			// schema as it was.
			db.execSQL("drop table if exists " + TABLE_NAME);
			onCreate(db);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
