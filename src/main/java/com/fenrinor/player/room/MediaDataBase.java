/*
 * Room database with MediaParams as its one entity. It is built once per process from the file
 * MediaDataBase.db, with main-thread queries allowed.
 */
package com.fenrinor.player.room;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.fenrinor.player.been.MediaParams;

@Database(entities = {MediaParams.class},version = 1,exportSchema = false)
public abstract class MediaDataBase extends RoomDatabase {
    private static final String DATABASE_NAME = "MediaDataBase.db";
    private static volatile MediaDataBase instance = null;

    // Being synchronized, concurrent first calls build only one instance. The context of the first
    // call is the one kept.
    public static synchronized MediaDataBase getInstance(Context context) {
        if (instance == null) {
            instance = buildDatabase(context);
        }
        return instance;
    }

    private static MediaDataBase buildDatabase(Context appContext) {
        return (MediaDataBase) Room.databaseBuilder(appContext, MediaDataBase.class, DATABASE_NAME)
                .allowMainThreadQueries()
                .build();
    }

    // Implemented by MediaDataBase_Impl.
    public abstract MediaDao getMediaDao();

}
