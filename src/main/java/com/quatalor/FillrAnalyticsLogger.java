/*
 * Routes debug, info, warning and error messages to Timber, but only when the FILLR_ENABLE_LOGS
 * build flag is true; with the flag false every method does nothing. initTimber has to run first
 * to plant a DebugTree, because Timber drops messages while no tree is planted.
 */
package com.quatalor;

import com.quatalor.analytics.BuildConfig;

import timber.log.Timber;

public class FillrAnalyticsLogger {

    /**
     * Every public method checks this flag on each call, so with the flag false the caller still
     * builds the message string but it is never logged.
     */
    private static boolean isFillrEnableLogs(){
        return BuildConfig.FILLR_ENABLE_LOGS;
    }

    public static void initTimber(){
        if(isFillrEnableLogs()) {
            Timber.plant(new Timber.DebugTree());
        }
    }
    public static void d(String message){
        if(isFillrEnableLogs()) Timber.d(message);
    }
    public static void d(String tag, String message) {
        // The tag overloads use Timber.tag, which applies the tag only to the log call that
        // follows it.
        if(isFillrEnableLogs()) Timber.tag(tag).d(message);
    }
	public static void e(String message){
        if(isFillrEnableLogs()) Timber.e(message);
    }
	public static void e(String tag, String message) {
        if(isFillrEnableLogs()) Timber.tag(tag).e(message);
    }
	public static void e(Throwable e, String message) {
        if(isFillrEnableLogs())  Timber.e(e, message);
    }
	/**
	 * Takes the message before the throwable, the reverse of the two-argument e overload, yet both
	 * forward to Timber.e(throwable, message).
	 */
	public static void e(String tag, String message, Throwable e) {
        if(isFillrEnableLogs()) Timber.tag(tag).e(e, message);
    }
	public static void w(String tag, String message) {
        if(isFillrEnableLogs()) Timber.tag(tag).w(message);
    }
	public static void w(Throwable e, String message) {
        if(isFillrEnableLogs()) Timber.w(e, message);
    }
	public static void i(String tag, String message) {
        if(isFillrEnableLogs()) Timber.tag(tag).i(message);
    }
    public static void i(String message) {
        if(isFillrEnableLogs()) Timber.i(message);
    }


}
