package foundation.json.jsonpath;

/**
 * Reads values out of JSON text by path ("$.a.b"): {@code JsonPath.using(conf).parse(json).read(path)}.
 */
public class JsonPath {

    private final Configuration mConfiguration;

    private JsonPath(Configuration configuration) {
        mConfiguration = configuration;
    }

    public static JsonPath using(Configuration configuration) {
        return new JsonPath(configuration);
    }

    public ReadContext parse(String json) {
        return new ReadContext(com.jayway.jsonpath.JsonPath.using(mConfiguration.jayway()).parse(json));
    }
}
