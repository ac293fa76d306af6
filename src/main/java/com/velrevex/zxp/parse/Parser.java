/*
 * Reads UTF-8 XML from an in-memory stream with Android's XmlPullParser and turns it into strings
 * or beans. Every method walks the events once. On a START_TAG whose name it knows, it advances
 * one event with next() and takes getText(). That gives the element's text, or null when the
 * element is empty, because the next event is then an END_TAG. The list-building methods fill one
 * bean at a time and treat a single closing field tag as the end of a record. Parse errors
 * propagate as exceptions.
 */
package com.velrevex.zxp.parse;

import android.util.Xml;

import com.velrevex.zxp.bean.QuestionBean;
import com.velrevex.zxp.bean.TeacherInfoBean;
import com.velrevex.zxp.bean.VideoInfoBean;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class Parser {
	/**
	 * Collects the text of every element named tagName in document order. The list is created on
	 * the START_DOCUMENT event that the parser reports first, so with no match the result is an
	 * empty list, not null.
	 */
	public static List<String> xmlParse(ByteArrayInputStream inputStream, String tagName) throws Exception {
		XmlPullParser xmlPullParser = Xml.newPullParser();
		xmlPullParser.setInput(inputStream, "UTF-8");
		int eventType = xmlPullParser.getEventType();
		List<String> itemList = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String nodeName;
			switch (eventType) {
				case XmlPullParser.START_DOCUMENT: {
					itemList = new ArrayList<String>();
					break;
				}
				case XmlPullParser.START_TAG: {
					nodeName = xmlPullParser.getName();
					if (nodeName.equals(tagName)) {
						// The event read here is overwritten by the next() at the end of the loop,
						// which skips the event after the text, usually the matching end tag.
						eventType = xmlPullParser.next();
						String str = xmlPullParser.getText();
						itemList.add(str);
					}
					break;
				}
				case XmlPullParser.END_TAG: {
					break;
				}
				default:
					break;
			}
			eventType = xmlPullParser.next();
		}
		inputStream.close();
		return itemList;
	}

	/**
	 * Returns the text of the last element named tagName, since each match overwrites item, or
	 * null when no element matches.
	 */
	public static String xmlParseByCondition(ByteArrayInputStream inputStream, String tagName) throws Exception {
		XmlPullParser xmlPullParser = Xml.newPullParser();
		xmlPullParser.setInput(inputStream, "UTF-8");
		int eventType = xmlPullParser.getEventType();
		String item = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String nodeName;
			switch (eventType) {
				case XmlPullParser.START_DOCUMENT: {
					break;
				}
				case XmlPullParser.START_TAG: {
					nodeName = xmlPullParser.getName();
					if (nodeName.equals(tagName)) {
						eventType = xmlPullParser.next();
						item = xmlPullParser.getText();
					}
					break;
				}
				case XmlPullParser.END_TAG: {
					break;
				}
				default:
					break;
			}
			eventType = xmlPullParser.next();
		}
		inputStream.close();
		return item;
	}

	/**
	 * A bean is made at the first START_TAG after the previous record, the root included, and
	 * later known tags set its fields. liti ends a record: its text is stored, the bean is added
	 * and item is reset. So fields after liti belong to the next bean, a repeated tag before liti
	 * overwrites the earlier value, and a bean with no closing liti is never added.
	 */
	public static List<VideoInfoBean> getVideoInfos(ByteArrayInputStream inputStream) throws Exception {
		XmlPullParser xmlPullParser = Xml.newPullParser();
		xmlPullParser.setInput(inputStream, "UTF-8");
		int eventType = xmlPullParser.getEventType();
		List<VideoInfoBean> itemList = null;
		VideoInfoBean item = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
				case XmlPullParser.START_DOCUMENT: {
					itemList = new ArrayList<VideoInfoBean>();
					break;
				}
				case XmlPullParser.START_TAG: {
					if (item == null) {
						item = new VideoInfoBean();
					}
					if (xmlPullParser.getName().equals("totalcount")) {
						eventType = xmlPullParser.next();
						item.setTotalcount(xmlPullParser.getText());
					} else if (xmlPullParser.getName().equals("topicname")) {
						eventType = xmlPullParser.next();
						item.setVideoTitle(xmlPullParser.getText());
					} else if (xmlPullParser.getName().equals("jianjie")) {
						eventType = xmlPullParser.next();
						item.setVideoIntro(xmlPullParser.getText());
					} else if (xmlPullParser.getName().equals("pic")) {
						eventType = xmlPullParser.next();
						item.setVideoImgUrl(xmlPullParser.getText());
					} else if (xmlPullParser.getName().equals("teacherid")) {
						eventType = xmlPullParser.next();
						item.setTeacherId(xmlPullParser.getText());
					} else if (xmlPullParser.getName().equals("durl")) {
						eventType = xmlPullParser.next();
						item.setVideoPlayUrl(xmlPullParser.getText());
					} else if (xmlPullParser.getName().equals("weiketext")) {
						eventType = xmlPullParser.next();
						item.setVideoExplain(xmlPullParser.getText());
					} else if (xmlPullParser.getName().equals("tbzhishidianid")) {
						eventType = xmlPullParser.next();
						item.setVideoTongId(xmlPullParser.getText());
					} else if (xmlPullParser.getName().equals("zhishidianstr")) {
						eventType = xmlPullParser.next();
						item.setVideoKnowledgeId(xmlPullParser.getText());
					} else if (xmlPullParser.getName().equals("liti")) {
						eventType = xmlPullParser.next();
						item.setVideoExample(xmlPullParser.getText());
						// Example: totalcount, topicname, liti, topicname, liti yields two beans,
						// the first with a total count and the second without one.
						itemList.add(item);
						item = null;
					}
					break;
				}
				case XmlPullParser.END_TAG: {
					break;
				}
				default:
					break;
			}
			eventType = xmlPullParser.next();
		}
		inputStream.close();
		return itemList;
	}

	/**
	 * Same scheme as getVideoInfos with fewer fields, but teacherid ends the record, so a durl or
	 * pic placed after teacherid fills the next bean.
	 */
	public static List<VideoInfoBean> getTbVideoInfos(ByteArrayInputStream inputStream) throws Exception {
		XmlPullParser xmlPullParser = Xml.newPullParser();
		xmlPullParser.setInput(inputStream, "UTF-8");
		int eventType = xmlPullParser.getEventType();
		List<VideoInfoBean> itemList = null;
		VideoInfoBean item = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
				case XmlPullParser.START_DOCUMENT: {
					itemList = new ArrayList<VideoInfoBean>();
					break;
				}
				case XmlPullParser.START_TAG: {
					if (item == null) {
						item = new VideoInfoBean();
					}
					if (xmlPullParser.getName().equals("topicname")) {
						eventType = xmlPullParser.next();
						item.setVideoTitle(xmlPullParser.getText());
					} else if (xmlPullParser.getName().equals("jianjie")) {
						eventType = xmlPullParser.next();
						item.setVideoIntro(xmlPullParser.getText());
					} else if (xmlPullParser.getName().equals("pic")) {
						eventType = xmlPullParser.next();
						item.setVideoImgUrl(xmlPullParser.getText());
					} else if (xmlPullParser.getName().equals("durl")) {
						eventType = xmlPullParser.next();
						item.setVideoPlayUrl(xmlPullParser.getText());
					} else if (xmlPullParser.getName().equals("tbzhishidianid")) {
						eventType = xmlPullParser.next();
						item.setVideoTongId(xmlPullParser.getText());
					} else if (xmlPullParser.getName().equals("teacherid")) {
						eventType = xmlPullParser.next();
						item.setTeacherId(xmlPullParser.getText());
						itemList.add(item);
						item = null;
					}
					break;
				}
				case XmlPullParser.END_TAG: {
					break;
				}
				default:
					break;
			}
			eventType = xmlPullParser.next();
		}
		inputStream.close();
		return itemList;
	}

	/**
	 * Fills a single bean created at START_DOCUMENT. It is returned even when no known tag
	 * appears, and a tag that repeats leaves its last value. The jianjie tag here fills the
	 * teacher intro, while in the video methods it fills the video intro.
	 */
	public static TeacherInfoBean getTeacherInfos(ByteArrayInputStream inputStream) throws Exception {
		XmlPullParser xmlPullParser = Xml.newPullParser();
		xmlPullParser.setInput(inputStream, "UTF-8");
		int eventType = xmlPullParser.getEventType();
		TeacherInfoBean item = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
				case XmlPullParser.START_DOCUMENT: {
					item = new TeacherInfoBean();
					break;
				}
				case XmlPullParser.START_TAG: {
					if (xmlPullParser.getName().equals("username")) {
						eventType = xmlPullParser.next();
						item.setTeacherName(xmlPullParser.getText());
					} else if (xmlPullParser.getName().equals("school")) {
						eventType = xmlPullParser.next();
						item.setTeacherSchool(xmlPullParser.getText());
					} else if (xmlPullParser.getName().equals("jianjie")) {
						eventType = xmlPullParser.next();
						item.setTeacherIntro(xmlPullParser.getText());
					} else if (xmlPullParser.getName().equals("spic")) {
						eventType = xmlPullParser.next();
						item.setTeacherPhotoUrl(xmlPullParser.getText());
					} else if (xmlPullParser.getName().equals("aihao")) {
						eventType = xmlPullParser.next();
						item.setTechnical(xmlPullParser.getText());
					}
					break;
				}
				case XmlPullParser.END_TAG: {
					break;
				}
				default:
					break;
			}
			eventType = xmlPullParser.next();
		}
		inputStream.close();
		return item;
	}

	/**
	 * Builds QuestionBean records the same way, with shitifenxi as the closing field. Fields of a
	 * question that has no shitifenxi carry into the next question or, at the end of the document,
	 * are dropped.
	 */
	public static List<QuestionBean> getQuestionInfos(ByteArrayInputStream inputStream) throws Exception {
		XmlPullParser xmlPullParser = Xml.newPullParser();
		xmlPullParser.setInput(inputStream, "UTF-8");
		int eventType = xmlPullParser.getEventType();
		List<QuestionBean> itemList = null;
		QuestionBean item = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
				case XmlPullParser.START_DOCUMENT: {
					itemList = new ArrayList<QuestionBean>();
					break;
				}
				case XmlPullParser.START_TAG: {
					if (item == null) {
						item = new QuestionBean();
					}
					if (xmlPullParser.getName().equals("tiku_id")) {
						eventType = xmlPullParser.next();
						item.setQuestionId(xmlPullParser.getText());
					} else if (xmlPullParser.getName().equals("content")) {
						eventType = xmlPullParser.next();
						item.setContent(xmlPullParser.getText());
					} else if (xmlPullParser.getName().equals("daan")) {
						eventType = xmlPullParser.next();
						item.setRightAnswer(xmlPullParser.getText());
					} else if (xmlPullParser.getName().equals("nandu")) {
						eventType = xmlPullParser.next();
						item.setQuestionDifficulty(xmlPullParser.getText());
					} else if (xmlPullParser.getName().equals("shitileixing")) {
						eventType = xmlPullParser.next();
						item.setQuestionType(xmlPullParser.getText());
					} else if (xmlPullParser.getName().equals("shitifenxi")) {
						eventType = xmlPullParser.next();
						item.setAnswerAnalysis(xmlPullParser.getText());
						itemList.add(item);
						item = null;
					}
					break;
				}
				case XmlPullParser.END_TAG: {
					break;
				}
				default:
					break;
			}
			eventType = xmlPullParser.next();
		}
		// The stream is closed only after END_DOCUMENT is reached; an exception thrown earlier
		// leaves closing to the caller.
		inputStream.close();
		return itemList;
	}
}
