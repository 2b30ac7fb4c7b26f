/*
 * Provides the screen for entering a parcel tracking number and choosing a carrier, then saving
 * the number or saving it and opening a tracking view. onActivityCreated binds the views and wires
 * the listeners. Both save buttons run inputcheck, then addTrackNo, which cleans up the number and
 * hands it to the host activity, then clearview, which resets the form. The carrier comes from a
 * bottom sheet and the number from typing, a barcode scan, refreshView or setViewFromClipBoard,
 * all sharing the int_company and str_trackno fields. A banner ad is shown unless an ad-removal
 * purchase is recorded, and its lifecycle follows the fragment's.
 */
package com.ralviria.track.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.rubensousa.bottomsheetbuilder.BottomSheetBuilder;
import com.github.rubensousa.bottomsheetbuilder.BottomSheetMenuDialog;
import com.github.rubensousa.bottomsheetbuilder.adapter.BottomSheetItemClickListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.appbar.AppBarLayout;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.ralviria.mytrack.dao.TrackMain;
import com.ralviria.packtrack.R;
import com.ralviria.track.app.AppContext;
import com.ralviria.track.app.ComCheck;
import com.ralviria.track.app.ComCode;
import com.ralviria.track.app.ComFunc;
import com.ralviria.track.ui.bill.MyBillingManager;
import com.ralviria.track.view.com.EditTextWithClearBtn;
import com.zxing.activity.CustomScannerActivity;

public class TabAddTrackNo extends Fragment
{
	///////////////////admob///////////////////////
	AdView admobAdView;
	LinearLayout layout_ad;
	EditText	et_comment;
	Button 		btn_starttrack;
	Button 		btn_addno;
	Button 		btn_scane;
	Button 		btn_company;
	TextView 	txt_company;
	EditText 	et_no;
	/**
	 * Selected carrier code; 0 means none, and inputcheck rejects anything below 1. It is set by
	 * the bottom sheet and refreshView, and reset by clearview and setViewFromClipBoard.
	 */
	int int_company;
	/**
	 * Last tracking number held by the screen, overwritten by inputcheck, addTrackNo, a scan,
	 * refreshView and setViewFromClipBoard.
	 */
	String str_trackno;
	AppBarLayout appBarLayout;
	private BottomSheetMenuDialog mBottomSheetDialog;
	/**
	 * True while the carrier bottom sheet is open; an item click or a cancel sets it back to
	 * false.
	 */
	private boolean mShowingSimpleDialog;
	LinearLayout lin_cleartext;
	
	ImageButton btn_cleartext;
	NewMainActivity activity;

	/**
	 * Request code passed with the camera permission request.
	 */
	int REQUEST_CODE_CAMERA_PERMISSION = 1;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.mainpage_addtrackno, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// The fragment must be hosted by NewMainActivity, otherwise this cast throws.
		activity = (NewMainActivity)getActivity();
		btn_starttrack = (Button) getView().findViewById(R.id.btn_starttrack);
		btn_addno 	 = (Button) getView().findViewById(R.id.btn_addno);
		btn_scane 	 = (Button) getView().findViewById(R.id.btn_scane);
		
		btn_company = (Button) getView().findViewById(R.id.btn_company);
		txt_company = (TextView) getView().findViewById(R.id.txt_company);
		
		et_no = (EditText) getView().findViewById(R.id.et_no);
		et_comment = (EditText) getView().findViewById(R.id.et_comment);
		
		btn_cleartext = (ImageButton) getView().findViewById(R.id.btn_cleartext);
		lin_cleartext = (LinearLayout) getView().findViewById(R.id.lin_cleartext);

		EditTextWithClearBtn.mcontext	= getActivity();
		// Plain text with no suggestions and character capitalization, so letters in a tracking
		// number are entered in upper case.
		et_no.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

		// The clear row and the clear button both only empty the number field.
		lin_cleartext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				et_no.setText("");
			}
		});
		btn_cleartext.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				et_no.setText("");
			}
		});
		
		// The click listeners use this copy, captured at setup, instead of the field.
		final NewMainActivity finalActivity = activity;
		btn_starttrack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (inputcheck()) {

					// The number is normalized and int_company is copied before addTrackNo,
					// because a successful save runs clearview, which empties et_no and sets
					// int_company to 0. Hyphens, ASCII spaces and full-width spaces are removed,
					// e.g. "1234-5678 9012" becomes "123456789012".
					final String str_trackno = et_no.getText().toString().replace("-", "").replace(" ", "").replace("　","");
					int type = 1;
					final int intcompany = int_company;
					// addTrackNo runs inputcheck again, and the form is cleared only when the save
					// reports an update or an insert.
					boolean ret = addTrackNo();
					if (ret) {
						clearview();
					}


					// Opens the web view when the carrier is web-only or the app setting asks for
					// web display, otherwise the timeline view; the view opens even if the save
					// returned false.
					if (ComCode.isOnlyWeb(intcompany) || ComFunc.isOnlyShowWeb(finalActivity)) {
						finalActivity.ShowWebView(intcompany, str_trackno, type);
					} else {
						finalActivity.ShowTimeLineView(intcompany, str_trackno, type);
					}

					AppContext appcontext = (AppContext) finalActivity.getApplication();
					// Sends one analytics event per successful validation, named after the button.
					Tracker t = appcontext.getTracker(AppContext.TrackerName.APP_TRACKER);
					t.send(new HitBuilders.EventBuilder().setCategory("EventCategory").setAction("btn_starttrack").build());
				}
			}
		});



		
		btn_addno.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(inputcheck())
				{
					
					boolean ret  = addTrackNo();
					if(ret)
					{
						clearview();
					}


					AppContext appcontext = (AppContext) finalActivity.getApplication();
					Tracker t = appcontext.getTracker(AppContext.TrackerName.APP_TRACKER);
					t.send(new HitBuilders.EventBuilder().setCategory("EventCategory").setAction("btn_addno").build());

					// Switches to the list tab after any valid input, whether or not the save
					// succeeded.
					finalActivity.moveto(ComCode.TAB_List);
				}
				
			}
		});
		
		et_no.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Hides the soft keyboard as soon as the field loses focus.
				if (!hasFocus) {
					closeKeyboard(getActivity(),et_no.getWindowToken());
				}
			}
		});
		// Shows a number stored before the view existed, such as one from setViewFromClipBoard.
		et_no.setText(str_trackno);

		et_comment.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					closeKeyboard(getActivity(),et_comment.getWindowToken());
				}
			}
		});
		
		
		btn_scane.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Without camera permission this tap only asks for it; the scanner opens on a
				// later tap once permission is granted.
				if (ContextCompat.checkSelfPermission(finalActivity,
						android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
					requestCameraPermission();
				} else {
					startCamera();
				}



			}
		});
		
		txt_company = (TextView) getView().findViewById(R.id.txt_company);
		btn_company = (Button) getView().findViewById(R.id.btn_company);
		txt_company.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				openSelectCompanydialog();
			}


		});
		
		btn_company.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				openSelectCompanydialog();
			}
		});


		layout_ad = (LinearLayout) getView().findViewById(R.id.layout_ad);



		// A recorded ad-removal purchase empties the ad area; otherwise a new banner is built.
		if(MyBillingManager.GetBuyADClear(activity))
		{
			layout_ad.removeAllViews();
		}
		else {
			loadAdmobAdview();
		}
	}
	
	/**
	 * Returns true only when the activity reports -1 (an existing record was updated) or 0 (the
	 * number was added to the tracking history); any other result, or failed validation, returns
	 * false with no toast. The comment text is saved along with the number.
	 */
	boolean addTrackNo()
	{
		NewMainActivity activity = (NewMainActivity)getActivity();
		if(inputcheck())
		{
			str_trackno		= et_no.getText().toString();
			str_trackno = str_trackno.replace("-", "").replace(" ", "").replace("　","");
			String strcomment = et_comment.getText().toString();

			int ret = activity.addTrackNo(int_company, str_trackno, 1,strcomment);
			if(ret==-1){//exist and update
				// Reads the stored record back by the normalized number so the toast can name the
				// box for its status.
				TrackMain trackmain  = CommonActivity.trackdb.GetTrackMainByNo(str_trackno);
				String boxname = activity.getBoxName(trackmain.getStatus());
				Toast.makeText(activity, "データ:"+ trackmain.getTrackNo()+"("+boxname+")を更新しました",Toast.LENGTH_LONG).show();
				return true;
			}else if(ret==0){//is trackingdb
				Toast.makeText(activity, "追跡履歴(追跡中)に"+str_trackno+"を追加しました",Toast.LENGTH_LONG).show();
				return true;
			}
		}
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Checked again on resume so that a purchase made while the screen was away removes the
		// banner.
		if(MyBillingManager.GetBuyADClear(activity))
		{
			layout_ad.removeAllViews();
		}
		else if (admobAdView != null)
		{
			admobAdView.resume();
		}
	}

	@Override
	public void onPause()
	{
		if(admobAdView != null) {
			admobAdView.pause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		// Set to null so that onPause and onResume skip the destroyed view.
		if(admobAdView != null) {
			admobAdView.destroy();
			admobAdView = null;
		}
		super.onDestroy();
	}





	void startCamera()
	{
		NewMainActivity activity = (NewMainActivity)getActivity();
		Intent i = new Intent(activity, CustomScannerActivity.class);
		// The scan result returns to onActivityResult under IntentIntegrator.REQUEST_CODE.
		startActivityForResult(i, IntentIntegrator.REQUEST_CODE);
	}
	void requestCameraPermission() {
		ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA_PERMISSION);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		Log.e("NewMainActivity", " scan");
		// parseActivityResult returns null for other request codes, and those are passed to super.
		IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);

		if (scanResult != null) {
			if(scanResult.getContents() == null) {
				Log.e("NewMainActivity", "Cancelled scan");
				Toast.makeText(getActivity(), "Cancelled", Toast.LENGTH_LONG).show();

			} else {
				Log.e("NewMainActivity", "Scanned");
				Toast.makeText(getActivity(), "Scanned: " + scanResult.getContents(), Toast.LENGTH_LONG).show();

				String getScannerData = scanResult.getContents();
				// The scanned text goes into the field unchanged; separators are stripped only
				// when it is saved.
				et_no.setText(getScannerData);
				str_trackno = getScannerData;
			}
		} else {

			super.onActivityResult(requestCode, resultCode, intent);
		}
	}



	public static void closeKeyboard(Context context, IBinder windowToken) {
		InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(windowToken, 0);
	}
	
	public void openSelectCompanydialog()
	{
		NewMainActivity activity = (NewMainActivity)getActivity();

        // Dismisses any earlier sheet so that repeated taps don't stack dialogs.
        if(mBottomSheetDialog != null)
        {
        	mBottomSheetDialog.dismiss();
        }
        
        mShowingSimpleDialog = true;
        
        BottomSheetBuilder builder = new BottomSheetBuilder(getActivity());
        builder.setAppBarLayout(appBarLayout);
        builder.setMode(BottomSheetBuilder.MODE_LIST);
        builder.addTitleItem("配送業者を選択");
        
        // Rebuilds the carrier order from the saved setting, then adds only the carriers marked to
        // show, with each item's id set to the carrier code parsed from the list string.
        ComCode.initCompanySortList(ComFunc.getCompanySortList(activity));
        
        
        for (int i = 0 ; i < ComCode.Company_SortList_Str.size();i++)
        {
        	String tempcompany = ComCode.Company_SortList_Str.get(i);
        	if(ComCode.isCompanySortShow(tempcompany))
        	{
        		builder.addItem(Integer.valueOf(tempcompany), ComCode.getCompanyName1(Integer.valueOf(tempcompany)).toString(), ComCode.getCompanyImg(Integer.valueOf(tempcompany)));
        	}
        }

        // The -99 item, like any negative id, opens the carrier sort screen instead of selecting a
        // carrier.
        builder.addItem(-99, "配送業者を設定する", R.drawable.tab_more);
        
        builder.expandOnStart(true);
        
        

        mBottomSheetDialog = builder.setItemClickListener(new BottomSheetItemClickListener() {
            @Override
            public void onBottomSheetItemClick(MenuItem item) {
            	mShowingSimpleDialog = false;
            	Log.d("Item click", ""+item.getTitle());
            	if(item.getItemId()<0)
            	{
            		movetoSortComany();
            	}
            	else {
                    // A non-negative id becomes the selected carrier, and its name is shown in the
                    // label.
                    txt_company.setText(ComCode.getCompanyName1(item.getItemId()).toString());
                    int_company = item.getItemId();
            	}
            }
        }).createDialog();

        mBottomSheetDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
            	mShowingSimpleDialog = false;
            }
        });
        
        mBottomSheetDialog.show();
        
	}

	public void movetoSortComany() {
		activity.ShowCompanySort(1);
	}


	


	private boolean inputcheck()
	{
		// Checks run in order: carrier chosen, number non-empty, then a carrier-specific format,
		// with the first failure shown as an alert.
		if(int_company<1)
		{
			CommonActivity.showAlertDialog(getActivity(), "配送業者を選択してください");
			return false;
		}
		// Emptiness is checked on the raw text, before separators are removed.
		if(et_no.getText().length()==0)
		{
			CommonActivity.showAlertDialog(getActivity(), "追跡番号を入力してください");
			return false;
		}
		
		str_trackno = et_no.getText().toString();
		str_trackno = str_trackno.replace("-", "");
		str_trackno = str_trackno.replace("-", "").replace(" ", "").replace("　","");
		
		// Only these three carriers get a format check; for any other carrier a non-empty number
		// passes.
		if(int_company==ComCode.company_yamato && !ComCheck.isYamatoNumber(str_trackno))
		{
			CommonActivity.showAlertDialog(getActivity(), "10～13桁番号を入力してください");
			return false;
		}

		if(int_company==ComCode.company_sagawa && !ComCheck.isSagawaNumber(str_trackno))
		{
			CommonActivity.showAlertDialog(getActivity(), "10～13桁番号を入力してください");
			return false;
		}
		if(int_company==ComCode.company_jppost && !ComCheck.isJppostNumber(str_trackno))
		{
			CommonActivity.showAlertDialog(getActivity(),  "10～13桁番号を入力してください");
			return false;
		}
		return true;
	}

	/**
	 * Hides the keyboard if an EditText has focus, then resets the carrier, the number and the
	 * comment, and restores the button label to plain "add".
	 */
	public void clearview() {
		// Check if no view has focus:
		InputMethodManager inputManager = (InputMethodManager) this.getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		if (inputManager != null) {
			View view = this.getActivity().getCurrentFocus();
			if (view != null) {
				if (view instanceof EditText) {
					EditText edittext = ((EditText) view);
					edittext.setText(edittext.getText().toString());
					inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
		}


		txt_company.setText("");
		int_company = 0;
		et_no.setText("");
		str_trackno	= "";
		et_comment.setText("");
		btn_addno.setText("追加");
	}

	public void refreshView(TrackMain checktrack)
	{
		// Loads an existing record into the form for editing and relabels the button as
		// add/modify. A null tracking number is shown as an empty field.
		int_company		= checktrack.getCompany();
		str_trackno		= checktrack.getTrackNo();
		if(str_trackno==null)
		{
			str_trackno="";
		}
		et_no.setText(str_trackno);
		txt_company.setText(ComCode.getCompanyName1(checktrack.getCompany()));
		et_comment.setText(checktrack.getComment());
		btn_addno.setText("追加・修正");

	}


	public void setViewFromClipBoard(String trackno)
	{
		// The number is stored before the view checks, so when the views are not yet bound the
		// early return still leaves it for onActivityCreated to display.
		int_company = 0;
		str_trackno = trackno;
		if(str_trackno==null)
		{
			str_trackno = "";
		}

		if(et_no == null)
		{
			return;
		}
		if(txt_company == null)
		{
			return;
		}
		if(et_comment == null)
		{
			return;
		}
		if (btn_addno == null) {
			return;
		}

		et_no.setText(str_trackno);
		txt_company.setText("");
		et_comment.setText("");
		btn_addno.setText("追加・修正");
	}






	/**
	 * Does nothing, not even recording the flag, until both the activity and the ad area exist.
	 * Passing true empties the ad area; passing false records the flag without loading a banner.
	 */
	public void setADClear(boolean adclear)
	{
		if(activity == null)
		{
			return;
		}
		if(layout_ad== null)
		{
			return;
		}
		if(adclear)
		{
			layout_ad.removeAllViews();

		}
		MyBillingManager.adClear = adclear;
	}

	private void loadAdmobAdview() {
		// Destroys any earlier banner first, so repeated calls leave only one AdView in the
		// layout.
		if (admobAdView != null) {
			admobAdView.destroy();
			admobAdView = null;
		}
		layout_ad.removeAllViews();
		admobAdView = new AdView(getActivity());

		admobAdView.setAdUnitId(ComCode.AD_packtrack_ad_addview);
		// The banner size comes from CommonActivity.getAdSize for this activity.
		AdSize size = CommonActivity.getAdSize(activity);
		admobAdView.setAdSize(size);

		layout_ad.addView(admobAdView);
		int backgroundcolor = Color.parseColor("#ffefebe7");
		layout_ad.setBackgroundColor(backgroundcolor);
		// Request for Ads
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		admobAdView.loadAd(adRequest);
		// The listener is attached after loadAd, and every callback is empty.
		admobAdView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
			}

			@Override
			public void onAdFailedToLoad(int i) {
			}

			@Override
			public void onAdOpened() {
			}

			@Override
			public void onAdClosed() {
			}

			@Override
			public void onAdLeftApplication() {
			}
		});
	}

}
