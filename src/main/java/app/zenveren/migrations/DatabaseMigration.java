/*
 * Base for Room schema migrations: the constructor passes both versions to Room's Migration and
 * keeps public final copies of them, and each subclass supplies migrate for the open database.
 */
package app.zenveren.migrations;

import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class DatabaseMigration extends androidx.room.migration.Migration {
    public final int startVersion;
    public final int endVersion;

    public DatabaseMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
        this.startVersion = startVersion;
        this.endVersion = endVersion;
    }

    public abstract void migrate(SupportSQLiteDatabase db);
}
