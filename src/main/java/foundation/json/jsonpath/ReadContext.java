package foundation.json.jsonpath;

/**
 * A parsed JSON document that values can be read from by path.
 */
public class ReadContext {

    private final com.jayway.jsonpath.ReadContext mContext;

    ReadContext(com.jayway.jsonpath.ReadContext context) {
        mContext = context;
    }

    /**
     * The value at the path, typed as the caller expects it.
     */
    public <T> T read(String path) {
        return mContext.read(path);
    }
}
