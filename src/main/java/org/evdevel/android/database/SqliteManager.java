/*
 * Returns the path of a database file and, the first time, fills that file by copying an asset
 * bundled with the app. The two methods run the same steps and differ only in the base folder. One
 * uses external storage plus a given folder name, the other the app's data directory plus
 * data_base. The path comes back whether the copy ran, was skipped or failed.
 */
package org.evdevel.android.database;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class SqliteManager {
	public static String getDataBasePath(Context c ,String dirName,String dbName,String assetDbName) {
		String path = Environment.getExternalStorageDirectory().getPath() + "/" + dirName + "/";
		File ff = new File(path);
		ff.mkdir();

		path += dbName;
		File f = new File(path);
		System.out.println(path);
		try {
			// An existing file is kept as it is, so a newer bundled asset never replaces it.
			if (!f.exists()) {
				FileOutputStream fos = new FileOutputStream(f);
				InputStream stream = c.getAssets().open(assetDbName);
				byte buffer[] = new byte[1024];
				int count;
				while ((count = stream.read(buffer)) != -1) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				stream.close();
				System.out.println("init success!");
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Deletes a partly written file so that the next call finds no file and copies again.
			f.delete();
		}
		return path;
	}
	public static String getDataBasePathFromAppDataDir(Context context,String dbName,String assetDbName) {
		String dirPath = context.getApplicationInfo().dataDir+"/data_base/";
		File ff = new File(dirPath);
		ff.mkdir();

		String path =dirPath+dbName;
		File f = new File(path);
		System.out.println(path);
		try {
			if (!f.exists()) {
				FileOutputStream fos = new FileOutputStream(f);
				InputStream stream = context.getAssets().open(assetDbName);
				byte buffer[] = new byte[1024];
				int count;
				while ((count = stream.read(buffer)) != -1) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				stream.close();
				System.out.println("init success!");
			} 
		} catch (Exception e) {
			e.printStackTrace();
			// Same cleanup as above: a failed copy leaves no file, so the next call retries.
			f.delete();
		}
		return path;
	}

}
