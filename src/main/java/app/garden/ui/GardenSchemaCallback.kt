/*
 * Creates, drops and checks the SQLite schema of a Room database at version 21, passing Room the
 * version and two hash strings through the constructor. The first of those strings is also written
 * into room_master_table by createAllTables. Every SQL statement goes through the private Logger
 * object, which runs it on the connection. The schema has nine tables: activities, seeds,
 * perennials, notes, two association tables linking activities to seeds and perennials, and a plan
 * → plot → placement chain. onOpen turns on foreign-key enforcement per connection, and
 * onValidateSchema rebuilds each table's expected shape in memory and compares it with what the
 * database reports.
 */
package app.garden.ui

import androidx.room.RoomOpenDelegate
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.execSQL
import com.zenvarel.hortuslogbook.GardenDatabase_Impl
import androidx.sqlite.SQLiteConnection as SqliteConnection
import androidx.room.util.TableInfo.Column as ColumnSpec
import androidx.room.util.TableInfo.ForeignKey as ForeignKeySpec
import androidx.room.util.TableInfo.Index as IndexSpec
import androidx.room.util.TableInfo as TableSpec
import androidx.room.RoomOpenDelegate.ValidationResult as SchemaCheckResult

// Takes the key position first and the default before the NOT NULL flag, as the calls below do.
private fun ColumnSpec(pk: Int, name: String, type: String, default: String?, notNull: Boolean, createdFrom: Int): ColumnSpec =
    ColumnSpec(name, type, notNull, pk, default, createdFrom)

/**
 * Routes every statement and the pre-migration cleanup through one place; it only forwards to the
 * library calls and keeps no state.
 */
private object Logger {
    // Runs one SQL statement on the given connection and returns nothing useful; an SQL error
    // surfaces as an exception from the connection.
    fun execSql(connection: SqliteConnection, sql: String) = connection.execSQL(sql)

    // Calls Room's dropFtsSyncTriggers on the connection; none of the tables created here use FTS.
    fun cleanUp(connection: SqliteConnection) = dropFtsSyncTriggers(connection)
}

/**
 * Holds the generated database only so onOpen can start its invalidation tracker; the other hooks
 * work on the connection alone.
 */
class GardenSchemaCallback(
    val database: GardenDatabase_Impl,
) :
    RoomOpenDelegate(
        21,
        "c624fdb5fe5742b77cb35afe52f40856",
        "dbfe4b2f6744ed77cc9b6ac80aba1827",
    ) {
    // Creates every table and index of the schema and records its identity hash.
    override fun createAllTables(connection: SqliteConnection) {
        // Stores garden_plot_id as a plain integer with no foreign key, so deleting a plot leaves
        // activity rows pointing at it; AUTOINCREMENT keeps SQLite from reusing the ids of deleted
        // rows.
        Logger.execSql(connection, "CREATE TABLE IF NOT EXISTS `activities` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT NOT NULL, `date` INTEGER NOT NULL, `description` TEXT NOT NULL, `category` TEXT, `quantity` REAL, `plants_count` INTEGER, `garden_plot_id` INTEGER, `is_completed` INTEGER NOT NULL, `completed_date` INTEGER, `multiplication_method` TEXT)")
        // The DEFAULT clauses here must match the default strings in onValidateSchema for seeds
        // character for character, quotes included, or validation fails on a freshly created
        // database.
        Logger.execSql(connection, "CREATE TABLE IF NOT EXISTS `seeds` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL DEFAULT 'undefined', `variety` TEXT DEFAULT NULL, `category_key` TEXT NOT NULL DEFAULT 'VEGETABLE', `periods` TEXT NOT NULL DEFAULT '[]', `sync_to_calendar` INTEGER NOT NULL DEFAULT 0, `photo_path` TEXT DEFAULT NULL, `notes` TEXT DEFAULT NULL)")
        // Unlike seeds, name and type_key have no DEFAULT, so an insert that omits them fails the
        // NOT NULL constraint.
        Logger.execSql(connection, "CREATE TABLE IF NOT EXISTS `perennials` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `variety` TEXT DEFAULT NULL, `type_key` TEXT NOT NULL, `periods` TEXT NOT NULL DEFAULT '[]', `multiplication_method` TEXT DEFAULT NULL, `sync_to_calendar` INTEGER NOT NULL DEFAULT 0, `photo_path` TEXT DEFAULT NULL, `notes` TEXT DEFAULT NULL)")
        Logger.execSql(connection, "CREATE TABLE IF NOT EXISTS `notes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `content` TEXT NOT NULL, `date` INTEGER NOT NULL, `photo_path` TEXT DEFAULT NULL)")
        // Both foreign keys cascade on delete, so removing an activity or a seed removes its link
        // rows, but only while foreign_keys is ON (set in onOpen).
        Logger.execSql(connection, "CREATE TABLE IF NOT EXISTS `activity_seed_associations` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `activity_id` INTEGER NOT NULL, `seed_id` INTEGER NOT NULL, FOREIGN KEY(`activity_id`) REFERENCES `activities`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`seed_id`) REFERENCES `seeds`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Index on the activity side of the link, matching the first IndexSpec expected for this
        // table during validation.
        Logger.execSql(
            connection,
            "CREATE INDEX IF NOT EXISTS `index_activity_seed_associations_activity_id` ON `activity_seed_associations` (`activity_id`)",
        )
        Logger.execSql(
            connection,
            "CREATE INDEX IF NOT EXISTS `index_activity_seed_associations_seed_id` ON `activity_seed_associations` (`seed_id`)",
        )
        // The unique pair index rejects a second link between the same activity and seed; an
        // insert of (3, 7) when (3, 7) already exists raises a constraint error unless the
        // caller's conflict strategy handles it.
        Logger.execSql(
            connection,
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_activity_seed_associations_activity_id_seed_id` ON `activity_seed_associations` (`activity_id`, `seed_id`)",
        )
        // Same layout as the seed links, with perennial_id cascading from perennials instead of
        // seed_id from seeds.
        Logger.execSql(connection, "CREATE TABLE IF NOT EXISTS `activity_perennial_associations` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `activity_id` INTEGER NOT NULL, `perennial_id` INTEGER NOT NULL, FOREIGN KEY(`activity_id`) REFERENCES `activities`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`perennial_id`) REFERENCES `perennials`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        Logger.execSql(
            connection,
            "CREATE INDEX IF NOT EXISTS `index_activity_perennial_associations_activity_id` ON `activity_perennial_associations` (`activity_id`)",
        )
        Logger.execSql(
            connection,
            "CREATE INDEX IF NOT EXISTS `index_activity_perennial_associations_perennial_id` ON `activity_perennial_associations` (`perennial_id`)",
        )
        // Rejects a duplicate (activity_id, perennial_id) pair the same way the seed link table
        // does.
        Logger.execSql(
            connection,
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_activity_perennial_associations_activity_id_perennial_id` ON `activity_perennial_associations` (`activity_id`, `perennial_id`)",
        )
        // Every column is NOT NULL with no default, so inserts must supply all of them.
        Logger.execSql(connection, "CREATE TABLE IF NOT EXISTS `garden_plans` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `width_cm` INTEGER NOT NULL, `height_cm` INTEGER NOT NULL, `grid_size_cm` INTEGER NOT NULL, `is_default` INTEGER NOT NULL, `created_date` INTEGER NOT NULL, `last_modified_date` INTEGER NOT NULL)")
        // Deleting a plan cascades to its plots, and through plant_placements' own key further
        // down to their placements.
        Logger.execSql(connection, "CREATE TABLE IF NOT EXISTS `garden_plots` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `garden_plan_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `shape_key` TEXT NOT NULL, `x_position` REAL NOT NULL, `y_position` REAL NOT NULL, `width_cm` INTEGER NOT NULL, `height_cm` INTEGER NOT NULL, `rotation_degrees` REAL NOT NULL, `notes` TEXT, `color` INTEGER, FOREIGN KEY(`garden_plan_id`) REFERENCES `garden_plans`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Index on the plot's parent key, the only index validation expects on garden_plots.
        Logger.execSql(
            connection,
            "CREATE INDEX IF NOT EXISTS `index_garden_plots_garden_plan_id` ON `garden_plots` (`garden_plan_id`)",
        )
        // Only garden_plot_id is a foreign key; seed_id, perennial_id and activity_id are plain
        // nullable integers, so deleting a seed, perennial or activity leaves placements that
        // still carry the old id.
        Logger.execSql(connection, "CREATE TABLE IF NOT EXISTS `plant_placements` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `garden_plot_id` INTEGER NOT NULL, `seed_id` INTEGER, `perennial_id` INTEGER, `name` TEXT NOT NULL, `x_position` REAL NOT NULL, `y_position` REAL NOT NULL, `width_cm` INTEGER NOT NULL, `height_cm` INTEGER NOT NULL, `rotation_degrees` REAL NOT NULL, `planting_date` INTEGER, `activity_id` INTEGER, `completed` INTEGER NOT NULL, `completed_date` INTEGER, `shape_type` TEXT NOT NULL, `path_texture` TEXT, `color` INTEGER, FOREIGN KEY(`garden_plot_id`) REFERENCES `garden_plots`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        Logger.execSql(
            connection,
            "CREATE INDEX IF NOT EXISTS `index_plant_placements_garden_plot_id` ON `plant_placements` (`garden_plot_id`)",
        )
        // Room's bookkeeping table, holding one row with the schema's identity hash.
        Logger.execSql(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Uses fixed row id 42 with INSERT OR REPLACE, so repeated creation overwrites the single
        // row instead of adding another; the hash must equal the first string passed to the
        // constructor.
        Logger.execSql(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c624fdb5fe5742b77cb35afe52f40856')")
    }

    // Drops every table of the schema.
    override fun dropAllTables(connection: SqliteConnection) {
        // Drops the nine schema tables but not room_master_table; a following createAllTables
        // replaces its row anyway.
        Logger.execSql(connection, "DROP TABLE IF EXISTS `activities`")
        Logger.execSql(connection, "DROP TABLE IF EXISTS `seeds`")
        Logger.execSql(connection, "DROP TABLE IF EXISTS `perennials`")
        Logger.execSql(connection, "DROP TABLE IF EXISTS `notes`")
        Logger.execSql(connection, "DROP TABLE IF EXISTS `activity_seed_associations`")
        Logger.execSql(connection, "DROP TABLE IF EXISTS `activity_perennial_associations`")
        Logger.execSql(connection, "DROP TABLE IF EXISTS `garden_plans`")
        Logger.execSql(connection, "DROP TABLE IF EXISTS `garden_plots`")
        Logger.execSql(connection, "DROP TABLE IF EXISTS `plant_placements`")
    }

    /**
     * No extra work after creation; createAllTables already built everything.
     */
    override fun onCreate(connection: SqliteConnection) {}

    /**
     * Runs on each open, after creation or migration, so per-connection settings belong here.
     */
    override fun onOpen(connection: SqliteConnection) {
        // SQLite leaves foreign-key enforcement off on each new connection; without this line none
        // of the ON DELETE CASCADE clauses above would fire.
        Logger.execSql(connection, "PRAGMA foreign_keys = ON")
        // Hands the open connection to the database so it can start tracking table changes for
        // observers.
        database.initInvalidationTracker(connection)
    }

    /**
     * Nothing to do after migrations; the schema check is done separately in onValidateSchema.
     */
    override fun onPostMigrate(connection: SqliteConnection) {}

    override fun onPreMigrate(connection: SqliteConnection) {
        // Removes FTS sync triggers before migration steps run so they cannot fire while tables
        // are being changed.
        Logger.cleanUp(connection)
    }

    // Compares each table found in the database with its expected definition.
    override fun onValidateSchema(connection: SqliteConnection): SchemaCheckResult {
        // Builds the expected activities columns in a LinkedHashMap keyed by column name; through
        // the local ColumnSpec helper, 1 as the first argument marks the single primary-key column
        // and 0 marks every other column, and the trailing 1 is the created-from value passed to
        // TableInfo.Column.
        val _columnsActivities: MutableMap<String, ColumnSpec> = LinkedHashMap<String, ColumnSpec>()
        _columnsActivities.put("id", ColumnSpec(1, "id", "INTEGER", null, true, 1))
        _columnsActivities.put("type", ColumnSpec(0, "type", "TEXT", null, true, 1))
        _columnsActivities.put("date", ColumnSpec(0, "date", "INTEGER", null, true, 1))
        _columnsActivities.put("description", ColumnSpec(0, "description", "TEXT", null, true, 1))
        // No DEFAULT clause in the SQL, so the expected default is Kotlin null; nullable columns
        // pass false as the NOT NULL flag.
        _columnsActivities.put("category", ColumnSpec(0, "category", "TEXT", null, false, 1))
        _columnsActivities.put("quantity", ColumnSpec(0, "quantity", "REAL", null, false, 1))
        _columnsActivities.put("plants_count", ColumnSpec(0, "plants_count", "INTEGER", null, false, 1))
        _columnsActivities.put("garden_plot_id", ColumnSpec(0, "garden_plot_id", "INTEGER", null, false, 1))
        _columnsActivities.put("is_completed", ColumnSpec(0, "is_completed", "INTEGER", null, true, 1))
        _columnsActivities.put("completed_date", ColumnSpec(0, "completed_date", "INTEGER", null, false, 1))
        _columnsActivities.put("multiplication_method", ColumnSpec(0, "multiplication_method", "TEXT", null, false, 1))
        // Empty sets mean activities is expected to have no foreign keys and no indices, matching
        // its CREATE statement.
        val _foreignKeysActivities: MutableSet<ForeignKeySpec> = LinkedHashSet()
        val _indicesActivities: MutableSet<IndexSpec> = LinkedHashSet()
        val _infoActivities: TableSpec =
            TableSpec("activities", _columnsActivities, _foreignKeysActivities, _indicesActivities)
        // Reads the table's actual columns, keys and indices from the open connection; a missing
        // table yields an empty description that cannot equal the expected one.
        val _existingActivities: TableSpec = TableSpec.read(connection, "activities")
        // Stops at the first mismatching table, so tables checked after it are not examined; the
        // failure text puts the expected and found descriptions one after another for comparison.
        if (!_infoActivities.equals(_existingActivities)) {
            return SchemaCheckResult(false,
                "activities(com.zenvarel.hortuslogbook.GardenActivity).\n" + " Expected:\n" +
                    _infoActivities + "\n" + " Found:\n" + _existingActivities)
        }
        val _columnsSeeds: MutableMap<String, ColumnSpec> = LinkedHashMap<String, ColumnSpec>()
        _columnsSeeds.put("id", ColumnSpec(1, "id", "INTEGER", null, true, 1))
        // SQLite reports a default as the text written after DEFAULT, so the expected string keeps
        // its quotes: 'undefined' with quotes matches, undefined without them would not.
        _columnsSeeds.put("name", ColumnSpec(0, "name", "TEXT", "'undefined'", true, 1))
        _columnsSeeds.put("variety", ColumnSpec(0, "variety", "TEXT", "NULL", false, 1))
        _columnsSeeds.put("category_key", ColumnSpec(0, "category_key", "TEXT", "'VEGETABLE'", true, 1))
        _columnsSeeds.put("periods", ColumnSpec(0, "periods", "TEXT", "'[]'", true, 1))
        // The default 0 is unquoted in the SQL, so the expected string is 0 with no quotes.
        _columnsSeeds.put("sync_to_calendar", ColumnSpec(0, "sync_to_calendar", "INTEGER", "0", true, 1))
        _columnsSeeds.put("photo_path", ColumnSpec(0, "photo_path", "TEXT", "NULL", false, 1))
        _columnsSeeds.put("notes", ColumnSpec(0, "notes", "TEXT", "NULL", false, 1))
        val _foreignKeysSeeds: MutableSet<ForeignKeySpec> = LinkedHashSet()
        val _indicesSeeds: MutableSet<IndexSpec> = LinkedHashSet()
        val _infoSeeds: TableSpec = TableSpec("seeds", _columnsSeeds, _foreignKeysSeeds, _indicesSeeds)
        val _existingSeeds: TableSpec = TableSpec.read(connection, "seeds")
        // A mismatch here returns false with the seeds description; activities has already passed
        // by this point.
        if (!_infoSeeds.equals(_existingSeeds)) {
            return SchemaCheckResult(false,
                "seeds(com.zenvarel.hortuslogbook.Seed).\n" + " Expected:\n" + _infoSeeds + "\n" +
                    " Found:\n" + _existingSeeds)
        }
        // name and type_key have no default here, unlike seeds, so their expected defaults are
        // null.
        val _columnsPerennials: MutableMap<String, ColumnSpec> = LinkedHashMap<String, ColumnSpec>()
        _columnsPerennials.put("id", ColumnSpec(1, "id", "INTEGER", null, true, 1))
        _columnsPerennials.put("name", ColumnSpec(0, "name", "TEXT", null, true, 1))
        _columnsPerennials.put("variety", ColumnSpec(0, "variety", "TEXT", "NULL", false, 1))
        _columnsPerennials.put("type_key", ColumnSpec(0, "type_key", "TEXT", null, true, 1))
        _columnsPerennials.put("periods", ColumnSpec(0, "periods", "TEXT", "'[]'", true, 1))
        _columnsPerennials.put("multiplication_method", ColumnSpec(0, "multiplication_method", "TEXT", "NULL", false, 1))
        _columnsPerennials.put("sync_to_calendar", ColumnSpec(0, "sync_to_calendar", "INTEGER", "0", true, 1))
        _columnsPerennials.put("photo_path", ColumnSpec(0, "photo_path", "TEXT", "NULL", false, 1))
        _columnsPerennials.put("notes", ColumnSpec(0, "notes", "TEXT", "NULL", false, 1))
        val _foreignKeysPerennials: MutableSet<ForeignKeySpec> = LinkedHashSet()
        val _indicesPerennials: MutableSet<IndexSpec> = LinkedHashSet()
        val _infoPerennials: TableSpec =
            TableSpec("perennials", _columnsPerennials, _foreignKeysPerennials, _indicesPerennials)
        val _existingPerennials: TableSpec = TableSpec.read(connection, "perennials")
        if (!_infoPerennials.equals(_existingPerennials)) {
            return SchemaCheckResult(false,
                "perennials(com.zenvarel.hortuslogbook.Perennial).\n" + " Expected:\n" +
                    _infoPerennials + "\n" + " Found:\n" + _existingPerennials)
        }
        // notes has one nullable column, photo_path, declared DEFAULT NULL and so expected as the
        // string "NULL".
        val _columnsNotes: MutableMap<String, ColumnSpec> = LinkedHashMap<String, ColumnSpec>()
        _columnsNotes.put("id", ColumnSpec(1, "id", "INTEGER", null, true, 1))
        _columnsNotes.put("title", ColumnSpec(0, "title", "TEXT", null, true, 1))
        _columnsNotes.put("content", ColumnSpec(0, "content", "TEXT", null, true, 1))
        _columnsNotes.put("date", ColumnSpec(0, "date", "INTEGER", null, true, 1))
        _columnsNotes.put("photo_path", ColumnSpec(0, "photo_path", "TEXT", "NULL", false, 1))
        val _foreignKeysNotes: MutableSet<ForeignKeySpec> = LinkedHashSet()
        val _indicesNotes: MutableSet<IndexSpec> = LinkedHashSet()
        val _infoNotes: TableSpec = TableSpec("notes", _columnsNotes, _foreignKeysNotes, _indicesNotes)
        val _existingNotes: TableSpec = TableSpec.read(connection, "notes")
        if (!_infoNotes.equals(_existingNotes)) {
            return SchemaCheckResult(false,
                "notes(com.zenvarel.hortuslogbook.Note).\n" + " Expected:\n" + _infoNotes +
                    "\n" + " Found:\n" + _existingNotes)
        }
        val _columnsActivitySeedAssociations: MutableMap<String, ColumnSpec> =
            LinkedHashMap<String, ColumnSpec>()
        // Three NOT NULL integer columns with id as the only primary-key column, as in the CREATE
        // statement.
        _columnsActivitySeedAssociations.put("id", ColumnSpec(1, "id", "INTEGER", null, true, 1))
        _columnsActivitySeedAssociations.put("activity_id", ColumnSpec(0, "activity_id", "INTEGER", null, true, 1))
        _columnsActivitySeedAssociations.put("seed_id", ColumnSpec(0, "seed_id", "INTEGER", null, true, 1))
        val _foreignKeysActivitySeedAssociations: MutableSet<ForeignKeySpec> = LinkedHashSet()
        // Arguments run referenced table, on-delete action, on-update action, local columns,
        // referenced columns, mirroring the FOREIGN KEY clause in the CREATE statement.
        _foreignKeysActivitySeedAssociations.add(ForeignKeySpec("activities", "CASCADE", "NO ACTION",
                listOf<String>("activity_id"), listOf<String>("id")))
        _foreignKeysActivitySeedAssociations.add(ForeignKeySpec("seeds", "CASCADE", "NO ACTION",
                listOf<String>("seed_id"), listOf<String>("id")))
        val _indicesActivitySeedAssociations: MutableSet<IndexSpec> = LinkedHashSet()
        // Arguments run index name, unique flag, indexed columns and their sort orders; ASC stands
        // in for the unspecified order in the CREATE INDEX statements.
        _indicesActivitySeedAssociations.add(IndexSpec("index_activity_seed_associations_activity_id",
                false, listOf<String>("activity_id"), listOf<String>("ASC")))
        _indicesActivitySeedAssociations.add(IndexSpec("index_activity_seed_associations_seed_id",
                false, listOf<String>("seed_id"), listOf<String>("ASC")))
        // The unique flag true and both columns in order must match the composite unique index, or
        // validation reports a mismatch.
        _indicesActivitySeedAssociations.add(IndexSpec("index_activity_seed_associations_activity_id_seed_id",
                true, listOf<String>("activity_id", "seed_id"), listOf<String>("ASC", "ASC")))
        val _infoActivitySeedAssociations: TableSpec =
            TableSpec("activity_seed_associations", _columnsActivitySeedAssociations, _foreignKeysActivitySeedAssociations, _indicesActivitySeedAssociations)
        val _existingActivitySeedAssociations: TableSpec =
            TableSpec.read(connection, "activity_seed_associations")
        // Compares columns, both foreign keys and all three indices against what the database
        // reports.
        if (!_infoActivitySeedAssociations.equals(_existingActivitySeedAssociations)) {
            return SchemaCheckResult(false,
                "activity_seed_associations(com.zenvarel.hortuslogbook.ActivitySeedAssociation).\n" +
                    " Expected:\n" + _infoActivitySeedAssociations + "\n" + " Found:\n" +
                    _existingActivitySeedAssociations)
        }
        val _columnsActivityPerennialAssociations: MutableMap<String, ColumnSpec> =
            LinkedHashMap<String, ColumnSpec>()
        _columnsActivityPerennialAssociations.put("id", ColumnSpec(1, "id", "INTEGER", null, true, 1))
        // Same column shape as the seed links, with perennial_id in place of seed_id.
        _columnsActivityPerennialAssociations.put("activity_id", ColumnSpec(0, "activity_id",
            "INTEGER", null, true, 1))
        _columnsActivityPerennialAssociations.put("perennial_id", ColumnSpec(0, "perennial_id",
            "INTEGER", null, true, 1))
        val _foreignKeysActivityPerennialAssociations: MutableSet<ForeignKeySpec> = LinkedHashSet()
        _foreignKeysActivityPerennialAssociations.add(ForeignKeySpec("activities", "CASCADE", "NO ACTION",
                listOf<String>("activity_id"), listOf<String>("id")))
        // Cascade from perennials on perennial_id, matching the second FOREIGN KEY clause in the
        // SQL.
        _foreignKeysActivityPerennialAssociations.add(ForeignKeySpec("perennials", "CASCADE", "NO ACTION",
                listOf<String>("perennial_id"), listOf<String>("id")))
        val _indicesActivityPerennialAssociations: MutableSet<IndexSpec> = LinkedHashSet()
        _indicesActivityPerennialAssociations.add(IndexSpec("index_activity_perennial_associations_activity_id",
                false, listOf<String>("activity_id"), listOf<String>("ASC")))
        _indicesActivityPerennialAssociations.add(IndexSpec("index_activity_perennial_associations_perennial_id",
                false, listOf<String>("perennial_id"), listOf<String>("ASC")))
        // Both columns in the same order as the unique index created in createAllTables.
        _indicesActivityPerennialAssociations.add(IndexSpec("index_activity_perennial_associations_activity_id_perennial_id",
                true, listOf<String>("activity_id", "perennial_id"),
                listOf<String>("ASC", "ASC")))
        val _infoActivityPerennialAssociations: TableSpec =
            TableSpec("activity_perennial_associations", _columnsActivityPerennialAssociations, _foreignKeysActivityPerennialAssociations, _indicesActivityPerennialAssociations)
        val _existingActivityPerennialAssociations: TableSpec =
            TableSpec.read(connection, "activity_perennial_associations")
        if (!_infoActivityPerennialAssociations.equals(_existingActivityPerennialAssociations)) {
            return SchemaCheckResult(false,
                "activity_perennial_associations(com.zenvarel.hortuslogbook.ActivityPerennialAssociation).\n" +
                    " Expected:\n" + _infoActivityPerennialAssociations + "\n" + " Found:\n" +
                    _existingActivityPerennialAssociations)
        }
        // All eight columns are expected NOT NULL with no default, matching the garden_plans
        // CREATE statement.
        val _columnsGardenPlans: MutableMap<String, ColumnSpec> = LinkedHashMap<String, ColumnSpec>()
        _columnsGardenPlans.put("id", ColumnSpec(1, "id", "INTEGER", null, true, 1))
        _columnsGardenPlans.put("name", ColumnSpec(0, "name", "TEXT", null, true, 1))
        _columnsGardenPlans.put("width_cm", ColumnSpec(0, "width_cm", "INTEGER", null, true, 1))
        _columnsGardenPlans.put("height_cm", ColumnSpec(0, "height_cm", "INTEGER", null, true, 1))
        _columnsGardenPlans.put("grid_size_cm", ColumnSpec(0, "grid_size_cm", "INTEGER", null, true, 1))
        _columnsGardenPlans.put("is_default", ColumnSpec(0, "is_default", "INTEGER", null, true, 1))
        _columnsGardenPlans.put("created_date", ColumnSpec(0, "created_date", "INTEGER", null, true, 1))
        _columnsGardenPlans.put("last_modified_date", ColumnSpec(0, "last_modified_date", "INTEGER", null, true, 1))
        val _foreignKeysGardenPlans: MutableSet<ForeignKeySpec> = LinkedHashSet()
        val _indicesGardenPlans: MutableSet<IndexSpec> = LinkedHashSet()
        val _infoGardenPlans: TableSpec =
            TableSpec("garden_plans", _columnsGardenPlans, _foreignKeysGardenPlans, _indicesGardenPlans)
        val _existingGardenPlans: TableSpec = TableSpec.read(connection, "garden_plans")
        if (!_infoGardenPlans.equals(_existingGardenPlans)) {
            return SchemaCheckResult(false,
                "garden_plans(com.zenvarel.hortuslogbook.GardenPlan).\n" + " Expected:\n" +
                    _infoGardenPlans + "\n" + " Found:\n" + _existingGardenPlans)
        }
        // notes and color are the only nullable columns expected for garden_plots.
        val _columnsGardenPlots: MutableMap<String, ColumnSpec> = LinkedHashMap<String, ColumnSpec>()
        _columnsGardenPlots.put("id", ColumnSpec(1, "id", "INTEGER", null, true, 1))
        _columnsGardenPlots.put("garden_plan_id", ColumnSpec(0, "garden_plan_id", "INTEGER", null, true, 1))
        _columnsGardenPlots.put("name", ColumnSpec(0, "name", "TEXT", null, true, 1))
        _columnsGardenPlots.put("shape_key", ColumnSpec(0, "shape_key", "TEXT", null, true, 1))
        _columnsGardenPlots.put("x_position", ColumnSpec(0, "x_position", "REAL", null, true, 1))
        _columnsGardenPlots.put("y_position", ColumnSpec(0, "y_position", "REAL", null, true, 1))
        _columnsGardenPlots.put("width_cm", ColumnSpec(0, "width_cm", "INTEGER", null, true, 1))
        _columnsGardenPlots.put("height_cm", ColumnSpec(0, "height_cm", "INTEGER", null, true, 1))
        _columnsGardenPlots.put("rotation_degrees", ColumnSpec(0, "rotation_degrees", "REAL", null, true, 1))
        _columnsGardenPlots.put("notes", ColumnSpec(0, "notes", "TEXT", null, false, 1))
        _columnsGardenPlots.put("color", ColumnSpec(0, "color", "INTEGER", null, false, 1))
        val _foreignKeysGardenPlots: MutableSet<ForeignKeySpec> = LinkedHashSet()
        // The single expected foreign key: garden_plan_id to garden_plans.id, cascading on delete.
        _foreignKeysGardenPlots.add(ForeignKeySpec("garden_plans", "CASCADE", "NO ACTION",
                listOf<String>("garden_plan_id"), listOf<String>("id")))
        val _indicesGardenPlots: MutableSet<IndexSpec> = LinkedHashSet()
        _indicesGardenPlots.add(IndexSpec("index_garden_plots_garden_plan_id", false,
                listOf<String>("garden_plan_id"), listOf<String>("ASC")))
        val _infoGardenPlots: TableSpec =
            TableSpec("garden_plots", _columnsGardenPlots, _foreignKeysGardenPlots, _indicesGardenPlots)
        val _existingGardenPlots: TableSpec = TableSpec.read(connection, "garden_plots")
        if (!_infoGardenPlots.equals(_existingGardenPlots)) {
            return SchemaCheckResult(false,
                "garden_plots(com.zenvarel.hortuslogbook.GardenPlot).\n" + " Expected:\n" +
                    _infoGardenPlots + "\n" + " Found:\n" + _existingGardenPlots)
        }
        // Seventeen columns expected in plant_placements; the nullable ones are seed_id,
        // perennial_id, planting_date, activity_id, completed_date, path_texture and color.
        val _columnsPlantPlacements: MutableMap<String, ColumnSpec> = LinkedHashMap<String, ColumnSpec>()
        _columnsPlantPlacements.put("id", ColumnSpec(1, "id", "INTEGER", null, true, 1))
        _columnsPlantPlacements.put("garden_plot_id", ColumnSpec(0, "garden_plot_id", "INTEGER", null, true, 1))
        _columnsPlantPlacements.put("seed_id", ColumnSpec(0, "seed_id", "INTEGER", null, false, 1))
        _columnsPlantPlacements.put("perennial_id", ColumnSpec(0, "perennial_id", "INTEGER", null, false, 1))
        _columnsPlantPlacements.put("name", ColumnSpec(0, "name", "TEXT", null, true, 1))
        _columnsPlantPlacements.put("x_position", ColumnSpec(0, "x_position", "REAL", null, true, 1))
        _columnsPlantPlacements.put("y_position", ColumnSpec(0, "y_position", "REAL", null, true, 1))
        _columnsPlantPlacements.put("width_cm", ColumnSpec(0, "width_cm", "INTEGER", null, true, 1))
        _columnsPlantPlacements.put("height_cm", ColumnSpec(0, "height_cm", "INTEGER", null, true, 1))
        _columnsPlantPlacements.put("rotation_degrees", ColumnSpec(0, "rotation_degrees", "REAL", null, true, 1))
        _columnsPlantPlacements.put("planting_date", ColumnSpec(0, "planting_date", "INTEGER", null, false, 1))
        _columnsPlantPlacements.put("activity_id", ColumnSpec(0, "activity_id", "INTEGER", null, false, 1))
        _columnsPlantPlacements.put("completed", ColumnSpec(0, "completed", "INTEGER", null, true, 1))
        _columnsPlantPlacements.put("completed_date", ColumnSpec(0, "completed_date", "INTEGER", null, false, 1))
        _columnsPlantPlacements.put("shape_type", ColumnSpec(0, "shape_type", "TEXT", null, true, 1))
        _columnsPlantPlacements.put("path_texture", ColumnSpec(0, "path_texture", "TEXT", null, false, 1))
        _columnsPlantPlacements.put("color", ColumnSpec(0, "color", "INTEGER", null, false, 1))
        // Only the plot link is expected as a foreign key, so the check also requires seed_id,
        // perennial_id and activity_id to have none.
        val _foreignKeysPlantPlacements: MutableSet<ForeignKeySpec> = LinkedHashSet()
        _foreignKeysPlantPlacements.add(ForeignKeySpec("garden_plots", "CASCADE", "NO ACTION",
                listOf<String>("garden_plot_id"), listOf<String>("id")))
        val _indicesPlantPlacements: MutableSet<IndexSpec> = LinkedHashSet()
        _indicesPlantPlacements.add(IndexSpec("index_plant_placements_garden_plot_id", false,
                listOf<String>("garden_plot_id"), listOf<String>("ASC")))
        val _infoPlantPlacements: TableSpec =
            TableSpec("plant_placements", _columnsPlantPlacements, _foreignKeysPlantPlacements, _indicesPlantPlacements)
        val _existingPlantPlacements: TableSpec =
            TableSpec.read(connection, "plant_placements")
        // The last table checked; passing here means all nine tables matched.
        if (!_infoPlantPlacements.equals(_existingPlantPlacements)) {
            return SchemaCheckResult(false,
                "plant_placements(com.zenvarel.hortuslogbook.PlantPlacement).\n" + " Expected:\n" +
                    _infoPlantPlacements + "\n" + " Found:\n" + _existingPlantPlacements)
        }
        // Success carries no message; the null is only read alongside a false result.
        return SchemaCheckResult(true, null)
    }
}
