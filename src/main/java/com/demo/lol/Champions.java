/*
 * Lists champions from the shared database in a grid and lets the user sort, filter, search and
 * mark favorites. A chosen champion goes either to ChampionInfo or, when the intent carries
 * BUILDER true, to Builder_LOL. currentID holds the ids that pass the active filters, and index
 * with select_price_values holds the sort. Every user action rewrites one of these and then calls
 * setChampAdapter, which orders currentID through shownIds and builds row maps in fillMap.
 * Favorites live in the Fav_Champion preferences file, one entry per id, and are read and written
 * only through the static helpers.
 */
package com.demo.lol;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Champions extends Activity {

	private GridView champGridView;
	private DataBaseHelper myDbHelper;
	private static final String CHAMPION = "champions";
	/**
	 * Every champion id in the champions table, kept so that clearing all filters can restore the
	 * full list.
	 */
	private int[] idArray;
	private Button btn_selection;
	private TextView[] tv_filter_title;
	private String[] CHAMP_SEARCH;
	private Button[] select_price;
	/**
	 * Sort state per button, also used as an index into btn_sorting_drawable: 1 for an inactive
	 * button, 2 for the active one in database order, 0 for the active one reversed.
	 */
	private int[] select_price_values;
	/**
	 * Three images taken from the buttons' own initial left drawables and picked by sort state, so
	 * button i's starting image is the picture for state i.
	 */
	private Drawable[] btn_sorting_drawable;
	/**
	 * Ids passing the current filters; their display order comes from shownIds, not from this
	 * array.
	 */
	private int[] currentID;
	/**
	 * Position of the active sort button, 0 to 2; it is also the sort key passed to
	 * getAlphChampions.
	 */
	private int index;
	public static final String PREF = "Fav_Champion";
	public static final String PREF_FAV = "fav";
	/**
	 * Reloaded from preferences before each grid rebuild, so a row's favorite mark reflects
	 * storage at that moment.
	 */
	public int[] favChampions;
	@SuppressWarnings("unused")
	private static final String NEW_CHAMP = "\u672d\u514b";
	private Bundle bundle;
	
	private static final int TOTAL_PRICE_NUMBER = 3;
	private static final int FILTER_FAV = 0;
	private static final int FILTER_ASSASSIN = 1;
	private static final int FILTER_MAGE = 2;
	private static final int FILTER_RANGED = 3;
	private static final int FILTER_MELEE = 4;
	private static final int FILTER_STEALTH = 5;
	private static final int FILTER_TANK = 6;
	private static final int FILTER_PUSHER = 7;
	private static final int FILTER_RECOMMENDED = 8;
	private static final int FILTER_CARRY = 9;
	private static final int FILTER_FIGHTER = 10;
	private static final int FILTER_JUNGLER = 11;
	private static final int FILTER_SUPPORT = 12;
	/**
	 * Filter indexes 0 to 12 match both the tv_filter_title slots and the checkbox order in the
	 * selection dialog.
	 */
	private static final int TOTAL_FILTER_TYPE = 13; // 0~12
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.champion_selection);
    	
    	// initializeData must come first because findViews reads idArray and myDbHelper, and
    	// setListeners needs the buttons that findViews looks up.
    	initializeData();
        findViews();
        setListeners();
		
		MainMenu.cancelDialog();
		
		LinearLayout layout = (LinearLayout)findViewById(R.id.linearLayoutAd_champ);
		AdView adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		layout.addView(adView);
		AdRequest request = new AdRequest();
		adView.loadAd(request);
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflate the menu; this adds items to the action bar if it is present.
	    getMenuInflater().inflate(R.menu.main_menu, menu);
	    return true;
	}
	
	private void initializeData() {
		// Shares the helper held by MainMenu, which opens it when this activity comes first in
		// the process.
		myDbHelper = MainMenu.sharedDataBase(this);
		idArray = myDbHelper.getIdFrom(CHAMPION);
		// getBoolean("BUILDER") on these extras yields false when the key is absent, which selects
		// the normal browsing mode.
		bundle = this.getIntent().getExtras();
	}
	
	private void findViews() {
		champGridView = (GridView)findViewById(R.id.champGridView);
		btn_selection = (Button)findViewById(R.id.btn_selection);
		tv_filter_title = new TextView[TOTAL_FILTER_TYPE];
		tv_filter_title[FILTER_FAV] = (TextView)findViewById(R.id.tv_fav);
		tv_filter_title[FILTER_ASSASSIN] = (TextView)findViewById(R.id.tv_assassin);
		tv_filter_title[FILTER_MAGE] = (TextView)findViewById(R.id.tv_mage);
		tv_filter_title[FILTER_RANGED] = (TextView)findViewById(R.id.tv_ranged);
		tv_filter_title[FILTER_MELEE] = (TextView)findViewById(R.id.tv_melee);
		tv_filter_title[FILTER_STEALTH] = (TextView)findViewById(R.id.tv_stealth);
		tv_filter_title[FILTER_TANK] = (TextView)findViewById(R.id.tv_tank);
		tv_filter_title[FILTER_PUSHER] = (TextView)findViewById(R.id.tv_pusher);
		tv_filter_title[FILTER_RECOMMENDED] = (TextView)findViewById(R.id.tv_recommended);
		tv_filter_title[FILTER_CARRY] = (TextView)findViewById(R.id.tv_carry);
		tv_filter_title[FILTER_FIGHTER] = (TextView)findViewById(R.id.tv_fighter);
		tv_filter_title[FILTER_JUNGLER] = (TextView)findViewById(R.id.tv_jungler);
		tv_filter_title[FILTER_SUPPORT] = (TextView)findViewById(R.id.tv_support);
		select_price = new Button[TOTAL_PRICE_NUMBER];
		select_price_values = new int[TOTAL_PRICE_NUMBER];
		btn_sorting_drawable = new Drawable[TOTAL_PRICE_NUMBER];
		
		// The grid starts unfiltered.
		currentID = idArray;
		// The buttons are found by incrementing from btn_selection_rp, so their generated ids must
		// be consecutive, and button i must be the one whose click sets index to i.
		int price_id = R.id.btn_selection_rp;
		for(int i=0; i<select_price.length; ++i)
			{
			select_price[i] = (Button)findViewById(price_id++);
			select_price_values[i] = 1;
			btn_sorting_drawable[i] = select_price[i].getCompoundDrawables()[0];
			}
		// The third button starts active in state 2 with index 2, so the first grid uses the
		// database order for key 2.
		select_price_values[2] = 2;
		index = 2;
		
		CHAMP_SEARCH = myDbHelper.getChampSearch();
		setChampAdapter();
		setSortingImage();
	}
	
	/** The ids of currentID in the order the grid shows them: the active sort, reversed in state 0. */
	private int[] shownIds() {
		// Worked example: in state 0, if the database returns [4, 9, 2], the loop fills temp from
		// the back and returns [2, 9, 4].
		int[] id = myDbHelper.getAlphChampions(index, currentID);
		if(select_price_values[index] != 2)
			{
			int idSize = id.length;
			int[] temp = new int[idSize];
			
			for(int i=0; i<id.length; ++i)
				temp[i] = id[--idSize];
			id = temp;
			}
		return id;
	}
	
	/**
	 * Builds a new adapter from the ordered ids and fresh favorites and replaces the old one. In
	 * builder mode, a tap hands the champion back, and long-click favoriting is not attached.
	 */
	public void setChampAdapter() {
		int[] id = shownIds();
		favChampions = getFavChamps(this);
		ChampionAdapter adapter = new ChampionAdapter(this, 
                fillMap(id, favChampions),
                R.layout.champion_grid_view_item,
                new String[] {"champImage", "champName", "champID", "champRP", "champIP"},
                new int[] {R.id.champImage, R.id.champName, R.id.champRP, R.id.champIP});
		champGridView.setAdapter(adapter);
		
		if(bundle.getBoolean("BUILDER") != true)
			{
			champGridView.setOnItemClickListener(new ItemClickListener());
			champGridView.setOnItemLongClickListener(new ItemLongClickListener());
			}
		else
			champGridView.setOnItemClickListener(new BuilderItemClickListener());
	}
	
	/**
	 * Makes one row map per id, in the given order, running one database query per id and closing
	 * each cursor before the next.
	 */
	public List<Map<String, Object>> fillMap(int[] champID, int[] favChamp) {
	    List<Map<String, Object>> listMap = new ArrayList<Map<String, Object>>();
	    String[] free = myDbHelper.getWeeklyChampions();
	    
	    for (int element : champID) {
	    	Cursor champ = myDbHelper.getChampionById(element);
	    	champ.moveToFirst();
	    	// The file name in column 4 becomes a drawable name. For example, "Ahri.png" is
	    	// lowercased, the dot becomes a slash giving "ahri/png", and splitting on "/png"
	    	// leaves "ahri". getIdentifier returns 0 when no drawable matches.
	    	int imageId = getResources().getIdentifier(champ.getString(4).toLowerCase().replace('.', '/').split("/png")[0],
	                "drawable", getPackageName());

	    	Map<String, Object> item = new HashMap<String, Object>();
	    	item.put("champImage", imageId);
	    	item.put("champName", champ.getString(2));
	    	item.put("champID", element);
	    	// Columns 2, 10 and 11 are read by position as name, RP and IP, so the query's column
	    	// order must stay fixed.
	    	item.put("champRP", champ.getInt(10));
	    	item.put("champIP", champ.getInt(11));
	    	item.put("champFree", "N");
	    	// Weekly free champions are matched by name, while favorites below are matched by id.
	    	for(int i=0; i<free.length; ++i)
	    		{
	    		if(champ.getString(2).equals(free[i]))
	    			item.put("champFree", "Y");
	    		}
	    	item.put("champFav", "N");
	    	for(int j=0; j<favChamp.length; ++j)
	    		{
	    		if(element == favChamp[j])
	    			item.put("champFav", "Y");
	    		}
	    	champ.close();

	    	listMap.add(item);
	    }
	    return listMap;
	  }
	
	/**
	 * Shows p as a short toast.
	 */
	public void test(long p) {
		Toast.makeText(this, String.valueOf(p), Toast.LENGTH_SHORT).show();
	}
	
	private void setListeners() {
		btn_selection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LayoutInflater factory = (LayoutInflater)Champions.this.getSystemService(LAYOUT_INFLATER_SERVICE);
				final View layout = factory.inflate(R.layout.champion_dialog_select,
                    (ViewGroup)findViewById(R.id.champion_dialog_select));
				
				// The checkboxes are found by incrementing from cb_fav, so their ids must be
				// consecutive in the same order as the FILTER constants.
				final CheckBox[] cb_filter = new CheckBox[TOTAL_FILTER_TYPE];
				int cb_filter_id = R.id.cb_fav;
				for(int i=0; i<cb_filter.length; ++i)
					cb_filter[i] = (CheckBox)layout.findViewById(cb_filter_id++);
				
				// Created anew each time the dialog opens, along with freshly inflated checkboxes,
				// so earlier choices are not shown again.
				final boolean[] isChecked = new boolean[cb_filter.length];
				final Button btn_search = (Button)layout.findViewById(R.id.btn_search);
				final Button btn_show_all = (Button)layout.findViewById(R.id.btn_show_all);
				
				AlertDialog.Builder builder = new AlertDialog.Builder(Champions.this);
				builder.setTitle(R.string.selection)
		        	.setView(layout)
		        	.setPositiveButton(R.string.confirm,
		        		new DialogInterface.OnClickListener() {
		        			public void onClick(DialogInterface dialog, int id) {
		        				// Confirm copies the checkboxes, turns the titles of active
		        				// filters white and the rest black, and then reapplies filtering.
		        				for(int i=0; i<tv_filter_title.length; ++i)
		        					isChecked[i] = cb_filter[i].isChecked();
		        			
		        				for(int i=0; i<tv_filter_title.length; ++i)
		        					if(isChecked[i] == true)
		        						tv_filter_title[i].setTextColor(Color.WHITE);
		        					else
		        						tv_filter_title[i].setTextColor(Color.BLACK);
		        				filterChampions(isChecked);
		        				}
		        			});
				final Dialog selectionDialog = builder.create();
				selectionDialog.show();
				
				// Search closes the selection dialog and opens a name list that narrows as the
				// user types.
				btn_search.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					selectionDialog.cancel();
					
					LayoutInflater factory = (LayoutInflater)Champions.this.getSystemService(LAYOUT_INFLATER_SERVICE);
					final View layout = factory.inflate(R.layout.champion_dialog_search,
		                    (ViewGroup)findViewById(R.id.champion_dialog_search));
					AlertDialog.Builder builder = new AlertDialog.Builder(Champions.this);
					builder.setTitle(R.string.search)
			        	.setView(layout)
			        	.setPositiveButton(R.string.confirm,
			        		new DialogInterface.OnClickListener() {
			        			// Confirm only dismisses the dialog; a champion is chosen by
			        			// tapping a list row.
			        			public void onClick(DialogInterface dialog, int id) {
			        				}
			        			})
			        	.setNegativeButton(R.string.cancel, null);
					final Dialog searchDialog = builder.create();
					searchDialog.show();
					ListView lv = (ListView)layout.findViewById(R.id.list_view);
			        EditText inputSearch = (EditText)layout.findViewById(R.id.search_text);
					
			        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(Champions.this, 
			        	R.layout.list_item, R.id.product_name, CHAMP_SEARCH);
			        lv.setAdapter(adapter);
			        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			        	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			        		searchDialog.cancel();
			        		TextView name = (TextView)view.findViewById(R.id.product_name);
			        		// The mode is read from the field bundle. The local Bundle declared
			        		// inside this branch shadows it only for the outgoing extras.
			        		if(bundle.getBoolean("BUILDER") != true)
			        			{
			        			Bundle bundle = new Bundle();
			        			bundle.putString("CHAMP_NAME", String.valueOf(name.getText()));
			        			Champions.this.startActivity(new Intent().setClass(
			        				Champions.this, ChampionInfo.class).putExtras(bundle));
			        			}
			        		else{
			        			Builder_LOL.setChampInfo(String.valueOf(name.getText()), view);
			        			Champions.this.finish();
			        		}
			        	}
			        });
			        
			        inputSearch.addTextChangedListener(new TextWatcher() {
			        	public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
			        		// When user changed the Text
			        		adapter.getFilter().filter(cs);
			        	}
			        	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}
			        	public void afterTextChanged(Editable arg0) {}
			        });
					
					}
					});
				
				// Show all clears every flag, including favorites, so filterChampions restores
				// idArray.
				btn_show_all.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					selectionDialog.cancel();
						
					for(int i=0; i<tv_filter_title.length; ++i)
						isChecked[i] = false;
			        		
			        for(int i=0; i<tv_filter_title.length; ++i)
						if(isChecked[i] == true)
							tv_filter_title[i].setTextColor(Color.WHITE);
						else
							tv_filter_title[i].setTextColor(Color.BLACK);
						
			        filterChampions(isChecked);
					}
					});
			}
		});

		for(int i=0; i<select_price.length; ++i)
			select_price[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				Button theSort = (Button)v;
				// The sort key comes from the button's label, compared with the RP and IP strings;
				// any other label selects key 2.
				if(String.valueOf(theSort.getText()).compareTo(
					Champions.this.getResources().getString(R.string.selection_rp)) == 0)
					index = 0;
				else if(String.valueOf(theSort.getText()).compareTo(
					Champions.this.getResources().getString(R.string.selection_ip)) == 0)
					index = 1;
				else
					index = 2;
				
				// Clicking the active button flips it between 2 and 0. Clicking an inactive button
				// (state 1) makes it 2, and the loop below resets the other two to 1. For example,
				// states [1, 1, 2] and a click on RP give [2, 1, 1].
				if(select_price_values[index] == 2)
					select_price_values[index] = 0;
				else
					select_price_values[index] = 2;
				
				for(int i = 0; i<select_price_values.length; ++i)
					if(i != index)
						select_price_values[i] = 1;

				setSortingImage();
				setChampAdapter();
				}
			});
	}
	
	/**
	 * setCompoundDrawables draws each image at the bounds it already has, so the borrowed
	 * drawables keep the size they had on their own buttons.
	 */
	private void setSortingImage() {
		for(int i=0; i<select_price_values.length; ++i)
			select_price[i].setCompoundDrawables(btn_sorting_drawable[select_price_values[i]], null, null, null);
	}
	
	/**
	 * Splits the flags into a favorites switch and a compact list of the other checked filter
	 * indexes. For example, checks on 0, 2 and 6 give fav true, filterNum starting [2, 6] and
	 * totalFilterNum 2.
	 */
	private void filterChampions(final boolean[] isChecked) {
		boolean fav = false;
		int totalFilterNum = 0;
		int[] filterNum = new int[TOTAL_FILTER_TYPE]; // 0~12
		
		for(int i=0; i<TOTAL_FILTER_TYPE; ++i)
			{
			if(i == FILTER_FAV)
				if(i == FILTER_FAV && isChecked[i] == true)
					fav = true;
				else
					;
			else
				if(isChecked[i] == true)
					filterNum[totalFilterNum++] = i;
			}
		
		// Every case writes back the same number it matched, so each entry passed on is the FILTER
		// constant itself.
		for(int i=0; i<totalFilterNum; ++i)
			switch(filterNum[i]) {
			case FILTER_ASSASSIN:
				filterNum[i] = 1;
				break;
			case FILTER_MAGE:
				filterNum[i] = 2;
				break;
			case FILTER_RANGED:
				filterNum[i] = 3;
				break;
			case FILTER_MELEE:
				filterNum[i] = 4;
				break;
			case FILTER_STEALTH:
				filterNum[i] = 5;
				break;
			case FILTER_TANK:
				filterNum[i] = 6;
				break;
			case FILTER_PUSHER:
				filterNum[i] = 7;
				break;
			case FILTER_RECOMMENDED:
				filterNum[i] = 8;
				break;
			case FILTER_CARRY:
				filterNum[i] = 9;
				break;
			case FILTER_FIGHTER:
				filterNum[i] = 10;
				break;
			case FILTER_JUNGLER:
				filterNum[i] = 11;
				break;
			case FILTER_SUPPORT:
				filterNum[i] = 12;
				break;
			default:
				break;
			}
		
		setChampionsSelection(filterNum, totalFilterNum, fav);
	}
	
	/**
	 * Intersects the id lists of all selected filters, then optionally keeps only favorites,
	 * stores the result in currentID and redraws.
	 */
	private void setChampionsSelection(int[] filterNumParam, int totalFilterNumParam, boolean fav) {
		Cursor[] cursor = new Cursor[totalFilterNumParam];
		
		if(totalFilterNumParam != 0)
			{
			// The first cursor's ids fill this from the start, so it can hold at most 131 rows;
			// slots past its count stay 0.
			int[] filterChampID = new int[131]; // The first filtered champion id
			
			for(int i=0; i<totalFilterNumParam; ++i)
				{
				cursor[i] = myDbHelper.getChampionSelection(filterNumParam[i]);
				cursor[i].moveToFirst();
				}
			
			for(int i=0; i<cursor[0].getCount(); ++i)
					{
					filterChampID[i] = cursor[0].getInt(0);
					cursor[0].moveToNext();
					}
			
			if(totalFilterNumParam != 1)
				{
				int[] theLastId = new int[totalFilterNumParam];
				
				// The last id of each cursor lets the walk below stop at the end of a cursor
				// without reading past its final row.
				for(int i=0; i<totalFilterNumParam; ++i)
					{ // Get the id of the last row of each cursor
					cursor[i].moveToLast();
					theLastId[i] = cursor[i].getInt(0);
					cursor[i].moveToFirst();
					}
				// Each pass narrows filterChampID to the ids also found in the next cursor, so the
				// result is the intersection of all of them.
				for(int i=0; i<cursor.length-1; ++i)
					{
					int total_Id_Of_2_Cursors = filterChampID.length + cursor[i+1].getCount();
					int second_champion_id = 0, result_champ_num = 0;
					
					// A two-pointer merge that relies on both lists being in ascending id order.
					// For example, with [3, 5, 8] against [5, 6, 8]: 3 < 5 advances the list, 5
					// matches and is kept, 8 > 6 advances the cursor, and 8 matches, giving [5,
					// 8].
					for(int j=0; j<total_Id_Of_2_Cursors; ++j)
						{
						if(filterChampID.length == 0) // No ids left to intersect
							break;
						if(filterChampID[second_champion_id] == cursor[i+1].getInt(0))
							{
							filterChampID[result_champ_num++] = cursor[i+1].getInt(0);
							if(second_champion_id == filterChampID.length-1)
								break;
							if(cursor[i+1].getInt(0) == theLastId[i+1])
								break;
							++second_champion_id;
							cursor[i+1].moveToNext();
							}
						else if(filterChampID[second_champion_id] < cursor[i+1].getInt(0))
							{
							if(second_champion_id == filterChampID.length-1)
								break;
							++second_champion_id;
							}
						else // theSecondCursor has smaller id
							{
							if(cursor[i+1].getInt(0) == theLastId[i+1])
								break;
							cursor[i+1].moveToNext();
							}
						}
					// Keeps only the matches written to the front of filterChampID.
					int[] result = new int[result_champ_num];
					
					for(int ii=0; ii<result.length; ++ii)
						result[ii] = filterChampID[ii];
					filterChampID = result;
					}
				currentID = filterChampID;
				}
			else
				currentID = filterChampID;
			
			// The cursors are closed only after every pass has used them.
			for(int i=0; i<totalFilterNumParam; ++i)
				cursor[i].close();
		}
		else
			currentID = idArray;
		
		// The favorites filter applies after the category intersection, so with no category
		// checked it narrows the full list.
		if(fav)
			currentID = filterFavChamps(currentID);
		
		setChampAdapter();
	}
	
	/**
	 * Keeps the ids in cID that appear in favorites, in cID order. Because each id has only one
	 * preference key, no id is counted twice.
	 */
	private int[] filterFavChamps(int[] cID) {
		favChampions = getFavChamps(this);
		
		int[] tempid = new int[cID.length];
		int filteredChampNum = 0;
		
		for(int i=0; i<cID.length; ++i)
			for(int j=0; j<favChampions.length; ++j)
				if(cID[i] == favChampions[j])
					tempid[filteredChampNum++] = cID[i];
	
		int[] filteredID = new int[filteredChampNum];
		for(int i=0; i<filteredChampNum; ++i)
			filteredID[i] = tempid[i];
		
		return filteredID;
	}
	
	@SuppressWarnings("unchecked")
	public static int[] getFavChamps(Context c) {
		SharedPreferences settings = c.getSharedPreferences(PREF, MODE_PRIVATE);
		// One slot per stored entry. Every value must parse as an integer, or Integer.valueOf
		// throws NumberFormatException.
		int[] champs = new int[settings.getAll().size()];
		
		Map<String,?> favChamps = settings.getAll();
		Set<?> entries = favChamps.entrySet();
		int index = 0;
		
		for(Iterator<?> i=entries.iterator(); i.hasNext();)
			{
			Map.Entry<String, String> entry = (Map.Entry<String, String>)i.next();
			// The order follows the preferences map's iteration, which is unspecified, so callers
			// only test membership.
			champs[index++] = Integer.valueOf(entry.getValue());
			}
		return champs;
	}
	
	public static void markChamp(String ID, Context c) {
		SharedPreferences settings = c.getSharedPreferences(PREF, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		
		// The key is "fav" plus the id, for example "fav17" for id 17, so marking the same id
		// twice leaves a single entry.
		editor.putString(PREF_FAV + ID, ID);
		editor.commit();
	}
	
	/**
	 * Removing a key that is not stored leaves the preferences unchanged.
	 */
	public static void removeChampFromFav(String ID, Context c) {
		SharedPreferences settings = c.getSharedPreferences(PREF, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		
		editor.remove(PREF_FAV + ID);
		editor.commit();
	}
	
	
	
	/**
	 * Toggles the favorite mark on the pressed cell, saves or removes the entry, and refreshes the
	 * existing adapter in place.
	 */
	public class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			ImageView fav = ((ImageView)view.findViewById(R.id.iv_fav));
			ImageView item = (ImageView)view.findViewById(R.id.champImage);
			int state = fav.getVisibility();
			if(state == View.GONE)
				{
				fav.setVisibility(View.VISIBLE);
				// The image's content description serves as the champion id string for the
				// preference key.
				markChamp(String.valueOf(item.getContentDescription()), Champions.this);
				Toast.makeText(Champions.this, "\u6210\u529f\u52a0\u5165\u6211\u7684\u6700\u611b", 
    				Toast.LENGTH_SHORT).show();
				}
			else{
				fav.setVisibility(View.GONE);
				removeChampFromFav(String.valueOf(item.getContentDescription()), Champions.this);
				Toast.makeText(Champions.this, "\u6210\u529f\u53d6\u6d88\u6211\u7684\u6700\u611b", 
					Toast.LENGTH_SHORT).show();
				}
			// The row maps are rebuilt from the same order and filters, so only the favorite flags
			// change.
			int[] ids = shownIds();
			favChampions = getFavChamps(Champions.this);
			
			ChampionAdapter f = (ChampionAdapter)champGridView.getAdapter();
			f.updateData(fillMap(ids, favChampions));
			return true;
	    }
	}
	
	public class BuilderItemClickListener implements AdapterView.OnItemClickListener {
		@Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The row map's champName is passed to Builder_LOL together with the tapped view, and
			// the activity closes.
			Builder_LOL.setChampInfo(String.valueOf(((HashMap<?, ?>)parent.getItemAtPosition(position)).get("champName")), view);
			Champions.this.finish();
		}
	}
	
	public class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			@SuppressWarnings("unchecked")
			HashMap<String, Object> item = (HashMap<String, Object>)parent.getItemAtPosition(position);
			Bundle bundle = new Bundle();
			// ChampionInfo receives the champion by name, the same key that the search dialog
			// sends.
			bundle.putString("CHAMP_NAME", String.valueOf(item.get("champName")));
			startActivity(new Intent().setClass(
				Champions.this, ChampionInfo.class).putExtras(bundle));
			}
	}
}
