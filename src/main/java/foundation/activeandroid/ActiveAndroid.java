package foundation.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * Opens the app's SQLite database that {@link DataBaseModel} rows live in. The Application calls
 * {@link #initialize(Context)} once at start-up; tables are made (and widened by new columns)
 * the first time each model class is used.
 */
public final class ActiveAndroid {

    public static final String DATABASE_NAME = "elephant.db";
    private static final int DATABASE_VERSION = 1;

    private static SQLiteOpenHelper sHelper;
    private static final Set<Class<?>> sReadyTables = new HashSet<Class<?>>();

    private ActiveAndroid() {
    }

    /**
     * Opens (or re-opens, when called again) the database in the context's database folder.
     */
    public static synchronized void initialize(Context context) {
        dispose();
        sHelper = new SQLiteOpenHelper(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are created on first use of each model class.
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Closes the database; a later initialize opens it again.
     */
    public static synchronized void dispose() {
        if (sHelper != null) {
            sHelper.close();
            sHelper = null;
        }
        sReadyTables.clear();
    }

    /**
     * The open database with the model's table in place.
     */
    public static synchronized SQLiteDatabase getDatabase(TableInfo table) {
        if (sHelper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize(context) has not been called");
        }
        SQLiteDatabase db = sHelper.getWritableDatabase();
        if (!sReadyTables.contains(table.getType())) {
            table.createOrUpdate(db);
            sReadyTables.add(table.getType());
        }
        return db;
    }
}
