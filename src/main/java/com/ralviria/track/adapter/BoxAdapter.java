/*
 * Backs a list view with BoxBean items and shows each as a single text row: the label name
 * followed by its count in parentheses. A row layout is inflated only when no reusable view is
 * passed in. Its text view is then cached in a ViewHolder stored as the view's tag.
 */
package com.ralviria.track.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralviria.packtrack.R;
import com.ralviria.track.bean.BoxBean;

import java.util.List;

public class BoxAdapter extends BaseAdapter {
	private List<BoxBean> list;
	private Context context;

	public BoxAdapter(Context context, List<BoxBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list behaves as empty, so the list view shows no rows.
		if (list == null) {
			return 0;
		}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		if (list == null) {
			return null;
		}
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.mainpage_box_item, parent, false);
			holder.content1 = (TextView) convertView.findViewById(R.id.txt_content1);
			holder.content1.setTextSize(18);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BoxBean item = list.get(position);
		// With labelName "Inbox" and count 3, the row reads "Inbox(3)".
		holder.content1.setText(item.labelName + "(" + item.count + ")");

		return convertView;
	}

	public static class ViewHolder {
		TextView content1;
	}
}
