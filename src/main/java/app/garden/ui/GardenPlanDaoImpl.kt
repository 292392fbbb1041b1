/*
 * Reads and writes garden_plans rows for GardenPlan entities on one RoomDatabase. The init block
 * builds three adapters whose SQL lists columns in a fixed order and whose bind methods fill the
 * matching positional parameters. Insert, update and delete each run one adapter inside a write
 * transaction through performSuspending. The three observe methods wrap a query in createFlow, so
 * it runs again whenever garden_plans changes. setAsDefault runs the interface's own
 * implementation inside one transaction, and clearDefault resets the flag on every row.
 */
package app.garden.ui

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.zenvarel.hortuslogbook.GardenPlan
import com.zenvarel.hortuslogbook.GardenPlanDao
import kotlinx.coroutines.flow.Flow

class GardenPlanDaoImpl(
    private val __db: RoomDatabase
) : GardenPlanDao {

    /**
     * Built once in init; insert, update and delete each use one of these three, and the getters
     * below return them as they are.
     */
    private val __insertAdapterOfGardenPlan: EntityInsertAdapter<GardenPlan>
    private val __updateAdapterOfGardenPlan: EntityDeleteOrUpdateAdapter<GardenPlan>
    private val __deleteAdapterOfGardenPlan: EntityDeleteOrUpdateAdapter<GardenPlan>

    // The adapters under the names GardenPlanConnectionAction uses.
    val insertionAdapter get() = __insertAdapterOfGardenPlan
    val updateAdapter get() = __updateAdapterOfGardenPlan
    val deleteAdapter get() = __deleteAdapterOfGardenPlan

    init {
        this.__insertAdapterOfGardenPlan = object : EntityInsertAdapter<GardenPlan>() {
            // nullif turns an id of 0 into NULL, so a plan not yet saved gets its id from the
            // table. OR ABORT makes a conflict, such as an existing id, fail the statement with an
            // exception.
            override fun createQuery(): String =
                "INSERT OR ABORT INTO `garden_plans` (`id`,`name`,`width_cm`,`height_cm`,`grid_size_cm`,`is_default`,`created_date`,`last_modified_date`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

            // Positions 1 to 8 follow the column list in createQuery. isDefault is stored as 1 or
            // 0, and both dates as raw longs.
            override fun bind(statement: SQLiteStatement, entity: GardenPlan) {
                statement.bindLong(1, entity.id.toLong())
                statement.bindText(2, entity.name)
                statement.bindLong(3, entity.widthCm.toLong())
                statement.bindLong(4, entity.heightCm.toLong())
                statement.bindLong(5, entity.gridSizeCm.toLong())
                statement.bindLong(6, if (entity.isDefault) 1L else 0L)
                statement.bindLong(7, entity.createdDate)
                statement.bindLong(8, entity.lastModifiedDate)
            }
        }

        this.__updateAdapterOfGardenPlan = object : EntityDeleteOrUpdateAdapter<GardenPlan>() {
            // Every column is rewritten from the entity, so fields that should stay unchanged must
            // already hold their stored values.
            override fun createQuery(): String =
                "UPDATE OR ABORT `garden_plans` SET `id` = ?,`name` = ?,`width_cm` = ?,`height_cm` = ?,`grid_size_cm` = ?,`is_default` = ?,`created_date` = ?,`last_modified_date` = ? WHERE `id` = ?"

            override fun bind(statement: SQLiteStatement, entity: GardenPlan) {
                statement.bindLong(1, entity.id.toLong())
                statement.bindText(2, entity.name)
                statement.bindLong(3, entity.widthCm.toLong())
                statement.bindLong(4, entity.heightCm.toLong())
                statement.bindLong(5, entity.gridSizeCm.toLong())
                statement.bindLong(6, if (entity.isDefault) 1L else 0L)
                statement.bindLong(7, entity.createdDate)
                statement.bindLong(8, entity.lastModifiedDate)
                // Parameter 9 is the WHERE id; it equals parameter 1, so the id never changes.
                statement.bindLong(9, entity.id.toLong())
            }
        }

        this.__deleteAdapterOfGardenPlan = object : EntityDeleteOrUpdateAdapter<GardenPlan>() {
            // Only the id is bound; no other field of the entity is read.
            override fun createQuery(): String = "DELETE FROM `garden_plans` WHERE `id` = ?"

            override fun bind(statement: SQLiteStatement, entity: GardenPlan) {
                statement.bindLong(1, entity.id.toLong())
            }
        }
    }

    /**
     * If no row has this id, nothing is deleted and no error is raised; handle's row count is not
     * returned.
     */
    override suspend fun delete(garden_plan: GardenPlan) {
        performSuspending(
            db = __db,
            isReadOnly = false,
            inTransaction = true,
            block = { connection ->
                __deleteAdapterOfGardenPlan.handle(connection, garden_plan)
            }
        )
    }

    /**
     * Returns the id reported for the new row; when the entity's id is 0, the table chooses it. A
     * conflict throws instead of returning.
     */
    override suspend fun insert(garden_plan: GardenPlan): Long {
        return performSuspending(
            db = __db,
            isReadOnly = false,
            inTransaction = true,
            block = { connection ->
                __insertAdapterOfGardenPlan.insertAndReturnId(connection, garden_plan)
            }
        )
    }

    /**
     * Matches by id only, so an entity whose id is not stored changes nothing and raises no error.
     */
    override suspend fun update(garden_plan: GardenPlan) {
        performSuspending(
            db = __db,
            isReadOnly = false,
            inTransaction = true,
            block = { connection ->
                __updateAdapterOfGardenPlan.handle(connection, garden_plan)
            }
        )
    }

    /**
     * Emits the plan with the given id, or null if there is none. It emits again after any write
     * to garden_plans, including writes to other rows.
     */
    override fun observeById(id: Int): Flow<GardenPlan?> = createFlow(
        db = __db,
        inTransaction = false,
        tableNames = arrayOf("garden_plans"),
        block = { connection ->
            connection.prepare(
                "SELECT * FROM garden_plans WHERE id = ?"
            ).use { statement ->
                statement.bindLong(1, id.toLong())
                // Indexes are looked up by name on every run, so a renamed or dropped column
                // throws here rather than reading the wrong field.
                val columnIndexIdInternal = getColumnIndexOrThrow(statement, "id")
                val columnIndexNameInternal = getColumnIndexOrThrow(statement, "name")
                val columnIndexWidthInternal = getColumnIndexOrThrow(statement, "width_cm")
                val columnIndexHeightInternal = getColumnIndexOrThrow(statement, "height_cm")
                val columnIndexGridSizeInternal = getColumnIndexOrThrow(statement, "grid_size_cm")
                val columnIndexIsDefaultInternal = getColumnIndexOrThrow(statement, "is_default")
                val columnIndexCreatedInternal = getColumnIndexOrThrow(statement, "created_date")
                val columnIndexModifiedInternal = getColumnIndexOrThrow(statement, "last_modified_date")
                // Only the first row is read, and an empty result gives null.
                if (statement.step()) {
                    // Integer columns are read as Long and narrowed with toInt, which wraps values
                    // outside Int range. Any nonzero is_default counts as true.
                    GardenPlan(
                        id = statement.getLong(columnIndexIdInternal).toInt(),
                        name = statement.getText(columnIndexNameInternal),
                        widthCm = statement.getLong(columnIndexWidthInternal).toInt(),
                        heightCm = statement.getLong(columnIndexHeightInternal).toInt(),
                        gridSizeCm = statement.getLong(columnIndexGridSizeInternal).toInt(),
                        createdDate = statement.getLong(columnIndexCreatedInternal),
                        lastModifiedDate = statement.getLong(columnIndexModifiedInternal),
                        isDefault = statement.getLong(columnIndexIsDefaultInternal) != 0L
                    )
                } else null
            }
        }
    )

    override fun observeDefault(): Flow<GardenPlan?> {
        // There is no ORDER BY, so if several rows have is_default = 1, which one is returned is
        // not fixed. With no default row the flow emits null.
        val _sql = "SELECT * FROM garden_plans WHERE is_default = 1 LIMIT 1"
        return createFlow(
            db = __db,
            inTransaction = false,
            tableNames = arrayOf("garden_plans"),
            block = { connection ->
                connection.prepare(_sql).use { statement ->
                    val columnIndexIdInternal = getColumnIndexOrThrow(statement, "id")
                    val columnIndexNameInternal = getColumnIndexOrThrow(statement, "name")
                    val columnIndexWidthInternal = getColumnIndexOrThrow(statement, "width_cm")
                    val columnIndexHeightInternal = getColumnIndexOrThrow(statement, "height_cm")
                    val columnIndexGridSizeInternal = getColumnIndexOrThrow(statement, "grid_size_cm")
                    val columnIndexIsDefaultInternal = getColumnIndexOrThrow(statement, "is_default")
                    val columnIndexCreatedInternal = getColumnIndexOrThrow(statement, "created_date")
                    val columnIndexModifiedInternal = getColumnIndexOrThrow(statement, "last_modified_date")
                    if (statement.step()) {
                        GardenPlan(
                            id = statement.getLong(columnIndexIdInternal).toInt(),
                            name = statement.getText(columnIndexNameInternal),
                            widthCm = statement.getLong(columnIndexWidthInternal).toInt(),
                            heightCm = statement.getLong(columnIndexHeightInternal).toInt(),
                            gridSizeCm = statement.getLong(columnIndexGridSizeInternal).toInt(),
                            createdDate = statement.getLong(columnIndexCreatedInternal),
                            lastModifiedDate = statement.getLong(columnIndexModifiedInternal),
                            isDefault = statement.getLong(columnIndexIsDefaultInternal) != 0L
                        )
                    } else null
                }
            }
        )
    }

    override fun observeAll(): Flow<List<GardenPlan>> {
        // Default plans come first because 1 sorts above 0 in DESC, then names ascend. Plans B
        // (default), C and A come out as B, A, C. An empty table emits an empty list.
        val _sql = "SELECT * FROM garden_plans ORDER BY is_default DESC, name ASC"
        return createFlow(
            db = __db,
            inTransaction = false,
            tableNames = arrayOf("garden_plans"),
            block = { connection ->
                connection.prepare(_sql).use { statement ->
                    val columnIndexIdInternal = getColumnIndexOrThrow(statement, "id")
                    val columnIndexNameInternal = getColumnIndexOrThrow(statement, "name")
                    val columnIndexWidthInternal = getColumnIndexOrThrow(statement, "width_cm")
                    val columnIndexHeightInternal = getColumnIndexOrThrow(statement, "height_cm")
                    val columnIndexGridSizeInternal = getColumnIndexOrThrow(statement, "grid_size_cm")
                    val columnIndexIsDefaultInternal = getColumnIndexOrThrow(statement, "is_default")
                    val columnIndexCreatedInternal = getColumnIndexOrThrow(statement, "created_date")
                    val columnIndexModifiedInternal = getColumnIndexOrThrow(statement, "last_modified_date")
                    // Rows are added in query order, and the list is complete before the flow
                    // emits it.
                    buildList {
                        while (statement.step()) {
                            add(
                                GardenPlan(
                                    id = statement.getLong(columnIndexIdInternal).toInt(),
                                    name = statement.getText(columnIndexNameInternal),
                                    widthCm = statement.getLong(columnIndexWidthInternal).toInt(),
                                    heightCm = statement.getLong(columnIndexHeightInternal).toInt(),
                                    gridSizeCm = statement.getLong(columnIndexGridSizeInternal).toInt(),
                                    createdDate = statement.getLong(columnIndexCreatedInternal),
                                    lastModifiedDate = statement.getLong(columnIndexModifiedInternal),
                                    isDefault = statement.getLong(columnIndexIsDefaultInternal) != 0L
                                )
                            )
                        }
                    }
                }
            }
        )
    }

    override suspend fun clearDefault() {
        // There is no WHERE clause, so every row's flag becomes 0, leaving no default until one is
        // set again.
        val _sql = "UPDATE garden_plans SET is_default = 0"
        performSuspending(
            db = __db,
            isReadOnly = false,
            inTransaction = true,
            block = { connection ->
                connection.prepare(_sql).use { statement ->
                    statement.step()
                }
            }
        )
    }

    override suspend fun setAsDefault(planId: Int) {
        // The transaction makes all writes of the interface's own setAsDefault commit together, so
        // a failure partway leaves the table as it was.
        performInTransactionSuspending(__db) {
            super@GardenPlanDaoImpl.setAsDefault(planId)
        }
    }

    companion object

}
