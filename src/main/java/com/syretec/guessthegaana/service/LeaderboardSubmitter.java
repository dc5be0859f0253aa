/*
 * Submits a score to a Play Games leaderboard, silently dropping it when the client is null or not
 * connected.
 */
package com.syretec.guessthegaana.service;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

public class LeaderboardSubmitter {
    public static void submitScore(GoogleApiClient apiClient, String leaderBoard, int score){
        if (apiClient != null && apiClient.isConnected()) {
            Games.Leaderboards.submitScore(apiClient, leaderBoard, score);
        }
    }

}
