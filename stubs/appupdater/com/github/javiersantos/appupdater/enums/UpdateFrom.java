/*
 * Stand-in for AppUpdater's UpdateFrom (com.github.javiersantos.appupdater.enums.UpdateFrom): the
 * update-check library is not available here. Only the value the app uses.
 */
package com.github.javiersantos.appupdater.enums;

/**
 * Where the latest version is looked up.
 */
public enum UpdateFrom {
    GOOGLE_PLAY
}
