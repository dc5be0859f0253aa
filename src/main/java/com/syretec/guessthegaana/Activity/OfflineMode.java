/*
 * Runs one offline quiz round over the playlist that SongLoader returns. nextQuestion moves to the
 * next song, plays it, slides in four options and starts a 10 s countdown. An option click, a
 * time-out or a Skip ends the question and calls nextQuestion again, until endGame hands the
 * answer log and score to ScoreBoard. The countdown, the Freeze pause and the delayed post after
 * an answer share remainingTime, canAnswer and isActive. Once isActive is false, none of them
 * moves a round that was left any further.
 */
package com.syretec.guessthegaana.Activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syretec.guessthegaana.AnalyticsScreen;
import com.syretec.guessthegaana.AppUtils;
import com.syretec.guessthegaana.MyApplication;
import com.syretec.guessthegaana.R;
import com.syretec.guessthegaana.Activity.game.BaseGameActivity;
import com.syretec.guessthegaana.Activity.game.PlayActivity;
import com.syretec.guessthegaana.analytics.AnalyticsHelper;
import com.syretec.guessthegaana.model.AnswerRecord;
import com.syretec.guessthegaana.model.SongQuestion;
import com.syretec.guessthegaana.service.AchievementUnlocker;
import com.syretec.guessthegaana.service.SongLoader;
import com.syretec.guessthegaana.userdata.UserPreferences;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import net.yscs.android.square_progressbar.SquareProgressBarWithText;

/**
 * Offline mode: a fixed round of totalQuestionCount questions with the options, timer and
 * lifelines of ClassicMode, and no lives. A right answer scores 100 per experience level plus
 * the time bonus; a wrong answer or a time-out scores 0.
 */
public class OfflineMode extends PlayActivity implements AnimationListener {

    /**
     * Holds the lifeline counters, expLevel and offlineHighScore; each lifeline use lowers its
     * counter here and saves it at once.
     */
    UserPreferences playerStats;
    /**
     * Session helper for the time bonus, the answer log file, and counting or aborting the game.
     */
    AppUtils gameLogger;

    /**
     * Shows score, not time: recordAnswer sets this bar and outerProgressBar to the percentage of
     * the offline high score reached.
     */
    SquareProgressBarWithText timerProgressBar;
    SquareProgressBarWithText outerProgressBar;

    /**
     * Switches between the red watch and the freeze watch image while isFreezed is set.
     */
    ImageView timerWatchIcon;
    TextView questionView;
    TextView currentScoreView;

    Button b50_50;
    Button bskip;
    Button bFreeze;
    /**
     * One player serves the whole round and is reset and loaded again for each song; onDestroy
     * releases it.
     */
    MediaPlayer mPlayer;

    /** To check if the user can insert any answer. */
    boolean canAnswer;

    /** The text for the correct answer choice. */
    String correctAnswer;

    /** The running question timer; a Freeze resumes it as a new timer. */
    CountDownTimer qTimer;
    /**
     * Built once in onCreate and started again for every Freeze.
     */
    CountDownTimer freezeTimer;

    /** The four options */
    Button[] opt = new Button[4];
    /** Indices 1 to 10 are the timer elements. */
    ImageView[] ivElement = new ImageView[11];

    /** False once the activity is paused or closed. */
    boolean isActive = true;
    /**
     * One record per finished question, time-outs included; endGame writes the list to the LogData
     * file for ScoreBoard.
     */
    ArrayList<AnswerRecord> answerList = new ArrayList<AnswerRecord>();
    /**
     * Null when SongLoader returns no playlist, in which case onCreate leaves before any view is
     * bound.
     */
    ArrayList<SongQuestion> playlist;
    int score = 0;
    /**
     * Index from 0 to 3 into opt of the right option, taken from the current SongQuestion.
     */
    int correctOption = 0;

    /** Index of the current song in the playlist; a Skip moves it on without a new question. */
    int qIndex = -1;
    /** Number of the current question. */
    int qNum = 0;
    /**
     * The round ends after this many questions or when the playlist runs out, whichever comes
     * first.
     */
    int totalQuestionCount = 10;

    /** The remaining milliseconds on the question timer. */
    long remainingTime = 0;

    /** True iff Skip lifeline has already been used */
    boolean skip = false;
    /** True iff Freeze lifeline is used on this question */
    boolean Freeze = false;
    /** True iff the 50-50 power-up is used on this question */
    boolean powerFiftyFifty = false;
    /**
     * True only during the 3 s Freeze pause, so the timer icons draw in the frozen style; Freeze
     * stays true for the rest of the question.
     */
    boolean isFreezed = false;

    /**
     * Pausing ends the round: the song pauses, isActive false stops pending timers and delayed
     * posts from moving on, and finish closes the screen without a score board.
     */
    @Override
    public void onPause() {
        super.onPause();
        // isPlaying throws IllegalStateException on a player in an unusable state, and that case
        // is ignored here.
        try {
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.pause();
            }
        } catch (IllegalStateException e) {}
        isActive = false;
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPlayer is still null when onCreate returned early for lack of a playlist.
        if (mPlayer != null) {
            mPlayer.release();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tracker t = ((MyApplication) getApplication()).getTracker(AnalyticsScreen.GLOBAL_TRACKER);
        t.setScreenName("OfflineScreen");
        t.send(new HitBuilders.AppViewBuilder().build());

        gameLogger = new AppUtils(this);
        playlist = SongLoader.loadSongQuestions(this);
        // With no playlist, the toast, finish and abortSession run and isActive goes false before
        // any view, player or timer exists, so no question is ever started.
        if (playlist == null) {
            Toast.makeText(getApplicationContext(), "This Mode requires atleast 10 songs. Please add more songs on your device", Toast.LENGTH_LONG).show();
            finish();
            gameLogger.abortSession();
            isActive = false;
            return;
        }
        // Keeps the screen on while the quiz runs, since the player listens rather than touches
        // the screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mPlayer = new MediaPlayer();
        playerStats = new UserPreferences(this);
        bindViews();

        // Freeze stops the clock for 3 seconds, then the question resumes from remainingTime.
        freezeTimer = new CountDownTimer(3000, 100) {
            public void onTick(long millisUntilFinished) {}

            public void onFinish() {
                isFreezed = false;
                // Resumes with the time left at the last tick before the freeze.
                startQuestionTimer(remainingTime);
            }
        };
        AnalyticsHelper.sendGameStarted("OfflineMode");
        // The first call moves qIndex from -1 to 0 and qNum from 0 to 1.
        nextQuestion();
    }

    /** A time-out scores 0 and is logged as "TimeOut". */
    void startQuestionTimer(long duration) {
        // Ticks every 100 ms, which sets the resolution of remainingTime and of the timer icons.
        qTimer = new CountDownTimer(duration, 100) {
            public void onTick(long millisUntilFinished) {
                // Kept for Freeze, the time bonus and the answer record.
                remainingTime = millisUntilFinished;
                // Converts milliseconds to tenths of a second; for example, 7350 ms left gives 73.
                updateTimerIcons((int) millisUntilFinished / 100);
            }

            public void onFinish() {
                // A round left by Back or pause neither records nor advances.
                if (isActive) {
                    remainingTime = 0;
                    AnalyticsHelper.sendEventWithLabel("OfflineMode", "WrongAnswer", String.valueOf(qNum), 1);
                    // Logged with the correct text, TimeOut as the selection, not correct, 0 time
                    // left and 0 points, plus this question's lifeline flags.
                    answerList.add(new AnswerRecord(correctAnswer, "TimeOut", powerFiftyFifty, skip,
                            false, Freeze, false, 0, "0"));
                    nextQuestion();
                }
            }
        };
        qTimer.start();
    }

    /** Loads the next song and options, or ends the round after the last question. */
    final void nextQuestion() {
        // The per-question lifeline state is cleared here; skip is not, so a Skip stays used for
        // the rest of the game.
        isFreezed = false;
        powerFiftyFifty = false;
        Freeze = false;
        // Brings back the options that a 50-50 hid.
        for (Button option : opt) {
            option.setVisibility(View.VISIBLE);
        }
        updateLifelineButtons();

        // Example: the eleventh increment brings qNum to 11 and ends the round. After a Skip, qNum
        // was lowered first, so the number repeats while qIndex moves on to the next song.
        qIndex++;
        qNum++;
        // The qIndex check also ends the round early once every song in a short playlist has been
        // used.
        if (qNum > totalQuestionCount || qIndex >= playlist.size()) {
            endGame();
            return;
        }
        questionView.setText("Question " + qNum + "/" + totalQuestionCount);
        String[] opts = playlist.get(qIndex).getOptions();
        correctOption = playlist.get(qIndex).getAnswerIndex();
        correctAnswer = opts[correctOption];

        //swipe animation
        for (int i = 0; i < 4; i++) {
            // Even options slide in from 500 px to the left and odd ones from 500 px to the right,
            // over 500 ms. onAnimationStart and onAnimationEnd lock the answers and then unlock
            // them around the slide.
            Animation animate = new TranslateAnimation(i % 2 == 0 ? -500 : 500, 0, 0, 0);
            animate.setDuration(500);
            animate.setInterpolator(new DecelerateInterpolator());
            animate.setAnimationListener(this);
            opt[i].startAnimation(animate);
        }

        // The options are written first, so they match correctAnswer even when the song fails to play.
        if (isActive) {
            for (int i = 0; i < 4; i++) {
                opt[i].setText(opts[i]);
            }
            // A song that fails to load only prints its trace; the question and its timer still
            // run without sound.
            try {
                mPlayer.reset();
                mPlayer.setDataSource(playlist.get(qIndex).getPath());
                mPlayer.prepare();
                mPlayer.seekTo(SongLoader.randomDelayMillis());
                mPlayer.start();
            } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
                e.printStackTrace();
            }
            // Every question, including one reached by Skip, gets the full 10 s.
            startQuestionTimer(10000);
        }
    }

    /** Each lifeline is enabled while its counter in playerStats is at least 1, Skip once a game. */
    private void updateLifelineButtons() {
        b50_50.setBackgroundResource(playerStats.fiftyFiftyCount < 1 ? R.drawable.lifefiftyfiftydim : R.drawable.lifefiftyfifty);
        b50_50.setClickable(playerStats.fiftyFiftyCount >= 1);
        bFreeze.setBackgroundResource(playerStats.freezeCount < 1 ? R.drawable.lifefreezedim : R.drawable.lifefreeze);
        bFreeze.setClickable(playerStats.freezeCount >= 1);
        // Skip needs both a counter left and no Skip used yet in this game.
        boolean canSkip = playerStats.skipCount >= 1 && !skip;
        bskip.setBackgroundResource(canSkip ? R.drawable.lifeflip : R.drawable.lifeflipdim);
        bskip.setClickable(canSkip);
    }

    /**
     * Serves all three lifeline buttons; clicks are ignored while the options slide in and after
     * an answer has been chosen.
     */
    OnClickListener powerup_listener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!canAnswer) {
                return;
            }
            switch (v.getId()) {
                case R.id.b50_50:
                    // A 50-50 works only once per question.
                    if (!powerFiftyFifty) {
                        powerFiftyFifty = true;
                        // Hides two different wrong options.
                        Random rn = new Random();
                        int firstRemoval = correctOption;
                        int secondRemoval = correctOption;
                        // Draws again until the first pick differs from the right option and the
                        // second differs from both. For example, with the right option at 2 and
                        // picks 0 and 3, options 1 and 2 stay visible.
                        while (firstRemoval == correctOption) {
                            firstRemoval = rn.nextInt(4);
                        }
                        while (secondRemoval == correctOption || secondRemoval == firstRemoval) {
                            secondRemoval = rn.nextInt(4);
                        }
                        opt[firstRemoval].setVisibility(View.INVISIBLE);
                        opt[secondRemoval].setVisibility(View.INVISIBLE);
                        b50_50.setBackgroundResource(R.drawable.lifefiftyfiftydim);
                        b50_50.setClickable(false);
                        // The counter is saved at once, so the use counts even if the round is
                        // aborted later.
                        playerStats.fiftyFiftyCount--;
                        playerStats.save(false);
                        AnalyticsHelper.sendLifeline("OfflineMode", "50-50");
                        AchievementUnlocker.unlockLifelineAchievements(BaseGameActivity.apiClient);
                    }
                    break;
                case R.id.bFreeze:
                    if (!Freeze) {
                        Freeze = true;
                        isFreezed = true;
                        // The countdown stops, and freezeTimer starts a new one from remainingTime
                        // after 3 s.
                        qTimer.cancel();
                        freezeTimer.start();
                        // Redraws the timer in the frozen style at once, without waiting for a
                        // tick.
                        updateTimerIcons((int) remainingTime / 100);
                        bFreeze.setBackgroundResource(R.drawable.lifefreezedim);
                        bFreeze.setClickable(false);
                        playerStats.freezeCount--;
                        playerStats.save(false);
                        AnalyticsHelper.sendLifeline("OfflineMode", "Freeze");
                        AchievementUnlocker.unlockLifelineAchievements(BaseGameActivity.apiClient);
                    }
                    break;
                case R.id.bskip:
                    if (!skip) {
                        skip = true;
                        // Both timers are cancelled, so neither an old time-out nor the end of a
                        // freeze fires on the new song.
                        qTimer.cancel();
                        freezeTimer.cancel();
                        mPlayer.stop();
                        // Keeps the question number: only the song changes.
                        qNum--;
                        playerStats.skipCount--;
                        playerStats.save(false);
                        // Loads the next song under the same question number; the skip flag dims
                        // the Skip button there.
                        nextQuestion();
                        AnalyticsHelper.sendLifeline("OfflineMode", "Skip");
                        AchievementUnlocker.unlockLifelineAchievements(BaseGameActivity.apiClient);
                    }
                    break;
            }
        }
    };

    OnClickListener opt_listener = new OnClickListener() {

        @Override
        public void onClick(final View v) {
            // Blocks a second click while the result is shown, and any click before the options
            // finish sliding in.
            if (!canAnswer) {
                return;
            }
            canAnswer = false;
            for (Button option : opt) {
                option.setClickable(false);
            }
            // Cancelling both timers keeps a time-out or the end of a freeze from recording a
            // second result for this question.
            qTimer.cancel();
            freezeTimer.cancel();
            b50_50.setClickable(false);
            bFreeze.setClickable(false);
            bskip.setClickable(false);
            mPlayer.stop();

            boolean isCorrect = ((Button) v).getText() == correctAnswer;
            // The answer is scored with remainingTime as of the last tick.
            recordAnswer(((Button) v).getText().toString(), isCorrect);
            v.setBackgroundResource(isCorrect ? R.drawable.bgreen : R.drawable.bred);
            // The right option also turns green, so a wrong pick shows red and green together.
            opt[correctOption].setBackgroundResource(R.drawable.bgreen);

            // Shows the result for 1300 ms, then loads the next question, unless the game was left meanwhile.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The backgrounds return to white before the next question reuses the buttons.
                    v.setBackgroundResource(R.drawable.boptionwhitebackground);
                    opt[correctOption].setBackgroundResource(R.drawable.boptionwhitebackground);
                    if (isActive) {
                        nextQuestion();
                    }
                }
            }, 1300);
        }
    };

    /** Logs the answer with its points and moves the score toward the offline high score. */
    void recordAnswer(String answerSelected, boolean isCorrect) {
        // Example: expLevel 2 with 6400 ms left gives 200 + 640 = 840 points. A wrong answer gives
        // 0 but is still logged.
        int experienceScore = 100 * playerStats.expLevel + gameLogger.getTimeBonus(remainingTime);
        int points = isCorrect ? experienceScore : 0;
        score += points;
        answerList.add(new AnswerRecord(correctAnswer, answerSelected, powerFiftyFifty, skip,
                false, Freeze, isCorrect, remainingTime, String.valueOf(points)));
        AnalyticsHelper.sendEventWithLabel("OfflineMode", isCorrect ? "CorrectAnswer" : "WrongAnswer", String.valueOf(qNum), 1);

        // Percentage of the stored offline high score, capped at 100; for example, a score of 840
        // against a high score of 4200 gives 20.
        int progress = Math.min(100, score * 100 / playerStats.offlineHighScore);
        timerProgressBar.setProgress(progress);
        outerProgressBar.setProgress(progress);
        currentScoreView.setText(gameLogger.formatScore(score));
    }

    /**
     * Fires for each of the four slide-ins; the first one to end already unlocks the answers.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        for (Button option : opt) {
            option.setClickable(true);
        }
        canAnswer = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Locks the options while they slide in.
     */
    @Override
    public void onAnimationStart(Animation animation) {
        for (Button option : opt) {
            option.setClickable(false);
        }
    }

    /** Leaving by Back aborts the round, so no score board is shown. */
    @Override
    public void onBackPressed() {
        // Set first, so a pending time-out or delayed next question cannot open the score board
        // after Back.
        isActive = false;
        finish();
        // abortSession does not count the game, unlike finishSession in endGame.
        gameLogger.abortSession();
        super.onBackPressed();
    }

    private void bindViews() {
        // The four option buttons share one listener and an italic typeface loaded from the
        // assets.
        int[] optionIds = { R.id.opt1, R.id.opt2, R.id.opt3, R.id.opt4 };
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "calibriitalic.ttf");
        for (int i = 0; i < 4; i++) {
            opt[i] = (Button) findViewById(optionIds[i]);
            opt[i].setOnClickListener(opt_listener);
            opt[i].setBackgroundResource(R.drawable.boptionwhitebackground);
            opt[i].setTypeface(myTypeface);
        }
        int[] elementIds = { R.id.ivprogress1, R.id.ivprogress2, R.id.ivprogress3, R.id.ivprogress4,
                R.id.ivprogress5, R.id.ivprogress6, R.id.ivprogress7, R.id.ivprogress8, R.id.ivprogress9,
                R.id.ivprogress10 };
        // ivElement[0] stays unset; element i is the view elementIds[i - 1].
        for (int i = 1; i < 11; i++) {
            ivElement[i] = (ImageView) findViewById(elementIds[i - 1]);
        }
        timerWatchIcon = (ImageView) findViewById(R.id.ivplaytimerwatch);

        b50_50 = (Button) findViewById(R.id.b50_50);
        bFreeze = (Button) findViewById(R.id.bFreeze);
        bskip = (Button) findViewById(R.id.bskip);
        b50_50.setOnClickListener(powerup_listener);
        bFreeze.setOnClickListener(powerup_listener);
        bskip.setOnClickListener(powerup_listener);

        currentScoreView = (TextView) findViewById(R.id.tvcurrentscore);
        currentScoreView.setText(gameLogger.formatScore(0));
        ((TextView) findViewById(R.id.tvthresholdscore)).setText(gameLogger.formatScore(playerStats.offlineHighScore));
        ((TextView) findViewById(R.id.score)).setText("Offline");
        questionView = (TextView) findViewById(R.id.song);
        questionView.setTypeface(myTypeface);

        // Both bars start empty and fill toward the offline high score.
        timerProgressBar = (SquareProgressBarWithText) findViewById(R.id.subi);
        timerProgressBar.setColor("#FFFC35");
        timerProgressBar.setWidth(3);
        outerProgressBar = (SquareProgressBarWithText) findViewById(R.id.outersubi);
        outerProgressBar.setColor("#F19F15");
        outerProgressBar.setWidth(6);
    }

    /** progress is the remaining time in tenths of a second; lights elements up to progress / 10 + 1. */
    public void updateTimerIcons(int progress) {
        // Example: 73 tenths give index 8, so elements 1 to 8 are bright and 9 and 10 are dim. A
        // full 100 lights all ten, and less than 1 s left still lights element 1.
        int imgActiveIndex = (progress / 10) + 1;
        timerWatchIcon.setBackgroundResource(isFreezed ? R.drawable.freezewatch : R.drawable.redwatch);
        for (int i = 1; i < 11; i++) {
            if (i > imgActiveIndex) {
                ivElement[i].setBackgroundResource(R.drawable.timerelementdim);
            } else {
                ivElement[i].setBackgroundResource(isFreezed ? R.drawable.timerelementbrightfreeze : R.drawable.timerelementbright);
            }
        }
    }

    /** Saves the answer log and opens ScoreBoard with the score and mode "offline". */
    public void endGame() {
        try {
            // If saveLog throws, the rest of this block is skipped: no score board opens and the
            // game is not counted.
            Intent scoreBoardIntent = new Intent(OfflineMode.this, ScoreBoard.class);
            gameLogger.saveLog("LogData", answerList);
            scoreBoardIntent.putExtra("Score", score);
            scoreBoardIntent.putExtra("mode", "offline");
            mPlayer.release();
            startActivity(scoreBoardIntent);
            gameLogger.finishSession();
            AchievementUnlocker.unlockGameCountAchievements(BaseGameActivity.apiClient);
            AnalyticsHelper.sendGameCompleted("OfflineMode");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // The activity finishes whether or not the log could be saved.
        finish();
    }
}
