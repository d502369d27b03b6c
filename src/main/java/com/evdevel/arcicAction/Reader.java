/*
 * Wraps an InputStream and decodes shorts and ints, singly or as arrays, through Convert; every
 * multi-byte read goes through readFully so that a partial stream read does not split a value.
 */
package com.evdevel.arcicAction;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;

public class Reader {
	private InputStream inputStream;

	public Reader(InputStream inputStream) {
		super();
		this.inputStream = inputStream;
	}

	public int available() throws IOException {
		return inputStream.available();
	}

	public void close() throws IOException {
		inputStream.close();
	}

	public  byte read() throws IOException {
		// At end of stream the buffer is left untouched, so this returns 0 instead of signalling
		// the end.
		byte[] buf = new byte[1];  
        inputStream.read(buf); 
		return  buf[0];
	}

	public  int read(byte[] b) throws IOException {
		return inputStream.read(b);
	}

	public  int readInt() throws IOException{
		byte[] buf = new byte[4];  
        // Reads until buf is full; only at end of stream do missing bytes stay zero.
        readFully(buf);
        return  Convert.toInt(buf, 0);
	}

	private void readFully(byte[] buf) throws IOException {
		int off = 0;
		while (off < buf.length) {
			// read may return fewer bytes than asked, so the loop keeps filling from off.
			int r = inputStream.read(buf, off, buf.length - off);
			if (r < 0) {
				break;
			}
			off += r;
		}
	}
	public  int[] readInt(int n) throws IOException{
		 int[] a = new int[n];
		 for (int i = 0; i < n; i++) {
			a[i] = readInt();
		}
		return a;
	}
	public  int[][] readInt(int m, int n) throws IOException{
		 // Builds n rows of m columns and fills them row by row: readInt(3, 2) gives 2 rows of 3
		 // and consumes 6 ints, 24 bytes.
		 int[][] a = (int[][]) Array.newInstance(int.class,  new int[] { n, m });
		 for (int i = 0; i < n; i++) {
			for (int j = 0; j < m; j++) {
				a[i][j] = readInt();
			}
		}
		return a;
	}
	
	
	public  short readShort() throws IOException{
		byte[] buf = new byte[2];  
        readFully(buf);
        return  Convert.toShort(buf, 0);
	}
	public  short[] readShort(int n) throws IOException{
		 short[] a = new short[n];
		 for (int i = 0; i < n; i++) {
			a[i] = readShort();
		}
		return a;
	}
	public  short[][] readShort(int m, int n) throws IOException{
		 // Same n-by-m layout as readInt(m, n), with two bytes per element.
		 short[][] a = (short[][]) Array.newInstance(short.class,  new int[] { n, m });
		 for (int i = 0; i < n; i++) {
			for (int j = 0; j < m; j++) {
				a[i][j] = readShort();
			}
		}
		return a;
	}
	
	
}
