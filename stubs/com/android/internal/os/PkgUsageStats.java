/*
 * Stand-in for the hidden platform class com.android.internal.os.PkgUsageStats (one package's
 * usage before API 21), so that the code reading it compiles.
 */
package com.android.internal.os;

public class PkgUsageStats {
    public String packageName;
    public int launchCount;
    public long usageTime;
}
