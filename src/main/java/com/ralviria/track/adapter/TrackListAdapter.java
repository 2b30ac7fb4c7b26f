/*
 * Backs the tracking list with TrackMain records, one row per record. getView binds each row in
 * turn. A progress bar replaces the carrier icon while the networking flag is true. A comment,
 * when present, shrinks and grays the number. The detail line shows a fixed hint for web-only
 * carriers and the current status as HTML for the others. A timestamp labeled as added or updated
 * and an update indicator finish the row.
 */
package com.ralviria.track.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralviria.mytrack.dao.TrackMain;
import com.ralviria.packtrack.R;
import com.ralviria.track.app.ComCheck;
import com.ralviria.track.app.ComCode;
import com.ralviria.track.app.ComFunc;

import java.util.List;

/**
 * @描述: 追踪列表适配器
 */
public class TrackListAdapter extends BaseAdapter {

	private Context mContext;
	private List<TrackMain> list;
	private String strno_working = "";

	public TrackListAdapter(Context context, List<TrackMain> list, String strno_working) {
		this.mContext = context;
		this.list = list;
		this.strno_working = strno_working;

	}

	public int getCount() {
		return list.size();
	}

	public TrackMain getItem(int position) {

		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// New rows are inflated with the application context and no parent, so no parent
			// layout parameters apply at inflation.
			convertView = View.inflate(mContext.getApplicationContext(), R.layout.mainpage_tracklist_listitem, null);
			// the holder attaches itself to the view as its tag
			new TrackListItemViewHolder(convertView);
		}
		// If binding throws, the exception is printed and the view is still returned, keeping
		// whatever fields were set before the failure.
		try {
			TrackListItemViewHolder mTrackListItemViewHolder = (TrackListItemViewHolder) convertView.getTag();
			TrackMain mTrackMain = getItem(position);
			mTrackListItemViewHolder.iv_icon.setImageResource(ComCode.getCompanyImg(mTrackMain.getCompany()));
			// Exactly one of the progress bar and the icon is visible in each row.
			if (ComCheck.isTrue(mTrackMain.getNetworking())) {
				mTrackListItemViewHolder.pb.setVisibility(View.VISIBLE);
				mTrackListItemViewHolder.iv_icon.setVisibility(View.GONE);
			} else {
				mTrackListItemViewHolder.pb.setVisibility(View.GONE);
				mTrackListItemViewHolder.iv_icon.setVisibility(View.VISIBLE);
			}
			// Without a comment, the number is shown at size 16 in black. With one, the comment
			// appears and the number drops to size 12 in gray.
			if (ComFunc.isNull(mTrackMain.getComment())) {
				mTrackListItemViewHolder.tv_comment.setVisibility(View.GONE);
				mTrackListItemViewHolder.tv_comment.setText("");
				mTrackListItemViewHolder.tv_name.setTextSize(16);
				mTrackListItemViewHolder.tv_name.setTextColor(Color.BLACK);
			} else {
				mTrackListItemViewHolder.tv_comment.setVisibility(View.VISIBLE);
				mTrackListItemViewHolder.tv_comment.setText(ComFunc.getStr(mTrackMain.getComment()));
				mTrackListItemViewHolder.tv_name.setTextSize(12);
				mTrackListItemViewHolder.tv_name.setTextColor(Color.parseColor("#9e9e9e"));
			}
			mTrackListItemViewHolder.tv_name.setText(mTrackMain.getTrackNo());
			if (ComCode.isOnlyWeb(mTrackMain.getCompany())) {
				mTrackListItemViewHolder.tv_detail.setText("クリックすると詳細画面が表示されます");
			} else {
				String nowStatus = ComFunc.getNowStatus(mTrackMain);
				if (nowStatus == null) {
					nowStatus = "";
				}
				// A null status is first replaced by an empty string, then passed through
				// GetDeliveryOverStr and rendered as HTML.
				String status = ComFunc.GetDeliveryOverStr(nowStatus);
				mTrackListItemViewHolder.tv_detail.setText(Html.fromHtml(status));
			}

			// The label reads "updated" only when the detail text just set is non-empty and the
			// carrier is not web-only. Otherwise it reads "added". This step must come after the
			// detail binding because it reads the TextView back.
			String strTime = "追加しました";
			if (!ComFunc.isNull(mTrackListItemViewHolder.tv_detail.getText().toString()) && !ComCode.isOnlyWeb(mTrackMain.getCompany())) {
				strTime = "更新しました";
			}
			if (mTrackMain.getUpdateDate() == null) {
				mTrackListItemViewHolder.tv_time.setVisibility(View.GONE);
				mTrackListItemViewHolder.tv_time.setText("");
			} else {
				mTrackListItemViewHolder.tv_time.setVisibility(View.VISIBLE);
				mTrackListItemViewHolder.tv_time.setText(ComFunc.getUpdateTime(mTrackMain.getUpdateDate(), strTime));
			}
			// getHaveUpdate returns a Boolean, so null is checked first and treated like false.
			if (mTrackMain.getHaveUpdate() != null && mTrackMain.getHaveUpdate()) {
				mTrackListItemViewHolder.iv_havaU.setVisibility(View.VISIBLE);
			} else {
				mTrackListItemViewHolder.iv_havaU.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Looks up each child view once and registers itself as the row's tag in its constructor.
	 */
	public class TrackListItemViewHolder {
		public TrackListItemViewHolder(View convertView) {
			iv_havaU = (ImageView) convertView.findViewById(R.id.ic_indicator);
			iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			pb = (ProgressBar) convertView.findViewById(R.id.pb_working);
			tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
			tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
			convertView.setTag(this);
		}

		public ImageView iv_havaU;
		public ImageView iv_icon;
		public ProgressBar pb;
		public TextView tv_name;
		public TextView tv_detail;
		public TextView tv_time;
		public TextView tv_comment;

	}

}
