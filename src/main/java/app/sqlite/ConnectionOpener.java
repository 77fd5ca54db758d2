/*
 * A single-method interface that opens a SQLiteConnection from one string argument.
 */
package app.sqlite;

import androidx.sqlite.SQLiteConnection;

public interface ConnectionOpener {
    SQLiteConnection open(String str);
}
