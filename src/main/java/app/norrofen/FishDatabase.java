package app.norrofen;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.ui.Notifications;

import sorting.CaseComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Opens an existing database file; onCreate and onUpgrade do nothing, so the schema is never built
 * here.
 */
public final class FishDatabase extends SQLiteOpenHelper {

    public static String databasePath;
    public final Context context;
    public SQLiteDatabase database;

    public FishDatabase(Context context) {
        super(context, "mrr.db", null, 5);
        this.context = context;
        File databaseFile = context.getDatabasePath("mrr.db");
        // Static path shared by all instances; it stays null until one is constructed.
        databasePath = databaseFile.getPath();
    }

    public final boolean isDatabaseValid() {
        boolean result = false;
        try {
            File databaseFile = new File(databasePath);
            if (!databaseFile.exists()) {
                return false;
            }
            // NO_LOCALIZED_COLLATORS alone opens read-write. The version must equal the 5
            // passed to the helper.
            SQLiteDatabase db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            this.database = db;
            if (db != null && db.getVersion() == 5) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SQLiteDatabase db = this.database;
        if (db != null) {
            db.close();
        }
        // A missing file, an open failure or a version mismatch all report false.
        AppLog.logDebug(FishDatabase.class.getSimpleName(), "CHECK DB RESULT:" + String.valueOf(result));
        return result;
    } @
            Override
    public final void onCreate(SQLiteDatabase db) {


    } @
            Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    } public final synchronized ArrayList loadFishRecords() {
        ArrayList list;
        list = new ArrayList();
        Cursor cursor = null;
        try {
            this.database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            // One comma-joined column string works because SQLite splices it into the select list.
            // Rows whose fishrecords is 0, as left by resetFishRecords, are skipped.
            cursor = this.database.query("mrrfish", new String[]{"fishname,fishrecords,fishbait,fishloc,fishcount"}, "fishrecords<>" + 0, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    list.add(new String[]{cursor.getString(cursor.getColumnIndex("fishname")), cursor.getString(cursor.getColumnIndex("fishrecords")), cursor.getString(cursor.getColumnIndex("fishbait")), cursor.getString(cursor.getColumnIndex("fishloc")), cursor.getString(cursor.getColumnIndex("fishcount"))});
                } while (cursor.moveToNext());
            } Collections.sort(list, new CaseComparator(this, 4));

        } catch (Exception e) {
            // On failure the rows read so far are still returned.
            Notifications.showError(context, "Ошибка чтения рекордов");
        }
        SQLiteDatabase db = this.database;
        if (db != null) {
            db.close();
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return list;
    }

    /**
     * Synchronized with loadFishRecords, since both reuse the database field.
     */
    public final synchronized void resetFishRecords() {
        try {
            this.database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            ContentValues contentValues = new ContentValues();
                contentValues.put("fishrecords", "0");
                contentValues.put("fishbait", "");
                contentValues.put("fishloc", "");
                contentValues.put("fishcount", "0");
            // A null where clause updates every row in mrrfish.
            this.database.update("mrrfish", contentValues, null, new String[0]);
        } catch (Exception e) {
            AppLog.logError(e, FishDatabase.class.getSimpleName(), "Error clear DB");
        }
        SQLiteDatabase db = this.database;
        if (db != null) {
            db.close();
        }
    }
}
