/**
 * Unchecked exception that keeps its cause and message in its own fields and also registers the
 * cause through initCause.
 */
final class WrappedException extends RuntimeException {
    static long counter;

    Throwable cause;
    String message;

    WrappedException(final Throwable cause, final String message) {
        try {
            this.message = message;
            this.cause = cause;
            this.initCause(cause);
        }
        catch (RuntimeException ex) {
            throw ex;
        }
    }
}
