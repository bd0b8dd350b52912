/*
 * Shows a fixed grid of nine text labels, all with the same drawable, after opening its own
 * DataBaseHelper, which it closes in onDestroy. onCreate must call findViews before setAdapter,
 * because fillMap iterates texts, and texts stays null until findViews sets it.
 */
package com.demo.lol;

import android.app.Activity;
import android.database.SQLException;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChampionsTable extends Activity {

	private GridView gridView;
	private String[] texts = null;
	private Integer[] images = null;
	private DataBaseHelper myDbHelper;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.champion_grid_view);
		getDataBase();
		findViews();
		setAdapter();
	}
	
	/**
	 * An IOException from createDataBase is turned into an Error that ends the activity, and an
	 * SQLException from openDataBase is rethrown unchanged.
	 */
	private void getDataBase() {
		myDbHelper = new DataBaseHelper(this);
		 
        try {
        	myDbHelper.createDataBase();
        } 
        catch (IOException ioe) {
        	throw new Error("Unable to create database");
        }
        try {
        	myDbHelper.openDataBase();
        }	
        catch(SQLException sqle){
        	throw sqle;
        }
	}
	
	public void setAdapter() {
		gridView.setAdapter(new SimpleAdapter(this, fillMap(), R.layout.champion_grid_view_item,
				new String[] { "ItemImage", "ItemText", "ItemText2" },
				new int[] { R.id.champImage, R.id.champName, R.id.champRP }));
		gridView.setOnItemClickListener(new ItemClickListener());
	}
	
	public void findViews() {
		texts = new String[] { "Events", "Exhibitor Search", "Transportation",
		          "Floor Plan", "Food & Travel", "My Favorite", "My Calendar",
		          "News", "About" };
		
		gridView = (GridView)findViewById(R.id.champGridView);
	}
	
	public List<Map<String, Object>> fillMap() {
		// The drawable is looked up once and reused for every cell; getIdentifier returns 0 if no
		// such drawable exists.
		int	imageId = getResources().getIdentifier("ahri_square_0_big",
                "drawable", getPackageName());
	    List<Map<String, Object>> listMap = new ArrayList<Map<String, Object>>();
	   
	    for (String text : texts) {
	    	Map<String, Object> map = new HashMap<String, Object>();
	    	map.put("ItemImage", imageId);
	    	map.put("ItemText", text);
	    	// Both text fields in each cell show the same label.
	    	map.put("ItemText2", text);
	    	listMap.add(map);
	    }
	    return listMap;
	  } 
	
	/**
	 * Taps are accepted but have no effect.
	 */
	public class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
	    public void onItemClick(AdapterView<?> parent, View view, int position,
	      long id) {
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the helper that this activity opened in getDataBase.
		myDbHelper.close();
	}
}
