/*
 * Holds one parsed question: a category code from the constants 0 to 5, raw bytes and paths for
 * the question, dec and answer parts, and their length fields. It also holds attached pictures and
 * a set of checked option numbers. parseAnswer turns the raw answer bytes into realAnswer and, for
 * choice questions, may also set alterNum. Until a caller sets category, it stays at -1 and
 * parseAnswer does nothing.
 */
package com.velrevex.zxp.bean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class Question {
	public static final int one = 0;
	public static final int multi = 1;
	public static final int rightOrWrong = 2;
	public static final int fillBlank = 3;
	public static final int questionAndAnswer = 4;
	public static final int none = 5;
	
	/**
	 * -1 matches none of the constants above, so a question whose category is never set is skipped
	 * by parseAnswer.
	 */
	public int category = -1;
	public String realAnswer = "";
	/**
	 * Stays 4 unless the answer text carries a "#n" suffix.
	 */
	public int alterNum = 4;
	
	public int questionPathLength;
	public int indexLength;
	public int questionLength;
	public int decPathLength;
	public int decLength;
	public int answerPathLength;
	public int answerLength;
	public int videoNameLength;
	
	public byte[] question;
	public String questionPath;
	public byte[] dec;
	public String decPath;
	public byte[] answer;
	public String answerPath;
	public String parentPath;
	public String videoName = "";
	
	
	public String tempQuestionPath;
	public String tempDecPath;
	public String tempAnswerPath;
	
	public HashSet<Integer> checkAnswer = new HashSet<Integer>();

	public List<Picture_txt> pictures = new ArrayList<Picture_txt>();
	
	public int selfOffset = 0;
	
	/**
	 * Only categories one and multi are parsed. Others keep realAnswer "" and alterNum 4. The
	 * bytes are decoded with the platform default charset.
	 */
	public void parseAnswer(){
		 if(this.category == one || this.category ==  multi){
			 if (this.answer != null && this.answer.length != 0) {
				 String s = new String(this.answer);
				  // Needs "#" after at least one character. For "B#5", realAnswer becomes "B" and
				  // alterNum becomes 5. For "#3", indexOf returns 0, so the whole "#3" becomes
				  // realAnswer.
				  if (s.indexOf("#") > 0) {
					   String[] sArray = s.split("#");
					   this.realAnswer = sArray[0];
					   // Throws NumberFormatException if the part after "#" is not an integer. For
					   // "A#", split drops the trailing empty part, so reading sArray[1] throws
					   // ArrayIndexOutOfBoundsException.
					   this.alterNum =Integer.valueOf(sArray[1]);
				  }else{
					  this.realAnswer = s;
				  }
			}
		 }
	}
	
	@Override
	public String toString() {
		return " indexLength" + indexLength + " questionPathLength" + questionPathLength + " questionPath" + questionPath + " questionLength" + questionLength + 
				" answerPathLength" + answerPathLength + " answerPath" + answerPath + " answerLength" + answerLength;
	}
	
}
