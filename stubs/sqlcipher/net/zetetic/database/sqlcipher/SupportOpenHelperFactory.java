/*
 * Stand-in for net.zetetic:sqlcipher-android's SupportOpenHelperFactory, whose native library
 * (libsqlcipher) does not load on the JVM: it opens the database through the framework SQLite
 * (androidx.sqlite's FrameworkSQLiteOpenHelperFactory). The password is taken and not applied,
 * so the file is not encrypted.
 */
package net.zetetic.database.sqlcipher;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

public class SupportOpenHelperFactory implements SupportSQLiteOpenHelper.Factory {
    private final byte[] password;

    public SupportOpenHelperFactory(byte[] password) {
        this.password = password;
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return new FrameworkSQLiteOpenHelperFactory().create(configuration);
    }
}
