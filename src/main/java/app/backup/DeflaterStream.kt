package app.backup

/** The backup lines are gzip-compressed; the restore side reads them with GZIPInputStream. */
typealias DeflaterStream = java.util.zip.GZIPOutputStream
