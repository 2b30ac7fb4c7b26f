/*
 * Backs a list view with TrackDetail entries drawn as a vertical timeline. getView splits each
 * entry's date string into date and time, then shows the status (or the store when the status is
 * empty) above the detail text. The first entry is highlighted in red with a left arrow; the
 * others are gray with an up arrow. Every row's connector line is stretched between its title and
 * content areas.
 */
package com.ralviria.track.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralviria.mytrack.dao.TrackDetail;
import com.ralviria.packtrack.R;
import com.ralviria.track.app.ComFunc;

import java.util.List;

public class TimeLineAdapter extends BaseAdapter {
	private List<TrackDetail> list;
	private Context context;

	public TimeLineAdapter(Context context, List<TrackDetail> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.mainpage_timeline_item, parent, false);
			holder.rl_view = (RelativeLayout) convertView.findViewById(R.id.rl_view);
			holder.title = (LinearLayout) convertView.findViewById(R.id.rl_title);
			holder.line = convertView.findViewById(R.id.v_line);
			holder.date = (TextView) convertView.findViewById(R.id.txt_date);
			holder.time = (TextView) convertView.findViewById(R.id.txt_time);
			holder.content1 = (TextView) convertView.findViewById(R.id.txt_content1);
			holder.content2 = (TextView) convertView.findViewById(R.id.txt_content2);
			holder.arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The line's existing RelativeLayout params are edited in place and reapplied at the end
		// so the new alignment rules take effect.
		final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.line.getLayoutParams();

		String date = "";
		String time = "";
		// Splitting on a single space turns "A B" into date "A" and time "B". A string without a
		// space fills only the date. A string of only spaces yields no parts and leaves both
		// empty.
		String[] datetime = list.get(position).getDate().split(" ");
		if (datetime.length > 0) {
			date = datetime[0];
		}
		if (datetime.length > 1) {
			time = datetime[1];
		}

		holder.date.setText(ComFunc.getStr(date));
		holder.time.setText(ComFunc.getStr(time));

		// The status is preferred for the main line, and the store name is used instead when
		// ComFunc.isNull holds for the status.
		if (ComFunc.isNull(list.get(position).getStatus())) {
			holder.content1.setText(ComFunc.getStr(list.get(position).getStore()));
		} else {
			holder.content1.setText(ComFunc.getStr(list.get(position).getStatus()));
		}
		holder.content2.setText(ComFunc.getStr(list.get(position).getDetail()));

		// Both branches set every color, the arrow and the title visibility, because a recycled
		// row may still carry the styling of the entry it showed before.
		if (position == 0) {
			holder.title.setVisibility(View.VISIBLE);
			holder.line.setBackgroundColor(context.getResources().getColor(R.color.timeline_gray));

			holder.date.setTextColor(context.getResources().getColor(R.color.timeline_red));
			holder.time.setTextColor(context.getResources().getColor(R.color.timeline_red));
			holder.content1.setTextColor(context.getResources().getColor(R.color.timeline_red));
			holder.content2.setTextColor(context.getResources().getColor(R.color.timeline_red));
			holder.arrow.setImageResource(R.drawable.arrow_left);
		} else {
			holder.title.setVisibility(View.VISIBLE);
			holder.line.setBackgroundColor(context.getResources().getColor(R.color.timeline_gray));

			holder.date.setTextColor(context.getResources().getColor(R.color.timeline_gray));
			holder.time.setTextColor(context.getResources().getColor(R.color.timeline_gray));
			holder.content1.setTextColor(context.getResources().getColor(R.color.timeline_gray));
			holder.content2.setTextColor(context.getResources().getColor(R.color.timeline_gray));
			holder.arrow.setImageResource(R.drawable.arrow_up);
		}
		// Aligning the line's top with the title and its bottom with rl_context lets the line grow
		// with the row's content.
		params.addRule(RelativeLayout.ALIGN_TOP, R.id.rl_title);
		params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rl_context);
		holder.line.setLayoutParams(params);
		return convertView;
	}

	/**
	 * Caches the row's child views on first inflation so recycled rows skip the findViewById
	 * lookups.
	 */
	public static class ViewHolder {
		RelativeLayout rl_view;
		LinearLayout title;
		View line;
		TextView date;
		TextView time;
		TextView content1;
		TextView content2;
		ImageView arrow;
	}
}
