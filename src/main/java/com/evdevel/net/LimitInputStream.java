/*
 * Caps the number of bytes readable from a wrapped stream at the count given to the constructor;
 * once that budget reaches zero, every read returns -1.
 */
package com.evdevel.net;

import java.io.IOException;
import java.io.InputStream;

public class LimitInputStream extends InputStream {
	
	private InputStream inputStream;
	private int left;
	
	public LimitInputStream(InputStream inputStream,int left){
		this.inputStream =inputStream;
		this.left = left;
	}
	
	@Override
	public int available() throws IOException {
		int a = inputStream.available();
		int len =0;
		// A spent budget reports -1; otherwise the smaller of the inner count and the remaining
		// budget is reported.
		if(left <=0){
			len = -1;
		}else{
			if(a > -1){
				len = Math.min(a,left);
			}else{
				len = 0;
			}
		}
		return len;
	}
	
	public int read() throws IOException {
		// Single-byte reads past the limit return -1, as array reads do.
		if(left<1)
			return -1;
		left--;
		return inputStream.read();
	}
	
	public int read(byte[] b) throws IOException {
		return read(b,0,b.length);
	}
	
	public int read(byte[] b, int off, int len) throws IOException {
		int r = -1;
		if(left<1)
			return -1;
		else{
			// Example: with left 10 and len 64, only 10 bytes are requested, and left then drops
			// by the count the inner read returns.
			len = Math.min(len, left);
			r = inputStream.read(b, off, len);
			left-=r;
		}
		return r;
	}

}
