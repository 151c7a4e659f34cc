/*
 * Stand-in for AppUpdater (com.github.javiersantos.appupdater.AppUpdater): the library asks an app
 * store for the latest version, which cannot be reached here. Its store is replaced by a stand-in
 * that lists no version newer than the installed one, so start() shows nothing.
 */
package com.github.javiersantos.appupdater;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.github.javiersantos.appupdater.enums.Display;
import com.github.javiersantos.appupdater.enums.UpdateFrom;

/**
 * Shows a dialog when the store lists a version newer than the installed one. The source and
 * display the app sets (the store, a dialog) are the only ones, so they are not kept.
 */
public class AppUpdater {

    private final Context context;

    public AppUpdater(Context context) {
        this.context = context;
    }

    public AppUpdater setUpdateFrom(UpdateFrom updateFrom) {
        return this;
    }

    public AppUpdater setDisplay(Display display) {
        return this;
    }

    /**
     * The app passes false: nothing is shown while the app is up to date.
     */
    public AppUpdater showAppUpdated(Boolean showAppUpdated) {
        return this;
    }

    public void start() {
        String newerVersion = Store.getNewerVersion();
        if (newerVersion != null) {
            new AlertDialog.Builder(context)
                    .setTitle("Update available")
                    .setMessage(String.format("Version %s is available.", newerVersion))
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    /**
     * The store stand-in: it lists no version newer than the installed one.
     */
    private static class Store {
        static String getNewerVersion() {
            return null;
        }
    }
}
