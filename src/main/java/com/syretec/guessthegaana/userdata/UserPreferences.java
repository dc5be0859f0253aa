/*
 * Keeps the player's name, coins, experience, rating, lifeline counts, high scores and milestone
 * flags in public fields. The constructor loads them from the private "UserData"
 * SharedPreferences. Callers change the fields directly and then call save, which writes them all
 * back under the same keys. parseId comes from the current Parse installation when the object is
 * built, not from stored data. After writing, save constructs an AppUtils with the same context.
 */
package com.syretec.guessthegaana.userdata;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.syretec.guessthegaana.AppUtils;
import com.parse.ParseInstallation;

import java.util.Calendar;

public class UserPreferences {

    public boolean isFacebookConnected = false;
    public boolean isGoogleConnected = false;
    public int coins;
    public String playerName;
    public int expPoints;
    public int expLevel;
    public int fiftyFiftyCount;
    public int freezeCount;
    public int skipCount;
    public int userRating;
    public int totalGamesPlayed;
    public String facebookId;
    public String facebookAccessToken;
    public String userEmail;
    public long facebookExpiry;
    public boolean isFirstTimeGenre;
    public boolean crossed2000;
    public boolean crossed750;
    public boolean crossed1500;
    /**
     * Milliseconds since the epoch, as given by Calendar.getTimeInMillis.
     */
    public long gameStartTime;

    public boolean crossed300;
    public boolean crossed1000;
    /**
     * Fetched again in save before editing, from the same "UserData" file.
     */
    SharedPreferences preferences;
    Context context;
    public String parseId;


    public int offlineHighScore;
    public int classicHighScore;

    Bitmap avatar = null;

    /**
     * Most of the values set first are overwritten by stored values or the defaults below. With
     * nothing stored, coins start at 250, userRating at 100, expLevel at 1, and the lifeline
     * counters fiftyFiftyCount (50-50), freezeCount (Freeze) and skipCount (Skip) at 1.
     */
    public UserPreferences(Context ctx) {
        playerName = "Player";
        fiftyFiftyCount = 1;
        freezeCount = 1;
        skipCount = 1;
        isFirstTimeGenre = true;
        crossed300 = false;
        isFacebookConnected = false;
        isGoogleConnected = false;
        crossed1000 = true;
        offlineHighScore = 0;
        classicHighScore = 0;
        parseId = "Anon";
        context = ctx;
        preferences = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        isFacebookConnected = preferences.getBoolean("isfacebookconnected", false);
        isGoogleConnected = preferences.getBoolean("isgoogleconnected", false);
        coins = preferences.getInt("coins", 250);
        playerName = preferences.getString("name", "Player");
        expPoints = preferences.getInt("exppoints", 0);
        expLevel = preferences.getInt("explvl", 1);
        userRating = preferences.getInt("userrating", 100);
        // The lifeline counts live under the keys "currentlevel", "bestlevel" and "streakcount".
        // Renaming those key strings would orphan the counts already stored on devices.
        fiftyFiftyCount = preferences.getInt("currentlevel", 1);
        freezeCount = preferences.getInt("bestlevel", 1);
        skipCount = preferences.getInt("streakcount", 1);
        facebookId = preferences.getString("facebookid", null);
        facebookAccessToken = preferences.getString("fbaccesstoken", null);
        userEmail = preferences.getString("useremail", null);
        facebookExpiry = preferences.getLong("fbexpiry", 0);
        totalGamesPlayed = preferences.getInt("totalgamesplayed", 0);
        isFirstTimeGenre = preferences.getBoolean("firsttimegenreactivity", true);
        // When nothing is stored, every crossed flag is false, which replaces the true set above
        // for crossed1000.
        crossed1000 = preferences.getBoolean("crossed1000", false);
        crossed2000 = preferences.getBoolean("crossed2000", false);
        crossed300 = preferences.getBoolean("crossed300", false);
        crossed750 = preferences.getBoolean("crossed750", false);
        crossed1500 = preferences.getBoolean("crossed1500", false);
        // This replaces the "Anon" set above with the installation's object id. The "parseid"
        // value written by save is never read back here.
        parseId = ParseInstallation.getCurrentInstallation().getObjectId();
        // With nothing stored, offlineHighScore starts at 5000 and classicHighScore at 1, not the
        // 0 set above.
        offlineHighScore = preferences.getInt("offlinehighscore", 5000);
        classicHighScore = preferences.getInt("classichighscore", 1);
        // On a first load, gameStartTime falls back to the moment of construction. It is written
        // back on the next save.
        long initial = Calendar.getInstance().getTimeInMillis();
        gameStartTime = preferences.getLong("gamestarttime", initial);

    }

    /**
     * Every key read in the constructor must be written under the identical name here, or that
     * value resets to its default on the next load. With async, apply() updates memory at once
     * and writes to disk in the background, so the write is not confirmed when this returns;
     * without it, commit() returns once the write is done.
     */
    public void save(boolean async) {
        // Editing a fresh instance of the same named file changes the same stored data the
        // constructor read.
        preferences = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isfacebookconnected", this.isFacebookConnected);
        editor.putBoolean("isgoogleconnected", this.isGoogleConnected);
        editor.putInt("coins", this.coins);
        editor.putString("name", this.playerName);
        editor.putInt("exppoints", this.expPoints);
        editor.putInt("explvl", this.expLevel);
        editor.putInt("userrating", this.userRating);
        editor.putInt("currentlevel", this.fiftyFiftyCount);
        editor.putInt("bestlevel", this.freezeCount);
        editor.putInt("streakcount", this.skipCount);
        // SharedPreferences treats a null string as a removal, so a null facebookId, token or
        // email clears the key. The next load then returns its default of null.
        editor.putString("facebookid", this.facebookId);
        editor.putString("fbaccesstoken", this.facebookAccessToken);
        editor.putString("useremail", this.userEmail);
        editor.putLong("fbexpiry", this.facebookExpiry);
        editor.putBoolean("firsttimegenreactivity", this.isFirstTimeGenre);
        editor.putLong("gamestarttime", this.gameStartTime);
        editor.putBoolean("crossed300", this.crossed300);
        editor.putBoolean("crossed750", this.crossed750);
        editor.putBoolean("crossed1500", this.crossed1500);
        editor.putInt("totalgamesplayed", this.totalGamesPlayed);
        editor.putBoolean("crossed1000", this.crossed1000);
        editor.putBoolean("crossed2000", this.crossed2000);
        editor.putInt("offlinehighscore", this.offlineHighScore);
        editor.putInt("classichighscore", this.classicHighScore);
        // The constructor never reads this key back; parseId is always taken from
        // ParseInstallation instead.
        editor.putString("parseid", this.parseId);


        if (async) {
            // Several saves in a row with async true are applied in memory in the order they were
            // called.
            editor.apply();
        } else {
            editor.commit();
        }
        // The new AppUtils instance is not kept, so its only effect is whatever its constructor
        // does with the context.
        new AppUtils(context);

    }


}
