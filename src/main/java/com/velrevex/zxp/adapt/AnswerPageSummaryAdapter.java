/*
 * Builds the rows of a list that sums up an answered exercise set: each row shows the question
 * number, a type label, the question body rendered from HTML, and a right, wrong or self-judge
 * marker. Single-choice rows (type 1) are graded by comparing the stored answer with the correct
 * one. Other types take the verdict from AnswerPageSummary.map_selfjudge. Each verdict is also
 * written back into AnswerPageSummary.datizongjie_list at the same row index, so that list must be
 * at least as long as the question list.
 */
package com.velrevex.zxp.adapt;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrevex.zxp.R;
import com.velrevex.zxp.bean.Chapters;
import com.velrevex.zxp.module.tongbutiku.AnswerPageSummary;
import com.velrevex.zxp.module.tongbutiku.util.Question;
import com.velrevex.zxp.parse.HtmlPicParse;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class AnswerPageSummaryAdapter extends BaseAdapter{
private Context mContext;
private LayoutInflater infalte;
private ArrayList<Question> temp_list;
/**
 * Question-type labels, looked up by type minus one.
 */
private String str_sz[]={"选择题","填空题","计算题","判断题","解答题","材料题","综合题","翻译题","其它题型"};
private AnswerPageSummaryAdapterHold hold;
private Chapters questionChapters;
String html="";
public AnswerPageSummaryAdapter(Context context,ArrayList<Question> list)
{
 mContext=context;
 infalte=LayoutInflater.from(mContext);
 temp_list=list;

}

	@Override
	public int getCount() {
		return temp_list.size();
	}

	@Override
	public Object getItem(int i) {
		return temp_list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup parent) {
		View curentView = convertView;
		// Inflates and caches the row's views only when no recycled row is given; otherwise the
		// holder stored in the tag is reused.
		if (curentView == null) {
		curentView = infalte.inflate(R.layout.answer_summary_list_item, null);
			hold=new AnswerPageSummaryAdapterHold();
			hold.xuhao_tv=(TextView) curentView.findViewById(R.id.xuhao_inlistview_tv);
			hold.timureirong_tv=(TextView)curentView.findViewById(R.id.timureirong_inlistview_tv);
			hold.tixing_tv=(TextView)curentView.findViewById(R.id.tixing_inlistview_tv);
			hold.selfjudge=(TextView) curentView.findViewById(R.id.selfjudge);//自己判对错
			hold.right_image=(ImageView) curentView.findViewById(R.id.right_image);
			hold.wrong_image=(ImageView) curentView.findViewById(R.id.wrong_image);
			curentView.setTag(hold);
		} else {
			hold=(AnswerPageSummaryAdapterHold) curentView.getTag();
		}
		hold.xuhao_tv.setText(String.valueOf(temp_list.get(i).tihao));

		String type = temp_list.get(i).type+"";
		// The type must lie from 1 to 9, or the label lookup goes out of range; for example, type
		// 3 gives index 2, the third label.
		int position = Integer.parseInt(type) - 1;
		hold.tixing_tv.setText(str_sz[position]);
		questionChapters = new Chapters();
		questionChapters.fileBody = temp_list.get(i).examBody;
		showTextView(hold.timureirong_tv,questionChapters);
		if (temp_list.get(i).type==1) {//如果是单选题的话
			int tihao_temp=temp_list.get(i).tihao;
			//取出用户回答的对应题号的用户输入的答案
			String 	yourAnswertemp = AnswerPageAdapter.youranswer_map.get(tihao_temp - 1);
			String realAnswerTemp = temp_list.get(i).realAnswer;
			// An answer that was never stored (null) is not equal to the correct one, so the row
			// shows as wrong.
			if(realAnswerTemp.equals(yourAnswertemp))//并判断对错
			{

				hold.wrong_image.setVisibility(View.GONE);
				hold.selfjudge.setVisibility(View.GONE);
				hold.right_image.setVisibility(View.VISIBLE);
				// The states written back are 0 for awaiting self-judgement, 1 for right and 2 for
				// wrong.
				AnswerPageSummary.datizongjie_list.get(i).cw_state=1;

			}else
			{
				hold.selfjudge.setVisibility(View.GONE);
				hold.right_image.setVisibility(View.GONE);
				hold.wrong_image.setVisibility(View.VISIBLE);
				AnswerPageSummary.datizongjie_list.get(i).cw_state=2;
			}

		}else
		{//如果是其它题型，看用户自己给定的正误结果
			int tihao_temp=temp_list.get(i).tihao;
			//取出用户回答的对应题号的用户输入的答案
			String 	yourAnswertemp = AnswerPageAdapter.youranswer_map.get(tihao_temp - 1);
			String realAnswerTemp = temp_list.get(i).realAnswer;
			// Unlike the answer lookup, the self-judge map is keyed by row position; 0 shows the
			// self-judge prompt, 1 marks right and 2 marks wrong.
			if(AnswerPageSummary.map_selfjudge.get(i)==0)
			{
				hold.right_image.setVisibility(View.GONE);
				hold.wrong_image.setVisibility(View.GONE);
				hold.selfjudge.setVisibility(View.VISIBLE);
				AnswerPageSummary.datizongjie_list.get(i).cw_state=0;

			}
			if(AnswerPageSummary.map_selfjudge.get(i)==1)
			{

				hold.wrong_image.setVisibility(View.GONE);
				hold.selfjudge.setVisibility(View.GONE);
				hold.right_image.setVisibility(View.VISIBLE);
				AnswerPageSummary.datizongjie_list.get(i).cw_state=1;

			}
			if(AnswerPageSummary.map_selfjudge.get(i)==2)
			{
				hold.right_image.setVisibility(View.GONE);
				hold.selfjudge.setVisibility(View.GONE);
				hold.wrong_image.setVisibility(View.VISIBLE);
				AnswerPageSummary.datizongjie_list.get(i).cw_state=2;
			}


		}

		return curentView;
	}
	private class  AnswerPageSummaryAdapterHold
		{
		public TextView xuhao_tv;
		public TextView timureirong_tv;
		public TextView tixing_tv;
		public Chapters questionChapters;
		public TextView selfjudge;
		public ImageView wrong_image;
		public ImageView right_image;
		}
	private void showTextView(TextView tv_pi, Chapters chapters) {
		try {
			html = new HtmlPicParse().parse2(chapters);
			html = html.replaceAll("\ue004",
					"");
			tv_pi.setText(Html.fromHtml(html));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		}

	}
}
