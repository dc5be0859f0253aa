/*
 * Stand-in for Google Play Games services: no Play services run here. Unlocked achievements,
 * achievement steps and submitted leaderboard scores are kept in memory, and the two screen
 * intents name the screen they stand for.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Games {
    public static final String API = "games";
    public static final String SCOPE_GAMES = "https://www.googleapis.com/auth/games";

    public static final AchievementsApi Achievements = new AchievementsApi();
    public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();

    public static final class AchievementsApi {
        public final Set<String> unlocked = new HashSet<String>();
        public final Map<String, Integer> steps = new HashMap<String, Integer>();

        public void unlock(GoogleApiClient client, String id) {
            unlocked.add(id);
        }

        public void increment(GoogleApiClient client, String id, int numSteps) {
            Integer before = steps.get(id);
            steps.put(id, (before == null ? 0 : before) + numSteps);
        }

        public Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("games.ACHIEVEMENTS");
        }
    }

    public static final class LeaderboardsApi {
        /** The best score submitted to each leaderboard. */
        public final Map<String, Long> scores = new HashMap<String, Long>();

        public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            Long best = scores.get(leaderboardId);
            if (best == null || score > best) {
                scores.put(leaderboardId, score);
            }
        }

        public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            return new Intent("games.LEADERBOARDS");
        }
    }
}
