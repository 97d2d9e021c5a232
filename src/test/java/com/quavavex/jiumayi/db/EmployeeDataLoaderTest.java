package com.quavavex.jiumayi.db;

import android.content.pm.PackageInfo;

import com.quavavex.jiumayi.AppTestBase;
import com.quavavex.jiumayi.bean.Courier;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class EmployeeDataLoaderTest extends AppTestBase {

    /**
     * Saves count messages under alias, numbered "alias:0" up to "alias:count-1", so the test can
     * tell by text which ones a trim kept.
     */
    private static void fill(EmployeeDataLoader store, String alias, int count) {
        for (int i = 0; i < count; i++) {
            Courier message = new Courier();
            message.setMessage(alias + ":" + i);
            message.setType("new");
            store.save(message, alias);
        }
    }

    /** Trim: nothing up to 200 messages; past 200 the newest 100 stay; other aliases are untouched; an app update keeps them. */
    @Test
    public void trimKeepsNewestHundredOnlyPastTwoHundred() throws Exception {
        EmployeeDataLoader store = new EmployeeDataLoader(app);
        // Trimming an alias with no messages does nothing; a query for it gives null, not an empty
        // list.
        store.trimOldMessages("9");
        assertNull(store.queryByAlias("9"));

        fill(store, "1", 200);
        fill(store, "2", 250);
        store.trimOldMessages("1");
        // Exactly 200 is not past the limit, so nothing is removed.
        assertEquals(200, store.queryByAlias("1").size());

        fill(store, "1", 1);
        store.trimOldMessages("1");
        List<Courier> kept = store.queryByAlias("1");
        assertEquals(100, kept.size());
        // Results come newest first. The 201st save is named "1:0" again and comes first, followed
        // by "1:199" down to "1:101": 1 + 99 = 100.
        assertEquals("1:0", kept.get(0).getMessage());
        assertEquals("1:101", kept.get(99).getMessage());
        assertEquals(250, store.queryByAlias("2").size());

        store.trimOldMessages("2");
        kept = store.queryByAlias("2");
        assertEquals(100, kept.size());
        // Of the 250 saved under "2", the newest 100 are "2:249" down to "2:150".
        assertEquals("2:249", kept.get(0).getMessage());
        assertEquals("2:150", kept.get(99).getMessage());

        // A higher versionCode installs an update; a fresh loader must still find the trimmed
        // messages.
        PackageInfo update = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        update.versionCode++;
        shadowOf(app.getPackageManager()).installPackage(update);
        assertEquals(100, new EmployeeDataLoader(app).queryByAlias("2").size());
    }
}
