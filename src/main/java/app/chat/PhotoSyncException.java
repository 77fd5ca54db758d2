/*
 * A checked exception that carries a message string and no cause.
 */
package app.chat;

public final class PhotoSyncException extends Exception {
    public PhotoSyncException(String str) {
        super(str);
    }
}
