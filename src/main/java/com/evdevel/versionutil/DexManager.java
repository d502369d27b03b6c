/*
 * Keeps files in the app's private "dex" directory. open writes streams or downloads into it, read
 * reads them back, vs.fcg stores a single integer version as text, and loadJar builds a
 * DexClassLoader over a stored jar. Every path goes through context.getDir("dex", MODE_PRIVATE),
 * so writes, reads and loads all use the same location. getDownloader hands a freshly opened
 * stream to a Downloader, which fills it on its own thread.
 */
package com.evdevel.versionutil;

import android.content.Context;

import com.evdevel.http.HttpRequset;

import dalvik.system.DexClassLoader;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class DexManager {
	/**
	 * Holds the version as decimal text on one line, written by setVersion and parsed by
	 * getVersion.
	 */
	private static final String VERSION_FILE = "vs.fcg";
	private Context context;

	public DexManager(Context context) {
		this.context = context;
	}

	/**
	 * 将输入流的内容复制到包名的私有目录下，注意完成后关闭输入流
	 * @param inputStream
	 * @param fileName
	 * @throws IOException 
	 */
	public boolean copyToAppdir(InputStream inputStream, String fileName) throws IOException {
		boolean flag = false;
		OutputStream outputStream = open(fileName);
		if (outputStream != null) {
			flag = true;
			byte[] buf = new byte[1024 * 1024];
			int length = 0;
			while ((length = inputStream.read(buf)) != -1) {
				outputStream.write(buf, 0, length);
			}
			outputStream.flush();
			outputStream.close();
			inputStream.close();
		}
		return flag;
	}

	/**
	 * 下载
	 * @param url
	 * @param fileName
	 * @return
	 */
	public boolean download(String url, String fileName) {
		// open returns null if the file cannot be created, and that null is passed on as is.
		return HttpRequset.dowonLoad(url, open(fileName));
	}

	public Downloader getDownloader(String url, String fileName, Downloader.DownloadLisener lisener){
		return new Downloader(open(fileName), url, lisener);
	}
	
	/**
	 * 获取当前版本号
	 * @return
	 */
	public int getVersion() {
		// 0 is the result for a missing file, a blank first line or any failure. An empty file
		// makes readLine return null, so trim throws, the exception is swallowed and 0 is
		// returned. A file holding "12" gives 12.
		int version = 0;
		FileInputStream f = read(VERSION_FILE);
		if (f != null) {
			try {
				BufferedReader br = new BufferedReader(new InputStreamReader(f));
				String line = br.readLine();
				br.close();
				if (line.trim().length() != 0) {
					version = Integer.parseInt(line);
				}
			} catch (Exception e) {
			}
		}
		return version;
	}

	public boolean isExists(String fileName) {
		File dexDir = context.getDir("dex", Context.MODE_PRIVATE);
		File file = new File(dexDir, fileName);
		return file.exists();
	}

	public DexClassLoader loadJar(String fileName){
		File dexDir = context.getDir("dex", Context.MODE_PRIVATE);
		File file = new File(dexDir, fileName);
		System.out.println(file.getAbsolutePath());
		// The dex directory doubles as the optimized-output directory. The app's own class loader
		// is the parent, so classes not found in the jar resolve from the app.
		DexClassLoader dexClassLoader = new DexClassLoader(file.getAbsolutePath(), dexDir.getAbsolutePath(),
				null, context.getClassLoader());
		return dexClassLoader;
	}
	
	public FileOutputStream open(String fileName){
		FileOutputStream outputStream = null;
		try {
			// FileOutputStream truncates an existing file, so each open replaces earlier content.
			// A FileNotFoundException is logged and yields null.
			outputStream = new FileOutputStream(new File(context.getDir("dex", Context.MODE_PRIVATE), fileName));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return outputStream;
	}
	/**
	 * 读取私有目录下的指定文件
	 * @param fileName
	 * @return
	 */
	public FileInputStream read(String fileName) {
		FileInputStream f = null;
		try {
			f = new FileInputStream(new File(context.getDir("dex", Context.MODE_PRIVATE), fileName));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return f;
	}
	/**
	 * Unlike copyToAppdir, an IOException during the copy is caught and reported as false, with
	 * both streams left open.
	 */
	public boolean save(String fileName, InputStream is){
		byte[] buf = new byte[1024 * 1024];
		boolean flag = false;
		FileOutputStream out = open(fileName);
		if (out != null) {
			try {
				int i = 0;
				while ((i = is.read(buf)) != -1) {
					out.write(buf, 0, i);
				}
				out.flush();
				out.close();
				is.close();

				flag = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return flag;
	}
	
	/**
	 * 保存版本号
	 * @param version 版本号
	 * @return True:保存成功
	 */
	public boolean setVersion(int version) {
		FileOutputStream o = open(VERSION_FILE);
		BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(o));
		try {
			// Written without a newline; getVersion reads only the first line, so the whole file
			// is the number.
			bw.write("" + version);
			bw.flush();
			bw.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
}
