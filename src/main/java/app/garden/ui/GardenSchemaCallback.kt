package app.garden.ui

import androidx.room.RoomOpenDelegate
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.zenvarel.hortuslogbook.GardenDatabase_Impl

/**
 * The first hex string must equal the identity hash that the create step writes into
 * room_master_table.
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
    override fun createAllTables(connection: SQLiteConnection) {
        // IF NOT EXISTS lets this run against a file that already holds some of these tables. A
        // table that already exists is left as it is, even if its columns differ.
        // activities.garden_plot_id is a plain nullable integer with no foreign key, so deleting a
        // plot does not touch activities.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `activities` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT NOT NULL, `date` INTEGER NOT NULL, `description` TEXT NOT NULL, `category` TEXT, `quantity` REAL, `plants_count` INTEGER, `garden_plot_id` INTEGER, `is_completed` INTEGER NOT NULL, `completed_date` INTEGER, `multiplication_method` TEXT)")
        // An insert that gives no other values gets name 'undefined', category_key 'VEGETABLE',
        // periods '[]' and sync_to_calendar 0. variety, photo_path and notes stay NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `seeds` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL DEFAULT 'undefined', `variety` TEXT DEFAULT NULL, `category_key` TEXT NOT NULL DEFAULT 'VEGETABLE', `periods` TEXT NOT NULL DEFAULT '[]', `sync_to_calendar` INTEGER NOT NULL DEFAULT 0, `photo_path` TEXT DEFAULT NULL, `notes` TEXT DEFAULT NULL)")
        // name and type_key are NOT NULL with no default, unlike seeds.name, so every insert must
        // supply both.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `perennials` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `variety` TEXT DEFAULT NULL, `type_key` TEXT NOT NULL, `periods` TEXT NOT NULL DEFAULT '[]', `multiplication_method` TEXT DEFAULT NULL, `sync_to_calendar` INTEGER NOT NULL DEFAULT 0, `photo_path` TEXT DEFAULT NULL, `notes` TEXT DEFAULT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `notes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `content` TEXT NOT NULL, `date` INTEGER NOT NULL, `photo_path` TEXT DEFAULT NULL)")
        // ON DELETE CASCADE on both keys: deleting an activity or a seed removes its link rows.
        // With NO ACTION on update, changing an activity or seed id that link rows still reference
        // is rejected while foreign keys are on.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `activity_seed_associations` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `activity_id` INTEGER NOT NULL, `seed_id` INTEGER NOT NULL, FOREIGN KEY(`activity_id`) REFERENCES `activities`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`seed_id`) REFERENCES `seeds`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_activity_seed_associations_activity_id` ON `activity_seed_associations` (`activity_id`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_activity_seed_associations_seed_id` ON `activity_seed_associations` (`seed_id`)")
        // Each (activity_id, seed_id) pair can appear only once. Inserting the same pair again
        // fails with a constraint error instead of adding a duplicate link.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_activity_seed_associations_activity_id_seed_id` ON `activity_seed_associations` (`activity_id`, `seed_id`)")
        // Both keys cascade on delete. Removing an activity or a perennial removes its link rows.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `activity_perennial_associations` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `activity_id` INTEGER NOT NULL, `perennial_id` INTEGER NOT NULL, FOREIGN KEY(`activity_id`) REFERENCES `activities`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`perennial_id`) REFERENCES `perennials`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_activity_perennial_associations_activity_id` ON `activity_perennial_associations` (`activity_id`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_activity_perennial_associations_perennial_id` ON `activity_perennial_associations` (`perennial_id`)")
        // Same rule for perennials: each (activity_id, perennial_id) pair can appear only once.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_activity_perennial_associations_activity_id_perennial_id` ON `activity_perennial_associations` (`activity_id`, `perennial_id`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `garden_plans` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `width_cm` INTEGER NOT NULL, `height_cm` INTEGER NOT NULL, `grid_size_cm` INTEGER NOT NULL, `is_default` INTEGER NOT NULL, `created_date` INTEGER NOT NULL, `last_modified_date` INTEGER NOT NULL)")
        // Deletes cascade in a chain: removing a garden_plans row deletes its plots, and the key
        // in plant_placements then deletes the placements of those plots.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `garden_plots` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `garden_plan_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `shape_key` TEXT NOT NULL, `x_position` REAL NOT NULL, `y_position` REAL NOT NULL, `width_cm` INTEGER NOT NULL, `height_cm` INTEGER NOT NULL, `rotation_degrees` REAL NOT NULL, `notes` TEXT, `color` INTEGER, FOREIGN KEY(`garden_plan_id`) REFERENCES `garden_plans`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_garden_plots_garden_plan_id` ON `garden_plots` (`garden_plan_id`)")
        // Only garden_plot_id is a foreign key here. seed_id, perennial_id and activity_id are
        // plain nullable integers, so deleting a seed, perennial or activity leaves their ids
        // unchanged in existing placements.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `plant_placements` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `garden_plot_id` INTEGER NOT NULL, `seed_id` INTEGER, `perennial_id` INTEGER, `name` TEXT NOT NULL, `x_position` REAL NOT NULL, `y_position` REAL NOT NULL, `width_cm` INTEGER NOT NULL, `height_cm` INTEGER NOT NULL, `rotation_degrees` REAL NOT NULL, `planting_date` INTEGER, `activity_id` INTEGER, `completed` INTEGER NOT NULL, `completed_date` INTEGER, `shape_type` TEXT NOT NULL, `path_texture` TEXT, `color` INTEGER, FOREIGN KEY(`garden_plot_id`) REFERENCES `garden_plots`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_plant_placements_garden_plot_id` ON `plant_placements` (`garden_plot_id`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The hash written here is the same string as the first hash in the constructor call, and
        // the two must stay equal whenever the schema changes. id is the primary key, so INSERT OR
        // REPLACE keeps a single row with id 42. Running this again overwrites the stored hash
        // instead of adding a second row.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c624fdb5fe5742b77cb35afe52f40856')")
    }

    // Drops every table of the schema.
    override fun dropAllTables(connection: SQLiteConnection) {
        // Dropping a table in SQLite also drops its indexes, so no DROP INDEX statements are
        // needed. room_master_table is not dropped here.
        connection.execSQL("DROP TABLE IF EXISTS `activities`")
        connection.execSQL("DROP TABLE IF EXISTS `seeds`")
        connection.execSQL("DROP TABLE IF EXISTS `perennials`")
        connection.execSQL("DROP TABLE IF EXISTS `notes`")
        connection.execSQL("DROP TABLE IF EXISTS `activity_seed_associations`")
        connection.execSQL("DROP TABLE IF EXISTS `activity_perennial_associations`")
        connection.execSQL("DROP TABLE IF EXISTS `garden_plans`")
        connection.execSQL("DROP TABLE IF EXISTS `garden_plots`")
        connection.execSQL("DROP TABLE IF EXISTS `plant_placements`")
    }

    override fun onCreate(connection: SQLiteConnection) {}

    override fun onOpen(connection: SQLiteConnection) {
        // SQLite leaves foreign key enforcement off by default, and the setting lasts only for one
        // connection, so it is switched on here for each one. Without it, none of the ON DELETE
        // CASCADE clauses fire. Deleting a garden plan would then leave its plots and placements
        // behind.
        connection.execSQL("PRAGMA foreign_keys = ON")
        database.initInvalidationTracker(connection)
    }

    override fun onPostMigrate(connection: SQLiteConnection) {}

    override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
    }

    // Compares each table found in the database with its expected definition.
    override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        // Tables are checked one at a time, and the first mismatch returns false at once, so later
        // tables are never compared. The message holds the expected and found definitions of that
        // one table only.
        val _columnsActivities: MutableMap<String, TableInfo.Column> = LinkedHashMap<String, TableInfo.Column>()
        // These arguments mirror the CREATE text. The key position 1 appears only on id, the
        // primary key. true marks the NOT NULL columns. The default argument is null wherever the column
        // has no DEFAULT clause.
        _columnsActivities.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsActivities.put("type", TableInfo.Column("type", "TEXT", true, 0, null, 1))
        _columnsActivities.put("date", TableInfo.Column("date", "INTEGER", true, 0, null, 1))
        _columnsActivities.put("description", TableInfo.Column("description", "TEXT", true, 0, null, 1))
        _columnsActivities.put("category", TableInfo.Column("category", "TEXT", false, 0, null, 1))
        _columnsActivities.put("quantity", TableInfo.Column("quantity", "REAL", false, 0, null, 1))
        _columnsActivities.put("plants_count", TableInfo.Column("plants_count", "INTEGER", false, 0, null, 1))
        _columnsActivities.put("garden_plot_id", TableInfo.Column("garden_plot_id", "INTEGER", false, 0, null, 1))
        _columnsActivities.put("is_completed", TableInfo.Column("is_completed", "INTEGER", true, 0, null, 1))
        _columnsActivities.put("completed_date", TableInfo.Column("completed_date", "INTEGER", false, 0, null, 1))
        _columnsActivities.put("multiplication_method", TableInfo.Column("multiplication_method", "TEXT", false, 0, null, 1))
        val _foreignKeysActivities: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
        val _indicesActivities: MutableSet<TableInfo.Index> = LinkedHashSet()
        val _infoActivities: TableInfo =
            TableInfo("activities", _columnsActivities, _foreignKeysActivities, _indicesActivities)
        val _existingActivities: TableInfo = TableInfo.read(connection, "activities")
        if (!_infoActivities.equals(_existingActivities)) {
            return RoomOpenDelegate.ValidationResult(false,
                "activities(com.zenvarel.hortuslogbook.GardenActivity).\n" + " Expected:\n" +
                    _infoActivities + "\n" + " Found:\n" + _existingActivities)
        }
        val _columnsSeeds: MutableMap<String, TableInfo.Column> = LinkedHashMap<String, TableInfo.Column>()
        _columnsSeeds.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        // Defaults are written as the literal SQL text of the DEFAULT clause, quotes included:
        // 'undefined' here, '[]' for periods, 0 for sync_to_calendar. A column declared DEFAULT
        // NULL expects the string "NULL", while a nullable column with no DEFAULT clause, such as
        // activities.category, expects null. Keep each one spelled as in the CREATE statement.
        _columnsSeeds.put("name", TableInfo.Column("name", "TEXT", true, 0, "'undefined'", 1))
        _columnsSeeds.put("variety", TableInfo.Column("variety", "TEXT", false, 0, "NULL", 1))
        _columnsSeeds.put("category_key", TableInfo.Column("category_key", "TEXT", true, 0, "'VEGETABLE'", 1))
        _columnsSeeds.put("periods", TableInfo.Column("periods", "TEXT", true, 0, "'[]'", 1))
        _columnsSeeds.put("sync_to_calendar", TableInfo.Column("sync_to_calendar", "INTEGER", true, 0, "0", 1))
        _columnsSeeds.put("photo_path", TableInfo.Column("photo_path", "TEXT", false, 0, "NULL", 1))
        _columnsSeeds.put("notes", TableInfo.Column("notes", "TEXT", false, 0, "NULL", 1))
        val _foreignKeysSeeds: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
        val _indicesSeeds: MutableSet<TableInfo.Index> = LinkedHashSet()
        val _infoSeeds: TableInfo = TableInfo("seeds", _columnsSeeds, _foreignKeysSeeds, _indicesSeeds)
        val _existingSeeds: TableInfo = TableInfo.read(connection, "seeds")
        if (!_infoSeeds.equals(_existingSeeds)) {
            return RoomOpenDelegate.ValidationResult(false,
                "seeds(com.zenvarel.hortuslogbook.Seed).\n" + " Expected:\n" + _infoSeeds + "\n" +
                    " Found:\n" + _existingSeeds)
        }
        val _columnsPerennials: MutableMap<String, TableInfo.Column> = LinkedHashMap<String, TableInfo.Column>()
        _columnsPerennials.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        // No default here, while seeds.name has 'undefined'. The two tables differ on this column.
        _columnsPerennials.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsPerennials.put("variety", TableInfo.Column("variety", "TEXT", false, 0, "NULL", 1))
        _columnsPerennials.put("type_key", TableInfo.Column("type_key", "TEXT", true, 0, null, 1))
        _columnsPerennials.put("periods", TableInfo.Column("periods", "TEXT", true, 0, "'[]'", 1))
        _columnsPerennials.put("multiplication_method", TableInfo.Column("multiplication_method", "TEXT", false, 0, "NULL", 1))
        _columnsPerennials.put("sync_to_calendar", TableInfo.Column("sync_to_calendar", "INTEGER", true, 0, "0", 1))
        _columnsPerennials.put("photo_path", TableInfo.Column("photo_path", "TEXT", false, 0, "NULL", 1))
        _columnsPerennials.put("notes", TableInfo.Column("notes", "TEXT", false, 0, "NULL", 1))
        val _foreignKeysPerennials: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
        val _indicesPerennials: MutableSet<TableInfo.Index> = LinkedHashSet()
        val _infoPerennials: TableInfo =
            TableInfo("perennials", _columnsPerennials, _foreignKeysPerennials, _indicesPerennials)
        val _existingPerennials: TableInfo = TableInfo.read(connection, "perennials")
        if (!_infoPerennials.equals(_existingPerennials)) {
            return RoomOpenDelegate.ValidationResult(false,
                "perennials(com.zenvarel.hortuslogbook.Perennial).\n" + " Expected:\n" +
                    _infoPerennials + "\n" + " Found:\n" + _existingPerennials)
        }
        val _columnsNotes: MutableMap<String, TableInfo.Column> = LinkedHashMap<String, TableInfo.Column>()
        _columnsNotes.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsNotes.put("title", TableInfo.Column("title", "TEXT", true, 0, null, 1))
        _columnsNotes.put("content", TableInfo.Column("content", "TEXT", true, 0, null, 1))
        _columnsNotes.put("date", TableInfo.Column("date", "INTEGER", true, 0, null, 1))
        _columnsNotes.put("photo_path", TableInfo.Column("photo_path", "TEXT", false, 0, "NULL", 1))
        val _foreignKeysNotes: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
        val _indicesNotes: MutableSet<TableInfo.Index> = LinkedHashSet()
        val _infoNotes: TableInfo = TableInfo("notes", _columnsNotes, _foreignKeysNotes, _indicesNotes)
        val _existingNotes: TableInfo = TableInfo.read(connection, "notes")
        if (!_infoNotes.equals(_existingNotes)) {
            return RoomOpenDelegate.ValidationResult(false,
                "notes(com.zenvarel.hortuslogbook.Note).\n" + " Expected:\n" + _infoNotes +
                    "\n" + " Found:\n" + _existingNotes)
        }
        val _columnsActivitySeedAssociations: MutableMap<String, TableInfo.Column> =
            LinkedHashMap<String, TableInfo.Column>()
        _columnsActivitySeedAssociations.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsActivitySeedAssociations.put("activity_id", TableInfo.Column("activity_id", "INTEGER", true, 0, null, 1))
        _columnsActivitySeedAssociations.put("seed_id", TableInfo.Column("seed_id", "INTEGER", true, 0, null, 1))
        val _foreignKeysActivitySeedAssociations: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
        // Arguments are the referenced table, then the ON DELETE action, then the ON UPDATE
        // action, then the local and referenced columns. The CREATE text lists the two actions the
        // other way round: "ON UPDATE NO ACTION ON DELETE CASCADE".
        _foreignKeysActivitySeedAssociations.add(TableInfo.ForeignKey("activities", "CASCADE", "NO ACTION",
                listOf<String>("activity_id"), listOf<String>("id")))
        _foreignKeysActivitySeedAssociations.add(TableInfo.ForeignKey("seeds", "CASCADE", "NO ACTION",
                listOf<String>("seed_id"), listOf<String>("id")))
        val _indicesActivitySeedAssociations: MutableSet<TableInfo.Index> = LinkedHashSet()
        _indicesActivitySeedAssociations.add(TableInfo.Index("index_activity_seed_associations_activity_id",
                false, listOf<String>("activity_id"), listOf<String>("ASC")))
        _indicesActivitySeedAssociations.add(TableInfo.Index("index_activity_seed_associations_seed_id",
                false, listOf<String>("seed_id"), listOf<String>("ASC")))
        // Flagged unique, with one ASC per column (two here), matching CREATE UNIQUE INDEX on
        // (activity_id, seed_id).
        _indicesActivitySeedAssociations.add(TableInfo.Index("index_activity_seed_associations_activity_id_seed_id",
                true, listOf<String>("activity_id", "seed_id"), listOf<String>("ASC", "ASC")))
        val _infoActivitySeedAssociations: TableInfo =
            TableInfo("activity_seed_associations", _columnsActivitySeedAssociations, _foreignKeysActivitySeedAssociations, _indicesActivitySeedAssociations)
        val _existingActivitySeedAssociations: TableInfo =
            TableInfo.read(connection, "activity_seed_associations")
        if (!_infoActivitySeedAssociations.equals(_existingActivitySeedAssociations)) {
            return RoomOpenDelegate.ValidationResult(false,
                "activity_seed_associations(com.zenvarel.hortuslogbook.ActivitySeedAssociation).\n" +
                    " Expected:\n" + _infoActivitySeedAssociations + "\n" + " Found:\n" +
                    _existingActivitySeedAssociations)
        }
        val _columnsActivityPerennialAssociations: MutableMap<String, TableInfo.Column> =
            LinkedHashMap<String, TableInfo.Column>()
        _columnsActivityPerennialAssociations.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsActivityPerennialAssociations.put("activity_id", TableInfo.Column("activity_id", "INTEGER", true, 0, null, 1))
        _columnsActivityPerennialAssociations.put("perennial_id", TableInfo.Column("perennial_id", "INTEGER", true, 0, null, 1))
        val _foreignKeysActivityPerennialAssociations: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
        _foreignKeysActivityPerennialAssociations.add(TableInfo.ForeignKey("activities", "CASCADE", "NO ACTION",
                listOf<String>("activity_id"), listOf<String>("id")))
        _foreignKeysActivityPerennialAssociations.add(TableInfo.ForeignKey("perennials", "CASCADE", "NO ACTION",
                listOf<String>("perennial_id"), listOf<String>("id")))
        val _indicesActivityPerennialAssociations: MutableSet<TableInfo.Index> = LinkedHashSet()
        _indicesActivityPerennialAssociations.add(TableInfo.Index("index_activity_perennial_associations_activity_id",
                false, listOf<String>("activity_id"), listOf<String>("ASC")))
        _indicesActivityPerennialAssociations.add(TableInfo.Index("index_activity_perennial_associations_perennial_id",
                false, listOf<String>("perennial_id"), listOf<String>("ASC")))
        _indicesActivityPerennialAssociations.add(TableInfo.Index("index_activity_perennial_associations_activity_id_perennial_id",
                true, listOf<String>("activity_id", "perennial_id"),
                listOf<String>("ASC", "ASC")))
        val _infoActivityPerennialAssociations: TableInfo =
            TableInfo("activity_perennial_associations", _columnsActivityPerennialAssociations, _foreignKeysActivityPerennialAssociations, _indicesActivityPerennialAssociations)
        val _existingActivityPerennialAssociations: TableInfo =
            TableInfo.read(connection, "activity_perennial_associations")
        if (!_infoActivityPerennialAssociations.equals(_existingActivityPerennialAssociations)) {
            return RoomOpenDelegate.ValidationResult(false,
                "activity_perennial_associations(com.zenvarel.hortuslogbook.ActivityPerennialAssociation).\n" +
                    " Expected:\n" + _infoActivityPerennialAssociations + "\n" + " Found:\n" +
                    _existingActivityPerennialAssociations)
        }
        val _columnsGardenPlans: MutableMap<String, TableInfo.Column> = LinkedHashMap<String, TableInfo.Column>()
        _columnsGardenPlans.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsGardenPlans.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsGardenPlans.put("width_cm", TableInfo.Column("width_cm", "INTEGER", true, 0, null, 1))
        _columnsGardenPlans.put("height_cm", TableInfo.Column("height_cm", "INTEGER", true, 0, null, 1))
        _columnsGardenPlans.put("grid_size_cm", TableInfo.Column("grid_size_cm", "INTEGER", true, 0, null, 1))
        _columnsGardenPlans.put("is_default", TableInfo.Column("is_default", "INTEGER", true, 0, null, 1))
        _columnsGardenPlans.put("created_date", TableInfo.Column("created_date", "INTEGER", true, 0, null, 1))
        _columnsGardenPlans.put("last_modified_date", TableInfo.Column("last_modified_date", "INTEGER", true, 0, null, 1))
        val _foreignKeysGardenPlans: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
        val _indicesGardenPlans: MutableSet<TableInfo.Index> = LinkedHashSet()
        val _infoGardenPlans: TableInfo =
            TableInfo("garden_plans", _columnsGardenPlans, _foreignKeysGardenPlans, _indicesGardenPlans)
        val _existingGardenPlans: TableInfo = TableInfo.read(connection, "garden_plans")
        if (!_infoGardenPlans.equals(_existingGardenPlans)) {
            return RoomOpenDelegate.ValidationResult(false,
                "garden_plans(com.zenvarel.hortuslogbook.GardenPlan).\n" + " Expected:\n" +
                    _infoGardenPlans + "\n" + " Found:\n" + _existingGardenPlans)
        }
        val _columnsGardenPlots: MutableMap<String, TableInfo.Column> = LinkedHashMap<String, TableInfo.Column>()
        _columnsGardenPlots.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsGardenPlots.put("garden_plan_id", TableInfo.Column("garden_plan_id", "INTEGER", true, 0, null, 1))
        _columnsGardenPlots.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsGardenPlots.put("shape_key", TableInfo.Column("shape_key", "TEXT", true, 0, null, 1))
        _columnsGardenPlots.put("x_position", TableInfo.Column("x_position", "REAL", true, 0, null, 1))
        _columnsGardenPlots.put("y_position", TableInfo.Column("y_position", "REAL", true, 0, null, 1))
        _columnsGardenPlots.put("width_cm", TableInfo.Column("width_cm", "INTEGER", true, 0, null, 1))
        _columnsGardenPlots.put("height_cm", TableInfo.Column("height_cm", "INTEGER", true, 0, null, 1))
        _columnsGardenPlots.put("rotation_degrees", TableInfo.Column("rotation_degrees", "REAL", true, 0, null, 1))
        _columnsGardenPlots.put("notes", TableInfo.Column("notes", "TEXT", false, 0, null, 1))
        _columnsGardenPlots.put("color", TableInfo.Column("color", "INTEGER", false, 0, null, 1))
        val _foreignKeysGardenPlots: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
        _foreignKeysGardenPlots.add(TableInfo.ForeignKey("garden_plans", "CASCADE", "NO ACTION",
                listOf<String>("garden_plan_id"), listOf<String>("id")))
        val _indicesGardenPlots: MutableSet<TableInfo.Index> = LinkedHashSet()
        _indicesGardenPlots.add(TableInfo.Index("index_garden_plots_garden_plan_id", false,
                listOf<String>("garden_plan_id"), listOf<String>("ASC")))
        val _infoGardenPlots: TableInfo =
            TableInfo("garden_plots", _columnsGardenPlots, _foreignKeysGardenPlots, _indicesGardenPlots)
        val _existingGardenPlots: TableInfo = TableInfo.read(connection, "garden_plots")
        if (!_infoGardenPlots.equals(_existingGardenPlots)) {
            return RoomOpenDelegate.ValidationResult(false,
                "garden_plots(com.zenvarel.hortuslogbook.GardenPlot).\n" + " Expected:\n" +
                    _infoGardenPlots + "\n" + " Found:\n" + _existingGardenPlots)
        }
        val _columnsPlantPlacements: MutableMap<String, TableInfo.Column> = LinkedHashMap<String, TableInfo.Column>()
        _columnsPlantPlacements.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsPlantPlacements.put("garden_plot_id", TableInfo.Column("garden_plot_id", "INTEGER", true, 0, null, 1))
        _columnsPlantPlacements.put("seed_id", TableInfo.Column("seed_id", "INTEGER", false, 0, null, 1))
        _columnsPlantPlacements.put("perennial_id", TableInfo.Column("perennial_id", "INTEGER", false, 0, null, 1))
        _columnsPlantPlacements.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsPlantPlacements.put("x_position", TableInfo.Column("x_position", "REAL", true, 0, null, 1))
        _columnsPlantPlacements.put("y_position", TableInfo.Column("y_position", "REAL", true, 0, null, 1))
        _columnsPlantPlacements.put("width_cm", TableInfo.Column("width_cm", "INTEGER", true, 0, null, 1))
        _columnsPlantPlacements.put("height_cm", TableInfo.Column("height_cm", "INTEGER", true, 0, null, 1))
        _columnsPlantPlacements.put("rotation_degrees", TableInfo.Column("rotation_degrees", "REAL", true, 0, null, 1))
        _columnsPlantPlacements.put("planting_date", TableInfo.Column("planting_date", "INTEGER", false, 0, null, 1))
        _columnsPlantPlacements.put("activity_id", TableInfo.Column("activity_id", "INTEGER", false, 0, null, 1))
        _columnsPlantPlacements.put("completed", TableInfo.Column("completed", "INTEGER", true, 0, null, 1))
        _columnsPlantPlacements.put("completed_date", TableInfo.Column("completed_date", "INTEGER", false, 0, null, 1))
        _columnsPlantPlacements.put("shape_type", TableInfo.Column("shape_type", "TEXT", true, 0, null, 1))
        _columnsPlantPlacements.put("path_texture", TableInfo.Column("path_texture", "TEXT", false, 0, null, 1))
        _columnsPlantPlacements.put("color", TableInfo.Column("color", "INTEGER", false, 0, null, 1))
        val _foreignKeysPlantPlacements: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
        _foreignKeysPlantPlacements.add(TableInfo.ForeignKey("garden_plots", "CASCADE", "NO ACTION",
                listOf<String>("garden_plot_id"), listOf<String>("id")))
        val _indicesPlantPlacements: MutableSet<TableInfo.Index> = LinkedHashSet()
        _indicesPlantPlacements.add(TableInfo.Index("index_plant_placements_garden_plot_id", false,
                listOf<String>("garden_plot_id"), listOf<String>("ASC")))
        val _infoPlantPlacements: TableInfo =
            TableInfo("plant_placements", _columnsPlantPlacements, _foreignKeysPlantPlacements, _indicesPlantPlacements)
        val _existingPlantPlacements: TableInfo =
            TableInfo.read(connection, "plant_placements")
        if (!_infoPlantPlacements.equals(_existingPlantPlacements)) {
            return RoomOpenDelegate.ValidationResult(false,
                "plant_placements(com.zenvarel.hortuslogbook.PlantPlacement).\n" + " Expected:\n" +
                    _infoPlantPlacements + "\n" + " Found:\n" + _existingPlantPlacements)
        }
        // Reached only when all nine tables matched; no message is needed.
        return RoomOpenDelegate.ValidationResult(true, null)
    }
}
