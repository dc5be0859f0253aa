package com.syretec.guessthegaana;

import android.content.Context;
import android.content.Intent;

import com.syretec.guessthegaana.analytics.AnalyticsHelper;
import com.syretec.guessthegaana.model.AnswerRecord;
import com.syretec.guessthegaana.userdata.UserPreferences;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Per-screen helper for a game session: the answer log, the count of finished games, the
 * response times of the current game, and small display helpers.
 */
public class AppUtils {

    private final Context context;
    private final ArrayList<Long> responseTimes = new ArrayList<Long>();

    public AppUtils(Context context) {
        this.context = context;
    }

    /**
     * Writes the answers to the app's private file of that name, replacing what it held; the
     * score board reads it back.
     */
    public void saveLog(String name, ArrayList<AnswerRecord> answers) throws IOException {
        ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(name, Context.MODE_PRIVATE));
        try {
            out.writeObject(answers);
        } finally {
            out.close();
        }
    }

    /** Counts a finished game. */
    public void finishSession() {
        UserPreferences preferences = new UserPreferences(context);
        preferences.totalGamesPlayed++;
        preferences.save(true);
    }

    /** Drops the game without counting it. */
    public void abortSession() {
        releaseResources();
    }

    public void releaseResources() {
        responseTimes.clear();
    }

    public void recordResponseTime(long remainingMillis) {
        responseTimes.add(remainingMillis);
    }

    /** One point for every 10 ms left on the 10 s clock: 1000 at once, 0 at none. */
    public int getTimeBonus(long remainingMillis) {
        return (int) Math.max(0, remainingMillis / 10);
    }

    public String formatScore(int score) {
        return NumberFormat.getIntegerInstance().format(score);
    }

    public float dpToPx(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public void onTutorialOpened() {
        AnalyticsHelper.sendEvent("Tutorial", "Opened");
    }

    /** Reports a push that arrived or was opened. */
    public static void processIntent(Intent intent) {
        AnalyticsHelper.sendEvent("Push", intent.getAction());
    }
}
