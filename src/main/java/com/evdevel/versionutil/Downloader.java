/*
 * Streams the response of an HTTP POST to a URL into a caller-supplied output stream on a
 * background thread, and reports progress, completion or failure to a listener. start launches the
 * thread once; cancel interrupts it.
 */
package com.evdevel.versionutil;

import com.evdevel.http.HttpRequset;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;

public class Downloader {
	private DownloadLisener lisener;
	private String url;
	private OutputStream outputStream;
	public static final int MAXREAD=1024000;
	private boolean start=false;
	private Thread thread=new Thread(){
		
		public void run() {
			try {
				HttpRequset.ResponseInfo responseInfo = HttpRequset.post(url, null);
				byte[] buf = new byte[MAXREAD];
				int length = 0;
				int len=responseInfo.len;
				int count=0;
				InputStream inputStream=responseInfo.inputStream;
				while ((length = inputStream.read(buf)) != -1) {
					// Cancellation is only noticed between reads; the InterruptedIOException is an
					// IOException, so a cancelled download ends in onFaild.
					if (isInterrupted())
						throw new InterruptedIOException();
					outputStream.write(buf, 0, length);
					count+=length;
					// Passes the response's len value along with the running byte total.
					lisener.onRead(len, count);
				}
				outputStream.flush();
				outputStream.close();
				lisener.onComplete();
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
				lisener.onFaild();
			}		
		};
	};
	public Downloader(OutputStream outputStream,String url ,DownloadLisener lisener) {
		this.lisener = lisener;
		this.url=url;
		this.outputStream=outputStream;
	}
	
	public void cancel(){
		thread.interrupt();
	}

	public void start(){
		// The flag stops a second call from restarting the thread, which Thread.start would
		// reject.
		if(!start){
			start=true;
			thread.start();
		}
	}
	//这是一个监听器监听着下载的进度
	public interface DownloadLisener {
		public void onRead(int all, int read);
		public void onComplete();
		public void onFaild();
	};
}
