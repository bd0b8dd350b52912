/*
 * Lists saved builds from a DB helper in a two-line list and, when one is tapped, copies its
 * stored champion, items, mastery levels and runes into Builder_LOL, then closes. The DB helper is
 * opened on create, requeried after a deletion or an OK result and closed on destroy. Rune details
 * come from the DataBaseHelper shared through MainMenu. A long press opens a confirm-or-cancel
 * menu that deletes the pressed row.
 */
package com.demo.lol;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

public class DateList extends ListActivity {
	private DataBaseHelper dbHelper;
	private SimpleCursorAdapter adapter;
	/**
	 * Opened in setAdapter and closed in onDestroy, unlike the shared dbHelper.
	 */
	private DB mDbHelper;

	/*for maintain menu*/
	protected static final int MENU_INSERT = Menu.FIRST;
	protected static final int MENU_DELETE = Menu.FIRST + 1;
	private Cursor mBuildsCursor;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.date_list);
		
		//list and data adapter
		registerForContextMenu(getListView());
		getListView().setEmptyView(findViewById(R.id.empty));
		setAdapter();
	}
	
	private void setAdapter() {
		// Setting select data adapter
		mDbHelper = new DB(DateList.this);// DB
		mDbHelper.open();
		// Get MainMenu helper
		dbHelper = MainMenu.sharedDataBase(this);
		fillData();
	}

	private void fillData() {
		mBuildsCursor = mDbHelper.getAll();
		startManagingCursor(mBuildsCursor);
		// Create an array to specify the fields we want from the cursor
		// to get to populate
		String[] from_column = new String[] { "bName", "cName" };
		
		// Create an array to specify the ID of the list item specified
		adapter = new SimpleCursorAdapter(this,
				android.R.layout.simple_list_item_2, mBuildsCursor,
				from_column, new int[] { android.R.id.text1,
						android.R.id.text2 });
		// bName fills text1 and cName fills text2; text1 is the key that onListItemClick looks up.
		setListAdapter(adapter);
	}
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		TextView tv_b_name = (TextView) v.findViewById(android.R.id.text1);
		// b_stat is read by position: 2 is the champion, 3 to 8 are six item slots (nulls
		// skipped), 9 to 38 are runes, and 39 to 94 are mastery levels, each of which must parse
		// as an integer.
		String[] b_stat=mDbHelper.getBuilderStat((String)tv_b_name.getText());
		
		// set champion name and image
		Builder_LOL.setChampInfo(b_stat[2], v);//champ
		
		for(int i=0;i<6;i++){
			if(b_stat[i+3]!=null)
				Builder_LOL.setItems(b_stat[i+3], v, i);//iteam
		}
			
		int mastLv[]=new int[56];
		for(int i=0;i<mastLv.length;i++)
			mastLv[i]=Integer.valueOf(b_stat[i+39]);
		Builder_LOL.setMast(mastLv);//mast
		
		//set the rune
		String[] rune;
		Drawable runeImage;
		int count=9;
		for(int s=0;s<4;s++)
			for(int k=0;k<9;k++){
				// The break only leaves the inner loop, and with s at 3 the outer loop ends too,
				// so 9+9+9+3 = 30 runes end at index 38, just before the masteries.
				if(s==3&&k==3)
					break;
				// A slot holding iSELECT gets the group's default image; otherwise the rune row is
				// looked up by name, with rune[3] naming its drawable and rune[1] with rune[4]
				// forming a label such as name(15IP).
				if(b_stat[count].equals(Builder_LOL.iSELECT)){
					Builder_LOL.addRune(s, k, Builder_LOL.iImage[s], Builder_LOL.iSELECT, null,Builder_LOL.iSELECT, true);
				}else{
					rune=dbHelper.getRuneInfoFromName(b_stat[count]);
					int imID=this.getResources().getIdentifier(
							rune[3], "drawable", getPackageName());
					runeImage = this.getResources().getDrawable(imID);	
					Builder_LOL.addRune(s, k,runeImage, 
						rune[1]+"("+rune[4]+"IP)", rune[2],rune[1],true);
				}
				count++;
				
			}
			finish();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == Activity.RESULT_OK) {
			fillData();
		} else if (resultCode == Activity.RESULT_CANCELED) {
			finish();
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info;
		info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

		switch (item.getItemId()) {
		case MENU_DELETE:
			Log.d("MENU", "item" + info.id);
			//delete onclick data
			mDbHelper.delete(info.id);
			fillData();
			break;
		}
		return super.onContextItemSelected(item);
	}
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		// create menu
		menu.add(0, MENU_DELETE, 0, R.string.confirm);
		// Menu.NONE matches no case in onContextItemSelected, so Cancel only dismisses the menu.
		menu.add(0, Menu.NONE,0, R.string.cancel);
		menu.setHeaderTitle("是否要刪除?");
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mDbHelper.close();
	}
}
