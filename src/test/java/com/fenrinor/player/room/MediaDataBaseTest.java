/*
 * Checks MediaDataBase under Robolectric. getInstance returns the same object for the same
 * application. MediaDao finds a stored MediaParams by its path. A second insert for the same path
 * throws SQLiteConstraintException and leaves the first row intact, and clearAllTables empties the
 * store.
 */
package com.fenrinor.player.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteConstraintException;

import com.fenrinor.player.been.MediaParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaDataBaseTest {

    /**
     * Builds a row holding only the fields that the assertions compare.
     */
    private static MediaParams params(String path, int width, int height, long length) {
        MediaParams p = new MediaParams();
        p.setPath(path);
        p.setWidth(width);
        p.setHeight(height);
        p.setVideoLength(length);
        return p;
    }

    @Test
    public void storesMediaParamsByPathAndRefusesASecondRowForAPath() {
        MediaDataBase db = MediaDataBase.getInstance(RuntimeEnvironment.getApplication());
        assertSame(db, MediaDataBase.getInstance(RuntimeEnvironment.getApplication()));
        MediaDao dao = db.getMediaDao();

        assertNull(dao.findByPath("/v/1.mp4"));
        dao.insert(params("/v/1.mp4", 720, 1280, 15000L));
        MediaParams found = dao.findByPath("/v/1.mp4");
        assertEquals(720, found.getWidth());
        assertEquals(1280, found.getHeight());
        assertEquals(15000L, found.getVideoLength());

        try {
            dao.insert(params("/v/1.mp4", 1, 1, 1L));
            fail("a second row for one path must abort");
        } catch (SQLiteConstraintException expected) {
            assertEquals(720, dao.findByPath("/v/1.mp4").getWidth());
        }
        // Clearing every table makes the path lookup return null again.
        db.clearAllTables();
        assertNull(dao.findByPath("/v/1.mp4"));
    }
}
