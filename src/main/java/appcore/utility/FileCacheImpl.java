/*
 * Wraps a SnappyDB key-value store as the app's FileCacheInterface, with one database per service
 * URL, named by the MD5 disk key of EnviromentConfig.serviceUrl(). init(context) must run before
 * getInstance(): the constructor opens the database and publishes itself in a static field, and
 * getInstance only returns that field, never creating one. Every other method forwards to the open
 * DB handle and rethrows a SnappydbException as a FileCacheException that carries only the
 * message, so callers handle one exception type but lose the original cause. clearInstance drops
 * the static reference and close releases the database; neither does the other's work.
 */
package appcore.utility;

import android.content.Context;

import com.snappydb.DB;
import com.snappydb.DBFactory;
import com.snappydb.SnappydbException;

import foundation.cache.FileCacheInterface;
import foundation.cache.wrapper.FileCacheException;
import foundation.helper.MD5Tools;

import java.io.Serializable;

public class FileCacheImpl implements FileCacheInterface {

    /**
     * Set only by a constructor whose open succeeded, and reset by clearInstance. It is volatile
     * so that a reference published on one thread is seen by getInstance on another.
     */
    private static volatile FileCacheImpl singleton = null;
    /**
     * Holds the open SnappyDB handle; if DBFactory.open throws, the constructor throws too, so no
     * instance with a null handle is ever published.
     */
    private DB mSnappydb = null;

    public FileCacheImpl(Context context) throws FileCacheException {
        try {
            // The database name comes from the service URL, so switching environments opens a
            // separate store rather than reading data written for another server, and the same URL
            // always maps back to the same store.
            mSnappydb = DBFactory.open(context, MD5Tools.hashKeyForDisk(EnviromentConfig.serviceUrl()));
            // Assigned only after the open succeeds, so a failed open leaves any earlier instance
            // in place; a second successful construction replaces the reference without closing
            // the earlier handle.
            singleton = this;
        } catch (SnappydbException e) {
            throw new FileCacheException(e.getMessage());
        }
    }

    /**
     * Never constructs anything: if init has not succeeded, or clearInstance has run since, this
     * throws FileCacheException("null instance").
     */
    public static FileCacheInterface getInstance() throws FileCacheException {
        if (singleton == null) {
            // The lock only re-reads the field; because nothing is built inside it, the second
            // check just confirms the null before throwing.
            synchronized (FileCacheImpl.class) {
                if (singleton == null) {
                    throw new FileCacheException("null instance");
                }
            }
        }
        return singleton;
    }

    @Override
    public void clearInstance() {
        // Only the static reference is dropped, so the DB handle stays open and remains usable
        // through any reference a caller still holds; getInstance throws afterwards until init
        // runs again.
        singleton = null;
    }

    /**
     * Startup entry point: the constructor registers the instance itself, so the new object need
     * not be kept here.
     */
    public static void init(Context context) {
        try {
            new FileCacheImpl(context);
        } catch (FileCacheException e) {
            // Open failures are printed and swallowed, so the caller learns of them only later,
            // when getInstance throws, or it keeps getting an earlier instance if one was set.
            e.printStackTrace();
        }
    }

    @Override
    public void put(String key, byte[] val) throws FileCacheException {
        try {
            mSnappydb.put(key, val);
        } catch (SnappydbException e) {
            throw new FileCacheException(e.getMessage());
        }
    }

    /**
     * The overload is chosen by the compile-time type of val. put("k", "v") binds here because
     * String is more specific than Serializable or Object, but the same string held in an Object
     * variable goes to put(String, Object).
     */
    @Override
    public void put(String key, String val) throws FileCacheException {
        try {
            mSnappydb.put(key, val);
        } catch (SnappydbException e) {
            throw new FileCacheException(e.getMessage());
        }
    }

    @Override
    public void put(String key, Serializable val) throws FileCacheException {
        try {
            mSnappydb.put(key, val);
        } catch (SnappydbException e) {
            throw new FileCacheException(e.getMessage());
        }
    }

    /**
     * The whole array is written under the single key in one call, not as one entry per element.
     */
    @Override
    public void put(String key, Serializable[] array) throws FileCacheException {
        try {
            mSnappydb.put(key, array);
        } catch (SnappydbException e) {
            throw new FileCacheException(e.getMessage());
        }
    }

    /**
     * Accepts values that need not implement Serializable; getObject and getObjectArray take a
     * Class argument to rebuild them.
     */
    @Override
    public void put(String key, Object val) throws FileCacheException {
        try {
            mSnappydb.put(key, val);
        } catch (SnappydbException e) {
            throw new FileCacheException(e.getMessage());
        }
    }

    @Override
    public void put(String key, Object[] array) throws FileCacheException {
        try {
            mSnappydb.put(key, array);
        } catch (SnappydbException e) {
            throw new FileCacheException(e.getMessage());
        }
    }

    /**
     * Each key holds one value, so calling putInt and then putLong on the same key leaves only the
     * long.
     */
    @Override
    public void putInt(String key, int val) throws FileCacheException {
        try {
            mSnappydb.putInt(key, val);
        } catch (SnappydbException e) {
            throw new FileCacheException(e.getMessage());
        }
    }

    @Override
    public void putShort(String key, short val) throws FileCacheException {
        try {
            mSnappydb.putShort(key, val);
        } catch (SnappydbException e) {
            throw new FileCacheException(e.getMessage());
        }
    }

    @Override
    public void putBoolean(String key, boolean val) throws FileCacheException {
        try {
            mSnappydb.putBoolean(key, val);
        } catch (SnappydbException e) {
            throw new FileCacheException(e.getMessage());
        }
    }

    @Override
    public void putDouble(String key, double val) throws FileCacheException {
        try {
            mSnappydb.putDouble(key, val);
        } catch (SnappydbException e) {
            throw new FileCacheException(e.getMessage());
        }
    }

    @Override
    public void putFloat(String key, float val) throws FileCacheException {
        try {
            mSnappydb.putFloat(key, val);
        } catch (SnappydbException e) {
            throw new FileCacheException(e.getMessage());
        }
    }

    @Override
    public void putLong(String key, long val) throws FileCacheException {
        try {
            mSnappydb.putLong(key, val);
        } catch (SnappydbException e) {
            throw new FileCacheException(e.getMessage());
        }
    }

    /**
     * Removes the key and its value, whichever typed put wrote it.
     */
    @Override
    public void del(String key) throws FileCacheException {
        try {
            mSnappydb.del(key);
        } catch (SnappydbException e) {
            throw new FileCacheException(e.getMessage());
        }
    }

    @Override
    public String get(String key) throws FileCacheException {
        try {
            return mSnappydb.get(key);
        } catch (SnappydbException e) {
            throw new FileCacheException(e.getMessage());
        }
    }

    @Override
    public byte[] getBytes(String key) throws FileCacheException {
        try {
            return mSnappydb.getBytes(key);
        } catch (SnappydbException e) {
            throw new FileCacheException(e.getMessage());
        }
    }

    /**
     * The Class argument tells SnappyDB which type to rebuild, and the bound T extends
     * Serializable limits this overload to Serializable types.
     */
    @Override
    public <T extends Serializable> T get(String key, Class<T> clazz) throws FileCacheException {
        try {
            return mSnappydb.get(key, clazz);
        } catch (SnappydbException e) {
            throw new FileCacheException(e.getMessage());
        }
    }

    @Override
    public <T> T getObject(String key, Class<T> clazz) throws FileCacheException {
        try {
            return mSnappydb.getObject(key, clazz);
        } catch (SnappydbException e) {
            throw new FileCacheException(e.getMessage());
        }
    }

    @Override
    public <T extends Serializable> T[] getArray(String key, Class<T> clazz) throws FileCacheException {
        try {
            return mSnappydb.getArray(key, clazz);
        } catch (SnappydbException e) {
            throw new FileCacheException(e.getMessage());
        }
    }

    @Override
    public <T> T[] getObjectArray(String key, Class<T> clazz) throws FileCacheException {
        try {
            return mSnappydb.getObjectArray(key, clazz);
        } catch (SnappydbException e) {
            throw new FileCacheException(e.getMessage());
        }
    }

    /**
     * The primitive getters return plain values with no null to signal absence, so exists is the
     * way to test for a key first.
     */
    @Override
    public short getShort(String key) throws FileCacheException {
        try {
            return mSnappydb.getShort(key);
        } catch (SnappydbException e) {
            throw new FileCacheException(e.getMessage());
        }
    }

    @Override
    public int getInt(String key) throws FileCacheException {
        try {
            return mSnappydb.getInt(key);
        } catch (SnappydbException e) {
            throw new FileCacheException(e.getMessage());
        }
    }

    @Override
    public boolean getBoolean(String key) throws FileCacheException {
        try {
            return mSnappydb.getBoolean(key);
        } catch (SnappydbException e) {
            throw new FileCacheException(e.getMessage());
        }
    }

    @Override
    public double getDouble(String key) throws FileCacheException {
        try {
            return mSnappydb.getDouble(key);
        } catch (SnappydbException e) {
            throw new FileCacheException(e.getMessage());
        }
    }

    @Override
    public long getLong(String key) throws FileCacheException {
        try {
            return mSnappydb.getLong(key);
        } catch (SnappydbException e) {
            throw new FileCacheException(e.getMessage());
        }
    }

    @Override
    public float getFloat(String key) throws FileCacheException {
        try {
            return mSnappydb.getFloat(key);
        } catch (SnappydbException e) {
            throw new FileCacheException(e.getMessage());
        }
    }

    /**
     * Lets callers check for a key before a typed read.
     */
    @Override
    public boolean exists(String key) throws FileCacheException {
        try {
            return mSnappydb.exists(key);
        } catch (SnappydbException e) {
            throw new FileCacheException(e.getMessage());
        }
    }

    /**
     * Returns the keys that start with prefix, without loading any values.
     */
    @Override
    public String[] findKeys(String prefix) throws FileCacheException {
        try {
            return mSnappydb.findKeys(prefix);
        } catch (SnappydbException e) {
            throw new FileCacheException(e.getMessage());
        }
    }

    @Override
    public String[] findKeys(String prefix, int limit) throws FileCacheException {
        try {
            return mSnappydb.findKeys(prefix, limit);
        } catch (SnappydbException e) {
            throw new FileCacheException(e.getMessage());
        }
    }

    /**
     * limit caps how many keys come back and offset skips that many matches first; with offset 10
     * and limit 5, matches 11 to 15 are returned.
     */
    @Override
    public String[] findKeys(String prefix, int limit, int offset) throws FileCacheException {
        try {
            return mSnappydb.findKeys(prefix, limit, offset);
        } catch (SnappydbException e) {
            throw new FileCacheException(e.getMessage());
        }
    }

    /**
     * Counts the matching keys without building an array of them.
     */
    @Override
    public int countKeys(String prefix) throws FileCacheException {
        try {
            return mSnappydb.countKeys(prefix);
        } catch (SnappydbException e) {
            throw new FileCacheException(e.getMessage());
        }
    }

    /**
     * A range scan over keys from startPrefix to endPrefix in the store's key order, rather than a
     * match on a single prefix.
     */
    @Override
    public String[] findKeysBetween(String startPrefix, String endPrefix) throws FileCacheException {
        try {
            return mSnappydb.findKeysBetween(startPrefix, endPrefix);
        } catch (SnappydbException e) {
            throw new FileCacheException(e.getMessage());
        }
    }

    @Override
    public String[] findKeysBetween(String startPrefix, String endPrefix, int limit) throws FileCacheException {
        try {
            return mSnappydb.findKeysBetween(startPrefix, endPrefix, limit);
        } catch (SnappydbException e) {
            throw new FileCacheException(e.getMessage());
        }
    }

    /**
     * Pages through a range the same way findKeys(prefix, limit, offset) pages through prefix
     * matches.
     */
    @Override
    public String[] findKeysBetween(String startPrefix, String endPrefix, int limit, int offset) throws FileCacheException {
        try {
            return mSnappydb.findKeysBetween(startPrefix, endPrefix, limit, offset);
        } catch (SnappydbException e) {
            throw new FileCacheException(e.getMessage());
        }
    }

    @Override
    public int countKeysBetween(String startPrefix, String endPrefix) throws FileCacheException {
        try {
            return mSnappydb.countKeysBetween(startPrefix, endPrefix);
        } catch (SnappydbException e) {
            throw new FileCacheException(e.getMessage());
        }
    }

    /**
     * Leaves singleton set, so getInstance still returns this instance after close; clearInstance
     * is the separate step that drops the reference.
     */
    @Override
    public void close() throws FileCacheException {
        try {
            mSnappydb.close();
        } catch (SnappydbException e) {
            throw new FileCacheException(e.getMessage());
        }
    }

}
