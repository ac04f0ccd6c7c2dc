package foundation.json.jsonpath;

/**
 * Settings for {@link JsonPath}, kept in a json-path configuration.
 */
public class Configuration {

    private final com.jayway.jsonpath.Configuration mConfiguration;

    private Configuration(com.jayway.jsonpath.Configuration configuration) {
        mConfiguration = configuration;
    }

    public static Configuration defaultConfiguration() {
        return new Configuration(com.jayway.jsonpath.Configuration.defaultConfiguration());
    }

    /**
     * A new configuration with the given options added to this one's.
     */
    public Configuration addOptions(Option... options) {
        com.jayway.jsonpath.Option[] jayway = new com.jayway.jsonpath.Option[options.length];
        for (int i = 0; i < options.length; i++) {
            jayway[i] = options[i].toJayway();
        }
        return new Configuration(mConfiguration.addOptions(jayway));
    }

    com.jayway.jsonpath.Configuration jayway() {
        return mConfiguration;
    }
}
