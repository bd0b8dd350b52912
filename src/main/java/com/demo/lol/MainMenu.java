/*
 * Runs the app's home screen. On creation it creates and opens the database through a
 * DataBaseHelper kept in a static field, finds the weekly buttons and menu buttons, attaches their
 * listeners, and fills the weekly row. With a network, a worker thread reads the week number and
 * names from a web page and checks the store page for a newer version. It then posts message 1 to
 * a Handler built on the main thread, which fills the row and may show the update dialog; offline,
 * the names come from the database. The static progressDialog with createDialog and cancelDialog
 * lets a screen this one starts close the loading dialog shown before starting it.
 */
package com.demo.lol;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.SQLException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.IOException;

/**
 * Dashboard activity. It opens the database helper that other activities reach through
 * sharedDataBase, which opens one itself when this activity has not run in the process.
 */
public class MainMenu extends Activity {

	/**
	 * Name of the private preferences file holding the launch counter.
	 */
	public static final String PREF = "User";
	/**
	 * Key of the counter; onCreate reads it and writes it back plus one.
	 */
	public static final String PREF_TIME = "User_Times";
	/**
	 * Loading text read from resources in findViews and shown by every createDialog call.
	 */
	public static String dialog_msg;
	/**
	 * Shared across activities: a menu button shows it with createDialog, and the activity it
	 * starts closes it with cancelDialog, which does nothing before createDialog has run in this
	 * process.
	 */
	public static ProgressDialog progressDialog;
	/**
	 * Static so sharedDataBase can hand it to other screens; each onCreate of this activity
	 * replaces it with a newly opened helper.
	 */
	public static DataBaseHelper myDbHelper;
	private HorizontalScrollView connected;
	private TextView not_connect;
	private Button btn_wkChamp[], btn_champs, btn_items, btn_masteries,
			btn_spells, btn_builder, btn_timer;
	private TextView tv_wkChamp[], wk_title_tv, versionNo;
	/**
	 * wk_title is the week number shown in the heading, verNum the installed versionName that
	 * checkUpdate compares, and UpdateNotes the text of the update dialog.
	 */
	private String wk_title, verNum, about, UpdateNotes, renewInfo;
	private String weeklyChamps[];
	/**
	 * Sizes the weekly button, label and name arrays, and is how many names getWeeklyChamps reads.
	 */
	private final int wkChampNum = 10; // 每週免費英雄數目
	private static int times;
	private Handler mHandler;
	/**
	 * Written by the worker thread in handleWebData and read by the handler once message 1
	 * arrives.
	 */
	private boolean remindUpdate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_dashboard_layout);

		// Order matters. The database must be open before initializeWeeklyChamps queries it, and
		// findViews must fill the buttons before setListeners attaches to them.
		getDataBase();
		findViews();
		setListeners();
		initializeWeeklyChamps();
		// Admob廣告
		LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayoutAd_main);
		AdView adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		layout.addView(adView);
		AdRequest request = new AdRequest();
		adView.loadAd(request);

		// 第一次開啟時顯示新道具
		SharedPreferences settings = getSharedPreferences(PREF, MODE_PRIVATE);
		// Zero only on the first creation, which opens S3_Notification over this screen with the
		// loading dialog already showing.
		times = settings.getInt(PREF_TIME, 0);
		if (times == 0) {
			createDialog(this);
			startActivity(new Intent().setClass(MainMenu.this,
					S3_Notification.class));
		}
		// Counts every onCreate, so from the second one on the notification screen is not opened.
		settings.edit().putInt(PREF_TIME, times + 1).commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * createDataBase has to run before openDataBase. An IOException becomes an Error that
	 * propagates out of onCreate rather than leaving a helper with no database.
	 */
	private void getDataBase() {
		myDbHelper = new DataBaseHelper(this);

		try {
			myDbHelper.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}

		try {
			myDbHelper.openDataBase();
		} catch (SQLException sqle) {
			throw sqle;
		}
	}

	private void findViews() {
		// 抓不到網路時用
		not_connect = (TextView) findViewById(R.id.not_connect);
		connected = (HorizontalScrollView) findViewById(R.id.connected);

		btn_wkChamp = new Button[wkChampNum];
		tv_wkChamp = new TextView[wkChampNum];
		int btnId = R.id.weeklyChamp1;
		int tvId = R.id.weeklyChampTv1;

		// The button ids and label ids are each taken as two apart in R. So pair i uses
		// weeklyChamp1 + 2i and weeklyChampTv1 + 2i, and reordering those ids breaks the lookup.
		for (int i = 0; i < btn_wkChamp.length; i++, btnId += 2, tvId += 2) {
			btn_wkChamp[i] = (Button) findViewById(btnId);
			tv_wkChamp[i] = (TextView) findViewById(tvId);
		}

		wk_title_tv = (TextView) findViewById(R.id.wk_title);

		weeklyChamps = new String[wkChampNum];
		remindUpdate = false;

		btn_champs = (Button) findViewById(R.id.btn_champs);
		btn_items = (Button) findViewById(R.id.btn_items);
		btn_masteries = (Button) findViewById(R.id.btn_masteries);
		btn_spells = (Button) findViewById(R.id.btn_spells);
		btn_builder = (Button) findViewById(R.id.btn_builder);
		btn_timer = (Button) findViewById(R.id.btn_timer);
		dialog_msg = (String) getResources().getText(R.string.loading);

		versionNo = (TextView) findViewById(R.id.versionNo);
		// If the package lookup fails, verNum stays null and the label keeps its layout text.
		// checkUpdate's compareTo then fails inside its own catch, so no update is offered.
		try {
			PackageManager pm = getPackageManager();
			PackageInfo pi;
			pi = pm.getPackageInfo(this.getPackageName(), 0);
			verNum = pi.versionName; // 版本號
			versionNo.setText("版本 : " + verNum);
		} catch (PackageManager.NameNotFoundException e) {
		}
		about = versionNo.getText().toString() + "\n"
				+ getResources().getString(R.string.verName);
	}

	/**
	 * The online path returns at once and the row is filled later on the main thread. The offline
	 * path reads the stored list and title and fills the row right away.
	 */
	private void initializeWeeklyChamps() {

		if (isOnline() == true) {
			/*
			 * 抓取官網英雄以及檢查是否有新版本
			 */
			mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// Only what 1 is handled, and it is the only value the worker sends.
					switch (msg.what) {
					case 1:
						setWeeklyChamps();
						if (remindUpdate == true)
							createRenewDialog();
						break;
					}
					super.handleMessage(msg);
				}
			};
			handleWebData(mHandler);
		} else {
			weeklyChamps = myDbHelper.getWeeklyChampions();
			wk_title = myDbHelper.getWeeklyTitle();

			setWeeklyChamps();
		}
	}

	/**
	 * Matches each weekly name against every [name, image file] row. The file name is lowercased,
	 * its dots turned to slashes and everything from "/png" on dropped, so "Foo.png" becomes "foo"
	 * and is looked up as a drawable. A name with no matching row leaves its button and label
	 * unchanged.
	 */
	private void setWeeklyChamps() {
		/* 設定免費圖片及按鈕功能、名稱 */
		String nameNImage[][] = myDbHelper.getAllChampNameNImage();

		for (int i = 0; i < weeklyChamps.length; i++) {
			for (int j = 0; j < nameNImage.length; j++) {
				if (nameNImage[j][0].equals(weeklyChamps[i])) {
					int image = getResources().getIdentifier(
							nameNImage[j][1].toLowerCase()
									.replace('.', '/').split("/png")[0],
							"drawable", getPackageName());

					tv_wkChamp[i].setText(String.valueOf(weeklyChamps[i]));
					btn_wkChamp[i].setContentDescription(String
							.valueOf(weeklyChamps[i]));
					btn_wkChamp[i].setBackgroundDrawable(getResources()
							.getDrawable(image));
					// The first matching row wins.
					break;
				}
			}
		}
		wk_title_tv.setText("第" + wk_title + "週免費英雄");
		// Saves the list just shown, so a later offline start shows it.
		myDbHelper.updateWeeklyChamps(wk_title, weeklyChamps);

		connected.setVisibility(View.VISIBLE);
		not_connect.setVisibility(View.GONE);
	}

	/**
	 * Both network reads run off the main thread. The fields are written before sendMessage, and
	 * the handler only reads them when it handles the message.
	 */
	public void handleWebData(final Handler handler) {
		/**
		 * 抓取官網英雄
		 */
		Thread cnLolChamp = new Thread(new Runnable() {
			@Override
			public void run() {
				weeklyChamps = getWeeklyChamps();
				remindUpdate = checkUpdate();

				Message msg = new Message();
				msg.what = 1;

				handler.sendMessage(msg);
			}
		});

		cnLolChamp.start();
	}

	/**
	 * Connecting counts as online. If the page then can't be read, getWeeklyChamps falls back to
	 * the stored list.
	 */
	public boolean isOnline() { // 判斷有沒有網路的程式
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	private void setListeners() {

		for (int i = 0; i < btn_wkChamp.length; i++) {
			// The name travels in the content description that setWeeklyChamps set on the button.
			btn_wkChamp[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View champ) {
					Button theChamp = (Button) champ;
					Bundle bundle = new Bundle();
					bundle.putString("CHAMP_NAME",
							String.valueOf(theChamp.getContentDescription()));

					startActivity(new Intent().setClass(MainMenu.this,
							ChampionInfo.class).putExtras(bundle));
				}
			});
		}

		btn_champs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The loading dialog stays up until the started screen calls cancelDialog. Spells
				// and JungleTimer are started without it.
				createDialog(MainMenu.this);
				Bundle bundle = new Bundle();
				bundle.putBoolean("BUILDER", false);

				startActivity(new Intent().setClass(MainMenu.this,
						Champions.class).putExtras(bundle));
			}
		});

		btn_items.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				createDialog(MainMenu.this);
				Bundle bundle = new Bundle();
				bundle.putBoolean("BUILDER", false);

				startActivity(new Intent().setClass(MainMenu.this, Items.class)
						.putExtras(bundle));
			}
		});

		btn_masteries.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				createDialog(MainMenu.this);
				startActivity(new Intent().setClass(MainMenu.this,
						Masteries.class));
			}
		});

		btn_spells.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent().setClass(MainMenu.this, Spells.class));
			}
		});

		btn_builder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				createDialog(MainMenu.this);
				startActivity(new Intent().setClass(MainMenu.this,
						Builder_LOL.class));
			}
		});

		btn_timer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent().setClass(MainMenu.this,
						JungleTimer.class));
			}
		});
	}

	/**
	 * Reads the news page and cuts its text. The week number is the text between two fixed
	 * markers, and the names follow a third marker, separated by the enumeration comma. The last
	 * of the ten pieces is also cut at the first full-width comma, so "A、B、…、J，more" gives A to J.
	 * Any failure, such as no network, a missing marker or fewer than ten names, returns the
	 * stored list and title instead.
	 */
	private String[] getWeeklyChamps() {
		/**
		 * 抓取每週免費英雄
		 */
		String weeklyChamps[] = new String[wkChampNum];

		try {

			String msg = new GetServerMessage()
					.stringQuery("http://lol.garena.tw/news/index.php?category=1"
							+ "&cate_title=%E6%AF%8F%E9%80%B1%E5%85%8D%E8%B2%BB%E8%8B%B1%E9%9B%84&menu=1");

			// Indexing [1] throws when a marker is absent, which lands in the catch.
			wk_title = msg.split("召喚師們，第")[1].split("週免費英雄")[0];

			msg = msg.split("分別是：")[1];

			for (int i = 0; i < wkChampNum; i++) {
				if (i == wkChampNum - 1)
					weeklyChamps[i] = msg.split("、")[i]
							.split("，")[0];
				else
					weeklyChamps[i] = msg.split("、")[i];
			}
		} catch (Exception e) {
			weeklyChamps = myDbHelper.getWeeklyChampions();
			wk_title = myDbHelper.getWeeklyTitle();
		}
		return weeklyChamps;

	}

	/**
	 * Takes three characters, starting two past "softwareVersion" on the store page, as the latest
	 * version. It compares them with verNum as strings, so verNum "1.3" against "1.4" is negative
	 * and counts as an update. The notes are the text after the notes marker, minus four
	 * characters, up to the first "</div>", with "<br>" turned into newlines. Any exception leaves
	 * the result false.
	 */
	private boolean checkUpdate() {
		/**
		 * 抓取Google Play最新版本
		 */
		boolean update = false;

		try {
			String Msg = new GetServerMessage()
					.stringQuery("http://play.google.com/store/apps/details?id=com.demo.lol");

			int versionNum = verNum.compareTo(Msg.split("softwareVersion")[1]
					.substring(2, 5));
			if (versionNum < 0) {
				UpdateNotes = Msg.split("這個版本的新功能：")[1].substring(4)
						.split("</div>")[0].replace("<br>", "\n");
				update = true;
			} else
				update = false;
		} catch (Exception e) {
		}

		return update;
	}

	/**
	 * Indeterminate and cancelable. Each call overwrites progressDialog, so cancelDialog can reach
	 * only the latest one.
	 */
	public static void createDialog(Context c) {
		progressDialog = ProgressDialog.show(c, "", MainMenu.dialog_msg, true,
				true);
	}

	public static void cancelDialog() {
		if (progressDialog != null)
			progressDialog.cancel();
	}

	/**
	 * The helper MainMenu opened, or a new one when a screen is restored in a new process before
	 * MainMenu has run there.
	 */
	public static DataBaseHelper sharedDataBase(Context c) {
		// Builds a helper only when none exists. It uses the application context, so the helper
		// does not keep the calling activity.
		if (myDbHelper == null) {
			myDbHelper = new DataBaseHelper(c.getApplicationContext());
			try {
				myDbHelper.createDataBase();
			} catch (IOException ioe) {
				throw new Error("Unable to create database");
			}
			myDbHelper.openDataBase();
		}
		return myDbHelper;
	}

	@Override
	public void onBackPressed() {
		// Asks before finishing. The cancel button has no listener and only closes the dialog.
		new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert) // 設定對話框顯示Icon
				.setMessage("你真的想退出嗎?")
				.setPositiveButton("確定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).setNegativeButton("取消", null)
				.show();
	}

	/**
	 * Shown from the handler only after checkUpdate set UpdateNotes in the same pass. The positive
	 * button opens the store page for this package.
	 */
	private void createRenewDialog() {
		new AlertDialog.Builder(MainMenu.this).setTitle("更新提示")
				.setMessage(UpdateNotes)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri
								.parse("market://details?id=com.demo.lol"));
						startActivity(myIntent);
					}
				}).setNegativeButton("稍後更新", null).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
