/*
 * Stand-in for the shop API server (ECAPI), see ShopServer. One endpoint: it reads the request,
 * works on the shop state and returns the payload fields of a successful answer (the transport
 * adds "succeed" and "error_code"), or throws ApiError.
 */
package shopserver;

import java.util.Map;

public interface ApiHandler {
    Map<String, Object> handle(ApiRequest request);

    /** Whether the transport checks X-ECAPI-Sign before this handler runs. */
    default boolean needsSign() {
        return true;
    }

    /** Wraps a handler for a caller that does not go through SecurityInterceptor (likeMain). */
    static ApiHandler unsigned(final ApiHandler handler) {
        return new ApiHandler() {
            @Override
            public Map<String, Object> handle(ApiRequest request) {
                return handler.handle(request);
            }

            @Override
            public boolean needsSign() {
                return false;
            }
        };
    }
}
