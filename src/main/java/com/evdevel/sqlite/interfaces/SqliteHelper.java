/*
 * Caches one Database per file name. The first getDatabase for a name loads the JDBC driver chosen
 * by isandroid, builds the URL and stores the result, and later calls return that same instance.
 * isandroid must be set before the first lookup of a name, since cached URLs are never rebuilt.
 */
package com.evdevel.sqlite.interfaces;

import com.badlogic.gdx.Gdx;
import com.evdevel.sqlite.android.AssetsDatabaseManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The client's SQLite databases by file name (zekb.db). Desktop: the file as Gdx.files.internal
 * finds it (the working folder), through org.sqlite.JDBC. Android (isandroid, set by
 * GameActivity): the copy that AssetsDatabaseManager makes in app storage, through SQLDroid.
 */
public class SqliteHelper {
	public static boolean isandroid = false;

	/**
	 * Guarded by getDatabase's class-level lock; entries are never removed.
	 */
	private static final Map<String, Database> databases = new HashMap<String, Database>();

	public static synchronized Database getDatabase(String dbName) {
		Database database = databases.get(dbName);
		if (database == null) {
			try {
				String url;
				// The driver class is loaded by name so that only the current platform's driver
				// has to be present.
				if (isandroid) {
					Class.forName("org.sqldroid.SQLDroidDriver");
					url = "jdbc:sqldroid:" + AssetsDatabaseManager.getDatabasePath(dbName);
				} else {
					Class.forName("org.sqlite.JDBC");
					url = "jdbc:sqlite:" + Gdx.files.internal(dbName).file().getPath();
				}
				database = new Database(url);
			} catch (ClassNotFoundException e) {
				// A missing driver becomes an unchecked exception and nothing is cached, so a
				// later call tries again.
				throw new RuntimeException(e);
			}
			databases.put(dbName, database);
		}
		return database;
	}
}
