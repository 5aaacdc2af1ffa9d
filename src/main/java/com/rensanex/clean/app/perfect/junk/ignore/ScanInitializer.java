/*
 * Loads the scan configuration once on a background thread and reports whether loading finished.
 * The constructor marks the application as not running, creates the ConfigManager and starts
 * InitTask, which calls initialize. Only a load that completes without an exception sets ready and
 * marks the application running. getLoader returns the ConfigManager at once, even before loading
 * ends.
 */
package com.rensanex.clean.app.perfect.junk.ignore;

import com.rensanex.clean.app.perfect.common.ColdCleanLocalService;
import com.rensanex.clean.app.perfect.common.util.ConfigManager;
import com.rensanex.clean.app.perfect.main.ColdCleanApplication;

public final class ScanInitializer {

    private static ScanInitializer instance = null;
    /**
     * Starts true, but the constructor sets it false before the load thread begins.
     */
    private boolean ready = true;
    private ColdCleanLocalService service;
    private ConfigManager loader;
    private ColdCleanApplication application = null;

    private ScanInitializer(ColdCleanLocalService service) {
        this.service = service;
        application = (ColdCleanApplication) service.getApplication();
        this.ready = false;
        application.setRunning(false);
        this.loader = new ConfigManager();
        Thread thread = new Thread(new InitTask(this));
        thread.start();
    }

    public static ScanInitializer getInstance(ColdCleanLocalService service) {
        return instance != null ? instance : (instance = new ScanInitializer(service));
    }

    /**
     * On an exception ready stays false, the application stays not running and the error is
     * dropped.
     */
    private void initialize() {
        try {
            this.ready = false;
            this.loader.load(this.service);
            this.ready = true;
            this.application.setRunning(true);
        } catch (Exception e) {
        }
    }

    public final boolean isReady() {
        return this.ready;
    }

    public final ConfigManager getLoader() {
        return this.loader;
    }

    final class InitTask implements Runnable {

        final ScanInitializer owner;

        InitTask(ScanInitializer scanInitializer) {
            this.owner = scanInitializer;
        }

        @Override
        public final void run() {
            this.owner.initialize();
        }
    }
}
