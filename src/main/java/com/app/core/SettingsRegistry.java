/*
 * Wraps the app's SharedPreferences in one process-wide instance. init must create it before
 * getInstance returns non-null.
 */
package com.app.core;

import android.content.SharedPreferences;

/**
 * The user's settings, read from the app's preferences.
 */
public class SettingsRegistry {

    private static SettingsRegistry instance;

    private final SharedPreferences preferences;

    private SettingsRegistry(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    static void init(MainApplication app) {
        instance = new SettingsRegistry(app.getPreferences());
    }

    public static SettingsRegistry getInstance() {
        return instance;
    }

    public boolean isMovieListOnTop() {
        return preferences.getBoolean("movieListOnTop", false);
    }

    public MainApplication.ScreenType getScreenType() {
        // An unset key gives Default. A stored string that names no ScreenType constant makes
        // valueOf throw IllegalArgumentException.
        return MainApplication.ScreenType.valueOf(
                preferences.getString("screenType", MainApplication.ScreenType.Default.name()));
    }
}
