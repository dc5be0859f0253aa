package com.syretec.guessthegaana;

/**
 * Build-wide debug switch; SongLoader always puts the answer third while it is on.
 */
public class DebugConfig {
    public static boolean debugEnabled = false;
}
