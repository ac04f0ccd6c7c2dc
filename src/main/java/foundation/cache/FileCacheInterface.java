/*
 * Declares a persistent string-keyed cache that callers use through typed put and get pairs, key
 * searches by prefix or between a start and an end prefix, and close. Every operation except
 * clearInstance declares FileCacheException, so callers handle any failure of the store beneath
 * through one checked type.
 */
package foundation.cache;

import foundation.cache.wrapper.FileCacheException;

import java.io.Serializable;

/**
 * A persistent key-value cache. Each value is read back with the getter matching the put that
 * stored it.
 */
public interface FileCacheInterface {

    void clearInstance();

    void put(String key, byte[] val) throws FileCacheException;

    void put(String key, String val) throws FileCacheException;

    void put(String key, Serializable val) throws FileCacheException;

    void put(String key, Serializable[] array) throws FileCacheException;

    /**
     * Java picks the overload at compile time from the argument's static type. A String goes to
     * the String put even though it is also Serializable and an Object. A value typed as Object
     * goes here whatever its runtime class.
     */
    void put(String key, Object val) throws FileCacheException;

    void put(String key, Object[] array) throws FileCacheException;

    void putInt(String key, int val) throws FileCacheException;

    void putShort(String key, short val) throws FileCacheException;

    void putBoolean(String key, boolean val) throws FileCacheException;

    void putDouble(String key, double val) throws FileCacheException;

    void putFloat(String key, float val) throws FileCacheException;

    void putLong(String key, long val) throws FileCacheException;

    void del(String key) throws FileCacheException;

    String get(String key) throws FileCacheException;

    byte[] getBytes(String key) throws FileCacheException;

    <T extends Serializable> T get(String key, Class<T> clazz) throws FileCacheException;

    <T> T getObject(String key, Class<T> clazz) throws FileCacheException;

    <T extends Serializable> T[] getArray(String key, Class<T> clazz) throws FileCacheException;

    <T> T[] getObjectArray(String key, Class<T> clazz) throws FileCacheException;

    short getShort(String key) throws FileCacheException;

    int getInt(String key) throws FileCacheException;

    boolean getBoolean(String key) throws FileCacheException;

    double getDouble(String key) throws FileCacheException;

    long getLong(String key) throws FileCacheException;

    float getFloat(String key) throws FileCacheException;

    boolean exists(String key) throws FileCacheException;

    /**
     * The overloads narrow the same prefix search with a limit and then an offset. countKeys takes
     * the same prefix, so a caller can page through the matches with it.
     */
    String[] findKeys(String prefix) throws FileCacheException;

    String[] findKeys(String prefix, int limit) throws FileCacheException;

    String[] findKeys(String prefix, int limit, int offset) throws FileCacheException;

    int countKeys(String prefix) throws FileCacheException;

    /**
     * Same pattern as the prefix search, for keys that fall between a start prefix and an end
     * prefix.
     */
    String[] findKeysBetween(String startPrefix, String endPrefix) throws FileCacheException;

    String[] findKeysBetween(String startPrefix, String endPrefix, int limit) throws FileCacheException;

    String[] findKeysBetween(String startPrefix, String endPrefix, int limit, int offset) throws FileCacheException;

    int countKeysBetween(String startPrefix, String endPrefix) throws FileCacheException;

    void close() throws FileCacheException;
}
