/**
 * Wraps a cause and message in a new WrappedException.
 */
final class ErrorFactory {
    static final WrappedException create(final Throwable cause, final String message) {
        return new WrappedException(cause, message);
    }
}
