/*
 * Describes how one DataBaseModel subclass maps to a SQLite table and performs the conversions.
 * of() builds that description once per class by reflection and caches it.
 * ActiveAndroid.getDatabase calls createOrUpdate the first time a class is used, save and delete
 * use getQuotedName and toValues, and fromCursor rebuilds a model from a query row. The column map
 * is fixed after construction and keeps field order, with subclass fields before superclass ones,
 * which sets the column order of a new table.
 */
package foundation.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import foundation.activeandroid.annotation.Column;
import foundation.activeandroid.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * How one {@link DataBaseModel} class maps onto its table: the table name, and one column per
 * stored field (String, the primitive numbers and booleans with their boxes, enums by name,
 * byte[]). Rows are told apart by SQLite's rowid; the table gets a key column "Id" unless the
 * class has a field of that name itself.
 */
public final class TableInfo {

    /**
     * Alias under which queries hand back each row's rowid.
     */
    public static final String ROWID_ALIAS = "_dbm_rowid";
    /**
     * Key column that is created when no stored field is named Id, in any case.
     */
    private static final String KEY_COLUMN = "Id";

    /**
     * Cache guarded by the synchronized of(); it holds one entry per model class for the life of
     * the process.
     */
    private static final Map<Class<?>, TableInfo> sInfos = new HashMap<Class<?>, TableInfo>();

    private final Class<? extends DataBaseModel> mType;
    private final String mName;
    private final Map<String, Field> mColumns = new LinkedHashMap<String, Field>();
    /**
     * True when a stored field is named Id, in any case. createOrUpdate then adds no key column,
     * and rows are still found by rowid.
     */
    private final boolean mOwnId;

    public static synchronized TableInfo of(Class<? extends DataBaseModel> type) {
        TableInfo info = sInfos.get(type);
        if (info == null) {
            info = new TableInfo(type);
            sInfos.put(type, info);
        }
        return info;
    }

    private TableInfo(Class<? extends DataBaseModel> type) {
        mType = type;
        Table table = findTable(type);
        // A @Table on the class or on its nearest annotated superclass wins. A missing or empty
        // name falls back to the simple class name, so a class SEARCH_RECORD without @Table maps
        // to the table SEARCH_RECORD.
        mName = table != null && table.name().length() > 0 ? table.name() : type.getSimpleName();

        // First pass: if any field in the hierarchy carries @Column, only annotated fields are
        // stored; otherwise every public field of a supported type is stored.
        boolean annotated = false;
        for (Class<?> c = type; c != null && c != DataBaseModel.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(Column.class)) {
                    annotated = true;
                }
            }
        }
        Set<String> seen = new HashSet<String>();
        boolean ownId = false;
        // The walk stops before DataBaseModel, so its mId never becomes a column.
        for (Class<?> c = type; c != null && c != DataBaseModel.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                // Static, transient, synthetic and unsupported-type fields never become columns,
                // even when they carry @Column.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                        || !isSupported(f.getType())) {
                    continue;
                }
                Column column = f.getAnnotation(Column.class);
                if (annotated ? column == null : !Modifier.isPublic(mod)) {
                    continue;
                }
                // An empty @Column name falls back to the field name.
                String name = column != null && column.name().length() > 0 ? column.name() : f.getName();
                // Names are compared without case because SQLite column names are
                // case-insensitive. A later field whose name is already taken, such as a
                // superclass field with the same name, is skipped, so the subclass field wins.
                if (!seen.add(name.toLowerCase())) {
                    continue;
                }
                f.setAccessible(true);
                mColumns.put(name, f);
                if (name.equalsIgnoreCase(KEY_COLUMN)) {
                    ownId = true;
                }
            }
        }
        mOwnId = ownId;
    }

    private static Table findTable(Class<?> type) {
        for (Class<?> c = type; c != null && c != DataBaseModel.class; c = c.getSuperclass()) {
            Table table = c.getAnnotation(Table.class);
            if (table != null) {
                return table;
            }
        }
        return null;
    }

    private static boolean isSupported(Class<?> t) {
        return t == String.class || t == byte[].class || t.isEnum()
                || t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class
                || t == float.class || t == Float.class || t == double.class || t == Double.class;
    }

    /**
     * Maps field types to SQLite storage: TEXT for strings and enums, BLOB for byte arrays, REAL
     * for floating point, and INTEGER for everything else, booleans included.
     */
    private static String sqlType(Class<?> t) {
        if (t == String.class || t.isEnum()) {
            return "TEXT";
        } else if (t == byte[].class) {
            return "BLOB";
        } else if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        return "INTEGER";
    }

    static String quote(String identifier) {
        // Doubles any embedded double quote so the whole name stays one SQL identifier; for
        // example, my"col becomes "my""col".
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    public Class<? extends DataBaseModel> getType() {
        return mType;
    }

    public String getName() {
        return mName;
    }

    /**
     * The table name quoted for SQL.
     */
    public String getQuotedName() {
        return quote(mName);
    }

    Map<String, Field> getColumns() {
        return mColumns;
    }

    /**
     * Creates the table when missing and adds any column the class has gained since.
     */
    void createOrUpdate(SQLiteDatabase db) {
        // CREATE TABLE IF NOT EXISTS does nothing for an existing table, so new fields are added
        // by the ALTER pass below instead.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(getQuotedName()).append(" (");
        boolean first = true;
        // An INTEGER PRIMARY KEY is SQLite's alias of rowid, so save's rowid lookups hit this
        // column. With an own Id field, no key column is declared.
        if (!mOwnId) {
            sql.append(quote(KEY_COLUMN)).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            first = false;
        }
        for (Map.Entry<String, Field> e : mColumns.entrySet()) {
            if (!first) {
                sql.append(", ");
            }
            sql.append(quote(e.getKey())).append(' ').append(sqlType(e.getValue().getType()));
            first = false;
        }
        sql.append(')');
        db.execSQL(sql.toString());

        Set<String> existing = new HashSet<String>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + getQuotedName() + ")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(nameIndex).toLowerCase());
            }
        } finally {
            cursor.close();
        }
        // Each missing column is added with its type. Columns are only ever added, so a removed
        // field's column stays in the table.
        for (Map.Entry<String, Field> e : mColumns.entrySet()) {
            if (!existing.contains(e.getKey().toLowerCase())) {
                db.execSQL("ALTER TABLE " + getQuotedName() + " ADD COLUMN " + quote(e.getKey())
                        + " " + sqlType(e.getValue().getType()));
            }
        }
    }

    /**
     * The model's stored fields as insert/update values.
     */
    ContentValues toValues(DataBaseModel model) {
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> e : mColumns.entrySet()) {
                // Keys are passed quoted, so column names reach the generated SQL in the same
                // quoted form that createOrUpdate used.
                String key = quote(e.getKey());
                Object value = e.getValue().get(model);
                if (value == null) {
                    values.putNull(key);
                } else if (value instanceof String) {
                    values.put(key, (String) value);
                } else if (value instanceof Boolean) {
                    // Booleans are stored as 1 or 0 to fit the INTEGER column, and fromCursor
                    // reads any non-zero value back as true.
                    values.put(key, ((Boolean) value) ? 1 : 0);
                } else if (value instanceof Enum) {
                    values.put(key, ((Enum<?>) value).name());
                } else if (value instanceof byte[]) {
                    values.put(key, (byte[]) value);
                } else if (value instanceof Double || value instanceof Float) {
                    // Float and double values go in as double; every other number, byte and short
                    // included, goes in as long.
                    values.put(key, ((Number) value).doubleValue());
                } else {
                    values.put(key, ((Number) value).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /**
     * A new model filled from the cursor's current row.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T extends DataBaseModel> T fromCursor(Cursor cursor) {
        try {
            // The model class needs a no-argument constructor, which may be private. Without one,
            // the catch below reports the table name.
            Constructor<? extends DataBaseModel> constructor = mType.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = (T) constructor.newInstance();
            // The rowid comes back only when the query selected it under ROWID_ALIAS. Otherwise
            // the model keeps a null id, and a later save inserts a new row.
            int rowid = cursor.getColumnIndex(ROWID_ALIAS);
            if (rowid >= 0 && !cursor.isNull(rowid)) {
                model.setId(cursor.getLong(rowid));
            }
            for (Map.Entry<String, Field> e : mColumns.entrySet()) {
                int index = cursor.getColumnIndex(e.getKey());
                Field f = e.getValue();
                Class<?> t = f.getType();
                // A column missing from the cursor leaves the field at its constructor value.
                if (index < 0) {
                    continue;
                }
                if (cursor.isNull(index)) {
                    // SQL NULL clears object fields, while primitive fields keep their constructor
                    // value because they cannot hold null.
                    if (!t.isPrimitive()) {
                        f.set(model, null);
                    }
                    continue;
                }
                Object value;
                if (t == String.class) {
                    value = cursor.getString(index);
                } else if (t == byte[].class) {
                    value = cursor.getBlob(index);
                } else if (t.isEnum()) {
                    // Enums are read back by name. A stored name that matches no constant makes
                    // valueOf throw, and that becomes the IllegalStateException below.
                    value = Enum.valueOf((Class<? extends Enum>) t, cursor.getString(index));
                } else if (t == boolean.class || t == Boolean.class) {
                    value = cursor.getLong(index) != 0;
                } else if (t == int.class || t == Integer.class) {
                    value = cursor.getInt(index);
                } else if (t == long.class || t == Long.class) {
                    value = cursor.getLong(index);
                } else if (t == short.class || t == Short.class) {
                    value = cursor.getShort(index);
                } else if (t == byte.class || t == Byte.class) {
                    value = (byte) cursor.getInt(index);
                } else if (t == float.class || t == Float.class) {
                    value = cursor.getFloat(index);
                } else {
                    value = cursor.getDouble(index);
                }
                f.set(model, value);
            }
            return model;
        } catch (Exception e) {
            // Any reflection or cursor failure is rethrown unchecked, with the table name and the
            // original cause.
            throw new IllegalStateException("cannot load a row of " + mName, e);
        }
    }
}
