/*
 * Deletes user-chosen junk files and directories and drives the JunkScanner through EventBus
 * messages. The singleton registers itself with the default EventBus in its constructor. Start and
 * stop events create or cancel the scanner. JunkPosition and ModelHolder events re-read the
 * secure-delete setting and route each path through clearFile. clearFile may first pass the quoted
 * path to CommandUtil, then removes what remains with a breadth-first walk; deletions are counted
 * in deletedCount, and a NameHolder progress event is posted every progressInterval deletions.
 * scanTask, cancelled and deletedCount are shared by these handlers.
 */
package com.selritec.wfoj.clean.juwef.junk;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.selritec.wfoj.clean.StringDecoder;
import com.selritec.wfoj.clean.common.JuSecurityLocalService;
import com.selritec.wfoj.clean.common.event.ScanStoppedEvent;
import com.selritec.wfoj.clean.common.event.CountHolder;
import com.selritec.wfoj.clean.common.event.Group;
import com.selritec.wfoj.clean.common.event.ValueHolder;
import com.selritec.cleaner.clean.common.util.CommandUtil;
import com.selritec.cleaner.clean.common.util.ConfigCache;
import com.selritec.cleaner.clean.common.util.FileCacheUtil;
import com.selritec.cleaner.clean.common.util.SystemUtil;
import com.selritec.wfoj.clean.juwef.bean.JunkItemNode;
import com.selritec.wfoj.clean.juwef.model.BaseJunk;
import com.selritec.wfoj.clean.juwef.model.ClearModel;
import com.selritec.wfoj.clean.juwef.model.ExpandableContent;
import com.selritec.wfoj.clean.juwef.model.ItemListJunk;
import com.selritec.wfoj.clean.juwef.model.JunkItem;
import com.selritec.wfoj.clean.juwef.model.JunkCheckEvent;
import com.selritec.wfoj.clean.juwef.model.JunkCheckReplyEvent;
import com.selritec.wfoj.clean.juwef.model.JunkStopScanEvent;
import com.selritec.wfoj.clean.juwef.model.JunkItemCleanedEvent;
import com.selritec.wfoj.clean.juwef.model.JunkScanDoneEvent;
import com.selritec.wfoj.clean.juwef.model.JunkReminderEvent;
import com.selritec.wfoj.clean.juwef.model.JunkStartScanEvent;
import com.selritec.wfoj.clean.juwef.model.JunkPosition;
import com.selritec.wfoj.clean.juwef.model.ModelHolder;
import com.selritec.wfoj.clean.juwef.model.NameHolder;
import com.selritec.wfoj.clean.main.JuApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public final class JunkCleaner {

    /**
     * Static switch read by clearFile; when it is true, secure delete is off and the API level is
     * 14 or higher, a command is run on each path before the Java delete.
     */
    public static boolean forceDelete = false;
    JunkItemNode rootNode;
    SystemUtil fileUtil;
    JunkScanner scanTask;
    private static final String TAG = JunkCleaner.class.getSimpleName();
    private static JunkCleaner instance = null;
    /**
     * Storage roots fetched once from SystemUtil in the constructor and handed to each new
     * JunkScanner.
     */
    List storagePaths;
    private JuSecurityLocalService service;
    /**
     * Re-read from a global setting on each clean event; when true, clearFile skips the command
     * step and deleteFile records large junk-named files before deleting them.
     */
    boolean secureDelete;
    /**
     * Set by the stop event and polled by startScan while it waits for the service to become
     * ready.
     */
    private boolean cancelled;
    /**
     * Count of deletions in the current clean, reset by each JunkPosition event; it throttles
     * progress posts.
     */
    private int deletedCount;
    /**
     * Set to 10 in the constructor; progress is posted on multiples of this value.
     */
    private int progressInterval;

    /**
     * 开启强制删除时先把路径交给 CommandUtil 处理，之后再递归删除剩余文件
     */
    private void clearFile(File file,boolean showProgress){
        try {
            // The command step is skipped below API 14 and in secure-delete mode, so those paths
            // use only the Java delete.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && !secureDelete) {
                if (forceDelete) {
                    String path = file.getAbsolutePath();
                    if (!TextUtils.isEmpty(path)) {
                        // A path that, once trimmed, equals a decoded constant is never passed to
                        // the command.
                        if (!path.trim().equals(StringDecoder.decode(""))) {
                            File file1 = new File(path);
                            if (file1.exists()) {
                                // shellQuote wraps the path so that spaces and quotes in file
                                // names reach the command as one argument.
                                CommandUtil.execute(StringDecoder.decode("") + shellQuote(path));
                                deletedCount++;
                                // Progress is posted for the first deletion and then on each
                                // multiple of progressInterval; with an interval of 10 that is
                                // counts 1, 10, 20 and so on, and the short sleep spaces the
                                // events out.
                                if ((deletedCount % progressInterval == 0 || deletedCount <= 1) && showProgress) {
                                    SystemClock.sleep(20L);
                                    postProgress(path);
                                }
                            }
                        }

                    }
                }
            }

        }catch(Throwable t){
            // A throwable from the command step is only printed, so the Java delete below still
            // runs.
            t.printStackTrace();
        }

        // Runs whether or not the command ran, removing anything still present.
        if(file.exists()){
            deleteDirectory(file,showProgress);
        }
    }

    /**
     * Wraps the string in single quotes and turns each embedded quote into a closing quote, an
     * escaped quote and a reopening quote; for example, it's becomes 'it'\''s'.
     */
    private static String shellQuote(String s){
        return "'" + s.replace("'", "'\\''") + "'";
    }

    private synchronized void postProgress(String s){
        NameHolder nameHolder = new NameHolder();
        nameHolder.setName(s);
        EventBus.getDefault().post(nameHolder);
    }


    /**
     * Breadth-first walk: files are deleted as they are found, and directories are queued and then
     * recorded in temp in discovery order.
     */
    private void deleteDirectory(File directory,boolean showProgressInfo){

            LinkedList linkedList = new LinkedList();
            try {
                File[] files = directory.listFiles();

                // listFiles returns null for a plain file or an unreadable directory, so the
                // argument itself is then deleted as a single file.
                if (files == null) {
                    deleteFile(directory, showProgressInfo);

                    return;
                }

                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        linkedList.add(files[i]);
                    } else {
                        deleteFile(files[i], showProgressInfo);

                    }
                }

                // Collects every directory in the order it was dequeued, which puts parents before
                // their children.
                LinkedList temp = new LinkedList();

                while (!linkedList.isEmpty()) {
                    File file1 = (File) linkedList.removeFirst();
                    if (file1.isDirectory()) {
                        temp.add(file1);
                        try {

                            // If listing throws OutOfMemoryError, that directory's contents are
                            // skipped and the walk continues.
                            File[] files1 = file1.listFiles();
                            if (files1 != null) {
                                for (int j = 0; j < files1.length; j++) {
                                    if (files1[j].isDirectory()) {
                                        linkedList.add(files1[j]);
                                    } else {
                                        deleteFile(files1[j], showProgressInfo);
                                    }
                                }
                            }


                        } catch (OutOfMemoryError ignored) {
                        }

                    } else {
                        deleteFile(file1, showProgressInfo);
                    }
                }

                // 目录按发现顺序的逆序删除，保证子目录先于父目录
                int k = temp.size();
                while (k > 0) {
                    deletedCount++;
                    ((File) temp.get(k - 1)).delete();
                    // Directory deletions advance the count and may post progress whether or not
                    // delete succeeded, unlike files in deleteFile.
                    if (deletedCount % progressInterval == 0 && showProgressInfo) {
                        SystemClock.sleep(20L);
                        postProgress(((File) temp.get(k - 1)).getPath());
                    }
                    k--;
                }
                linkedList.clear();
                temp.clear();
                // The root goes last; if anything inside could not be removed, File.delete fails
                // on the non-empty directory and it stays.
                directory.delete();
            } catch (OutOfMemoryError error) {
            }
        }


    private void deleteFile(File file,boolean showProgress){
        // The count is advanced before the delete, so failed deletions also move it forward.
        deletedCount++;
        // In secure-delete mode, a file over 512000 bytes (500 KiB) whose path lacks a decoded
        // marker and whose name FileCacheUtil reports as junk has its path saved before removal.
        if(secureDelete && file.length() > 512000L && !file.getPath().contains(StringDecoder.decode(""))){
            boolean isJunk = FileCacheUtil.isJunkFileName(file.getPath());
            if(isJunk){
                FileCacheUtil.savePathRecord(service,file.getPath());
            }
        }

        // Progress is posted only when the delete succeeds and the count is a multiple of
        // progressInterval, for example the 20th deletion with an interval of 10.
        if (file.delete() && deletedCount % progressInterval == 0 && showProgress) {
            SystemClock.sleep(20L);
            postProgress(file.getPath());
            return;
        }
    }

    private JunkCleaner(JuSecurityLocalService jusecuritylocalservice) {
        scanTask = null;
        fileUtil = null;
        rootNode = new JunkItemNode();
        secureDelete = false;
        cancelled = false;
        deletedCount = 0;
        progressInterval = 10;
        service = jusecuritylocalservice;
        fileUtil =new SystemUtil(jusecuritylocalservice);
        storagePaths = fileUtil.getStoragePaths();
        // Guarded because EventBus throws when the same subscriber object is registered twice.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        JuApplication application =  (JuApplication) jusecuritylocalservice.getApplication();
        SharedPreferences settingPreference = application.getGlobalSettingPreference();
        // 超过三天未记录时间时发出提醒事件
        if(settingPreference.contains(StringDecoder.decode(""))){
            String time = settingPreference.getString(StringDecoder.decode(""),StringDecoder.decode(""));
            // The stored value is parsed as epoch milliseconds; 259200000 ms is 3 × 24 × 3600 ×
            // 1000, that is, three days. A non-numeric value makes parseLong throw out of the
            // constructor.
            if(System.currentTimeMillis() - Long.parseLong(time) > 259200000L){
                EventBus.getDefault().post(new JunkReminderEvent());
            }
            return;
        }
        else{
            // A missing timestamp is treated as overdue, so a reminder is posted as well.
            EventBus.getDefault().post(new JunkReminderEvent());
        }
    }

    /**
     * Synchronized, and it holds this object's lock while it polls every 20 ms for the service and
     * scanner to become ready.
     */
    private synchronized void startScan(){
        cancelled = false;

        // A scan already in progress is left alone; the done and stop events clear scanTask.
        if(scanTask == null){
            JuApplication application = (JuApplication)service.getApplicationContext();
            HashSet packagename;
            // A null application gives the scanner an empty package set.
            if(application == null){
                packagename = new HashSet();
            } else {
                packagename = application.getObserverApkList();
            }
            // 等待服务就绪，期间可被取消
            while(!service.isReady() || !service.isScannerReady()){
                // A stop event sets cancelled, which ends the wait without creating a scanner.
                if(cancelled){
                    return;
                } else {
                    SystemClock.sleep(20L);
                }
            }

            // The scanner is built and started while holding ConfigCache's data lock, so this step
            // does not overlap other code holding that lock.
            synchronized(ConfigCache.getInstance().getDataLock()){
                scanTask = new JunkScanner(service,storagePaths,
                service.getScanInfo().getScanRoot(),
                packagename,service.getPackages(),service.getPackageLabels(),
                service.getScanInfo().getScanLabels()
                ,service.getScanInfo().getRemoveLabels());

                scanTask.startScanning();
                return;
            }
        }
    }

    /**
     * The first caller's service is kept; later arguments are ignored.
     */
    public static  JunkCleaner getInstance(JuSecurityLocalService jusecuritylocalservice){
        if(instance == null)
            instance = new JunkCleaner(jusecuritylocalservice);
        return instance;
    }

    /**
     * Cleans one junk entry. Position 1 is the visible pass: paths are posted as progress and a
     * JunkItemCleanedEvent follows. Other positions mostly delete without progress.
     */
    @Subscribe
    public final void onEventAsync(JunkPosition junkPosition){

        JuApplication application  = (JuApplication) service.getApplication();
        SharedPreferences globalSetting = application.getGlobalSettingPreference();
        // Re-read on each event so a changed setting applies to the next clean.
        secureDelete = globalSetting.getBoolean(StringDecoder.decode(""), false);

        int position = junkPosition.getPosition();
        // Reset so that progress throttling starts fresh for each entry.
        deletedCount = 0;
        BaseJunk basejunk = junkPosition.getJunk();

        // Branches are tested in order and the first match wins, so category 4 and the older
        // app-cache case take priority over ClearModel and the path sets.
        if(((JunkItem)basejunk.getPayload()).category == 4){
            // Category 4 deletes nothing here; it only posts a Group with the item's count.
            EventBus.getDefault().post(new Group(((JunkItem)basejunk.getPayload()).count,0));
        } else if(((JunkItem)basejunk.getPayload()).itemType == 1 && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1){
            com.selritec.cleaner.clean.common.util.JunkCleaner.clearAppCache(service);
            if(position == 1)
                postProgress(((JunkItem)basejunk.getPayload()).name);
        }else if(basejunk instanceof  ClearModel){

            List contents = ((ClearModel)basejunk).getItems();

            ExpandableContent expandableContent;

            Iterator iterator = contents.iterator();
            while (iterator.hasNext()){
                expandableContent = (ExpandableContent) iterator.next();
                if(expandableContent != null){
                    // Entries without sub-items delete their itemKey. Entries with sub-items
                    // delete every sub-key without progress, whatever the position.
                    if(!expandableContent.hasSubItems){
                        if(expandableContent.itemKey != null)
                        {
                            if(position == 1) {
                                clearFile(new File(expandableContent.itemKey), true);
                                continue;
                            }
                            clearFile(new File(expandableContent.itemKey), false);
                        }
                    }else
                    {
                        List subItemKeys = expandableContent.subItemKeys;

                        String key;
                        // The update clause deletes each key right after the body reads it, so
                        // every sub-key is cleared.
                        for(Iterator iterator1 = subItemKeys.iterator(); iterator1.hasNext(); clearFile(new File(key),false))
                            key = (String)iterator1.next();
                    }
                }
            }
        }else if(((JunkItem)basejunk.getPayload()).category == 5){

            List items;
            items =((ItemListJunk)basejunk).getItems();

                String key;
                for (Iterator iterator1 = items.iterator(); iterator1.hasNext(); ) {
                    key = (String) iterator1.next();
                    // Empty keys are skipped.
                    if(!"".equals(key)) {
                        if(position == 1){
                            postProgress(key);
                            clearFile(new File(key),true);
                            continue;
                        }
                        clearFile(new File(key),false);
                    }
                }
        }else if(((JunkItem)basejunk.getPayload()).itemType == 2 && ((JunkItem)basejunk.getPayload()).tagSet != null){
            Set tag = ((JunkItem)basejunk.getPayload()).tagSet;

            String key;
            for(Iterator iterator1 = tag.iterator(); iterator1.hasNext(); ) {
                key = (String)iterator1.next();
                if(position == 1){
                    postProgress(key);
                    clearFile(new File(key),true);
                    continue;
                }
                clearFile(new File(key),false);
            }
        }else if(((JunkItem)basejunk.getPayload()).itemType == 4 && ((JunkItem)basejunk.getPayload()).pathSet != null){
            Set pathSet = ((JunkItem)basejunk.getPayload()).pathSet;


            String key;
            for(Iterator iterator1 = pathSet.iterator(); iterator1.hasNext(); ) {
                key = (String)iterator1.next();

                if(position == 1){
                    postProgress(key);
                    clearFile(new File(key),true);
                    continue;
                }
                clearFile(new File(key),false);
            }

        }else if(((JunkItem)basejunk.getPayload()).itemType == 41 && ((JunkItem)basejunk.getPayload()).pathSet != null){
            Set residualPaths = ((JunkItem)basejunk.getPayload()).pathSet;

            String key;
            for(Iterator iterator1 = residualPaths.iterator(); iterator1.hasNext(); ) {
                key = (String)iterator1.next();
                if(position == 1){
                    postProgress(key);
                    clearFile(new File(key),true);
                    continue;
                }
                clearFile(new File(key),false);
            }
        }else if (((JunkItem)basejunk.getPayload()).itemType == 5 && ((JunkItem)basejunk.getPayload()).keySet != null){
                Set logFiles = ((JunkItem)basejunk.getPayload()).keySet;

                String key;
                for(Iterator iterator1 = logFiles.iterator(); iterator1.hasNext(); ) {
                    key = (String)iterator1.next();
                    if(position == 1){
                        postProgress(key);
                        clearFile(new File(key),true);
                        continue;
                    }
                    clearFile(new File(key),false);
                }
        }else if(((JunkItem)basejunk.getPayload()).itemType == 7 && ((JunkItem)basejunk.getPayload()).extraSet != null){
                Set cachePaths = ((JunkItem)basejunk.getPayload()).extraSet;

                String key;
                for(Iterator iterator1 = cachePaths.iterator(); iterator1.hasNext(); )
                {
                    key = (String)iterator1.next();
                    if(position == 1){
                        postProgress(key);
                        clearFile(new File(key),true);
                        continue;
                    }
                    clearFile(new File(key),false);
                }

        }else if(((JunkItem)basejunk.getPayload()).itemType == 6 && ((JunkItem)basejunk.getPayload()).fileSet != null){
                Set filesSet = ((JunkItem)basejunk.getPayload()).fileSet;

                String key;
                for(Iterator iterator1 = filesSet.iterator(); iterator1.hasNext(); ) {
                    key = (String)iterator1.next();
                    if(position == 1){
                        postProgress(key);
                        clearFile(new File(key),true);
                        continue;
                    }
                    clearFile(new File(key),false);
                }

        }
            else {
            // Fallback for a single key. It is deleted with progress on even when position is not
            // 1; only the NameHolder post depends on the position.
            if(basejunk != null && basejunk.getPayload() != null && ((JunkItem)basejunk.getPayload()).key != null)
            {
                if(position == 1){
                    postProgress(((JunkItem)basejunk.getPayload()).key);
                }
                clearFile(new File(((JunkItem)basejunk.getPayload()).key),true);
            }
        }

        if(position == 1){
            // Category 4 is excluded because nothing was deleted for it.
            if(((JunkItem)basejunk.getPayload()).category != 4){
                EventBus.getDefault().post(new JunkItemCleanedEvent());
            }
        }
    }

    /**
     * Cleans a whole ClearModel with progress off, using the same sub-item handling as the
     * ClearModel branch, and posts no completion event.
     */
    @Subscribe
    public final void onEventAsync(ModelHolder modelHolder){

        ClearModel model = modelHolder.getModel();
        JuApplication application = (JuApplication)service.getApplication();
        SharedPreferences preferences = application.getGlobalSettingPreference();
        secureDelete = preferences.getBoolean(StringDecoder.decode(""),false);
        List contents = model.getItems();

        ExpandableContent expandableContent;
        Iterator iterator = contents.iterator();
        while (iterator.hasNext()){
            expandableContent = (ExpandableContent) iterator.next();
            if(expandableContent != null){
                if(!expandableContent.hasSubItems){
                    if(expandableContent.itemKey != null)
                    {
                            clearFile(new File(expandableContent.itemKey), false);
                    }
                }else
                {
                    List subItemKeys = expandableContent.subItemKeys;

                    String key;
                    for(Iterator iterator1 = subItemKeys.iterator(); iterator1.hasNext(); clearFile(new File(key),false))
                        key = (String)iterator1.next();
                }
                }
            }
    }

    @Subscribe
    public final void onEventAsync(JunkCheckEvent x){
        // Answers each check event with a reply, showing that the singleton is registered.
        EventBus.getDefault().post(new JunkCheckReplyEvent());
    }

    @Subscribe
    public final void onEventAsync(JunkScanDoneEvent x){
        // Clearing scanTask lets the next start event create a fresh scanner.
        scanTask = null;
    }

    @Subscribe
    public final void onEventAsync(JunkStartScanEvent x){
        // startScan may block until the service is ready.
        startScan();
    }

    @Subscribe
    public final void onEventAsync(JunkStopScanEvent x){

        // Set first so that a startScan still waiting for the service gives up.
        cancelled = true;
        if(scanTask != null){
            scanTask.stopScanning();
        } else {
            // With no scanner running, the stop is answered directly with CountHolder events 5, 3,
            // 4 and 2, a ScanStoppedEvent and a ValueHolder of 2.
            EventBus.getDefault().post(new CountHolder(5));
            EventBus.getDefault().post(new CountHolder(3));
            EventBus.getDefault().post(new CountHolder(4));
            EventBus.getDefault().post(new CountHolder(2));


            EventBus.getDefault().post(new ScanStoppedEvent());

            EventBus.getDefault().post(new ValueHolder(2));
        }
        // Cleared in both cases, so the next start creates a new scanner.
        scanTask = null;
    }
}
