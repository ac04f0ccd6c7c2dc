// Stand-in for com.snappydb.DB, written from the calls appcore/utility/FileCacheImpl makes: a small
// key-value store kept in memory in key order and written whole to one file after every change
// (a temporary file renamed over the old one). Values are bytes: strings as UTF-8, numbers
// big-endian, Serializable values and arrays by Java serialization, other objects as Gson JSON.
// Read a value back with the getter that matches the put used to store it. A missing key or a
// closed handle throws SnappydbException.
package com.snappydb;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DB {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final Store mStore;
    private boolean mClosed;

    DB(Store store) {
        mStore = store;
    }

    // ---- put ----

    public void put(String key, byte[] val) throws SnappydbException {
        checkValue(val);
        write(key, val.clone());
    }

    public void put(String key, String val) throws SnappydbException {
        checkValue(val);
        write(key, val.getBytes(UTF8));
    }

    public void put(String key, Serializable val) throws SnappydbException {
        checkValue(val);
        // Values stored here go through Java serialization, and objects at 321 go through Gson.
        // SnappyDB itself serializes objects with Kryo, so these bytes do not match what the
        // library writes.
        write(key, serialize(val));
    }

    public void put(String key, Serializable[] array) throws SnappydbException {
        checkValue(array);
        write(key, serialize(array));
    }

    public void put(String key, Object val) throws SnappydbException {
        checkValue(val);
        write(key, toJson(val));
    }

    public void put(String key, Object[] array) throws SnappydbException {
        checkValue(array);
        write(key, toJson(array));
    }

    public void putInt(String key, int val) throws SnappydbException {
        write(key, ByteBuffer.allocate(4).putInt(val).array());
    }

    public void putShort(String key, short val) throws SnappydbException {
        write(key, ByteBuffer.allocate(2).putShort(val).array());
    }

    public void putBoolean(String key, boolean val) throws SnappydbException {
        write(key, new byte[]{(byte) (val ? 1 : 0)});
    }

    public void putDouble(String key, double val) throws SnappydbException {
        write(key, ByteBuffer.allocate(8).putDouble(val).array());
    }

    public void putFloat(String key, float val) throws SnappydbException {
        write(key, ByteBuffer.allocate(4).putFloat(val).array());
    }

    public void putLong(String key, long val) throws SnappydbException {
        write(key, ByteBuffer.allocate(8).putLong(val).array());
    }

    // ---- get ----

    public String get(String key) throws SnappydbException {
        return new String(read(key), UTF8);
    }

    public byte[] getBytes(String key) throws SnappydbException {
        return read(key).clone();
    }

    public <T extends Serializable> T get(String key, Class<T> clazz) throws SnappydbException {
        Object value = deserialize(read(key));
        if (!clazz.isInstance(value)) {
            throw new SnappydbException("Value of " + key + " is not a " + clazz.getName());
        }
        return clazz.cast(value);
    }

    public <T> T getObject(String key, Class<T> clazz) throws SnappydbException {
        try {
            return new Gson().fromJson(new String(read(key), UTF8), clazz);
        } catch (RuntimeException e) {
            throw new SnappydbException("Cannot read " + key + " as " + clazz.getName(), e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends Serializable> T[] getArray(String key, Class<T> clazz) throws SnappydbException {
        byte[] data = read(key);
        if (data.length > 0 && data[0] == '[') {
            // stored with put(String, Object[]) (JSON here): the real store reads both puts back
            // with getArray, AppDataCenter's theme and splash lists rely on that
            return getObjectArray(key, clazz);
        }
        Object value = deserialize(data);
        if (!(value instanceof Object[])) {
            throw new SnappydbException("Value of " + key + " is not an array");
        }
        Object[] values = (Object[]) value;
        T[] result = (T[]) Array.newInstance(clazz, values.length);
        try {
            System.arraycopy(values, 0, result, 0, values.length);
        } catch (ArrayStoreException e) {
            throw new SnappydbException("Value of " + key + " is not an array of " + clazz.getName(), e);
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    public <T> T[] getObjectArray(String key, Class<T> clazz) throws SnappydbException {
        Class<?> arrayClass = Array.newInstance(clazz, 0).getClass();
        try {
            return (T[]) new Gson().fromJson(new String(read(key), UTF8), arrayClass);
        } catch (RuntimeException e) {
            throw new SnappydbException("Cannot read " + key + " as " + clazz.getName() + "[]", e);
        }
    }

    public short getShort(String key) throws SnappydbException {
        return number(key, 2).getShort();
    }

    public int getInt(String key) throws SnappydbException {
        return number(key, 4).getInt();
    }

    public boolean getBoolean(String key) throws SnappydbException {
        return number(key, 1).get() != 0;
    }

    public double getDouble(String key) throws SnappydbException {
        return number(key, 8).getDouble();
    }

    public long getLong(String key) throws SnappydbException {
        return number(key, 8).getLong();
    }

    public float getFloat(String key) throws SnappydbException {
        return number(key, 4).getFloat();
    }

    // ---- keys ----

    public void del(String key) throws SnappydbException {
        checkOpen(key);
        mStore.remove(key);
    }

    public boolean exists(String key) throws SnappydbException {
        checkOpen(key);
        return mStore.get(key) != null;
    }

    public String[] findKeys(String prefix) throws SnappydbException {
        return findKeys(prefix, Integer.MAX_VALUE, 0);
    }

    public String[] findKeys(String prefix, int limit) throws SnappydbException {
        return findKeys(prefix, limit, 0);
    }

    public String[] findKeys(String prefix, int limit, int offset) throws SnappydbException {
        checkOpen(prefix);
        return page(mStore.keys(prefix, null), limit, offset);
    }

    public int countKeys(String prefix) throws SnappydbException {
        checkOpen(prefix);
        return mStore.keys(prefix, null).size();
    }

    public String[] findKeysBetween(String startPrefix, String endPrefix) throws SnappydbException {
        return findKeysBetween(startPrefix, endPrefix, Integer.MAX_VALUE, 0);
    }

    public String[] findKeysBetween(String startPrefix, String endPrefix, int limit) throws SnappydbException {
        return findKeysBetween(startPrefix, endPrefix, limit, 0);
    }

    public String[] findKeysBetween(String startPrefix, String endPrefix, int limit, int offset) throws SnappydbException {
        checkOpen(startPrefix);
        checkOpen(endPrefix);
        return page(mStore.keys(startPrefix, endPrefix), limit, offset);
    }

    public int countKeysBetween(String startPrefix, String endPrefix) throws SnappydbException {
        checkOpen(startPrefix);
        checkOpen(endPrefix);
        return mStore.keys(startPrefix, endPrefix).size();
    }

    /**
     * In this stub, close only marks this handle as closed, so later calls on it throw. The shared
     * Store and its file are left as they are. SnappyDB's close releases its underlying LevelDB
     * database.
     */
    public void close() throws SnappydbException {
        mClosed = true;
    }

    // ---- helpers ----

    private void checkOpen(String key) throws SnappydbException {
        if (mClosed) {
            throw new SnappydbException("Database is closed");
        }
        if (key == null) {
            throw new SnappydbException("Key must not be null");
        }
    }

    private static void checkValue(Object value) throws SnappydbException {
        if (value == null) {
            throw new SnappydbException("Value must not be null");
        }
    }

    private void write(String key, byte[] value) throws SnappydbException {
        checkOpen(key);
        mStore.put(key, value);
    }

    private byte[] read(String key) throws SnappydbException {
        checkOpen(key);
        byte[] value = mStore.get(key);
        if (value == null) {
            throw new SnappydbException("Failed to get " + key + ": NotFound");
        }
        return value;
    }

    private ByteBuffer number(String key, int size) throws SnappydbException {
        byte[] value = read(key);
        if (value.length != size) {
            throw new SnappydbException("Value of " + key + " has " + value.length + " bytes, expected " + size);
        }
        return ByteBuffer.wrap(value);
    }

    private static String[] page(List<String> keys, int limit, int offset) throws SnappydbException {
        if (limit <= 0 || offset < 0) {
            throw new SnappydbException("Offset must be >= 0 and limit > 0");
        }
        int from = Math.min(offset, keys.size());
        int to = (int) Math.min((long) from + limit, keys.size());
        return keys.subList(from, to).toArray(new String[to - from]);
    }

    private static byte[] serialize(Object value) throws SnappydbException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new SnappydbException("Cannot serialize " + value.getClass().getName(), e);
        }
    }

    private static Object deserialize(byte[] data) throws SnappydbException {
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data)) {
                @Override
                protected Class<?> resolveClass(java.io.ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    // The app's classes may live in another loader than the JDK's default one.
                    try {
                        return Class.forName(desc.getName(), false, DB.class.getClassLoader());
                    } catch (ClassNotFoundException e) {
                        return super.resolveClass(desc);
                    }
                }
            };
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new SnappydbException("Cannot deserialize value", e);
        } catch (ClassNotFoundException e) {
            throw new SnappydbException("Cannot deserialize value", e);
        }
    }

    private static byte[] toJson(Object value) throws SnappydbException {
        try {
            return new Gson().toJson(value).getBytes(UTF8);
        } catch (RuntimeException e) {
            throw new SnappydbException("Cannot convert " + value.getClass().getName(), e);
        }
    }

    /** The contents of one database file, shared by every handle opened on it. */
    static final class Store {
        private final File mFile;
        private final TreeMap<String, byte[]> mData = new TreeMap<String, byte[]>();

        private Store(File file) {
            mFile = file;
        }

        /**
         * This reads the stub's own format: an entry count, then for each entry a modified-UTF-8
         * key, a length and the value bytes. It is not a LevelDB directory, so SnappyDB cannot
         * read it and it cannot read SnappyDB's data.
         */
        static Store load(File file) throws SnappydbException {
            Store store = new Store(file);
            if (!file.exists()) {
                return store;
            }
            try {
                DataInputStream in = new DataInputStream(new FileInputStream(file));
                try {
                    int count = in.readInt();
                    for (int i = 0; i < count; i++) {
                        String key = in.readUTF();
                        byte[] value = new byte[in.readInt()];
                        in.readFully(value);
                        store.mData.put(key, value);
                    }
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                throw new SnappydbException("Cannot read " + file, e);
            }
            return store;
        }

        synchronized byte[] get(String key) {
            return mData.get(key);
        }

        synchronized void put(String key, byte[] value) throws SnappydbException {
            mData.put(key, value);
            // The whole file is rewritten on every change, where SnappyDB's LevelDB appends to its
            // own log. If save throws, the new value is already in memory while the file still
            // holds the old contents.
            save();
        }

        synchronized void remove(String key) throws SnappydbException {
            if (mData.remove(key) != null) {
                save();
            }
        }

        /** Keys from the start prefix on, in order; up to the end prefix (inclusive) when given. */
        synchronized List<String> keys(String start, String end) {
            List<String> keys = new ArrayList<String>();
            for (String key : mData.tailMap(start, true).keySet()) {
                if (end == null) {
                    if (!key.startsWith(start)) {
                        break;
                    }
                } else if (key.compareTo(end) > 0 && !key.startsWith(end)) {
                    break;
                }
                keys.add(key);
            }
            return keys;
        }

        private void save() throws SnappydbException {
            File tmp = new File(mFile.getPath() + ".tmp");
            try {
                DataOutputStream out = new DataOutputStream(new FileOutputStream(tmp));
                try {
                    out.writeInt(mData.size());
                    for (Map.Entry<String, byte[]> entry : mData.entrySet()) {
                        out.writeUTF(entry.getKey());
                        out.writeInt(entry.getValue().length);
                        out.write(entry.getValue());
                    }
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                throw new SnappydbException("Cannot write " + mFile, e);
            }
            if (!tmp.renameTo(mFile)) {
                throw new SnappydbException("Cannot replace " + mFile);
            }
        }
    }
}
