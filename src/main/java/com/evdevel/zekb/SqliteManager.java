/*
 * Ensures a SQLite file exists on external storage, copying it from the app's assets on first use,
 * and returns its path. For folder "f" and name "n", the result is the external storage path
 * followed by /f/n.
 */
package com.evdevel.zekb;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class SqliteManager {
	public static String getDataBasePath(Context cont,
			String dbFolderName, String dbName, String sqliteFile) {
		String path = Environment.getExternalStorageDirectory().getPath()
				+ "/" + dbFolderName + "/";
		// mkdir creates only this one directory level.
		new File(path).mkdir();
		String newDatabasePath = path + dbName;
		File file = new File(newDatabasePath);
		System.out.println(newDatabasePath);
		// An existing file is never overwritten, so a newer asset is not copied over an earlier
		// copy.
		if (!file.exists()) {
			try {
				FileOutputStream f = new FileOutputStream(file);
				InputStream is = cont.getAssets().open(sqliteFile);
				int size = 0;
				byte[] buffer = new byte[1024];
				while ((size = is.read(buffer)) != -1) {
					f.write(buffer, 0, size);
				}
				f.close();
				is.close();
				System.out.println("init success!");
			} catch (Exception e) {
				// A failed copy deletes the partial file so the next call tries again; the path is
				// returned either way.
				file.delete();
				e.printStackTrace();
			}
		}
		return newDatabasePath;
	}
}
