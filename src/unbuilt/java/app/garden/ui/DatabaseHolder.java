package app.garden.ui;

import android.content.Context;

import com.zenvarel.hortuslogbook.GardenDatabase;

public final class DatabaseHolder {
    public final Context context;
    public final GardenDatabase database;
    public final K4.s_2 lazyCache;

    /**
     * The database is fetched once here, and both accessors return the stored references.
     */
    public DatabaseHolder(final Context context) {
        this.context = context;
        this.database = GardenDatabase.Companion.getDatabase(context);
        // lazyCache is built from LogbookQueryFunction with mode 4.
        this.lazyCache = V4.d_2.a(new LogbookQueryFunction(4));
    }

    // Static accessors for code outside this class.
    public static final Context contextOf(DatabaseHolder holder) {
        return holder.context;
    }

    public static final GardenDatabase databaseOf(DatabaseHolder holder) {
        return holder.database;
    }
}
