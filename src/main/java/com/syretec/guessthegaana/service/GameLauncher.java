/*
 * Starts the three song quiz modes and opens the Play Games achievement and leaderboard screens.
 * Each mode launcher first asks SongLoader whether a question list can be built from the device's
 * audio. If it cannot, the launcher shows a toast and logs a NotEnoughSong event instead. The two
 * Play Games screens check the network first, then the shared static client on BaseGameActivity,
 * and otherwise fall back to the activity's dialogs.
 */
package com.syretec.guessthegaana.service;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.syretec.guessthegaana.Activity.ClassicMode;
import com.syretec.guessthegaana.Activity.OfflineMode;
import com.syretec.guessthegaana.Activity.TwoPlayerFaceOff;
import com.syretec.guessthegaana.Activity.game.BaseGameActivity;
import com.syretec.guessthegaana.analytics.AnalyticsHelper;
import com.google.android.gms.games.Games;

public class GameLauncher {
    public static void startOfflineMode(Context context){
        // hasEnoughSongs builds and then discards a full question list, so this check costs a
        // media query plus file opens. It also fails when no song passes SongLoader's filter, not
        // only when fewer than 10 exist.
        if (SongLoader.hasEnoughSongs(context)){
            context.startActivity(new Intent(context, OfflineMode.class));
        } else {
            Toast.makeText(context.getApplicationContext(), "This Mode requires atleast 10 songs. Please add more songs on your device", Toast.LENGTH_LONG).show();
            AnalyticsHelper.sendEvent("Game","NotEnoughSong");
        }

    }

    public static void startClassicMode(Context context){

        if (SongLoader.hasEnoughSongs(context)){
            context.startActivity(new Intent(context, ClassicMode.class));
        } else {
            Toast.makeText(context.getApplicationContext(), "This Mode requires atleast 10 songs. Please add more songs on your device", Toast.LENGTH_LONG).show();
            AnalyticsHelper.sendEvent("Game","NotEnoughSong");
        }

    }

    public static void startTwoPlayerMode(Context context){

        if (SongLoader.hasEnoughSongs(context)){
            context.startActivity(new Intent(context, TwoPlayerFaceOff.class));
        } else {
            Toast.makeText(context.getApplicationContext(), "This Mode requires atleast 10 songs. Please add more songs on your device", Toast.LENGTH_LONG).show();
            AnalyticsHelper.sendEvent("Game","NotEnoughSong");
        }

    }

    public static void showAchievements(BaseGameActivity activity) {

        // With no network, the no-network dialog is shown; with a network but a missing or
        // disconnected client, the try-later dialog is shown instead.
        if (activity.isNetworkAvailable()){

            if (BaseGameActivity.apiClient != null && BaseGameActivity.apiClient.isConnected()) {
                // Both screens use request code 1000, so a result handler cannot tell them apart
                // by the code alone.
                activity.startActivityForResult(Games.Achievements.getAchievementsIntent(BaseGameActivity.apiClient), 1000);
            } else {
                activity.showTryLaterDialog();
            }
        }else{
            activity.showNoNetworkDialog();
        }
    }

    public static void showLeaderboards(BaseGameActivity activity) {

        if (activity.isNetworkAvailable()){

            if (BaseGameActivity.apiClient != null && BaseGameActivity.apiClient.isConnected()) {
                activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(BaseGameActivity.apiClient), 1000);
            } else {
                activity.showTryLaterDialog();
            }
        }else{
            activity.showNoNetworkDialog();
        }
    }

}
