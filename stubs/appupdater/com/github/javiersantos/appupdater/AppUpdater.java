/*
 * Stand-in for AppUpdater (com.github.javiersantos.appupdater.AppUpdater): the library asks an app
 * store for the latest version, which cannot be reached here. Its store is replaced by a stand-in
 * that lists no version newer than the installed one, so start() shows nothing.
 */
package com.github.javiersantos.appupdater;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;

import com.github.javiersantos.appupdater.enums.Display;
import com.github.javiersantos.appupdater.enums.UpdateFrom;

/**
 * Compares the installed version with the latest one the store lists and, when the store has a
 * newer one, shows it as a dialog; with showAppUpdated(true) it also says when the app is up to
 * date.
 */
public class AppUpdater {

    private final Context context;
    private UpdateFrom updateFrom = UpdateFrom.GOOGLE_PLAY;
    private Display display = Display.DIALOG;
    private boolean showAppUpdated = false;

    public AppUpdater(Context context) {
        this.context = context;
    }

    public AppUpdater setUpdateFrom(UpdateFrom updateFrom) {
        this.updateFrom = updateFrom;
        return this;
    }

    public AppUpdater setDisplay(Display display) {
        this.display = display;
        return this;
    }

    public AppUpdater showAppUpdated(Boolean showAppUpdated) {
        this.showAppUpdated = showAppUpdated;
        return this;
    }

    public void start() {
        String installed = getInstalledVersion();
        String latest = Store.getLatestVersion(context, updateFrom);

        if (latest != null && installed != null && isNewer(latest, installed)) {
            show("Update available", String.format("Version %s is available (installed: %s).", latest, installed));
        } else if (showAppUpdated) {
            show("No update available", "You have the latest version.");
        }
    }

    private void show(String title, String message) {
        if (display == Display.DIALOG) {
            new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    private String getInstalledVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Compares dotted version numbers part by part, for example 1.4.10 is newer than 1.4.2.
     */
    private static boolean isNewer(String latest, String installed) {
        String[] a = latest.split("\\.");
        String[] b = installed.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The store stand-in: for every source it lists the installed version as the latest one.
     */
    private static class Store {
        static String getLatestVersion(Context context, UpdateFrom updateFrom) {
            try {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
    }
}
