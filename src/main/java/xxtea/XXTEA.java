package xxtea;

import android.content.Context;
import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * XXTEA (corrected block TEA) with Base64 text, for values the app keeps in its local cache.
 * Format: the key is its UTF-8 bytes cut or zero-padded to 16 bytes; data is packed into
 * little-endian 32-bit words with the byte length appended as a last word; the result is
 * standard Base64 with padding.
 */
public final class XXTEA {

    private static final int DELTA = 0x9E3779B9;

    private XXTEA() {
    }

    /**
     * Encrypts the UTF-8 bytes of data with key. Returns null when data or key is null.
     */
    public static String encryptToBase64String(String data, String key) {
        if (data == null || key == null) {
            return null;
        }
        try {
            byte[] bytes = data.getBytes("UTF-8");
            if (bytes.length == 0) {
                return "";
            }
            int[] v = encrypt(toIntArray(bytes, true), toIntArray(fixKey(key.getBytes("UTF-8")), false));
            return Base64.encodeToString(toByteArray(v, false), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * Reverses {@link #encryptToBase64String}. Returns null when the text is not Base64, was not
     * made with this key, or is null.
     */
    public static String decryptBase64StringToString(Context context, String data, String key) {
        if (data == null || key == null) {
            return null;
        }
        try {
            if (data.length() == 0) {
                return "";
            }
            byte[] raw = Base64.decode(data, Base64.DEFAULT);
            if (raw.length == 0 || (raw.length & 3) != 0 || raw.length < 8) {
                return null;
            }
            int[] v = decrypt(toIntArray(raw, false), toIntArray(fixKey(key.getBytes("UTF-8")), false));
            byte[] bytes = toByteArray(v, true);
            return bytes == null ? null : new String(bytes, "UTF-8");
        } catch (IllegalArgumentException e) {
            return null;
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    private static int mx(int sum, int y, int z, int p, int e, int[] k) {
        return (((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4))) ^ ((sum ^ y) + (k[(p & 3) ^ e] ^ z));
    }

    private static int[] encrypt(int[] v, int[] k) {
        int n = v.length - 1;
        if (n < 1) {
            return v;
        }
        int z = v[n], y, sum = 0, e, p;
        int q = 6 + 52 / (n + 1);
        while (q-- > 0) {
            sum += DELTA;
            e = (sum >>> 2) & 3;
            for (p = 0; p < n; p++) {
                y = v[p + 1];
                z = v[p] += mx(sum, y, z, p, e, k);
            }
            y = v[0];
            z = v[n] += mx(sum, y, z, p, e, k);
        }
        return v;
    }

    private static int[] decrypt(int[] v, int[] k) {
        int n = v.length - 1;
        if (n < 1) {
            return v;
        }
        int z, y = v[0], e, p;
        int q = 6 + 52 / (n + 1);
        int sum = q * DELTA;
        while (sum != 0) {
            e = (sum >>> 2) & 3;
            for (p = n; p > 0; p--) {
                z = v[p - 1];
                y = v[p] -= mx(sum, y, z, p, e, k);
            }
            z = v[n];
            y = v[0] -= mx(sum, y, z, p, e, k);
            sum -= DELTA;
        }
        return v;
    }

    private static byte[] fixKey(byte[] key) {
        if (key.length == 16) {
            return key;
        }
        byte[] fixed = new byte[16];
        System.arraycopy(key, 0, fixed, 0, Math.min(key.length, 16));
        return fixed;
    }

    private static int[] toIntArray(byte[] data, boolean includeLength) {
        int n = (data.length & 3) == 0 ? (data.length >>> 2) : ((data.length >>> 2) + 1);
        int[] result;
        if (includeLength) {
            result = new int[n + 1];
            result[n] = data.length;
        } else {
            result = new int[n];
        }
        for (int i = 0; i < data.length; i++) {
            result[i >>> 2] |= (0xff & data[i]) << ((i & 3) << 3);
        }
        return result;
    }

    private static byte[] toByteArray(int[] data, boolean includeLength) {
        int n = data.length << 2;
        if (includeLength) {
            int m = data[data.length - 1];
            n -= 4;
            if (m < n - 3 || m > n) {
                return null;
            }
            n = m;
        }
        byte[] result = new byte[n];
        for (int i = 0; i < n; i++) {
            result[i] = (byte) (data[i >>> 2] >>> ((i & 3) << 3));
        }
        return result;
    }
}
