/*
 * Stand-in for SQLCipher's native library (libsqlcipher), which ZenverenApp.init() loads with
 * System.loadLibrary("sqlcipher"). The stand-in SupportOpenHelperFactory opens the database through
 * the framework SQLite, so this library holds no code: it only lets that load succeed on the JVM.
 */
