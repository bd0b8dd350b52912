/*
 * Tests for the Masteries tabs, the Spells list and the JungleTimer countdowns, all reached from
 * the offline dashboard. Mastery icons carry their mastery id in the content description. A tap
 * must open a dialog whose texts come from getTheMastery for that id and whose image is the icon's
 * own background. Spells must show each database row in four consecutive text views. Timers run on
 * the paused main looper, which clock advances, so countdowns, blinking and sound are checked at
 * exact times.
 */
package com.demo.lol;

import static com.demo.lol.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import java.time.Duration;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MasteriesSpellsTimerTest {

	private static String dialogText(int id) {
		return ((TextView) Screens.dialog().findViewById(id)).getText().toString();
	}

	/** Taps the icon and checks that the dialog shows its mastery row and its image. */
	private static void assertMasteryDialog(Activity a, ImageView icon) {
		// Idling lets the click's posted work show the dialog before it is read. Row entries 1 to
		// 4 map to the name, level, requirement and description views, and the positive button
		// must close the dialog.
		icon.performClick();
		Screens.idle();
		AlertDialog dialog = Screens.dialog();
		String[] row = MainMenu.myDbHelper.getTheMastery(Integer.valueOf(icon.getContentDescription().toString()));
		assertEquals(row[1], dialogText(R.id.dialog_mastName));
		assertEquals(row[2], dialogText(R.id.dialog_mastLv));
		assertEquals(row[3], dialogText(R.id.dialog_mastRequire));
		assertEquals(row[4], dialogText(R.id.dialog_mastDescri));
		assertSame(icon.getBackground(), ((ImageView) dialog.findViewById(R.id.dialog_mastImage)).getDrawable());
		Screens.press(DialogInterface.BUTTON_POSITIVE);
		assertFalse(dialog.isShowing());
	}

	/**
	 * Walks the view tree depth first. Any ImageView with a content description counts as an icon
	 * and is tapped; other groups are searched through their children.
	 */
	private static void icons(View view, Set<Integer> ids, Activity a) {
		if (view instanceof ImageView && view.getContentDescription() != null) {
			assertMasteryDialog(a, (ImageView) view);
			ids.add(Integer.valueOf(view.getContentDescription().toString()));
		} else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				icons(((ViewGroup) view).getChildAt(i), ids, a);
	}

	private static void clock(long millis) {
		// Advancing the paused looper's clock runs every delayed message due within that time, in
		// order.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static int background(Button b) {
		return shadowOf(b.getBackground()).getCreatedFromResId();
	}

	@Test
	public void masteriesShowThreeTabsAndATapShowsTheMastery() {
		Masteries m = Screens.tap(Screens.offlineDashboard(), R.id.btn_masteries, Masteries.class);
		assertFalse(MainMenu.progressDialog.isShowing());
		ShadowTabHost tabs = shadowOf((TabHost) m.findViewById(R.id.TabHost01));
		String[] tags = { "offense", "defense", "utility" }, labels = { "攻擊", "防禦", "輔助" };
		int[] contents = { R.id.masteries_offense, R.id.masteries_defense, R.id.masteries_utility };
		for (int i = 0; i < 3; i++) {
			// Tabs are looked up by tag, and each tag must carry its label and its content view.
			assertEquals(labels[i], shadowOf(tabs.getSpecByTag(tags[i])).getIndicatorLabel());
			assertEquals(contents[i], shadowOf(tabs.getSpecByTag(tags[i])).getContentViewId());
		}
		assertEquals("offense", tabs.getCurrentTabSpec().getTag());
		assertMasteryDialog(m, (ImageView) m.findViewById(R.id.btn_o11));
		assertEquals("召喚師之怒", dialogText(R.id.dialog_mastName));
		assertEquals("天賦", shadowOf(Screens.dialog()).getTitle().toString());
		assertMasteryDialog(m, (ImageView) m.findViewById(R.id.btn_u11));
	}

	@Test
	public void everyOneOfTheFiftySixIconsOpensItsOwnMastery() {
		Masteries m = Screens.tap(Screens.offlineDashboard(), R.id.btn_masteries, Masteries.class);
		TreeSet<Integer> ids = new TreeSet<Integer>();
		icons(m.findViewById(R.id.masteries_offense), ids, m);
		icons(m.findViewById(R.id.masteries_defense), ids, m);
		icons(m.findViewById(R.id.masteries_utility), ids, m);
		// Together with the smallest id 1 and the largest id 56, 56 distinct ids means every id
		// from 1 to 56 appears exactly once.
		assertEquals(56, ids.size());
		assertEquals(Integer.valueOf(1), ids.first());
		assertEquals(Integer.valueOf(56), ids.last());
	}

	@Test
	public void spellsShowTheThirteenRowsWithLevelAndCooldown() {
		Spells s = Screens.tap(Screens.offlineDashboard(), R.id.btn_spells, Spells.class);
		Cursor spells = MainMenu.myDbHelper.getAllSpells();
		assertEquals(13, spells.getCount());
		for (int i = 0; spells.moveToNext(); i++) {
			// Rows take four consecutive ids each (name, description, level, cooldown), in cursor
			// order.
			int id = R.id.spell1 + 4 * i;
			assertEquals(spells.getString(1), text(s, id));
			assertEquals(spells.getString(2), text(s, id + 1));
			assertEquals("等級：" + spells.getInt(3), text(s, id + 2));
			assertEquals("冷卻時間：" + spells.getInt(4) + "秒", text(s, id + 3));
		}
		spells.close();
		// The third row, index 2, starts at spell1 + 8.
		assertEquals("閃現", text(s, R.id.spell1 + 8));
		assertEquals("冷卻時間：265秒", text(s, R.id.spell1 + 11));
	}

	@Test
	public void masteriesAndSpellsRestoredInANewProcessOpenTheDatabaseThemselves() {
		// Clearing the shared statics mimics a restart in a new process. Each activity must then
		// open the database itself and must not touch the missing progress dialog.
		MainMenu.myDbHelper = null;
		MainMenu.progressDialog = null;
		Masteries m = Robolectric.buildActivity(Masteries.class).setup().get();
		m.findViewById(R.id.btn_o11).performClick();
		Screens.idle();
		assertEquals("召喚師之怒", dialogText(R.id.dialog_mastName));
		MainMenu.myDbHelper = null;
		assertEquals("閃現", text(Robolectric.buildActivity(Spells.class).setup().get(), R.id.spell1 + 8));
	}

	@Test
	public void aCampCountsDownBlinksAtTheEndAndASecondTapStopsIt() {
		JungleTimer t = Screens.tap(Screens.offlineDashboard(), R.id.btn_timer, JungleTimer.class);
		Button wolves = (Button) t.findViewById(R.id.btn_wolf2);
		// The first tap starts a countdown shown in seconds: 5 s later it reads 45, and after 1 s
		// it reads 49.
		wolves.performClick();
		clock(5000);
		assertEquals("45", wolves.getText().toString());
		// A second tap stops the count. The label comes back within 200 ms, stays after another
		// minute, and no sound has played.
		wolves.performClick();
		clock(200);
		assertEquals("狼群(紫)", wolves.getText().toString());
		clock(60000);
		assertEquals("狼群(紫)", wolves.getText().toString());
		ShadowSoundPool sounds = shadowOf((SoundPool) ReflectionHelpers.getField(t, "soundPool"));
		assertEquals(0, sounds.getResourcePlaybacks(R.raw.dooo).size());

		wolves.performClick();
		// At 41 s the label shows 9. In the last seconds the background alternates every second,
		// pressed at 9 and 7 and normal at 8. At 50 s the label and background return and the
		// sound has played once.
		clock(41000);
		assertEquals("9", wolves.getText().toString());
		assertEquals(R.drawable.buttonbg_press, background(wolves));
		clock(1000);
		assertEquals("8", wolves.getText().toString());
		assertEquals(R.drawable.buttonbg, background(wolves));
		clock(1000);
		assertEquals(R.drawable.buttonbg_press, background(wolves));
		clock(8000);
		assertEquals("狼群(紫)", wolves.getText().toString());
		assertEquals(R.drawable.buttonbg, background(wolves));
		assertEquals(1, sounds.getResourcePlaybacks(R.raw.dooo).size());

		// Starting again restarts from the full time, not from where the count stopped.
		wolves.performClick();
		clock(1000);
		assertEquals("49", wolves.getText().toString());
	}

	@Test
	public void eachCampCountsItsOwnTimeAndStopsAlone() {
		JungleTimer t = Screens.tap(Screens.offlineDashboard(), R.id.btn_timer, JungleTimer.class);
		// Values are what each of the 12 camps shows after 1 s, in id order from btn_golem2. This
		// relies on those button ids being consecutive.
		String[] seconds = { "49", "299", "49", "49", "299", "49", "299", "49", "49", "299", "419", "359" };
		for (int i = 0; i < seconds.length; i++)
			t.findViewById(R.id.btn_golem2 + i).performClick();
		clock(1000);
		for (int i = 0; i < seconds.length; i++)
			assertEquals(seconds[i], text(t, R.id.btn_golem2 + i));
		// Stopping the baron restores only its label, while the dragon and golem keep counting
		// down.
		t.findViewById(R.id.btn_baron).performClick();
		clock(1000);
		assertEquals("巴龍", text(t, R.id.btn_baron));
		assertEquals("358", text(t, R.id.btn_dragon));
		assertEquals("48", text(t, R.id.btn_golem2));
	}
}
