/*
 * Runs a screen for planning a champion build: the user picks a champion, up to six items, runes
 * in four colored groups and ranks in three mastery trees, and the screen shows the resulting
 * stats at a chosen level from 1 to 18. Choices come in through public static methods
 * (setChampInfo, addRune, setItems, setMast) or the screen's own dialogs, which update static
 * state and then call setResult to rebuild the flat, per-level and mastery bonus arrays, followed
 * by setChampStats to write base and total values into a 24-by-2 grid of text views. A level of 0
 * marks that no champion is chosen yet, and while it holds, level changes, saving and stat redraws
 * are skipped. Most views are found by stepping through consecutive resource ids, so the layout's
 * id order is part of what the code depends on.
 */
package com.demo.lol;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Nearly all state is static so the static entry points can reach it; it outlives a single
 * instance, and onDestroy resets only the level.
 */
public class Builder_LOL extends Activity {
	
	/**
	 * Public key constants; the bundles built in this class pass the literal "BUILDER" rather than
	 * reading this constant.
	 */
	public static final String BUILDER = "Builder";
	public static final String BUILDER_FAV = "fav";
	
	private static ImageView iv_champImage;
	private static TextView tv_champName, tv_champRP, tv_champIP;
	/**
	 * Holds the running activity so static methods can reach resources and show toasts; set at the
	 * end of findViews.
	 */
	private static Context thisContext;
	/**
	 * Running id cursor reused by findViews and setItemsList while they walk consecutive resource
	 * ids.
	 */
	private int tvIdHolder;
	
	private TextView tv_minLv, tv_addLv, tv_minusLv, tv_maxLv;
	/**
	 * Static because setChampStats, which writes the level label, is static.
	 */
	private static TextView tv_Lv;
	// 24 stats, base and total
	private static TextView[][] stat;
	/**
	 * Row indices shared by the stat grid, by bonusStat, bonusLVStat and totalMastStat, and by the
	 * first 24 entries of the rune and item stat arrays read from the database. Each equals HEALTH
	 * plus its position, so GOLD is 23 and every stat array is sized 24.
	 */
	private static final int HEALTH = 0, HEALTHP1 = HEALTH + 1,
			HEALTHP5 = HEALTH + 2, MANA = HEALTH + 3, MANAP1 = HEALTH + 4,
			MANAP5 = HEALTH + 5, ATTACKSPEED = HEALTH + 6, DAMAGE = HEALTH + 7,
			AP = HEALTH + 8, ARMOR_PENE = HEALTH + 9,
			ARMOR_PEN_PERCENTAGE = HEALTH + 10, MAGIC_PENE = HEALTH + 11,
			MAGIC_PENE_PERCENTAGE = HEALTH + 12, CRITICAL_CHANCE = HEALTH + 13,
			CRITICAL_DAMAGE = HEALTH + 14, ARMOR = HEALTH + 15,
			MAGIC_RESIST = HEALTH + 16, LIFESTEAL = HEALTH + 17,
			SPELLVAMP = HEALTH + 18, TENACITY = HEALTH + 19,
			COOLDOWN = HEALTH + 20, RANGE = HEALTH + 21,
			MOVEMENT = HEALTH + 22, GOLD = HEALTH + 23;
	// 56 masteries
	private static final int TOTAL_MAST_NUM = 56;
	/**
	 * Highest rank per mastery, indexed by mastery id minus 1; refreshed from the tree labels in
	 * setMasteriesImage and from the database record in setDialogInterface.
	 */
	private static int[] maxMastLevel;
	
	// TabHost
	private TabHost tabHost;
	private TabHost tabHostM;
	
	/**
	 * Red rune slots: column 0 holds the rune name or the iSELECT label for an empty slot, column
	 * 1 the description shown under it in the list. Each color has nine rows, of which purple uses
	 * only the first three.
	 */
	private static String[][] redFrame; 
	private static String[][] blueFrame;
	private static String[][] yellowFrame;
	private static String[][] purpleFrame;
	/**
	 * Icon shown per slot; an empty slot holds iImage of its color.
	 */
	private static Drawable[] redImage;
	private static Drawable[] blueImage;
	private static Drawable[] yellowImage;
	private static Drawable[] purpleImage;
	private static TextView[] runeResults;
	private static double[] attribute;
	
	/**
	 * Selected champion level, kept between 1 and 18 by the level buttons once a champion is set.
	 * 0 means no champion has been chosen; every level button, the save button and the stat redraw
	 * after rune, item or mastery changes check for it.
	 */
	private static int level;
	
	private static View currentView;
	/**
	 * Group positions in the rune list; they also index iImage and select which frame and image
	 * arrays a method works on.
	 */
	private static final int RED = 0, BLUE = 1, YELLOW = 2, PURPLE = 3;

	// for runes expandable list view
	private static ExpandableAdapter viewAdapter;
	private static ExpandableListView elv;
	
	/**
	 * Empty-slot icons, one per color, indexed by RED..PURPLE and set in initialData.
	 */
	public static Drawable[] iImage;
	/**
	 * Read from the champion record; for mastery index 10, true gives 5% critical damage per point
	 * and false 2.5%.
	 */
	private static boolean champMelee;
	/**
	 * Label of an empty rune slot. The emptiness checks use != against this constant, which
	 * compares references, so a slot counts as empty only when it holds this same object, as
	 * initialData and addRune store it.
	 */
	public static final String iSELECT = "請選擇符文";
	
	private static TextView[] tv_items_name, tv_items_descri;
	private static LinearLayout[] ll_items;
	private static ImageView[] iv_items_image, iv_items;
	private TextView tv_items_total_price;
	
	/**
	 * items_id holds the six held item ids, 0 for an empty slot. mastLevel holds points per
	 * mastery, indexed by mastery id minus 1, with the offense, defense and utility trees starting
	 * at 0, 18 and 37.
	 */
	private static int[] items_id, mastLevel;
	/**
	 * Item name per slot, null when empty; handed to the save database together with the rune
	 * names and mastery points.
	 */
	private static String[] items_string;
	private Button btn_items_ini;
	
	private static String[][] s_items_name;
	private static TextView[][] s_tv_items_name, s_tv_items_descri;
	private static LinearLayout[][] s_ll_items;
	private static ImageView[][]s_iv_items_image;
	/**
	 * Three lists of item ids, each packed from the front and padded with 0; rebuilt by setItems
	 * from the held items and read by setResult to show or hide the matching rows.
	 */
	private static int[][] uniqueList;
	
	/**
	 * Column indices into the theChampion string array from getTheChampionArray; each column is
	 * parsed with Float.valueOf whenever stats are drawn, so a non-numeric entry there throws.
	 */
	private static final int CHAMPION_HEALTH_BASE = 26;
	private static final int CHAMPION_HEALTH_LV = 27;
	private static final int CHAMPION_HEALTH_REGEN_BASE = 22;
	private static final int CHAMPION_HEALTHP= 23;
	private static final int CHAMPION_RANGE = 12;
	private static final int CHAMPION_MOVESPEED = 13;
	private static final int CHAMPION_ARMOR_BASE = 14;
	private static final int CHAMPION_ARMOR_LV = 15;
	private static final int CHAMPION_MAGIC_RESIST_BASE = 24;
	private static final int CHAMPION_MAGIC_RESIST_LV = 25;
	private static final int CHAMPION_MANA_BASE = 16;
	private static final int CHAMPION_MANA_LV = 17;
	private static final int CHAMPION_MANA_REGEN_BASE = 20;
	private static final int CHAMPION_MANAP = 21;
	private static final int CHAMPION_ATTACK_BASE = 28;
	private static final int CHAMPION_ATTACK_LV = 29;
	private static final int CHAMPION_ATTACK_SPEED = 37;
	private static final int CHAMPION_ATTACK_SPEED_LV = 38;
	
	/**
	 * Prints at most two decimals and drops trailing zeros, so 12.50 shows as 12.5 and 3.0 as 3.
	 */
	private static DecimalFormat df = new DecimalFormat("#.##");
	private static double[][] mastStat;
	/**
	 * Bonuses split three ways: flat rune and item values in bonusStat, per-level rune and mastery
	 * values in bonusLVStat (multiplied by the level when drawn), and other mastery values in
	 * totalMastStat. setResult allocates fresh arrays each time, so nothing carries over between
	 * recomputes.
	 */
	private static double[] bonusLVStat, bonusStat, totalMastStat;
	/**
	 * True marks a mastery whose add button is wired in its dialog; rebuilt by setMasteriesImage
	 * from the points spent in earlier tiers.
	 */
	private static boolean[] mast_restricted;
	
	/**
	 * Which of the four rune groups were open, captured on each child click and reapplied after
	 * addRune resets the adapter, which collapses the list.
	 */
	private static boolean[] expandListStates;
	private static int totalPrice;
	/**
	 * Mastery effects that setResult stores as fractions or raw points. setChampStats converts
	 * juggernaut into a health amount and spiritualStrength into a regen amount in place, so both
	 * must be reset by setResult before each redraw.
	 */
	private static double grandMaster, juggernaut, wanderer, legendaryArmor, spiritualStrength;
	/**
	 * Item passive flags: setResult sets each to 1 when a matching item is held, and setChampStats
	 * replaces the 1 with the bonus derived from current totals.
	 */
	private static double i_3003, i_3004, i_3005, i_3083, i_3089, i_3166, i_3196;
	
	/**
	 * Champion record from the database; entry 2 is the name shown and saved, 10 and 11 fill the
	 * two price labels and 4 names the portrait drawable.
	 */
	public static String[] theChampion;
	private static DataBaseHelper myDbHelper;
	private static ImageView[] iv_mast;
	private static TextView[] tv_mast;
	private static TextView tv_defense, tv_offense, tv_utility;
	private TextView tv_begin, tv_mid, tv_late;
	private static TextView tv_totalPrice;
	/**
	 * Rune names chosen per [color][slot], null where a slot is empty; rebuilt by setResult and
	 * passed to the save database.
	 */
	private static String[][] allRuneName;
	private static String iTotalPrice;
	
	private static Button btn_saveB;
	private static Button btn_loadB;
	private DB mDbHelperSave;
	/**
	 * Package name used with getIdentifier so static methods can look up drawables by name.
	 */
	public static String thisPackage;

  /** Called when the activity is first created. */
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
	  	
    // Setup order matters here: each step below fills state that a later one reads.
    super.onCreate(savedInstanceState);
    
    // Has to run before setContentView, since a window feature can't be requested once content is
    // set.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.builder);
    
	getDataBase();
	// initialData must run before setMasteryButtons, whose closing setMasteriesImage call reads
	// mastLevel and maxMastLevel, which are allocated here.
	initialData();
	
    // defind tabhost object in this page
    setTabHost();
    
    // findViews must run before setListeners, which attaches handlers to the portrait, level and
    // save views found here.
    findViews();
    
    setItemsList();
    
    setMasteryButtons();
    
    setListeners();

    setExpandableListView();
    
    MainMenu.cancelDialog();
    
    // Adds a banner ad view to the info layout and starts loading it.
    LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayoutAd_builder_info);
    AdView adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
    layout.addView(adView);
    AdRequest request = new AdRequest();
    adView.loadAd(request);
  }
  
  /**
   * Allocates the static choice arrays, fills every rune slot with the empty label and its color's
   * empty icon, zeroes the mastery multipliers and item flags, and opens the save database.
   */
  private void initialData(){
	  
	  thisPackage = this.getPackageName();
	  redFrame = new String[9][2];
	  blueFrame = new String[9][2];
	  yellowFrame = new String[9][2];
	  purpleFrame = new String[9][2];
	  redImage = new Drawable[9];
	  blueImage = new Drawable[9];
	  yellowImage = new Drawable[9];
	  purpleImage = new Drawable[9];
	  iImage = new Drawable[4];
	  iImage[RED] = getResources().getDrawable(R.drawable.rune_r0);
	  iImage[BLUE] = getResources().getDrawable(R.drawable.rune_b0);
	  iImage[YELLOW] = getResources().getDrawable(R.drawable.rune_y0);
	  iImage[PURPLE] = getResources().getDrawable(R.drawable.rune_p0);
	  // All nine rows are filled for every color, purple included, although only three purple
	  // slots are shown or read.
	  for(int i = 0; i < 9; i++){
		  redFrame[i][0] = iSELECT;
		  blueFrame[i][0] = iSELECT;
		  yellowFrame[i][0] = iSELECT;
		  purpleFrame[i][0] = iSELECT;
		  redImage[i] = iImage[RED];
		  blueImage[i] = iImage[BLUE];
		  yellowImage[i] = iImage[YELLOW];
		  purpleImage[i] = iImage[PURPLE];
	  }
	  
	  // Sized 24 to match the HEALTH..GOLD rows; mastStat keeps 24 stat columns for each of the 56
	  // masteries.
	  bonusStat = new double[24];
	  bonusLVStat = new double[24];
	  totalMastStat = new double[24];
	  mast_restricted = new boolean[TOTAL_MAST_NUM];
	  mastLevel = new int[TOTAL_MAST_NUM];
	  maxMastLevel = new int[TOTAL_MAST_NUM];
	  mastStat = new double[TOTAL_MAST_NUM][24];
	  champMelee = false;
	  
		//set attribute base 0 for mastery bonus
	  grandMaster = 0.00;
	  juggernaut = 0.00;
	  wanderer = 0.00;
	  legendaryArmor = 0.00;
	  spiritualStrength = 0.00;
	  i_3003 = 0.00;
	  i_3004 = 0.00;
	  i_3005 = 0.00;
	  i_3083 = 0.00;
	  i_3089 = 0.00;
	  i_3166 = 0.00;
	  i_3196 = 0.00;
	  
	  // The save database stays open until onDestroy so the save button can write to it.
	  mDbHelperSave = new DB(this);
	  mDbHelperSave.open();
	  
	  allRuneName = new String[4][9];
  }
  
  /**
   * Looks up the header, level and stat views and the item and unique-list rows by stepping
   * through consecutive generated ids, so the layout must declare them in this order. It also
   * allocates items_id, items_string and the unique-list arrays.
   */
  public void findViews(){
	  
	expandListStates = new boolean[4];

	tv_champName = (TextView) findViewById(R.id.b_champName);
	tv_champIP = (TextView) findViewById(R.id.b_champIP);
	tv_champRP = (TextView) findViewById(R.id.b_champRP);
	iv_champImage = (ImageView) findViewById(R.id.b_champImage);
	
	tv_begin = (TextView) findViewById(R.id.b_tv_begin);
	tv_mid = (TextView) findViewById(R.id.b_tv_mid);
	tv_late = (TextView) findViewById(R.id.b_tv_late);
	
	iv_items = new ImageView[6];
	// Six item icons at ids b_i1 through b_i1 + 5; the post-increment advances the cursor after
	// each lookup.
	tvIdHolder = R.id.b_i1;
	  for(int i= 0; i< iv_items.length ;i++){
			iv_items[i] = (ImageView) findViewById(tvIdHolder++);
	  }
	  tv_offense = (TextView) findViewById(R.id.b_tv_offense);
	  tv_defense = (TextView) findViewById(R.id.b_tv_defense);
	  tv_utility = (TextView) findViewById(R.id.b_tv_utility);
	  tv_minLv = (TextView) findViewById(R.id.b_tv_minLv);
	  tv_maxLv = (TextView) findViewById(R.id.b_tv_maxLv);
	  tv_addLv = (TextView) findViewById(R.id.b_tv_addLv);
	  tv_minusLv = (TextView) findViewById(R.id.b_tv_minusLv);
	  tv_Lv = (TextView) findViewById(R.id.b_tv_lv);
	  
	  stat = new TextView[24][2];
	  // Walks 48 ids from b_tv_health: row i uses id +2i for the base column and +2i+1 for the
	  // total column, so with base id B the MANA total view is B + 7.
	  tvIdHolder = R.id.b_tv_health;
	  for(int i= 0; i< stat.length;i++){
		  for(int y = 0; y< 2;y++){
			  stat[i][y] = (TextView) findViewById(tvIdHolder++);
		  }
	  }
	  
	  items_id = new int[6];
	  items_string = new String[6];
	  // Three empty lists, so setResult shows no unique rows until the first setItems call
	  // rebuilds them.
	  uniqueList = new int[3][0];
	  
	  s_ll_items = new LinearLayout[3][6];
	  s_iv_items_image = new ImageView[3][6];
	  s_tv_items_name = new TextView[3][6];
	  s_tv_items_descri = new TextView[3][6];
	  
	  int items_view_id = 0;
	  int items_view_id_up = R.id.build_item_UP1;
	  int items_view_id_ua = R.id.build_item_UA1;
	  int items_view_id_uq = R.id.build_item_UQ1;
	  // Chooses the base id of list i; the three lists start at build_item_UP1, UA1 and UQ1.
	  for(int i = 0; i< s_ll_items.length;i++){
		  if(i==0)
			  items_view_id = items_view_id_up; 
		  else if(i==1)
			  items_view_id = items_view_id_ua; 
		  else if(i==2)
			  items_view_id = items_view_id_uq; 
		  for(int j = 0; j< s_ll_items[i].length;j++){
			  // Each row uses four consecutive ids: layout, image, name, description. Row j starts
			  // at base + 4*j.
			  s_ll_items[i][j] = (LinearLayout) findViewById((j*4)+items_view_id);
			  // Rows start hidden; setResult shows only those that hold an item.
			  s_ll_items[i][j].setVisibility(View.GONE);
			  s_iv_items_image[i][j] = (ImageView) findViewById(items_view_id+1+(j*4));
			  s_tv_items_name[i][j] = (TextView) findViewById(items_view_id+2+(j*4));
			  s_tv_items_descri[i][j] = (TextView) findViewById(items_view_id+3+(j*4));
		  }
	  }
	  // Stored here so static methods can later use this activity as a Context.
	  thisContext = this;
	  btn_saveB = (Button) findViewById(R.id.btn_saveB);
	  btn_loadB = (Button) findViewById(R.id.btn_loadB);
  }
  
  /**
   * Wires the portrait, the four level buttons and the save and load buttons.
   */
  private void setListeners() {
	  
		// Opens the champion list with a BUILDER flag set in the extras.
		iv_champImage.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("BUILDER", true);
			startActivity(new Intent().setClass(Builder_LOL.this,Champions.class).putExtras(bundle)); 
		}
		});
		
		tv_minLv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Every level button does nothing while level is 0, that is, before a champion is
				// chosen. Each change runs setResult before setChampStats because setChampStats
				// consumes the flags and multipliers that setResult resets; calling it twice
				// without a reset would compound them.
				if(level!=0){
					level = 1; setResult(); setChampStats(level);}
				}
			});
		
		tv_maxLv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(level!=0){
					level = 18; setResult(); setChampStats(level);}
				}
			});
			
		tv_addLv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Stops at 18: a press at 18 is ignored.
				if(level!=0 && level<18){
					level +=1; setResult(); setChampStats(level);}
				}
			});
		tv_minusLv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Stops at 1: a press at 1 is ignored.
				if(level!=0 && level>1){
					level -=1; setResult(); setChampStats(level);}
				}
			});
		
		btn_saveB.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Saving needs a chosen champion because theChampion[2] is stored with the build.
				if(level!= 0){

			        LayoutInflater factory1 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			        View layout1 = factory1.inflate(R.layout.date_name,(ViewGroup) findViewById(R.id.date_name_layout));  
			  
			        final TextView tv_name = (TextView) layout1.findViewById(R.id.date_name);
			        
			        new AlertDialog.Builder(Builder_LOL.this)
					   .setTitle("請輸入儲存名稱:")
					   .setView(layout1)
					   .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
		                        public void onClick(DialogInterface dialog, int whichButton) {
		                             // 點選取消
		                        }
		                   })
		                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
		                     public void onClick(DialogInterface dialog, int whichButton) {
		                    	 
		                    	   String name = String.valueOf(tv_name.getText());
		                    	   // create returns a positive value on success; anything else is
		                    	   // reported to the user as a name that is already taken.
		                    	   if(mDbHelperSave.create(
		                    			   name,
		                    			   theChampion[2],
		                    			   items_string,
		                    			   allRuneName,
		                    			   mastLevel)>0){
		                    		   Toast.makeText(thisContext, "成功儲存", Toast.LENGTH_LONG).show();
		                    	    }else
		                    	    	Toast.makeText(thisContext, " * 已經有相同名稱  *\n 請另選名稱", Toast.LENGTH_LONG).show();
		                     }
		                    })
		                    .show();
				}
			}
		});
		
		btn_loadB.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent().setClass(Builder_LOL.this,DateList.class)); 
			}
		});
	}
  
	/**
	 * Loads the champion by name, fills the header and picks the portrait. The drawable name comes
	 * from entry 4: Abc.png is lowercased to abc.png, the dot becomes a slash giving abc/png, and
	 * splitting on /png leaves abc. The view is used only for its Resources. Setting level to 1
	 * enables the level buttons and saving, and the recompute then draws stats at level 1.
	 */
	public static void setChampInfo(String champName, View view){
		
		theChampion = myDbHelper.getTheChampionArray(champName);
		champMelee = myDbHelper.getTheChampionTag(champName);
		tv_champName.setText(theChampion[2]);
		tv_champRP.setText(theChampion[10]);
		tv_champIP.setText(theChampion[11]);
		
		iv_champImage.setImageResource(view.getResources().getIdentifier(
				theChampion[4].toLowerCase().replace('.', '/').split("/png")[0] , "drawable", thisPackage));
		
		level = 1;
		setResult();
		setChampStats(level);
	}
	
	/**
	 * Writes column 0 from the champion record alone and column 1 as the total, with the bonus
	 * part in parentheses. Each grown stat is base + perLevel × Level, so base 400 and 80 per
	 * level give 560 at level 2. It reads the arrays and multipliers filled by setResult and turns
	 * several from flags into amounts in place, so it must follow a fresh setResult, as every
	 * caller here does.
	 */
	public static void setChampStats(int Level){
			
			tv_Lv.setText(new StringBuilder().append("Lv ").append(Level).toString());
		
			stat[HEALTH][0].setText(String.valueOf(df.format(
					Float.valueOf(theChampion[CHAMPION_HEALTH_BASE]).floatValue()
					+(Float.valueOf(theChampion[CHAMPION_HEALTH_LV]).floatValue()*Level))));
			stat[HEALTHP1][0].setText(String.valueOf(df.format(
					(Float.valueOf(theChampion[CHAMPION_HEALTH_REGEN_BASE]).floatValue()
					+(Float.valueOf(theChampion[CHAMPION_HEALTHP]).floatValue()*Level)))));
			stat[HEALTHP5][0].setText(String.valueOf(df.format(5
					*(Float.valueOf(theChampion[CHAMPION_HEALTH_REGEN_BASE]).floatValue()
							+(Float.valueOf(theChampion[CHAMPION_HEALTHP]).floatValue()*Level)))));
			stat[MANA][0].setText(String.valueOf(
					Float.valueOf(theChampion[CHAMPION_MANA_BASE]).floatValue()
					+(Float.valueOf(theChampion[CHAMPION_MANA_LV]).floatValue()*Level)));
			stat[MANAP1][0].setText(String.valueOf(df.format(
					Float.valueOf(theChampion[CHAMPION_MANA_REGEN_BASE]).floatValue()
					+(Float.valueOf(theChampion[CHAMPION_MANAP]).floatValue()*Level))));
			stat[MANAP5][0].setText(String.valueOf(df.format(5
					*(Float.valueOf(theChampion[CHAMPION_MANA_REGEN_BASE]).floatValue() 
							+Float.valueOf(theChampion[CHAMPION_MANAP]).floatValue()*Level))));
			// Attack speed grows by a percent for each level above 1: base × (1 + perLevel ×
			// (Level − 1) / 100). With 0.625 and 3 at level 11 that is 0.625 × 1.3 = 0.8125, shown
			// as 0.81.
			double baseAS = Float.valueOf(theChampion[CHAMPION_ATTACK_SPEED]).floatValue()
					*(1.0+(Float.valueOf(theChampion[CHAMPION_ATTACK_SPEED_LV]).floatValue()*Level
							-Float.valueOf(theChampion[CHAMPION_ATTACK_SPEED_LV]).floatValue())/100.0);
			stat[ATTACKSPEED][0].setText(String.valueOf(df.format(baseAS)));
			stat[DAMAGE][0].setText(String.valueOf(df.format(
					Float.valueOf(theChampion[CHAMPION_ATTACK_BASE]).floatValue()
					+(Float.valueOf(theChampion[CHAMPION_ATTACK_LV]).floatValue()*Level))));
			// Stats with no champion base start at zero in the base column; critical damage starts
			// at 200%.
			stat[AP][0].setText("0.0");
			stat[ARMOR_PENE][0].setText("0.0");
			stat[ARMOR_PEN_PERCENTAGE][0].setText("0%");
			stat[MAGIC_PENE][0].setText("0.0");
			stat[MAGIC_PENE_PERCENTAGE][0].setText("0%");
			stat[CRITICAL_CHANCE][0].setText("0%");
			stat[CRITICAL_DAMAGE][0].setText("200%");
			stat[ARMOR][0].setText(String.valueOf(df.format(
					Float.valueOf(theChampion[CHAMPION_ARMOR_BASE]).floatValue()
					+(Float.valueOf(theChampion[CHAMPION_ARMOR_LV]).floatValue()*Level))));
			stat[MAGIC_RESIST][0].setText(String.valueOf(df.format(
					Float.valueOf(theChampion[CHAMPION_MAGIC_RESIST_BASE]).floatValue()
					+(Float.valueOf(theChampion[CHAMPION_MAGIC_RESIST_LV]).floatValue()*Level))));
			stat[LIFESTEAL][0].setText("0%");
			stat[SPELLVAMP][0].setText("0%");
			stat[TENACITY][0].setText("0");
			stat[COOLDOWN][0].setText("0.0%");
			stat[RANGE][0].setText(String.valueOf(
					Float.valueOf(theChampion[CHAMPION_RANGE])));
			stat[MOVEMENT][0].setText(String.valueOf(
					Float.valueOf(theChampion[CHAMPION_MOVESPEED])));
			stat[GOLD][0].setText("0");
		
			// Per-level rune and mastery health is added to the champion's growth before
			// multiplying by Level, then flat rune and item health and mastery health are added.
			double totalHP = Float.valueOf(theChampion[CHAMPION_HEALTH_BASE]).floatValue() +
					(Float.valueOf(theChampion[CHAMPION_HEALTH_LV]).floatValue() +
							bonusLVStat[HEALTH])*Level + bonusStat[HEALTH] + totalMastStat[HEALTH];
			// Turns the fraction into a health amount: 3 points store 0.045, and with 1000 health
			// that adds 45 to the total and to the bonus in parentheses.
			juggernaut *= totalHP;
			stat[HEALTH][1].setText(String.valueOf(new StringBuilder().append(df.format(totalHP+juggernaut)).append("(+")
					.append(df.format(juggernaut+bonusStat[HEALTH]+bonusLVStat[HEALTH]*Level+totalMastStat[HEALTH])).append(")")));
			// Flag 1 becomes 1.5% of total health and is later added to attack damage: 2000 health
			// gives 30.
			if(i_3005 == 1){
				i_3005 = (totalHP+juggernaut) * 0.015;
			}
			// Flag 1 becomes 1% of total health and is added to health per 5 seconds: 2000 health
			// gives 20.
			if(i_3083 == 1){
				i_3083 = (totalHP+juggernaut) * 0.01;
			}
			stat[HEALTHP1][1].setText(String.valueOf(new StringBuilder().append(df.format(
					(Float.valueOf(theChampion[CHAMPION_HEALTH_REGEN_BASE]).floatValue() +
							(Float.valueOf(theChampion[CHAMPION_HEALTHP]).floatValue()+ bonusLVStat[HEALTHP1]) * Level + bonusStat[HEALTHP1])))
				.append("(+").append(df.format(bonusStat[HEALTHP1]+bonusLVStat[HEALTHP1]*Level+totalMastStat[HEALTHP1])).append(")")));

			// Regen from mana: whole 400-mana blocks times the points spent. 1000 mana is 2.5
			// blocks, truncated to 2, and with 3 points that gives 6 health per 5 seconds. With no
			// points the value stays 0 and adds nothing.
			if(spiritualStrength != 0.00){
				spiritualStrength			= (Double.valueOf ((Float.valueOf(theChampion[CHAMPION_MANA_BASE]).floatValue() +
												(Float.valueOf(theChampion[CHAMPION_MANA_LV]).floatValue()+bonusLVStat[MANA])*Level  + bonusStat[MANA] + totalMastStat[MANA])/400)).intValue() * spiritualStrength;
			}
			
			// The per-5 total multiplies the champion's regen base and growth by 5, then adds the
			// mastery, rune, item and converted regen amounts.
			stat[HEALTHP5][1].setText(String.valueOf(new StringBuilder().append(df.format(
					spiritualStrength + totalMastStat[HEALTHP5] +
					(Float.valueOf(theChampion[CHAMPION_HEALTH_REGEN_BASE]).floatValue() *5 +
							(Float.valueOf(theChampion[CHAMPION_HEALTHP]).floatValue()*5+ bonusLVStat[HEALTHP5])*Level + bonusStat[HEALTHP5] + i_3083)))
				.append("(+").append(df.format(bonusStat[HEALTHP5]+ bonusLVStat[HEALTHP5]*Level + totalMastStat[HEALTHP5] + i_3083)).append(")")));	
			
			stat[MANA][1].setText(String.valueOf(new StringBuilder().append(df.format(
					Float.valueOf(theChampion[CHAMPION_MANA_BASE]).floatValue() +
							(Float.valueOf(theChampion[CHAMPION_MANA_LV]).floatValue()+ bonusLVStat[MANA]) * Level + bonusStat[MANA] + totalMastStat[MANA]))
					.append("(+").append(df.format(totalMastStat[MANA]+bonusStat[MANA]+bonusLVStat[MANA]*Level)).append(")")));
			
			// Flag 1 becomes 3% of total mana and feeds ability power below: 1000 mana gives 30.
			if(i_3003 == 1){
				i_3003 = ( Float.valueOf(theChampion[CHAMPION_MANA_BASE]).floatValue() +
						(Float.valueOf(theChampion[CHAMPION_MANA_LV]).floatValue()+ bonusLVStat[MANA]) * Level + bonusStat[MANA] + totalMastStat[MANA])*0.03;
			}
			
			// Flag 1 becomes 2% of total mana and is added to attack damage: 1000 mana gives 20.
			if(i_3004 == 1){
				i_3004 = ( Float.valueOf(theChampion[CHAMPION_MANA_BASE]).floatValue() +
						(Float.valueOf(theChampion[CHAMPION_MANA_LV]).floatValue()+ bonusLVStat[MANA]) * Level + bonusStat[MANA] + totalMastStat[MANA])*0.02;
			}
			stat[MANAP1][1].setText(String.valueOf(new StringBuilder().append(df.format(
					Float.valueOf(theChampion[CHAMPION_MANA_REGEN_BASE]).floatValue()+	(Float.valueOf(theChampion[CHAMPION_MANAP]).floatValue()+bonusLVStat[MANAP1])*Level + bonusStat[MANAP1] + totalMastStat[MANAP1]))
					.append("(+").append(df.format(totalMastStat[MANAP1]+bonusStat[MANAP1]+bonusLVStat[MANAP1]*Level)).append(")")));
			stat[MANAP5][1].setText(String.valueOf(new StringBuilder().append(df.format(
					Float.valueOf(theChampion[CHAMPION_MANA_REGEN_BASE]).floatValue() *5
					+	(Float.valueOf(theChampion[CHAMPION_MANAP]).floatValue()*5+bonusLVStat[MANAP5])*Level + bonusStat[MANAP5] + totalMastStat[MANAP5]))
					.append("(+").append(df.format(totalMastStat[MANAP5]+bonusStat[MANAP5]+bonusLVStat[MANAP5]*Level)).append(")")));

			// Rune, item and mastery attack speed percents join the per-level percent inside the
			// same factor, so the bonus in parentheses is base speed × bonus percent / 100: 0.625
			// with 20% shows +0.13.
			baseAS =  Float.valueOf(theChampion[CHAMPION_ATTACK_SPEED]).floatValue()
					* (1+(Float.valueOf(theChampion[CHAMPION_ATTACK_SPEED_LV]).floatValue()*Level
							-Float.valueOf(theChampion[CHAMPION_ATTACK_SPEED_LV]).floatValue()+bonusStat[ATTACKSPEED]+totalMastStat[ATTACKSPEED])/100);
			stat[ATTACKSPEED][1].setText(String.valueOf(new StringBuilder().append(df.format(baseAS)).append("(+")
					.append(df.format(Float.valueOf(theChampion[CHAMPION_ATTACK_SPEED]).floatValue()*(bonusStat[ATTACKSPEED]+totalMastStat[ATTACKSPEED])/100)).append(")")));
			
			// Flag 1 becomes 2 and is multiplied by Level below: 2 damage per level, 36 at level
			// 18.
			if(i_3166 == 1)
				i_3166 *= 2;
			stat[DAMAGE][1].setText(String.valueOf(new StringBuilder().append(df.format(
					i_3166*Level + i_3005
					+ Float.valueOf(theChampion[CHAMPION_ATTACK_BASE]).floatValue()+
					(Float.valueOf(theChampion[CHAMPION_ATTACK_LV]).floatValue()+ bonusLVStat[DAMAGE])*Level + bonusStat[DAMAGE] + totalMastStat[DAMAGE] + i_3004))
					.append("(+").append(df.format(i_3166*Level + i_3005 + i_3004 + totalMastStat[DAMAGE]+bonusStat[DAMAGE]+bonusLVStat[DAMAGE]*Level)).append(")")));
			
			// Ability power has no champion base, so the total is made of bonuses alone.
			double totalAP = totalMastStat[AP] + bonusStat[AP]+bonusLVStat[AP]*Level;
			double tempgrandMaster = totalAP * grandMaster;
			// Flag 1 becomes 3 and is multiplied by Level: 54 ability power at level 18.
			if(i_3196 == 1)
				i_3196 *= 3;
			// Flag 1 becomes 30% of the sum of the grandMaster bonus, ability power and i_3003.
			if(i_3089 == 1)
				i_3089 = (tempgrandMaster+totalAP+i_3003)*0.3;
			stat[AP][1].setText(new StringBuilder().append(df.format(
					i_3196*Level + tempgrandMaster+totalAP+i_3003+i_3089)).append("(+")
					.append(df.format(i_3196*Level+tempgrandMaster+totalMastStat[AP]+bonusStat[AP]+bonusLVStat[AP]*Level+
							i_3003+ i_3089)).append(")").toString());
				
			
			// The penetration, critical chance, lifesteal, spell vamp, tenacity, cooldown and gold
			// rows have no champion base, so the total and the bonus in parentheses print the same
			// sum.
			stat[ARMOR_PENE][1].setText(new StringBuilder().append(df.format(
					totalMastStat[ARMOR_PENE]+bonusStat[ARMOR_PENE]+bonusLVStat[ARMOR_PENE]*Level)).append("(+")
					.append(df.format(totalMastStat[ARMOR_PENE]+bonusStat[ARMOR_PENE]+bonusLVStat[ARMOR_PENE]*Level)).append(")").toString());
			stat[ARMOR_PEN_PERCENTAGE][1].setText(new StringBuilder().append(df.format(
					totalMastStat[ARMOR_PEN_PERCENTAGE]+bonusStat[ARMOR_PEN_PERCENTAGE]+bonusLVStat[ARMOR_PEN_PERCENTAGE]*Level)).append("%(+")
					.append(df.format(totalMastStat[ARMOR_PEN_PERCENTAGE]+bonusStat[ARMOR_PEN_PERCENTAGE]+bonusLVStat[ARMOR_PEN_PERCENTAGE]*Level)).append(")").toString());
			stat[MAGIC_PENE][1].setText(new StringBuilder().append(df.format(
					totalMastStat[MAGIC_PENE]+bonusStat[MAGIC_PENE]+bonusLVStat[MAGIC_PENE]*Level)).append("(+")
					.append(df.format(totalMastStat[MAGIC_PENE]+bonusStat[MAGIC_PENE]+bonusLVStat[MAGIC_PENE]*Level)).append(")").toString());
			stat[MAGIC_PENE_PERCENTAGE][1].setText(new StringBuilder().append(df.format(
					totalMastStat[MAGIC_PENE_PERCENTAGE]+bonusStat[MAGIC_PENE_PERCENTAGE]+bonusLVStat[MAGIC_PENE_PERCENTAGE]*Level)).append("%(+")
					.append(df.format(totalMastStat[MAGIC_PENE_PERCENTAGE]+bonusStat[MAGIC_PENE_PERCENTAGE]+bonusLVStat[MAGIC_PENE_PERCENTAGE]*Level)).append(")").toString());
			stat[CRITICAL_CHANCE][1].setText(new StringBuilder().append(df.format(
					totalMastStat[CRITICAL_CHANCE]+bonusStat[CRITICAL_CHANCE]+bonusLVStat[CRITICAL_CHANCE]*Level)).append("%(+")
					.append(df.format(totalMastStat[CRITICAL_CHANCE]+bonusStat[CRITICAL_CHANCE]+bonusLVStat[CRITICAL_CHANCE]*Level)).append(")").toString());
			stat[CRITICAL_DAMAGE][1].setText(new StringBuilder().append(df.format(
					200+totalMastStat[CRITICAL_DAMAGE]+bonusStat[CRITICAL_DAMAGE]+bonusLVStat[CRITICAL_DAMAGE]*Level)).append("%(+")
					.append(df.format(totalMastStat[CRITICAL_DAMAGE]+bonusStat[CRITICAL_DAMAGE]+bonusLVStat[CRITICAL_DAMAGE]*Level)).append(")").toString());
			// legendaryArmor, 2% per point, scales the whole armor and magic resist totals: 3
			// points on 100 armor add 6.
			double totalArmor = totalMastStat[ARMOR]+
					Float.valueOf(theChampion[CHAMPION_ARMOR_BASE]).floatValue()+
					(Float.valueOf(theChampion[CHAMPION_ARMOR_LV]).floatValue()+bonusLVStat[ARMOR])*Level + bonusStat[ARMOR];
			double legendaryArmorBonus = totalArmor*legendaryArmor;
			stat[ARMOR][1].setText(String.valueOf(new StringBuilder().append(df.format(legendaryArmorBonus+totalArmor)).append("(+")
					.append(df.format(totalMastStat[ARMOR]+legendaryArmorBonus+bonusStat[ARMOR]+bonusLVStat[ARMOR]*Level)).append(")")));
			double totalMagicResist = totalMastStat[MAGIC_RESIST]+
					Float.valueOf(theChampion[CHAMPION_MAGIC_RESIST_BASE]).floatValue() +
					(Float.valueOf(theChampion[CHAMPION_MAGIC_RESIST_LV]).floatValue()+bonusLVStat[MAGIC_RESIST])*Level + bonusStat[MAGIC_RESIST];
			double legendaryMagicResistBonus = totalMagicResist*legendaryArmor;
			stat[MAGIC_RESIST][1].setText(String.valueOf(new StringBuilder().append(df.format(legendaryMagicResistBonus+totalMagicResist)).append("(+")
					.append(df.format(totalMastStat[MAGIC_RESIST]+legendaryMagicResistBonus+bonusStat[MAGIC_RESIST]+bonusLVStat[MAGIC_RESIST]*Level)).append(")")));
			stat[LIFESTEAL][1].setText(new StringBuilder().append(df.format(
				totalMastStat[LIFESTEAL]+bonusStat[LIFESTEAL]+bonusLVStat[LIFESTEAL]*Level)).append("%(+")
				.append(df.format(totalMastStat[LIFESTEAL]+bonusStat[LIFESTEAL]+bonusLVStat[LIFESTEAL]*Level)).append(")").toString());
			stat[SPELLVAMP][1].setText(new StringBuilder().append(df.format(
					totalMastStat[SPELLVAMP]+bonusStat[SPELLVAMP]+bonusLVStat[SPELLVAMP]*Level)).append("%(+")
					.append(df.format(totalMastStat[SPELLVAMP]+bonusStat[SPELLVAMP]+bonusLVStat[SPELLVAMP]*Level)).append(")").toString());
			stat[TENACITY][1].setText(new StringBuilder().append(df.format(
					totalMastStat[TENACITY]+bonusStat[TENACITY]+bonusLVStat[TENACITY]*Level)).append("(+")
					.append(df.format(totalMastStat[TENACITY]+bonusStat[TENACITY]+bonusLVStat[TENACITY]*Level)).append(")").toString());
			stat[COOLDOWN][1].setText(new StringBuilder().append(df.format(
					totalMastStat[COOLDOWN]+bonusStat[COOLDOWN]+bonusLVStat[COOLDOWN]*Level)).append("%(+")
					.append(df.format(totalMastStat[COOLDOWN]+bonusStat[COOLDOWN]+bonusLVStat[COOLDOWN]*Level)).append(")").toString());
			// Range adds only the flat bonusStat to the champion value.
			stat[RANGE][1].setText(String.valueOf(new StringBuilder().append(df.format(
					Float.valueOf(theChampion[CHAMPION_RANGE]).floatValue()+bonusStat[RANGE])).append("(+")
					.append(df.format(bonusStat[RANGE]+bonusLVStat[RANGE]*Level)).append(")").toString()));
			// Movement sums the flat values and then scales by 1 + wanderer, which collects
			// mastery and item percents as fractions: 0.05 on 300 gives 315, shown with +15 plus
			// the flat bonuses.
			double totalMove = totalMastStat[MOVEMENT]+Float.valueOf(theChampion[CHAMPION_MOVESPEED]).floatValue()+bonusStat[MOVEMENT]+bonusLVStat[MOVEMENT]*Level;
			stat[MOVEMENT][1].setText(String.valueOf(new StringBuilder().append(df.format((1+wanderer)*totalMove)).append("(+")
					.append(df.format(wanderer*totalMove+totalMastStat[MOVEMENT]+bonusStat[MOVEMENT]+bonusLVStat[MOVEMENT]*Level)).append(")").toString()));
			stat[GOLD][1].setText(new StringBuilder().append(df.format(
					totalMastStat[GOLD]+bonusStat[GOLD]+bonusLVStat[GOLD]*Level)).append("(+")
					.append(df.format(totalMastStat[GOLD]+bonusStat[GOLD]+bonusLVStat[GOLD]*Level)).append(")").toString());
	}
	
	/**
	 * Takes the database helper from MainMenu.sharedDataBase; static methods read it through
	 * myDbHelper.
	 */
	private void getDataBase(){
		
		myDbHelper = MainMenu.sharedDataBase(this);
	}
	
	/**
	 * Rebuilds every rune, mastery and item bonus from scratch into the static arrays;
	 * setChampStats reads them, so it runs after this whenever a choice changes. The i_ item flags
	 * are cleared, then raised to 1 here for the items held.
	 */
	public static void setResult(){
		
		attribute = new double[25];
		String[][] tmpString = redFrame;
		totalPrice = 0;
		bonusStat = new double[24];
		bonusLVStat = new double[24];
		totalMastStat = new double[24];
		grandMaster = 0.00;
		juggernaut = 0.00;
		wanderer = 0.00;
		legendaryArmor = 0.00;
		spiritualStrength = 0.00;
		i_3003 = i_3004 = i_3005 = i_3083 = i_3089 = i_3166 = i_3196 = 0.00;
		allRuneName = new String[4][9];
		
		// Walks the four rune groups in RED..PURPLE order; purple stops after its three slots.
		for(int z=0; z<4; z++){
			switch (z){
			case RED: tmpString = redFrame;break;
			case BLUE: tmpString = blueFrame;break;
			case YELLOW: tmpString = yellowFrame;break;
			case PURPLE: tmpString = purpleFrame;break;
			default: break;
			}
			for(int i=0; i<9;i++){
				if(z==PURPLE && i==3)
					break;
				if(tmpString[i][0] != iSELECT){
					// Rune record layout as read here: entries 0 to 23 follow the stat rows, entry
					// 25 is added to totalPrice, and entry 26 equal to 1 marks a per-level rune
					// whose values go to bonusLVStat instead of bonusStat.
					float[] tempRune = myDbHelper.getRuneDetailFromName(tmpString[i][0]);
					if(tempRune[26]==1){
						//Level Stat
						for(int j=0;j<bonusLVStat.length; j++){
							bonusLVStat[j] += tempRune[j];
						}
					}
					else{
						for(int j=0;j<bonusStat.length; j++){
							bonusStat[j] += tempRune[j];
						}
					}
					totalPrice+=tempRune[25];
					allRuneName[z][i] = tmpString[i][0];
				}
			}
		}

		// Points per tree, by index: 0-17 offense, 18-36 defense, 37-55 utility; the sums go to
		// the three tree labels.
		int offLevel = 0;
		int defLevel = 0;
		int utilLevel = 0;
		
		for(int i = 0; i<mastLevel.length ;i++){
			//counting masteries on each tree
			if( i<18)
				offLevel += mastLevel[i];
			else  if( i>=18 && i<37)
				defLevel += mastLevel[i];
			else
				utilLevel += mastLevel[i];
			
			// Mastery records are keyed from 1, hence i + 1.
			if(mastLevel[i]!=0){
				float[] tempMast = myDbHelper.getMastDetailFromId(i+1);
				// masteries with special effects are handled on their own
				for(int j=0 ;j<totalMastStat.length; j++){
					// The special-case branches run on the first pass of j and most leave the
					// loop, so their bonus applies once; other masteries add record entry j times
					// points for each stat j. Index 4 adds one sixth of damage per level per
					// point, so 3 points give 0.5 per level; index 5 adds a quarter of ability
					// power per level per point.
					if(i==4){bonusLVStat[DAMAGE] += 1/6.00*mastLevel[i]; break;}
					else if(i==5){bonusLVStat[AP] += 1/4.00*mastLevel[i]; break;}
					else if(i==10){
						// 3 points give 15% critical damage for a melee champion and 7.5%
						// otherwise.
						if(champMelee)
							totalMastStat[CRITICAL_DAMAGE] += 5*mastLevel[i];
						else
							totalMastStat[CRITICAL_DAMAGE] += 2.5f*mastLevel[i];
						break;
					}
					else if(i==15){
						// Record penetration per point plus a fixed 0.5: a record value of 1.5
						// with 2 points gives 3.5.
						totalMastStat[ARMOR_PENE] += tempMast[ARMOR_PENE]*mastLevel[i]+1/2.00; break;
					}
					else if(i==16){grandMaster = mastLevel[i]*1.25/100; break;}
					else if(i==20){bonusLVStat[HEALTH] += 1.5*mastLevel[i]; break;}
					else if(i==31){juggernaut = mastLevel[i]*1.5/100; break;}
					else if(i==33){legendaryArmor = mastLevel[i]*2/100.0; 
					}
					else if(i==38){wanderer += 2/3.00*mastLevel[i]/100; break;}
					else if(i==43){
						// Per-level mana by rank: 4, 7 or 10 for 1, 2 or 3 points.
						if(mastLevel[i]==1)
							bonusLVStat[MANA] += 4.00; 
						else if(mastLevel[i]==2)
							bonusLVStat[MANA] += 7.00;
						else if(mastLevel[i]==3)
							bonusLVStat[MANA] += 10.00;
						break;
					}
					else if(i==51){spiritualStrength = mastLevel[i]; break;}
					else if(i==55){wanderer += 0.03; break;}
					else  
						totalMastStat[j] += tempMast[j]*mastLevel[i];
				}
			}
		}
		
		// Tree point totals shown on the mastery tabs.
		tv_offense.setText(String.valueOf(offLevel));
		tv_defense.setText(String.valueOf(defLevel));
		tv_utility.setText(String.valueOf(utilLevel));
		
		// Rune results
		
		String[] runeResults = new String[25];
		for(int y = 0;y < runeResults.length;y++){
			if(attribute[y] > 0){
				switch(y){
				case 0 : 
					runeResults[y] = "‧增加 "+new DecimalFormat("0.00").format(attribute[y])+" 點血量"; break;
				case 1 : 
					runeResults[y] = "‧每秒回復 "+new DecimalFormat("0.00").format(attribute[y])+" 點血量"; break;
				case 2 : 
					runeResults[y] = "‧每5秒回復 "+new DecimalFormat("0.00").format(attribute[y])+" 點血量"; break;
				case 3 : 
					runeResults[y] = "‧增加 "+new DecimalFormat("0.00").format(attribute[y])+" 點魔力"; break;
				case 4 : 
					runeResults[y] = "‧每秒回復 "+new DecimalFormat("0.00").format(attribute[y])+" 點魔力"; break;
				case 5 : 
					runeResults[y] = "‧每5秒回復 "+new DecimalFormat("0.00").format(attribute[y])+" 點魔力"; break;
				case 6 : 
					runeResults[y] = "‧增加 "+new DecimalFormat("0.00").format(attribute[y])+"% 攻擊速度"; break;
				case 7 : 
					runeResults[y] = "‧增加 "+new DecimalFormat("0.00").format(attribute[y])+" 點物理攻擊"; break;
				case 8 : 
					runeResults[y] = "‧增加 "+new DecimalFormat("0.00").format(attribute[y])+" 點魔法傷害"; break;
				case 9 : 
					runeResults[y] = "‧增加 "+new DecimalFormat("0.00").format(attribute[y])+" 點物理攻擊穿透"; break;
				case 10 : 
					runeResults[y] = "‧增加 "+new DecimalFormat("0.00").format(attribute[y])+"% 物理攻擊穿透"; break;
				case 11 : 
					runeResults[y] = "‧增加 "+new DecimalFormat("0.00").format(attribute[y])+" 點魔法攻擊穿透"; break;
				case 12 : 
					runeResults[y] = "‧增加 "+new DecimalFormat("0.00").format(attribute[y])+"% 魔法攻擊穿透"; break;
				case 13 : 
					runeResults[y] = "‧增加 "+new DecimalFormat("0.00").format(attribute[y])+"% 暴擊機會率"; break;
				case 14 : 
					runeResults[y] = "‧增加 "+new DecimalFormat("0.00").format(attribute[y])+"% 暴擊傷害"; break;
				case 15 : 
					runeResults[y] = "‧增加 "+new DecimalFormat("0.00").format(attribute[y])+" 點物理防禦"; break;
				case 16 : 
					runeResults[y] = "‧增加 "+new DecimalFormat("0.00").format(attribute[y])+" 點魔法防禦"; break;
				case 17 : 
					runeResults[y] = "‧增加 "+new DecimalFormat("0.00").format(attribute[y])+"% 普攻吸血"; break;
				case 18 : 
					runeResults[y] = "‧增加 "+new DecimalFormat("0.00").format(attribute[y])+"% 技能吸血"; break;
				case 19 : 
					runeResults[y] = "‧增加 "+new DecimalFormat("0.00").format(attribute[y])+" 點韌性"; break;
				case 20 : 
					runeResults[y] = "‧減少 "+new DecimalFormat("0.00").format(attribute[y])+"% 技能冷卻時間"; break;
				case 21 : 
					runeResults[y] = "‧增加 "+new DecimalFormat("0.00").format(attribute[y])+" 點血量"; break;
				case 22 : 
					runeResults[y] = "‧增加 "+new DecimalFormat("0.00").format(attribute[y])+"% 移動速度"; break;
				case 23 : 
					runeResults[y] = "‧每 10 秒加 "+new DecimalFormat("0.00").format(attribute[y])+" 金"; break;
				case 24 : 
					runeResults[y] = "‧增加 "+new DecimalFormat("0.00").format(attribute[y])+"% 最大血量"; break;
				}
			}
			
		}
		
		// Adds each held item's stats: every entry before the last goes into flat bonusStat, and
		// entry 24 is a movement percent added to wanderer as a fraction, so 5 becomes 0.05. Some
		// ids share a passive flag: 3040 counts as 3003, 3042 as 3004, and 3197 and 3198 as 3196;
		// holding two matching items still leaves the flag at 1.
		for(int i=0; i<items_id.length; i++){
			if(items_id[i]!=0){
				float[] tempItem =  myDbHelper.getItemStatById(items_id[i]);
				for(int j=0; j<tempItem.length-1; j++){
					bonusStat[j] += tempItem[j];
				}
				wanderer += tempItem[24]/100.0;
				
				// flag items whose passives are computed in setChampStats
				if(items_id[i] == 3003 || items_id[i] == 3040){
					i_3003 = 1.00;
				}
				if(items_id[i] == 3004 || items_id[i] == 3042){
					i_3004 = 1.00;
				}
				if(items_id[i] == 3005){
					i_3005 = 1.00;
				}
				if(items_id[i] == 3083){
					i_3083 = 1.00;
				}
				if(items_id[i] == 3089){
					i_3089 = 1.00;
				}
				if(items_id[i] == 3166){
					i_3166 = 1.00;
				}
				if(items_id[i] == 3196 || items_id[i] == 3197 || items_id[i] == 3198){
					i_3196 = 1.00;
				}
			}
		}
		
		// Each unique list holds item ids packed from the front, followed by 0, so the first 0
		// ends that group and hides its row. The row of an id already shown earlier in the same
		// list is hidden too.
		for(int i = 0;i< uniqueList.length ;i++){
			for(int j = 0; j< uniqueList[i].length;j++){
				if(uniqueList[i][j] == 0){
					s_ll_items[i][j].setVisibility(View.GONE);
					break;
				}
				boolean repeat = false;
				// Checks only earlier entries, so the first copy of an id keeps the visible row
				// and later copies are hidden.
				for(int k = 0; k<j ;k++){
					if(uniqueList[i][k] == uniqueList[i][j]){
						repeat = true;
						break;
					}
				}
				if(!repeat){
					s_ll_items[i][j].setVisibility(View.VISIBLE);
					// Drawable name built from the id: 3005 becomes i_3005_item.
					s_iv_items_image[i][j].setImageResource(thisContext.getResources()
							.getIdentifier("i_"+String.valueOf(uniqueList[i][j])+"_item", "drawable", thisPackage));
					String[] items = myDbHelper.getItemUnique(uniqueList[i][j], i);
					// The row price is items[1] plus what getTheItemBuildFromPrice returns for the
					// same id.
					int totalitemPrice = 
							Integer.valueOf(items[1])
							+ myDbHelper.getTheItemBuildFromPrice(uniqueList[i][j]);
					s_tv_items_name[i][j].setText(new StringBuilder().append(items[0]).append("($")
							.append(totalitemPrice).append(")").toString());
					s_tv_items_descri[i][j].setText(items[2]);
				}
				else
					s_ll_items[i][j].setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Stores a rune choice in group gPosition. With onlyOne it writes slot cPosition; otherwise it
	 * writes every slot of the group, nine or three for purple, which is how a whole group is
	 * filled or cleared at once. Clearing passes iSELECT as the name and null as the info. It then
	 * redraws the list and recomputes, redrawing stats only when a champion is set.
	 */
	public static void addRune(int gPosition, final int cPosition,Drawable runeImage,String runeNameAndPrice, final String runeInfo,String runeName,boolean onlyOne){
	
		String[][] tmpText = null;
		Drawable[] tmpDraw = null;

		switch (gPosition){
		case RED: tmpText = redFrame; tmpDraw = redImage; break;
		case BLUE: tmpText = blueFrame; tmpDraw = blueImage; break;
		case YELLOW: tmpText = yellowFrame; tmpDraw = yellowImage; break;
		case PURPLE: tmpText = purpleFrame; tmpDraw = purpleImage; break;
		default: break;
		}
		
		// runeNameAndPrice is not stored; the list builds its own name and price text from the
		// database in getChildView.
		if(onlyOne){
			tmpText[cPosition][0] = runeName;
			tmpText[cPosition][1] = runeInfo;
			tmpDraw[cPosition] = runeImage;
		}
		else{
			for(int i=0;i<9;i++){
				if(gPosition==PURPLE && i==3)
					break;
				tmpText[i][0] = runeName;
				tmpText[i][1] = runeInfo;
				tmpDraw[i] = runeImage;
			}
		}
		
		// Setting the adapter again makes the list redraw from the frame arrays, but it collapses
		// every group, so the states saved by the child-click listener are reapplied.
		elv.setAdapter(viewAdapter);
		// retain group state
        for(int i=0; i<4; i++)
            if (expandListStates[i] == true)
            	elv.expandGroup(i);
        setResult();
		if(level!=0){
			setChampStats(level);
		}
	}
	
	private void setTabHost(){
	    try {
		    tabHost = (TabHost)findViewById(R.id.builder_tabhost);
		    // setup() must be called before addTab on a TabHost taken from a layout rather than a
		    // TabActivity.
		    tabHost.setup();
	        
		    // create tab
		    tabHost.addTab(tabHost.newTabSpec("info").setContent(R.id.builder_info)
		      .setIndicator(getResources().getText(R.string.result), null));
		    tabHost.addTab(tabHost.newTabSpec("items").setContent(R.id.builder_items)
		      .setIndicator(getResources().getText(R.string.items), null));
		    tabHost.addTab(tabHost.newTabSpec("runes").setContent(R.id.builder_runes)
		      .setIndicator(getResources().getText(R.string.rune), null));
		    tabHost.addTab(tabHost.newTabSpec("masteries").setContent(R.id.builder_masteries)
	          .setIndicator(getResources().getText(R.string.masteries), null));
	        tabHost.setCurrentTab(0);
	        
	      	// The masteries tab content is itself a TabHost with one tab per tree.
	      	tabHostM = (TabHost)findViewById(R.id.builder_masteries);
	        tabHostM.setup();
	        tabHostM.addTab(tabHostM.newTabSpec("offense").setContent(R.id.masteries_offense)
	          .setIndicator(getResources().getText(R.string.masterise_offense), null));
	        tabHostM.addTab(tabHostM.newTabSpec("defense").setContent(R.id.masteries_defense)
	          .setIndicator(getResources().getText(R.string.masterise_defense), null));
	        tabHostM.addTab(tabHostM.newTabSpec("utility").setContent(R.id.masteries_utility)
	          .setIndicator(getResources().getText(R.string.masterise_utility), null));
	        tabHostM.setCurrentTab(0);
	        
	        } catch (Exception ex) { 
	        	ex.printStackTrace();
	        	Log.d("EXCEPTION",ex.getMessage() );
	        }
	}
	
	private void setItemsList(){
		
		tv_items_total_price = (TextView) findViewById(R.id.builder_items_total);
		btn_items_ini = (Button) findViewById(R.id.builder_items_ini);
		// Clears all six slots; each setItems call rebuilds the unique lists and recomputes.
		btn_items_ini.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				for(int i= 0;i< ll_items.length;i++)
					setItems(null, view, i);
			}
		});
		
		tvIdHolder = R.id.build_item1;
		ll_items = new LinearLayout[6];
		iv_items_image = new ImageView[ll_items.length];
		tv_items_name = new TextView[ll_items.length];
		tv_items_descri = new TextView[ll_items.length];
		
		for(int i= 0;i< ll_items.length;i++){
			// Each slot uses four consecutive ids (layout, image, name, description), slot i
			// starting at build_item1 + 4i.
			ll_items[i] = (LinearLayout) findViewById(tvIdHolder+(i*4));
			iv_items_image[i] = (ImageView) findViewById(tvIdHolder+1+(i*4));
			tv_items_name[i] = (TextView) findViewById(tvIdHolder+2+(i*4));
			tv_items_descri[i] = (TextView) findViewById(tvIdHolder+3+(i*4));
			final int pos = i;
			ll_items[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(final View view) {
					LinearLayout items = (LinearLayout) view;
					// The row's content description holds the item id, or "0" for an empty slot.
					// An empty slot opens the item list with BUILDER and the slot index in POS; a
					// filled one asks before removing.
					if(items.getContentDescription().equals("0")){
						Bundle bundle = new Bundle();
						bundle.putBoolean("BUILDER", true);
						bundle.putInt("POS", pos);
						startActivity(new Intent().setClass(Builder_LOL.this,Items.class)
								.putExtras(bundle)); 
					}else{
						// The name view sits two ids after the row layout, matching the four-id
						// pattern above.
						TextView name = (TextView) view.findViewById((view.getId()+2));
						new AlertDialog.Builder(Builder_LOL.this)
						.setTitle("是否要移除道具?")
						.setMessage(name.getText())
						.setPositiveButton(R.string.delOne,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									setItems(null, view, pos); 
									} })
						.setNegativeButton(R.string.cancel,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
								   } })
						.show();
					}
				}
				});
		}
	}
	
	/**
	 * Fills or clears item slot pos. A non-null name loads the record, where entry 0 is the id, 1
	 * the name, 2 the description and 4 a price; null resets the slot to the empty label and icon
	 * with id 0. Then it rebuilds the three unique lists from every held item and recomputes. The
	 * view is used only for its Resources.
	 */
	public static void setItems(String itemName,View view,int pos){
		
		if(itemName!=null){
			String[] items   = myDbHelper.getTheItemAllInfo(itemName);
			
			ll_items[pos].setContentDescription(items[0]);//for ID
			
			items_id[pos] = Integer.valueOf(items[0]);
			items_string[pos] = items[1];
			
			// Shown price is items[4] plus the value getTheItemBuildFromPrice returns for the id.
			int totalitemPrice = 
					Integer.valueOf(items[4])
					+ myDbHelper.getTheItemBuildFromPrice(Integer.valueOf(items[0]));
			
			tv_items_name[pos].setText(new StringBuilder().append(items[1]).append("($")
					.append(totalitemPrice).append(")").toString());
			tv_items_descri[pos].setText(items[2]);
			// Both the header icon and the list icon use the i_<id>_item drawable.
			int imageId = view.getResources()
					.getIdentifier("i_"+items[0]+"_item", "drawable", thisPackage);
			iv_items[pos].setImageResource(imageId);
			iv_items_image[pos].setImageResource(imageId);
		}else{
			ll_items[pos].setContentDescription("0");
			tv_items_name[pos].setText("請選擇道具");
			tv_items_descri[pos].setText("");
			iv_items[pos].setImageResource(R.drawable.item_empty);
			iv_items_image[pos].setImageResource(R.drawable.item_empty);
			ll_items[pos].setContentDescription("0");
			items_id[pos] = 0;
			items_string[pos] = null;
		}
		
		// index[j] counts the entries in list j; with six slots it never passes 6. An item whose
		// record entry j is not "0" is appended to list j, so one item can appear in several
		// lists.
		int[] index = new int[3];
		int[][] newOne = new int[3][6];
		
		for(int k = 0; k<items_id.length ;k++){
			if(items_id[k]!=0){
				for(int j = 0; j<3;j++){
					String[] theItem = myDbHelper.getItemUnique(items_id[k]);
					if(!theItem[j].equals("0"))
						newOne[j][index[j]++] = items_id[k];
					}
				}
		}
		
		// Zero-filled tails mark where each list ends for setResult.
		uniqueList = newOne;
		setResult();
		if(level!=0){
			setChampStats(level);
		}
	}

	/**
	 * Finds the 56 icon and label pairs, each label id right after its icon id, and opens a rank
	 * dialog when an icon is tapped.
	 */
	private void setMasteryButtons(){
		
		  int offense_id = R.id.btn_o11;
		  int defense_id = R.id.btn_d11;
		  int utility_id = R.id.btn_u11;
		  iv_mast = new ImageView[TOTAL_MAST_NUM];
		  tv_mast = new TextView[TOTAL_MAST_NUM];
		  for(int i=0; i<TOTAL_MAST_NUM; i++){
			  // align the ImageViews in the XML
			  if(i<18){
				  // Offense ids jump ahead before indices 7 and 14, defense before 22, 24, 25 and
				  // 29, and utility before 49, keeping the walk aligned with the layout's id
				  // order.
				  if(i==7){
					  offense_id += 2;
				  }
				  else if(i==14){
					  offense_id += 1;
				  }
				  iv_mast[i] = (ImageView) findViewById(offense_id);
				  // Pre-increment: the label takes the id after the icon, and the += 1 below moves
				  // to the next icon.
				  tv_mast[i] = (TextView) findViewById(offense_id+=1);
				  offense_id += 1;
			  }
			  else if(i>=18 && i<37){
				  if(i==22){
					  defense_id += 2;
				  }
				  else if(i==24){
					  defense_id += 1;
				  }
				  else if(i==25){
					  defense_id += 1;
				  }
				  else if(i==29){
					  defense_id += 1;
				  }
				  iv_mast[i] = (ImageView) findViewById(defense_id);
				  tv_mast[i] = (TextView) findViewById(defense_id+=1);
				  defense_id += 1;
			  }
			  else{
				 if(i==49)
					 utility_id +=2;
				  iv_mast[i] = (ImageView) findViewById(utility_id);
				  tv_mast[i] = (TextView) findViewById(utility_id+=1);
				  utility_id += 1;
			  }
			  iv_mast[i].setOnClickListener(new View.OnClickListener() {
			  public void onClick(View view) {
				  
					// The icon's content description holds the mastery id as text, which
					// setDialogInterface parses.
					ImageView theMastery = (ImageView) view;
					
			        LayoutInflater factory1 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			        View layout1 = factory1.inflate(R.layout.builder_masteries_dialog,(ViewGroup) findViewById(R.id.builder_mast_dialog));  
				  
			        int oTotal = 0;
			        if(Integer.valueOf((String) theMastery.getContentDescription()) >= 5 &&
			        		Integer.valueOf((String) theMastery.getContentDescription()) < 8){
			        	for(int j = 0;j<4 ;j++)
			        		oTotal += mastLevel[j];
			        }
			        else if(Integer.valueOf((String) theMastery.getContentDescription()) >= 8 &&
			        		Integer.valueOf((String) theMastery.getContentDescription()) < 11){
			        	for(int j = 0;j<7 ;j++)
			        		oTotal += mastLevel[j];		        	
			        }
			        else if(Integer.valueOf((String) theMastery.getContentDescription()) >= 11 &&
			        		Integer.valueOf((String) theMastery.getContentDescription()) < 15){
			        	for(int j = 0;j<10 ;j++)
			        		oTotal += mastLevel[j];      	
			        }
			        else if(Integer.valueOf((String) theMastery.getContentDescription()) >= 15 &&
			        		Integer.valueOf((String) theMastery.getContentDescription()) < 18){
			        	for(int j = 0;j<14 ;j++)
			        		oTotal += mastLevel[j];
			        }
			        else if(Integer.valueOf((String) theMastery.getContentDescription()) >= 18){
			        	for(int j = 0;j<17 ;j++)
			        		oTotal += mastLevel[j];
			        }
			        setDialogInterface(layout1, theMastery, mast_restricted);
			  
					new AlertDialog.Builder(Builder_LOL.this)
					   .setView(layout1)
		                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
		                     // Ranks change as soon as + or − is pressed; confirm recomputes the
		                     // stats and refreshes the tree icons and unlock states.
		                     public void onClick(DialogInterface dialog, int whichButton) {
		                    	   setResult();
		               			   if(level!=0)
		            				   setChampStats(level);
		            			   setMasteriesImage();
		                     }
		                    })
		                    .show();
			  }
			  });
		  }
		  
		  setMasteriesImage();
	  }

	  /**
	   * Fills the dialog for the tapped mastery and wires its rank buttons. available is the
	   * unlock array from setMasteriesImage: when its entry is false the add button gets no
	   * listener, so ranks can only go down. Both buttons write straight into mastLevel, keeping
	   * it between 0 and the max rank.
	   */
	  private void setDialogInterface(View layout,ImageView theMastery, final boolean[]available){
		  
		  final int id = Integer.valueOf((String) theMastery.getContentDescription());
		  String[] masteryInfo = myDbHelper.getTheMastery(id);
		  
		  TextView mastery_name = (TextView) layout.findViewById(R.id.dialog_mastName);
		  mastery_name.setText(masteryInfo[1]);
		  
		  ImageView mastery_image = (ImageView) layout.findViewById(R.id.dialog_mastImage);
		  mastery_image.setImageDrawable(theMastery.getBackground());
		  
		  TextView mastery_requirement = (TextView) layout.findViewById(R.id.dialog_mastRequire);
		  mastery_requirement.setText(masteryInfo[3]);
		  final TextView mastery_level = (TextView) layout.findViewById(R.id.dialog_mastLv);
		  final TextView mastery_description = (TextView) layout.findViewById(R.id.dialog_mastDescri);
		  
		  // Max rank parsed from masteryInfo[2] starting at its sixth character.
		  maxMastLevel[id-1] = Integer.valueOf(masteryInfo[2].substring(5));
		  setMasteryDetail(mastery_level, mastery_description, maxMastLevel[id-1], mastLevel[id-1],id);
		  
		  // A mastery that is not unlocked leaves the add button without a handler.
		  if(available[id-1]){
			  Button add = (Button) layout.findViewById(R.id.btn_add);
			  add.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if(mastLevel[id-1] <maxMastLevel[id-1]){
							setMasteryDetail(mastery_level, mastery_description, 
									maxMastLevel[id-1], ++mastLevel[id-1],id);
						}	
					}
				});
		  }
		  
		  Button minus = (Button) layout.findViewById(R.id.btn_minus);
		  minus.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(mastLevel[id-1] > 0){
						setMasteryDetail(mastery_level, mastery_description, 
								maxMastLevel[id-1], --mastLevel[id-1],id);
					}	
				}
			});
	  }
	  
	  /**
	   * Writes the rank text in the dialog and on the tree label, then builds the effect text for
	   * mastery id. The parameter mastLevel shadows the static array and is the rank alone. At
	   * rank 0, ini is 1 so the text shows the first rank's effect; at a rank between 0 and max a
	   * next-rank line is appended. For id 2 at rank 2 of 3 that is +2 % with a next line of +3 %.
	   */
	  private void setMasteryDetail(TextView tv_level, 
			  TextView description, int maxLevel, int mastLevel,int id){
		  
			  tv_level.setText("等級："+mastLevel+"/"+maxLevel);
			  tv_mast[id-1].setText(new StringBuilder().append(mastLevel).append("/").append(maxLevel).toString());
			  				  
				String content = null;
				int ini = 0;
				// Only rank 0 shifts the shown rank up by one; at any other rank ini stays 0.
				if(mastLevel==0)
					ini = 1;
				  // add dialog description
				  switch(id){
				  case 1: 
					  content = 
					  "強化以下召喚師技能：\n" +
					  "虛弱：" +
					  " 減少目標魔法防禦與物理防禦 10。\n" +
					  "點燃：" +
					  "技能冷卻時，增加魔法攻擊與物理攻擊 5。\n" +
					  "鬼步：" +
					  "增加跑速 35% 。\n" +
					  "駐守：" +
					  "英雄守備的防禦塔造成 50% 濺射攻擊。";
					  break;
				  case 2: 
					  content = 
					  "+ "+(ini+mastLevel)+" % 攻擊速度\n";
					  if(mastLevel!=maxLevel && mastLevel!=0)
						  content += 
						  "\n下一級效果:" +
						  "\n+ "+(mastLevel+1)+" % 攻擊速度\n";
					  break;
				  case 3: 
					  content = 
					  "+ "+(ini+mastLevel)+" % 技能冷卻時間減少\n";
					  if(mastLevel!=maxLevel && mastLevel!=0)
						  content += 
						  "\n下一級效果:" +
						  "\n+ "+(mastLevel+1)+" % 技能冷卻時間減少\n";
					  break;
				  case 4: 
					  content =
					  "基本攻擊對小兵與野怪造成額外 "+((ini+mastLevel)*2)+" 點傷害。\n";
					  if(mastLevel!=maxLevel && mastLevel!=0){
						  content+=
						  "\n下一級效果:" +
						  "\n基本攻擊對小兵與野怪造成額外 "+((mastLevel+1)*2)+" 點傷害。\n";
					  }
					  break;
				  // id 5 shows 0.1673 per level and 3 at level 18 per rank.
				  case 5: 
					  content =
					  "+ "+df.format((ini+mastLevel)*0.1673)+
					  " 物理攻擊/等級（+ "+(ini+mastLevel)*3+" 物理攻擊╱18 級）\n";
					  if(mastLevel!=maxLevel && mastLevel!=0){
						  content+=
						  "\n" +
						  "+ "+df.format((mastLevel+1)*0.1673)+
						  " 物理攻擊/等級（+ "+(mastLevel+1)*3+" 物理攻擊╱18 級）\\n";
					  }
					  break;
				  case 6: 
					  content =
					  "+ "+df.format((ini+mastLevel)*0.25)+
					  " 魔法攻擊/等級（+ "+(ini+mastLevel)*4.5+" 物理攻擊╱18 級）\n";
					  if(mastLevel!=maxLevel && mastLevel!=0)
						  content += 
						  "\n" +
						  "+ "+df.format((mastLevel+1)*0.25)+
						  " 物理攻擊/等級（+ "+(mastLevel+1)*4.5+" 物理攻擊╱18 級）\\n";
					  break;
				  case 7: 
					  content =
					  "提升 5% 對防禦塔的攻擊。";
					  break;
				  case 8: 
					  content =
					  "提昇造成傷害  "+df.format((ini+mastLevel)*.665)+" %。";
					  if(mastLevel!=maxLevel && mastLevel!=0)
						  content+=
						  "\n下一級效果:" +
						  "\n提昇造成傷害  "+df.format((ini+mastLevel+1)*.665)+" %。";
					  break;
				  case 9:	
					  content =
					  "+ 8% 物理穿透";
					  break;
				  case 10:	
					  content =
					  "+8% 魔法穿透";
					  break;
				  // id 11: the melee value is twice the ranged one, matching the 5 and 2.5 that
				  // setResult adds for index 10.
				  case 11: 
					  content =
					  "+ "+(ini+mastLevel)*2.5+" % 爆擊傷害(近戰英雄提高 " +
					  (ini+mastLevel)*5+" %)";
					  if(mastLevel!=maxLevel && mastLevel!=0){
							  content+=
							  "\n" +
							  "下一級效果:" +
							  "\n+ "+(ini+mastLevel+1)*2.5+" % 爆擊傷害(近戰英雄提高 " +
							  (ini+mastLevel+1)*5+" %)";
					  }
					  break;
				  case 12: 
					  content =
					  "提高 "+
					  (ini+mastLevel)*1.5+" 物理攻擊";
					  if(mastLevel!=maxLevel && mastLevel!=0)
							  content+=
							  "\n下一級效果:" +
							  "\n提高 "+(ini+mastLevel+1)*1.5+" 物理攻擊";
					  break;
				  case 13: 
					  content =
					  "提高 "+
					  (ini+mastLevel)*2+" 魔法攻擊";
					  if(mastLevel!=maxLevel && mastLevel!=0)
							  content+=
							  "\n下一級效果:" +
							  "\n提高 "+(ini+mastLevel+1)*2+" 魔法攻擊";
					  break;
				  case 14: 
					  content =
					  "每次普攻造成 5% 魔法攻擊傷害";
					  break;
				  case 15: 
					  content =
					  "造成暴擊時，提高 10% 攻速，持續 2 秒。";
					  break;
				  case 16: 
					  // id 16: 1.5 per rank plus 0.5, so 1 rank shows 2.
					  content =
					  "提高 "+
					  ((ini+mastLevel)*1.5+0.5)+" 物理穿透";
					  if(mastLevel!=maxLevel && mastLevel!=0)
							  content+=
							  "\n下一級效果:" +
							  "\n提高 "+((ini+mastLevel+1)*1.5+0.5)+" 物理穿透";
					  break;
				  case 17: 
					  content =
					  "提高 "+
					  (ini+mastLevel)*1.25+" % 魔法攻擊‧";
					  if(mastLevel!=maxLevel && mastLevel!=0)
							  content+=
							  "\n下一級效果:" +
							  "\n提高 "+((ini+mastLevel+1)*1.25)+" % 魔法攻擊‧";
					  break;
				  case 18: 
					  content =
					  "對生命低於 50% 之目標提昇造成傷害 5%。";
					  break;
				  case 19: 
					  content =
					  "強化以下召喚師技能：\n" +
					  "淨化：" +
					  "增加淨化效果持續時間 1 秒。\n" +
					  "治癒：" +
					  "被動提高 5 生命 / 等級。\n" +
					  "重擊：" +
					  "使用時獲得 10 金錢。\n" +
					  "光盾：" +
					  "提高 20 傷害吸收。";
					  break;
				  case 20: 
					  content =
					  "依據失去的生命，提高  "+(ini+mastLevel)*2+" 生命回復/ 5 秒";
					  if(mastLevel!=maxLevel && mastLevel!=0)
							  content+=
							  "\n下一級效果:" +
							  "\n依據失去的生命，提高  "+((ini+mastLevel+1)*2)+" 生命回復/ 5 秒";
					  break;
				  case 21: 
					  content =
					  "+ "+(ini+mastLevel)*1.50+" 生命" +
					  " 每級（+"+(ini+mastLevel)*27+" 生命 18 級）";
					  if(mastLevel!=maxLevel && mastLevel!=0)
							  content+=
							  "\n下一級效果:" +
							  "\n+ "+((ini+mastLevel+1)*1.50)+" 生命" +
							  " 每級（+"+(ini+mastLevel+1)*27+" 生命 18 級）";
					  break;
				  case 22: 
					  content =
					  "降低 "+
					  (ini+mastLevel)*1+" 點來自野怪的傷害";
					  if(mastLevel!=maxLevel && mastLevel!=0)
							  content+=
							  "\n下一級效果:" +
							  "\n降低 "+(ini+mastLevel+1)*1+" 點來自野怪的傷害";
					  break;
				  case 23:
					  content =
					  "+ "+(ini+mastLevel)*2+" 物理防禦";
					  if(mastLevel!=maxLevel && mastLevel!=0)
							  content+=
							  "\n下一級效果:" +
							  "\n+ "+(ini+mastLevel+1)*2+" 物理防禦";
					  break;
				  case 24: 
					  content =
					  "+ "+(ini+mastLevel)*2+" 魔法防禦";
					  if(mastLevel!=maxLevel && mastLevel!=0)
							  content+=
							  "\n下一級效果:" +
							  "\n+ "+(ini+mastLevel+1)*2+" 魔法防禦";
					  break;
				  case 25: 
					  content =
					  "對小兵與野怪的攻擊反彈 6 真實傷害。";
					  break;
				  case 26: 
					  content =
					  "降低 "+
					  (ini+mastLevel)*1+" 點來自敵方英雄的傷害";
					  if(mastLevel!=maxLevel && mastLevel!=0)
							  content+=
							  "\n下一級效果:" +
							  "\n降低 "+(ini+mastLevel+1)*1+" 點來自敵方英雄的傷害";
					  break;
				  case 27: 
					  content =
					  "降低 "+
					  (ini+mastLevel)*7.5+"% 緩慢效果";
					  if(mastLevel!=maxLevel && mastLevel!=0)
							  content+=
							  "\n下一級效果:" +
							  "\n降低 "+(ini+mastLevel+1)*7.5+"% 緩慢效果";
					  break;
				  case 28: 
					  content =
					  "+30 生命";
					  break;
				  case 29: 
					  content =
					  "降低 5% 來自防禦塔的傷害";
					  break;
				  case 30: 
					  content =
					  "降低 3 來自敵方英雄的普攻傷害";
					  break;
				  case 31: 
					  content =
					  "降低 "+
					  (ini+mastLevel)*5+"% 範圍控制效果(可以和韌性累加計算)";
					  if(mastLevel!=maxLevel && mastLevel!=0)
							  content+=
							  "\n下一級效果:" +
							  "\n降低 "+(ini+mastLevel+1)*5+"% 範圍控制效果(可以和韌性累加計算)";
					  break;
				  case 32: 
					  content =
					  "提高 "+
					  (ini+mastLevel)*1.5+" % 最大生命";
					  if(mastLevel!=maxLevel && mastLevel!=0)
							  content+=
							  "\n下一級效果:" +
							  "\n提高 "+(ini+mastLevel+1)*1.5+" % 最大生命";
					  break;
				  case 33: 
					  content =
					  "周圍每增加一位敵方英雄，提高 1 物理防禦和魔法防禦";
					  break;
				  case 34: 
					  content =
					  "提高 "+
					  (ini+mastLevel)*2+" % 額外物理防禦和魔法防禦";
					  if(mastLevel!=maxLevel && mastLevel!=0)
							  content+=
							  "\n下一級效果:" +
							  "\n提高 "+(ini+mastLevel+1)*2+" % 額外物理防禦和魔法防禦";
					  break;
				  case 35: 
					  content =
					  "降低 10% 死亡時間";
					  break;
				  case 36: 
					  content =
					  "降低 10% 受到暴擊傷害";
					  break;
				  case 37: 
					  content =
					  "減少受到傷害 3 %。";
					  break;
				  case 38: 
					  content =
					  "強化以下召喚師技能：\n" +
					  "重生：" +
					  "復活時獲得額外的生命，持續 2 分鐘。\n" +
					  "傳送：" +
					  " 減少施法時間 0.5 秒。\n" +
					  "閃現：" +
					  " 減少冷卻時間 15 秒。\n" +
					  "清晰：" +
					  "增加魔力回復量 25%。\n" +
					  "洞察：" +
					  "短暫獲得英雄的視野。";
					  break;
				  case 39: 
					  content =
					  "離開戰鬥後，提高 "+
					  df.format((ini+mastLevel)*2/3.00)+" % 跑速";
					  if(mastLevel!=maxLevel && mastLevel!=0)
							  content+=
							  "\n下一級效果:" +
							  "\n離開戰鬥後，提高 "+df.format((ini+mastLevel+1)*2/3.00)+" % 跑速";
					  break;
				  case 40: 
					  content =
					  "+ "+(ini+mastLevel)*1+ " 魔力回復/ 5 秒";
					  if(mastLevel!=maxLevel && mastLevel!=0)
							  content+=
							  "\n下一級效果:" +
							  "\n+ "+(ini+mastLevel+1)*1+" 魔力回復/ 5 秒";
					  break;
				  case 41: 
					  content =
					  "減少回城施法時間 1 秒（水晶之痕減少 0.5 秒）。";
					  break;
				  case 42: 
					  content =
					  "放置偵查守衛後的 5 秒，提高偵測範圍 25%。";
					  break;
				  // id 43 replaces ini by rank: 4, 7 and 10 for ranks 1 to 3, and the next-rank
				  // line adds 3.
				  case 43: 
					  if(mastLevel==1)
						  ini = 4;
					  else if(mastLevel==2)
						  ini = 7;
					  else if(mastLevel==3)
						  ini = 10;
					  content =
					  "減少召喚師技能冷卻時間"+ini+"%。";
					  if(mastLevel!=maxLevel && mastLevel!=0)
							  content+=
							  "\n下一級效果:" +
							  "\n減少召喚師技能冷卻時間"+(ini+3)+"%。";
					  break;
				  // id 44 shows 72, 126 and 180 at level 18; integer division by 18 gives 4, 7 and
				  // 10 per level, the values setResult adds for index 43.
				  case 44: 
					  if(mastLevel==1)
						  ini = 72;
					  else if(mastLevel==2)
						  ini = 126;
					  else if(mastLevel==3)
						  ini = 180;
					  content =
					  "提高 "+
					  ini+" 魔力 / 18 級 ( + "+ini/18+" 魔力/ 等級)。";
					  if(mastLevel!=maxLevel && mastLevel!=0)
							  content+=
							  "\n下一級效果:" +
							  "\n提高 "+(ini+54)+" 魔力 / 18 級 ( + "+(ini+54)/18+" 魔力/ 等級)。";
					  break;
				  case 45: 
					  content =
					  "降低可主動使用道具的冷卻時間 "+
					  (ini+mastLevel)*7.5+" % 。";
					  if(mastLevel!=maxLevel && mastLevel!=0)
							  content+=
							  "\n下一級效果:" +
							  "\n降低可主動使用道具的冷卻時間 "+(ini+mastLevel+1)*7.5+" % 。";
					  break;
				  case 46: 
					  content =
					  "每 10 秒獲得額外 "+
					  (ini+mastLevel)*0.5+" 金錢。";
					  if(mastLevel!=maxLevel && mastLevel!=0)
							  content+=
							  "\n下一級效果:" +
							  "\n每 10 秒獲得額外 "+(ini+mastLevel+1)*0.5+" 金錢。";
					  break;
				  case 47: 
					  content =
					  "提高 20% 地圖和野怪增益效果持續時間。";
					  break;
				  case 48: 
					  content =
					  "提高 "+
					  (ini+mastLevel)*1+"% 普攻吸血和技能吸血。";
					  if(mastLevel!=maxLevel && mastLevel!=0)
							  content+=
							  "\n下一級效果:" +
							  "\n提高 "+((ini+mastLevel+1)*1)+"% 普攻吸血和技能吸血。";
					  break;
				  case 49: 
					  content =
					  "遊戲開始時獲得一個精靈乾糧，10秒內回復 80 生命 和 50 魔力。";
					  break;
				  case 50: 
					  content =
					  "增加起始金錢 "+
					  (ini+mastLevel)*25+"。";
					  if(mastLevel!=maxLevel && mastLevel!=0)
							  content+=
							  "\n下一級效果:" +
							  "\n增加起始金錢 "+(ini+mastLevel+1)*25+"。";
					  break;
				  case 51: 
					  content =
					  "增加獲得經驗值 "+
					  (ini+mastLevel)*1.25+" %。";
					  if(mastLevel!=maxLevel && mastLevel!=0)
							  content+=
							  "\n下一級效果:" +
							  "\n增加獲得經驗值 "+((ini+mastLevel+1)*1.25)+" %。";
					  break;
				  // id 52: setResult stores this rank for index 51 and setChampStats turns it into
				  // health regen per 400 mana.
				  case 52: 
					  content =
					  "每 400 魔力提高 "+
					  (ini+mastLevel)*1+" 生命回復 / 5秒。";
					  if(mastLevel!=maxLevel && mastLevel!=0)
							  content+=
							  "\n下一級效果:" +
							  "\n每 400 魔力提高 "+(ini+mastLevel+1)*1+" 生命回復 / 5秒。";
					  break;
				  case 53: 
					  content =
					  "進行召喚峽谷遊戲，開始時獲得一個偵查守衛，放置後持續 60 秒。進行其他地圖的遊戲，提高 25 遊戲起始金錢。";
					  break;
				  case 54: 
					  content =
					  "每次普攻擊中敵方英雄時，近戰英雄獲得 5 金錢，遠程英雄獲得 3 金錢，冷卻時間\u30005 秒。";
					  break;
				  case 55: 
					  content =
					  "+ "+(ini+mastLevel)*2+" % 冷卻時間減少";
					  if(mastLevel!=maxLevel && mastLevel!=0)
							  content+=
							  "\n下一級效果:" +
							  "\n+ "+(ini+mastLevel+1)*2+" % 冷卻時間減少";
					  break;
				  case 56: 
					  content =
					  "提高 3% 跑速。";
					  break;
				  }
				  
				  description.setText(content);
	  }
	  
	
		/**
		 * Recomputes which masteries are unlocked and redraws their icons. It greys tiers 2 to 6
		 * of every tree, then unlocks a tier once the points in the tiers before it reach 4, 8,
		 * 12, 16 or 20, with some icons also needing a given rank in one earlier mastery.
		 * mast_restricted is rebuilt each call and true means unlocked. Last it refreshes every
		 * label to points/max.
		 */
		private static void setMasteriesImage(){
			  
			  int oTotal = 0;
			  int dTotal = 0;
			  int uTotal = 0;
			  mast_restricted = new boolean[TOTAL_MAST_NUM];
			  int j=0;
			  
			  // Greyed first; the checks below restore the full icon for each unlocked mastery.
			  iv_mast[4].setBackgroundResource(R.drawable.mast_o22_grey);
			  iv_mast[5].setBackgroundResource(R.drawable.mast_o23_grey);
			  iv_mast[6].setBackgroundResource(R.drawable.mast_o24_grey);
			  iv_mast[7].setBackgroundResource(R.drawable.mast_o31_grey);
			  iv_mast[8].setBackgroundResource(R.drawable.mast_o32_grey);
			  iv_mast[9].setBackgroundResource(R.drawable.mast_o33_grey);
			  iv_mast[10].setBackgroundResource(R.drawable.mast_o41_grey);
			  iv_mast[11].setBackgroundResource(R.drawable.mast_o42_grey);
			  iv_mast[12].setBackgroundResource(R.drawable.mast_o43_grey);
			  iv_mast[13].setBackgroundResource(R.drawable.mast_o44_grey);
			  iv_mast[14].setBackgroundResource(R.drawable.mast_o51_grey);
			  iv_mast[15].setBackgroundResource(R.drawable.mast_o52_grey);
			  iv_mast[16].setBackgroundResource(R.drawable.mast_o53_grey);
			  iv_mast[17].setBackgroundResource(R.drawable.mast_o62_grey);
			  
			  iv_mast[22].setBackgroundResource(R.drawable.mast_d21_grey);
			  iv_mast[23].setBackgroundResource(R.drawable.mast_d22_grey);
			  iv_mast[24].setBackgroundResource(R.drawable.mast_d24_grey);
			  iv_mast[25].setBackgroundResource(R.drawable.mast_d31_grey);
			  iv_mast[26].setBackgroundResource(R.drawable.mast_d32_grey);
			  iv_mast[27].setBackgroundResource(R.drawable.mast_d33_grey);
			  iv_mast[28].setBackgroundResource(R.drawable.mast_d34_grey);
			  iv_mast[29].setBackgroundResource(R.drawable.mast_d41_grey);
			  iv_mast[30].setBackgroundResource(R.drawable.mast_d42_grey);
			  iv_mast[31].setBackgroundResource(R.drawable.mast_d43_grey);
			  iv_mast[32].setBackgroundResource(R.drawable.mast_d51_grey);
			  iv_mast[33].setBackgroundResource(R.drawable.mast_d52_grey);
			  iv_mast[34].setBackgroundResource(R.drawable.mast_d53_grey);
			  iv_mast[35].setBackgroundResource(R.drawable.mast_d54_grey);
			  iv_mast[36].setBackgroundResource(R.drawable.mast_d62_grey);
			  
			  iv_mast[41].setBackgroundResource(R.drawable.mast_u21_grey);
			  iv_mast[42].setBackgroundResource(R.drawable.mast_u22_grey);
			  iv_mast[43].setBackgroundResource(R.drawable.mast_u23_grey);
			  iv_mast[44].setBackgroundResource(R.drawable.mast_u24_grey);
			  iv_mast[45].setBackgroundResource(R.drawable.mast_u31_grey);
			  iv_mast[46].setBackgroundResource(R.drawable.mast_u32_grey);
			  iv_mast[47].setBackgroundResource(R.drawable.mast_u33_grey);
			  iv_mast[48].setBackgroundResource(R.drawable.mast_u34_grey);
			  iv_mast[49].setBackgroundResource(R.drawable.mast_u41_grey);
			  iv_mast[50].setBackgroundResource(R.drawable.mast_u42_grey);
			  iv_mast[51].setBackgroundResource(R.drawable.mast_u43_grey);
			  iv_mast[52].setBackgroundResource(R.drawable.mast_u44_grey);
			  iv_mast[53].setBackgroundResource(R.drawable.mast_u51_grey);
			  iv_mast[54].setBackgroundResource(R.drawable.mast_u52_grey);
			  iv_mast[55].setBackgroundResource(R.drawable.mast_u62_grey);
			  // each tier unlocks once enough points are spent in the tiers above it
			  	for(j = 0; j<4; j++){
				  // Tier 1 of each tree (indices 0-3, 18-21, 37-40) is always unlocked, and its
				  // points feed the tier 2 check.
				  oTotal += mastLevel[j];
				  mast_restricted[j] = true;
				  dTotal += mastLevel[j+18];
				  mast_restricted[j+18] = true;
				  uTotal += mastLevel[j+37];
				  mast_restricted[j+37] = true;
				}
			  	if(oTotal>= 4){
			  		iv_mast[4].setBackgroundResource(R.drawable.mast_o22);
			  		mast_restricted[4] = true;
			  		iv_mast[5].setBackgroundResource(R.drawable.mast_o23);
			  		mast_restricted[5] = true;
			  		iv_mast[6].setBackgroundResource(R.drawable.mast_o24);
			  		mast_restricted[6] = true;
				  }
			  	oTotal = 0;
			  	if(dTotal>= 4){
			  		iv_mast[22].setBackgroundResource(R.drawable.mast_d21);
			  		mast_restricted[22] = true;
			  		iv_mast[23].setBackgroundResource(R.drawable.mast_d22);
			  		mast_restricted[23] = true;
			  		// Index 24 also needs 2 points in index 21.
			  		if(mastLevel[21]==2){
				  		iv_mast[24].setBackgroundResource(R.drawable.mast_d24);
				  		mast_restricted[24] = true;
			  		}
				  }
			  	dTotal = 0;
			  	if(uTotal>= 4){
			  		iv_mast[41].setBackgroundResource(R.drawable.mast_u21);
			  		mast_restricted[41] = true;
			  		iv_mast[42].setBackgroundResource(R.drawable.mast_u22);
			  		mast_restricted[42] = true;
			  		iv_mast[43].setBackgroundResource(R.drawable.mast_u23);
			  		mast_restricted[43] = true;
			  		iv_mast[44].setBackgroundResource(R.drawable.mast_u24);
			  		mast_restricted[44] = true;
				  }
			  	uTotal = 0;
			  	// Tier 3 sums offense 0-6, defense 18-24 and utility 37-44. With 4 points in index
			  	// 0 and 4 in index 4 the offense sum is 8, which unlocks index 7 and, since index
			  	// 4 has 4, index 8.
			  	for(j = 0; j<8; j++){
			  		if(j!=7){
			  			oTotal += mastLevel[j];
			  			dTotal += mastLevel[j+18];
			  		}
			  		uTotal += mastLevel[j+37];
				}
				if(oTotal>= 8){
			  		iv_mast[7].setBackgroundResource(R.drawable.mast_o31);
			  		mast_restricted[7] = true;
			  		if(mastLevel[4]==4){
				  		iv_mast[8].setBackgroundResource(R.drawable.mast_o32);
				  		mast_restricted[8] = true;
			  		}
			  		if(mastLevel[5]==4){
				  		iv_mast[9].setBackgroundResource(R.drawable.mast_o33);
				  		mast_restricted[9] = true;
			  		}
				}
				if(dTotal>= 8){
			  		iv_mast[25].setBackgroundResource(R.drawable.mast_d31);
			  		mast_restricted[25] = true;
			  		iv_mast[26].setBackgroundResource(R.drawable.mast_d32);
			  		mast_restricted[26] = true;
			  		if(mastLevel[20]==4){
				  		iv_mast[27].setBackgroundResource(R.drawable.mast_d33);
				  		mast_restricted[27] = true;
			  		}
			  		iv_mast[28].setBackgroundResource(R.drawable.mast_d34);
			  		mast_restricted[28] = true;
				}
				if(uTotal>= 8){
			  		iv_mast[45].setBackgroundResource(R.drawable.mast_u31);
			  		mast_restricted[45] = true;
			  		iv_mast[46].setBackgroundResource(R.drawable.mast_u32);
			  		mast_restricted[46] = true;
			  		iv_mast[47].setBackgroundResource(R.drawable.mast_u33);
			  		mast_restricted[47] = true;
			  		iv_mast[48].setBackgroundResource(R.drawable.mast_u34);
			  		mast_restricted[48] = true;
				}
			  	oTotal = 0;
			  	dTotal = 0;
			  	uTotal = 0;
			  	// Tier 4 sums offense 0-9, defense 18-28 and utility 37-48.
			  	for(j = 0; j<12; j++){
			  		if(j<10)
			  			oTotal += mastLevel[j];
			  		if(j<11)
			  			dTotal += mastLevel[j+18];
			  		uTotal += mastLevel[j+37];
				}
			  	if(oTotal>= 12){
			  		iv_mast[10].setBackgroundResource(R.drawable.mast_o41);
			  		mast_restricted[10] = true;
			  		iv_mast[11].setBackgroundResource(R.drawable.mast_o42);
			  		mast_restricted[11] = true;
			  		iv_mast[12].setBackgroundResource(R.drawable.mast_o43);
			  		mast_restricted[12] = true;
			  		iv_mast[13].setBackgroundResource(R.drawable.mast_o44);
			  		mast_restricted[13] = true;
			  		
				}
			  	if(dTotal>= 12){
			  		if(mastLevel[25]==2){
				  		iv_mast[29].setBackgroundResource(R.drawable.mast_d41);
				  		mast_restricted[29] = true;
			  		}
			  		iv_mast[30].setBackgroundResource(R.drawable.mast_d42);
			  		mast_restricted[30] = true;
			  		iv_mast[31].setBackgroundResource(R.drawable.mast_d43);
			  		mast_restricted[31] = true;
				}
			  	if(uTotal>= 12){
			  		if(mastLevel[45]==4){
				  		iv_mast[49].setBackgroundResource(R.drawable.mast_u41);
				  		mast_restricted[49] = true;
			  		}
			  		iv_mast[50].setBackgroundResource(R.drawable.mast_u42);
			  		mast_restricted[50] = true;
			  		iv_mast[51].setBackgroundResource(R.drawable.mast_u43);
			  		mast_restricted[51] = true;
			  		if(mastLevel[48]==1){
				  		iv_mast[52].setBackgroundResource(R.drawable.mast_u44);
				  		mast_restricted[52] = true;
			  		}
				}
			  	oTotal = 0;
			  	dTotal = 0;
			  	uTotal = 0;
			  	// Tier 5 sums offense 0-13, defense 18-31 and utility 37-52.
			  	for(j = 0; j<16; j++){
			  		if(j<14)
			  			oTotal += mastLevel[j];
			  		if(j<14)
			  			dTotal += mastLevel[j+18];
			  		uTotal += mastLevel[j+37];
				}
			  	if(oTotal>= 16){
			  		if(mastLevel[10]==2){
				  		iv_mast[14].setBackgroundResource(R.drawable.mast_o51);
				  		mast_restricted[14] = true;
			  		}
			  		iv_mast[15].setBackgroundResource(R.drawable.mast_o52);
			  		mast_restricted[15] = true;
			  		iv_mast[16].setBackgroundResource(R.drawable.mast_o53);
			  		mast_restricted[16] = true;
				}
			  	if(dTotal>= 16){
			  		iv_mast[32].setBackgroundResource(R.drawable.mast_d51);
			  		mast_restricted[32] = true;
			  		iv_mast[33].setBackgroundResource(R.drawable.mast_d52);
			  		mast_restricted[33] = true;
			  		iv_mast[34].setBackgroundResource(R.drawable.mast_d53);
			  		mast_restricted[34] = true;
			  		iv_mast[35].setBackgroundResource(R.drawable.mast_d54);
			  		mast_restricted[35] = true;
				}
			  	if(uTotal>= 16){
			  		iv_mast[53].setBackgroundResource(R.drawable.mast_u51);
			  		mast_restricted[53] = true;
			  		iv_mast[54].setBackgroundResource(R.drawable.mast_u52);
			  		mast_restricted[54] = true;
				}
			  	oTotal = 0;
			  	dTotal = 0;
			  	uTotal = 0;
			  	// Tier 6 sums offense 0-16, defense 18-35 and utility 37-54.
			  	for(j = 0; j<20; j++){
			  		if(j<17)
			  			oTotal += mastLevel[j];
			  		if(j<18)
			  			dTotal += mastLevel[j+18];
			  		if(j<18)
			  			uTotal += mastLevel[j+37];
				}
				if(oTotal>= 20){
			  		iv_mast[17].setBackgroundResource(R.drawable.mast_o62);
			  		mast_restricted[17] = true;
				}
			  	if(dTotal>= 20){
			  		iv_mast[36].setBackgroundResource(R.drawable.mast_d62);
			  		mast_restricted[36] = true;
				}
			  	if(uTotal>= 20){
			  		iv_mast[55].setBackgroundResource(R.drawable.mast_u62);
			  		mast_restricted[55] = true;
				}
			  
			  for(int i=0;i<tv_mast.length;i++){
				  // Reads the max rank from the third character of the label, so it expects a d/d
				  // form with single digits: 0/3 gives 3.
				  maxMastLevel[i] = Integer.valueOf((String) tv_mast[i].getText().subSequence(2, 3));
				  tv_mast[i].setText(new StringBuilder().append(mastLevel[i])
						  .append("/").append(maxMastLevel[i]).toString());
			  }
		  }

	
 // make expandable list view
  private void setExpandableListView() {
		// Builds four groups and their children, nine per color and three for purple. The adapter
		// uses these lists only for counts and group titles; slot text and icons come from the
		// frame arrays.
		elv = (ExpandableListView) findViewById(R.id.mExpandableListView);

		List<Map<String, String>> groups = new ArrayList<Map<String, String>>();
		List<List<Map<String, String>>> childs = new ArrayList<List<Map<String, String>>>();

		for (int i = 0; i < 4; i++) {
			Map<String, String> group = new HashMap<String, String>();
			if(i==RED)
				group.put("group", getResources().getString(R.string.red));
			else if(i==BLUE)
				group.put("group", getResources().getString(R.string.blue));
			else if(i==YELLOW)
				group.put("group", getResources().getString(R.string.yellow));
			else
				group.put("group", getResources().getString(R.string.purple));
			groups.add(group);
		}

		Map<String, String> childData;
		for (int i = 0; i < 4; i++) {
			List<Map<String, String>> child = new ArrayList<Map<String, String>>();
			for (int y = 0; y < 9; y++) {
				if(i==PURPLE && y==3)
					break;
				childData = new HashMap<String, String>();
				childData.put("child", getResources().getString(R.string.select));
				child.add(childData);
			}
			childs.add(child);
		}

		viewAdapter = new ExpandableAdapter(Builder_LOL.this, groups, childs);
		elv.setAdapter(viewAdapter);
		setListener(elv);
		// make the indicator to be the expand_list_indicator
		elv.setGroupIndicator(getResources().getDrawable(R.drawable.expand_list_indicator));
	}

	/**
	 * Handles taps on rune slots: an empty slot opens rune selection, a filled one offers to
	 * remove that rune or the whole group.
	 */
	public void setListener(final ExpandableListView elv) {
		
		elv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			      // This one fires when a child item is clicked
			      public boolean onChildClick(ExpandableListView parent, View v,final int groupPosition, final int childPosition, long id) {
			    	    Builder_LOL.currentView = v;
			    	    TextView checkText = (TextView)  Builder_LOL.currentView.findViewById(R.id.child_tv0);
			    	    
			    	    String color = null;
			    	    // The neutral button falls back to the cancel label if groupPosition is
			    	    // outside 0-3.
			    	    int tmpAll = R.string.cancel;
			    	    
			    	    switch (groupPosition){
			    	    case RED: color = "r"; tmpAll = R.string.delAllRed; break;
			    	    case BLUE: color = "b"; tmpAll = R.string.delAllBlue; break;
			    	    case YELLOW: color = "y"; tmpAll = R.string.delAllYellow; break;
			    	    case PURPLE: color = "p"; tmpAll = R.string.delAllPurple; break;
			    	    default: break;
			    	    }
					    // retain group state
			    	    for (int i = 0; i < 4; i++)
			    	    	expandListStates[i] = elv.isGroupExpanded(i);
			    	    
					    	
				    	    // if empty
				    	    if(checkText.getText().toString() == iSELECT){
								// Passes the color letter r, b, y or p with the group and slot
								// positions.
								Bundle bundle = new Bundle();
								bundle.putString("color", color);
								bundle.putInt("gPosition", groupPosition);
								bundle.putInt("cPosition", childPosition);
								startActivity(new Intent().setClass(Builder_LOL.this,Builder_runeSelection.class)
										.putExtras(bundle)); 				    	    	
				    	    }
				    	    // if have rune
				    	    else{
						    	    new AlertDialog.Builder(Builder_LOL.this)
						             .setTitle("是否要移除符紋?")
						             .setPositiveButton(R.string.delOne, new DialogInterface.OnClickListener() {
						                  public void onClick(DialogInterface dialog, int whichButton) {
											// Clears only this slot.
											Builder_LOL.addRune(groupPosition, childPosition
													,iImage[groupPosition],iSELECT,null,iSELECT,true);
						                  }
						             })
						             .setNeutralButton(tmpAll, new DialogInterface.OnClickListener() {
						                  public void onClick(DialogInterface dialog, int whichButton) {
						                	  // Clears every slot of the group.
						                	  Builder_LOL.addRune(groupPosition, childPosition, iImage[groupPosition],iSELECT,null,iSELECT,false);
							              }
				                    })
					                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					                        public void onClick(DialogInterface dialog, int whichButton) {}})
					                    .show();
						    	     }
			    	    	
					    // Returning false leaves the click for the list's default handling.
					    return false;
		      }
		});
	}

	
	
	
	 /**
	   * ExpandableListAdapter
	  */
	  public class ExpandableAdapter extends BaseExpandableListAdapter {

			  private Context context;
			  List<Map<String, String>> groups;
			  List<List<Map<String, String>>> childs;

			
		public ExpandableAdapter(Context context,
							  List<Map<String, String>> groups,
							  List<List<Map<String, String>>> childs) {
			  this.groups = groups;
			  this.childs = childs;
			  this.context = context;
		  }
	  
		 public Object getChild(int groupPosition, int childPosition) {
			  return childs.get(groupPosition).get(childPosition);
		  }
	  
		 public long getChildId(int groupPosition, int childPosition) {
			  return childPosition;
		  }
	  
		  /**
		   * Inflates a new row on each call rather than reusing convertView, taking the slot's
		   * text and icon from the frame arrays of its group. A filled slot shows its name
		   * followed by the integer in column 4 of the rune cursor and IP, such as name(500IP).
		   */
		  public View getChildView(int groupPosition, int childPosition,
				  boolean isLastChild, View convertView, ViewGroup parent) {
				  
			  
			// select rune list image,name and descripition with image
			  String[][] tmpText = null;
			  Drawable[] tmpDraw = null;
		  	  
			  switch (groupPosition){
			  		case RED:
			  			tmpText = redFrame;
			  			tmpDraw = redImage; 
			  			break;
			  		case BLUE:
			  			tmpText = blueFrame;
			  			tmpDraw = blueImage;
			  			break;
			  		case YELLOW:
			  			tmpText = yellowFrame;
			  			tmpDraw = yellowImage; 
			  			break;
			  		case PURPLE:
			  			tmpText = purpleFrame;
			  			tmpDraw = purpleImage; 
			  			break;
			  		default: break;
			  }
			  

			  String tmpName;
			  
			  LayoutInflater factory = (LayoutInflater) context
			          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			  LinearLayout linearLayout = (LinearLayout) factory.inflate(
			          R.layout.runes_childs, null);
			  if(tmpText[childPosition][0] != iSELECT){
				  Cursor cursor =  myDbHelper.getRuneFromName(tmpText[childPosition][0]);
				  cursor.moveToFirst();
				  tmpName = new StringBuilder().append(tmpText[childPosition][0])
						  .append("(").append(String.valueOf(cursor.getInt(4)))
						  .append("IP)").toString();
				  // Closed once the number is read, so each call opens and releases its own
				  // cursor.
				  cursor.close();
			  }
			  else{
				  tmpName = tmpText[childPosition][0];
			  }
			  
			  TextView tv = (TextView) linearLayout.findViewById(R.id.child_tv0);
			  tv.setText(tmpName);
			  TextView tv1 = (TextView) linearLayout.findViewById(R.id.child_tv1);
			  tv1.setText(tmpText[childPosition][1]);
			  ImageView imageView = (ImageView)linearLayout.findViewById(R.id.child_iv);
			  imageView.setImageDrawable(tmpDraw[childPosition]);
			  
			  return linearLayout;
		  }
	  
		  public int getChildrenCount(int groupPosition) {
			  return childs.get(groupPosition).size();
		  }
	  
		  public Object getGroup(int groupPosition) {
			  return groups.get(groupPosition);
		  }
	  
		  public int getGroupCount() {
			  return groups.size();
		  }
	  
		  public long getGroupId(int groupPosition) {
			  return groupPosition;
		  }
	  
		  /**
		   * Purple is left with the layout's default text color.
		   */
		  public View getGroupView(int groupPosition, boolean isExpanded,
				  View convertView, ViewGroup parent) {
			  String text = groups.get(groupPosition).get("group");
	  
			  LayoutInflater factory = (LayoutInflater) context
			          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			  LinearLayout linearLayout = (LinearLayout) factory.inflate(
			          R.layout.runes_group, null);
			  TextView textView = (TextView) linearLayout.findViewById(R.id.group_tv);
			  textView.setText(text);
			  if(groupPosition==RED)
				  textView.setTextColor(Color.RED);
			  else if(groupPosition==BLUE)
				  textView.setTextColor(Color.BLUE);
			  else if(groupPosition==YELLOW)
				  textView.setTextColor(Color.YELLOW);
			  
			  return linearLayout;
		  }
	  
		  public boolean hasStableIds() {
			  return true;
		  }
	  
		  public boolean isChildSelectable(int groupPosition, int childPosition) {
				  return true;
		  }
	  }
		
  /**
   * Resetting level makes the static level checks treat the next launch as having no champion;
   * other static fields keep their values. The save database closes with the screen.
   */
  protected void onDestroy(){
	super.onDestroy(); 
	level = 0;
	mDbHelperSave.close();
  }
  
  /**
   * Makes mastLevel refer to the given array, so later edits through either reference are shared,
   * then refreshes icons, labels and unlock states. The array needs 56 entries, since
   * setMasteriesImage reads up to index 55. It doesn't call setResult, so stats change only on the
   * next recompute.
   */
  public static void setMast(int[] mastLv){
	  
	  mastLevel = mastLv;
	  setMasteriesImage();
  }
}
