/*
 * Shows one champion's details and lets the user toggle it as a favourite or open its skins and
 * recommended items. The champion is found in the shared database by the "CHAMP_NAME" extra.
 * initializeData must run first, because setInterface needs myDbHelper and bundle. setInterface
 * reads the champion row as a string array and fills the title, image, prices, tags, stats, six
 * item buttons, five abilities and two tips, using fixed column indexes. Several groups of views
 * are looked up by incrementing a starting R.id, so those ids must be consecutive, in the order
 * the code walks them.
 */
package com.demo.lol;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class ChampionInfo extends Activity {
	private DataBaseHelper myDbHelper;
	private Bundle bundle;
	/**
	 * Column indexes into the array from getTheChampionArray. setInterface also reads columns 0,
	 * 2, 3, 4, 8, 9, 10 and 11 by number, and column 35 as CHAMPION_TIP + 1.
	 */
	private static final int CHAMPION_RANGE = 12;
	private static final int CHAMPION_MOVESPEED = 13;
	private static final int CHAMPION_ARMOR_BASE = 14;
	private static final int CHAMPION_ARMOR_LV = 15;
	private static final int CHAMPION_MANA_BASE = 16;
	private static final int CHAMPION_MANA_LV = 17;
	private static final int CHAMPION_MANA_REGEN_BASE = 20;
	private static final int CHAMPION_MANA_REGEN_LV = 21;
	private static final int CHAMPION_HEALTH_REGEN_BASE = 22;
	private static final int CHAMPION_HEALTH_REGEN_LV = 23;
	private static final int CHAMPION_MAGIC_RESIST_BASE = 24;
	private static final int CHAMPION_MAGIC_RESIST_LV = 25;
	private static final int CHAMPION_HEALTH_BASE = 26;
	private static final int CHAMPION_HEALTH_LV = 27;
	private static final int CHAMPION_ATTACK_BASE = 28;
	private static final int CHAMPION_ATTACK_LV = 29;
	private static final int CHAMPION_ATTACK_SPEED = 37;
	private static final int CHAMPION_ATTACK_SPEED_LV = 38;
	private static final int CHAMPION_TIP = 34;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.champion_info);

		initializeData();
		setInterface();
		
		LinearLayout layout = (LinearLayout)findViewById(R.id.linearLayoutAd_info);
		AdView adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		layout.addView(adView);
		AdRequest request = new AdRequest();
		adView.loadAd(request);
		
	}
	
	private void initializeData() {
		myDbHelper = MainMenu.sharedDataBase(this);
		bundle = this.getIntent().getExtras();
	}

	private void setInterface() {
		final TextView champDescr = (TextView) findViewById(R.id.dialog_champDescri);
		String[] theChampion = myDbHelper.getTheChampionArray(bundle.getString("CHAMP_NAME"));
	
		TextView champTitle = (TextView) findViewById(R.id.dialog_title);
		// Title joins column 3 and column 2 with " -- "; column 2 is also the name later sent to
		// ChampionSkin.
		champTitle.setText(theChampion[3] + " -- " + theChampion[2]);		
		champDescr.setText(theChampion[9]);
		
		final String champName = theChampion[2];
		//set champion image
		ImageView champImage = (ImageView) findViewById(R.id.dialog_champImage);
		// The file name becomes a drawable name: it is lower-cased, its dots turn into slashes,
		// and the text before "/png" is kept, e.g. "Abc.png" becomes "abc/png" and then "abc".
		int imageId = getResources().getIdentifier(theChampion[4].toLowerCase().replace('.', '/').split("/png")[0], "drawable", getPackageName());
		champImage.setImageDrawable(getResources().getDrawable(imageId));

		ImageView champFav = (ImageView) findViewById(R.id.dialog_fav);
		// The champion counts as a favourite when its id, column 0 parsed as an integer, is among
		// the stored favourite ids.
		int[] fav = Champions.getFavChamps(this);
		boolean isFav = false;
		for (int i = 0; i < fav.length; i++) {
			if (fav[i] == Integer.valueOf(theChampion[0])) {
				isFav = true;
				break;
			}
		}
		// The content description carries the star state, "Y" or "N", which the click listener
		// below reads back.
		if (isFav) {
			champFav.setImageResource(R.drawable.star_filled);
			champFav.setContentDescription("Y");
		}else {
			champFav.setImageResource(R.drawable.star_space1);
			champFav.setContentDescription("N");
		}

		//標記我的最愛
		// Each click flips the star and updates the stored favourites together. The state comes
		// from the content description, not from Champions.
		champFav.setOnClickListener(new ImageView.OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageView v1 = (ImageView) v;
				if (v1.getContentDescription().equals("Y")) {
					v1.setImageResource(R.drawable.star_space1);
					v1.setContentDescription("N");
					//移除最愛
					Champions.removeChampFromFav(theChampion[0], ChampionInfo.this);
					Toast.makeText(ChampionInfo.this, "成功取消我的最愛", Toast.LENGTH_SHORT).show();
				}else {
					v1.setImageResource(R.drawable.star_filled);
					v1.setContentDescription("Y");
					//加入最愛
					Champions.markChamp(theChampion[0], ChampionInfo.this);
					Toast.makeText(ChampionInfo.this, "成功加入我的最愛!", Toast.LENGTH_SHORT).show();
				}
			}
		});

		
		TextView champRp =  (TextView) findViewById(R.id.dialog_rp);
		champRp.setText(theChampion[10]);
		
		TextView champIp = (TextView) findViewById(R.id.dialog_ip);
		champIp.setText(theChampion[11]);
		
		// Column 8 holds comma-separated tag keys, and each known key appends its label. An
		// unknown key appends nothing but still gets a separator, so "mage,xyz,tank" yields a
		// label, ", ", ", " and a second label.
		String[] tags = theChampion[8].split(",");
		String tagsString = "分類: ";
		for (int i = 0; i < tags.length; i++) {
			if (tags[i].compareTo("assassin") == 0)
				tagsString += "刺殺";
			else if (tags[i].compareTo("mage") == 0)
				tagsString += "法師";
			else if (tags[i].compareTo("ranged") == 0)
				tagsString += "遠程";
			else if (tags[i].compareTo("melee") == 0)
				tagsString += "近戰";
			else if (tags[i].compareTo("stealth") == 0)
				tagsString += "潛行";
			else if (tags[i].compareTo("tank") == 0)
				tagsString += "坦克";
			else if (tags[i].compareTo("pusher") == 0)
				tagsString += "推進";
			else if (tags[i].compareTo("recommended") == 0)
				tagsString += "推薦";
			else if (tags[i].compareTo("carry") == 0)
				tagsString += "後期";
			else if (tags[i].compareTo("fighter") == 0)
				tagsString += "鬥士";
			else if (tags[i].compareTo("jungler") == 0)
				tagsString += "打野怪";
			else if (tags[i].compareTo("support") == 0)
				tagsString += "輔助";
			// A separator follows every tag except the last.
			if (i != tags.length - 1)
				tagsString+= ", ";
		}
		TextView champTags = (TextView) findViewById(R.id.dialog_tags);
		champTags.setText(tagsString);
		
		Button btn_showDescri = (Button) findViewById(R.id.dialog_showChampDescri);
		btn_showDescri.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Reveals the description; the button then hides itself, so this happens once per
				// visit.
				champDescr.setVisibility(View.VISIBLE);
				Button btn = (Button) v;
				btn.setVisibility(View.GONE);
			}
		});
		
		Button btn_showSkin = (Button) findViewById(R.id.dialog_showChampSkin);
		btn_showSkin.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The skins screen receives column 2 under the key "CHAMP_NAME1".
				bundle.putString("CHAMP_NAME1", champName);
				startActivity(new Intent().setClass(ChampionInfo.this, ChampionSkin.class).putExtras(bundle));
			}
		});
		
		
		
		//number
		TextView[] champStats = new TextView[20];
		String eachLevel = (String) this.getResources().getText(R.string.eachLevel);
		int champStats_id = R.id.dialog_baseDamage;
		for (int i = 0; i < champStats.length; i++) {
			// Looks up 20 TextViews from consecutive ids starting at dialog_baseDamage.
			champStats[i] = (TextView) findViewById(champStats_id++);
		}
		// Even slots take a base value and the following odd slot its growth per level.
		// Float.valueOf turns "55" into 55.0 and throws NumberFormatException on a non-numeric
		// column.
		champStats[0].setText("　" + Float.valueOf(theChampion[CHAMPION_ATTACK_BASE]));//attack
		champStats[1].setText("　(+" + Float.valueOf(theChampion[CHAMPION_ATTACK_LV]) + " / " + eachLevel +" ) ");
		champStats[2].setText("　" + Float.valueOf(theChampion[CHAMPION_HEALTH_BASE]));
		champStats[3].setText("　(+" + Float.valueOf(theChampion[CHAMPION_HEALTH_LV]) + " / " + eachLevel +" ) ");
		champStats[4].setText("　" + Float.valueOf(theChampion[CHAMPION_MANA_BASE]));
		champStats[5].setText("　(+" + Float.valueOf(theChampion[CHAMPION_MANA_LV]) + " / " + eachLevel +" ) ");
		champStats[6].setText("　" + Float.valueOf(theChampion[CHAMPION_ARMOR_BASE]));
		champStats[7].setText("　(+" + Float.valueOf(theChampion[CHAMPION_ARMOR_LV]) + " / " + eachLevel +" ) ");
		champStats[8].setText("　" + Float.valueOf(theChampion[CHAMPION_MAGIC_RESIST_BASE]));
		champStats[9].setText("　(+" + Float.valueOf(theChampion[CHAMPION_MAGIC_RESIST_LV]) + " / " + eachLevel +" ) ");
		champStats[10].setText("　" + Float.valueOf(theChampion[CHAMPION_HEALTH_REGEN_BASE]));
		champStats[11].setText("　(+" + Float.valueOf(theChampion[CHAMPION_HEALTH_REGEN_LV]) + " / " + eachLevel +" ) ");
		champStats[12].setText("　" + Float.valueOf(theChampion[CHAMPION_MANA_REGEN_BASE]));
		champStats[13].setText("　(+" + Float.valueOf(theChampion[CHAMPION_MANA_REGEN_LV]) + " / " + eachLevel +" ) ");
		champStats[14].setText("　" + Float.valueOf(theChampion[CHAMPION_RANGE]));
		champStats[16].setText("　" + Float.valueOf(theChampion[CHAMPION_ATTACK_SPEED]));
		// Attack-speed growth is shown with a percent sign, unlike the other growth values.
		champStats[17].setText("　(+" + Float.valueOf(theChampion[CHAMPION_ATTACK_SPEED_LV]) + "% / " + eachLevel +" ) ");
		champStats[18].setText("　" + Float.valueOf(theChampion[CHAMPION_MOVESPEED]));
		
		
		//item 1~6
		ImageButton[] btn_champItems = new ImageButton[6];
		int champItem_id = R.id.champ_item1;
		// getChampionItems must return at least six ids. Each id n picks the drawable "i_n_item"
		// and the item name stored as the button's content description.
		int[] champItemArray = myDbHelper.getChampionItems(Integer.valueOf(theChampion[0]));
		for (int i = 0; i < btn_champItems.length; i++) {
			btn_champItems[i] = (ImageButton) findViewById(champItem_id++);
			btn_champItems[i].setImageResource(getResources().getIdentifier("i_" 
					+ String.valueOf(champItemArray[i]) + "_item", "drawable", getPackageName()));
			btn_champItems[i].setContentDescription(
					myDbHelper.getTheItemNameFromId(champItemArray[i]));
			
			// The listener reads the item name from the clicked button, so one listener shape
			// serves all six buttons; ItemInfo receives it as "ITEM_NAME".
			btn_champItems[i].setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					ImageButton theItem = (ImageButton) v;
					Bundle bundle = new Bundle();
					bundle.putString("ITEM_NAME", String.valueOf(theItem.getContentDescription()));
					startActivity(new Intent().setClass(ChampionInfo.this, ItemInfo.class).putExtras(bundle));
				}
			});
		}
		
		//abilities 1~5
		ImageView[] abilityImage = new ImageView[5];
		TextView[][] abilityDescri = new TextView[5][5];

		String second = (String) this.getResources().getText(R.string.second);
		int abilityDescri_Id = R.id.ability1_name, abilityImage_Id = R.id.abilityImage1;
		// Each ability takes five text ids in a row, and the running id then skips one more. Image
		// ids step by 6. If ability1_name is n, the first ability uses n to n+4 and the second
		// starts at n+6.
		for (int i = 0; i < abilityImage.length; i++) {
			abilityImage[i] = (ImageView) findViewById(abilityImage_Id);
			// The inner bound reuses abilityImage.length, so each ability gets five text views.
			for (int j = 0; j < abilityImage.length; j++)
				abilityDescri[i][j] = (TextView) findViewById(abilityDescri_Id++);
			abilityImage_Id += 6;
			abilityDescri_Id += 1;
		}
		String[][] theChampionAbilities = 
				myDbHelper.getTheChampionAbilities(Integer.valueOf(theChampion[0]));
		// For every ability, column 6 gives the image, while columns 3, 4 and 8 fill slots 0, 2
		// and 4. The first ability fills slots 1 and 3 from columns 10 and 4. Every other ability
		// fills them from column 9 and from column 5 followed by the seconds label.
		for (int i = 0; i < abilityImage.length; i++) {
			// The drawable name is "abi_" plus the trimmed file name, converted the same way as
			// the champion image.
			String imageName = "abi_" + theChampionAbilities[i][6].trim().toLowerCase().
					replace('.', '/').split("/png")[0];
			abilityImage[i].setImageResource(getResources()
					.getIdentifier(imageName, "drawable", getPackageName()));

			abilityDescri[i][0].setText(theChampionAbilities[i][3]);
			abilityDescri[i][2].setText(theChampionAbilities[i][4]);
			abilityDescri[i][4].setText(theChampionAbilities[i][8]);
			
			if (i == 0) {
				abilityDescri[i][1].setText(theChampionAbilities[i][10]);
				abilityDescri[i][3].setText(theChampionAbilities[i][4]);
			}
			else {
				abilityDescri[i][1].setText(theChampionAbilities[i][9]);
				String effect = theChampionAbilities[i][5] + " " + second;
				abilityDescri[i][3].setText(effect);
			}
		}
		
		//tips
		TextView[] tips = new TextView[2];
		int tips_id = R.id.tipsU; 
		for (int i = 0; i < tips.length; i++) {
			// Two tips are read from consecutive ids starting at tipsU and filled from columns 34
			// and 35.
			tips[i] = (TextView) findViewById(tips_id++);
			tips[i].setText(theChampion[CHAMPION_TIP + i]);
		}
		
	}
}
