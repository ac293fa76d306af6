/*
 * Orders File objects first by a Chinese numeral level in the first two characters of the name,
 * then by the first run of digits in the rest. Both arguments are cast to File, and a name shorter
 * than three characters, or with no digit after the prefix, throws.
 */
package com.velrevex.zxp.utils;

import java.io.File;
import java.util.Comparator;

public class GrammarComparable implements Comparator {
	private String[] numstring = {"","一","二","三","四","五","六","七","八","九",
			"十","十一","十二","十三","十四","十五","十六","十七","十八","十九"};
	@Override
	public int compare(Object arg0, Object arg1) {
		File file = (File) arg0;
		File file2 = (File) arg1;
		String paths=file.getName();
		String fileone=paths.substring(0,2);//第一个文件的级别
		int num1=tranNum(fileone);//获取第一个文件的级别值
		// The final character is dropped before the digits are extracted, so a digit there is
		// ignored.
		String filetwo=file.getName().substring(2,file.getName().length()-1);
		
		String pathc=file2.getName();
		String filethree=pathc.substring(0,2);//第二个文件的级别
		int num2=tranNum(filethree);//获取第二个文件的级别值
		String filefour=file2.getName().substring(2,file2.getName().length()-1);
		
		int numee=num1-num2;
		if(numee!=0){
			// Returns 2/-1 and 1/-2 rather than 1/-1; Comparator callers use only the sign.
			return numee>0?2:-1;
		}else{
			String string1=GetNumStrFromString(filetwo);
			int index1=Integer.parseInt(string1);
			
			String string2=GetNumStrFromString(filefour);
			int index2=Integer.parseInt(string2);
			
			int num3=index1-index2;
			if(num3!=0){
				return num3>0?1:-2;
			}else{
				return 0;
			}
		}
		
	}
	/**将一个字符串中的数字提取出来*/
	private String GetNumStrFromString(String str){
		int start=-1;
		int end=-1;
		for(int NumIndex=0;NumIndex<str.length();NumIndex++){
			if (Character.isDigit(str.charAt(NumIndex))){
				start=NumIndex;
				//数字一直延续到末尾时取到字符串结尾
				end=str.length();
				for (int j=start + 1; j < str.length(); j++) {
					if (!Character.isDigit(str.charAt(j))) {
						end=j;
						break;
					}
				}
				break;
			}
		}
		return str.substring(start, end);
	}
	private int tranNum(String paths) {
		int index=0;
		// Searches from the highest numeral down and accepts an exact or substring match, so a
		// longer numeral wins over its parts: 十二 gives 12. 二十, which is not in the table, gives 10
		// because 十 is found before 二. No match returns -1.
		for(int i=(numstring.length-1);i>0;i--){
			if(paths.equals(numstring[i])){
				index=i;
				return index;
			}else if(paths.indexOf(numstring[i])>=0){
				index=i;
				return index;
			}
		}
		return  -1;
	}

}
