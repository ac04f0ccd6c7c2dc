package foundation.activeandroid.query;

import foundation.activeandroid.DataBaseModel;

/**
 * Reads rows: {@code new Select().from(X.class).where("a = ?", v).orderBy("b DESC").limit(5).execute()}.
 */
public final class Select {

    public <T extends DataBaseModel> From<T> from(Class<T> type) {
        return new From<T>(type, false);
    }
}
