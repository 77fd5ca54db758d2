/*
 * Builds a new FrameworkOpenHelper on each create call, copying the context, database name,
 * callback, no-backup-directory flag and data-loss-on-recovery flag out of the supplied
 * configuration.
 */
package app.database2;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class OpenHelperFactory implements SupportSQLiteOpenHelper.Factory {

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        SupportSQLiteOpenHelper.Callback callback = configuration.callback;
        Context context = configuration.context;
        String name = configuration.name;
        boolean useNoBackupDirectory = configuration.useNoBackupDirectory;
        return new FrameworkOpenHelper(context, name, callback, useNoBackupDirectory, configuration.allowDataLossOnRecovery);
    }
}
