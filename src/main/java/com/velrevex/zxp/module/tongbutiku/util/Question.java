/*
 * Holds one question-bank question together with its book, storage and practice data. The integer
 * constants name the possible values of type, and ItemNodeColumns lists column names. parseAnswer
 * turns answerBody into realAnswer, and clone gives QuestionParse a copy whose bodies can be
 * replaced without reassigning the original's fields.
 */
package com.velrevex.zxp.module.tongbutiku.util;

import android.provider.BaseColumns;

import com.velrevex.zxp.bean.Picture_txt;

import java.util.ArrayList;
import java.util.List;

public class Question {
	public static class ItemNodeColumns implements BaseColumns {
		public static String TIKU_SHITIFENXI_B = "shitifenxi_b";
		public static String TIKU_CONTENT_B = "content_b";
		public static String TIKU_DAAN = "daan";
		public static String TIKU_ID = "tiku_id";
		public static String TIKU_SHITILEIXING = "shitileixing";

		// 课本课程信息
		public static String KEBEN_XUEKE = "xueke";
		public static String KEBEN_NIANJI = "nianji";
		public static String KEBEN_XUEDUAN = "xueduan";
		public static String KEBEN_XUEQI = "xueqi";
		public static String KEBEN_CLASSNAME = "classname";
	}

	public static final int choose = 1;
	public static final int fillBlank = 2;
	public static final int caculatetions = 3;
	public static final int rightOrWrong = 4;
	public static final int questionAndAnswer = 5;
	public static final int material = 6;
	public static final int comprehensive = 7;
	public static final int translation = 8;
	public static final int none = 9;

	public String realAnswer = "";
	public int cw_state = 0;
	
	public int type;

	public int tihao;
	public byte[] examBody;
	public byte[] decBody;
	public String answerBody;
	public String examVersion;
	public String id;

	public String bookname;
	public String bookchapter;
	public String booklesson;
	public String db_path;
	public int subject;
	public int grade;
	public List<Picture_txt> pictures = new ArrayList<Picture_txt>();
	public String save_time;
	public String player_answer;
	public int wrongtimes;
	public int already_save;
	public int storage_star;

	// 得到真正的答案
	public void parseAnswer() {
		// For choice questions the commas are removed and the ends trimmed, so "A,C " becomes
		// "AC"; other types keep answerBody unchanged.
		if (type == choose)
			realAnswer = answerBody.replace(",", "").trim();
		else
			realAnswer = answerBody;
	}

	@Override
	public Question clone() {
		// Only the fields set below are copied; tihao, bookname, grade and the practice fields
		// keep their defaults. The byte arrays and the pictures list are shared by reference, so
		// changing their contents affects both objects.
		Question question = new Question();
		question.answerBody = answerBody;
		question.decBody = decBody;
		question.examBody = examBody;
		question.examVersion = examVersion;
		question.id = id;
		question.pictures = pictures;
		question.realAnswer = realAnswer;
		question.type = type;
		question.db_path = db_path;

		return question;
	}
}
