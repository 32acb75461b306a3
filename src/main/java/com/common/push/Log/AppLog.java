/*
 * Push-module logger. Each method forwards to android.util.Log when the public log_level is at or
 * above that method's threshold. When fileLog is set, it also queues the message text to be
 * appended to a daily file on external storage. File writes run on one background HandlerThread
 * started in the static initializer, so they stay in order and never block the caller.
 */
package com.common.push.Log;

import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 推送模块日志的管理，统一通过该类进行日志的记录。<br>
 * 日志等级的设置通过log_level进行控制.(外部可更改)
 *
 */
public class AppLog{

	/**
	 * Starts at 5, above LEVEL_VERBOSE, so every method passes its check; a negative value
	 * silences even error.
	 */
	public static int log_level = 5;
	
	public static final int LEVEL_VERBOSE = 4;
	
	public static final int LEVEL_DEBUG = 3;
	
	public static final int LEVEL_INFO = 2;
	
	public static final int LEVEL_WARN = 1;
	
	public static final int LEVEL_ERROR = 0;

	/**
	 * Path prefix only; writeToFile appends the date and ".txt".
	 */
	static String FILENAME = Environment.getExternalStorageDirectory() + File.separator +"ntespush_log_";

	/**
	 * False here, so messages go only to logcat unless this flag is set.
	 */
	private static boolean fileLog = false;
	
	public static void error(String tag, String msg){
		if(log_level >= LEVEL_ERROR){
			Log.e(tag, msg);
			if(fileLog) {
				writeToFile(msg);
			}
		}
	}
	
	public static void error(String tag, String msg, Throwable tr){
		if(log_level >= LEVEL_ERROR){
			Log.e(tag, msg, tr);
			if(fileLog) {
				writeToFile(msg);
			}
		}
	}
	
	public static void verbose(String tag, String msg){
		if(log_level >= LEVEL_VERBOSE){
			Log.v(tag, msg);
			if(fileLog) {
				writeToFile(msg);
			}
		}
	}
	
	public static void verbose(String tag, String msg, Throwable tr){
		if(log_level >= LEVEL_VERBOSE){
			Log.v(tag, msg, tr);
			if(fileLog) {
				writeToFile(msg);
			}
		}
	}
	
	public static void warn(String tag, String msg){
		// Strictly above LEVEL_ERROR, so log_level 1 or higher enables warnings.
		if(log_level > LEVEL_ERROR){
			Log.w(tag, msg);
			if(fileLog) {
				writeToFile(msg);
			}
		}
	}
	
	public static void warn(String tag, String msg, Throwable tr){
		if(log_level > LEVEL_ERROR){
			Log.w(tag, msg, tr);
			if(fileLog) {
				writeToFile(msg);
			}
		}
	}
	
	public static void info(String tag, String msg){
		if(log_level >= LEVEL_INFO){
			Log.i(tag, msg);
			if(fileLog) {
				writeToFile(msg);
			}
		}
	}
	
	public static void info(String tag, String msg, Throwable tr){
		if(log_level >= LEVEL_INFO){
			Log.i(tag, msg, tr);
			if(fileLog) {
				writeToFile(msg);
			}
		}
	}
	
	public static void debug(Object obj,String msg){
		// Uses the object's canonical class name as the tag; obj must be non-null, and anonymous
		// classes give a null canonical name.
		debug(obj.getClass().getCanonicalName(), msg);
	}
	
	public static void debug(String tag, String msg){
		if(log_level >= LEVEL_DEBUG){
			Log.d(tag, msg);
			if(fileLog) {
				writeToFile(msg);
			}
		}
	}
	
	public static void debug(String tag, String msg, Throwable tr){
		if(log_level >= LEVEL_DEBUG){
			Log.d(tag, msg, tr);
			if(fileLog) {
				writeToFile(msg);
			}
		}
	}
	private static Handler asyncHandler = null;

	static {
		HandlerThread handlerThread = new HandlerThread("push_log");
		handlerThread.start();
		asyncHandler = new Handler(handlerThread.getLooper());
	}

	/**
	 * Only the message is written; the tag and any throwable are left out of the file.
	 */
	private static void writeToFile(final String str) {
		asyncHandler.post(new Runnable() {

			@Override
			public void run() {
				try {
					DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					long now = System.currentTimeMillis();
					Calendar cal = Calendar.getInstance();
					cal.setTimeInMillis(now);
					String dateString = dateFormat.format(cal.getTime());
					// The first ten characters of the "yyyy-MM-dd HH:mm:ss" timestamp are the date
					// part, so all entries from one day share one file.
					File file = new File(FILENAME + dateString.substring(0, 10) + ".txt");
					if (!file.exists()) {
						file.createNewFile();
					}
					// Append mode keeps earlier lines; each line is the full timestamp, " | ",
					// then the message.
					FileWriter fw = new FileWriter(file, true);
					fw.append(dateString + " | " + str + '\n');
					fw.flush();
					fw.close();
				} catch (IOException e) {
					// Failures are only printed, because this runs on the logging thread and no
					// caller is waiting.
					e.printStackTrace();
				}
			}

		});
	}
}
