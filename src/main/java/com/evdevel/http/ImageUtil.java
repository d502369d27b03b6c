/*
 * Caches downloaded images as files named by the MD5 of their URL and loads them as libGDX
 * textures. loadImage first tries the cached file. On a miss it downloads on a new thread and
 * writes the file with saveImage. It then posts back to the libGDX application thread to build the
 * texture and call the callback. The cache is on external storage when it is mounted, otherwise in
 * the app's files directory, which needs the Context that loadImage stores.
 */
package com.evdevel.http;

import android.content.Context;
import android.os.Environment;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;

public class ImageUtil {

	public interface ImageCallBack {
		public void loadImage(Texture texture, String path);
	}

	/**
	 * Computed once at class load; getImagePath appends the hash directly after the trailing
	 * slash.
	 */
	private static final String SDCARD_CACHE_IMG_PATH = Environment
			.getExternalStorageDirectory().getPath() + "/xyxm/images/";
	/**
	 * Shared static slot, written both by loadImage and by each posted download callback.
	 */
	static Texture texture;

	private static Context mContext;

	/**
	 * Two upper-case hex digits per byte: byte -1 masks to 255 and gives "FF", byte 10 gives "a",
	 * padded to "0A". A 16-byte MD5 digest becomes 32 characters.
	 */
	public static String byteToHexString(byte[] bytes) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			String temppString = Integer.toHexString(bytes[i] & 0xFF);
			if (temppString.length() == 1) {
				temppString = "0" + temppString;
			}
			sb.append(temppString.toUpperCase());
		}
		return sb.toString();
	}

	public static String getCacheImgPath() {
		return SDCARD_CACHE_IMG_PATH;
	}

	public static String getDataImgPath() {
		return mContext.getFilesDir().getPath();
	}

	public static Texture getImageFromLocal(String path) {
		File file = new File(path);
		if (file.exists()) {
			// Sets the file's modification time to now on each successful lookup.
			file.setLastModified(System.currentTimeMillis());
			try {
				final FileInputStream fis = new FileInputStream(path);

				// The stream opened above reaches libGDX through the overridden read(), so the
				// texture decodes this file's bytes.
				return new Texture(new FileHandle("image.jpg") {
					@Override
					public InputStream read() {
						return fis;
					}
				});
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static String getImagePath(String url) {
		String path = "";
		if (isSDcardExist()) {
			path = getCacheImgPath().concat(md5(url));
		} else {
			path = getDataImgPath().concat(md5(url));
		}
		return path;
	}

	public static boolean isSDcardExist() {
		boolean result = false;
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			result = true;
		}
		return result;
	}

	public static Texture loadImage(Context context, final String url,
			final ImageCallBack callback) {
		mContext = context;
		final String imagePath = getImagePath(url);
		// On a cache hit the texture is returned at once and the callback is never called.
		texture = ImageUtil.getImageFromLocal(imagePath);
		if (texture != null) {
			return texture;
		} else {
			new Thread(new Runnable() {

				@Override
				public void run() {

					java.net.URL Url;
					try {
						Url = new URL(url);
						URLConnection conn = Url.openConnection();
						conn.connect();
						InputStream is = conn.getInputStream();

						try {
							ImageUtil.saveImage(imagePath, is);
						} catch (IOException e) {
							e.printStackTrace();
						}
						// Building a texture needs the GL thread, hence postRunnable. This runs
						// even after saveImage fails, so the callback may then get a null texture.
						Gdx.app.postRunnable(new Runnable() {

							@Override
							public void run() {
								texture = ImageUtil.getImageFromLocal(imagePath);
								callback.loadImage(texture, imagePath);
							}

						});
					} catch (MalformedURLException e1) {
						e1.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
		// On a miss the caller gets null at once and must wait for the callback.
		return null;

	}

	public static String md5(String url) {
		String key = null;
		try {
			MessageDigest instance = MessageDigest.getInstance("MD5");
			instance.update(url.getBytes());
			byte[] md = instance.digest();
			key = byteToHexString(md);
		} catch (Exception e) {
			// If MD5 is unavailable, the raw URL becomes the file name.
			key = url;
		}
		return key;
	}

	public static byte[] readStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = inStream.read(buffer)) != -1) {
			outSteam.write(buffer, 0, len);
		}
		outSteam.close();
		return outSteam.toByteArray();
	}

	public static void saveImage(String path, InputStream is)
			throws IOException {
		File file = new File(path);
		// An existing file is left as is and the stream is not read.
		if (!file.exists()) {
			File dir = file.getParentFile();
			if (!dir.exists()) {
				dir.mkdirs();
			}
			file.createNewFile();
			FileOutputStream out = new FileOutputStream(path);
			try {
				out.write(readStream(is));
				out.flush();
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
				out.close();
				// A failed read deletes the partial file, so a later lookup does not load
				// truncated data.
				file.delete();
			}
		}
	}

}
