/*
 * Forwards achievement unlocks and increments to Play Games and logs each one to analytics under
 * the name found in AchievementIdMap. Every call does nothing when the client is null or not
 * connected, so progress earned in that state is not recorded. The two bulk methods bump four
 * counter achievements by one each.
 */
package com.syretec.guessthegaana.service;

import com.syretec.guessthegaana.analytics.AnalyticsHelper;
import com.syretec.guessthegaana.achievement.AchievementIdMap;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

public class AchievementUnlocker {

    public static void unlockAchievement(GoogleApiClient apiClient , String achievementId){
        if (apiClient != null && apiClient.isConnected()){
            Games.Achievements.unlock(apiClient, achievementId);
            // The analytics event is sent only for ids that have a map entry; the unlock has
            // already been requested either way.
            if (AchievementIdMap.getAchievementName(achievementId) != null)
                AnalyticsHelper.sendEvent("Achievement Unlocked", AchievementIdMap.getAchievementName(achievementId));
        }
    }

    public static void incrementAchievement(GoogleApiClient apiClient, String achievementId, int increment){
        if (apiClient != null && apiClient.isConnected()){
            Games.Achievements.increment(apiClient, achievementId, increment);
            if (AchievementIdMap.getAchievementName(achievementId) != null)
                AnalyticsHelper.sendEvent("Achievement Incremented", AchievementIdMap.getAchievementName(achievementId));
        }
    }

    public static void unlockLifelineAchievements(GoogleApiClient apiClient){
        // Per AchievementIdMap these are the ten, fifty, hundred and five hundred lifeline
        // counters, so one call counts one lifeline toward all four.
        incrementAchievement(apiClient, "CgkIu4iijPQREAIQCw", 1);
        incrementAchievement(apiClient, "CgkIu4iijPQREAIQDA", 1);
        incrementAchievement(apiClient, "CgkIu4iijPQREAIQCQ", 1);
        incrementAchievement(apiClient, "CgkIu4iijPQREAIQCg", 1);
    }

    public static void unlockGameCountAchievements(GoogleApiClient apiClient){
        // Same pattern for the ten, fifty, hundred and five hundred games counters; each call adds
        // one game to all four.
        incrementAchievement(apiClient, "CgkIu4iijPQREAIQDw", 1);
        incrementAchievement(apiClient, "CgkIu4iijPQREAIQEA", 1);
        incrementAchievement(apiClient, "CgkIu4iijPQREAIQDQ", 1);
        incrementAchievement(apiClient, "CgkIu4iijPQREAIQDg", 1);
    }
}
