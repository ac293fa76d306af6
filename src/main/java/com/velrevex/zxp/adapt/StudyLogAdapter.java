/*
 * Binds LearningLog entries to study-log rows in a RecyclerView, showing the module name, content,
 * start time, date and module picture. An app name containing "点读" shows a fixed label, and one
 * containing "比春" is shown as "MyABC", which also replaces that name inside the content. Taps go
 * to an optional OnItemClickListener. It is attached only if it is set when a row is bound, so
 * setmOnItemClickListener must be called before binding.
 */
package com.velrevex.zxp.adapt;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrevex.zxp.R;
import com.velrevex.zxp.bean.LearningLog;
import com.velrevex.zxp.utils.MatchPicUtils;
import com.velrevex.zxp.utils.TimeUtils;

import java.util.List;

public class StudyLogAdapter extends RecyclerView.Adapter<StudyLogAdapter.MyViewHolder> {

	private Context context;
	private LayoutInflater inflater;
	private List<LearningLog> list;
	/**
	 * Compared with each row's date to choose the date background. While it is null the equals
	 * check is false, so date2 is used.
	 */
	private String date = null;

	public StudyLogAdapter(Context context, List<LearningLog> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	class MyViewHolder extends RecyclerView.ViewHolder {

		private TextView tv_studyLog_date, tv_studyLog_module_name,
				tv_studyLog_study_content, tv_studyLog_time;
		private ImageView iv_studyLog_module_pic;

		public MyViewHolder(View arg0) {
			super(arg0);

			tv_studyLog_date = (TextView) arg0
					.findViewById(R.id.tv_studyLog_date);
			tv_studyLog_module_name = (TextView) arg0
					.findViewById(R.id.tv_studyLog_module_name);
			tv_studyLog_study_content = (TextView) arg0
					.findViewById(R.id.tv_studyLog_study_content);
			tv_studyLog_time = (TextView) arg0
					.findViewById(R.id.tv_studyLog_time);
			iv_studyLog_module_pic = (ImageView) arg0
					.findViewById(R.id.iv_studyLog_module_pic);
		}
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	@Override
	public void onBindViewHolder(final MyViewHolder myViewHolder, int position) {
		primary: {
			String appName = list.get(position).getLearn_app_name();
			String studyContent = list.get(position).getLearn_app_content();
			if(appName != null && appName.contains("点读")){
				myViewHolder.tv_studyLog_module_name.setText("点读学习");
			}else{
				if(appName != null && appName.contains("比春")){
					// The whole app name is replaced inside the content, so a content of "<name>
					// unit 1" becomes "MyABC unit 1".
					if(studyContent.contains(appName)){
						studyContent = studyContent.replace(appName, "MyABC");
					}
					myViewHolder.tv_studyLog_module_name.setText("MyABC");
				}else{
					myViewHolder.tv_studyLog_module_name.setText(appName);
				}
			}
			myViewHolder.tv_studyLog_study_content.setText(studyContent);
			String studyModuleName = null;
			// The picture is looked up only when the app name is present. Otherwise a recycled
			// holder keeps the image it showed before.
			if (appName != null) {
				studyModuleName = appName;
				MatchPicUtils.picMatch(context,
						myViewHolder.iv_studyLog_module_pic, studyModuleName,list.get(position).getLearn_system());
			}
			// The start time is a numeric string read with Long.parseLong. When it is null or
			// empty the time text is left untouched, and text that is not a number throws
			// NumberFormatException.
			if (list.get(position).getLearn_app_starttime() != null
					&& list.get(position).getLearn_app_starttime().length() != 0) {
				myViewHolder.tv_studyLog_time
						.setText(TimeUtils.parseTime(Long.parseLong(list.get(
								position).getLearn_app_starttime())));
			}
			myViewHolder.tv_studyLog_date.setText(list.get(position)
					.getLearn_app_date());
			if(list.get(position).getLearn_app_date().equals(date)){
				myViewHolder.tv_studyLog_date.setBackgroundResource(R.drawable.date1);
			}else{
				myViewHolder.tv_studyLog_date.setBackgroundResource(R.drawable.date2);
			}
		}

		// The position is read when the click happens, so it follows removals made after binding.
		if (mOnItemClickListener != null) {
			myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					int pos = myViewHolder.getPosition();
					mOnItemClickListener.onItemClick(myViewHolder.itemView,
							pos);
				}
			});

		}
		// Returning false leaves the long press unhandled. onItemLongClick is never called from
		// here.
		myViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				myViewHolder.getPosition();
				return false;
			}
		});
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
		View view = inflater.inflate(R.layout.item_xuexirizhi, null);
		MyViewHolder myViewHolder = new MyViewHolder(view);
		return myViewHolder;
	}

	private OnItemClickListener mOnItemClickListener;

	public void setmOnItemClickListener(
			OnItemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);

		void onItemLongClick(View view, int position);
	}

	/**
	 * Only the removal is notified, so the positions of later rows shift without a rebind, which
	 * the click handler covers by reading the position at click time.
	 */
	public void removeData(int position) {
		list.remove(position);
		notifyItemRemoved(position);
	}

}
