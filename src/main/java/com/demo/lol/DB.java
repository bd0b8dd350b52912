/*
 * Keeps saved builds in a SQLite file of their own, one row per build name. Helper creates the
 * table on first open and builds its columns from the three counts, one column per item, rune and
 * mastery. open must run before any other call, because create, getAll, getBuilderStat and delete
 * all use the db field it sets. create lays the four rune colours out in order as r1..r30, and
 * getBuilderStat reads one row back, found by build name, as text.
 */
package com.demo.lol;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The saved builds of Builder_LOL, in a database of their own. A row holds _id, bName, cName, the
 * six item names (i1..i6), the 30 rune names (r1..r30: 9 red, 9 blue, 9 yellow, 3 purple) and the
 * 56 mastery ranks (m1..m56).
 */
public class DB {

	private static final String DATABASE_NAME = "builds.db";
	private static final String TABLE = "builds";
	/**
	 * These counts shape both the schema and the read and write loops, so a row has 3 + 6 + 30 +
	 * 56 = 95 columns.
	 */
	private static final int ITEMS = 6, RUNES = 30, MASTERIES = 56;
	private final Context context;
	private SQLiteDatabase db;

	private static class Helper extends SQLiteOpenHelper {
		Helper(Context context) {
			super(context, DATABASE_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE
					+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, bName TEXT UNIQUE NOT NULL, cName TEXT");
			for (int i = 1; i <= ITEMS; i++)
				sql.append(", i").append(i).append(" TEXT");
			for (int i = 1; i <= RUNES; i++)
				sql.append(", r").append(i).append(" TEXT");
			for (int i = 1; i <= MASTERIES; i++)
				sql.append(", m").append(i).append(" INTEGER");
			db.execSQL(sql.append(")").toString());
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public DB(Context context) {
		this.context = context;
	}

	public DB open() {
		// The first getWritableDatabase call on a new file runs Helper.onCreate, so the table
		// exists before any insert or query.
		db = new Helper(context).getWritableDatabase();
		return this;
	}

	public void close() {
		db.close();
	}

	/** The new row id, or -1 when the name is taken. runes[3] holds three purple slots; null is empty. */
	public long create(String name, String champName, String[] items, String[][] runes, int[] masteries) {
		ContentValues values = new ContentValues();
		values.put("bName", name);
		values.put("cName", champName);
		for (int i = 0; i < ITEMS; i++)
			values.put("i" + (i + 1), items[i]);
		// slot runs on across all colours. Colours 0-2 fill r1-r27, nine each, and colour 3 fills
		// r28-r30, so runes needs four rows holding at least 9, 9, 9 and 3 entries.
		int slot = 1;
		for (int color = 0; color < 4; color++)
			for (int i = 0; i < (color == 3 ? 3 : 9); i++)
				values.put("r" + slot++, runes[color][i]);
		for (int i = 0; i < MASTERIES; i++)
			values.put("m" + (i + 1), masteries[i]);
		// bName is UNIQUE, so inserting a name that is already taken fails, and insert reports
		// that as -1.
		return db.insert(TABLE, null, values);
	}

	public Cursor getAll() {
		return db.query(TABLE, new String[] { "_id", "bName", "cName" }, null, null, null, null, "_id");
	}

	/** The whole row as text; an empty rune slot reads as Builder_LOL.iSELECT. */
	public String[] getBuilderStat(String bName) {
		Cursor c = db.query(TABLE, null, "bName = ?", new String[] { bName }, null, null, null);
		c.moveToFirst();
		String[] row = new String[c.getColumnCount()];
		for (int i = 0; i < row.length; i++)
			row[i] = c.getString(i);
		c.close();
		// Rune columns follow _id, bName, cName and i1..i6, so they are indexes 9 to 38; empty
		// item slots stay null.
		for (int i = 3 + ITEMS; i < 3 + ITEMS + RUNES; i++)
			if (row[i] == null)
				row[i] = Builder_LOL.iSELECT;
		return row;
	}

	public boolean delete(long rowId) {
		// True only when a row with that id was actually removed.
		return db.delete(TABLE, "_id = ?", new String[] { String.valueOf(rowId) }) > 0;
	}
}
