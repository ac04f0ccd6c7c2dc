package foundation.network.wrapper;

/**
 * Told by a model when the call of an Ec*Api has answered and its response is filled in.
 */
public interface HttpApiResponse {
    void OnHttpResponse(HttpApi api);
}
