/*
 * Serves the events table to content resolvers: a UriMatcher sorts each uri into the whole table
 * or one row, and query, update and delete turn that into a where clause and arguments through
 * whereFor and argsFor. DatabaseHelper creates the table on first open and drops and recreates it
 * on upgrade. Writes notify observers of the uri, and query registers its cursor on the uri it was
 * asked for.
 */
package com.app.TWcalendarEvent2014;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.app.TWcalendarEvent2014.EventProviderMetaData.EventTableMetaData;

/**
 * Stores the events in the SQLite table "events"; serves "events" and "events/#".
 */
public class EventProvider extends ContentProvider {
	private static final String TAG = "EventProvider";
	private static final int EVENTS = 1;
	private static final int EVENT_ID = 2;
	private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		sUriMatcher.addURI(EventProviderMetaData.AUTHORITY, EventTableMetaData.TABLE_NAME, EVENTS);
		// The # wildcard matches only digits, so events/12 gives EVENT_ID while events/abc matches
		// nothing and is rejected as an unknown URI.
		sUriMatcher.addURI(EventProviderMetaData.AUTHORITY, EventTableMetaData.TABLE_NAME + "/#", EVENT_ID);
	}

	private DatabaseHelper mOpenHelper;

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, EventProviderMetaData.DATABASE_NAME, null, EventProviderMetaData.DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// _id is INTEGER PRIMARY KEY and so is the SQLite rowid that insert returns; dates,
			// times, the alert date-time and the created and modified stamps are integers, the
			// rest text.
			db.execSQL("CREATE TABLE " + EventTableMetaData.TABLE_NAME + " ("
					+ EventTableMetaData._ID + " INTEGER PRIMARY KEY,"
					+ EventTableMetaData.EVENT_DATE + " INTEGER,"
					+ EventTableMetaData.EVENT_TIME + " INTEGER,"
					+ EventTableMetaData.EVENT_CONTENT + " TEXT,"
					+ EventTableMetaData.EVENT_ALERT + " TEXT,"
					+ EventTableMetaData.EVENT_ALERT_DATETIME + " INTEGER,"
					+ EventTableMetaData.EVENT_MARKCAL + " TEXT,"
					+ EventTableMetaData.EVENT_VOICE + " TEXT,"
					+ EventTableMetaData.CREATED_DATE + " INTEGER,"
					+ EventTableMetaData.MODIFIED_DATE + " INTEGER);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion);
			// Every stored event is lost on upgrade.
			db.execSQL("DROP TABLE IF EXISTS " + EventTableMetaData.TABLE_NAME);
			onCreate(db);
		}
	}

	@Override
	public boolean onCreate() {
		// The helper opens nothing yet; the database is created or upgraded on the first
		// getReadableDatabase or getWritableDatabase call.
		mOpenHelper = new DatabaseHelper(getContext());
		return true;
	}

	/**
	 * Adds "_id=?" to the selection of an events/# uri.
	 */
	private String whereFor(Uri uri, String selection) {
		switch (sUriMatcher.match(uri)) {
		case EVENTS:
			return selection;
		case EVENT_ID:
			String where = EventTableMetaData._ID + "=?";
			// For events/7 with selection "alert=?", the result is "_id=? AND (alert=?)"; the
			// brackets keep an OR in the caller's selection from escaping the id test.
			return TextUtils.isEmpty(selection) ? where : where + " AND (" + selection + ")";
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	/**
	 * Puts the id of an events/# uri before the selection's own arguments.
	 */
	private String[] argsFor(Uri uri, String[] selectionArgs) {
		if (sUriMatcher.match(uri) != EVENT_ID) {
			return selectionArgs;
		}
		int n = selectionArgs == null ? 0 : selectionArgs.length;
		String[] args = new String[n + 1];
		// The id goes first because whereFor puts "_id=?" before the caller's selection: events/7
		// with args {"Y"} gives {"7", "Y"}, and null args give just {"7"}.
		args[0] = String.valueOf(ContentUris.parseId(uri));
		for (int i = 0; i < n; i++) {
			args[i + 1] = selectionArgs[i];
		}
		return args;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String orderBy = TextUtils.isEmpty(sortOrder) ? EventTableMetaData.DEFAULT_SORT_ORDER : sortOrder;
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		Cursor c = db.query(EventTableMetaData.TABLE_NAME, projection, whereFor(uri, selection), argsFor(uri, selectionArgs), null, null, orderBy);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public String getType(Uri uri) {
		switch (sUriMatcher.match(uri)) {
		case EVENTS:
			return EventTableMetaData.CONTENT_TYPE;
		case EVENT_ID:
			return EventTableMetaData.CONTENT_ITEM_TYPE;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		if (sUriMatcher.match(uri) != EVENTS) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// The caller's values are copied, so the timestamps added below never appear in them; null
		// values give an empty row.
		ContentValues values = initialValues != null ? new ContentValues(initialValues) : new ContentValues();
		Long now = Long.valueOf(System.currentTimeMillis());
		if (!values.containsKey(EventTableMetaData.CREATED_DATE)) {
			values.put(EventTableMetaData.CREATED_DATE, now);
		}
		if (!values.containsKey(EventTableMetaData.MODIFIED_DATE)) {
			values.put(EventTableMetaData.MODIFIED_DATE, now);
		}
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		// EVENT_CONTENT is the null-column hack, so an empty row can still be inserted, with null
		// content. SQLiteDatabase.insert returns -1 on failure, hence the check.
		long rowId = db.insert(EventTableMetaData.TABLE_NAME, EventTableMetaData.EVENT_CONTENT, values);
		if (rowId < 0) {
			throw new android.database.SQLException("Failed to insert row into " + uri);
		}
		Uri insertedUri = ContentUris.withAppendedId(EventTableMetaData.CONTENT_URI, rowId);
		getContext().getContentResolver().notifyChange(insertedUri, null);
		return insertedUri;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		ContentValues cv = new ContentValues(values);
		// The modified time is overwritten even when the caller supplied one.
		cv.put(EventTableMetaData.MODIFIED_DATE, Long.valueOf(System.currentTimeMillis()));
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count = db.update(EventTableMetaData.TABLE_NAME, cv, whereFor(uri, selection), argsFor(uri, selectionArgs));
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		// On events with a null selection every row is deleted; on events/# only that id, narrowed
		// further by any selection.
		int count = db.delete(EventTableMetaData.TABLE_NAME, whereFor(uri, selection), argsFor(uri, selectionArgs));
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
}
