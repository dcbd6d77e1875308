/*
 * Starts an update check through the center's update service with a new UpdateCheckHandler;
 * refresh becomes that handler's showLatestToast flag.
 */
package com.fenvatec.android_jsj.ui;

class UpdateCheckRunnable implements Runnable {

    final UISubjectCenter center;

    private final boolean refresh;

    UpdateCheckRunnable(UISubjectCenter center, boolean refresh) {
        this.center = center;
        this.refresh = refresh;
    }

    @Override
    public void run() {
        center.updateService.checkUpdate(new UpdateCheckHandler(this, refresh));
    }
}
