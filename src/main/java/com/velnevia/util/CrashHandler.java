/*
 * Installs itself as the process-wide default uncaught-exception handler when constructed, keeping
 * whichever handler was set before. On a crash it logs to logcat in debug mode, appends a
 * time-stamped entry to crash.log in the app's internal files folder, then passes the same thread
 * and exception to the saved handler.
 */
package com.velnevia.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * App-wide uncaught-exception handler: appends the stack trace to crash.log, then hands the
 * crash on to the previous handler.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Context context;
    private final boolean debug;
    private final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Context context, boolean debug) {
        this.context = context;
        this.debug = debug;
        // This must be read before the set on the next line, or the handler would chain to itself.
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (debug) {
            Log.e("CrashHandler", "uncaught exception in " + thread.getName(), ex);
        }
        try {
            PrintWriter writer = new PrintWriter(new FileWriter(new File(context.getFilesDir(), "crash.log"), true));
            writer.println(DateUtil.formatDateTime(new Date()) + " " + thread.getName());
            ex.printStackTrace(writer);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
