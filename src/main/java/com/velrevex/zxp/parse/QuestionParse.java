/*
 * Reads one question record starting at a byte offset in a file and builds a Question from it.
 * After a 4-byte entry length and a category, the record is a chain of length-prefixed fields read
 * strictly in order: question path, question, answer path, answer, dec path, dec and video name.
 * The path and name fields are decoded as UTF-8 text, while the question, answer and dec bodies go
 * through JEncrypt.DecryptData. Picture entries fill the rest of the entry, and parseAnswer runs
 * only after all fields and pictures are set.
 */
package com.velrevex.zxp.parse;

import com.tool.JEncrypt;
import com.velrevex.zxp.bean.Picture_txt;
import com.velrevex.zxp.bean.Question;
import com.velrevex.zxp.utils.UtilData;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class QuestionParse {

	public String charset = "gb2312";
	public String encoding = "utf-8";

	public Question parse(String fileName, int offset, int question_type)
			throws IOException {
		// A missing file gives null instead of an exception. The file length is kept as the upper
		// bound for every length read below.
		File file = new File(fileName);
		if (!file.exists())
			return null;
		long fileLength = file.length();
		JEncrypt jencrypt = new JEncrypt();
		FileInputStream in = new FileInputStream(file);
		try {
		// offset is the byte position of the record's entry-length field, and every read below
		// relies on the stream being aligned there.
		in.skip(offset);
		Question question = new Question();

		byte[] arrayOfIndex = new byte[Integer.SIZE / 8];
		in.read(arrayOfIndex, 0, arrayOfIndex.length);
		question.indexLength = UtilData.bytes2int(arrayOfIndex);
		byte[] arrayOfCategory = new byte[Integer.SIZE / 8];
		in.read(arrayOfCategory, 0, arrayOfCategory.length);
		question.category = UtilData.bytes2int(arrayOfCategory);

		byte[] arrayOfQuestionPathLength = new byte[Integer.SIZE / 8];
		in.read(arrayOfQuestionPathLength);
		question.questionPathLength = UtilData
				.bytes2int(arrayOfQuestionPathLength);

		// Each length read from the file goes through newBuffer before allocation, so a negative
		// or oversized value ends parsing with an IOException.
		byte[] arrayOfQuestionPath = newBuffer(question.questionPathLength, fileLength);
		in.read(arrayOfQuestionPath);
		question.questionPath = new String(arrayOfQuestionPath, encoding);

		byte[] arrayOfQuestionLength = new byte[Integer.SIZE / 8];
		in.read(arrayOfQuestionLength);
		question.questionLength = UtilData.bytes2int(arrayOfQuestionLength);

		byte[] arrayOfQuestion = newBuffer(question.questionLength, fileLength);
		in.read(arrayOfQuestion);
		question.question = jencrypt.DecryptData(arrayOfQuestion, JEncrypt.keyStr.getBytes());

		byte[] arrayOfAnswerPathLength = new byte[Integer.SIZE / 8];
		in.read(arrayOfAnswerPathLength);
		question.answerPathLength = UtilData.bytes2int(arrayOfAnswerPathLength);

		byte[] arrayOfAnswerPath = newBuffer(question.answerPathLength, fileLength);
		in.read(arrayOfAnswerPath);
		question.answerPath = new String(arrayOfAnswerPath, encoding);

		byte[] arrayOfAnswerLength = new byte[Integer.SIZE / 8];
		in.read(arrayOfAnswerLength);
		question.answerLength = UtilData.bytes2int(arrayOfAnswerLength);

		byte[] arrayOfAnswer = newBuffer(question.answerLength, fileLength);
		in.read(arrayOfAnswer);
		question.answer = jencrypt.DecryptData(arrayOfAnswer, JEncrypt.keyStr.getBytes());

		byte[] arrayOfDecPathLength = new byte[Integer.SIZE / 8];
		in.read(arrayOfDecPathLength);
		question.decPathLength = UtilData.bytes2int(arrayOfDecPathLength);

		byte[] arrayOfDecPath = newBuffer(question.decPathLength, fileLength);
		in.read(arrayOfDecPath);
		question.decPath = new String(arrayOfDecPath, encoding);

		byte[] arrayOfDecLength = new byte[Integer.SIZE / 8];
		in.read(arrayOfDecLength);
		question.decLength = UtilData.bytes2int(arrayOfDecLength);

		byte[] arrayOfDec = newBuffer(question.decLength, fileLength);
		in.read(arrayOfDec);
		question.dec = jencrypt.DecryptData(arrayOfDec, JEncrypt.keyStr.getBytes());

		// ************解析视频名称********
		byte[] arrayOfVideoNameLength = new byte[Integer.SIZE / 8];
		in.read(arrayOfVideoNameLength);
		question.videoNameLength = UtilData.bytes2int(arrayOfVideoNameLength);
		byte[] arrayOfVideoName = newBuffer(question.videoNameLength, fileLength);
		in.read(arrayOfVideoName);
		question.videoName = new String(arrayOfVideoName, encoding);

		// bytes of the index entry that are not picture data
		int tmpLength = Integer.SIZE / 8 + question.questionPathLength + question.questionLength
				+ question.answerPathLength + question.answerLength + question.decPathLength
				+ question.decLength + Integer.SIZE / 8 + (Long.SIZE / 8) * 2 + Integer.SIZE / 8 + Long.SIZE / 8
				+ question.videoNameLength;
		// tmpLength adds the field lengths read above to 36 fixed bytes, and everything beyond
		// that up to indexLength is read as pictures. Example: indexLength 200 and tmpLength 150
		// leave a bound of 50; one picture with a 10-byte path and a 32-byte image uses 4+10+4+32
		// = 50, which ends the loop.
		int i = 0;
		// i counts the picture bytes consumed. If the bound is zero or less, no pictures are read.
		while (i < question.indexLength - tmpLength) {
			Picture_txt pic = new Picture_txt();
			byte[] tmpArray = new byte[Integer.SIZE / 8];
			in.read(tmpArray, 0, tmpArray.length);
			pic.pathLength = UtilData.bytes2int(tmpArray);
			i += Integer.SIZE / 8;
			tmpArray = newBuffer(pic.pathLength, fileLength);
			in.read(tmpArray, 0, tmpArray.length);
			pic.path = new String(tmpArray, encoding);
			i += pic.pathLength;
			tmpArray = new byte[Integer.SIZE / 8];
			in.read(tmpArray, 0, tmpArray.length);
			pic.size = UtilData.bytes2int(tmpArray);
			i += Integer.SIZE / 8;
			tmpArray = newBuffer(pic.size, fileLength);
			in.read(tmpArray, 0, tmpArray.length);
			pic.image = tmpArray;
			i += pic.size;
			question.pictures.add(pic);
		}
		question.parseAnswer();
		return question;
		} finally {
			// Closing in finally releases the file both on the normal return and on any
			// IOException from the reads.
			in.close();
		}
	}

	/**
	 * A length below zero or larger than the whole file cannot describe real data, so it is
	 * rejected before a negative or huge array is requested.
	 */
	private static byte[] newBuffer(int length, long limit) throws IOException {
		if (length < 0 || length > limit)
			throw new IOException("Invalid length: " + length);
		return new byte[length];
	}
}
