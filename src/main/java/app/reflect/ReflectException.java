package app.reflect;

/**
 * An exception that wraps regular reflection-related exceptions into a runtime
 * exception.
 *
 */
public class ReflectException extends RuntimeException {

    public ReflectException(String message) {
        super(message);
    }

    public ReflectException(String message, Throwable cause) {
        super(message, cause);
    }

    public ReflectException(Throwable cause) {
        super(cause);
    }
}
