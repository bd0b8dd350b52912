/*
 * Robolectric tests that drive the build planner Builder_LOL the way a user would, starting from
 * the offline dashboard. They pick a champion in Champions, items in Items, runes in
 * Builder_runeSelection and mastery points in a dialog, and they save and load builds through
 * DateList. Each private helper performs one such action through the Screens helpers and returns
 * the screen it opened, so a test can also check the extras that screen was started with. The
 * expected stat strings encode both the bundled game data and the planner's arithmetic, and the
 * sums noted below show how they are reached.
 */
package com.demo.lol;

import static com.demo.lol.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BuilderTest {

	/**
	 * In the rune picker ONE places a single rune and ALL fills the whole colour. In the removal
	 * dialogs ONE clears one slot and ALL clears the whole colour, as the tests below show.
	 */
	private static final int ONE = DialogInterface.BUTTON_POSITIVE, ALL = DialogInterface.BUTTON_NEUTRAL;

	private static Builder_LOL builder() {
		return Screens.tap(Screens.offlineDashboard(), R.id.btn_builder, Builder_LOL.class);
	}

	private static Champions pickChampion(Builder_LOL b, String name) {
		Champions c = Screens.tap(b, R.id.b_champImage, Champions.class);
		GridView grid = (GridView) c.findViewById(R.id.champGridView);
		// Tiles are matched by the champName key of their adapter map, and clicking one hands the
		// champion back and finishes Champions.
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			if (name.equals(((Map<?, ?>) grid.getAdapter().getItem(i)).get("champName")))
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
		return c;
	}

	private static Items addItem(Builder_LOL b, int slot, String name) {
		// Item slot n's row has the id build_item1 + 4n, and its text view sits two ids after it,
		// as the tests read it.
		Items items = Screens.tap(b, R.id.build_item1 + 4 * slot, Items.class);
		ArrayList<View> found = new ArrayList<View>();
		// findViewsWithText also returns views that merely contain the text, so only an exact
		// match is clicked.
		items.getWindow().getDecorView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
		for (View v : found)
			if (name.equals(((TextView) v).getText().toString()))
				v.performClick();
		return items;
	}

	private static View slot(Builder_LOL b, int group, int child) {
		ExpandableListView elv = (ExpandableListView) b.findViewById(R.id.mExpandableListView);
		// The child view comes straight from the adapter, so its text can be read without the list
		// being laid out or scrolled.
		return elv.getExpandableListAdapter().getChildView(group, child, false, null, elv);
	}

	private static String slotText(Builder_LOL b, int group, int child) {
		return ((TextView) slot(b, group, child).findViewById(R.id.child_tv0)).getText().toString();
	}

	private static void tapSlot(Builder_LOL b, int group, int child) {
		ExpandableListView elv = (ExpandableListView) b.findViewById(R.id.mExpandableListView);
		// The group must be expanded for getFlatListPosition to give the child a flat position.
		elv.expandGroup(group);
		elv.performItemClick(slot(b, group, child),
				elv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), child);
	}

	/** Picks the rune that starts with the given words, typed into the list's filter first. */
	private static Builder_runeSelection pickRune(Builder_LOL b, int group, int child, String typed, int button)
			throws Exception {
		tapSlot(b, group, child);
		Builder_runeSelection s = Screens.start(b, Builder_runeSelection.class);
		ListView list = s.getListView();
		int all = list.getAdapter().getCount();
		list.setFilterText(typed);
		// List filtering runs off the calling thread, so the test waits for it, passing the
		// unfiltered count.
		Screens.awaitFilter(list, all);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (((Map<?, ?>) list.getAdapter().getItem(i)).get("name").toString().startsWith(typed))
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		// The chosen button must close the picker, which the assertion checks.
		Screens.press(button);
		assertTrue(s.isFinishing());
		return s;
	}

	private static String mastery(Builder_LOL b, int imageId, int plus, int minus) {
		b.findViewById(imageId).performClick();
		// All clicks go to the same open dialog, adds first and then minuses. The level label is
		// read before ONE confirms, so the returned text is the dialog's own count.
		for (int i = 0; i < plus + minus; i++)
			Screens.dialog().findViewById(i < plus ? R.id.btn_add : R.id.btn_minus).performClick();
		String level = ((TextView) Screens.dialog().findViewById(R.id.dialog_mastLv)).getText().toString();
		Screens.press(ONE);
		return level;
	}

	private static void save(Builder_LOL b, String name) {
		b.findViewById(R.id.btn_saveB).performClick();
		((EditText) Screens.dialog().findViewById(R.id.date_name)).setText(name);
		Screens.press(ONE);
	}

	private static void click(Builder_LOL b, int id) {
		b.findViewById(id).performClick();
	}

	@Test
	public void theChampionImagePicksAChampionAndTheLevelStaysWithinOneToEighteen() {
		MainMenu menu = Screens.offlineDashboard();
		// One planner is built and destroyed first, so the assertions run on a second instance.
		Robolectric.buildActivity(Builder_LOL.class).setup().destroy();
		Builder_LOL b = Screens.tap(menu, R.id.btn_builder, Builder_LOL.class);
		// With no champion chosen, the maximum and minimum level buttons leave the level at 0.
		click(b, R.id.b_tv_maxLv);
		click(b, R.id.b_tv_minLv);
		assertEquals("Lv 0", text(b, R.id.b_tv_lv));
		Champions c = pickChampion(b, "阿璃");
		assertTrue(c.getIntent().getBooleanExtra("BUILDER", false));
		assertTrue(c.isFinishing());
		assertEquals("阿璃", text(b, R.id.b_champName));
		assertEquals("880", text(b, R.id.b_champRP));
		assertEquals("4800", text(b, R.id.b_champIP));
		assertEquals("Lv 1", text(b, R.id.b_tv_lv));
		assertEquals("460", text(b, R.id.b_tv_health));
		assertEquals("460(+0)", text(b, R.id.b_tv_health_b));

		// Maximum followed by add stays at 18. 460 at level 1 and 1820 at 18 mean 80 health per
		// level, so level 17 shows 460 + 16 × 80 = 1740.
		click(b, R.id.b_tv_maxLv);
		click(b, R.id.b_tv_addLv);
		assertEquals("Lv 18", text(b, R.id.b_tv_lv));
		assertEquals("1820", text(b, R.id.b_tv_health));
		click(b, R.id.b_tv_minusLv);
		assertEquals("Lv 17", text(b, R.id.b_tv_lv));
		assertEquals("1740(+0)", text(b, R.id.b_tv_health_b));
		click(b, R.id.b_tv_minLv);
		// Minimum followed by minus stays at 1.
		click(b, R.id.b_tv_minusLv);
		assertEquals("Lv 1", text(b, R.id.b_tv_lv));
		assertEquals("460", text(b, R.id.b_tv_health));
	}

	@Test
	public void itemRowsFillFromTheItemScreenShowUniquesOnceAndEmptyOnRemoval() {
		Builder_LOL b = builder();
		pickChampion(b, "阿璃");
		Items items = addItem(b, 0, "死亡之帽");
		assertTrue(items.getIntent().getBooleanExtra("BUILDER", false));
		assertEquals(0, items.getIntent().getIntExtra("POS", -1));
		assertTrue(items.isFinishing());
		assertEquals("死亡之帽($3300)", text(b, R.id.build_item1 + 2));
		assertEquals(R.drawable.i_3089_item,
				shadowOf(((ImageView) b.findViewById(R.id.b_i1)).getDrawable()).getCreatedFromResId());
		// The unique-effects row appears with the first item that has a unique.
		assertEquals(View.VISIBLE, b.findViewById(R.id.build_item_UP1).getVisibility());
		assertEquals("死亡之帽($3300)", text(b, R.id.build_item_UP1 + 2));
		assertEquals("156(+156)", text(b, R.id.b_tv_ap_b));

		// Health 840 = 460 base + 380 from the belt.
		addItem(b, 1, "巨人腰帶");
		assertEquals("840(+380)", text(b, R.id.b_tv_health_b));
		addItem(b, 2, "死亡之帽");
		assertEquals("312(+312)", text(b, R.id.b_tv_ap_b));
		// A second copy doubles the AP to 312, but its unique is listed only once, so the second
		// unique row stays hidden.
		assertEquals(View.GONE, b.findViewById(R.id.build_item_UP1 + 4).getVisibility());

		// Removing slot 0 keeps the unique row because slot 2 still holds the same item; removing
		// slot 2, at build_item1 + 8, hides it.
		click(b, R.id.build_item1);
		Screens.press(ONE);
		assertEquals("請選擇道具", text(b, R.id.build_item1 + 2));
		// An empty slot carries the content description "0".
		assertEquals("0", b.findViewById(R.id.build_item1).getContentDescription());
		assertEquals("156(+156)", text(b, R.id.b_tv_ap_b));
		assertEquals(View.VISIBLE, b.findViewById(R.id.build_item_UP1).getVisibility());
		click(b, R.id.build_item1 + 8);
		Screens.press(ONE);
		assertEquals("0(+0)", text(b, R.id.b_tv_ap_b));
		assertEquals(View.GONE, b.findViewById(R.id.build_item_UP1).getVisibility());

		addItem(b, 0, "死亡之帽");
		// The reset button empties all six slots and drops their stats.
		click(b, R.id.builder_items_ini);
		for (int i = 0; i < 6; i++)
			assertEquals("請選擇道具", text(b, R.id.build_item1 + 4 * i + 2));
		assertEquals("0(+0)", text(b, R.id.b_tv_ap_b));
		assertEquals("460(+0)", text(b, R.id.b_tv_health_b));
		assertEquals(View.GONE, b.findViewById(R.id.build_item_UP1).getVisibility());
	}

	@Test
	public void runeSlotsTakeOneRuneOrTheWholeColourAndGiveThemBack() throws Exception {
		Builder_LOL b = builder();
		pickChampion(b, "阿璃");
		Builder_runeSelection s = pickRune(b, 0, 4, "強效成長", ONE);
		assertEquals("r", s.getIntent().getStringExtra("color"));
		// Group 0 is sent as colour "r", together with the group and child positions of the tapped
		// slot.
		assertEquals(0, s.getIntent().getIntExtra("gPosition", -1));
		assertEquals(4, s.getIntent().getIntExtra("cPosition", -1));
		assertEquals("強效成長攻擊印記(820IP)", slotText(b, 0, 4));
		assertEquals(Builder_LOL.iSELECT, slotText(b, 0, 3));
		// Base damage at level L is 50 + 3L here (53 at level 1), and one growth mark adds 0.13
		// per level.
		assertEquals("53.13(+0.13)", text(b, R.id.b_tv_damage_b));

		pickRune(b, 0, 0, "強效成長攻擊印記", ALL);
		assertEquals("p", pickRune(b, 3, 1, "強效攻擊精華", ALL).getIntent().getStringExtra("color"));
		assertEquals("強效成長攻擊印記(820IP)", slotText(b, 0, 8));
		assertEquals("強效攻擊精華(1025IP)", slotText(b, 3, 0));
		assertEquals("強效攻擊精華(1025IP)", slotText(b, 3, 2));
		assertEquals(3, ((ExpandableListView) b.findViewById(R.id.mExpandableListView))
				.getExpandableListAdapter().getChildrenCount(3));
		// Nine growth marks give 9 × 0.13 = 1.17 at level 1, so the three quintessences give 7.92
		// − 1.17 = 6.75 flat. At level 18 the marks give 9 × 0.13 × 18 = 21.06, and 21.06 + 6.75 =
		// 27.81 over the base of 104.
		assertEquals("60.92(+7.92)", text(b, R.id.b_tv_damage_b));
		click(b, R.id.b_tv_maxLv);
		assertEquals("131.81(+27.81)", text(b, R.id.b_tv_damage_b));

		// Removing one mark leaves a gap at child 2 without shifting the others, so the bonus
		// becomes 8 × 0.13 × 18 + 6.75 = 25.47.
		tapSlot(b, 0, 2);
		Screens.press(ONE);
		assertEquals(Builder_LOL.iSELECT, slotText(b, 0, 2));
		assertEquals("強效成長攻擊印記(820IP)", slotText(b, 0, 3));
		assertEquals("129.47(+25.47)", text(b, R.id.b_tv_damage_b));
		tapSlot(b, 0, 5);
		// ALL clears the whole red group, leaving only the 6.75 from the quintessences.
		Screens.press(ALL);
		for (int i = 0; i < 9; i++)
			assertEquals(Builder_LOL.iSELECT, slotText(b, 0, i));
		assertEquals("110.75(+6.75)", text(b, R.id.b_tv_damage_b));
	}

	@Test
	public void masteryDialogRaisesWithinTheMaximumAndConfirmUpdatesTreeStatsAndTiers() {
		Builder_LOL b = builder();
		pickChampion(b, "阿璃");
		// o22 is locked while o12 has no points, so the add does nothing; five adds on o12 stop at
		// its maximum of 4.
		assertEquals("等級：0/4", mastery(b, R.id.btn_o22, 1, 0));
		assertEquals("等級：4/4", mastery(b, R.id.btn_o12, 5, 0));
		assertEquals("4", text(b, R.id.b_tv_offense));
		assertEquals("4/4", text(b, R.id.tv_o12));
		assertEquals("0.69(+0.03)", text(b, R.id.b_tv_attackSpeed_b));
		// Four points in the tree unlock o22, and the tree total counts every confirmed point.
		assertEquals("等級：1/4", mastery(b, R.id.btn_o22, 1, 0));
		assertEquals("5", text(b, R.id.b_tv_offense));
		assertEquals("1/4", text(b, R.id.tv_o22));
		// Taking a point off o12 lowers the tree total to 4 and the attack speed bonus to 0.02.
		assertEquals("等級：3/4", mastery(b, R.id.btn_o12, 0, 1));
		assertEquals("4", text(b, R.id.b_tv_offense));
		assertEquals("0.69(+0.02)", text(b, R.id.b_tv_attackSpeed_b));
	}

	@Test
	public void aSavedBuildRefusesItsNameTwiceLoadsIntoANewPlannerAndALongPressDeletesIt() throws Exception {
		MainMenu menu = Screens.offlineDashboard();
		Builder_LOL b = Screens.tap(menu, R.id.btn_builder, Builder_LOL.class);
		pickChampion(b, "阿璃");
		addItem(b, 0, "死亡之帽");
		pickRune(b, 0, 0, "強效攻擊印記", ONE);
		pickRune(b, 0, 1, "強效攻擊印記", ONE);
		// The second mark is removed again, so only slot 0 is saved with a rune.
		tapSlot(b, 0, 1);
		Screens.press(ONE);
		mastery(b, R.id.btn_o12, 2, 0);
		save(b, "中路");
		assertEquals("成功儲存", ShadowToast.getTextOfLatestToast());
		// Saving the same name again is refused, because bName is unique in DB.
		save(b, "中路");
		assertEquals(" * 已經有相同名稱  *\n 請另選名稱", ShadowToast.getTextOfLatestToast());

		Builder_LOL fresh = Screens.tap(menu, R.id.btn_builder, Builder_LOL.class);
		DateList list = Screens.tap(fresh, R.id.btn_loadB, DateList.class);
		ListAdapter rows = list.getListAdapter();
		list.getListView().performItemClick(rows.getView(0, null, list.getListView()), 0, rows.getItemId(0));
		assertTrue(list.isFinishing());
		assertEquals("阿璃", text(fresh, R.id.b_champName));
		assertEquals("死亡之帽($3300)", text(fresh, R.id.build_item1 + 2));
		assertEquals("強效攻擊印記(820IP)", slotText(fresh, 0, 0));
		assertEquals(Builder_LOL.iSELECT, slotText(fresh, 0, 1));
		assertEquals("2/4", text(fresh, R.id.tv_o12));
		assertEquals("2", text(fresh, R.id.b_tv_offense));
		// Base 53 plus 0.95 from the one flat mark.
		assertEquals("53.95(+0.95)", text(fresh, R.id.b_tv_damage_b));

		list = Screens.tap(fresh, R.id.btn_loadB, DateList.class);
		rows = list.getListAdapter();
		// RoboMenuItem carries no menu info, so this subclass returns an AdapterContextMenuInfo
		// for row 0, as a long press would.
		final ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(
				rows.getView(0, null, list.getListView()), 0, rows.getItemId(0));
		list.onContextItemSelected(new RoboMenuItem(DateList.MENU_DELETE) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return info;
			}
		});
		assertEquals(0, list.getListAdapter().getCount());
	}

	@Test
	public void attackSpeedGrowsPerLevelAboveOneAndPercentBonusesScaleTheBase() {
		Builder_LOL b = builder();
		pickChampion(b, "艾希");
		assertEquals("0.66", text(b, R.id.b_tv_attackSpeed));
		assertEquals("0.66(+0)", text(b, R.id.b_tv_attackSpeed_b));
		click(b, R.id.b_tv_maxLv);
		assertEquals("1.03(+0)", text(b, R.id.b_tv_attackSpeed_b));
		mastery(b, R.id.btn_o12, 4, 0);
		assertEquals("1.03", text(b, R.id.b_tv_attackSpeed));
		// Four points in o12 leave the base text at 1.03 and add 0.03 to the total.
		assertEquals("1.06(+0.03)", text(b, R.id.b_tv_attackSpeed_b));
	}

	@Test
	public void itemPassivesFollowTheWholeManaAndTheLevel() {
		Builder_LOL b = builder();
		pickChampion(b, "阿璃");
		addItem(b, 0, "大天使之杖");
		assertEquals("75.9(+75.9)", text(b, R.id.b_tv_ap_b));
		click(b, R.id.b_tv_maxLv);
		// The staff's AP rises from 75.9 to 101.4 between levels 1 and 18 with nothing else
		// changed.
		assertEquals("101.4(+101.4)", text(b, R.id.b_tv_ap_b));
		addItem(b, 1, "魔宗利刃");
		// At level 18 the base damage is 50 + 3 × 18 = 104, so the blade adds 52.6.
		assertEquals("156.6(+52.6)", text(b, R.id.b_tv_damage_b));
	}

	@Test
	public void healthAndRegenMasteriesFollowEachLevelWithoutCompounding() {
		MainMenu menu = Screens.offlineDashboard();
		// Ranks are indexed from 0 for the columns m1..m56. The build is written straight through
		// DB, with all items and runes null, and is loaded as the only saved row.
		int[] ranks = new int[56];
		ranks[31] = 3;
		ranks[51] = 3;
		new DB(menu).open().create("坦克", "阿璃", new String[6], new String[4][9], ranks);
		Builder_LOL b = Screens.tap(menu, R.id.btn_builder, Builder_LOL.class);
		DateList list = Screens.tap(b, R.id.btn_loadB, DateList.class);
		list.getListView().performItemClick(list.getListAdapter().getView(0, null, list.getListView()), 0, 0);
		// Base health is 460 at level 1 and 700 at level 4 (460 + 3 × 80), while the bonus rises
		// from 20.7 to 31.5, which is 3.6 per level.
		assertEquals("480.7(+20.7)", text(b, R.id.b_tv_health_b));
		for (int i = 0; i < 3; i++)
			click(b, R.id.b_tv_addLv);
		assertEquals("731.5(+31.5)", text(b, R.id.b_tv_health_b));
		assertEquals("10.9(+0)", text(b, R.id.b_tv_healthRegen5_b));
	}

	@Test
	public void higherTiersNeedPointsInTheTreeAndTheirNamedPrerequisite() {
		Builder_LOL b = builder();
		// Defense: 3 + 1 points in the first tier unlock d21, while d24 stays locked until d14
		// holds two points.
		mastery(b, R.id.btn_d12, 3, 0);
		mastery(b, R.id.btn_d13, 1, 0);
		assertEquals("等級：1/3", mastery(b, R.id.btn_d21, 1, 0));
		assertEquals("等級：0/1", mastery(b, R.id.btn_d24, 1, 0));
		mastery(b, R.id.btn_d14, 1, 0);
		assertEquals("等級：0/1", mastery(b, R.id.btn_d24, 1, 0));
		mastery(b, R.id.btn_d14, 1, 0);
		assertEquals("等級：1/1", mastery(b, R.id.btn_d24, 1, 0));

		mastery(b, R.id.btn_o12, 4, 0);
		mastery(b, R.id.btn_o22, 3, 0);
		// Offense: seven points are not enough for o31 and eight are; o32 also needs o22 at 4/4.
		assertEquals("等級：0/3", mastery(b, R.id.btn_o31, 1, 0));
		mastery(b, R.id.btn_o23, 1, 0);
		assertEquals("等級：1/3", mastery(b, R.id.btn_o31, 1, 0));
		assertEquals("等級：0/1", mastery(b, R.id.btn_o32, 1, 0));
		mastery(b, R.id.btn_o22, 1, 0);
		assertEquals("等級：1/1", mastery(b, R.id.btn_o32, 1, 0));
		// Offense totals 4 + 4 + 1 + 1 + 1 = 11 and defense totals 3 + 1 + 1 + 2 + 1 = 8.
		assertEquals("11", text(b, R.id.b_tv_offense));
		assertEquals("8", text(b, R.id.b_tv_defense));
	}
}
