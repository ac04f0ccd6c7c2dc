package foundation.network.vender.androidquery.callback;

/**
 * Status of a finished request, handed to BusinessResponse and NetworkErrorListener.
 */
public class AjaxStatus {
    /**
     * HTTP status code of the answer, 200 when it succeeded.
     */
    public int code = 200;
    /**
     * HTTP reason phrase or error text.
     */
    public String message;

    public AjaxStatus() {
    }

    public AjaxStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
