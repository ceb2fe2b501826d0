/*
 * Runs JunkScanner against real files written under Robolectric's external storage directory and
 * collects what it posts on the default EventBus. The Collector keeps every posted JunkItem and
 * every count; scan() starts the scanner, polls until counts 2, 3, 4 and 5 have all arrived, and
 * returns the items gathered. Tests then look items up by category and key to check package
 * archives, rule-matched cache folders, scan roots and whitelisting. The last two tests need no
 * scan: one checks the whitelist manager's home-app entry, the other checks MergingJunkGroup's
 * size totals and size text.
 */
package com.selritec.wfoj.clean.juwef.junk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;

import com.selritec.cleaner.clean.common.util.FileEntry;
import com.selritec.cleaner.clean.common.util.JunkSizeFormatter;
import com.selritec.cleaner.clean.common.util.StringUtil;
import com.selritec.wfoj.clean.StringDecoder;
import com.selritec.wfoj.clean.common.JuSecurityLocalService;
import com.selritec.wfoj.clean.common.event.CountHolder;
import com.selritec.wfoj.clean.common.event.ItemHolder;
import com.selritec.wfoj.clean.juwef.bean.CheckedStringPair;
import com.selritec.wfoj.clean.juwef.model.BaseJunk;
import com.selritec.wfoj.clean.juwef.model.ClearModel;
import com.selritec.wfoj.clean.juwef.model.JunkItem;
import com.selritec.wfoj.clean.juwef.model.JunkStats;
import com.selritec.wfoj.clean.juwef.model.MergingJunkGroup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The scanner's rules: files placed on external storage and the items the scan posts for them. */
@RunWith(RobolectricTestRunner.class)
public class JunkScannerTest {

    /**
     * Subscriber registered for each test. EventBus's default mode delivers on the posting thread,
     * which need not be the test thread, so both collections are concurrent ones that can be read
     * while being filled.
     */
    public static class Collector {
        final List<JunkItem> items = new CopyOnWriteArrayList<>();
        /**
         * A set, so a count reported more than once is stored once; scan() only asks whether 2, 3,
         * 4 and 5 are all present.
         */
        final Set<Integer> counts = ConcurrentHashMap.newKeySet();

        @Subscribe
        public void onItem(ItemHolder holder) {
            items.add(holder.getItem());
        }

        @Subscribe
        public void onCount(CountHolder holder) {
            counts.add(holder.getCount());
        }
    }

    private final Collector collector = new Collector();
    private Context context;
    private File root;

    @Before
    public void setUp() {
        // the scanner runs in the service, as JunkCleaner builds it
        context = Robolectric.buildService(JuSecurityLocalService.class).get();
        root = Environment.getExternalStorageDirectory();
        // EventBus.getDefault() is one process-wide bus, so the collector is unregistered in
        // tearDown to keep it from receiving posts meant for later tests.
        EventBus.getDefault().register(collector);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(collector);
    }

    /**
     * Writes size zero bytes, creating missing parent folders first, and returns the file. For
     * example, write(new File(root, "Download/old.apk"), 3000) creates Download and a 3000-byte
     * old.apk inside it.
     */
    static File write(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    private List<JunkItem> scan(Map<String, CheckedStringPair> scanRoots, Set<String> whitelist,
                                Map<String, String> packages, Map<String, List<FileEntry>> cacheRules) throws Exception {
        // The root list holds only the external storage directory. The other set and map are
        // passed empty.
        JunkScanner scanner = new JunkScanner(context, Collections.singletonList(root.getAbsolutePath()), scanRoots,
                new HashSet<String>(), whitelist, packages, cacheRules, new HashMap<String, Object>());
        scanner.startScanning();
        // Waits up to 60 s of wall-clock time, checking every 20 ms. The assertion after the loop
        // turns a timeout into a failure that lists the counts that did arrive.
        long end = System.currentTimeMillis() + 60000;
        while (!collector.counts.containsAll(Arrays.asList(2, 3, 4, 5)) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue("all four scan parts report done: " + collector.counts,
                collector.counts.containsAll(Arrays.asList(2, 3, 4, 5)));
        return collector.items;
    }

    /**
     * Linear search for the first collected item matching both category and key; returns null when
     * there is none.
     */
    private JunkItem find(int category, String key) {
        for (JunkItem item : collector.items) {
            if (item.category == category && key.equals(item.key)) {
                return item;
            }
        }
        return null;
    }

    @Test
    public void scanFindsArchivesCacheRuleFoldersAndScanRoots() throws Exception {
        String pkg = context.getPackageName();
        // A 3000-byte package archive, expected as a category 1 item keyed by its absolute path
        // and reporting its full size.
        File archive = write(new File(root, "Download/old.apk"), 3000);
        // The cache folder belongs to this test's own package, which is also mapped to a label in
        // packages, so the rule applies to a package the device knows.
        File cache = new File(root, "Android/data/" + pkg + "/cache");
        write(new File(cache, "a.tmp"), 1000);
        // Files at two depths under the cache folder, so the folder holds more than one level.
        write(new File(cache, "b/c.tmp"), 500);
        File rootDir = new File(root, "Logs");
        write(new File(rootDir, "x.log"), 700);
        write(new File(rootDir, "y/z.log"), 300);

        FileEntry rule = new FileEntry();
        // Rule paths are relative to the storage root and begin with a slash, the same form as the
        // scan-root key "/Logs" below.
        rule.rulePath = "/Android/data/" + pkg + "/cache";
        rule.fileType = 0;
        rule.packageName = pkg;
        rule.md5 = "cache";
        // checked 1 is expected to come back as preselected on the item.
        rule.checked = 1;
        Map<String, List<FileEntry>> cacheRules = new HashMap<>();
        cacheRules.put(pkg, Collections.singletonList(rule));
        Map<String, CheckedStringPair> scanRoots = new HashMap<>();
        // The scan root is keyed by its relative path, and its label "Logs" becomes the listed
        // item's name.
        scanRoots.put("/Logs", new CheckedStringPair("/Logs", "Logs"));
        Map<String, String> packages = new HashMap<>();
        packages.put(pkg, "app");

        scan(scanRoots, new HashSet<String>(), packages, cacheRules);

        JunkItem archiveItem = find(1, archive.getAbsolutePath());
        assertNotNull("the package archive is listed", archiveItem);
        assertEquals(3000, archiveItem.size);

        // A rule match is expected as a category 2 item keyed by the folder's absolute path, with
        // itemType 0.
        JunkItem cacheItem = find(2, cache.getAbsolutePath());
        assertNotNull("the installed app's cache folder is listed by its rule", cacheItem);
        assertEquals(0, cacheItem.itemType);
        assertTrue("the rule's checked 1 checks it", cacheItem.preselected);

        JunkItem rootItem = null;
        // Scan-root items are recognised by itemType 4, their label and the folder's absolute
        // path. The loop keeps the last match.
        for (JunkItem item : collector.items) {
            if (item.itemType == 4 && "Logs".equals(item.name) && rootDir.getAbsolutePath().equals(item.key)) {
                rootItem = item;
            }
        }
        assertNotNull("a scan root is listed under its label", rootItem);
        // The nested y/z.log must be in the item's path set, showing that the root is walked below
        // its first level.
        assertTrue(rootItem.pathSet.contains(new File(rootDir, "y/z.log").getAbsolutePath()));
    }

    @Test
    public void whitelistedPathsAreLeftOut() throws Exception {
        String pkg = context.getPackageName();
        File cache = new File(root, "Android/data/" + pkg + "/cache");
        write(new File(cache, "a.tmp"), 1000);
        FileEntry rule = new FileEntry();
        rule.rulePath = "/Android/data/" + pkg + "/cache";
        rule.packageName = pkg;
        Map<String, List<FileEntry>> cacheRules = new HashMap<>();
        cacheRules.put(pkg, Collections.singletonList(rule));
        Map<String, String> packages = new HashMap<>();
        packages.put(pkg, "app");

        scan(new HashMap<String, CheckedStringPair>(), new HashSet<>(Collections.singleton(cache.getAbsolutePath())),
                packages, cacheRules);

        assertNull(find(2, cache.getAbsolutePath()));
    }

    /** the home app a phone has, answering the launcher query of DefaultPackageProvider.getLauncherPackage */
    @Test
    public void whitelistKeepsTheHomeApp() {
        Intent home = new Intent(StringDecoder.decode(""));
        home.addCategory(StringDecoder.decode(""));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.home";
        info.activityInfo.name = "com.example.home.Home";
        // Registers a home app with the package manager for the intent built above, so the
        // launcher query resolves to com.example.home.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(home, info);

        // getInstance is called only for its effect with the context. The assertion reads the set
        // from a separately constructed manager, so it relies on the whitelisted packages being
        // shared between instances.
        JunkWhitelistManager.getInstance(context);
        assertTrue(new JunkWhitelistManager().getWhitelistedPackages().contains("com.example.home"));
    }

    /**
     * Wraps one category 2 JunkItem with the given package, key, size and folder flag in a
     * ClearModel. The other constructor arguments are fixed.
     */
    private static ClearModel clearModel(String pkg, String key, boolean dir, long size) {
        JunkItem item = new JunkItem(2, null, size, pkg, 2, true, "", "app", key, null);
        item.isDir = dir;
        item.summary = "cache";
        ClearModel model = new ClearModel();
        model.setPayload(item);
        return model;
    }

    @Test
    public void groupTotalsCountEachEntryOnce() {
        MergingJunkGroup group = new MergingJunkGroup();
        JunkStats stats = new JunkStats();
        // The JunkStats payload collects the group's totals as models are added.
        group.setPayload(stats);

        group.addClearModel(clearModel("p", "/a", false, 100));
        assertEquals("a first file entry counts", 100, stats.totalSize);
        // Worked totals: /a adds 100, giving 100; the first /b adds 10, giving 110; the duplicate
        // /b adds nothing. The first child then holds /a and /b, two items.
        group.addClearModel(clearModel("p", "/b", false, 10));
        group.addClearModel(clearModel("p", "/b", false, 10));
        assertEquals(2, ((ClearModel) group.children.get(0)).getItems().size());
        assertEquals("a file entry listed already is not added again", 110, stats.totalSize);

        // Folder entries for package q go into a second child. The first /d adds 50, giving 160,
        // and the duplicate is dropped, leaving one item.
        group.addClearModel(clearModel("q", "/d", true, 50));
        group.addClearModel(clearModel("q", "/d", true, 50));
        assertEquals(1, ((ClearModel) group.children.get(1)).getItems().size());
        assertEquals("a folder entry listed already is not added again", 160, stats.totalSize);

        // Two items of 1,500,000,000 bytes sum to 3,000,000,000, which is beyond int range. The
        // group's size text must equal formatSize of that long total.
        MergingJunkGroup big = new MergingJunkGroup();
        big.setPayload(new JunkStats());
        for (int n = 0; n < 2; n++) {
            BaseJunk junk = new BaseJunk();
            junk.setPayload(new JunkItem(2, null, 1500000000L, "p" + n, 2, true, "", "app", "/big" + n, null));
            big.addChild(junk);
        }
        assertEquals(StringUtil.formatSize(context, 3000000000L), JunkSizeFormatter.buildSizeText(big, "", context));
    }
}
