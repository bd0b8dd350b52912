/*
 * Shows the mastery trees in three tabs. Tapping a mastery icon opens a dialog with that mastery's
 * details, read from the shared database. onCreate gets the helper through
 * MainMenu.sharedDataBase, builds the tabs, binds 56 icons by stepping through view ids, then
 * closes the loading dialog MainMenu may have shown.
 */
package com.demo.lol;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

public class Masteries extends Activity {

	private TabHost tabHost;
	private ImageView btn_mast[];
	private DataBaseHelper myDbHelper;
	/**
	 * In setButtons indexes 0 to 17 are offense, 18 to 36 defense and 37 to 55 utility.
	 */
	private final int TOTAL_MAST_NUM = 56;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.masteries);

		getDataBase();
		setTabHost();
		setButtons();
		// Closes the progress dialog shown by the MainMenu button, if there is one.
		MainMenu.cancelDialog();
	}

	/**
	 * Tags are offense, defense and utility, starting on the first. Any exception is only logged,
	 * and onCreate goes on to setButtons.
	 */
	private void setTabHost() {
		try {
			tabHost = (TabHost) findViewById(R.id.TabHost01);
			tabHost.setup();
			tabHost.addTab(tabHost
					.newTabSpec("offense")
					.setContent(R.id.masteries_offense)
					.setIndicator(
							getResources().getText(R.string.masterise_offense),
							null));
			tabHost.addTab(tabHost
					.newTabSpec("defense")
					.setContent(R.id.masteries_defense)
					.setIndicator(
							getResources().getText(R.string.masterise_defense),
							null));
			tabHost.addTab(tabHost
					.newTabSpec("utility")
					.setContent(R.id.masteries_utility)
					.setIndicator(
							getResources().getText(R.string.masterise_utility),
							null));
			tabHost.setCurrentTab(0);
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.d("EXCEPTION", ex.getMessage());
		}
	}

	private void getDataBase() {
		// Reuses the helper MainMenu opened, or opens one when this screen comes first in the process.
		myDbHelper = MainMenu.sharedDataBase(this);
	}

	private void setButtons() {
		int mastery_offense_id = R.id.btn_o11;
		int mastery_defense_id = R.id.btn_d11;
		int mastery_utility_id = R.id.btn_u11;

		btn_mast = new ImageView[TOTAL_MAST_NUM];

		// View ids are laid out in steps of two, with gaps where the layout skips slots
		for (int i = 0; i < TOTAL_MAST_NUM; i++) {
			if (i < 18) { // Offense
				// Each id advances by 2 after its lookup. At index 7 an extra 2 skips a slot, and
				// at 14 an extra 1 moves onto the odd ids, so index 7 uses btn_o11 + 16 and index
				// 14 uses btn_o11 + 31.
				if (i == 7)
					mastery_offense_id += 2;
				else if (i == 14)
					mastery_offense_id++;

				btn_mast[i] = (ImageView) findViewById(mastery_offense_id);

				mastery_offense_id += 2;
			} else if (i >= 18 && i < 37) { // Defense
				// Index 22 skips one slot, and 24, 25 and 29 each shift by one more id.
				if (i == 22)
					mastery_defense_id += 2;
				else if (i == 24 || i == 25)
					mastery_defense_id++;
				else if (i == 29)
					mastery_defense_id++;

				btn_mast[i] = (ImageView) findViewById(mastery_defense_id);

				mastery_defense_id += 2;
			} else { // Utility
				// Index 49 skips one slot; the rest follow in steps of two from btn_u11.
				if (i == 49)
					mastery_utility_id += 2;

				btn_mast[i] = (ImageView) findViewById(mastery_utility_id);
				mastery_utility_id += 2;
			}

			btn_mast[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View mast) {
					ImageView theMastery = (ImageView) mast;
					LayoutInflater factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
					final View layout = factory.inflate(
							R.layout.masteries_info_dialog,
							(ViewGroup) findViewById(R.id.mast_dialog));

					setDialogInterface(layout, theMastery);

					new AlertDialog.Builder(Masteries.this)
							.setTitle(R.string.masteries)
							.setView(layout)
							.setPositiveButton(R.string.confirm,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface masteryDialog,
												int which) {
										}
									}).show();
				}
			});
		}
	}

	/**
	 * The icon's content description must be the mastery number as text, because Integer.valueOf
	 * of it is the key for getTheMastery. A missing or non-numeric description throws. Row fields
	 * 1 to 4 give the name, level, requirement and description, and the image reuses the icon's
	 * background.
	 */
	private void setDialogInterface(View layout, ImageView theMastery) {
		String[] masteryInfo = myDbHelper.getTheMastery(Integer
				.valueOf((String) theMastery.getContentDescription()));
		TextView mastery_name = (TextView) layout
				.findViewById(R.id.dialog_mastName);
		mastery_name.setText(masteryInfo[1]);

		ImageView mastery_image = (ImageView) layout
				.findViewById(R.id.dialog_mastImage);
		mastery_image.setImageDrawable(theMastery.getBackground());

		TextView mastery_level = (TextView) layout
				.findViewById(R.id.dialog_mastLv);
		mastery_level.setText(masteryInfo[2]);

		TextView mastery_requirement = (TextView) layout
				.findViewById(R.id.dialog_mastRequire);
		mastery_requirement.setText(masteryInfo[3]);

		TextView mastery_description = (TextView) layout
				.findViewById(R.id.dialog_mastDescri);
		mastery_description.setText(masteryInfo[4]);
	}

}
