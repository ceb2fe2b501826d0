package com.selritec.wfoj.clean.juwef.junk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.selritec.wfoj.clean.common.JuSecurityLocalService;
import com.selritec.wfoj.clean.juwef.model.BaseJunk;
import com.selritec.wfoj.clean.juwef.model.ClearModel;
import com.selritec.wfoj.clean.juwef.model.ItemListJunk;
import com.selritec.wfoj.clean.juwef.model.JunkItem;
import com.selritec.wfoj.clean.juwef.model.JunkPosition;
import com.selritec.wfoj.clean.juwef.model.JunkStats;
import com.selritec.wfoj.clean.juwef.model.MergingJunkGroup;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;

/** The cleaner's rules: which paths each kind of list entry deletes. */
@RunWith(RobolectricTestRunner.class)
public class JunkCleanerTest {

    private static void clean(BaseJunk junk) {
        JunkPosition position = new JunkPosition();
        position.setPosition(1);
        position.setJunk(junk);
        EventBus.getDefault().post(position);
    }

    private static JunkItem item(int category, int itemType, String key) {
        JunkItem item = new JunkItem(category, null, 1, null, 2, true, key, "item", key, null);
        item.itemType = itemType;
        return item;
    }

    @Test
    public void eachEntryDeletesItsOwnPathsOnly() throws Exception {
        JunkCleaner.getInstance(Robolectric.buildService(JuSecurityLocalService.class).get());
        File root = Environment.getExternalStorageDirectory();

        // a cache folder, listed through its group as the screen does
        File cache = new File(root, "Android/data/some.app/cache");
        JunkScannerTest.write(new File(cache, "sub/a.tmp"), 100);
        MergingJunkGroup group = new MergingJunkGroup();
        group.setPayload(new JunkStats());
        ClearModel cacheEntry = new ClearModel();
        cacheEntry.setPayload(item(2, 0, cache.getAbsolutePath()));
        group.addClearModel(cacheEntry);
        clean(cacheEntry);
        assertFalse(cache.exists());

        // leftover folder of a removed app
        File leftover = new File(root, "removed.app");
        JunkScannerTest.write(new File(leftover, "data.bin"), 100);
        ItemListJunk leftoverEntry = new ItemListJunk();
        leftoverEntry.setPayload(item(5, 0, leftover.getAbsolutePath()));
        leftoverEntry.getItems().add(leftover.getAbsolutePath());
        clean(leftoverEntry);
        assertFalse(leftover.exists());

        // a scan root: only the collected paths go
        File kept = JunkScannerTest.write(new File(root, "Logs/keep.log"), 10);
        File listed = JunkScannerTest.write(new File(root, "Logs/old.log"), 10);
        JunkItem rootItem = item(10, 4, new File(root, "Logs").getAbsolutePath());
        rootItem.pathSet = new HashSet<>(Collections.singleton(listed.getAbsolutePath()));
        BaseJunk rootEntry = new BaseJunk();
        rootEntry.setPayload(rootItem);
        clean(rootEntry);
        assertFalse(listed.exists());
        assertTrue(kept.exists());

        // empty folders
        File empty = new File(root, "Empty");
        empty.mkdirs();
        JunkItem emptyItem = item(10, 2, null);
        emptyItem.tagSet = new HashSet<>(Collections.singleton(empty.getAbsolutePath()));
        BaseJunk emptyEntry = new BaseJunk();
        emptyEntry.setPayload(emptyItem);
        clean(emptyEntry);
        assertFalse(empty.exists());

        // a package archive
        File archive = JunkScannerTest.write(new File(root, "Download/old.apk"), 10);
        BaseJunk archiveEntry = new BaseJunk();
        archiveEntry.setPayload(item(1, 0, archive.getAbsolutePath()));
        clean(archiveEntry);
        assertFalse(archive.exists());
        assertTrue(kept.exists());
    }
}
