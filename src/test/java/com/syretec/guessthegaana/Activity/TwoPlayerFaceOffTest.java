/*
 * Plays two-player face-off games from the main menu, where the top and bottom halves of the
 * screen each show the same four options. round() scripts one question per character: which half
 * taps first and whether it is right, or no tap at all. assertScores checks the four score views,
 * and assertResults reads the two end-of-game toasts, using the sign of each toast's vertical
 * offset to tell the halves apart. Each game ends with the screen finishing 3000 ms after the
 * results appear.
 */
package com.syretec.guessthegaana.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.syretec.guessthegaana.MusicLibrary;
import com.syretec.guessthegaana.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TwoPlayerFaceOffTest {

    @Test
    public void wholeGameFromMainMenu() throws Exception {
        // With sixteen songs the game runs eleven rounds before ending.
        TwoPlayerFaceOff game = start(16);
        idle(500);
        int[] top = new int[2], bottom = new int[2];
        game.topOptions[3].getLocationOnScreen(top);
        game.bottomOptions[0].getLocationOnScreen(bottom);
        // Index 1 is the y coordinate, so the top set must be drawn wholly above the bottom set.
        assertTrue(top[1] < bottom[1]);
        for (Button[] half : new Button[][] {game.topOptions, game.bottomOptions}) {
            for (Button option : half) {
                // Each button must be at least as tall as its laid-out text plus its top and
                // bottom padding, so no option text is clipped.
                assertTrue(option.getText() + " is cut", option.getHeight() >= option.getLayout().getHeight()
                        + option.getTotalPaddingTop() + option.getTotalPaddingBottom());
            }
        }
        for (int i = 0; i < 11; i++) {
            // No toast may appear while the game is still running; the two result toasts only come
            // at the end.
            assertEquals(0, ShadowToast.shownToastCount());
            round(game, 'T');
        }
        assertScores(game, 11, 0);
        // The negative id means "you win" is flipped and shown above the centre for the top
        // player, and "you lose" is shown below the centre.
        assertResults(-R.drawable.youwinflip, R.drawable.youlose);
        assertFalse(game.isFinishing());
        idle(3000);
        assertTrue(game.isFinishing());
    }

    @Test
    public void scoringRulesTimeoutAndEndAtLastSong() throws Exception {
        TwoPlayerFaceOff game = start(10);
        // Traced from 0-0: T gives 1-0, the timeout changes nothing, t gives 1-1, B gives 1-2 and
        // b gives 2-2, after which the game has ended in a draw.
        String taps = "T-tBb";
        int[][] scores = {{1, 0}, {1, 0}, {1, 1}, {1, 2}, {2, 2}};
        for (int i = 0; i < 5; i++) {
            round(game, taps.charAt(i));
            assertScores(game, scores[i][0], scores[i][1]);
        }
        assertResults(-R.drawable.drawflip, R.drawable.draw);
        idle(3000);
        assertTrue(game.isFinishing());
    }

    @Test
    public void playerTwoWinsWithFifteenSongs() throws Exception {
        // Fifteen songs and ten bottom wins: "you win" is shown below the centre and a flipped
        // "you lose" above it.
        TwoPlayerFaceOff game = start(15);
        for (int i = 0; i < 10; i++) {
            round(game, 'B');
        }
        assertScores(game, 0, 10);
        assertResults(R.drawable.youwin, -R.drawable.youloseflip);
    }

    @Test
    public void leavingDuringTheRevealEndsTheGame() throws Exception {
        TwoPlayerFaceOff game = start(16);
        idle(500);
        // A right top tap starts the reveal, and pausing the screen before it ends must keep the
        // question index at 0 and stop the music.
        game.topOptions[game.correctIndex].performClick();
        game.onPause();
        idle(1300);
        assertEquals(0, game.questionIndex);
        assertFalse(game.mediaPlayer.isPlaying());
    }

    private TwoPlayerFaceOff start(int songs) throws Exception {
        MusicLibrary.install(songs);
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu.findViewById(R.id.btwoplayer).performClick();
        return Robolectric.buildActivity(TwoPlayerFaceOff.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
    }

    // T/B: right tap on the top/bottom half, then a late right tap on the other; t/b: wrong; -: none.
    private void round(TwoPlayerFaceOff game, char tap) {
        // Each round first waits 500 ms, and both halves must show the same four option texts in
        // the same order.
        idle(500);
        for (int i = 0; i < 4; i++) {
            assertEquals(game.topOptions[i].getText(), game.bottomOptions[i].getText());
        }
        if (tap == '-') {
            // 10000 ms without any tap lets the question time out.
            idle(10000);
            return;
        }
        boolean top = Character.toLowerCase(tap) == 't';
        // An uppercase code taps the correct index; a lowercase code taps the next option round
        // the four, such as 0 when the answer is 3.
        int right = game.correctIndex;
        (top ? game.topOptions : game.bottomOptions)[Character.isUpperCase(tap) ? right : (right + 1) % 4].performClick();
        (top ? game.bottomOptions : game.topOptions)[right].performClick();
        // 1300 ms covers the reveal before the next round.
        idle(1300);
    }

    private static void assertScores(TwoPlayerFaceOff game, int one, int two) {
        // The views are read in this order, so scoreOneA and scoreTwoA must both show player one's
        // count and scoreTwoB and scoreOneB player two's; a 1-2 score gives "1 1 2 2".
        assertEquals(one + " " + one + " " + two + " " + two, game.scoreOneA.getText() + " "
                + game.scoreTwoA.getText() + " " + game.scoreTwoB.getText() + " " + game.scoreOneB.getText());
    }

    private static void assertResults(int first, int second) {
        // Exactly two toasts are shown, one for each half, in the order they were shown.
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        assertEquals(2, toasts.size());
        assertEquals(first, image(toasts.get(0)));
        assertEquals(second, image(toasts.get(1)));
    }

    // The image id, negative when shown above the centre (the top set's half).
    private static int image(Toast toast) {
        ImageView view = toast.getView().findViewById(R.id.toastimage);
        // The sign of the y offset tags the half: a negative offset makes the id negative, and an
        // offset of 0 would make the result 0.
        return shadowOf(view.getDrawable()).getCreatedFromResId() * Integer.signum(toast.getYOffset());
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
