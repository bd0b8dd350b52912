/*
 * Shows a grid of item buttons built from the items table and lets the user narrow it with stat
 * filters. onCreate loads the item ids and binds a button for each id except eight fixed ones. It
 * then snapshots each button's text and top icon; findViews must run before setListeners and
 * saveButtonInfo, which index the arrays it fills. Tapping an item either opens ItemInfo with its
 * name or, when launched with BUILDER set, hands the name to Builder_LOL and closes. Confirming
 * the filter dialog restores the snapshot, hides every button, queries one id list per checked
 * filter, intersects the lists and packs the matches into the first buttons.
 */
package com.demo.lol;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class Items extends Activity{

	/**
	 * Index of the top entry in the array getCompoundDrawables returns, whose order is left, top,
	 * right, bottom.
	 */
	private final static int BUTTON_TOP=1;
	/**
	 * FILTER_* values are checkbox positions in the dialog and match tv_filter_title indices. The
	 * unprefixed constants below are the values getItemSelection receives for each position, so
	 * the first checkbox (0) queries 11.
	 */
	private final static int FILTER_CRITICAL_STRIKE=1;

	private final static int FILTER_DAMAGE=0;
	private final static int FILTER_ATTACK_SPEED=2;
	private final static int FILTER_LIFE_STEAL=3;
	private final static int FILTER_SPELL_DAMAGE=4;
	private final static int FILTER_COOLDOWN=5;
	private final static int FILTER_MANA=6;
	private final static int FILTER_MANA_REGEN=7;
	private final static int FILTER_HEALTH=8;
	private final static int FILTER_HEALTH_REGEN=9;
	private final static int FILTER_ARMOR=10;
	private final static int FILTER_MAGIC_RESIST=11;
	private final static int FILTER_MOVEMENT=12;
	private final static int FILTER_CONSUMABLE=13;	
	private final static int DAMAGE=11;
	private final static int CRITICAL_STRIKE=6;
	private final static int ATTACK_SPEED=12;
	private final static int LIFE_STEAL=13;
	private final static int SPELL_DAMAGE=7;
	private final static int COOLDOWN=15;
	private final static int MANA=8;
	private final static int MANA_REGEN=3;
	private final static int HEALTH=5;
	private final static int HEALTH_REGEN=4;
	private final static int ARMOR=9;
	private final static int MAGIC_RESIST=10;
	private final static int MOVEMENT=1;
	private final static int CONSUMABLE=14;
	
	/**
	 * Number of filter checkboxes and titles, one per FILTER_ constant, so positions run 0 to 13.
	 */
	private static final int TOTAL_FILTER_TITLE=14;
	/**
	 * Table name passed to getIdFrom to load the item ids.
	 */
	private static final String ITEM="items";
	
	/**
	 * Indexed like idArray; entries for the eight skipped ids stay null, so every loop over it
	 * must skip the same ids.
	 */
	private Button []btn_item;
	private Button btn_selection;
	private TextView []tv_filter_title;
	/**
	 * Launch extras; item taps read BUILDER and POS from it, so the activity must be started with
	 * extras.
	 */
	private Bundle bundle;
	private DataBaseHelper myDbHelper;
	private int[]idArray;
	private int totalItemNumber;
	/**
	 * Each button's own text and top icon, captured before any filtering so initializeButton can
	 * undo what resetFilteredButtons writes into the buttons.
	 */
	private String[] btn_string;
	private Drawable[] btn_draw;
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.item_selection);
        getDataBase();
        initializeItemsData();
        findViews();
        setListeners();
        saveButtonInfo();
        MainMenu.cancelDialog();
        
        LinearLayout adLayout=(LinearLayout)findViewById(R.id.linearLayoutAd_item);
		AdView adView=new AdView(this,AdSize.BANNER,"YOUR_AD_UNIT_ID");
		adLayout.addView(adView);
		AdRequest adRequest=new AdRequest();
		adView.loadAd(adRequest);
    }
    
    //create option menu
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }
   
    /**
     * Reuses the database helper shared through MainMenu and keeps the launch extras for the item
     * listeners.
     */
    private void getDataBase(){
    	myDbHelper=MainMenu.sharedDataBase(this);
    	bundle=this.getIntent().getExtras();
    }

    private void initializeItemsData(){
        idArray =myDbHelper.getIdFrom(ITEM);
        totalItemNumber=idArray.length;    
    }
    
    
    private void findViews(){
    	btn_item=new Button[totalItemNumber];
    	// View ids are taken as consecutive integers from btn_item0, and item_id advances only for
    	// bound buttons. With ids {1001,1062,1004}, index 0 gets btn_item0, index 1 stays null and
    	// index 2 gets btn_item0+1.
    	int item_id=R.id.btn_item0;
    	for(int i=0;i<totalItemNumber;i++){
    		if(idArray[i]!=1062&&idArray[i]!=2047&&idArray[i]!=3180
    				&&idArray[i]!=3181&&idArray[i]!=3184
    				&&idArray[i]!=3185&&idArray[i]!=3186
    				&&idArray[i]!=1063){
    			btn_item[i]=(Button)findViewById(item_id++);
    		}
    			
    	}  
    	tv_filter_title=new TextView[TOTAL_FILTER_TITLE];
        tv_filter_title[FILTER_DAMAGE]=(TextView)findViewById(R.id.tv_damage);
        tv_filter_title[FILTER_CRITICAL_STRIKE]=(TextView)findViewById(R.id.tv_criticalStrike);
        tv_filter_title[FILTER_ATTACK_SPEED]=(TextView)findViewById(R.id.tv_attackSpeed);
        tv_filter_title[FILTER_LIFE_STEAL]=(TextView)findViewById(R.id.tv_lifeSteal);
        tv_filter_title[FILTER_SPELL_DAMAGE]=(TextView)findViewById(R.id.tv_spellDamage);
        tv_filter_title[FILTER_COOLDOWN]=(TextView)findViewById(R.id.tv_cooldown);
        tv_filter_title[FILTER_MANA]=(TextView)findViewById(R.id.tv_mana);
        tv_filter_title[FILTER_MANA_REGEN]=(TextView)findViewById(R.id.tv_manaRegen);
        tv_filter_title[FILTER_HEALTH]=(TextView)findViewById(R.id.tv_health);
        tv_filter_title[FILTER_HEALTH_REGEN]=(TextView)findViewById(R.id.tv_healthRegen);
        tv_filter_title[FILTER_ARMOR]=(TextView)findViewById(R.id.tv_armor);
        tv_filter_title[FILTER_MAGIC_RESIST]=(TextView)findViewById(R.id.tv_magicResist);
        tv_filter_title[FILTER_MOVEMENT]=(TextView)findViewById(R.id.tv_movement);
        tv_filter_title[FILTER_CONSUMABLE]=(TextView)findViewById(R.id.tv_consumable);
        btn_string=new String[totalItemNumber];
        btn_draw=new Drawable[totalItemNumber];
        btn_selection=(Button)findViewById(R.id.btn_selection);
    }

    
    private void setListeners(){
    	for(int i=0;i<totalItemNumber;i++){
    		if(idArray[i]==1062||idArray[i]==2047||idArray[i]==3180
    				||idArray[i]==3181||idArray[i]==3184
    				||idArray[i]==3185||idArray[i]==3186
    				||idArray[i]==1063){
    			continue;
    		}
    		btn_item[i].setOnClickListener(new View.OnClickListener(){
	    		public void onClick(View v) {
	    			Button theItem=(Button)v;
	    			// This reads the field; the local declared next shadows it only inside this
	    			// branch.
	    			if(!bundle.getBoolean("BUILDER")){
                		Bundle bundle=new Bundle();
                		bundle.putString("ITEM_NAME", String.valueOf(theItem.getText()));
                		startActivity(new Intent().setClass(Items.this, ItemInfo.class).putExtras(bundle));		
	    			}
	    			else{
	    				// Builder mode passes the tapped name, the view and the slot from POS to
	    				// Builder_LOL, then finishes to return to the caller.
	    				Builder_LOL.setItems(String.valueOf(theItem.getText()),v , bundle.getInt("POS"));
	    				finish();
	    			}
	    			
	    		}
	       	});
    	}
    	
   	    	   	
    	btn_selection.setOnClickListener(new View.OnClickListener(){
    		public void onClick(View v) {
    			//dialog style
    			LayoutInflater inflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
	    		// The layout is inflated anew on each tap, so earlier checkbox choices are not
	    		// carried over; only the title colours show the last filter.
	    		final View layout=inflater.inflate(R.layout.dialog_selection, (ViewGroup)findViewById(R.id.dialog_selection));		    			
    		    // Checkboxes are also found by consecutive ids from cb_damage, in the same order
    		    // as tv_filter_title.
    		    int filter_id=R.id.cb_damage;
	    		final CheckBox[] cb_filter=new CheckBox[TOTAL_FILTER_TITLE];
	    		for(int i=0;i<TOTAL_FILTER_TITLE;i++){
	    			cb_filter[i]=(CheckBox)layout.findViewById(filter_id++);
	    		}
	    		
	    		final boolean[] isChecked=new boolean[TOTAL_FILTER_TITLE];

		        new AlertDialog.Builder(Items.this).setTitle(R.string.selection)
		        .setView(layout).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener(){
					public void onClick(
							DialogInterface dialog, int which) {
						
						// Titles are reset to black first so a filter left unchecked this time
						// loses its white highlight.
						for(int i=0;i<TOTAL_FILTER_TITLE;i++)
	    		    		tv_filter_title[i].setTextColor(Color.BLACK);
	    	    		
	    	    		for(int i=0;i<TOTAL_FILTER_TITLE;i++){
	    	    			isChecked[i]=cb_filter[i].isChecked();
	    	    			if(isChecked[i])
	    	    				tv_filter_title[i].setTextColor(Color.WHITE);
	    	    		}
 		    		
	    	    		
	    	    		// Order matters: a previous filter may have written other items into the
	    	    		// front buttons, so their own text and icon are restored, all are hidden,
	    	    		// and filterItems then shows only the matches, or every button when
	    	    		// nothing is checked.
	    	    		initializeButton();
	    	    		setItemButtonsVisible(View.GONE);
	    	    		filterItems(isChecked);

					
					}
		        }).show();		    			
    		}
       	});
    	
    }
    
    
    /**
     * Must run before any filtering, while each button still shows its own item.
     */
    private void saveButtonInfo(){
    	for(int i=0;i<totalItemNumber;i++){
    		if(idArray[i]==1062||idArray[i]==2047||idArray[i]==3180
    				||idArray[i]==3181||idArray[i]==3184
    				||idArray[i]==3185||idArray[i]==3186
    				||idArray[i]==1063)
    			continue;
    		btn_string[i]=(String)btn_item[i].getText();
    		btn_draw[i]= btn_item[i].getCompoundDrawables()[BUTTON_TOP];
    	}
    }
    
    
    private void initializeButton(){
    	for(int i=0;i<totalItemNumber;i++){
    		if(idArray[i]==1062||idArray[i]==2047||idArray[i]==3180
    				||idArray[i]==3181||idArray[i]==3184
    				||idArray[i]==3185||idArray[i]==3186
    				||idArray[i]==1063)
    			continue;
    		btn_item[i].setText(btn_string[i]);
    		btn_item[i].setCompoundDrawables(null, btn_draw[i], null, null);
    	}
    }
    
    /**
     * Packs the checked positions to the front of filterNum, then rewrites each in place to its
     * query value. Checking positions 0 and 10 gives {11, 9} with totalFilterNum 2; slots past
     * totalFilterNum stay 0 and are ignored.
     */
    private void filterItems(boolean[] filter){
    	int totalFilterNum=0;
    	int[]filterNum=new int[TOTAL_FILTER_TITLE];
		for(int i=0;i<filter.length;i++){
			if(filter[i]==true){
				filterNum[totalFilterNum++]=i;
			}
		}
		
		for(int i=0;i<totalFilterNum;i++){
			switch(filterNum[i]){
				case FILTER_DAMAGE:
					filterNum[i]=DAMAGE;
					break;
				case FILTER_CRITICAL_STRIKE:
					filterNum[i]=CRITICAL_STRIKE;
					break;
				case FILTER_ATTACK_SPEED:
					filterNum[i]=ATTACK_SPEED;
					break;
				case FILTER_LIFE_STEAL:
					filterNum[i]=LIFE_STEAL;
					break;
				case FILTER_SPELL_DAMAGE:
					filterNum[i]=SPELL_DAMAGE;
					break;
				case FILTER_COOLDOWN:
					filterNum[i]=COOLDOWN;
					break;
				case FILTER_MANA:
					filterNum[i]=MANA;
					break;
				case FILTER_MANA_REGEN:
					filterNum[i]=MANA_REGEN;
					break;
				case FILTER_HEALTH:
					filterNum[i]=HEALTH;
					break;
				case FILTER_HEALTH_REGEN:
					filterNum[i]=HEALTH_REGEN;
					break;
				case FILTER_MAGIC_RESIST:
					filterNum[i]=MAGIC_RESIST;
					break;
				case FILTER_ARMOR:
					filterNum[i]=ARMOR;
					break;
				case FILTER_MOVEMENT:
					filterNum[i]=MOVEMENT;
					break;
				case FILTER_CONSUMABLE:
					filterNum[i]=CONSUMABLE;
					break;
				default:
					break;
			}
		
		}
			setItemsSelection(filterNum,totalFilterNum);	  
    }
    
    /**
     * Opens one cursor per filter value, intersects their ids and shows the result; with no filter
     * it makes every button visible.
     */
    private void setItemsSelection(int[]filterNum,int totalFilterNum){

		Cursor[] cursor=new Cursor[totalFilterNum];
        if(totalFilterNum!=0){
	 		int[] itemId=null;
	 		
	 		//open a cursor for each selected filter
	 		for(int i=0;i<totalFilterNum;i++){
	 			cursor[i]= myDbHelper.getItemSelection(filterNum[i]);
	 			cursor[i].moveToFirst();
		 	}
	 		
	 		// Sized to all items and filled from the first cursor, so that cursor may hold at most
	 		// totalItemNumber rows; slots past its count stay 0.
	 		itemId=new int[totalItemNumber];
		 	for(int j=0;j<cursor[0].getCount();j++){
		 		itemId[j]=cursor[0].getInt(0);  
		 		cursor[0].moveToNext();
		 	}
	 		
			//keep only the ids found in every selected filter
		 	if(totalFilterNum!=1){
			 	// Each cursor's last id is recorded so the merge can stop on reaching it instead
			 	// of moving past the final row.
			 	int[] theLastId=new int[totalFilterNum];
			 	for(int i=0;i<totalFilterNum;i++){
			 		cursor[i].moveToLast();
			 		theLastId[i]=cursor[i].getInt(0);
			 		cursor[i].moveToFirst();
			 	}
	
			 	
			 	// Intersects itemId with each further cursor as a merge of two ascending lists,
			 	// advancing whichever side holds the smaller id, so every cursor must be sorted by
			 	// id. {1001,1004,1011} with {1004,1011,1020} keeps {1004,1011}. totalIds bounds the
			 	// number of steps.
			 	for(int i=0;i<cursor.length-1;i++){
				 	int totalIds=itemId.length+cursor[i+1].getCount();
				 	int []matchIds=new int[totalIds];
				 	int k=0,m=0;
				 	for(int j=0;j<totalIds;j++){
				 		// An empty running result cannot match anything further.
				 		if(itemId.length==0)
				 			break;
				    	if(itemId[m]==cursor[i+1].getInt(0))
				    	{
				    	    matchIds[k++]=cursor[i+1].getInt(0);
				    	    // The merge stops once either side is at its last element, since that
				    	    // side cannot advance.
				    	    if(m==itemId.length-1)
				    	    	break;
				    	    if(cursor[i+1].getInt(0)==theLastId[i+1])
				    	    	break;
				    	    m++;
				    	    cursor[i+1].moveToNext();
				    	}
				    	else if(itemId[m]<cursor[i+1].getInt(0)){
					    	if(m==itemId.length-1)
					    	    break;
					    	m++;
				    	}
				    	else{
				    		if(cursor[i+1].getInt(0)==theLastId[i+1])
				    			break;
				    		cursor[i+1].moveToNext();
				    	}
				 	}
				
				 	// The trimmed matches become itemId for the next cursor, so each round narrows
				 	// the previous result.
				 	int[] result=new int[k];
				 	for(int z=0;z<k;z++){
				 		result[z]=matchIds[z];
				 	}
				 	itemId=result;
			 	}
	
			 	resetFilteredButtons(itemId);
		 	}  
		 	
		 	else{
		 		resetFilteredButtons(itemId);
		 	}
	
		 	// Cursors are closed only after their ids have been copied out.
		 	for(int i=0;i<totalFilterNum;i++){
		 		cursor[i].close();
		 	}
	 	
        }
   	
        else{
        	setItemButtonsVisible(View.VISIBLE);
        }
    }
    
    
    /**
     * Walks idArray in order alongside itemId and writes each match into the next free button from
     * index 0, so matches are packed to the front, not shown in their own places. counter_id
     * advances only on a match or a skipped id, so ids must come in idArray order. With idArray
     * {1001,1004,1011} and itemId {1004,1011}, button 0 gets the text and icon of 1004 and button
     * 1 those of 1011.
     */
    private void resetFilteredButtons(int[]itemId){
    	int counter_button=0,counter_id=0,reset_times=0,loop=0;
    	
 	    for(int i=0;i<totalItemNumber;i++){
 	    	if(counter_id<itemId.length){
 	    		loop++;
	 	    	if(itemId[counter_id]==1062||itemId[counter_id]==2047||itemId[counter_id]==3180
	 	    			||itemId[counter_id]==3181||itemId[counter_id]==3184
	 	    			||itemId[counter_id]==3185||itemId[counter_id]==3186
	 	    			||itemId[counter_id]==1063)
	 	    	{
	 	    		counter_id++;
	 	    		continue;
	 	    	}
	 	    	reset_times++;
	 	    	if(idArray[i]==itemId[counter_id]){
	 	    		// Button slots 25, 26 and 37 are never filled: 25 jumps to 27, 26 to 27 and 37
	 	    		// to 38.
	 	    		if(counter_button==26){
	 	    			counter_button++;
	 	    		}
	 	    		else if(counter_button==37){
	 	    			counter_button++;
	 	    		}
	 	    		else if(counter_button==25){
	 	    			counter_button+=2;
	 	    		}
	 	    		btn_item[counter_button].setText(btn_string[i]);//name 
	 	            btn_item[counter_button].setCompoundDrawables(null, btn_draw[i], null, null);//picture
	 	            btn_item[counter_button++].setVisibility(View.VISIBLE);//visible
	 	            counter_id++;
	 	    	}
 	    	}
 	    	else break;

		 }

    }
    
    /**
     * Touches only bound buttons, passing over the null entries of the skipped ids.
     */
    private void setItemButtonsVisible(int visibility){
    	for(int i=0;i<totalItemNumber;i++){
    		if(idArray[i]==1062||idArray[i]==2047||idArray[i]==3180
    				||idArray[i]==3181||idArray[i]==3184
    				||idArray[i]==3185||idArray[i]==3186
    				||idArray[i]==1063){
    			continue;
    		}
	    	btn_item[i].setVisibility(visibility);		 	    		
	 	}
    }
}
