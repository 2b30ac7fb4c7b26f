/*
 * Starts a tracking lookup for one parcel number on one of four carriers, stores the parsed result
 * and then tells the hosting screen the lookup has ended. A start call checks connectivity, logs
 * an analytics event and hands the number, a progress bar and an image view to the carrier's job
 * object, which is given this manager. The matching end…JsonJob method takes the JSON and a status
 * code, writes the parsed main and detail records to CommonActivity.trackdb, and reports failures
 * by analytics event and toast. Each end method then calls endJob, which clears the busy flag and
 * refreshes either the timeline screen or the main screen.
 */
package com.ralviria.track.ui.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralviria.track.app.AppContext;
import com.ralviria.track.app.ComCode;
import com.ralviria.track.bean.AllData;
import com.ralviria.track.bean.EMSData;
import com.ralviria.track.bean.SagawaData;
import com.ralviria.track.bean.TmgData;
import com.ralviria.track.bean.YamatoData;
import com.ralviria.track.task.EMSJsonJob;
import com.ralviria.track.task.SagawaJsonJob;
import com.ralviria.track.task.TmgJsonJob;
import com.ralviria.track.task.YamatoJsonJob;
import com.ralviria.track.ui.CommonActivity;
import com.ralviria.track.ui.NewMainActivity;
import com.ralviria.track.ui.detail.TrackTimeLineActivity;
import com.zf.iosdialog.widget.AlertDialog;

public class TimeLineWorkManager {

	/**
	 * Hosting screen. endJob and endJobByError cast it to TrackTimeLineActivity when
	 * isTimeLineView is true and to NewMainActivity otherwise, so a host of any other type throws
	 * ClassCastException when a lookup ends.
	 */
	Activity activity;
	/**
	 * Set only by startjob_timelineview and cleared by endJob and endJobByError. While it is set,
	 * further startjob_timelineview calls return without starting anything; calls made straight to
	 * startjob do not look at it.
	 */
	public boolean is_woking_timeline = false;
	public boolean isTimeLineView = false;
	/**
	 * Local broadcast action and "message" extra value posted after a timeline lookup; both hold
	 * the same text.
	 */
	public static String updatePacksInfo = "update-PackInfo";
	public static String updatePacksInfoValue = "update-PackInfo";

	public TimeLineWorkManager(Activity activity,boolean _isTimeLineView) {
		super();
		this.activity = activity;
		this.isTimeLineView = _isTimeLineView;

	}

	/**
	 * A network that is still connecting counts as online, and having no active network counts as
	 * offline.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	/**
	 * When offline, shows an alert whose OK handler does nothing more, and runs endJobByError
	 * before returning false, so the host leaves its working state even though no job ran. Because
	 * endJobByError casts the activity, the host-type rule on the activity field applies here too.
	 */
	public boolean CheckNetWork() {
		if (isOnline()) {
			return true;
		} else {
			new AlertDialog(activity).builder()
					.setMsg("インターネットに接続できません。").setNegativeButton("OK", new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

				}
			}).show();
			endJobByError();
			return false;
		}
	}

	/**
	 * A second request while a lookup runs is dropped. The flag is set before startjob, so it
	 * stays set until an end method clears it.
	 */
	public void startjob_timelineview(int _type, String _number, final ImageView _iv, final ProgressBar _pd) {
		if(!CheckNetWork()) return;



		if (is_woking_timeline) {
			return;
		}
		is_woking_timeline = true;
		startjob(_type, _number, _iv, _pd);
	}
	public void openWorkingDialog(){

	}

	public void startjob(int _type, final String _number, final ImageView _iv, final ProgressBar _pd) {
		if(!CheckNetWork()) return;

		Tracker t = ((AppContext) activity.getApplication()).getTracker(
				AppContext.TrackerName.APP_TRACKER);

		// Carrier codes map to jobs: company_tmg to Tmgjob, company_jppost to Emsjob,
		// company_yamato to Yamatojob, company_sagawa to Sagawajob. Any other code starts nothing.
		switch (_type) {
			case ComCode.company_tmg:
				Tmgjob(_type,_number,_iv, _pd);
				break;
			case ComCode.company_jppost:
				Emsjob(_type,_number,_iv, _pd);
				break;
			case ComCode.company_yamato:
				Yamatojob(_type,_number,_iv, _pd);
				break;
			case ComCode.company_sagawa:
				Sagawajob(_type,_number,_iv, _pd);
				break;
			default:
				break;
		}
		// Sent after the switch for every type that reaches it, including codes that start no job,
		// labelled with the parcel number.
		t.send(new HitBuilders.EventBuilder()
				.setCategory("API通信")
				.setAction(ComCode.getCompanyName1(_type).toString())
				.setLabel(_number).build());
	}

	/**
	 * Each job gets this manager plus the progress bar and image view to drive. The four starter
	 * methods differ only in the job class they create.
	 */
	public void Emsjob(int _type, final String _number, final ImageView _iv, final ProgressBar _pd){

		EMSJsonJob emsjob = new EMSJsonJob(this);
		emsjob._pd = _pd;
		emsjob._iv = _iv;
		emsjob.execute(_number);

	}
	public void Yamatojob(int _type, final String _number, final ImageView _iv, final ProgressBar _pd){
		YamatoJsonJob yamatojob = new YamatoJsonJob(this);
		yamatojob._pd = _pd;
		yamatojob._iv = _iv;
		yamatojob.execute(_number);
	}
	public void Sagawajob(int _type, final String _number, final ImageView _iv, final ProgressBar _pd){
		SagawaJsonJob sagawajob = new SagawaJsonJob(this);
		sagawajob._pd = _pd;
		sagawajob._iv = _iv;
		sagawajob.execute(_number);
	}
	public void Tmgjob(int _type, final String _number, final ImageView _iv, final ProgressBar _pd){
		TmgJsonJob tmgjob = new TmgJsonJob(this);
		tmgjob._pd = _pd;
		tmgjob._iv = _iv;
		tmgjob.execute(_number);
	}
	/**
	 * A _result of 0 means the fetch succeeded; any other value is logged as a communication error
	 * ("通信EMS"). On success the JSON is parsed into AllData and its emsdata part is written to the
	 * database. Bad JSON, or JSON without an emsdata object, makes the parse or dereference throw,
	 * which is caught and logged as a parse error ("解析EMS"). Both failure paths toast the number,
	 * and endJob runs on every path, so the busy flag is always cleared.
	 */
	public void endEMSJsonJob(final String _jData, String _number, int _result) {
		Tracker t = ((AppContext) activity.getApplication()).getTracker(
				AppContext.TrackerName.APP_TRACKER);

		if (_result == 0) {
			try {
				Gson gson = new GsonBuilder().create();
				AllData cjd = gson.fromJson(_jData, AllData.class);
				EMSData ed = cjd.emsdata;
				CommonActivity.trackdb.updataDetail(activity.getApplicationContext(), ed.getMainBean(),
						ed.getDetailBeanList());
			} catch (Exception e) {
				t.send(new HitBuilders.EventBuilder()
				.setCategory("API通信Err").setAction("解析EMS")
				.setLabel(_number).build());
				Toast.makeText(activity,
						"番号:" + _number + "のデータ取得は失敗でした", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		} else {
			t.send(new HitBuilders.EventBuilder()
					.setCategory("API通信Err").setAction("通信EMS").setLabel(_number)
					.build());
			Toast.makeText(activity,
					"番号:" + _number + "のデータ取得は失敗でした", Toast.LENGTH_SHORT).show();
		}
		endJob(_number);
	}

	/**
	 * Same flow as endEMSJsonJob, reading the sagawadata part of AllData and logging the Sagawa
	 * event actions.
	 */
	public void endSagawaJsonJob(final String _jData, String _number, int _result) {
		Tracker t = ((AppContext) activity.getApplication()).getTracker(AppContext.TrackerName.APP_TRACKER);
		if (_result == 0) {
			try {
				Gson    gson    = new GsonBuilder().create();
				AllData cjd     = gson.fromJson(_jData,AllData.class);
				SagawaData sgd = cjd.sagawadata;

				CommonActivity.trackdb.updataDetail(activity.getApplicationContext(),sgd.getMainBean(),sgd.getDetailBeanList());

			} catch (Exception e) {
				t.send(new HitBuilders.EventBuilder()
						.setCategory("API通信Err").setAction("解析Sagawa")
						.setLabel(_number).build());
				Toast.makeText(activity,
						"番号:" + _number + "のデータ取得は失敗でした", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		} else {
			t.send(new HitBuilders.EventBuilder()
					.setCategory("API通信Err").setAction("通信Sagawa").setLabel(_number)
					.build());
			Toast.makeText(activity,
					"番号:" + _number + "のデータ取得は失敗でした", Toast.LENGTH_SHORT).show();
		}
		endJob(_number);
	}
	/**
	 * Same flow as endEMSJsonJob, reading the yamatodata part of AllData and logging the Yamato
	 * event actions.
	 */
	public void endYamatoJsonJob(final String _jData, String _number, int _result) {
		Tracker t = ((AppContext) activity.getApplication()).getTracker(AppContext.TrackerName.APP_TRACKER);
		if (_result == 0) {
			try {
				Gson    gson    = new GsonBuilder().create();
				AllData cjd     = gson.fromJson(_jData,AllData.class);
				YamatoData ydata = cjd.yamatodata;
				CommonActivity.trackdb.updataDetail(activity.getApplicationContext(),ydata.getMainBean(),ydata.getDetailBeanList());
			} catch (Exception e) {
				t.send(new HitBuilders.EventBuilder()
						.setCategory("API通信Err").setAction("解析Yamato")
						.setLabel(_number).build());
				Toast.makeText(activity,
						"番号:" + _number + "のデータ取得は失敗でした", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		} else {
			t.send(new HitBuilders.EventBuilder()
					.setCategory("API通信Err").setAction("通信Yamato").setLabel(_number)
					.build());
			Toast.makeText(activity,
					"番号:" + _number + "のデータ取得は失敗でした", Toast.LENGTH_SHORT).show();
		}
		endJob(_number);
	}

	/**
	 * Same flow as endEMSJsonJob, reading the tmgdata part of AllData and logging the Tmg event
	 * actions.
	 */
	public void endTmgJsonJob(final String _jData, String _number, int _result) {
		Tracker t = ((AppContext) activity.getApplication()).getTracker(AppContext.TrackerName.APP_TRACKER);

		if (_result == 0) {
			try {
				Gson    gson    = new GsonBuilder().create();
				AllData cjd     = gson.fromJson(_jData,AllData.class);
				TmgData tmgd = cjd.tmgdata;
				CommonActivity.trackdb.updataDetail(activity.getApplicationContext(),tmgd.getMainBean(),tmgd.getDetailBeanList());
			} catch (Exception e) {
				t.send(new HitBuilders.EventBuilder()
				.setCategory("API通信Err").setAction("解析Tmg")
				.setLabel(_number).build());
				Toast.makeText(activity,
						"番号:" + _number + "のデータ取得は失敗でした", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		} else {
			t.send(new HitBuilders.EventBuilder()
					.setCategory("API通信Err").setAction("通信Tmg")
					.setLabel(_number).build());
			Toast.makeText(activity,
					"番号:" + _number + "のデータ取得は失敗でした", Toast.LENGTH_SHORT).show();
		}
		endJob(_number);
	}


	/**
	 * In the timeline view it refreshes that screen and then posts the update broadcast so
	 * registered receivers reload. Otherwise it passes the parcel number to
	 * NewMainActivity.endJob.
	 */
	public void endJob(String _number) {
		if (is_woking_timeline)
			is_woking_timeline = false;


		if (this.isTimeLineView) {
			TrackTimeLineActivity trackTimeLineActivity = (TrackTimeLineActivity) activity;
			if (trackTimeLineActivity != null) {
				trackTimeLineActivity.refreshView();
			}
			postUpdatePacksInfoMessage();
			return;
		} else {
			NewMainActivity newMainActivity = (NewMainActivity) activity;
			if (newMainActivity != null) {
				newMainActivity.endJob(_number);
			}
		}

	}

	/**
	 * Unlike endJob, it posts no broadcast, and on the main screen it calls the host's
	 * endJobByError, which takes no parcel number.
	 */
	public void endJobByError() {
		if (is_woking_timeline)
			is_woking_timeline = false;

		if (this.isTimeLineView) {
			TrackTimeLineActivity trackTimeLineActivity = (TrackTimeLineActivity) activity;
			if (trackTimeLineActivity != null) {
				trackTimeLineActivity.refreshView();
			}

		} else {
			NewMainActivity mainActivity = (NewMainActivity) activity;
			if (mainActivity != null) {
				mainActivity.endJobByError();
			}
		}

	}

	/**
	 * Local broadcast with the action updatePacksInfo and the "message" extra updatePacksInfoValue,
	 * which NewMainActivity's receiver compares. Only receivers registered for that action in this
	 * process get it.
	 */
	private void postUpdatePacksInfoMessage() {
		Intent intent = new Intent(updatePacksInfo);
		intent.putExtra("message", updatePacksInfoValue);
		LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
	}


}
