package foundation.network.wrapper;

/**
 * Base of every Ec*Api: one call to the shop API with its request, its response and the listener
 * that the model tells once the response has been parsed.
 */
public class HttpApi {
    /**
     * Set by the model before the call; the model calls OnHttpResponse(this) on success.
     */
    public HttpApiResponse httpApiResponse;
}
