/*
 * A single query that reports whether offline mode currently applies.
 */
package com.quatalor.analytics.util;

public interface OfflineMode {
    boolean isOffline();
}
