package com.velnevia.umbrella;

/**
 * Posts message 302 only when updateManager has loaded and notifying was requested. Otherwise it does
 * nothing.
 */
class CheckTask implements Runnable {

    final MainActivity activity;
    final boolean shouldNotify;

    CheckTask(MainActivity activity, boolean shouldNotify) {
        this.activity = activity;
        this.shouldNotify = shouldNotify;
    }

    @Override
    public void run() {
        if (activity.updateManager.isLoaded()) {
            if (shouldNotify) {
                activity.handler.sendEmptyMessage(302);
            }
        }
    }
}
