package foundation.cache.wrapper;

/**
 * Any failure of the file cache, whatever store lies beneath it.
 */
public class FileCacheException extends Exception {

    public FileCacheException(String message) {
        super(message);
    }
}
