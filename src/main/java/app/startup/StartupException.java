package app.startup;

/**
 * An exception that is thrown when component discovery and initialization fails.
 */
public final class StartupException extends RuntimeException {

    public StartupException(String message) {
        super(message);
    }

    /**
     * Keeps the original failure as the cause so its stack trace survives the wrapping.
     */
    public StartupException(Throwable throwable) {
        super(throwable);
    }

    public StartupException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
