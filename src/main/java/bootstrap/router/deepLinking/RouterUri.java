package bootstrap.router.deepLinking;

import com.airbnb.deeplinkdispatch.DeepLinkUri;

import java.util.Collections;

/**
 * A parsed link, giving its query parameters (a name may come several times).
 */
public class RouterUri {

    private final DeepLinkUri mUri;

    private RouterUri(DeepLinkUri uri) {
        mUri = uri;
    }

    /**
     * A link that does not parse gives a RouterUri without parameters.
     */
    public static RouterUri parse(String uri) {
        return new RouterUri(uri == null ? null : DeepLinkUri.parse(uri));
    }

    public Iterable<String> queryParameterNames() {
        if (mUri == null) {
            return Collections.<String>emptySet();
        }
        return mUri.queryParameterNames();
    }

    public Iterable<String> queryParameterValues(String name) {
        if (mUri == null) {
            return Collections.<String>emptyList();
        }
        return mUri.queryParameterValues(name);
    }
}
