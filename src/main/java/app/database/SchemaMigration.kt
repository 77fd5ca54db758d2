/*
 * Applies one numbered schema change to a SQLite database, chosen by step, as a migration between
 * the given start and end versions. Steps 0 to 7 each add columns to the messages table or create
 * tables, and any other step value, negative ones included, adds the wuzz column. Each step runs
 * its statements in listed order on the passed database. SQLite rejects adding a column that
 * already exists, so a step cannot be applied twice to the same database.
 */
package app.database

import androidx.sqlite.db.SupportSQLiteDatabase
import app.zenveren.migrations.DatabaseMigration

class SchemaMigration(
    startVersion: Int,
    endVersion: Int,
    val step: Int,
) : DatabaseMigration(startVersion, endVersion) {
    override fun migrate(db: SupportSQLiteDatabase) {
        when (step) {
            0 -> {
                // Columns are added one by one because SQLite's ALTER TABLE adds a single column
                // per statement, and existing rows get NULL in each new column.
                listOf(
                    "attachmentId TEXT",
                    "attachmentKey TEXT",
                    "attachmentName TEXT",
                    "attachmentMime TEXT",
                    "attachmentSize INTEGER",
                    "attachmentPath TEXT",
                    "attachmentStatus TEXT",
                ).forEach { column -> db.execSQL("ALTER TABLE messages ADD COLUMN $column") }
            }

            1 -> {
                listOf(
                    "attachmentDurationMs INTEGER",
                    "latitude REAL",
                    "longitude REAL",
                ).forEach { column -> db.execSQL("ALTER TABLE messages ADD COLUMN $column") }
            }

            2 -> {
                // IF NOT EXISTS lets these creates succeed when a table is already present.
                // group_members and group_receipts use composite primary keys, allowing one row
                // per group and account, or per message and account.
                db.execSQL("CREATE TABLE IF NOT EXISTS `chat_groups` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `state` TEXT NOT NULL, `version` INTEGER NOT NULL, `invitedBy` TEXT, `distributionId` TEXT, `distributedAt` INTEGER NOT NULL, `rotateKey` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS `group_members` (`groupId` TEXT NOT NULL, `accountId` TEXT NOT NULL, `name` TEXT NOT NULL, `pin` TEXT, `admin` INTEGER NOT NULL, `pending` INTEGER NOT NULL, `joinedAt` INTEGER NOT NULL, `keySentDistribution` TEXT, `deliveryKey` TEXT, PRIMARY KEY(`groupId`, `accountId`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS `group_receipts` (`messageId` TEXT NOT NULL, `accountId` TEXT NOT NULL, `state` TEXT NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`messageId`, `accountId`))")
            }

            3 -> {
                db.execSQL("ALTER TABLE `messages` ADD COLUMN `replyToId` TEXT")
            }

            4 -> {
                // SQLite needs a non-null default to add a NOT NULL column, so existing rows read
                // 0 here.
                db.execSQL("ALTER TABLE `messages` ADD COLUMN `mentionsMe` INTEGER NOT NULL DEFAULT 0")
            }

            5 -> {
                db.execSQL("CREATE TABLE IF NOT EXISTS `integrations` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `privateKey` TEXT NOT NULL, `secret` TEXT, `url` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            }

            6 -> {
                db.execSQL("ALTER TABLE `messages` ADD COLUMN `forwarded` INTEGER NOT NULL DEFAULT 0")
                db.execSQL("ALTER TABLE `messages` ADD COLUMN `waveform` TEXT")
            }

            7 -> {
                db.execSQL("ALTER TABLE `messages` ADD COLUMN `linkPreview` TEXT")
            }

            else -> {
                db.execSQL("ALTER TABLE `messages` ADD COLUMN `wuzz` INTEGER NOT NULL DEFAULT 0")
            }
        }
    }
}
