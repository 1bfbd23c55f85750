package vn.beltador.AppLocker.services;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import java.util.List;

public class UStats {

    /**
     * Usage stats of the last day. The list is empty while usage access is not granted.
     */
    public static List<UsageStats> getUsageStatsList(Context context) {
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long endTime = System.currentTimeMillis();
        long beginTime = endTime - 24 * 3600 * 1000L;
        return usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, beginTime, endTime);
    }
}
