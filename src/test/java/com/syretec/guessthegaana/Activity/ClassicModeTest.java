/*
 * Drives ClassicMode from the main menu under Robolectric, with a MusicLibrary of a given number
 * of songs. Each test advances the paused main looper by hand through idle, so countdowns and
 * delayed posts fire only when a test allows. Results are read from the activities' fields, the
 * intents they start, the saved UserPreferences, and the static achievement and leaderboard
 * records that Games keeps.
 */
package com.syretec.guessthegaana.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.games.Games;
import com.syretec.guessthegaana.AppUtils;
import com.syretec.guessthegaana.MusicLibrary;
import com.syretec.guessthegaana.R;
import com.syretec.guessthegaana.model.SongQuestion;
import com.syretec.guessthegaana.service.SongLoader;
import com.syretec.guessthegaana.userdata.UserPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ClassicModeTest {
    private MainActivity menu;
    private ClassicMode game;

    /**
     * Those records are static, so they are emptied before each test to keep one test's unlocks
     * out of the next.
     */
    @Before
    public void clearPlayGames() {
        Games.Achievements.unlocked.clear();
        Games.Achievements.steps.clear();
        Games.Leaderboards.scores.clear();
    }

    /**
     * Opens the game through the menu's classic button, as a user would, and idles 600 ms so the
     * first question is ready to answer.
     */
    private void start(int songs) throws Exception {
        MusicLibrary.install(songs);
        menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu.findViewById(R.id.bclassicmode).performClick();
        game = Robolectric.buildActivity(ClassicMode.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        idle(600);
    }

    /**
     * Runs every timer tick and delayed post due within the given span of looper time.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * A wrong pick is the option after the right one, wrapping around; for example, with the right
     * option at 3, option 0 is clicked.
     */
    private void answer(boolean right) {
        game.opt[right ? game.correctOption : (game.correctOption + 1) % 4].performClick();
    }

    /**
     * Gives the resource id the background was created from, so it can be compared with R.drawable
     * ids.
     */
    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /**
     * Takes the next started intent and asserts it opens ScoreBoard.
     */
    private Intent scoreBoard() {
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(ScoreBoard.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void wholeGameEndsOnScoreBoard() throws Exception {
        start(20);
        assertTrue(game.mPlayer.isPlaying());
        // The second song fails to play: its round still shows its own options.
        ShadowMediaPlayer.addException(DataSource.toDataSource(game.playlist.get(game.qIndex + 1).getPath()), new IOException());
        for (int i = 0; i < 3; i++) {
            // Each round, including the one whose song failed, must show that question's own
            // options.
            assertEquals(game.playlist.get(game.qIndex).getOptions()[2], game.opt[2].getText());
            answer(true);
            assertEquals(R.drawable.bgreen, background(game.opt[game.correctOption]));
            idle(1900);
        }
        // Three right answers give 3 points and leave 1 life.
        assertEquals(3, game.score);
        assertEquals(1, game.life);
        int wrong = (game.correctOption + 1) % 4;
        answer(false);
        assertEquals(R.drawable.bred, background(game.opt[wrong]));
        assertEquals(R.drawable.bgreen, background(game.opt[game.correctOption]));
        assertEquals(0, game.life);
        idle(1900);
        // With no lives left, the game does not end on the 1.9 s result delay.
        assertNull(shadowOf(game).getNextStartedActivity());
        // Once the next question's 10 s clock runs out, that time-out ends the game.
        idle(10100);

        Intent intent = scoreBoard();
        assertEquals(3, intent.getIntExtra("Score", 0));
        assertEquals("classic", intent.getStringExtra("mode"));
        assertTrue(game.isFinishing());
        ScoreBoard board = Robolectric.buildActivity(ScoreBoard.class, intent).setup().get();
        ListView list = (ListView) board.findViewById(R.id.lvscoreboard);
        // Five records: three right answers, one wrong answer and one time-out.
        assertEquals(5, list.getAdapter().getCount());
        View right = list.getAdapter().getView(0, null, list);
        View timeOut = list.getAdapter().getView(4, null, list);
        assertEquals(R.drawable.tick, shadowOf(((android.widget.ImageView) right.findViewById(R.id.ivscoreactivityitemcorrect)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.cross, shadowOf(((android.widget.ImageView) timeOut.findViewById(R.id.ivscoreactivityitemcorrect)).getDrawable()).getCreatedFromResId());
        // The time-out is logged with no time left and shown as 0.0.
        assertEquals("0.0", ((TextView) timeOut.findViewById(R.id.tvtime)).getText().toString());
        // The ScoreBoard built above has saved the high score, and the game counts as one finished
        // game.
        UserPreferences stats = new UserPreferences(board);
        assertEquals(3, stats.classicHighScore);
        assertEquals(1, stats.totalGamesPlayed);
        assertEquals(Integer.valueOf(1), Games.Achievements.steps.get("CgkIu4iijPQREAIQDw"));
        assertEquals(Long.valueOf(3), Games.Leaderboards.scores.get("CgkIu4iijPQREAIQHA"));
    }

    @Test
    public void lifelinesAreSpentOnUse() throws Exception {
        start(20);
        // 50-50 must hide exactly two options, never the right one.
        game.b50_50.performClick();
        idle(600);
        int hidden = 0;
        for (int i = 0; i < 4; i++) {
            if (game.opt[i].getVisibility() == View.INVISIBLE) {
                assertNotEquals(game.correctOption, i);
                hidden++;
            }
        }
        assertEquals(2, hidden);

        game.bFreeze.performClick();
        // remainingTime stays unchanged 2.5 s into the 3 s freeze and falls again after it ends.
        long frozenAt = game.remainingTime;
        idle(2500);
        assertEquals(frozenAt, game.remainingTime);
        idle(1000);
        assertTrue(game.remainingTime < frozenAt);

        // A Skip while the frozen clock runs again stops it: the new song gets its full time.
        int question = game.qNum;
        int song = game.qIndex;
        // Skip keeps the question number, moves to the next song, and idling 9 s, under the new 10
        // s clock, causes no time-out.
        game.bskip.performClick();
        idle(9000);
        assertEquals(question, game.qNum);
        assertEquals(song + 1, game.qIndex);
        assertEquals(0, game.life);
        assertTrue(Games.Achievements.unlocked.contains("CgkIu4iijPQREAIQCA"));
        assertEquals(Integer.valueOf(3), Games.Achievements.steps.get("CgkIu4iijPQREAIQCw"));

        UserPreferences stats = new UserPreferences(game);
        // All three lifeline counters are spent after one use each.
        assertEquals(0, stats.fiftyFiftyCount + stats.freezeCount + stats.skipCount);
        answer(true);
        idle(1900);
        // With every counter at 0, the lifeline buttons stay unclickable on the next question.
        assertFalse(game.b50_50.isClickable() || game.bFreeze.isClickable() || game.bskip.isClickable());
    }

    @Test
    public void noLifelineAchievementsNeedNoLifeline() throws Exception {
        start(20);
        // Nine right answers, then a 50-50 on the tenth question, unlocks one achievement while
        // leaving another locked.
        for (int i = 0; i < 9; i++) {
            answer(true);
            idle(1900);
        }
        game.b50_50.performClick();
        idle(600);
        answer(true);
        assertTrue(Games.Achievements.unlocked.contains("CgkIu4iijPQREAIQFw"));
        assertFalse(Games.Achievements.unlocked.contains("CgkIu4iijPQREAIQEw"));
    }

    // Ten songs give five questions, the first song included.
    @Test
    public void playlistEndEndsTheGame() throws Exception {
        // With ten songs, five right answers are enough to reach the score board.
        start(10);
        for (int i = 0; i < 5; i++) {
            answer(true);
            idle(1900);
        }
        assertEquals(5, scoreBoard().getIntExtra("Score", 0));
    }

    @Test
    public void onlyMusicFilesAreAsked() throws Exception {
        MusicLibrary.install(20);
        // Only even-numbered files count as music, so every question's answer must be an
        // even-numbered song.
        MusicLibrary.music = i -> i % 2 == 0;
        for (SongQuestion question : SongLoader.loadSongQuestions(RuntimeEnvironment.getApplication())) {
            assertEquals(0, Integer.parseInt(question.getOptions()[question.getAnswerIndex()].substring(5)) % 2);
        }
        // With no music at all, the menu starts no game and the query cursor is closed.
        MusicLibrary.music = i -> false;
        menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu.findViewById(R.id.bclassicmode).performClick();
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertTrue(MusicLibrary.lastCursor.isClosed());
    }

    @Test
    public void backAbortsAndNoHighScoreIsLost() throws Exception {
        start(10);
        for (int i = 0; i < 4; i++) {
            answer(true);
            idle(1900);
        }
        // Back while the last answer is shown.
        answer(true);
        game.onBackPressed();
        idle(1900);
        assertTrue(game.isFinishing());
        assertNull(shadowOf(game).getNextStartedActivity());

        UserPreferences stats = new UserPreferences(game);
        // A lower score passed to ScoreBoard must leave a stored high score of 7 as it is, and the
        // aborted game is not counted.
        stats.classicHighScore = 7;
        stats.save(false);
        Robolectric.buildActivity(ScoreBoard.class, new Intent().putExtra("Score", 5).putExtra("mode", "classic")).setup();
        assertEquals(7, new UserPreferences(game).classicHighScore);
        assertEquals(0, new UserPreferences(game).totalGamesPlayed);
    }

    @Test
    public void timeBonusGrowsWithTimeLeft() {
        AppUtils utils = new AppUtils(RuntimeEnvironment.getApplication());
        // By AppUtils, the bonus is a tenth of the milliseconds left: 0 at none, 900 at 9000 and
        // 100 at 1000.
        assertEquals(0, utils.getTimeBonus(0));
        assertTrue(utils.getTimeBonus(9000) > utils.getTimeBonus(1000));
    }
}
