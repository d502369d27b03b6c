/*
 * Carries an app update from a version check to installing the downloaded apk. checkUpdate shows a
 * dialog that cannot be cancelled; accepting opens a progress dialog and starts a Downloader that
 * writes to a file on external storage, with this class as its listener. The listener callbacks
 * post their UI work through a Handler, so the dialogs change on that Handler's thread. Every
 * ending (exit, install or failure) finishes the Activity, so context must be an Activity.
 */
package com.evdevel.versionutil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * 版本更新：比较服务器版本号和本地版本号（字符串version），有新版本时提示，下载apk并安装
 */
public class UpdateManager implements Downloader.DownloadLisener {
	private Context context;
	private String apkUrl;
	private File apkFile;
	private Dialog downloadDialog;
	private ProgressBar progressBar;
	/**
	 * new Handler() binds to the Looper of the thread that builds the manager and throws if that
	 * thread has none; the callbacks below run their dialog work there.
	 */
	private Handler handler = new Handler();

	public UpdateManager(Context context, String apkUrl) {
		this.context = context;
		this.apkUrl = apkUrl;
	}

	/**
	 * 根据资源名获取字符串
	 */
	public static String getStringByResName(String resName, Context context) {
		// An unknown name gives identifier 0, and getString(0) then throws
		// Resources.NotFoundException.
		return context.getString(context.getResources().getIdentifier(resName, "string", context.getPackageName()));
	}

	/**
	 * @param versionCode 服务器上的版本号
	 * @return true:有新版本，已显示更新对话框；false:无需更新
	 */
	public boolean checkUpdate(int versionCode) {
		// Only the exact string "false" turns the check off; "False" or any other value keeps it
		// on.
		if ("false".equals(getStringByResName("checkversion", context)))
			return false;
		// Example: a local version of "3 " trims to 3. A server version of 4 shows the dialog,
		// while 3 or lower returns false. A non-numeric local value throws NumberFormatException.
		if (versionCode <= Integer.parseInt(getStringByResName("version", context).trim()))
			return false;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("软件更新");
		builder.setMessage("检测到新版本，请更新");
		// The dialog cannot be cancelled, so the player has to choose between updating and
		// exiting.
		builder.setCancelable(false);
		builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog();
			}
		});
		builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				((Activity) context).finish();
			}
		});
		builder.create().show();
		return true;
	}

	private void showDownloadDialog() {
		// The layout and the progress bar are looked up by resource name, so both must exist in
		// the app's resources.
		View view = LayoutInflater.from(context).inflate(
				context.getResources().getIdentifier("softupdate_progress", "layout", context.getPackageName()), null);
		progressBar = (ProgressBar) view.findViewById(
				context.getResources().getIdentifier("update_progress", "id", context.getPackageName()));
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("正在更新");
		builder.setView(view);
		builder.setCancelable(false);
		downloadDialog = builder.create();
		downloadDialog.show();
		// A non-empty apkUrl from the constructor wins; a null or empty one falls back to the
		// updateurl string resource.
		String url = apkUrl != null && apkUrl.length() != 0 ? apkUrl : getStringByResName("updateurl", context);
		// Example: an apkname of "game" writes game.apk at the external storage root, and
		// FileOutputStream truncates any file already there.
		apkFile = new File(Environment.getExternalStorageDirectory(), getStringByResName("apkname", context) + ".apk");
		try {
			// From here on, progress and the outcome come back only through the listener methods
			// below.
			new Downloader(new FileOutputStream(apkFile), url, this).start();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// When the file cannot be opened, the same path as a failed download is taken, ending
			// in the exit dialog.
			onFaild();
		}
	}

	@Override
	public void onRead(final int all, final int read) {
		// The callback may arrive off the UI thread, so the progress bar is only touched inside
		// the posted Runnable.
		handler.post(new Runnable() {
			@Override
			public void run() {
				// A total of 0 or less is skipped, which avoids dividing by zero. Example: read
				// 500,000 of 2,000,000 gives 500,000 × 100 / 2,000,000 = 25. The 100L keeps the
				// product in long, so files above about 21 MB do not overflow int.
				if (all > 0)
					progressBar.setProgress((int) (read * 100L / all));
			}
		});
	}

	@Override
	public void onComplete() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The progress dialog closes before the installer is started and the activity
				// finishes.
				downloadDialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// The apk is handed to the system installer through a file URI with the apk MIME
				// type.
				intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
				// FLAG_ACTIVITY_NEW_TASK lets startActivity run from this Context even though the
				// activity finishes right after.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				((Activity) context).finish();
			}
		});
	}

	@Override
	public void onFaild() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The progress dialog closes first, then a dialog offering only exit is shown.
				downloadDialog.dismiss();
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage("更新失败");
				builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						((Activity) context).finish();
					}
				});
				builder.create().show();
			}
		});
	}
}
