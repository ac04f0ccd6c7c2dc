package foundation.json.jsonpath;

/**
 * Options for reading with {@link JsonPath}; each stands for the json-path option of the same
 * name.
 */
public enum Option {
    /**
     * A path whose last property is missing reads as null instead of failing.
     */
    DEFAULT_PATH_LEAF_TO_NULL;

    com.jayway.jsonpath.Option toJayway() {
        return com.jayway.jsonpath.Option.valueOf(name());
    }
}
