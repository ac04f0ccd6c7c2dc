package bootstrap.router.deepLinking;

import com.airbnb.deeplinkdispatch.DeepLinkEntry;

import java.util.Map;

/**
 * One route of UIRouter: a link template such as "deeplink://goto/order/{id}" and the method of
 * the target class that opens it. Matching and the "{name}" parameters come from DeepLinkDispatch;
 * a query string after the path is ignored when matching.
 */
public class RouterEntry {

    public enum Type {
        CLASS,
        METHOD
    }

    private final String mUri;
    private final Type mType;
    private final Class<?> mTargetClass;
    private final String mMethod;
    private final DeepLinkEntry mEntry;

    public RouterEntry(String uri, Type type, Class<?> targetClass, String methodName) {
        mUri = uri;
        mType = type;
        mTargetClass = targetClass;
        mMethod = methodName;
        mEntry = new DeepLinkEntry(uri, DeepLinkEntry.Type.valueOf(type.name()), targetClass, methodName);
    }

    public String getmUri() {
        return mUri;
    }

    public Type getType() {
        return mType;
    }

    public Class getActivityClass() {
        return mTargetClass;
    }

    public String getMethod() {
        return mMethod;
    }

    public boolean matches(String uri) {
        return uri != null && mEntry.matches(uri);
    }

    /**
     * The values of the template's "{name}" parts, in a map the caller may add to.
     */
    public Map getParameters(String uri) {
        return mEntry.getParameters(uri);
    }
}
