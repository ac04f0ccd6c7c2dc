/*
 * Turns a key into its MD5 digest as 32 lower-case hex characters. If MD5 or UTF-8 is unavailable,
 * it falls back to the key's decimal hashCode.
 */
package foundation.helper;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests for file and database names.
 */
public class MD5Tools {

    /**
     * The lower-case hex MD5 of the key, safe to use as a file name.
     */
    public static String hashKeyForDisk(String key) {
        // A null key is hashed as empty text rather than failing.
        if (key == null) {
            key = "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(key.getBytes("UTF-8"));
            return bytesToHexString(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(key.hashCode());
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(key.hashCode());
        }
    }

    private static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xFF keeps negative bytes from sign-extending, so byte -1 gives "ff",
            // not "ffffffff". The padding below turns 0x0a into "0a".
            String hex = Integer.toHexString(0xFF & b);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }
}
