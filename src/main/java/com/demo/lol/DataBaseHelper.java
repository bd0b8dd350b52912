/*
 * Serves the game data (champions, items, abilities, skins, spells, masteries, runes, per-owner
 * stats and the weekly list) from a SQLite file that createDataBase builds once from an SQL script
 * in assets. openDataBase must run after that and before any query, since every method reads
 * myDataBase through query, which binds its arguments as text. The private helpers row, ints,
 * strings and stats copy cursor results into arrays and close the cursor, while methods that
 * return a Cursor leave closing it to the caller. The SQLiteOpenHelper callbacks are empty because
 * the file comes from createDataBase.
 */
package com.demo.lol;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * The game database. createDataBase builds it once from the SQL script in assets/, and
 * openDataBase opens it for every query below.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "lol.db";
	private static final String DB_SCRIPT = "lol.sql";
	/** Champion categories 1..12, in Champions' FILTER_* order. */
	private static final String[] CHAMPION_TAGS = { null, "assassin", "mage", "ranged", "melee",
			"stealth", "tank", "pusher", "recommended", "carry", "fighter", "jungler", "support" };
	private final Context myContext;
	private SQLiteDatabase myDataBase;

	public DataBaseHelper(Context context) {
		super(context, DB_NAME, null, 1);
		this.myContext = context;
	}

	public void createDataBase() throws IOException {
		File file = myContext.getDatabasePath(DB_NAME);
		// An existing file means the script has already run, so it runs at most once per install.
		if (file.exists())
			return;
		InputStream in = myContext.getAssets().open(DB_SCRIPT);
		ByteArrayOutputStream script = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;)
			script.write(buffer, 0, n);
		in.close();
		file.getParentFile().mkdirs();
		// The script runs into a .tmp file that is renamed only at the end. A failed run therefore
		// never leaves the real file behind, where the exists check would skip rebuilding it. Any
		// stale .tmp is deleted first.
		File building = new File(file.getPath() + ".tmp");
		building.delete();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(building, null);
		// All statements commit together. An exception ends the transaction without success, which
		// rolls it back, and the finally block still closes the file.
		db.beginTransaction();
		try {
			// Statements are split on a semicolon followed by a newline, so each one in the script
			// must end that way. Blank pieces, such as the one after the last statement, are
			// skipped.
			for (String statement : script.toString("UTF-8").split(";\n"))
				if (statement.trim().length() > 0)
					db.execSQL(statement);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
		// If the rename fails the real file is still absent, so the next call builds it again.
		if (!building.renameTo(file))
			throw new IOException("Unable to create " + file);
	}

	public void openDataBase() throws SQLException {
		// Needs the file that createDataBase built; every query below uses myDataBase, so this
		// must run first.
		myDataBase = SQLiteDatabase.openDatabase(myContext.getDatabasePath(DB_NAME).getPath(),
				null, SQLiteDatabase.OPEN_READWRITE);
	}

	@Override
	public synchronized void close() {
		if (myDataBase != null)
			myDataBase.close();
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private Cursor query(String sql, Object... args) {
		// rawQuery binds only strings, so each argument, int ids included, is passed as its
		// String.valueOf text.
		String[] values = new String[args.length];
		for (int i = 0; i < args.length; i++)
			values[i] = String.valueOf(args[i]);
		return myDataBase.rawQuery(sql, values);
	}

	/** The first row of a query, every column as text, or null when there is none. */
	private String[] row(String sql, Object... args) {
		Cursor c = query(sql, args);
		String[] row = null;
		if (c.moveToFirst()) {
			row = new String[c.getColumnCount()];
			for (int i = 0; i < row.length; i++)
				row[i] = c.getString(i);
		}
		c.close();
		return row;
	}

	/** Column 0 of every row as ints. */
	private int[] ints(String sql, Object... args) {
		Cursor c = query(sql, args);
		// getCount sizes the array up front. The cursor starts before the first row, so moveToNext
		// visits each row exactly once.
		int[] ids = new int[c.getCount()];
		for (int i = 0; c.moveToNext(); i++)
			ids[i] = c.getInt(0);
		c.close();
		return ids;
	}

	/** Column 0 of every row as text. */
	private String[] strings(String sql, Object... args) {
		Cursor c = query(sql, args);
		String[] values = new String[c.getCount()];
		for (int i = 0; c.moveToNext(); i++)
			values[i] = c.getString(0);
		c.close();
		return values;
	}

	/** The stats table for one owner, stat index to value, in an array of the given length. */
	private float[] stats(String kind, Object owner, int length) {
		// Stats with no row stay 0, and each row writes its value at its stat index, so that index
		// must be below length. An owner with rows (3, 40) and (7, 0.5) gives stat[3] = 40 and
		// stat[7] = 0.5.
		float[] stat = new float[length];
		Cursor c = query("SELECT stat, value FROM stats WHERE kind = ? AND owner = ?", kind, owner);
		while (c.moveToNext())
			stat[c.getInt(0)] = c.getFloat(1);
		c.close();
		return stat;
	}

	public String[] getWeeklyChampions() {
		return strings("SELECT name FROM weekly ORDER BY slot LIMIT 10");
	}

	public String getWeeklyTitle() {
		// The title comes from the lowest slot; updateWeeklyChamps writes the same title into
		// every slot it touches.
		return row("SELECT title FROM weekly ORDER BY slot")[0];
	}

	public void updateWeeklyChamps(String title, String[] champs) {
		// Champion i is written with slot i, and rows at slots from champs.length upward are left
		// as they were.
		for (int i = 0; i < champs.length; i++) {
			ContentValues values = new ContentValues();
			values.put("slot", i);
			values.put("title", title);
			values.put("name", champs[i]);
			myDataBase.replace("weekly", null, values);
		}
	}

	public String[][] getAllChampNameNImage() {
		Cursor c = query("SELECT name, image FROM champions ORDER BY id");
		String[][] champs = new String[c.getCount()][2];
		for (int i = 0; c.moveToNext(); i++) {
			champs[i][0] = c.getString(0);
			champs[i][1] = c.getString(1);
		}
		c.close();
		return champs;
	}

	/** Ids of "champions" or "items", ascending. */
	public int[] getIdFrom(String table) {
		return ints("SELECT id FROM " + table + " ORDER BY id");
	}

	public String[] getChampSearch() {
		return strings("SELECT name FROM champions ORDER BY id");
	}

	/** The given ids ordered by RP (0), IP (1) or name (2). */
	public int[] getAlphChampions(int index, int[] ids) {
		// One placeholder per id, bound through args: ids {3, 7} give "?,?" with the arguments 3
		// and 7.
		StringBuilder in = new StringBuilder();
		Object[] args = new Object[ids.length];
		for (int i = 0; i < ids.length; i++) {
			in.append(i == 0 ? "?" : ",?");
			args[i] = ids[i];
		}
		// index picks a fixed column name, so no caller text reaches the SQL. id breaks ties,
		// which keeps equal prices in ascending id order.
		String order = new String[] { "rp", "ip", "name" }[index];
		return ints("SELECT id FROM champions WHERE id IN (" + in + ") ORDER BY " + order + ", id", args);
	}

	public Cursor getChampionById(int id) {
		return query("SELECT * FROM champions WHERE id = ?", id);
	}

	/** Ids, ascending, of the champions in category n (1..12). */
	public Cursor getChampionSelection(int n) {
		// Wrapping tags in commas makes the pattern match a whole tag anywhere in the list. For
		// example, "assassin,mage" becomes ",assassin,mage,", which matches "%,mage,%", while a
		// longer tag that merely contains mage would not match. CHAMPION_TAGS[n] supplies the tag,
		// with index 0 left null so that categories count from 1.
		return query("SELECT id FROM champions WHERE ',' || tags || ',' LIKE ? ORDER BY id",
				"%," + CHAMPION_TAGS[n] + ",%");
	}

	public String[] getTheChampionArray(String name) {
		return row("SELECT * FROM champions WHERE name = ?", name);
	}

	/** True for a melee champion. */
	public boolean getTheChampionTag(String name) {
		// Uses the same comma wrapping as getChampionSelection; any returned row means the melee
		// tag is present.
		return row("SELECT id FROM champions WHERE name = ? AND ',' || tags || ',' LIKE '%,melee,%'", name) != null;
	}

	public int[] getChampionItems(int champId) {
		// The items column holds comma-separated ids. trim lets spaces follow the commas, so
		// "1001, 3070" gives {1001, 3070}.
		String[] items = row("SELECT items FROM champions WHERE id = ?", champId)[0].split(",");
		int[] ids = new int[items.length];
		for (int i = 0; i < ids.length; i++)
			ids[i] = Integer.parseInt(items[i].trim());
		return ids;
	}

	public String getTheItemNameFromId(int id) {
		return row("SELECT name FROM items WHERE id = ?", id)[0];
	}

	/** The five abilities of a champion, passive first, every column as text. */
	public String[][] getTheChampionAbilities(int champId) {
		Cursor c = query("SELECT * FROM abilities WHERE champion_id = ? ORDER BY slot", champId);
		String[][] abilities = new String[c.getCount()][c.getColumnCount()];
		for (int i = 0; c.moveToNext(); i++)
			for (int j = 0; j < abilities[i].length; j++)
				abilities[i][j] = c.getString(j);
		c.close();
		return abilities;
	}

	/** The skins of the named champion, default skin first. */
	public Cursor getChampionSkins(String name) {
		return query("SELECT skins.* FROM skins JOIN champions ON champions.id = skins.champion_id"
				+ " WHERE champions.name = ? ORDER BY skins.num", name);
	}

	public Cursor getAllSpells() {
		return query("SELECT * FROM spells ORDER BY id");
	}

	/** Columns 0 id, 1 description, 2 price. */
	public Cursor getTheItem(String name) {
		return query("SELECT id, description, price FROM items WHERE name = ?", name);
	}

	public String[] getTheItemAllInfo(String name) {
		return row("SELECT * FROM items WHERE name = ?", name);
	}

	/** What the item's components cost in all, each its own price plus that of its components. */
	public int getTheItemBuildFromPrice(int id) {
		// Each component adds its own price plus, through recursion, the total of its own
		// components. If A is built from B (400) and C (300), and B from D (350), A gives 400 +
		// 350 + 300 = 1050. The recursion ends only where item_builds has no cycle.
		int price = 0;
		Cursor c = query("SELECT items.id, items.price FROM item_builds JOIN items"
				+ " ON items.id = item_builds.component_id WHERE item_builds.item_id = ?", id);
		while (c.moveToNext())
			price += c.getInt(1) + getTheItemBuildFromPrice(c.getInt(0));
		c.close();
		return price;
	}

	private Object[][] idsAndNames(Cursor c) {
		Object[][] items = new Object[c.getCount()][2];
		for (int i = 0; c.moveToNext(); i++) {
			items[i][0] = c.getInt(0);
			items[i][1] = c.getString(1);
		}
		c.close();
		return items;
	}

	/** {id, name} of each component. */
	public Object[][] getTheItemBuildFrom(int id) {
		return idsAndNames(query("SELECT items.id, items.name FROM item_builds JOIN items"
				+ " ON items.id = item_builds.component_id WHERE item_builds.item_id = ? ORDER BY item_builds.slot", id));
	}

	/** {id, name} of each item that the item builds into. */
	public Object[][] getTheItemBuildInto(int id) {
		// DISTINCT lists an item once even when it uses this component in several slots.
		return idsAndNames(query("SELECT DISTINCT items.id, items.name FROM item_builds JOIN items"
				+ " ON items.id = item_builds.item_id WHERE item_builds.component_id = ? ORDER BY items.id", id));
	}

	/** Ids, ascending, of the items with filter value n. */
	public Cursor getItemSelection(int n) {
		// Uses the same comma wrapping, so n = 1 matches the tag 1 but not 11.
		return query("SELECT id FROM items WHERE ',' || tags || ',' LIKE ? ORDER BY id", "%," + n + ",%");
	}

	/** The 24 stats in Builder_LOL's order, then movement %. */
	public float[] getItemStatById(int id) {
		return stats("item", id, 25);
	}

	/** The unique passive, active and aura texts, "0" for none. */
	public String[] getItemUnique(int id) {
		return row("SELECT unique_passive, unique_active, unique_aura FROM items WHERE id = ?", id);
	}

	/** Name, price and the text of unique kind i (0 passive, 1 active, 2 aura). */
	public String[] getItemUnique(int id, int i) {
		// i selects from fixed column names only, so the concatenated SQL never contains caller
		// text.
		String column = new String[] { "unique_passive", "unique_active", "unique_aura" }[i];
		return row("SELECT name, price, " + column + " FROM items WHERE id = ?", id);
	}

	public String[] getTheMastery(int id) {
		return row("SELECT * FROM masteries WHERE id = ?", id);
	}

	/** The stats one point of the mastery gives. */
	public float[] getMastDetailFromId(int id) {
		return stats("mastery", id, 24);
	}

	public Cursor getRunesFromColor(String color) {
		return query("SELECT * FROM runes WHERE color = ? ORDER BY id", color);
	}

	public String[] getRuneInfoFromName(String name) {
		return row("SELECT * FROM runes WHERE name = ?", name);
	}

	public Cursor getRuneFromName(String name) {
		return query("SELECT * FROM runes WHERE name = ?", name);
	}

	/** The rune's 24 stats, then 25 its price and 26 = 1 for a per-level rune. */
	public float[] getRuneDetailFromName(String name) {
		String[] rune = getRuneInfoFromName(name);
		// stats fills indexes 0..26 from the stats table, keyed by rune[0]. Indexes 25 and 26 are
		// then overwritten from the rune row's columns 4 and 6.
		float[] detail = stats("rune", rune[0], 27);
		detail[25] = Float.valueOf(rune[4]);
		detail[26] = Float.valueOf(rune[6]);
		return detail;
	}
}
