/*
 * Checks that ManageDB copies the shipped database on first use and keeps an edited file while the
 * stored version matches. It also checks that the database is copied again when
 * Constants.DB_VERSION changes.
 */
package com.bravolin.shoppingmall;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import com.bravolin.shoppingmall.db.ManageDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ManageDBTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final String path = Constants.getPath(context);

    /**
     * Each call constructs a ManageDB, so each call runs the copy check again before counting the
     * mall rows.
     */
    private long malls() {
        ManageDB db = new ManageDB(context, path);
        long count = db.getDatabase().compileStatement("SELECT count(*) FROM " + ManageDB.MALL_TABLE).simpleQueryForLong();
        db.close();
        return count;
    }

    @Test
    public void firstStartCopiesTheShippedDatabaseAndKeepsItsVersion() {
        assertFalse(new File(path).exists());
        assertEquals(4, malls());
        assertEquals(Constants.DB_VERSION, PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(Constants.DB_VERSION_TXT, 0));
    }

    @Test
    public void theFileIsKeptUntilTheVersionChanges() {
        malls();
        // A separate writable connection deletes one mall, so a later count of 3 proves the file
        // was not replaced.
        SQLiteDatabase copy = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        copy.delete(ManageDB.MALL_TABLE, "id=?", new String[]{"4"});
        copy.close();
        assertEquals(3, malls());

        int version = Constants.DB_VERSION;
        // Raising the static version forces the next construction to copy; the finally block
        // restores it so other tests see the real value.
        Constants.DB_VERSION = version + 1;
        try {
            assertEquals(4, malls());
        } finally {
            Constants.DB_VERSION = version;
        }
    }
}
