/*
 * Fixes the startup order for concrete applications. The log tag and the class map are installed
 * before MainApplication.onCreate builds its managers, and the YouTube download handler is
 * registered after that.
 */
package com.app.core;

/**
 * The application's start: the log tag, the class map and the download handlers.
 */
public abstract class BaseApplication extends MainApplication {

    protected abstract String getLogTag();

    protected abstract Class<? extends ClassMapper> getClassMapClass();

    public abstract boolean shouldSupportPointSystemV2();

    @Override
    public void onCreate() {
        TAG = getLogTag();
        try {
            // newInstance needs an accessible no-argument constructor; if it fails, startup stops
            // with an IllegalStateException.
            ClassNameResolver.setClassMapper(getClassMapClass().newInstance());
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
        DownloadRegistry.getInstance().register(new YoutubeDownloadQueue.Handler(this));
    }
}
