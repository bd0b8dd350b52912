/*
 * Shows one item, named by the ITEM_NAME extra, with its description, image, own price, total
 * price and the items it builds from and into, plus a banner ad. Item rows come from the
 * DataBaseHelper shared through MainMenu, which onCreate fetches before reading the extras and
 * filling the views. Each component or upgrade icon carries that item's name and, when tapped,
 * opens a new ItemInfo for it on top of this one.
 */
package com.demo.lol;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class ItemInfo extends Activity {
	private DataBaseHelper myDbHelper;
	private int[] idArray;
	private int totalItemNumber;
	private Bundle bundle;
	
	private static final int BUTTON_TOP = 1;
	private static final String ITEM = "items";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Setting for dialog
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.item_info);
		
		getDataBase();
		initializeItemsData();
		setInterface();
		 LinearLayout layout = (LinearLayout)findViewById(R.id.linearLayoutAd_item_info);
		   // Adds a banner-size ad view into linearLayoutAd_item_info and requests an ad with
		   // default targeting.
		   AdView adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		   layout.addView(adView);
		   AdRequest request = new AdRequest();
           adView.loadAd(request);
	}

	private void getDataBase() {
		myDbHelper = MainMenu.sharedDataBase(this);
	}
	
	/** Initializing Items Data */
	private void initializeItemsData() {
		bundle = getIntent().getExtras();
		idArray = myDbHelper.getIdFrom(ITEM);
		totalItemNumber = idArray.length;
	}

	private void setInterface() {
		// Set item name
		TextView item_name = (TextView) findViewById(R.id.dialog_item_title);
		item_name.setText(bundle.getString("ITEM_NAME"));
		
		// Set item description
		Cursor itemInfo = myDbHelper.getTheItem(String.valueOf(item_name.getText()));
		// Assumes the name matches a row; columns are read as 0 id, 1 description, 2 price.
		itemInfo.moveToFirst();
		TextView item_description = (TextView) findViewById(R.id.dialog_itemDescri);
		item_description.setText(itemInfo.getString(1));
		
		//set item image
		ImageView item_image = (ImageView) findViewById(R.id.dialog_itemImage);
		// Drawables follow the pattern i_<id>_item, so id 3001 loads i_3001_item.
		int imID= this.getResources().getIdentifier("i_"+itemInfo.getInt(0)+"_item", "drawable", getPackageName());
		item_image.setImageDrawable(getResources().getDrawable(imID));
		
		// Set item price
		TextView item_price = (TextView) findViewById(R.id.dialog_itemPrice);
		// The price is appended to the label text already set in the layout.
		item_price.setText(item_price.getText()+itemInfo.getString(2));
		
		//set total price
		TextView item_totalPrice = (TextView) findViewById(R.id.dialog_itemTotalPrice);
		int[] totalPrice=new int[2];
		totalPrice[0]=Integer.valueOf(itemInfo.getString(2));//item only
		totalPrice[1]=myDbHelper.getTheItemBuildFromPrice(itemInfo.getInt(0));//item's need
		// Total is the item's own price plus what getTheItemBuildFromPrice returns for its
		// components, e.g. 400 and 875 show 1275.
		item_totalPrice.setText(item_totalPrice.getText()+String.valueOf(totalPrice[0]+totalPrice[1]));
		
		//Set item build from (view ids follow one another starting at item_buildsFrom1)
		TextView buildFrom_title=(TextView)findViewById(R.id.item_buildFrom_title);
		ImageView buildFrom[]=new ImageView[4];
		int buildFrom_button_id=R.id.item_buildsFrom1;
		
		// Each row is {id, name}: the id picks the icon, and the name, kept as the content
		// description, is what the click passes on; at most 4 rows fit buildFrom.
		Object[][] buildFrom_id=myDbHelper.getTheItemBuildFrom(itemInfo.getInt(0));
		for(int i=0;i<buildFrom_id.length;i++){
			// The title is shown only when at least one component exists.
			buildFrom_title.setVisibility(ImageView.VISIBLE);
			buildFrom[i]=(ImageView) findViewById(buildFrom_button_id);
			
			imID=ItemInfo.this.getResources().getIdentifier(
					"i_"+buildFrom_id[i][0]+"_item", "drawable", getPackageName());
			buildFrom[i].setImageResource(imID);
			buildFrom[i].setContentDescription(String.valueOf(buildFrom_id[i][1]));
			
			buildFrom[i].setVisibility(ImageView.VISIBLE);
			buildFrom[i].setOnClickListener(new ImageView.OnClickListener(){
			@Override
			public void onClick(View v) {				
				ImageView theItem=(ImageView) v;
				Bundle bundle = new Bundle();
				bundle.putString("ITEM_NAME", String.valueOf(theItem.getContentDescription()));
				// Each tap starts a separate ItemInfo without finishing this one, so back returns
				// to the previous item.
				Intent myItem = new Intent().setClass(ItemInfo.this, ItemInfo.class).putExtras(bundle);
				startActivity(myItem);
				
			}
			});
			buildFrom_button_id++;
		}
		
		//Set item build into (view ids follow one another starting at item_buildsInto111)
		ImageView buildInto[]=new ImageView[15];
		// Same pattern as above, with room for 15 upgrade icons.
		int buildInto_button_id=R.id.item_buildsInto111;
		
		Object[][] buildInto_id=myDbHelper.getTheItemBuildInto(itemInfo.getInt(0));
		for(int i=0;i<buildInto_id.length;i++){
			findViewById(R.id.item_buildInto_title).setVisibility(ImageView.VISIBLE);
			buildInto[i]=(ImageView) findViewById(buildInto_button_id);
			
			imID=ItemInfo.this.getResources().getIdentifier(
					"i_"+buildInto_id[i][0]+"_item", "drawable", getPackageName());
			buildInto[i].setImageResource(imID);
			buildInto[i].setContentDescription(String.valueOf(buildInto_id[i][1]));
			buildInto[i].setVisibility(ImageView.VISIBLE);
			buildInto[i].setOnClickListener(new ImageView.OnClickListener(){
			@Override
			public void onClick(View v) {
			    ImageView theItem=(ImageView) v;
				Bundle bundle = new Bundle();
				bundle.putString("ITEM_NAME", String.valueOf(theItem.getContentDescription()));
				Intent myItem = new Intent().setClass(ItemInfo.this, ItemInfo.class).putExtras(bundle);
				startActivity(myItem);
			}
			});
			buildInto_button_id++;
		}
		// Closed only after the loops, since both read the item id from this cursor.
		itemInfo.close();
	}

}
