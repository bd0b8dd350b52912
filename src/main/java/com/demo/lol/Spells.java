/*
 * Shows 13 spells in a grid of four text views each: name, description, level and cooldown. The
 * views are filled in cursor order from getAllSpells, using MainMenu's shared helper.
 */
package com.demo.lol;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class Spells extends Activity {

	private DataBaseHelper myDbHelper;
	private TextView spells[][];
	private int totalSpellsNum = 13;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.spells);

		getDataBase();
		findViews();
		fillData();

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

	private void getDataBase() {
		// Shared helper from MainMenu, opened there when this screen comes first in the process.
		myDbHelper = MainMenu.sharedDataBase(this);
	}

	private void findViews() {
		// Ids run on without gaps from spell1, four per spell, so spell i uses spell1 + 4i up to
		// spell1 + 4i + 3.
		int id = R.id.spell1;
		spells = new TextView[totalSpellsNum][4];

		for (int i = 0; i < totalSpellsNum; i++) {
			for (int j = 0; j < 4; j++) {
				spells[i][j] = (TextView) findViewById(id++);
			}
		}
	}

	private void fillData() {
		String second = (String) getResources().getText(R.string.second);
		String level = (String) getResources().getText(R.string.level);
		String cooldown = (String) getResources().getText(
				R.string.ability_cooldown);
		// Row order decides which grid row a spell lands in. With fewer than 13 rows, reading past
		// the last row throws.
		Cursor cursor = myDbHelper.getAllSpells();
		cursor.moveToFirst();

		for (int j = 0; j < totalSpellsNum; j++) {
			spells[j][0].setText(cursor.getString(1)); // 法術名稱
			spells[j][1].setText(cursor.getString(2)); // 法術描述
			spells[j][2].setText(level + String.valueOf(cursor.getInt(3))); // 等級
			// For example, a cooldown of 300 shows the cooldown label, then "300", then the
			// seconds label.
			spells[j][3].setText(cooldown + String.valueOf(cursor.getInt(4))
					+ second); // 冷卻時間
			cursor.moveToNext();
		}
		// Only the cursor is closed; the helper stays open because other screens share it.
		cursor.close();
	}

}
