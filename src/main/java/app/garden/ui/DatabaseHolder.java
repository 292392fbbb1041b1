/*
 * Bundles a Context with the GardenDatabase obtained from it and a Json instance; all three are
 * set once in the constructor and never reassigned.
 */
package app.garden.ui;

import android.content.Context;

import com.zenvarel.hortuslogbook.GardenDatabase;

public final class DatabaseHolder {
    public final Context context;
    public final GardenDatabase database;
    public final kotlinx.serialization.json.Json lazyCache;

    public DatabaseHolder(final Context context) {
        this.context = context;
        // The database comes from GardenDatabase.Companion.getDatabase with the same context this
        // holder keeps.
        this.database = GardenDatabase.Companion.getDatabase(context);
        // lazyCache is a Json configured by LogbookQueryFunction with mode 4.
        this.lazyCache = kotlinx.serialization.json.JsonKt.Json(kotlinx.serialization.json.Json.Default, (kotlin.jvm.functions.Function1) new LogbookQueryFunction(4));
    }

    // Static accessors for code outside this class.
    public static final Context contextOf(DatabaseHolder holder) {
        return holder.context;
    }

    public static final GardenDatabase databaseOf(DatabaseHolder holder) {
        return holder.database;
    }
}
