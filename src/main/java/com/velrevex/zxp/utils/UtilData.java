/*
 * Converts between an int and four bytes in big-endian order, most significant byte first, with
 * two writers and three readers.
 */
package com.velrevex.zxp.utils;

public class UtilData {
	/**
	 * int转byte[]
	 * 
	 * @param value
	 *            int data
	 * @return byte[]
	 */
	public static byte[] intToByteArray(int value) {
		int length = 4;
		byte[] b = new byte[length];

		// Fills from the last byte backwards, taking the low 8 bits at each step: 0x01020304 gives
		// 1, 2, 3, 4.
		for (int i = b.length - 1; i > -1; i--) {
			Integer integer = new Integer(value & 0xff);
			b[i] = integer.byteValue();
			value = value >> 8;
		}
		return b;
	}

	/**
	 * byte[]转int
	 * 
	 * @param b
	 *            byte[] data
	 * @return int value
	 */
	public static int toInteger(byte[] b) {
		int returnValue = 0;
		for (int i = 0; i < 3; i++) {
			int n;
			// Adding 256 reads a negative byte as unsigned, so -1 becomes 255. The running sum is
			// multiplied by 256 after each of the first three bytes to shift it left one byte.
			if (b[i] < 0) {
				n = b[i] + 256;
			} else {
				n = b[i];
			}
			returnValue += n;
			returnValue *= 256;
		}
		int n;
		if (b[3] < 0) {
			n = b[3] + 256;
		} else {
			n = b[3];
		}
		returnValue += n;
		return returnValue;
	}
	
	public static int bytes2int(byte[] res) {   
		// Only res[0] is left unmasked, because its sign-extended high bits are shifted out past
		// bit 31 anyway.
		int targets = ( res[0] << 24 ) | ( res[1] & 0xff ) << 16|( res[2] & 0xff ) << 8 |( res[3] & 0xff );   
		return targets;   
		
	}
	public static byte[] int2bytes( int num){   
		byte[] byteNum = new byte[4];   
		for (int ix = 0; ix < 4; ++ix) {   
			int offset = 32 - (ix + 1) * 8;   
			byteNum[ix] = (byte) ((num >> offset) & 0xff);   
		
		}   
		return byteNum;
	}
	
	
	//字节顺序循环调整后转换为int
	public static int getIntfromByte(byte[] b){
		// Rotates the caller's array one step to the right in place, so the array is changed after
		// the call: 1, 2, 3, 4 becomes 4, 1, 2, 3, which yields 0x04010203.
		byte btmp = b[3];
		b[3] = b[2];
		b[2] = b[1];
		b[1] = b[0];
		b[0] = btmp;
		return bytes2int(b);
	}


}
