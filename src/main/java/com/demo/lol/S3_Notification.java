/*
 * Lists 25 new items as buttons; tapping one opens ItemInfo with that button's text as ITEM_NAME.
 * It opens its own DataBaseHelper, separate from MainMenu's static one, and closes it in
 * onDestroy. It closes any loading dialog MainMenu showed when opening it on the first launch.
 */
package com.demo.lol;

import android.app.Activity;
import android.content.Intent;
import android.database.SQLException;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.IOException;

public class S3_Notification extends Activity {

	private DataBaseHelper myDbHelper;
	private Button newItem[];
	private int totalNewItems = 25;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.s3_notification);

		getDataBase();
		findViews();
		setListeners();
		// Closes the progress dialog from the caller, if there is one.
		MainMenu.cancelDialog();

		// Admob廣告
		LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayoutAd_spells);
		AdView adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		layout.addView(adView);
		AdRequest request = new AdRequest();
		adView.loadAd(request);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_menu, menu);

		return true;
	}

	/**
	 * A separate helper, so the close in onDestroy does not touch MainMenu.myDbHelper.
	 */
	private void getDataBase() {
		myDbHelper = new DataBaseHelper(this);

		try {
			myDbHelper.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}

		try {
			myDbHelper.openDataBase();
		} catch (SQLException sqle) {
			throw sqle;
		}
	}

	private void findViews() {

		// Each lookup adds 1, so the 25 button ids must run consecutively from btn_new_item0.
		int itemId = R.id.btn_new_item0;
		newItem = new Button[totalNewItems];

		for (int i = 0; i < totalNewItems; i++) {
			newItem[i] = (Button) findViewById(itemId++);
		}
	}

	private void setListeners() {

		for (int i = 0; i < totalNewItems; i++) {
			newItem[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View item) {
					Button theItem = (Button) item;

					Bundle bundle = new Bundle();
					// The visible label is the key passed on, so it must match the item name
					// ItemInfo reads.
					bundle.putString("ITEM_NAME",
							String.valueOf(theItem.getText()));

					startActivity(new Intent().setClass(S3_Notification.this,
							ItemInfo.class).putExtras(bundle));
				}
			});
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		myDbHelper.close();
	}
}
