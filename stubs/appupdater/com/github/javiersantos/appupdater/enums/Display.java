/*
 * Stand-in for AppUpdater's Display (com.github.javiersantos.appupdater.enums.Display): the
 * update-check library is not available here. Only the value the app uses.
 */
package com.github.javiersantos.appupdater.enums;

/**
 * How an available update is announced.
 */
public enum Display {
    DIALOG
}
