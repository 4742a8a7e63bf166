/*
 * Room DAO that inserts a MediaParams row and finds one by path, returning null when no row
 * matches.
 */
package com.fenrinor.player.room;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.fenrinor.player.been.MediaParams;

@Dao
public interface MediaDao {

    @Insert
    void insert(MediaParams mediaParams);

    @Query("SELECT * FROM mediaparams WHERE path=:path")
    MediaParams findByPath(String path);

}
