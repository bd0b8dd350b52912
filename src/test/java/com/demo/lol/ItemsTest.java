/*
 * UI tests for the Items grid, the ItemInfo detail screen and the screens that open them, each
 * reached through Screens helpers from the offline dashboard. Items shows one button per database
 * item except ids 1062, 1063 and 2047. A stat-selection dialog filters the buttons down to the
 * items that carry every checked stat, packs them at the front and turns the checked stats' labels
 * white. A tap starts ItemInfo with the name in ITEM_NAME. When Items is opened from Builder_LOL,
 * a tap instead writes the name into the builder row and finishes. MainMenu.myDbHelper, which the
 * app leaves open, serves as the test oracle.
 */
package com.demo.lol;

import static com.demo.lol.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ItemsTest {

	/**
	 * Must equal the number of item ids left after the three exclusions; the first test asserts
	 * exactly that.
	 */
	private static final int BUTTONS = 67;

	private static Items items() {
		return Screens.tap(Screens.offlineDashboard(), R.id.btn_items, Items.class);
	}

	/**
	 * Relies on the 67 button ids being consecutive from btn_item0.
	 */
	private static Button button(Activity a, int k) {
		return (Button) a.findViewById(R.id.btn_item0 + k);
	}

	/** Names on the visible item buttons, which must be the front ones. */
	private static List<String> shown(Items items) {
		// The size check fails as soon as a visible button follows a hidden one, so any gap in the
		// packing is caught.
		List<String> names = new ArrayList<String>();
		for (int k = 0; k < BUTTONS; k++)
			if (button(items, k).getVisibility() == View.VISIBLE) {
				assertEquals("visible buttons are packed at the front", names.size(), k);
				names.add(button(items, k).getText().toString());
			}
		return names;
	}

	/**
	 * Each call opens a new dialog, ticks only the given boxes and confirms. Later tests expect
	 * earlier ticks not to carry over, and passing no ids clears the filter.
	 */
	private static void select(Items items, int... checkBoxIds) {
		items.findViewById(R.id.btn_selection).performClick();
		for (int id : checkBoxIds)
			((CheckBox) Screens.dialog().findViewById(id)).setChecked(true);
		Screens.press(DialogInterface.BUTTON_POSITIVE);
	}

	private static int color(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getCurrentTextColor();
	}

	/**
	 * Clicks every button whose text matches, without stopping at the first. Screens.start then
	 * yields the ItemInfo that the click launched.
	 */
	private static ItemInfo open(Items items, String name) {
		for (int k = 0; k < BUTTONS; k++)
			if (button(items, k).getText().toString().equals(name))
				button(items, k).performClick();
		return Screens.start(items, ItemInfo.class);
	}

	@Test
	public void everyItemIsANamedButtonAndATapOpensIt() {
		Items items = items();
		assertFalse(MainMenu.progressDialog.isShowing());
		List<String> expected = new ArrayList<String>();
		// Built in database id order, which is also the order the screen must show before any
		// filtering.
		for (int id : MainMenu.myDbHelper.getIdFrom("items"))
			if (id != 1062 && id != 1063 && id != 2047)
				expected.add(MainMenu.myDbHelper.getTheItemNameFromId(id));
		assertEquals(BUTTONS, expected.size());
		assertEquals(expected, shown(items));

		// In the unfiltered order, index 37 holds 大天使之杖.
		button(items, 37).performClick();
		Intent intent = shadowOf(items).getNextStartedActivity();
		assertEquals(ItemInfo.class.getName(), intent.getComponent().getClassName());
		assertEquals("大天使之杖", intent.getStringExtra("ITEM_NAME"));
	}

	@Test
	public void checkedStatsIntersectFillTheFrontButtonsAndNoneShowsAll() {
		Items items = items();
		// The icon is kept so the test can check that filtering moves the same Drawable instance
		// to the new button along with the name.
		Drawable scepter = button(items, 19).getCompoundDrawables()[1];
		// Damage and life steal together leave four items, so the filter is an intersection and
		// not a union.
		select(items, R.id.cb_damage, R.id.cb_lifeSteal);
		assertEquals(Arrays.asList("吸血鬼權杖", "多蘭之劍", "飲血劍", "破敗王者之刃"), shown(items));
		assertSame(scepter, button(items, 0).getCompoundDrawables()[1]);
		assertEquals(Color.WHITE, color(items, R.id.tv_damage));
		assertEquals(Color.WHITE, color(items, R.id.tv_lifeSteal));
		assertEquals(Color.BLACK, color(items, R.id.tv_criticalStrike));
		button(items, 0).performClick();
		assertEquals("吸血鬼權杖", shadowOf(items).getNextStartedActivity().getStringExtra("ITEM_NAME"));

		select(items, R.id.cb_spellDamage, R.id.cb_mana, R.id.cb_manaRegen);
		assertEquals(Arrays.asList("大天使之杖", "熾天使之擁"), shown(items));
		assertEquals(Color.BLACK, color(items, R.id.tv_damage));

		// No item carries both life steal and magic resist, so every button is hidden.
		select(items, R.id.cb_lifeSteal, R.id.cb_magicResist);
		assertEquals(0, shown(items).size());

		// With nothing checked, all 67 buttons come back in their original order, and 吸血鬼權杖 is
		// again at index 19.
		select(items);
		assertEquals(BUTTONS, shown(items).size());
		assertEquals("速度之靴", button(items, 0).getText().toString());
		assertEquals("吸血鬼權杖", button(items, 19).getText().toString());
		assertEquals(Color.BLACK, color(items, R.id.tv_magicResist));
	}

	@Test
	public void eachStatAloneShowsExactlyTheItemsTaggedWithIt() {
		Items items = items();
		// Arrays are in checkbox order. This relies on the 14 cb_ ids and the 14 tv_ ids being
		// consecutive from cb_damage and tv_damage. Each pass checks a single stat, and only that
		// stat's label may be white.
		int[] counts = { 17, 8, 7, 4, 17, 5, 9, 11, 13, 7, 7, 4, 7, 8 };
		String[] first = { "長劍", "敏捷斗篷", "匕首", "吸血鬼權杖", "爆裂魔杖", "睿智藥劑", "藍水晶", "仙女護符",
				"巨人腰帶", "再生念珠", "布甲", "抗魔斗篷", "速度之靴", "生命藥水" };
		String[] last = { "骨牙項鍊", "貪婪之刃", "破敗王者之刃", "破敗王者之刃", "海克斯核心", "鋼鐵烈陽之匣", "冰霜之心",
				"雅典娜的邪惡聖杯", "鋼鐵烈陽之匣", "鋼鐵烈陽之匣", "鋼鐵烈陽之匣", "雅典娜的邪惡聖杯", "狂熱", "偵查守衛" };
		for (int i = 0; i < counts.length; i++) {
			select(items, R.id.cb_damage + i);
			List<String> names = shown(items);
			assertEquals(first[i], counts[i], names.size());
			assertEquals(first[i], names.get(0));
			assertEquals(last[i], names.get(counts[i] - 1));
			for (int t = 0; t < counts.length; t++)
				assertEquals(first[i], t == i ? Color.WHITE : Color.BLACK, color(items, R.id.tv_damage + t));
		}
	}

	@Test
	public void itemInfoShowsPricesComponentsAndUpgradesAndLinksThem() {
		ItemInfo info = open(items(), "大天使之杖");
		assertEquals("大天使之杖", text(info, R.id.dialog_item_title));
		assertEquals(MainMenu.myDbHelper.getTheItemAllInfo("大天使之杖")[2], text(info, R.id.dialog_itemDescri));
		assertEquals("價格：1120", text(info, R.id.dialog_itemPrice));
		// The total is the own price plus the component tree: 1120 + 1580 from
		// getTheItemBuildFromPrice(3003) gives 2700.
		assertEquals("總價：2700", text(info, R.id.dialog_itemTotalPrice));
		// The image is resolved from the item's id, 3003.
		assertEquals(R.drawable.i_3003_item, shadowOf(((ImageView) info.findViewById(R.id.dialog_itemImage))
				.getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, info.findViewById(R.id.item_buildFrom_title).getVisibility());
		assertEquals("女神之淚", info.findViewById(R.id.item_buildsFrom1).getContentDescription());
		assertEquals("爆裂魔杖", info.findViewById(R.id.item_buildsFrom2).getContentDescription());
		assertEquals(View.VISIBLE, info.findViewById(R.id.item_buildsFrom2).getVisibility());
		// Component slots beyond the item's component count are GONE rather than empty.
		assertEquals(View.GONE, info.findViewById(R.id.item_buildsFrom3).getVisibility());
		assertEquals(View.VISIBLE, info.findViewById(R.id.item_buildInto_title).getVisibility());
		assertEquals("熾天使之擁", info.findViewById(R.id.item_buildsInto111).getContentDescription());
		assertEquals(View.VISIBLE, info.findViewById(R.id.item_buildsInto111).getVisibility());
		assertEquals(View.GONE, info.findViewById(R.id.item_buildsInto112).getVisibility());

		// Tapping a component opens a new ItemInfo for that component, and its upgrade slots are
		// tappable in turn.
		ItemInfo tear = Screens.tap(info, R.id.item_buildsFrom1, ItemInfo.class);
		assertEquals("女神之淚", text(tear, R.id.dialog_item_title));
		assertEquals("總價：720", text(tear, R.id.dialog_itemTotalPrice));
		assertEquals("魔宗利刃", tear.findViewById(R.id.item_buildsInto112).getContentDescription());
		tear.findViewById(R.id.item_buildsInto112).performClick();
		assertEquals("魔宗利刃", shadowOf(tear).getNextStartedActivity().getStringExtra("ITEM_NAME"));
	}

	@Test
	public void itemInfoShowsEveryComponentTwiceOverAllUpgradesOrNone() {
		Items items = items();
		ItemInfo armor = open(items, "狂徒鎧甲");
		assertEquals("總價：2830", text(armor, R.id.dialog_itemTotalPrice));
		// Components appear once per use, so 再生念珠 fills two slots. The upgrade section is hidden
		// when the item upgrades into nothing.
		String[] parts = { "巨人腰帶", "紅水晶", "再生念珠", "再生念珠" };
		for (int i = 0; i < parts.length; i++)
			assertEquals(parts[i], armor.findViewById(R.id.item_buildsFrom1 + i).getContentDescription());
		assertEquals(View.GONE, armor.findViewById(R.id.item_buildInto_title).getVisibility());

		ItemInfo chain = open(items, "鎖子甲");
		assertEquals("總價：720", text(chain, R.id.dialog_itemTotalPrice));
		assertEquals(View.GONE, chain.findViewById(R.id.item_buildFrom_title).getVisibility());
		String[] into = { "亞特瑪之戟", "日炎斗篷", "冰霜之心", "中婭沙漏", "鋼鐵烈陽之匣" };
		for (int i = 0; i < into.length; i++)
			assertEquals(into[i], chain.findViewById(R.id.item_buildsInto111 + i).getContentDescription());
		// The first slot after the five upgrades is hidden.
		assertEquals(View.GONE, chain.findViewById(R.id.item_buildsInto111 + into.length).getVisibility());

		ItemInfo core = open(items, "海克斯核心");
		// An item priced 0 with no components and no upgrades shows 0 for both prices and hides
		// both sections.
		assertEquals("價格：0", text(core, R.id.dialog_itemPrice));
		assertEquals("總價：0", text(core, R.id.dialog_itemTotalPrice));
		assertEquals(View.GONE, core.findViewById(R.id.item_buildFrom_title).getVisibility());
		assertEquals(View.GONE, core.findViewById(R.id.item_buildInto_title).getVisibility());
	}

	@Test
	public void inBuilderModeATapHandsTheItemToItsRowAndCloses() {
		// From the builder, a tap finishes Items without starting ItemInfo and puts the name on
		// the row's label, two ids after the slot's own id.
		Builder_LOL builder = Screens.tap(Screens.offlineDashboard(), R.id.btn_builder, Builder_LOL.class);
		Items items = Screens.tap(builder, R.id.build_item1, Items.class);
		button(items, 37).performClick();
		assertTrue(items.isFinishing());
		assertNull(shadowOf(items).getNextStartedActivity());
		assertTrue(text(builder, R.id.build_item1 + 2).startsWith("大天使之杖"));

		// A second slot fills its own label at +6 and leaves the first row's item in place.
		Items second = Screens.tap(builder, R.id.build_item1 + 4, Items.class);
		button(second, 0).performClick();
		assertTrue(second.isFinishing());
		assertTrue(text(builder, R.id.build_item1 + 4 + 2).startsWith("速度之靴"));
		assertTrue(text(builder, R.id.build_item1 + 2).startsWith("大天使之杖"));
	}

	@Test
	public void theFirstStartOpensTheNewItemsScreenWhichOpensEachOfItsTwentyFiveItems() {
		// On the first start the dashboard opens S3_Notification. Each of its 25 new-item buttons
		// names exactly one database item and starts ItemInfo for it.
		S3_Notification s3 = Screens.start(Screens.offlineFirstStart(), S3_Notification.class);
		assertFalse(MainMenu.progressDialog.isShowing());
		for (int k = 0; k < 25; k++) {
			String name = text(s3, R.id.btn_new_item0 + k);
			Cursor item = MainMenu.myDbHelper.getTheItem(name);
			assertEquals(name, 1, item.getCount());
			item.close();
			s3.findViewById(R.id.btn_new_item0 + k).performClick();
			assertEquals(name, shadowOf(s3).getNextStartedActivity().getStringExtra("ITEM_NAME"));
		}
		ItemInfo info = Screens.tap(s3, R.id.btn_new_item0 + 1, ItemInfo.class);
		assertEquals("大天使之杖", text(info, R.id.dialog_item_title));
		assertEquals("價格：1120", text(info, R.id.dialog_itemPrice));

		// A later MainMenu starts no activity, so the new-items screen opens only on the first
		// start.
		assertNull(shadowOf(Robolectric.buildActivity(MainMenu.class).setup().get()).getNextStartedActivity());
	}
}
