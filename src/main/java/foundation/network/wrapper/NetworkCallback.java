package foundation.network.wrapper;

/**
 * The request callback whose http error NetworkErrorHandler hands to its listener.
 */
public interface NetworkCallback {
}
