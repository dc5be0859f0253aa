/*
 * Runs a two-player song quiz on one screen, with a top and a bottom set of four answer buttons
 * that show the same options. onCreate loads the song questions and calls nextQuestion, which
 * plays a clip, starts a 10-second CountDownTimer and slides the options in through showQuestion.
 * The first press from either set locks both sets, scores the round in recordAnswer and schedules
 * the next question; a timeout moves on with no score change. Once the questions run out, endGame
 * slides the buttons away, shows each player a result toast and finishes the activity. The active
 * flag is shared by the timer, the delayed handlers and onPause, so any callback that fires after
 * the game has stopped does nothing.
 */
package com.syretec.guessthegaana.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syretec.guessthegaana.AppUtils;
import com.syretec.guessthegaana.MyApplication;
import com.syretec.guessthegaana.R;
import com.syretec.guessthegaana.AnalyticsScreen;
import com.syretec.guessthegaana.analytics.AnalyticsHelper;
import com.syretec.guessthegaana.model.SongQuestion;
import com.syretec.guessthegaana.service.SongLoader;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TwoPlayerFaceOff extends Activity implements
		OnErrorListener, AnimationListener {

	/**
	 * Both arrays are indexed the same way: index i holds the same option text in each set, so
	 * correctIndex marks the right button in both.
	 */
	Button[] topOptions = new Button[4],
			bottomOptions = new Button[4];
	TextView scoreOneA, scoreTwoA,
			scoreOneB, scoreTwoB;
	MediaPlayer mediaPlayer;
	String correctAnswer;
	CountDownTimer timer;
	AppUtils helper;
	View decorView;
	ProgressDialog progressDialog;

	ArrayList<SongQuestion> songs = new ArrayList<SongQuestion>();
	/**
	 * Only indices 1 to 10 are filled by initViews and read by updateTimer; the other slots stay
	 * null.
	 */
	ImageView[] progressBars = new ImageView[15];
	ArrayList<String> responseTimes = new ArrayList<String>();
	/**
	 * Set to false by onPause or by a failed song load; the timer's onFinish and the delayed
	 * post-answer runnables check it before advancing.
	 */
	boolean active = true;
	int genreId = 0;

	/**
	 * A point goes to the player who answers correctly, or to the opponent when the first presser
	 * is wrong.
	 */
	int scoreOne = 0, scoreTwo = 0;
	int correctIndex = 0, prevScoreOne = 0, prevScoreTwo = 0;
	int streakOne = 0, streakTwo = 0, chosenIndex = 0;
	/**
	 * Opened only by onAnimationEnd once the options have slid in, and closed by the first press,
	 * so each question accepts exactly one answer from either player.
	 */
	Boolean canAnswer = true;
	int questionIndex = -1;
	/**
	 * Milliseconds left on the current countdown, written on every tick and read by the click
	 * handlers when an answer is recorded.
	 */
	long timeLeft = 0;
	long maxTime = 10000;
	int questionCount = 10;

	/**
	 * Handles presses on the top set and scores them for the player one side (isFirst true).
	 */
	OnClickListener topListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			// Whichever player presses first closes the gate and disables all eight buttons, so a
			// press from the other set in the same round is ignored.
			if (canAnswer) {
				canAnswer = false;
				topOptions[0].setClickable(false);
				topOptions[1].setClickable(false);
				topOptions[2].setClickable(false);
				topOptions[3].setClickable(false);
				bottomOptions[0].setClickable(false);
				bottomOptions[1].setClickable(false);
				bottomOptions[2].setClickable(false);
				bottomOptions[3].setClickable(false);
				// Cancelling stops onFinish from also calling nextQuestion for this round, and
				// stopping the player ends the clip while the feedback colours are shown.
				timer.cancel();
				mediaPlayer.stop();
				// These snapshots are passed to updateScores after recordAnswer has changed the
				// scores.
				prevScoreOne = scoreOne;
				prevScoreTwo = scoreTwo;
				if (((Button) view).getText() == correctAnswer) {

					recordAnswer(correctAnswer, ((Button) view).getText()
							.toString(), timeLeft, true, questionIndex, 0,
							true);
					bottomOptions[correctIndex]
							.setBackgroundResource(R.drawable.bgreen);
					topOptions[correctIndex]
							.setBackgroundResource(R.drawable.bgreen);

				} else {
					recordAnswer(correctAnswer, ((Button) view).getText()
							.toString(), timeLeft, false, questionIndex, 0,
							true);

					view.setBackgroundResource(R.drawable.bred);
					view.invalidate();

					bottomOptions[correctIndex]
							.setBackgroundResource(R.drawable.bgreen);
					topOptions[correctIndex]
							.setBackgroundResource(R.drawable.bgreen);
				}
				// Leaves the green and red highlights visible for 1.3 s, then resets the
				// backgrounds and moves on, unless onPause has cleared active in the meantime.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						view.setBackgroundResource(R.drawable.boptionwhitebackground);
						view.invalidate();
						bottomOptions[correctIndex]
								.setBackgroundResource(R.drawable.boptionwhitebackground);
						topOptions[correctIndex]
								.setBackgroundResource(R.drawable.boptionwhitebackground);
						// Not after onPause has ended the game.
						if (active) {
							nextQuestion();
						}
					}
				}, 1300);
			}
		}

	};

	/**
	 * Mirrors topListener for the bottom set, passing isFirst false so the result is scored for
	 * the player two side.
	 */
	OnClickListener bottomListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			if (canAnswer) {

				canAnswer = false;
				topOptions[0].setClickable(false);
				topOptions[1].setClickable(false);
				topOptions[2].setClickable(false);
				topOptions[3].setClickable(false);
				bottomOptions[0].setClickable(false);
				bottomOptions[1].setClickable(false);
				bottomOptions[2].setClickable(false);
				bottomOptions[3].setClickable(false);
				timer.cancel();
				mediaPlayer.stop();
				prevScoreOne = scoreOne;
				prevScoreTwo = scoreTwo;

				if (((Button) view).getText() == correctAnswer) {

					recordAnswer(correctAnswer, ((Button) view).getText()
							.toString(), timeLeft, true, questionIndex, 0,
							false);
					bottomOptions[correctIndex]
							.setBackgroundResource(R.drawable.bgreen);
					topOptions[correctIndex]
							.setBackgroundResource(R.drawable.bgreen);

				} else {
					recordAnswer(correctAnswer, ((Button) view).getText()
							.toString(), timeLeft, false, questionIndex, 0,
							false);
					view.setBackgroundResource(R.drawable.bred);
					view.invalidate();
					topOptions[correctIndex]
							.setBackgroundResource(R.drawable.bgreen);
					bottomOptions[correctIndex]
							.setBackgroundResource(R.drawable.bgreen);
				}
				new Handler().postDelayed(new Runnable() {
					public void run() {
						view.setBackgroundResource(R.drawable.boptionwhitebackground);
						view.invalidate();
						topOptions[correctIndex]
								.setBackgroundResource(R.drawable.boptionwhitebackground);
						bottomOptions[correctIndex]
								.setBackgroundResource(R.drawable.boptionwhitebackground);
						// Not after onPause has ended the game.
						if (active) {
							nextQuestion();
						}
					}
				}, 1300);
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Kept so onWindowFocusChanged can reapply the immersive flags.
		decorView = getWindow().getDecorView();
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
							| View.SYSTEM_UI_FLAG_FULLSCREEN);
		}
		setContentView(R.layout.twoplayerfaceoff);

		// Get tracker.
		Tracker t = ((MyApplication) getApplication())
				.getTracker(AnalyticsScreen.GLOBAL_TRACKER);

		// Set screen name.
		t.setScreenName("TwoPlayerScreen");

		// Send a screen view.
		t.send(new HitBuilders.AppViewBuilder().build());

		helper = new AppUtils(this);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Both must run before nextQuestion, which reads the buttons and progress bars.
		readIntent();
		initViews();
		// Ticks every 100 ms across 10 s and drives the progress bars; when it runs out with no
		// answer, the game moves to the next question without recording anything.
		timer = new CountDownTimer(10000, 100) {

			@Override
			public void onTick(long milliSecondsUntilFinished) {
				timeLeft = milliSecondsUntilFinished;
				// Converts milliseconds to tenths of a second; for example, 7350 ms gives 73.
				int tenthSeconds = (int) milliSecondsUntilFinished / 100;
				updateTimer(tenthSeconds);

			}

			@Override
			public void onFinish() {
				if (active) {
					Log.d("FirstTimerFinish", "TRue");
					timeLeft = 0;
					nextQuestion();
					maxTime = 10000;
				}
			}
		};

		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// If loading throws, a toast is shown, the activity finishes and active is set to false,
		// so the player is never created and no question starts.
		if (active) {
			try {

				songs = SongLoader.loadSongQuestions(this);
			} catch (Exception e) {
				Toast.makeText(
						getApplicationContext(),
						"This Mode requires atleast 30 songs. Please add more songs on your device",
						Toast.LENGTH_LONG).show();
				finish();
				helper.releaseResources();
				active = false;
			}
		}
		// Creates the single MediaPlayer that nextQuestion reuses for every clip.
		if (active && songs != null) {
			mediaPlayer = new MediaPlayer();
			AnalyticsHelper
					.sendGameStarted("TwoPlayer");
			nextQuestion();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Reapplies the same fullscreen and hidden-navigation flags as onCreate whenever the
		// window regains focus.
		if (hasFocus && Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_FULLSCREEN);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (progressDialog != null) {
			progressDialog.dismiss();

			progressDialog = null;
		}
		// Null when the song load failed, because the player is only created after a successful
		// load.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
	}

	/**
	 * questionIndex starts at -1, so the first call plays index 0. With questionCount 10, indices
	 * 0 through 10 are played and index 11 ends the game; with fewer songs the game ends at the end
	 * of songs.
	 */
	final void nextQuestion() {
		Log.d("Startthesongcalld", "called");

		Log.d("Questioncounter", "" + questionIndex);

		topOptions[0].setVisibility(View.VISIBLE);
		topOptions[1].setVisibility(View.VISIBLE);
		topOptions[2].setVisibility(View.VISIBLE);
		topOptions[3].setVisibility(View.VISIBLE);
		bottomOptions[0].setVisibility(View.VISIBLE);
		bottomOptions[1].setVisibility(View.VISIBLE);
		bottomOptions[2].setVisibility(View.VISIBLE);
		bottomOptions[3].setVisibility(View.VISIBLE);

		questionIndex++;
		if (questionIndex > questionCount || questionIndex >= songs.size()) {
			endGame();
		} else {
			try {
				// reset returns the player to its idle state after the previous stop, which
				// setDataSource requires; the clip then starts at a random offset.
				mediaPlayer.reset();
				mediaPlayer.setDataSource(songs.get(questionIndex).getPath());
				mediaPlayer.prepare();
				mediaPlayer.seekTo(SongLoader.randomDelayMillis());
				mediaPlayer.start();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The timer and options start even when playback has thrown, so the round still runs
			// silently.
			timer.start();
			showQuestion();

		}
	}

	/**
	 * Slides the buttons out in the opposite directions to showQuestion, shows the results, and
	 * finishes the activity after 3 s.
	 */
	private void endGame() {

		AnalyticsHelper.sendGameCompleted("TwoPlayer");
		TranslateAnimation animation1 = new TranslateAnimation(0, -400, 0, 0);
		animation1.setDuration(400);
		TranslateAnimation animation2 = new TranslateAnimation(0, 400, 0, 0);
		animation2.setDuration(400);

		// Only animation1 has a listener; when it ends, all eight buttons are hidden, including
		// those driven by animation2.
		animation1.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				topOptions[0].setVisibility(View.INVISIBLE);
				topOptions[1].setVisibility(View.INVISIBLE);
				topOptions[2].setVisibility(View.INVISIBLE);
				topOptions[3].setVisibility(View.INVISIBLE);
				bottomOptions[0].setVisibility(View.INVISIBLE);
				bottomOptions[1].setVisibility(View.INVISIBLE);
				bottomOptions[2].setVisibility(View.INVISIBLE);
				bottomOptions[3].setVisibility(View.INVISIBLE);
			}
		});

		topOptions[0].startAnimation(animation1);
		topOptions[2].startAnimation(animation1);
		bottomOptions[1].startAnimation(animation1);
		bottomOptions[3].startAnimation(animation1);

		bottomOptions[0].startAnimation(animation2);
		topOptions[1].startAnimation(animation2);
		topOptions[3].startAnimation(animation2);
		bottomOptions[2].startAnimation(animation2);

		// Each player gets the opposite result; the top set's player (scoreOne) reads the flipped
		// image in the top half. A tie shows the draw image to both.
		if (scoreOne > scoreTwo) {
			showResultToast(1, false);
			showResultToast(-1, true);
		} else if (scoreTwo > scoreOne) {
			showResultToast(1, true);
			showResultToast(-1, false);
		} else {
			showResultToast(0, false);
			showResultToast(0, true);
		}

		Log.d("GuessDaSong", "GameOver");
		// The delay leaves time for the result toasts and the slide-out before the activity
		// closes.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				Log.d("Run", "Called");
				finish();
				helper.releaseResources();
				System.gc();
			}
		}, 3000);

	}

	/**
	 * Writes the same four options to both sets, records which text is correct, and slides the
	 * buttons in from opposite sides.
	 */
	private void showQuestion() {
		correctIndex = songs.get(questionIndex).getAnswerIndex();
		List<String> optionsList = songs.get(questionIndex).getOptionsList();
		String[] options = new String[4];
		options[0] = optionsList.get(0);
		options[1] = optionsList.get(1);
		options[2] = optionsList.get(2);
		options[3] = optionsList.get(3);
		for (int i = 0; i < 4; i++) {
			topOptions[i].setText(options[i]);
			bottomOptions[i].setText(options[i]);
		}
		correctAnswer = options[correctIndex];

		TranslateAnimation animation1 = new TranslateAnimation(-300, 0, 0, 0);
		animation1.setDuration(400);
		TranslateAnimation animation2 = new TranslateAnimation(300, 0, 0, 0);
		animation2.setDuration(400);
		// The activity is the listener: onAnimationStart disables the buttons and onAnimationEnd
		// re-enables them and reopens canAnswer.
		animation1.setAnimationListener(this);
		animation2.setAnimationListener(this);
		topOptions[0].startAnimation(animation1);
		topOptions[2].startAnimation(animation1);
		bottomOptions[1].startAnimation(animation1);
		bottomOptions[3].startAnimation(animation1);

		bottomOptions[0].startAnimation(animation2);
		topOptions[1].startAnimation(animation2);
		topOptions[3].startAnimation(animation2);
		bottomOptions[2].startAnimation(animation2);

	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Pausing ends the game outright: playback is paused, active is cleared so pending
			// timer and handler callbacks skip nextQuestion, and the activity finishes.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		active = false;
		finish();
		helper.releaseResources();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Looks up the eight option buttons, ten progress bars and four score labels, and gives each
	 * the shared italic typeface and click listener.
	 */
	private void initViews() {

		topOptions[0] = (Button) findViewById(R.id.bonePfirstoption);
		topOptions[1] = (Button) findViewById(R.id.bonePsecondoption);
		topOptions[2] = (Button) findViewById(R.id.bonepthirdoption);
		topOptions[3] = (Button) findViewById(R.id.bonepfourthoption);

		if (topListener == null) {
			Log.d("magicbuttons1", "null");

		}
		topOptions[0].setOnClickListener(topListener);
		topOptions[1].setOnClickListener(topListener);
		topOptions[2].setOnClickListener(topListener);
		topOptions[3].setOnClickListener(topListener);

		topOptions[0].setBackgroundResource(R.drawable.boptionwhitebackground);
		topOptions[1].setBackgroundResource(R.drawable.boptionwhitebackground);
		topOptions[2].setBackgroundResource(R.drawable.boptionwhitebackground);
		topOptions[3].setBackgroundResource(R.drawable.boptionwhitebackground);

		Typeface myTypeface = Typeface.createFromAsset(this.getAssets(),
				"calibriitalic.ttf");

		topOptions[0].setTypeface(myTypeface);
		topOptions[1].setTypeface(myTypeface);
		topOptions[2].setTypeface(myTypeface);
		topOptions[3].setTypeface(myTypeface);

		bottomOptions[0] = (Button) findViewById(R.id.bsecPfirstoption);
		bottomOptions[1] = (Button) findViewById(R.id.bsecPsecopt);
		bottomOptions[2] = (Button) findViewById(R.id.bsecPthrdP);
		bottomOptions[3] = (Button) findViewById(R.id.bsecPfourthoption);

		bottomOptions[0].setOnClickListener(bottomListener);
		bottomOptions[1].setOnClickListener(bottomListener);
		bottomOptions[2].setOnClickListener(bottomListener);
		bottomOptions[3].setOnClickListener(bottomListener);

		bottomOptions[0]
				.setBackgroundResource(R.drawable.boptionwhitebackground);
		bottomOptions[1]
				.setBackgroundResource(R.drawable.boptionwhitebackground);
		bottomOptions[2]
				.setBackgroundResource(R.drawable.boptionwhitebackground);
		bottomOptions[3]
				.setBackgroundResource(R.drawable.boptionwhitebackground);

		bottomOptions[0].setTypeface(myTypeface);
		bottomOptions[1].setTypeface(myTypeface);
		bottomOptions[2].setTypeface(myTypeface);
		bottomOptions[3].setTypeface(myTypeface);

		progressBars[1] = (ImageView) findViewById(R.id.ivtwopprogress1);
		progressBars[2] = (ImageView) findViewById(R.id.ivtwopprogress2);
		progressBars[3] = (ImageView) findViewById(R.id.ivtwopprogress3);
		progressBars[4] = (ImageView) findViewById(R.id.ivtwopprogress4);
		progressBars[5] = (ImageView) findViewById(R.id.ivtwopprogress5);
		progressBars[6] = (ImageView) findViewById(R.id.ivtwopprogress6);
		progressBars[7] = (ImageView) findViewById(R.id.ivtwopprogress7);
		progressBars[8] = (ImageView) findViewById(R.id.ivtwopprogress8);
		progressBars[9] = (ImageView) findViewById(R.id.ivtwopprogress9);
		progressBars[10] = (ImageView) findViewById(R.id.ivtwopprogress10);

		// Hidden at first; nextQuestion makes them visible just before each slide-in.
		topOptions[0].setVisibility(View.INVISIBLE);
		topOptions[1].setVisibility(View.INVISIBLE);
		topOptions[2].setVisibility(View.INVISIBLE);
		topOptions[3].setVisibility(View.INVISIBLE);
		bottomOptions[0].setVisibility(View.INVISIBLE);
		bottomOptions[1].setVisibility(View.INVISIBLE);
		bottomOptions[2].setVisibility(View.INVISIBLE);
		bottomOptions[3].setVisibility(View.INVISIBLE);

		scoreOneA = (TextView) findViewById(R.id.tvoneP_oneP_score);
		scoreOneB = (TextView) findViewById(R.id.tvoneP_secP_score);
		scoreTwoA = (TextView) findViewById(R.id.tvsecP_oneP_score);
		scoreTwoB = (TextView) findViewById(R.id.tvsecP_secP_score);

		scoreOneA.setTypeface(myTypeface);
		scoreOneB.setTypeface(myTypeface);
		scoreTwoA.setTypeface(myTypeface);
		scoreTwoB.setTypeface(myTypeface);
	}

	private void readIntent() {
		Intent intent = getIntent();
		// Defaults to 0 when the launching intent has no GenreID extra.
		genreId = intent.getIntExtra("GenreID", 0);
		intent.getStringExtra("GenreName");

	}

	/**
	 * result is 1 for win, -1 for lose, 0 for draw. upright true uses the upright image 200 dp
	 * below centre; false uses the flipped image 200 dp above centre, so each half reads toward
	 * its own player.
	 */
	private void showResultToast(int result, boolean upright) {

		// Inflates the streaktoast layout and sets its image from result and upright; a result
		// other than 1, -1 or 0 leaves the layout's default image.
		Toast toast = new Toast(this);

		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.streaktoast,
				(ViewGroup) findViewById(R.id.toast_layout_root));

		ImageView image = (ImageView) view.findViewById(R.id.toastimage);

		if (upright) {
			switch (result) {
			case 1:
				image.setImageResource(R.drawable.youwin);
				break;
			case -1:
				image.setImageResource(R.drawable.youlose);
				break;
			case 0:
				image.setImageResource(R.drawable.draw);
				break;
			}
			toast.setGravity(
					Gravity.CENTER_VERTICAL,
					0,
					1 * (int) helper.dpToPx(200,
							this));
		} else {
			switch (result) {
			case 1:
				image.setImageResource(R.drawable.youwinflip);
				break;
			case -1:
				image.setImageResource(R.drawable.youloseflip);
				break;
			case 0:
				image.setImageResource(R.drawable.drawflip);
				break;
			}
			toast.setGravity(
					Gravity.CENTER_VERTICAL,
					0,
					-1 * (int) helper.dpToPx(200,
							this));
		}

		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();

	}

	/**
	 * Records the elapsed time, updates the streak and score for the side given by isFirst,
	 * re-enables the buttons and refreshes the score labels.
	 */
	final void recordAnswer(String correct, String chosen, long time,
			boolean isCorrect, int qIndex, int whichArray, boolean isFirst) {

		// Stores the elapsed time rather than the time left; for example, an answer with 6200 ms
		// left stores "3800".
		responseTimes.add((10000 - time) + "");
		scoreOneA.setText(helper.formatScore(scoreOne));
		scoreTwoA.setText(helper.formatScore(scoreOne));
		scoreTwoB.setText(helper.formatScore(scoreTwo));
		scoreOneB.setText(helper.formatScore(scoreTwo));

		// True means the press came from the top set.
		if (isFirst) {
			helper.recordResponseTime(time);
			if (isCorrect) {

				streakOne++;
				scoreOne++;

			}
			if (!isCorrect) {

				// A wrong answer gives the point to the opponent and resets the presser's streak;
				// for example, a wrong top press makes scoreTwo go from 2 to 3.
				scoreTwo++;
				streakOne = 0;
			}

			if (streakOne >= 3) {

			}

			// Reset clickable properties
			topOptions[0].setClickable(true);
			topOptions[1].setClickable(true);
			topOptions[2].setClickable(true);
			topOptions[3].setClickable(true);
			bottomOptions[0].setClickable(true);
			bottomOptions[1].setClickable(true);
			bottomOptions[2].setClickable(true);
			bottomOptions[3].setClickable(true);
			// Called after the increment so the labels show the new totals.
			if (isCorrect) {
				updateScores(prevScoreOne, scoreOne, true);
			} else {
				updateScores(prevScoreTwo, scoreTwo, false);
			}

		} else {
			helper.recordResponseTime(time);
			if (isCorrect) {

				streakTwo++;
				scoreTwo++;

			}
			if (!isCorrect) {

				streakTwo = 0;
				scoreOne++;
			}
			// Reset clickable properties
			topOptions[0].setClickable(true);
			topOptions[1].setClickable(true);
			topOptions[2].setClickable(true);
			topOptions[3].setClickable(true);
			bottomOptions[0].setClickable(true);
			bottomOptions[1].setClickable(true);
			bottomOptions[2].setClickable(true);
			bottomOptions[3].setClickable(true);
			if (isCorrect) {
				updateScores(prevScoreTwo, scoreTwo, false);
			} else {
				updateScores(prevScoreOne, scoreOne, true);
			}
		}

	}

	/**
	 * Redraws all four labels from the current scoreOne and scoreTwo; any exception is only
	 * logged.
	 */
	private void updateScores(int prevScore, int newScore, boolean onTop) {
		try {
			scoreOneA.setText(helper.formatScore(scoreOne));
			scoreTwoA.setText(helper.formatScore(scoreOne));
			scoreTwoB.setText(helper.formatScore(scoreTwo));
			scoreOneB.setText(helper.formatScore(scoreTwo));
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.d(what + "", extra + "");
		Log.d("Chosen", chosenIndex + "");
		return false;
	}

	/**
	 * Runs when the slide-in finishes; only from this point can a press be scored.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {

		topOptions[0].setClickable(true);
		topOptions[1].setClickable(true);
		topOptions[2].setClickable(true);
		topOptions[3].setClickable(true);
		bottomOptions[0].setClickable(true);
		bottomOptions[1].setClickable(true);
		bottomOptions[2].setClickable(true);
		bottomOptions[3].setClickable(true);
		canAnswer = true;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	/**
	 * Keeps the buttons unclickable while they are still moving.
	 */
	@Override
	public void onAnimationStart(Animation animation) {
		topOptions[0].setClickable(false);
		topOptions[1].setClickable(false);
		topOptions[2].setClickable(false);
		topOptions[3].setClickable(false);
		bottomOptions[0].setClickable(false);
		bottomOptions[1].setClickable(false);
		bottomOptions[2].setClickable(false);
		bottomOptions[3].setClickable(false);

	}
	

	/**
	 * Lights one bar per started second left: order is whole seconds plus one. For example, 73
	 * tenths gives order 8, so bars 1 to 8 are bright and 9 and 10 are dim; at 99 tenths all ten
	 * are bright.
	 */
	public void updateTimer(int tenthSeconds) {
		int order = tenthSeconds / 10;
		order++;

		for (int i = 1; i < 11; i++) {
			if (i > order) {
				progressBars[i].setBackgroundResource(R.drawable.timerelementdim);
			} else {
				progressBars[i].setBackgroundResource(R.drawable.timerelementbright);
			}
		}

	}

}
