/*
 * Feeds a two-level expandable list from lists of maps. Each group row and child row is inflated
 * from its given layout and shows its "ItemText1" value in green. Group rows also swap an arrow
 * image and its width and height depending on whether the group is expanded. Neither row type
 * reuses convertView, so every call inflates a new view. Ids are plain positions, which is why
 * hasStableIds reports false.
 */
package com.velrevex.zxp.adapt;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrevex.zxp.R;

import java.util.List;
import java.util.Map;

/**
 * 分级目录----ExpandableListAdapter
 */
public class MyExpandableListAdapter extends BaseExpandableListAdapter {

	String HLLOG = "===MyExpandableListAdapter===";
	Context context;
	List<Map<String, Object>> groupData;
	int groupLayout;
	String[] groupFrom;
	int[] groupTo;
	List<List<Map<String, Object>>> childData;
	int childLayout;
	String[] childFrom;
	int[] childTo;
	LayoutInflater mlayoutInflater;

	/**
	 * The key and id arrays are stored as given; the rows read only the "ItemText1" key and the
	 * R.id.ItemText1 view.
	 */
	public MyExpandableListAdapter(Context context, List<Map<String, Object>> groupData,
								   int groupLayout, String[] groupFrom, int[] groupTo,
								   List<List<Map<String, Object>>> childData, int childLayout,
								   String[] childFrom, int[] childTo) {
		super();

		this.context = context;
		this.groupData = groupData; // 一级标题数据
		this.groupLayout = groupLayout; // 一级标题样式
		this.groupFrom = groupFrom; // 一级标题里数据的key
		this.groupTo = groupTo; // 一级标题里控件的id
		this.childData = childData; // 二级标题数据
		this.childLayout = childLayout; // 二级标题样式
		this.childFrom = childFrom; // 二级标题里数据的key
		this.childTo = childTo; // 二级标题里控件的id

		mlayoutInflater = LayoutInflater.from(context);
	}

	/*
     * 取得指定的二级列表项数据
     */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childData.get(groupPosition).get(childPosition);
	}

	/*
     * 取得二级列表项id
     */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/*
     * 取得二级列表项view（未使用Holder）
     */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// 从布局文件xml中获取SimpleAdapter显示的view
		convertView = mlayoutInflater.inflate(childLayout, null);

		// 获取点读列表的标题，也就是我们需要跟随点击显示的文字内容
		TextView textView = (TextView)convertView.findViewById(R.id.ItemText1);
		// The map value is converted with toString, so a child map without an "ItemText1" entry
		// throws NullPointerException here.
		textView.setText(childData.get(0).get(childPosition).get("ItemText1").toString());
		textView.setTextColor(context.getResources().getColor(R.color.newgreen1)
		);
		if(groupPosition%2 == 0) {
			if(childPosition%2 == 0) {
			}else {
			}
		}else{
			if(childPosition%2 == 0) {
			}else {
			}
		}

		return convertView;
	}

	/*
     * 取得二级列表项里元素的数量
     */
	@Override
	public int getChildrenCount(int groupPosition) {
		// Each call logs the requested group and the list sizes at verbose level.
		Log.v(HLLOG, "groupPosition = " + groupPosition);
		Log.v(HLLOG, "childData.size() = " + childData.size());
		Log.v(HLLOG, "childData.get(0).size() = " + childData.get(0).size());

		return childData.get(0).size();
	}

	/*
     * 取得指定的一级列表项
     */
	@Override
	public String getGroup(int groupPosition) {
		// Returns the group's "ItemText1" value as a string; a group map without that key fails
		// with NullPointerException.
		return (String) groupData.get(groupPosition).get("ItemText1").toString();
	}

	/*
     * 取得一级列表项数量
     */
	@Override
	public int getGroupCount() {
		return groupData.size();
	}

	/*
     * 取得一级列表项id
     */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/*
     * 取得一级列表项view
     */
	@Override
	public View getGroupView(int groupPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {

		// 从布局文件xml中获取SimpleAdapter显示的view
		convertView = mlayoutInflater.inflate(groupLayout, null);
		// 获取箭头图片
        ImageView imageView = (ImageView)convertView.findViewById(R.id.ItemImage2);
		// 获取分级列表的标题，也就是目录的标题
        TextView textView = (TextView)convertView.findViewById(R.id.ItemText1);
        // Like the child rows, the title comes from the "ItemText1" entry and needs it to be
        // present.
        textView.setText(groupData.get(groupPosition).get("ItemText1").toString());
		textView.setTextColor(context.getResources().getColor(R.color.newgreen1));

		// The framework passes the group's expanded state as the second argument, so this branch
		// handles a collapsed group: the text is unselected and the arrow is 12 wide and 20 tall
		// with the first arrow image.
		if(!isLastChild){
			textView.setSelected(false);
			// 设置箭头图片的资源
			ViewGroup.LayoutParams lp = imageView.getLayoutParams();
			lp.height = context.getResources().getDimensionPixelSize(R.dimen.x20);
			lp.width = context.getResources().getDimensionPixelSize(R.dimen.x12);
			imageView.setLayoutParams(lp);
			imageView.setBackgroundResource(R.drawable.spoken_selbook_btn_selnext_0001);
		}else{

			// An expanded group gets selected text and swapped arrow dimensions, 20 wide and 12
			// tall, with the second image.
			textView.setSelected(true);
			// 设置箭头图片的资源
			ViewGroup.LayoutParams lp = imageView.getLayoutParams();
			lp.width = context.getResources().getDimensionPixelSize(R.dimen.x20);
			lp.height = context.getResources().getDimensionPixelSize(R.dimen.x12);
			imageView.setLayoutParams(lp);
			imageView.setBackgroundResource(R.drawable.spoken_selbook_btn_selnext_0002);
		}

		return convertView;
	}

	/*
     * 二级列表项是否可选
     */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row reports itself as selectable, whatever its group or position.
        return true;

	}

	/**
	 * Ids come from positions, which shift when the data changes, so they are not reported as
	 * stable.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}



}
