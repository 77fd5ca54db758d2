/*
 * A single key-value row; its key is also the primary key.
 */
package app.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "kv")
data class KvEntity(@PrimaryKey val key: String, val value: String)
