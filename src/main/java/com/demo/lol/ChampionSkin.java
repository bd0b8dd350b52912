/*
 * Shows the skins of one champion. The champion name comes from the launching intent's extras. The
 * shared database helper returns that champion's skin rows. Each row fills one of ten preallocated
 * slots of button, caption and layout, and makes that slot visible. onCreate must run
 * initializeData and findItemViews before setInterface, because setInterface reads the helper, the
 * extras and the slot arrays that those two calls fill. A banner ad is added after that.
 */
package com.demo.lol;

import android.app.Activity;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.IOException;

public class ChampionSkin extends Activity {
	private DataBaseHelper myDbHelper;
	private Bundle bundle;
	private int totalItemNumber;
	private static final String ITEM = "items";
	private Drawable[] btn_itemDraw;
	private int[] itemIdArray;
	private TextView champName;
	private Button[] btn_skin;
	private TextView[] tv_skin;
	private View[] layout_skin;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.champion_skin);
		
		initializeData();
		findItemViews();
		setInterface();
		
		//add google's ad.
		LinearLayout layout = (LinearLayout)findViewById(R.id.linearLayoutAd_skin);
		AdView adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		layout.addView(adView);
		AdRequest request = new AdRequest();
		adView.loadAd(request);
		
	}
	
	@SuppressWarnings("unused")
	private void getDataBase(){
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
	
	private void initializeData() {
		// The helper comes from MainMenu's shared accessor. The extras must carry CHAMP_NAME1,
		// which setInterface reads.
		myDbHelper = MainMenu.sharedDataBase(this);
		bundle = this.getIntent().getExtras();
	}
	
	private void findItemViews() {
		champName = (TextView)findViewById(R.id.tv1);
		
		int i, btnId, tvId, layoutId;

		btnId = R.id.champSkin1;
		tvId = R.id.champSkinTv1;
		layoutId = R.id.skinLayout1;
		
		btn_skin = new Button[10];
		tv_skin = new TextView[10];
		layout_skin = new View[10];
		
		// Each skin slot's view IDs follow the previous slot's by 3.
		int increase = 3;
		
		// Slot i uses IDs offset by 3*i from the first slot's IDs. For example, slot 2 looks up
		// skinLayout1 + 6, champSkin1 + 6 and champSkinTv1 + 6.
		for (i = 0; i < btn_skin.length; i++) {
			layout_skin[i] = findViewById(layoutId);
			btn_skin[i] = (Button) findViewById(btnId);
			tv_skin[i] = (TextView) findViewById(tvId);
			
			layoutId += increase;
			btnId += increase;
			tvId += increase;
			
		}
	}
	
	private void setInterface() {
		Cursor skin = myDbHelper.getChampionSkins(bundle.getString("CHAMP_NAME1"));
		champName.setText(champName.getText() + " - " + bundle.getString("CHAMP_NAME1"));
		
		// The cursor starts on the first row, and the loop advances it once per pass, so it reads
		// getCount() rows in order.
		skin.moveToFirst();
		
		int imgId;
		String[] skinName;
		
		
		for (int i = 0; i < skin.getCount(); i++) {
			// Column 6 holds an image file name. For example, "Name.jpg" becomes "name.jpg", then
			// "name/jpg", and splitting on "/jpg" gives "name", so the drawable looked up is
			// skin_name.
			skinName  = skin.getString(6).trim().toLowerCase().replace('.', '/').split("/jpg");
			imgId = getResources().getIdentifier("skin_"+skinName[0], "drawable", getPackageName());
			btn_skin[i].setBackgroundDrawable(getResources().getDrawable(imgId));
			btn_skin[i].setVisibility(View.VISIBLE);
			// The first row always gets a fixed label in place of its column 5 name and price.
			if(i==0) {
				tv_skin[i].setText("經典造型");
			} else {
				// Column 8 is shown as an RP price. The value 999 gets a fixed text instead of a
				// number.
				if(skin.getInt(8)==999) {
					tv_skin[i].setText(skin.getString(5)+" ("+ "未販售" +") ");
				} else {
					tv_skin[i].setText(skin.getString(5)+" ("+ skin.getInt(8) +"RP) ");
				}
			}
			tv_skin[i].setVisibility(View.VISIBLE);
			layout_skin[i].setVisibility(View.VISIBLE);
			skin.moveToNext();
		}
		
		// The cursor is closed after every row has been copied into the views.
		skin.close();
	}
	
}
