/*
 * Callbacks from the wrong-answer and collection lists: adding to the collection with both
 * question lists, opening a section's questions, deleting the ids in selectedId, and reporting how
 * many items are checked.
 */
package com.velrevex.zxp.interfacer;

import com.velrevex.zxp.bean.WrongCollectionQuestionBean;

import java.util.List;
import java.util.Map;

/**
 * 错题集/收藏集回调
 */
public interface WrongCollectItemInterface {

	void addCollect(int position, List<WrongCollectionQuestionBean> collectList, boolean iszhankai,
			List<WrongCollectionQuestionBean> listQuesstion);

	void intentToWrongCollectQuestion(String sectionid, boolean iswrong, String type, int position);

	void deleteListItem(Map<Integer, String> selectedId, boolean isList, boolean isResult);

	void isCheckAll(int numOfCheck);
}
