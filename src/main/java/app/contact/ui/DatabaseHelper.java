/*
 * Opens the AndroidJSonDataBase SQLite file at schema version 1. On first use it creates the
 * contact table with id, image, name and number columns.
 */
package app.contact.ui;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper {
    public static final int NONE = 0;

    public DatabaseHelper(Context context) {
        super(context, "AndroidJSonDataBase", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS AndroidJSonTable (id INTEGER PRIMARY KEY, imageuri VARCHAR,firstname VARCHAR, contact VARCHAR)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // A version bump drops the table, with all stored contacts, before creating it again.
        database.execSQL("DROP TABLE IF EXISTS AndroidJSonTable");
        database.execSQL("CREATE TABLE IF NOT EXISTS AndroidJSonTable (id INTEGER PRIMARY KEY, imageuri VARCHAR,firstname VARCHAR, contact VARCHAR)");
    }
}
