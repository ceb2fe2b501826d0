/*
 * Lazily creates one DatabaseLoader per process, which loads configuration into the ConfigCache
 * singleton on a background thread. The constructor marks database loading as unfinished on the
 * application, then starts a thread whose LoaderTask calls loadDatabase. On success, loadDatabase
 * sets the volatile loaded flag and tells the application that loading has finished.
 */
package com.selritec.wfoj.clean.juwef.junk;

import com.selritec.wfoj.clean.common.JuSecurityLocalService;
import com.selritec.cleaner.clean.common.util.ConfigCache;
import com.selritec.wfoj.clean.main.JuApplication;

public final class DatabaseLoader {

    private static DatabaseLoader instance = null;
    /**
     * Volatile so that isLoaded, called on other threads, sees the worker thread's write; it stays
     * false if loadConfig throws.
     */
    private volatile boolean loaded = true;
    private JuSecurityLocalService service;
    private ConfigCache helper;
    private JuApplication application = null;

    private DatabaseLoader(JuSecurityLocalService jusecuritylocalservice) {
        service = jusecuritylocalservice;
        application =  (JuApplication)service.getApplication();
        
        loaded = false;
        application.setDBLoadingFinished(loaded);
        
        helper = ConfigCache.getInstance();
        // The thread starts inside the constructor, so loadDatabase may run before getInstance has
        // stored the instance.
        Thread task = new Thread(new LoaderTask(this));
        task.start();
    }

    private void loadDatabase() {
        try {
            loaded = false;
            helper.loadConfig(service);
            // Reached only when loadConfig returns normally; an exception leaves both flags false
            // and logs nothing.
            loaded = true;
            application.setDBLoadingFinished(loaded);
        } catch (Exception e) {
        }
    }

    /**
     * Synchronized so that concurrent first calls create a single instance; later calls ignore
     * their argument.
     */
    public static synchronized DatabaseLoader getInstance(JuSecurityLocalService jusecuritylocalservice) {
        DatabaseLoader databaseloader;
        
        if (instance != null) {
            databaseloader = instance;
        } else {
            databaseloader = new DatabaseLoader(jusecuritylocalservice);
            instance = databaseloader;
        }
        return databaseloader;
    }

    public final ConfigCache getHelper() {
        return helper;
    }

    public final boolean isLoaded() {
        return loaded;
    }
    
    final class LoaderTask implements Runnable {

        final DatabaseLoader owner;

        LoaderTask(DatabaseLoader databaseloader) {
            owner = databaseloader;
        }

        @Override
        public final void run() {
            owner.loadDatabase();
        }
    }
}
