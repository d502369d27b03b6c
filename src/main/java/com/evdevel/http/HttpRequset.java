/*
 * Sends POST requests over HttpURLConnection and returns the response as a raw stream, as a
 * download copied into a caller's stream, or as a parsed JSON object. post and postJson set up the
 * connection the same way: connect, write any body, then read. dowonLoad calls post with no body
 * and pumps the response into the given OutputStream. Failures surface as IOException, except in
 * dowonLoad, which reports them through its boolean.
 */
package com.evdevel.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequset {
	/**
	 * Returns true only after the whole response is copied and both streams are closed. Any
	 * exception, such as an error status, prints a stack trace and yields false.
	 */
	public static boolean dowonLoad(String url, OutputStream out) {
		try {
			InputStream in = post(url, null).inputStream;
			// Reads in 100 KB chunks; read returns -1 only at end of stream.
			byte[] buf = new byte[1024 * 100];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			out.flush();
			out.close();
			in.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static class ResponseInfo {
		public InputStream inputStream;
		public int len;
	}

	public static ResponseInfo post(String pathUrl, byte[] bytes)
			throws IOException {
		URL url = new URL(pathUrl);
		HttpURLConnection httpURLConnection = (HttpURLConnection) url
				.openConnection();
		httpURLConnection.setDoOutput(true);
		httpURLConnection.setDoInput(true);
		httpURLConnection.setRequestMethod("POST");
		httpURLConnection.setUseCaches(false);
		httpURLConnection.setInstanceFollowRedirects(true);
		// Asks for the body as sent, without gzip, so the Content-Length read below matches the
		// stream.
		httpURLConnection.setRequestProperty("Accept-Encoding", "identity");
		httpURLConnection.connect();
		ResponseInfo res = new ResponseInfo();
		// A null or empty array sends no body, which is how dowonLoad calls it.
		if (bytes != null && bytes.length > 0) {

			OutputStream out = httpURLConnection.getOutputStream();
			out.write(bytes);
			out.flush();
			out.close();
		}
		// -1 when the server sends no Content-Length.
		res.len = httpURLConnection.getContentLength();
		res.inputStream = httpURLConnection.getInputStream();
		return res;
	}

	public static JSONObject postJson(String pathUrl, JSONObject js)
			throws IOException {
		URL url = new URL(pathUrl);
		HttpURLConnection httpURLConnection = (HttpURLConnection) url
				.openConnection();
		httpURLConnection.setDoOutput(true);
		httpURLConnection.setDoInput(true);
		httpURLConnection.setRequestMethod("POST");
		httpURLConnection.setUseCaches(false);
		httpURLConnection.setInstanceFollowRedirects(true);
		httpURLConnection.setRequestProperty("Accept-Encoding", "identity");
		httpURLConnection.connect();
		OutputStream out = httpURLConnection.getOutputStream();
		out.write(js.toString().getBytes("utf-8"));
		out.flush();
		out.close();

		StringBuffer sb = new StringBuffer();

		BufferedReader in = new BufferedReader(new InputStreamReader(
				httpURLConnection.getInputStream(), "utf-8"));
		String str = null;
		while ((str = in.readLine()) != null) {
			// Lines are rejoined with \n, which normalises line endings without changing how the
			// JSON parses.
			sb.append(str + "\n");
		}
		in.close();
		JSONObject strjs = null;
		try {
			strjs = new JSONObject(sb.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return strjs;
	}
}
