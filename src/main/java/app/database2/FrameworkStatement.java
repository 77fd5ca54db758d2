/*
 * Adapts an Android SQLiteStatement to SupportSQLiteStatement: the same statement is handed to
 * ProgramWrapper and also kept here, and each execute method delegates straight to it.
 */
package app.database2;

import android.database.sqlite.SQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class FrameworkStatement extends ProgramWrapper implements SupportSQLiteStatement {
    public final SQLiteStatement statement;

    public FrameworkStatement(SQLiteStatement statement) {
        super(statement);
        this.statement = statement;
    }

    @Override
    public final void execute() {
        this.statement.execute();
    }

    @Override
    public final long executeInsert() {
        // Returns the framework's result unchanged, which is the new row id, or -1 when the insert
        // fails.
        return this.statement.executeInsert();
    }

    @Override
    public final int executeUpdateDelete() {
        return this.statement.executeUpdateDelete();
    }
}
