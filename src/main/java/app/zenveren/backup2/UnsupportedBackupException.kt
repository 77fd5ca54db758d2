package app.zenveren.backup2

import java.io.IOException

/** The backup was written by a newer version than this app reads. */
class UnsupportedBackupException : IOException("versi cadangan tidak didukung")
