/*
 * Robolectric tests for the champion browser Champions and the ChampionInfo and ChampionSkin
 * screens it opens, run against the offline dashboard's twelve champions. The helpers read the
 * grid through its adapter, where each item is a map: column collects one key across all tiles in
 * display order, and position finds a champion by name. select opens the selection dialog, ticks
 * the given check boxes and confirms. Favourites are set through static Champions methods and read
 * back with getFavChamps.
 */
package com.demo.lol;

import static com.demo.lol.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChampionsTest {

	private static Champions champions() {
		return Screens.tap(Screens.offlineDashboard(), R.id.btn_champs, Champions.class);
	}

	private static GridView grid(Champions c) {
		return (GridView) c.findViewById(R.id.champGridView);
	}

	private static List<Object> column(Champions c, String key) {
		List<Object> values = new ArrayList<Object>();
		for (int i = 0; i < grid(c).getAdapter().getCount(); i++)
			values.add(((Map<?, ?>) grid(c).getAdapter().getItem(i)).get(key));
		return values;
	}

	private static int position(Champions c, String name) {
		return column(c, "champName").indexOf(name);
	}

	private static View tile(Champions c, String name) {
		return grid(c).getAdapter().getView(position(c, name), null, grid(c));
	}

	private static void select(Champions c, int... checkBoxIds) {
		c.findViewById(R.id.btn_selection).performClick();
		for (int id : checkBoxIds)
			((CheckBox) Screens.dialog().findViewById(id)).setChecked(true);
		Screens.press(DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void theGridListsEveryChampionWithBadgesAndTheSortButtonsOrderIt() {
		Champions c = champions();
		List<Object> names = column(c, "champName");
		assertEquals(12, names.size());
		List<Object> sorted = new ArrayList<Object>(names);
		// sort(null) uses natural String order, so the default grid is in that name order.
		sorted.sort(null);
		assertEquals(sorted, names);
		View annie = tile(c, "安妮"), ahri = tile(c, "阿璃");
		assertEquals(View.VISIBLE, annie.findViewById(R.id.iv_free).getVisibility());
		assertEquals(View.GONE, ahri.findViewById(R.id.iv_free).getVisibility());
		// RP and IP appear as text on the tile but are held as Integer in the map, which is what
		// the sort checks below compare against.
		assertEquals("880", ((TextView) ahri.findViewById(R.id.champRP)).getText().toString());
		assertEquals("4800", ((TextView) ahri.findViewById(R.id.champIP)).getText().toString());

		// The RP button sorts ascending from 260 to 880, and a second tap reverses that; the IP
		// button then sorts ascending from 450.
		c.findViewById(R.id.btn_selection_rp).performClick();
		List<Object> rp = column(c, "champRP");
		assertEquals(260, rp.get(0));
		assertEquals(880, rp.get(11));
		c.findViewById(R.id.btn_selection_rp).performClick();
		assertEquals(880, column(c, "champRP").get(0));
		c.findViewById(R.id.btn_selection_ip).performClick();
		assertEquals(450, column(c, "champIP").get(0));
	}

	@Test
	public void checkedCategoriesIntersectFavouritesNarrowAndShowAllClears() {
		Champions c = champions();
		select(c, R.id.cb_assassin, R.id.cb_melee);
		// Ticked categories intersect, so only champions tagged both assassin and melee remain,
		// and the ticked labels turn white.
		assertEquals(Arrays.asList("易大師", "李星", "阿卡莉"), column(c, "champName"));
		assertEquals(Color.WHITE, ((TextView) c.findViewById(R.id.tv_melee)).getCurrentTextColor());
		assertEquals(Color.BLACK, ((TextView) c.findViewById(R.id.tv_mage)).getCurrentTextColor());

		// Champion id 9 is marked as a favourite, and ticking favourites as well narrows the three
		// to one.
		Champions.markChamp("9", c);
		select(c, R.id.cb_fav, R.id.cb_assassin, R.id.cb_melee);
		assertEquals(Arrays.asList("李星"), column(c, "champName"));

		select(c, R.id.cb_stealth, R.id.cb_tank);
		// Two categories with no champion in common leave the grid empty.
		assertEquals(0, column(c, "champName").size());

		c.findViewById(R.id.btn_selection).performClick();
		Screens.dialog().findViewById(R.id.btn_show_all).performClick();
		// idle is run after Show all so its result is in place before the grid is read; it also
		// resets the favourite label to black.
		Screens.idle();
		assertEquals(12, column(c, "champName").size());
		assertEquals(Color.BLACK, ((TextView) c.findViewById(R.id.tv_fav)).getCurrentTextColor());
	}

	@Test
	public void searchFiltersTheNamesAsOneTypesAndOpensTheChampion() throws Exception {
		Champions c = champions();
		c.findViewById(R.id.btn_selection).performClick();
		Screens.dialog().findViewById(R.id.btn_search).performClick();
		Screens.idle();
		ListView list = (ListView) Screens.dialog().findViewById(R.id.list_view);
		assertEquals(12, list.getAdapter().getCount());
		((EditText) Screens.dialog().findViewById(R.id.search_text)).setText("阿");
		// Typing one character narrows the twelve names to three, and the tapped row's name goes
		// out as CHAMP_NAME.
		Screens.awaitFilter(list, 12);
		assertEquals(3, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent intent = shadowOf(c).getNextStartedActivity();
		assertEquals(ChampionInfo.class.getName(), intent.getComponent().getClassName());
		assertEquals("阿卡莉", intent.getStringExtra("CHAMP_NAME"));
	}

	@Test
	public void aLongPressAddsOrRemovesAFavourite() {
		Champions c = champions();
		// After the name button, the loop below checks that the long press leaves the grid order
		// as it was.
		c.findViewById(R.id.btn_selection_name).performClick();
		List<Object> reversed = column(c, "champName");
		int ahri = position(c, "阿璃");
		grid(c).getOnItemLongClickListener().onItemLongClick(grid(c), tile(c, "阿璃"), ahri, ahri);
		assertEquals("成功加入我的最愛", ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < reversed.size(); i++)
			assertEquals(reversed.get(i), ((TextView) grid(c).getAdapter().getView(i, null, grid(c))
					.findViewById(R.id.champName)).getText().toString());
		// getFavChamps returns the ids, and the first favourite id is 1 here.
		assertEquals(Arrays.asList(1), Arrays.asList(Champions.getFavChamps(c)[0]));
		assertEquals(View.VISIBLE, tile(c, "阿璃").findViewById(R.id.iv_fav).getVisibility());

		grid(c).getOnItemLongClickListener().onItemLongClick(grid(c), tile(c, "阿璃"), ahri, ahri);
		assertEquals("成功取消我的最愛", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Champions.getFavChamps(c).length);
		assertEquals(View.GONE, tile(c, "阿璃").findViewById(R.id.iv_fav).getVisibility());
	}

	@Test
	public void aTapOpensTheChampionWithAllItsParts() {
		Champions c = champions();
		int ahri = position(c, "阿璃");
		grid(c).performItemClick(tile(c, "阿璃"), ahri, ahri);
		ChampionInfo info = Screens.start(c, ChampionInfo.class);
		// The header, tags, price, base damage with its per-level growth, attack speed and ability
		// names all come from the champion's rows.
		assertEquals("九尾妖狐 -- 阿璃", text(info, R.id.dialog_title));
		assertEquals("分類: 刺殺, 法師, 遠程", text(info, R.id.dialog_tags));
		assertEquals("880", text(info, R.id.dialog_rp));
		assertEquals("　50.0", text(info, R.id.dialog_baseDamage));
		assertEquals("　(+3.0 / 每級 ) ", text(info, R.id.dialog_damageLv));
		assertEquals("　0.668", text(info, R.id.dialog_baseAttackSpeed));
		assertEquals("欺敵寶珠", text(info, R.id.ability2_name));
		assertEquals("精氣吸取", text(info, R.id.ability1_name));
		assertTrue(text(info, R.id.tipsU).length() > 0 && text(info, R.id.tipsE).length() > 0);
		assertTrue(((ImageView) info.findViewById(R.id.dialog_champImage)).getDrawable() != null);

		info.findViewById(R.id.dialog_showChampDescri).performClick();
		assertEquals(View.VISIBLE, info.findViewById(R.id.dialog_champDescri).getVisibility());
		info.findViewById(R.id.dialog_fav).performClick();
		// The info screen's favourite button writes to the same store that getFavChamps reads.
		assertEquals(1, Champions.getFavChamps(info)[0]);

		// Each recommended item view carries its item name as content description and opens the
		// item screen with that name.
		assertEquals("多蘭之戒", info.findViewById(R.id.champ_item1).getContentDescription());
		info.findViewById(R.id.champ_item1).performClick();
		assertEquals("多蘭之戒", shadowOf(info).getNextStartedActivity().getStringExtra("ITEM_NAME"));
	}

	@Test
	public void theSkinScreenListsTheClassicSkinThenPricesAndNotSold() {
		Champions c = champions();
		int alistar = position(c, "亞歷斯塔");
		grid(c).performItemClick(tile(c, "亞歷斯塔"), alistar, alistar);
		ChampionInfo info = Screens.start(c, ChampionInfo.class);
		ChampionSkin skins = Screens.tap(info, R.id.dialog_showChampSkin, ChampionSkin.class);
		assertEquals("造型 - 亞歷斯塔", text(skins, R.id.tv1));
		assertEquals("經典造型", text(skins, R.id.champSkinTv1));
		// Skin texts sit three ids apart, and unsold skins say so in place of a price.
		assertEquals("黑色 亞歷斯塔 (未販售) ", text(skins, R.id.champSkinTv1 + 3));
		assertEquals("鬥牛士 亞歷斯塔 (750RP) ", text(skins, R.id.champSkinTv1 + 6));
		// Four skin layouts are visible and the fifth is hidden.
		assertEquals(View.VISIBLE, skins.findViewById(R.id.skinLayout1 + 9).getVisibility());
		assertEquals(View.GONE, skins.findViewById(R.id.skinLayout1 + 12).getVisibility());
	}

}
