/*
 * Converts ints and shorts to and from big-endian byte arrays, and rounds a number up to a power
 * of two.
 */
package com.evdevel.arcicAction;

public class Convert {
    /**
     * Most significant byte first: 0x01020304 becomes {1, 2, 3, 4}.
     */
    public static byte[] toBytes(int value) {
        byte[] data = new byte[4];
        int byteNum;
        for (int i = 0; i < data.length; i++) {
            byteNum = (3 - i) * 8;
            data[i] = (byte) ((value >>> byteNum) & 0xFF);
        }
        return data;
    }

    public static byte[] toBytes(short value) {
        byte[] data = new byte[2];
        for (int i = 0; i < data.length; i++) {
            int byteNum = (1 - i) * 8;
            data[i] = (byte) ((value >>> byteNum) & 0xFF);
        }
        return data;
    }

    /**
     * Reads up to four bytes and stops at the array end; missing trailing bytes leave the low bits
     * zero.
     */
    public static int toInt(byte[] data, int offset) {
        int value = 0;
        for (int i = offset; (i < offset + 4) && (i < data.length); i++) {
            value = value + ((data[i] & 0xFF) << ((3 - (i - offset)) * 8));
        }
        return value;
    }

    // 返回byte[]从offset起两个字节表示的short整数
    public static short toShort(byte[] data, int offset) {
        short value = 0;
        for (int i = offset; (i < offset + 2) && (i < data.length); i++) {
            // The compound += narrows to short, so bytes 0xFF, 0xFE give -2.
            value += (data[i] & 0xFF) << ((1 - (i - offset)) * 8);
        }
        return value;
    }

    // 二进制按最小2次幂对齐
    public  static  int  minPow2(int n){
        // Zero and powers of two come back unchanged. Otherwise p doubles once per bit of n, so 5
        // (three bits) gives 8. A negative n that fails this test gives 1.
        if(n == 0|| (n&(n-1))==0)
            return n;
        int p=1;
        while(n >0){
            n=n >>>1;
            p=p <<1;
        }
        return p;
    }
}
