/*
 * Pairs a kind and record id with the raw record bytes.
 */
package app.database

data class SignalRecordEntity(
    val kind: String,
    val recordId: String,
    val record: ByteArray,
)
