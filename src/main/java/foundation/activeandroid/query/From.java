package foundation.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import foundation.activeandroid.ActiveAndroid;
import foundation.activeandroid.DataBaseModel;
import foundation.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The table part of a {@link Select} or {@link Delete}, with its conditions. Values are passed as
 * "?" arguments, never written into the SQL text.
 */
public final class From<T extends DataBaseModel> {

    private final Class<T> mType;
    private final boolean mDelete;
    private final StringBuilder mWhere = new StringBuilder();
    private final List<Object> mArguments = new ArrayList<Object>();
    private String mOrderBy;
    private String mLimit;

    From(Class<T> type, boolean delete) {
        mType = type;
        mDelete = delete;
    }

    /**
     * Adds a condition such as {@code "task_id = ?"} with its arguments; several calls are joined
     * with AND.
     */
    public From<T> where(String clause, Object... args) {
        if (mWhere.length() > 0) {
            mWhere.append(" AND ");
        }
        mWhere.append('(').append(clause).append(')');
        if (args != null) {
            for (Object arg : args) {
                mArguments.add(arg);
            }
        }
        return this;
    }

    /**
     * Sort order, e.g. {@code "time DESC"}.
     */
    public From<T> orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    public From<T> limit(int limit) {
        mLimit = String.valueOf(limit);
        return this;
    }

    /**
     * Runs the query and returns the matching rows (for a Delete: removes them and returns an
     * empty list).
     */
    public List<T> execute() {
        TableInfo table = TableInfo.of(mType);
        SQLiteDatabase db = ActiveAndroid.getDatabase(table);
        List<T> result = new ArrayList<T>();
        if (mDelete) {
            db.delete(table.getQuotedName(), mWhere.length() > 0 ? mWhere.toString() : null, arguments());
            return result;
        }
        StringBuilder sql = new StringBuilder("SELECT rowid AS ").append(TableInfo.ROWID_ALIAS)
                .append(", * FROM ").append(table.getQuotedName());
        if (mWhere.length() > 0) {
            sql.append(" WHERE ").append(mWhere);
        }
        if (mOrderBy != null) {
            sql.append(" ORDER BY ").append(mOrderBy);
        }
        if (mLimit != null) {
            sql.append(" LIMIT ").append(mLimit);
        }
        Cursor cursor = db.rawQuery(sql.toString(), arguments());
        try {
            while (cursor.moveToNext()) {
                T model = table.fromCursor(cursor);
                result.add(model);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * The first matching row, or null.
     */
    public T executeSingle() {
        if (!mDelete) {
            limit(1);
        }
        List<T> rows = execute();
        return rows.isEmpty() ? null : rows.get(0);
    }

    private String[] arguments() {
        if (mArguments.isEmpty()) {
            return null;
        }
        String[] args = new String[mArguments.size()];
        for (int i = 0; i < args.length; i++) {
            Object arg = mArguments.get(i);
            if (arg instanceof Boolean) {
                args[i] = ((Boolean) arg) ? "1" : "0";
            } else if (arg instanceof Enum) {
                args[i] = ((Enum<?>) arg).name();
            } else {
                args[i] = String.valueOf(arg);
            }
        }
        return args;
    }
}
