package com.velrevex.zxp.utils;

public class CommonFun {
	// Reverse the byte order of an int
	public static int ConverIntData(int inputdata){
		int temp = 0;
		// Swaps byte order, e.g. 0x12345678 becomes 0x78563412; the 0xFF mask drops sign
		// extension.
		temp |= (inputdata & (~0xFFFFFF)) >> 24 << 0 & 0xFF;
		temp |= (inputdata & 0xFF0000) >> 16 << 8;
		temp |= (inputdata & 0xFF00) >> 8 << 16;
		temp |= (inputdata & 0xFF) >> 0 << 24;
		return temp;
	}
	
}
