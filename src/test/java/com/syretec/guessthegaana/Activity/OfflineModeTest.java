/*
 * Plays offline mode from the main menu with sixteen installed songs. Each question is answered by
 * clicking one of the game's four opt buttons, and virtual main-looper time is advanced through
 * the reveal, the next question or a timeout. The test then checks the per-question scores in
 * answerList, the Score and mode extras of the intent that starts ScoreBoard, and what ScoreBoard
 * saves to UserPreferences.
 */
package com.syretec.guessthegaana.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.syretec.guessthegaana.AppUtils;
import com.syretec.guessthegaana.MusicLibrary;
import com.syretec.guessthegaana.R;
import com.syretec.guessthegaana.userdata.UserPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OfflineModeTest {
    /**
     * Set by start() and read by every helper below.
     */
    private OfflineMode game;

    private void start() throws Exception {
        MusicLibrary.install(16);
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu.findViewById(R.id.bofflinemode).performClick();
        game = Robolectric.buildActivity(OfflineMode.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        // Lets 600 ms of scheduled main-looper work run before the first answer.
        idle(600);
    }

    private static void idle(long millis) {
        // Advances the main looper's clock and runs every task that falls due within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private int answer(boolean right) {
        // The points are read before the click, from the time left at that moment: 100 is the base
        // at the default level 1, and the time bonus comes from AppUtils.
        int points = 100 + new AppUtils(game).getTimeBonus(game.remainingTime);
        // A wrong pick is the next option round the four, so a correct option 3 gives a wrong
        // click on option 0.
        game.opt[right ? game.correctOption : (game.correctOption + 1) % 4].performClick();
        // 1900 ms covers the answer reveal and the move to the next question.
        idle(1900);
        return right ? points : 0;
    }

    @Test
    public void tenQuestionsEndOnScoreBoardWithThePoints() throws Exception {
        start();
        int expected = 0;
        for (int question = 1; question <= 10; question++) {
            assertNull(shadowOf(game).getNextStartedActivity());
            assertEquals(question, game.qNum);
            if (question == 3) {
                // Question 3 gets no click, and 10100 ms lets its timer run out; both it and the
                // wrong question 2 must score "0", at indexes 2 and 1.
                idle(10100);
            } else {
                expected += answer(question != 2);
            }
        }
        assertEquals("0", game.answerList.get(1).getScore());
        assertEquals("0", game.answerList.get(2).getScore());
        assertEquals(10, game.answerList.size());

        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(ScoreBoard.class.getName(), intent.getComponent().getClassName());
        assertEquals("offline", intent.getStringExtra("mode"));
        assertEquals(expected, intent.getIntExtra("Score", 0));
        // More than 5000 matters because 5000 is the default offline high score, so the check
        // below shows the new score being stored.
        assertTrue(expected > 5000);
        // ScoreBoard reads the intent's extras and saves the high score and the count of games
        // played.
        Robolectric.buildActivity(ScoreBoard.class, intent).setup();
        assertEquals(expected, new UserPreferences(game).offlineHighScore);
        assertEquals(1, new UserPreferences(game).totalGamesPlayed);
    }

    @Test
    public void rightAnswerScalesWithLevelAndBackAborts() throws Exception {
        UserPreferences stats = new UserPreferences(RuntimeEnvironment.getApplication());
        stats.expLevel = 3;
        // The level is saved before start(), so the game picks up level 3.
        stats.save(false);
        start();
        long left = game.remainingTime;
        game.opt[game.correctOption].performClick();
        // At level 3 a right answer is worth 300, three times the level-1 base, plus the same time
        // bonus.
        assertEquals(String.valueOf(300 + new AppUtils(game).getTimeBonus(left)), game.answerList.get(0).getScore());
        idle(1900);
        for (int question = 2; question < 10; question++) {
            answer(true);
        }
        // Back while the last answer is shown.
        game.opt[game.correctOption].performClick();
        // Pressing back during the reveal must stop the game, so no ScoreBoard is started even
        // 2000 ms later.
        game.onBackPressed();
        idle(2000);
        assertNull(shadowOf(game).getNextStartedActivity());

        // A lower score of 4000 leaves the stored 5000 in place; since the aborted game never
        // reached ScoreBoard, 5000 is still the default.
        Robolectric.buildActivity(ScoreBoard.class, new Intent().putExtra("Score", 4000).putExtra("mode", "offline")).setup();
        assertEquals(5000, new UserPreferences(game).offlineHighScore);
    }
}
