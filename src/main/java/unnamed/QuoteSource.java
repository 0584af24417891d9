package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Reads the sayings from databases/lvn.db, the copy of the asset lvn.bin that ConfigActivity
 * makes, and hands them out in turn.
 */
public final class QuoteSource {

	private static int next = 0;

	private final String databasePath;

	private QuoteSource(Context context) {
		databasePath = context.getDatabasePath("lvn.db").getPath();
	}

	public static QuoteSource getInstance(Context context) {
		return new QuoteSource(context);
	}

	public Quote nextQuote() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READONLY);
		try {
			Cursor cursor = db.rawQuery("SELECT content, author FROM quotes", null);
			try {
				cursor.moveToPosition(next++ % cursor.getCount());
				return new Quote(cursor.getString(0), cursor.getString(1));
			} finally {
				cursor.close();
			}
		} finally {
			db.close();
		}
	}
}
