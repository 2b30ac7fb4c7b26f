/*
 * Builds the "more" tab. After the layout is inflated, onActivityCreated looks up each row and
 * toggle, sets two toggles from stored preferences, and wires clicks to store links, a feedback
 * email, screens on the host activity and in-app purchases. A banner ad is loaded into layout_ad
 * unless the ad-removal purchase is recorded. setADClear can strip the ad later, and onDestroy
 * releases it. Several methods cast the host to NewMainActivity, so the fragment must be attached
 * to that activity or a ClassCastException follows.
 */
package com.ralviria.track.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.filestore.MyFireStore;
import com.filestore.MyLocalData;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ralviria.packtrack.R;
import com.ralviria.track.app.ComFunc;
import com.ralviria.track.ui.bill.MyBillingManager;

public class TabMore extends Fragment {

	/**
	 * Set in onActivityCreated, so it is null before that point; loadAdmobAdview reads it for the
	 * ad size.
	 */
	private NewMainActivity activity;

	public TabMore() {
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.mainpage_more, container, false);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getView() is non-null from here on because onCreateView has already returned the
		// inflated layout.
		activity = (NewMainActivity) getActivity();

		more_vercheck = (TableRow) getView().findViewById(R.id.more_vercheck);
		more_feedback = (TableRow) getView().findViewById(R.id.more_feedback);
		more_sortcom = (TableRow) getView().findViewById(R.id.more_sortcom);
		more_appreview = (TableRow) getView().findViewById(R.id.more_appreview);

		txtDetail = (TextView) getView().findViewById(R.id.txtDetail);
		swtDetail = (ToggleButton) getView().findViewById(R.id.swtDetail);
		more_adclear = (TableRow) getView().findViewById(R.id.more_adclear);
		more_boxview = (TableRow) getView().findViewById(R.id.more_boxview);
		more_boxlimitclear = (TableRow) getView().findViewById(R.id.more_boxlimitclear);

		more_enablefcm = (TableRow) getView().findViewById(R.id.more_enablefcm);
		more_enablefcm_button = (ToggleButton) getView().findViewById(R.id.more_enablefcm_button);

		// The toggle is set before its listener is attached, so this initial setChecked does not
		// write the preference back or change the label a second time.
		if (ComFunc.isOnlyShowWeb(activity)) {
			swtDetail.setChecked(true);
			txtDetail.setText("Web明細情報表示が優先");
		} else {
			swtDetail.setChecked(false);
			txtDetail.setText("Data明細情報表示が優先");
		}
		swtDetail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					txtDetail.setText("Web明細情報表示が優先");
					ComFunc.setOnlyShowWeb(activity, true);
				} else {
					txtDetail.setText("Data明細情報表示が優先");
					ComFunc.setOnlyShowWeb(activity, false);
				}
			}
		});

		// FCM
		if (MyLocalData.getEnableFcmLocal(activity)) {
			more_enablefcm_button.setChecked(true);
		} else {
			more_enablefcm_button.setChecked(false);
		}

		// Turning the toggle off deletes the remote record tied to this device's FCM token before
		// clearing the local flag. Turning it on only sets the local flag.
		more_enablefcm_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					MyLocalData.setEnableFcmLocal(activity, true);
				} else {
					MyFireStore.deleteDataByFCMToken(activity);
					MyLocalData.setEnableFcmLocal(activity, false);
				}
			}
		});

		// The version-check row and the review row both open the same store page.
		more_vercheck.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				openPlayWeb();
			}
		});

		more_feedback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				sendMail();
			}
		});

		more_sortcom.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				movetoSortComany();
			}
		});

		more_boxview.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				movetoBoxView();
			}
		});

		more_appreview.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				openPlayWeb();
			}
		});

		more_adclear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				MyBillingManager.shared.parchuseAD(getActivity());
			}
		});

		more_boxlimitclear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				MyBillingManager.shared.parchuseBoxLimit(getActivity());
			}
		});

		// admob

		layout_ad = (LinearLayout) getView().findViewById(R.id.layout_ad);
		// The purchase check decides once, at creation, whether an ad is shown; a later purchase
		// is handled through setADClear.
		boolean adclear = MyBillingManager.GetBuyADClear(getActivity());
		if (adclear) {
			layout_ad.removeAllViews();
		} else {
			loadAdmobAdview();
		}

	}

	public void sendMail() {
		try {
			// ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email.
			Intent sendIntent = new Intent(Intent.ACTION_SENDTO,
					Uri.fromParts("mailto", "feedback@mail.example", null));
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, "荷物追跡androidアプリについて");
			sendIntent.putExtra(Intent.EXTRA_TEXT, " ");
			startActivity(Intent.createChooser(sendIntent, "Send email..."));
		} catch (android.content.ActivityNotFoundException ex) {
			Toast.makeText(((NewMainActivity) getActivity()).getApplicationContext(), "There are no email clients installed.", Toast.LENGTH_LONG).show();
		}

	}

	public void openPlayWeb() {
		// Play Store app first, browser as fallback
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The market: scheme opens the Play Store app. If no app handles it, startActivity
			// throws and the catch falls back to the https page in a browser.
			intent.setData(Uri.parse("market://details?id=com.ralviria.packtrack"));
			startActivity(intent);
		} catch (Exception e) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.ralviria.packtrack"));
			// This second startActivity has no catch of its own, so an exception here reaches the
			// caller.
			startActivity(intent);
		}
	}

	ToggleButton swtDetail;
	TextView txtDetail;
	TableRow more_vercheck; // versioncheck
	TableRow more_feedback; // feedback
	TableRow more_sortcom; // sort-comapny
	TableRow more_appreview; // reviewapp
	TableRow more_adclear; // ad-clear
	TableRow more_boxview; // boxview
	TableRow more_boxlimitclear; // boxlimit

	TableRow more_enablefcm; // enablefcm
	ToggleButton more_enablefcm_button; // enablefcm button

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		// A null result Intent returns early, without calling super.
		if (imageReturnedIntent == null) {
			return;
		}

		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

	}

	/**
	 * Hands off to the host activity, which owns the navigation.
	 */
	public void movetoSortComany() {

		((NewMainActivity) getActivity()).ShowCompanySort(2);
	}

	public void movetoBoxView() {
		((NewMainActivity) getActivity()).ShowBoxView(2);
	}

	// AD

	LinearLayout layout_ad;

	@Override
	public void onDestroy() {
		if (admobAdView != null) {
			// Destroying the AdView releases its resources; nulling the field keeps a later
			// destroy from running twice.
			admobAdView.destroy();
			admobAdView = null;
		}
		super.onDestroy();
	}

	public void setADClear(boolean flag) {
		NewMainActivity activity = (NewMainActivity) getActivity();
		// Returns early if the fragment is detached or onActivityCreated has not yet found
		// layout_ad. In those cases MyBillingManager.adClear is left unchanged.
		if (activity == null) return;
		if (layout_ad == null) return;
		// A false flag only updates the static flag; it does not load a new ad.
		if (flag) {
			layout_ad.removeAllViews();
		}
		MyBillingManager.adClear = flag;
	}

	AdView admobAdView = null;

	private void loadAdmobAdview() {

		// Any earlier AdView is destroyed first, so each call leaves exactly one live banner.
		if (admobAdView != null) {
			admobAdView.destroy();
			admobAdView = null;
		}
		admobAdView = new AdView(getActivity());
		admobAdView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		// Uses the activity field, so this must run after onActivityCreated has set it.
		AdSize adSize = CommonActivity.getAdSize(activity);
		admobAdView.setAdSize(adSize);
		AdRequest adRequest = new AdRequest.Builder().build();
		// Clearing the container before adding keeps a stale view from stacking beside the new
		// banner.
		layout_ad.removeAllViews();
		admobAdView.loadAd(adRequest);
		layout_ad.addView(admobAdView);

		admobAdView.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}

			@Override
			public void onAdLeftApplication() {
			}

			@Override
			public void onAdOpened() {
			}

			@Override
			public void onAdLoaded() {
			}
		});
	}

}
