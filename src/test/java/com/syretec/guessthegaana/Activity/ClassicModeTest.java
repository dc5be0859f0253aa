package com.syretec.guessthegaana.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.syretec.guessthegaana.MusicLibrary;
import com.syretec.guessthegaana.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ClassicModeTest {

    @Test
    public void classicGame() throws Exception {
        MusicLibrary.install(20);
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu.findViewById(R.id.bclassicmode).performClick();
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(ClassicMode.class.getName(), started.getComponent().getClassName());
        ClassicMode game = Robolectric.buildActivity(ClassicMode.class, started).setup().get();
        System.out.println("canAnswer " + game.canAnswer + " text " + game.opt[0].getText() + " correct " + game.correctAnswer);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        System.out.println("canAnswer " + game.canAnswer + " remaining " + game.remainingTime + " playing " + game.mPlayer.isPlaying());
        game.opt[game.correctOption].performClick();
        System.out.println("score " + game.score + " life " + game.life);
    }
}
