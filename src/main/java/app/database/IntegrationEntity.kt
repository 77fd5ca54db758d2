/*
 * An integration row keyed by id, holding its name, url, key, optional secret and creation time.
 */
package app.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "integrations")
data class IntegrationEntity(@PrimaryKey val id: String, val name: String, val privateKey: String, val secret: String?, val url: String, val createdAt: Long)
