// Stand-in for com.snappydb.SnappydbException, written from appcore/utility/FileCacheImpl: the one
// checked exception of the key-value store below (missing key, closed store, I/O or decode error).
package com.snappydb;

public class SnappydbException extends Exception {

    public SnappydbException(String message) {
        super(message);
    }

    public SnappydbException(String message, Throwable cause) {
        super(message, cause);
    }
}
