package foundation.activeandroid.query;

import foundation.activeandroid.DataBaseModel;

/**
 * Removes rows: {@code new Delete().from(X.class).where("a = ?", v).execute()}; without where,
 * every row of the table.
 */
public final class Delete {

    public <T extends DataBaseModel> From<T> from(Class<T> type) {
        return new From<T>(type, true);
    }
}
