/*
 * Robolectric tests that run DataBaseHelper and DB against the app's bundled data through the
 * application context. Before each test, open() builds a new helper and creates and opens its
 * database, so every query starts from the stored contents. Queries return id arrays, Cursors or
 * row arrays. The ids helper turns a Cursor into an int array of its first column so that
 * selections can be compared as literal id lists.
 */
package com.demo.lol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {

	/**
	 * Replaced before every test, so a test never sees another test's helper object.
	 */
	private DataBaseHelper db;

	@Before
	public void open() throws Exception {
		db = new DataBaseHelper(RuntimeEnvironment.getApplication());
		// Creating comes before opening. The weekly test below also calls createDataBase on a
		// database that already exists, and it expects the stored rows to survive.
		db.createDataBase();
		db.openDataBase();
	}

	/**
	 * Reads column 0 of each row in cursor order and then closes the cursor. The caller must not
	 * use the cursor afterwards. An empty cursor gives a zero-length array.
	 */
	private static int[] ids(Cursor c) {
		int[] ids = new int[c.getCount()];
		for (int i = 0; c.moveToNext(); i++)
			ids[i] = c.getInt(0);
		c.close();
		return ids;
	}

	@Test
	public void championsAreOrderedByRpIpOrNameAndSelectedByCategory() {
		int[] all = db.getIdFrom("champions");
		assertEquals(12, all.length);
		// Modes 0, 1 and 2 each reorder the given ids differently. For example, mode 1 turns {9,
		// 1} into {1, 9}, mode 2 turns {2, 9, 10} into {10, 9, 2}, and an empty input comes back
		// empty.
		int[] byRp = db.getAlphChampions(0, all);
		assertArrayEquals(new int[] { 4, 5, 6, 8, 10 }, java.util.Arrays.copyOf(byRp, 5));
		assertEquals(9, byRp[11]);
		assertArrayEquals(new int[] { 1, 9 }, db.getAlphChampions(1, new int[] { 9, 1 }));
		assertArrayEquals(new int[] { 10, 9, 2 }, db.getAlphChampions(2, new int[] { 2, 9, 10 }));
		assertEquals(0, db.getAlphChampions(2, new int[0]).length);

		// Selections take a category number and return a Cursor of matching champion ids.
		assertArrayEquals(new int[] { 1, 2, 9, 10, 12 }, ids(db.getChampionSelection(1)));
		assertArrayEquals(new int[] { 2, 3, 4, 7, 8, 9, 10 }, ids(db.getChampionSelection(4)));
		assertTrue(db.getTheChampionTag("蓋倫"));
		assertFalse(db.getTheChampionTag("阿璃"));
	}

	@Test
	public void anItemCostsItsPriceAndItsWholeComponentTree() {
		// The result is the summed price of every component below the item, not the item's own
		// price. 3003 gives 140 + 400 + 180 + 860 = 1580. 3040 adds 1120 for its 3003 component to
		// that 1580. 1027 has no components, so it gives 0.
		assertEquals(140 + 400 + 180 + 860, db.getTheItemBuildFromPrice(3003));
		assertEquals(1120 + 140 + 400 + 180 + 860, db.getTheItemBuildFromPrice(3040));
		assertEquals(0, db.getTheItemBuildFromPrice(1027));
		// Each row starts with the component's id and then its name.
		Object[][] from = db.getTheItemBuildFrom(3003);
		assertEquals(3070, from[0][0]);
		assertEquals("爆裂魔杖", from[1][1]);
		Object[][] into = db.getTheItemBuildInto(1027);
		assertEquals(3, into.length);
		assertEquals(3057, into[0][0]);
		assertArrayEquals(new int[] { 1053, 1055, 1062, 3072, 3153 }, ids(db.getItemSelection(13)));
	}

	@Test
	public void uniqueFlagsAndTheirTextsFollowTheKind() {
		// The result has three entries: two flags and a text. The first flag is "0" here, the
		// second is not, and items 3006 and 3020 share the same first flag.
		String[] flags = db.getItemUnique(3190);
		assertEquals("0", flags[0]);
		assertFalse(flags[1].equals("0"));
		assertEquals("附近友方英雄 +10 生命回復 (每 5 秒)", flags[2]);
		assertEquals(db.getItemUnique(3006)[0], db.getItemUnique(3020)[0]);
		// With kind 2, the same item gives its name, "805" and the same text as flags[2].
		String[] aura = db.getItemUnique(3190, 2);
		assertEquals("鋼鐵烈陽之匣", aura[0]);
		assertEquals("805", aura[1]);
		assertEquals(flags[2], aura[2]);
	}

	@Test
	public void runesAndMasteriesGiveTheirStatsPerPointOrLevel() {
		// The float array is indexed by stat position. Only positions 7, 25 and 26 are pinned
		// here.
		float[] rune = db.getRuneDetailFromName("強效成長攻擊印記");
		assertEquals(0.13f, rune[7], 1e-6);
		assertEquals(820f, rune[25], 0);
		assertEquals(1f, rune[26], 0);
		assertEquals(1f, db.getMastDetailFromId(2)[6], 0);
		assertEquals("4", db.getTheMastery(17)[2].substring(5));
	}

	@Test
	public void theWeekIsStoredAndTheDatabaseIsBuiltOnlyOnce() throws Exception {
		String[] week = { "阿璃", "李星", "蓋倫", "艾希", "提摩", "索娜", "易大師", "布里茨", "阿卡莉", "安妮" };
		db.updateWeeklyChamps("50", week);
		// A second helper that runs create and open again must still read week "50", so the second
		// create does not overwrite the saved rows.
		DataBaseHelper again = new DataBaseHelper(RuntimeEnvironment.getApplication());
		again.createDataBase();
		again.openDataBase();
		assertEquals("50", again.getWeeklyTitle());
		assertArrayEquals(week, again.getWeeklyChampions());
	}

	@Test
	public void aSaveNameIsTakenOnceAndEmptySlotsReadAsPlaceholders() {
		DB saves = new DB(RuntimeEnvironment.getApplication()).open();
		String[][] runes = new String[4][9];
		runes[3][2] = "強效成長攻擊印記";
		int[] masteries = new int[56];
		masteries[1] = 4;
		String[] items = { "多蘭之戒", null, null, null, null, null };
		// create returns a positive row id. Reusing the save name "中路" returns zero or less, so a
		// save name is taken only once.
		assertTrue(saves.create("中路", "阿璃", items, runes, masteries) > 0);
		assertTrue(saves.create("中路", "李星", items, runes, masteries) <= 0);
		// The test pins these positions: 2 is the champion, 3 to 8 are the six items (a null item
		// stays null), 9 is an empty rune slot read as Builder_LOL.iSELECT, 38 holds runes[3][2],
		// and 40 holds masteries[1] as text.
		String[] row = saves.getBuilderStat("中路");
		assertEquals(95, row.length);
		assertEquals("阿璃", row[2]);
		assertEquals("多蘭之戒", row[3]);
		assertNull(row[4]);
		assertEquals(Builder_LOL.iSELECT, row[9]);
		assertEquals("強效成長攻擊印記", row[38]);
		assertEquals("4", row[40]);
		Cursor all = saves.getAll();
		all.moveToFirst();
		// The first column of getAll is the row id that delete takes. After this delete no saves
		// remain.
		assertTrue(saves.delete(all.getLong(0)));
		assertEquals(0, saves.getAll().getCount());
	}
}
