/*
 * A checked exception that carries the HTTP status code of a failed call together with its cause.
 */
package app.network.error;

public class ApiException extends Exception {

    private final int statusCode;

    public ApiException(int statusCode, Throwable cause) {

        super(cause);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
