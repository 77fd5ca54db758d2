package storage

import app.database.SchemaMigration

/** The schema steps from version 1 to 10, one per version. */
object Migrations {
    @JvmField val step1 = SchemaMigration(1, 2, 0)
    @JvmField val step2 = SchemaMigration(2, 3, 1)
    @JvmField val step3 = SchemaMigration(3, 4, 2)
    @JvmField val step4 = SchemaMigration(4, 5, 3)
    @JvmField val step5 = SchemaMigration(5, 6, 4)
    @JvmField val step6 = SchemaMigration(6, 7, 5)
    @JvmField val step7 = SchemaMigration(7, 8, 6)
    @JvmField val step8 = SchemaMigration(8, 9, 7)
    @JvmField val step9 = SchemaMigration(9, 10, 8)
}
