/*
 * Lists the runes of one colour and lets the user add a chosen rune to a build. The colour comes
 * from the "color" extra, and the runes are read from the shared database. fillData turns each
 * cursor row into a map for one SimpleAdapter row and keeps the bare rune name in runesName at the
 * same index. A click on a row opens a dialog whose buttons pass the row's drawable, its texts and
 * its bare name to Builder_LOL.addRune, together with the "gPosition" and "cPosition" extras, and
 * then close this screen.
 */
package com.demo.lol;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

public class Builder_runeSelection extends ListActivity {
	/**
	 * Row data for the adapter, one map per cursor row in cursor order, each holding the keys
	 * "pic", "name" and "description".
	 */
	ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	private SimpleAdapter adapter;
	private DataBaseHelper myDbHelper;
	private String[] runesName;
	private Bundle bundle;

	/**
	 * Context-menu item ids; MENU_DELETE is the only one matched in onContextItemSelected.
	 */
	protected static final int MENU_INSERT = Menu.FIRST;
	protected static final int MENU_DELETE = Menu.FIRST + 1;

	private static final int RED = 0;
	private static final int BLUE = 1;
	private static final int YELLOW = 2;
	private static final int PURPLE = 3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.builder_rune_selection);

		// getDataBase must run before fillData, which queries myDbHelper.
		getDataBase();
		fillData();

		LinearLayout layout = (LinearLayout)findViewById(R.id.linearLayoutAd_builder_runes);
		AdView adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		layout.addView(adView);
		AdRequest request = new AdRequest();
		adView.loadAd(request);


	}

	private void getDataBase() {
		myDbHelper = MainMenu.sharedDataBase(this);
	}

	private void fillData() {
		bundle = this.getIntent().getExtras();
		// Columns read below: 1 is the bare name, 2 the description, 3 the drawable name and 4 the
		// IP cost.
		Cursor cursor = myDbHelper.getRunesFromColor(bundle.getString("color"));
		// runesName is indexed by the row's place in list in onListItemClick, so it must be
		// filled in the same order as list.
		runesName = new String[cursor.getCount()];
		// moveToFirst puts the cursor on row 0; on an empty cursor the loop body never runs and
		// the list stays empty.
		cursor.moveToFirst();
		for(int i = 0; i < cursor.getCount(); i++) {
			runesName[i] = cursor.getString(1);
			HashMap<String, Object> item = new HashMap<String, Object>();
			// getIdentifier yields 0 when no drawable has that name. The id is kept as text, since
			// the list's filter reads every bound value as text.
			item.put("pic", String.valueOf(getResources().getIdentifier(
					cursor.getString(3), "drawable", getPackageName())));
			// Row title is the bare name followed by the cost in brackets, e.g. name "Abc" and
			// cost "820" give "Abc(820IP)".
			item.put("name", runesName[i] + "(" + cursor.getString(4) + "IP)");
			item.put("description", cursor.getString(2));
			list.add(item);
			cursor.moveToNext();
		}
		cursor.close();

		adapter = new SimpleAdapter(this, list, R.layout.runes_childs, 
				new String[] { "pic", "name", "description" }, 
				new int[] {R.id.child_iv, R.id.child_tv0, R.id.child_tv1 });
		setListAdapter(adapter);

		ListView lv = getListView();
		lv.setTextFilterEnabled(true);

	}

	@Override
	protected void onListItemClick(ListView l, View v, 
			int position, long id) {
		super.onListItemClick(l, v, position, id);
		final TextView runeName = (TextView) v.findViewById(R.id.child_tv0);
		final TextView runeInfo = (TextView) v.findViewById(R.id.child_tv1);
		final ImageView runeImage = (ImageView) v.findViewById(R.id.child_iv);
		// Taken from runesName, not the row text, so the name has no IP suffix. A typed filter
		// shortens the list, so the row's place in the whole list picks the name.
		final String chosenRuneName = runesName[list.indexOf(l.getItemAtPosition(position))];
		// The positive and neutral buttons differ only in the last argument to addRune, true for
		// one rune and false for all; cancel only closes the dialog and keeps this screen open.
		new AlertDialog.Builder(this)
		.setIcon(runeImage.getDrawable())
		.setTitle(runeName.getText().toString())
		.setMessage(R.string.howMany)
		.setPositiveButton(R.string.addOne,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int which) {

				Builder_LOL.addRune(bundle.getInt("gPosition"), 
						bundle.getInt("cPosition"),
						runeImage.getDrawable(),
						runeName.getText().toString(),
						runeInfo.getText().toString(),
						chosenRuneName, true);
				// finish returns to the calling screen as soon as the rune is recorded.
				finish();
			}
		})
		.setNeutralButton(R.string.addAll, 
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Builder_LOL.addRune(bundle.getInt("gPosition"), 
						bundle.getInt("cPosition"),
						runeImage.getDrawable(),
						runeName.getText().toString(),
						runeInfo.getText().toString(),
						chosenRuneName, false);
				finish();
			}
		})
		.setNegativeButton(R.string.cancel, 
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int which) {
			}
		})
		.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, 
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// RESULT_OK reloads the rows, RESULT_CANCELED closes this screen, and any other code does
		// nothing.
		if (resultCode == RESULT_OK)
			fillData();
		else if (resultCode == RESULT_CANCELED)
			finish();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

		switch(item.getItemId()) {
		// Logs the id of the long-pressed row and then reloads the rows.
		case MENU_DELETE:
			Log.d("MENU","item" + info.id);
			fillData();
			break;
	}

	return super.onContextItemSelected(item);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}
