/*
 * Unchecked exception tying the DatabaseOperation that failed to the Throwable behind it; getCause
 * returns that same throwable from this class's own field.
 */
package app.database2;

public final class DatabaseException extends RuntimeException {
    public final Throwable cause;
    public final DatabaseOperation operation;

    public DatabaseException(DatabaseOperation operation, Throwable cause) {
        super(cause);
        this.operation = operation;
        this.cause = cause;
    }

    @Override
    public final Throwable getCause() {
        return this.cause;
    }
}
