/*
 * Tests for the MainMenu dashboard, offline and online. The online run is set up by online(). It
 * marks the app as already started once, serves pages from a local HttpServer on a free port and
 * points http.proxyPort at that server so the app's HTTP requests reach it. The request path
 * /news/index.php gets the news HTML and every other path gets the store HTML. The method then
 * idles the main looper until the weekly title updates. stopServer restores the server and proxy
 * setting after each test. The offline tests use the stored week and the app's dialogs.
 */
package com.demo.lol;

import static com.demo.lol.Screens.text;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	/**
	 * Carries the week number and ten champion names that the page parsing must extract.
	 */
	private static final String NEWS = "<p>親愛的召喚師們，第49週免費英雄來囉！本週英雄分別是：阿璃、李星、蓋倫、艾希、提摩、索娜、易大師、布里茨、阿卡莉、安妮，祝愉快</p>";
	/**
	 * The version goes into %s; the text after the bold label becomes the update message, with
	 * each br turned into a line break.
	 */
	private static final String STORE = "<div itemprop=\"softwareVersion\">%s</div><div><b>這個版本的新功能：</b>新增資料<br>修正錯誤</div>";
	private HttpServer server;
	/**
	 * Captured at construction so stopServer can put the property back after the test.
	 */
	private final String proxyPort = System.getProperty("http.proxyPort");

	/**
	 * MainMenu online, with a local server answering both pages through the proxy setting, on a
	 * later start (the first one opens S3_Notification).
	 */
	private MainMenu online(String news, String store) throws Exception {
		// A start count of 1 skips the first-start screen that would otherwise open on top.
		RuntimeEnvironment.getApplication().getSharedPreferences(MainMenu.PREF, 0).edit()
				.putInt(MainMenu.PREF_TIME, 1).commit();
		// Port 0 lets the system pick a free port, which is then published through the proxy
		// property.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = (exchange.getRequestURI().getPath().equals("/news/index.php") ? news : store).getBytes(UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		TextView title = (TextView) menu.findViewById(R.id.wk_title);
		// Waits at most 200 × 25 ms = 5 s, idling the main looper each round so results posted
		// from the background can reach the views.
		for (int i = 0; i < 200 && !title.getText().toString().startsWith("第"); i++) {
			Thread.sleep(25);
			Screens.idle();
		}
		return menu;
	}

	@After
	public void stopServer() {
		if (server != null)
			server.stop(0);
		System.setProperty("http.proxyPort", proxyPort);
	}

	@Test
	public void offlineShowsTheStoredWeekAndTheVersion() {
		MainMenu menu = Screens.offlineDashboard();
		assertEquals("版本 : 1.0", text(menu, R.id.versionNo));
		assertEquals("第48週免費英雄", text(menu, R.id.wk_title));
		assertEquals("安妮", text(menu, R.id.weeklyChampTv1));
		assertEquals(View.VISIBLE, menu.findViewById(R.id.connected).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.not_connect).getVisibility());
	}

	@Test
	public void onlineWeekComesFromTheNewsPageIsStoredAndOpensChampions() throws Exception {
		// A store version of "1.0" matches the app's own version, so no update dialog may appear.
		MainMenu menu = online(NEWS, String.format(STORE, "1.0"));
		assertEquals("第49週免費英雄", text(menu, R.id.wk_title));
		assertEquals("阿璃", text(menu, R.id.weeklyChampTv1));
		assertEquals("安妮", text(menu, R.id.weeklyChampTv10));
		assertEquals("49", MainMenu.myDbHelper.getWeeklyTitle());
		assertEquals("李星", MainMenu.myDbHelper.getWeeklyChampions()[1]);
		assertNull(ShadowAlertDialog.getLatestDialog());

		// Each weekly champion's clickable views are two ids apart, so weeklyChamp1 + 2 is the
		// second champion, 李星.
		menu.findViewById(R.id.weeklyChamp1 + 2).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(ChampionInfo.class.getName(), intent.getComponent().getClassName());
		assertEquals("李星", intent.getStringExtra("CHAMP_NAME"));
	}

	@Test
	public void aNewerStoreVersionOffersTheUpdate() throws Exception {
		MainMenu menu = online(NEWS, String.format(STORE, "1.1"));
		AlertDialog dialog = Screens.dialog();
		assertEquals("更新提示", shadowOf(dialog).getTitle().toString());
		assertEquals("新增資料\n修正錯誤", shadowOf(dialog).getMessage().toString());
		Screens.press(DialogInterface.BUTTON_POSITIVE);
		// Confirming the update opens the store link for the app's own package.
		assertEquals("market://details?id=com.demo.lol", shadowOf(menu).getNextStartedActivity().getDataString());
	}

	@Test
	public void aPageWithoutTheMarkersFallsBackToTheStoredWeek() throws Exception {
		// A page without the expected markers leaves the stored week 48 on screen.
		MainMenu menu = online("<p>維護中</p>", "");
		assertEquals("第48週免費英雄", text(menu, R.id.wk_title));
		assertEquals("安妮", text(menu, R.id.weeklyChampTv1));
	}

	@Test
	public void backAsksAndOnlyConfirmFinishes() {
		MainMenu menu = Screens.offlineDashboard();
		menu.onBackPressed();
		assertEquals("你真的想退出嗎?", shadowOf(Screens.dialog()).getMessage().toString());
		Screens.press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(menu.isFinishing());
		menu.onBackPressed();
		Screens.press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(menu.isFinishing());
	}
}
