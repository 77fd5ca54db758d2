/*
 * A StorageSource holding one File, fixed at construction.
 */
package app.chat;

import java.io.File;

public final class FileSource extends StorageSource {
    public final File file;

    public FileSource(File file) {
        this.file = file;
    }
}
