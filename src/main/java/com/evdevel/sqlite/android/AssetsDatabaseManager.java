/*
 * Keeps the application context set once by initManager and asks SqliteManager for the database
 * file path.
 */
package com.evdevel.sqlite.android;

import android.content.Context;

import org.evdevel.android.database.SqliteManager;

/**
 * Android上assets中的数据库：第一次使用时复制到应用的私有目录
 */
public class AssetsDatabaseManager {
	private static Context context;

	public static void initManager(Context context) {
		// initManager must run before getDatabasePath. Keeping the application context rather than
		// the given one avoids holding on to an Activity.
		AssetsDatabaseManager.context = context.getApplicationContext();
	}

	/**
	 * @return 复制后的数据库文件路径
	 */
	public static String getDatabasePath(String dbName) {
		return SqliteManager.getDataBasePathFromAppDataDir(context, dbName, dbName);
	}
}
