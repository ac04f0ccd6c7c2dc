package foundation.activeandroid;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the app's data classes that can also be stored as rows. {@link #save()} writes the
 * subclass's public fields of simple types (or its {@code @Column} fields) into the class's table
 * ({@code @Table} name, or the class name); {@link #delete()} removes the row again. Rows are read
 * with {@link foundation.activeandroid.query.Select}. Subclasses read and write their JSON form
 * through {@link #fromJson(JSONObject)} and {@link #toJson()}.
 */
public abstract class DataBaseModel implements Serializable {

    private Long mId = null;

    /**
     * The row id, null while the object has not been saved.
     */
    public final Long getId() {
        return mId;
    }

    final void setId(Long id) {
        mId = id;
    }

    /**
     * Inserts the object as a new row, or updates its row when it has been saved or loaded
     * before. Returns the row id.
     */
    public final Long save() {
        TableInfo table = TableInfo.of(getClass());
        SQLiteDatabase db = ActiveAndroid.getDatabase(table);
        ContentValues values = table.toValues(this);
        if (mId != null && values.size() > 0
                && db.update(table.getQuotedName(), values, "rowid = ?", new String[]{String.valueOf(mId)}) > 0) {
            return mId;
        }
        long id;
        if (values.size() == 0) {
            db.execSQL("INSERT INTO " + table.getQuotedName() + " DEFAULT VALUES");
            id = android.database.DatabaseUtils.longForQuery(db, "SELECT last_insert_rowid()", null);
        } else {
            id = db.insert(table.getQuotedName(), null, values);
        }
        mId = id < 0 ? null : id;
        return mId;
    }

    /**
     * Removes the object's row; nothing happens when it was never saved.
     */
    public final void delete() {
        if (mId == null) {
            return;
        }
        TableInfo table = TableInfo.of(getClass());
        SQLiteDatabase db = ActiveAndroid.getDatabase(table);
        db.delete(table.getQuotedName(), "rowid = ?", new String[]{String.valueOf(mId)});
        mId = null;
    }

    /**
     * Reads the stored fields from JSON keys of the same names; subclasses with other fields
     * override it.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        try {
            for (Map.Entry<String, Field> e : TableInfo.of(getClass()).getColumns().entrySet()) {
                Field f = e.getValue();
                Class<?> t = f.getType();
                String key = e.getKey();
                if (!json.has(key)) {
                    continue;
                }
                if (json.isNull(key)) {
                    if (!t.isPrimitive()) {
                        f.set(this, null);
                    }
                } else if (t == String.class) {
                    f.set(this, json.getString(key));
                } else if (t == int.class || t == Integer.class) {
                    f.set(this, json.getInt(key));
                } else if (t == long.class || t == Long.class) {
                    f.set(this, json.getLong(key));
                } else if (t == boolean.class || t == Boolean.class) {
                    f.set(this, json.getBoolean(key));
                } else if (t == double.class || t == Double.class) {
                    f.set(this, json.getDouble(key));
                } else if (t == float.class || t == Float.class) {
                    f.set(this, (float) json.getDouble(key));
                } else if (t == short.class || t == Short.class) {
                    f.set(this, (short) json.getInt(key));
                }
            }
        } catch (IllegalAccessException e) {
            throw new JSONException(e.getMessage());
        }
    }

    /**
     * Writes the stored fields under keys of the same names; subclasses with other fields
     * override it.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, Field> e : TableInfo.of(getClass()).getColumns().entrySet()) {
                Object value = e.getValue().get(this);
                if (value instanceof byte[]) {
                    continue;
                }
                json.put(e.getKey(), value instanceof Enum ? ((Enum<?>) value).name() : value);
            }
        } catch (IllegalAccessException e) {
            throw new JSONException(e.getMessage());
        }
        return json;
    }
}
