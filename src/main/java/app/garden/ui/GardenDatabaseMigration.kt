/*
 * Runs one step of a Room schema upgrade for the garden database by issuing SQL statements on a
 * SupportSQLiteDatabase. The class passes the given start and end versions to Migration, but
 * migrate chooses its statements only from variant, so whoever builds it must pair each variant
 * with the right version range. Many variants add columns or tables. Several rebuild a table: they
 * create a copy, fill it with INSERT … SELECT, drop the original and rename the copy. Later
 * variants read columns that earlier ones add, so they assume those earlier steps have already run
 * on the same database.
 */
package app.garden.ui

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

// variant sélectionne le jeu d'instructions SQL exécuté par cette migration
class GardenDatabaseMigration(startVersion: Int, endVersion: Int, val variant: Int) :
    Migration(startVersion, endVersion) {
    /**
     * The method returns nothing, and the branches only send SQL through db. A failing statement
     * throws out of migrate to the caller. The one exception is the index drops in variant 0,
     * which are wrapped in try/catch.
     */
    override fun migrate(db: SupportSQLiteDatabase) {
        // Variants 0 through 18 each have their own branch. Any other value, for example 19 or -1,
        // falls to else, which creates the two association tables with inline UNIQUE constraints.
        when (variant) {
            // Variant 0 drops both association tables and rebuilds them, so every existing
            // association row is lost. The rebuilt tables get their uniqueness from separate
            // unique indexes, not from a table constraint.
            0 -> {
                // Supprimer l'ancienne table et la recréer
                try {
                    // Supprimer les index d'abord
                    db.execSQL("DROP INDEX IF EXISTS index_activity_seed_associations_activity_id")
                    // If any of the three drops throws, control jumps to the catch and the
                    // remaining drops are skipped. The later DROP TABLE still removes the table
                    // along with any indexes attached to it.
                    db.execSQL("DROP INDEX IF EXISTS index_activity_seed_associations_seed_id")
                    // The composite index is dropped by name. Without this, the CREATE UNIQUE
                    // INDEX IF NOT EXISTS further down would find an index with the same name and
                    // keep it instead of building it again.
                    db.execSQL("DROP INDEX IF EXISTS index_activity_seed_associations_activity_id_seed_id")
                } catch (e: Exception) {
                    // Les erreurs de suppression des index sont ignorées
                }
                // Puis supprimer les tables
                db.execSQL("DROP TABLE IF EXISTS activity_seed_associations")
                // Both tables are dropped before either is created. This way the CREATE TABLE IF
                // NOT EXISTS statements below always build the new layout and never leave an older
                // table with the same name in place.
                db.execSQL("DROP TABLE IF EXISTS activity_perennial_associations")

                // Recréer activity_seed_associations
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS activity_seed_associations (
                        id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        activity_id INTEGER NOT NULL,
                        seed_id INTEGER NOT NULL,
                        FOREIGN KEY (activity_id) REFERENCES activities(id) ON DELETE CASCADE,
                        FOREIGN KEY (seed_id) REFERENCES seeds(id) ON DELETE CASCADE
                    )
                """
                )

                // Recréer activity_perennial_associations
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS activity_perennial_associations (
                        id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        activity_id INTEGER NOT NULL,
                        perennial_id INTEGER NOT NULL,
                        FOREIGN KEY (activity_id) REFERENCES activities(id) ON DELETE CASCADE,
                        FOREIGN KEY (perennial_id) REFERENCES perennials(id) ON DELETE CASCADE
                    )
                """
                )

                // Créer les index pour activity_seed_associations
                db.execSQL(
                    "CREATE INDEX IF NOT EXISTS index_activity_seed_associations_activity_id ON activity_seed_associations(activity_id)"
                )
                // This single-column index on seed_id supports lookups from the seed side. The
                // activity_id index above supports lookups from the activity side.
                db.execSQL(
                    "CREATE INDEX IF NOT EXISTS index_activity_seed_associations_seed_id ON activity_seed_associations(seed_id)"
                )
                // The unique pair index lets each activity–seed pair appear only once. After a row
                // (5, 9) exists, a second insert of activity 5 with seed 9 violates this index.
                db.execSQL(
                    "CREATE UNIQUE INDEX IF NOT EXISTS index_activity_seed_associations_activity_id_seed_id ON activity_seed_associations(activity_id, seed_id)"
                )

                // Créer les index pour activity_perennial_associations
                db.execSQL(
                    "CREATE INDEX IF NOT EXISTS index_activity_perennial_associations_activity_id ON activity_perennial_associations(activity_id)"
                )
                // This index on perennial_id mirrors the seed_id index for the perennial
                // association table.
                db.execSQL(
                    "CREATE INDEX IF NOT EXISTS index_activity_perennial_associations_perennial_id ON activity_perennial_associations(perennial_id)"
                )
                // This index gives the same one-row-per-pair rule for activity and perennial. For
                // example, (5, 9) can be stored only once.
                db.execSQL(
                    "CREATE UNIQUE INDEX IF NOT EXISTS index_activity_perennial_associations_activity_id_perennial_id ON activity_perennial_associations(activity_id, perennial_id)"
                )
            }

            // Variant 1 adds a nullable plants_count column. Every existing activity row reads
            // NULL there until it is written.
            1 -> {
                // Ajout de la colonne plants_count à la table activities
                db.execSQL("ALTER TABLE activities ADD COLUMN plants_count INTEGER DEFAULT NULL")
            }

            // This branch changes nothing. A migration built with variant 2 only carries Room from
            // startVersion to endVersion.
            2 -> {
                // Aucun changement de schéma
            }

            // Variant 3 creates three tables that form a chain: plan, then plot, then placement.
            // When foreign keys are enforced, deleting a plan deletes its plots, and through them
            // each plot's placements. A new plan defaults to grid_size_cm 10 and is_default 0.
            3 -> {
                // Ajout des tables pour le plan de jardin
                db.execSQL(
                    """
                  CREATE TABLE IF NOT EXISTS garden_plans (
                      id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                      name TEXT NOT NULL,
                      width_cm INTEGER NOT NULL,
                      height_cm INTEGER NOT NULL,
                      grid_size_cm INTEGER NOT NULL DEFAULT 10,
                      is_default INTEGER NOT NULL DEFAULT 0,
                      created_date INTEGER NOT NULL,
                      last_modified_date INTEGER NOT NULL
                  )
              """
                )

                // Plot positions are REAL, while sizes are whole centimetres. rotation_degrees
                // defaults to 0. notes and color may be NULL.
                db.execSQL(
                    """
                  CREATE TABLE IF NOT EXISTS garden_plots (
                      id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                      garden_plan_id INTEGER NOT NULL,
                      name TEXT NOT NULL,
                      shape_key TEXT NOT NULL,
                      x_position REAL NOT NULL,
                      y_position REAL NOT NULL,
                      width_cm INTEGER NOT NULL,
                      height_cm INTEGER NOT NULL,
                      rotation_degrees REAL NOT NULL DEFAULT 0,
                      notes TEXT,
                      color INTEGER,
                      FOREIGN KEY (garden_plan_id) REFERENCES garden_plans(id) ON DELETE CASCADE
                  )
              """
                )

                // Indexing garden_plan_id lets a plan's plots, and the cascade from garden_plans,
                // be found without scanning the whole table.
                db.execSQL(
                    "CREATE INDEX IF NOT EXISTS index_garden_plots_garden_plan_id ON garden_plots(garden_plan_id)"
                )

                // In placements, only garden_plot_id is declared as a foreign key. seed_id,
                // perennial_id and activity_id are nullable integers with no constraint on them.
                // completed defaults to 0.
                db.execSQL(
                    """
                  CREATE TABLE IF NOT EXISTS plant_placements (
                      id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                      garden_plot_id INTEGER NOT NULL,
                      seed_id INTEGER,
                      perennial_id INTEGER,
                      name TEXT NOT NULL,
                      x_position REAL NOT NULL,
                      y_position REAL NOT NULL,
                      width_cm INTEGER NOT NULL,
                      height_cm INTEGER NOT NULL,
                      rotation_degrees REAL NOT NULL DEFAULT 0,
                      planting_date INTEGER,
                      activity_id INTEGER,
                      completed INTEGER NOT NULL DEFAULT 0,
                      completed_date INTEGER,
                      FOREIGN KEY (garden_plot_id) REFERENCES garden_plots(id) ON DELETE CASCADE
                  )
              """
                )

                // This index on garden_plot_id serves per-plot lookups and the cascade from
                // garden_plots.
                db.execSQL(
                    "CREATE INDEX IF NOT EXISTS index_plant_placements_garden_plot_id ON plant_placements(garden_plot_id)"
                )
            }

            // Variant 4 adds a nullable garden_plot_id to activities, with no foreign key.
            // Existing activities get NULL.
            4 -> {
                // Ajout de la colonne garden_plot_id à la table activities
                db.execSQL("ALTER TABLE activities ADD COLUMN garden_plot_id INTEGER DEFAULT NULL")
            }

            // SQLite accepts ADD COLUMN with NOT NULL only when a non-null default is given.
            // Because of that, every existing placement gets shape_type 'CIRCLE'.
            5 -> {
                // Ajout des colonnes shape_type et path_texture à la table plant_placements
                db.execSQL("ALTER TABLE plant_placements ADD COLUMN shape_type TEXT NOT NULL DEFAULT 'CIRCLE'")
                // path_texture is nullable, so existing placements read NULL.
                db.execSQL("ALTER TABLE plant_placements ADD COLUMN path_texture TEXT DEFAULT NULL")
            }

            // Variant 6 adds a nullable color to placements. Existing rows read NULL.
            6 -> {
                // Ajout de la colonne color à la table plant_placements
                db.execSQL("ALTER TABLE plant_placements ADD COLUMN color INTEGER DEFAULT NULL")
            }

            // Variant 7 adds the completion fields. The default of 0 satisfies NOT NULL and marks
            // every existing activity as not completed.
            7 -> {
                // Ajout des champs de completion aux activités
                db.execSQL("ALTER TABLE activities ADD COLUMN is_completed INTEGER NOT NULL DEFAULT 0")
                // completed_date starts as NULL for all existing activities.
                db.execSQL("ALTER TABLE activities ADD COLUMN completed_date INTEGER DEFAULT NULL")
            }

            // The UPDATE statements of variant 9 write this column. Variant 8 therefore has to run
            // on a database before variant 9 does.
            8 -> {
                // Ajout de la colonne multiplication_method à la table activities
                db.execSQL("ALTER TABLE activities ADD COLUMN multiplication_method TEXT DEFAULT NULL")
            }

            // A row of type 'CUTTING' becomes type 'MULTIPLICATION' with multiplication_method
            // 'CUTTING'. Rows of any other type are left untouched.
            9 -> {
                // Migration des anciennes données CUTTING et GRAFTING vers MULTIPLICATION
                db.execSQL(
                    """
                    UPDATE activities 
                    SET type = 'MULTIPLICATION', multiplication_method = 'CUTTING' 
                    WHERE type = 'CUTTING'
                """
                )
                // Rows changed by the first UPDATE now have type 'MULTIPLICATION'. This second
                // UPDATE therefore only matches rows that were 'GRAFTING' from the start.
                db.execSQL(
                    """
                    UPDATE activities 
                    SET type = 'MULTIPLICATION', multiplication_method = 'GRAFTING' 
                    WHERE type = 'GRAFTING'
                """
                )
            }

            // Variant 10 creates seeds with four columns. Because of IF NOT EXISTS, a seeds table
            // that already exists is left as it is.
            10 -> {
                // Création de la table seeds
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS seeds (
                        id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        name TEXT NOT NULL,
                        variety TEXT,
                        notes TEXT
                    )
                """
                )
            }

            // Only rows whose category_key is exactly 'FRUIT' change. Every other value keeps its
            // current text.
            11 -> {
                // Renommer la catégorie FRUIT en VEGETABLE
                db.execSQL(
                    """
                    UPDATE seeds 
                    SET category_key = 'VEGETABLE' 
                    WHERE category_key = 'FRUIT'
                """
                )
            }

            // Variant 12 rebuilds seeds. Ids are copied explicitly, so rows elsewhere that refer
            // to a seed id still point to the same seed. The new sowing and harvest columns start
            // as NULL, and sync_to_calendar starts as 0, for every copied row.
            12 -> {
                // Recréer la table seeds avec les colonnes de semis et de récolte
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS seeds_new (
                        id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        name TEXT NOT NULL,
                        variety TEXT,
                        sowing_start INTEGER,
                        sowing_end INTEGER,
                        harvest_start INTEGER,
                        harvest_end INTEGER,
                        sync_to_calendar INTEGER NOT NULL DEFAULT 0,
                        notes TEXT
                    )
                """
                )

                // Copier les données existantes (seulement name, variety, notes)
                db.execSQL(
                    """
                    INSERT INTO seeds_new (id, name, variety, notes)
                    SELECT id, name, variety, notes FROM seeds
                """
                )

                // Supprimer l'ancienne table et renommer la nouvelle
                db.execSQL("DROP TABLE seeds")
                // The old table has to be dropped first, because RENAME fails while another table
                // already uses the name seeds.
                db.execSQL("ALTER TABLE seeds_new RENAME TO seeds")
            }

            // Variant 13 creates perennials. type is NOT NULL and has no default, so every insert
            // must supply a value for it.
            13 -> {
                // Création de la table perennials
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS perennials (
                        id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        name TEXT NOT NULL,
                        variety TEXT,
                        type TEXT NOT NULL,
                        flowering_start INTEGER,
                        flowering_end INTEGER,
                        harvest_start INTEGER,
                        harvest_end INTEGER,
                        multiplication_start INTEGER,
                        multiplication_end INTEGER,
                        multiplication_method TEXT,
                        sync_to_calendar INTEGER NOT NULL DEFAULT 0,
                        notes TEXT
                    )
                """
                )
            }

            // Renaming the current table to seeds_old first frees the name seeds, so the new table
            // can be created directly under it.
            14 -> {
                // Création séparée des tables seeds et perennials sans category_key
                
                // 1. Migrer seeds (ajouter category à valeur par défaut)
                db.execSQL("ALTER TABLE seeds RENAME TO seeds_old")
                // Compared with variant 12, this layout adds category, with a default, and
                // flowering_start/flowering_end.
                db.execSQL(
                    """
                    CREATE TABLE seeds (
                        id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        name TEXT NOT NULL,
                        variety TEXT,
                        category TEXT NOT NULL DEFAULT 'Légume',
                        sowing_start INTEGER,
                        sowing_end INTEGER,
                        flowering_start INTEGER,
                        flowering_end INTEGER,
                        harvest_start INTEGER,
                        harvest_end INTEGER,
                        sync_to_calendar INTEGER NOT NULL DEFAULT 0,
                        notes TEXT
                    )
                """
                )
                // Every copied row gets the literal 'Légume' as its category, whatever it held
                // before. The flowering columns are not in the column list, so they stay NULL. Ids
                // are kept.
                db.execSQL(
                    """
                    INSERT INTO seeds (
                        id, name, variety, category, sowing_start, sowing_end,
                        harvest_start, harvest_end, sync_to_calendar, notes
                    )
                    SELECT 
                        id, name, variety, 'Légume', sowing_start, sowing_end,
                        harvest_start, harvest_end, sync_to_calendar, notes 
                    FROM seeds_old
                """
                )
                // seeds_old is dropped only after the INSERT has copied its rows into the new
                // seeds table.
                db.execSQL("DROP TABLE seeds_old")
                
                // 2. Recréer perennials (ajouter les colonnes de taille)
                // The new table is built under a temporary name and filled from perennials. It
                // takes the name perennials only after the old table is dropped.
                db.execSQL(
                    """
                    CREATE TABLE perennials_new (
                        id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        name TEXT NOT NULL,
                        variety TEXT,
                        type TEXT NOT NULL,
                        flowering_start INTEGER,
                        flowering_end INTEGER,
                        harvest_start INTEGER,
                        harvest_end INTEGER,
                        pruning_start INTEGER,
                        pruning_end INTEGER,
                        multiplication_start INTEGER,
                        multiplication_end INTEGER,
                        multiplication_method TEXT,
                        sync_to_calendar INTEGER NOT NULL DEFAULT 0,
                        notes TEXT
                    )
                """
                )
                // Pruning columns are not in the source table, so they stay NULL.
                db.execSQL(
                    """
                    INSERT INTO perennials_new (
                        id, name, variety, type, flowering_start, flowering_end,
                        harvest_start, harvest_end, multiplication_start, multiplication_end,
                        multiplication_method, sync_to_calendar, notes
                    )
                    SELECT 
                        id, name, variety, type, flowering_start, flowering_end,
                        harvest_start, harvest_end, multiplication_start, multiplication_end,
                        multiplication_method, sync_to_calendar, notes 
                    FROM perennials
                """
                )
                // The old perennials table must be gone before the rename, because the rename
                // target name has to be free.
                db.execSQL("DROP TABLE IF EXISTS perennials")
                // After this rename, perennials holds pruning_start and pruning_end. The JSON
                // conversion in variant 16 reads those columns.
                db.execSQL("ALTER TABLE perennials_new RENAME TO perennials")
            }

            // Variant 15 adds a nullable photo_path to both seeds and perennials. Every existing
            // row reads NULL.
            15 -> {
                // Ajout de la colonne photo_path aux tables seeds et perennials
                db.execSQL(
                    """
                    ALTER TABLE seeds 
                    ADD COLUMN photo_path TEXT DEFAULT NULL
                """
                )

                // This is the same column added to perennials. The two ALTER statements do not
                // depend on each other's order.
                db.execSQL(
                    """
                    ALTER TABLE perennials 
                    ADD COLUMN photo_path TEXT DEFAULT NULL
                """
                )
            }

            // Variant 16 replaces each start/end column pair with one JSON text column, periods.
            // Each INSERT lists no target columns, so its SELECT values must follow the temp
            // table's column order exactly. For example, a seed with sowing_start 3 and everything
            // else NULL gets periods [{"type":"SOWING","startDate":3,"endDate":3},null,null]. The
            // missing end falls back to the start, and json_array keeps a null slot for each CASE
            // that yields NULL.
            16 -> {
                // Conversion des colonnes de période en une liste JSON
                // ⚠️ ÉTAPE 1: Créer tables temporaires, migrer, puis swapper

                db.beginTransaction()
                // The try block is paired with the finally below. If any statement throws,
                // setTransactionSuccessful is never reached, and endTransaction rolls back every
                // statement in this block.
                try {
                    // ÉTAPE 1.1: Créer table temporaire seeds_temp (clé primaire auto-générée)
                    db.execSQL(
                        """
                        CREATE TABLE IF NOT EXISTS seeds_temp (
                            id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                            category TEXT NOT NULL DEFAULT 'Non catégorisé',
                            name TEXT NOT NULL,
                            variety TEXT DEFAULT NULL,
                            periods TEXT NOT NULL DEFAULT '[]',
                            sync_to_calendar INTEGER NOT NULL DEFAULT 0,
                            photo_path TEXT DEFAULT NULL,
                            notes TEXT DEFAULT NULL
                        )
                    """
                    )

                    // ÉTAPE 1.2: Migrer seeds → seeds_temp
                    db.execSQL(
                        """
                        INSERT INTO seeds_temp 
                        SELECT 
                            id,
                            COALESCE(category, 'Non catégorisé'),
                            name,
                            variety,
                            COALESCE(
                                json_array(
                                    CASE 
                                        WHEN sowing_start IS NOT NULL 
                                        THEN json_object(
                                            'type', 'SOWING',
                                            'startDate', sowing_start,
                                            'endDate', COALESCE(sowing_end, sowing_start)
                                        )
                                    END,
                                    CASE 
                                        WHEN flowering_start IS NOT NULL 
                                        THEN json_object(
                                            'type', 'FLOWERING',
                                            'startDate', flowering_start,
                                            'endDate', COALESCE(flowering_end, flowering_start)
                                        )
                                    END,
                                    CASE 
                                        WHEN harvest_start IS NOT NULL 
                                        THEN json_object(
                                            'type', 'HARVEST',
                                            'startDate', harvest_start,
                                            'endDate', COALESCE(harvest_end, harvest_start)
                                        )
                                    END
                                ),
                                '[]'
                            ),
                            COALESCE(sync_to_calendar, 0),
                            photo_path,
                            notes
                        FROM seeds
                    """
                    )

                    // ÉTAPE 1.3: Créer table temporaire perennials_temp
                    db.execSQL(
                        """
                        CREATE TABLE IF NOT EXISTS perennials_temp (
                            id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                            name TEXT NOT NULL,
                            variety TEXT DEFAULT NULL,
                            type TEXT NOT NULL,
                            periods TEXT NOT NULL DEFAULT '[]',
                            multiplication_method TEXT DEFAULT NULL,
                            sync_to_calendar INTEGER NOT NULL DEFAULT 0,
                            photo_path TEXT DEFAULT NULL,
                            notes TEXT DEFAULT NULL
                        )
                    """
                    )

                    // ÉTAPE 1.4: Migrer perennials → perennials_temp
                    db.execSQL(
                        """
                        INSERT INTO perennials_temp 
                        SELECT 
                            id,
                            name,
                            variety,
                            type,
                            COALESCE(
                                json_array(
                                    CASE 
                                        WHEN flowering_start IS NOT NULL 
                                        THEN json_object(
                                            'type', 'FLOWERING',
                                            'startDate', flowering_start,
                                            'endDate', COALESCE(flowering_end, flowering_start)
                                        )
                                    END,
                                    CASE 
                                        WHEN harvest_start IS NOT NULL 
                                        THEN json_object(
                                            'type', 'HARVEST',
                                            'startDate', harvest_start,
                                            'endDate', COALESCE(harvest_end, harvest_start)
                                        )
                                    END,
                                    CASE 
                                        WHEN pruning_start IS NOT NULL 
                                        THEN json_object(
                                            'type', 'PRUNING',
                                            'startDate', pruning_start,
                                            'endDate', COALESCE(pruning_end, pruning_start)
                                        )
                                    END,
                                    CASE 
                                        WHEN multiplication_start IS NOT NULL 
                                        THEN json_object(
                                            'type', 'MULTIPLICATION',
                                            'startDate', multiplication_start,
                                            'endDate', COALESCE(multiplication_end, multiplication_start)
                                        )
                                    END
                                ),
                                '[]'
                            ),
                            multiplication_method,
                            COALESCE(sync_to_calendar, 0),
                            photo_path,
                            notes
                        FROM perennials
                    """
                    )

                    // ÉTAPE 1.5: Supprimer anciennes tables AVANT de renommer
                    db.execSQL("DROP TABLE IF EXISTS seeds")
                    // The old seeds table is dropped before seeds_temp takes its name. Doing it in
                    // the other order would make the rename fail, because the name would still be
                    // in use.
                    db.execSQL("ALTER TABLE seeds_temp RENAME TO seeds")

                    // The perennials table gets the same drop-then-rename order as seeds.
                    db.execSQL("DROP TABLE IF EXISTS perennials")
                    // After this rename, perennials no longer has the per-activity start/end
                    // columns. Only periods holds those dates.
                    db.execSQL("ALTER TABLE perennials_temp RENAME TO perennials")

                    // This marks the transaction as successful. It runs only if every statement
                    // above completed without throwing.
                    db.setTransactionSuccessful()
                } finally {
                    // endTransaction commits when the transaction was marked successful and rolls
                    // back otherwise. It runs in the finally block, so the transaction is always
                    // closed.
                    db.endTransaction()
                }
            }

            // Variant 17 creates notes. title, content and date are required, and photo_path is
            // optional.
            17 -> {
                // Ajout de la table notes
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS notes (
                        id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        title TEXT NOT NULL,
                        content TEXT NOT NULL,
                        date INTEGER NOT NULL,
                        photo_path TEXT DEFAULT NULL
                    )
                """
                )
            }

            // Variant 18 rebuilds activities, seeds and perennials one after another. Each rebuild
            // maps stored French or English labels to fixed upper-case keys. Each table follows
            // the same order: create the copy, fill it, drop the original, rename the copy.
            18 -> {
                // Conversion des valeurs de type et de catégorie en noms d'enum
                db.execSQL(
                    """
            CREATE TABLE IF NOT EXISTS activities_new (
                id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                type TEXT NOT NULL DEFAULT 'OTHER',
                date INTEGER NOT NULL DEFAULT 0,
                description TEXT NOT NULL DEFAULT '',
                category TEXT DEFAULT NULL,
                quantity REAL DEFAULT NULL
            )
        """
                )
                // This INSERT has no column list, so the six SELECT values must line up with the
                // table in this order: id, type, date, description, category, quantity. For
                // example, 'Arrosage' or 'Watering' becomes 'WATERING', and any unlisted type
                // becomes 'OTHER'. An unlisted category becomes NULL.
                db.execSQL(
                    """
            INSERT INTO activities_new 
            SELECT 
                id,
                CASE 
                    WHEN type = 'Semis' OR type = 'Seeding' THEN 'SOWING'
                    WHEN type = 'Plantation' OR type = 'Planting' THEN 'PLANTING'
                    WHEN type = 'Arrosage' OR type = 'Watering' THEN 'WATERING'
                    WHEN type = 'Récolte' OR type = 'Harvest' THEN 'HARVEST'
                    WHEN type = 'Amendement' OR type = 'Amendment' THEN 'AMENDMENT'
                    WHEN type = 'Traitement' OR type = 'Treatment' THEN 'TREATMENT'
                    WHEN type = 'Taille' OR type = 'Pruning' THEN 'PRUNING'
                    WHEN type = 'Bouture' OR type = 'Cutting' THEN 'CUTTING'
                    WHEN type = 'Greffe' OR type = 'Grafting' THEN 'GRAFTING'
                    ELSE 'OTHER'
                END as type,
                date,
                description,
                CASE 
                    WHEN category = 'Légume' OR category = 'Vegetable' THEN 'VEGETABLE'
                    WHEN category = 'Fruit' THEN 'FRUIT'
                    WHEN category = 'Aromatique' OR category = 'Herb' THEN 'HERB'
                    ELSE NULL
                END as category,
                quantity
            FROM activities
        """
                )
                // The original activities table is dropped only after all of its rows have been
                // copied into activities_new.
                db.execSQL("DROP TABLE activities")
                // After this rename, activities holds exactly the six columns listed in
                // activities_new.
                db.execSQL("ALTER TABLE activities_new RENAME TO activities")

                // In the new seeds table, the category column is renamed category_key. name gains
                // the default 'undefined' and category_key gains 'VEGETABLE'.
                db.execSQL(
                    """
            CREATE TABLE IF NOT EXISTS seeds_new (
                id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                name TEXT NOT NULL DEFAULT 'undefined',
                variety TEXT DEFAULT NULL,
                category_key TEXT NOT NULL DEFAULT 'VEGETABLE',
                periods TEXT NOT NULL DEFAULT '[]',
                sync_to_calendar INTEGER NOT NULL DEFAULT 0,
                photo_path TEXT DEFAULT NULL,
                notes TEXT DEFAULT NULL
            )
        """
                )
                // For example, 'Engrais vert' becomes 'GREEN_MANURE'. Any label not listed, such
                // as 'Non catégorisé' from variant 16, becomes 'OTHER'. A NULL name becomes
                // 'undefined' and a NULL periods becomes '[]'.
                db.execSQL(
                    """
            INSERT INTO seeds_new (
                id, name, variety, category_key, periods,
                sync_to_calendar, photo_path, notes
            )
            SELECT 
                id, 
                COALESCE(name, 'undefined') as name,
                variety,
                CASE category
                    WHEN 'Légume' THEN 'VEGETABLE'
                    WHEN 'Fleur' THEN 'FLOWER'
                    WHEN 'Aromatique' THEN 'HERB'
                    WHEN 'Engrais vert' THEN 'GREEN_MANURE'
                    ELSE 'OTHER'
                END as category_key,
                COALESCE(periods, '[]') as periods,
                COALESCE(sync_to_calendar, 0) as sync_to_calendar,
                photo_path,
                notes
            FROM seeds
        """
                )
                // The old seeds table is dropped only after its rows have been copied into
                // seeds_new.
                db.execSQL("DROP TABLE seeds")
                // The rename frees the name seeds_new, which variant 12 also uses for its
                // temporary table.
                db.execSQL("ALTER TABLE seeds_new RENAME TO seeds")

                // In the new perennials table, type is renamed type_key, with 'OTHER' as its
                // default. The other columns keep the layout from variant 16.
                db.execSQL(
                    """
            CREATE TABLE perennials_new (
                id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                name TEXT NOT NULL DEFAULT 'undefined',
                variety TEXT DEFAULT NULL,
                type_key TEXT NOT NULL DEFAULT 'OTHER',
                periods TEXT NOT NULL DEFAULT '[]',
                multiplication_method TEXT DEFAULT NULL,
                sync_to_calendar INTEGER NOT NULL DEFAULT 0,
                photo_path TEXT DEFAULT NULL,
                notes TEXT DEFAULT NULL
            )
        """
                )
                // For example, 'Grimpante' or 'Climbing' becomes 'CLIMBING'. Any value not listed
                // in the CASE becomes 'OTHER'.
                db.execSQL(
                    """
            INSERT INTO perennials_new (
                id, name, variety, type_key, periods,
                multiplication_method, sync_to_calendar, photo_path, notes
            )
            SELECT 
                id,
                COALESCE(name, 'undefined') as name,
                variety,
                CASE
                    WHEN type = 'Couvre-sol' OR type = 'Ground cover' THEN 'GROUND_COVER'
                    WHEN type = 'Arbuste' OR type = 'Bush' THEN 'BUSH'
                    WHEN type = 'Arbrisseau' OR type = 'Shrub' THEN 'SHRUB'
                    WHEN type = 'Arbre' OR type = 'Tree' THEN 'TREE'
                    WHEN type = 'Grimpante' OR type = 'Climbing' THEN 'CLIMBING'
                    WHEN type = 'Champignon' OR type = 'Mushroom' THEN 'MUSHROOM'
                    ELSE 'OTHER'
                END as type_key,
                COALESCE(periods, '[]') as periods,
                multiplication_method,
                COALESCE(sync_to_calendar, 0) as sync_to_calendar,
                photo_path,
                notes
            FROM perennials
        """
                )
                // The original perennials table is dropped only after the copy has finished.
                db.execSQL("DROP TABLE perennials")
                // After this rename, perennials has the type_key column and no type column.
                db.execSQL("ALTER TABLE perennials_new RENAME TO perennials")
            }

            else -> {
                // Ajout des tables d'association entre activités et graines/vivaces

                // Créer la table activity_seed_associations
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS activity_seed_associations (
                        id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        activity_id INTEGER NOT NULL,
                        seed_id INTEGER NOT NULL,
                        FOREIGN KEY (activity_id) REFERENCES activities(id) ON DELETE CASCADE,
                        FOREIGN KEY (seed_id) REFERENCES seeds(id) ON DELETE CASCADE,
                        UNIQUE(activity_id, seed_id)
                    )
                """
                )

                // Index
                db.execSQL(
                    "CREATE INDEX IF NOT EXISTS index_activity_seed_associations_activity_id ON activity_seed_associations(activity_id)"
                )
                // In this branch, uniqueness comes from the inline UNIQUE constraint. SQLite backs
                // that constraint with its own index on the pair. The two single-column indexes
                // here serve lookups from one side only. Because of IF NOT EXISTS, existing tables
                // and their rows are kept, unlike in variant 0.
                db.execSQL(
                    "CREATE INDEX IF NOT EXISTS index_activity_seed_associations_seed_id ON activity_seed_associations(seed_id)"
                )

                // Créer la table activity_perennial_associations
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS activity_perennial_associations (
                        id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        activity_id INTEGER NOT NULL,
                        perennial_id INTEGER NOT NULL,
                        FOREIGN KEY (activity_id) REFERENCES activities(id) ON DELETE CASCADE,
                        FOREIGN KEY (perennial_id) REFERENCES perennials(id) ON DELETE CASCADE,
                        UNIQUE(activity_id, perennial_id)
                    )
                """
                )

                // Index
                db.execSQL(
                    "CREATE INDEX IF NOT EXISTS index_activity_perennial_associations_activity_id ON activity_perennial_associations(activity_id)"
                )
                // This is the per-perennial lookup index, matching the seed_id index created above
                // for the seed association table.
                db.execSQL(
                    "CREATE INDEX IF NOT EXISTS index_activity_perennial_associations_perennial_id ON activity_perennial_associations(perennial_id)"
                )
            }
        }
    }
}
