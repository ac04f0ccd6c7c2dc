/*
 * Stand-in for the shop API server (ECAPI), see ShopServer. An application error: the transport
 * answers it with HTTP 200, {"succeed":0,"error_code":code,"error_desc":desc} and the
 * X-ECAPI-ErrorCode / X-ECAPI-ErrorDesc headers (ecapi.md Part A 6).
 */
package shopserver;

public class ApiError extends RuntimeException {
    public static final int BAD_PARAM = 400;
    public static final int BAD_SIGN = 401;
    public static final int NOT_FOUND = 404;
    public static final int SERVER = 500;
    public static final int NOT_SIGNED_IN = 10001;

    public static final String NOT_FOUND_DESC = "您请求的资源不存在";

    public final int code;

    public ApiError(int code, String desc) {
        super(desc);
        this.code = code;
    }

    public static ApiError notFound() {
        return new ApiError(NOT_FOUND, NOT_FOUND_DESC);
    }

    public static ApiError badParam(String desc) {
        return new ApiError(BAD_PARAM, desc);
    }
}
