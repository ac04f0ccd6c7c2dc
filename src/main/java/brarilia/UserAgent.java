/*
 * Holds identifier, language, width, height and version fields in one shared instance that is
 * created lazily and without synchronization.
 */
package brarilia;

public class UserAgent {

    public String UDID = "0";
    public String lang;

    public int width;
    public int height;

    public String ver;


    private static UserAgent instance;

    public static UserAgent getInstance() {
        if (instance == null) {
            instance = new UserAgent();
        }
        return instance;
    }

}
