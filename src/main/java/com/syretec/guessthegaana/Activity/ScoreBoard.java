/*
 * Reads the score and mode from the starting intent, compares the score with the stored high score
 * for that mode, and saves it if beaten. The answer log the game wrote is then listed below.
 */
package com.syretec.guessthegaana.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.syretec.guessthegaana.AppUtils;
import com.syretec.guessthegaana.R;
import com.syretec.guessthegaana.model.AnswerRecord;
import com.syretec.guessthegaana.score.ScoreAdapter;
import com.syretec.guessthegaana.userdata.UserPreferences;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

/**
 * Shows the game's score and its answer log, and keeps a beaten high score of the mode
 * ("classic" or "offline") that the game passes in.
 */
public class ScoreBoard extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scoreboard);
		// A missing Score extra reads as 0.
		int score = getIntent().getIntExtra("Score", 0);
		// Any mode other than classic, including a missing extra, counts as offline.
		boolean classic = "classic".equals(getIntent().getStringExtra("mode"));

		UserPreferences playerStats = new UserPreferences(this);
		int highScore = classic ? playerStats.classicHighScore : playerStats.offlineHighScore;
		String text = "Score : " + new AppUtils(this).formatScore(score);
		// A score that only equals the high score is not a new high score.
		if (score > highScore) {
			if (classic) {
				playerStats.classicHighScore = score;
			} else {
				playerStats.offlineHighScore = score;
			}
			playerStats.save(true);
			text += "\nNew High Score!";
		}
		((TextView) findViewById(R.id.tvscoreboardscore)).setText(text);
		((ListView) findViewById(R.id.lvscoreboard))
				.setAdapter(new ScoreAdapter(this, R.layout.scoreactivityitem, readLog()));
	}

	/** The answers that AppUtils.saveLog wrote; an unreadable log shows as empty. */
	@SuppressWarnings("unchecked")
	private ArrayList<AnswerRecord> readLog() {
		// Reads the LogData file that the game wrote through saveLog before starting this screen;
		// try-with-resources closes the stream on every path.
		try (ObjectInputStream in = new ObjectInputStream(openFileInput("LogData"))) {
			return (ArrayList<AnswerRecord>) in.readObject();
		} catch (IOException | ClassNotFoundException e) {
			e.printStackTrace();
			return new ArrayList<AnswerRecord>();
		}
	}
}
