/*
 * Runs the classic quiz mode: each question plays a song from the playlist that SongLoader
 * returns, starting at a random offset, and shows four answer buttons under a 10-second countdown.
 * nextQuestion loads a round and starts qTimer; an answer (opt_listener), a timeout (qTimer or
 * penaltyTimer) or a Skip then leads back to nextQuestion after a delay, or ends the game through
 * endGame. A wrong answer or a timeout costs a life; the game ends once life drops below zero or
 * the playlist runs out, and the ScoreBoard screen then receives the score. Lifeline counts and
 * the high score come from UserPreferences, and the activity's own fields hold the per-question
 * flags, the score and the timers. The isActive flag stops pending timers and delayed callbacks
 * from moving the game on after the screen is left.
 */
package com.syretec.guessthegaana.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import com.syretec.guessthegaana.service.LeaderboardSubmitter;
import com.syretec.guessthegaana.service.SongLoader;
import com.syretec.guessthegaana.userdata.UserPreferences;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import net.yscs.android.square_progressbar.SquareProgressBarWithText;

/**
 * The activity listens to the slide-in animations that nextQuestion starts, and those callbacks
 * decide when canAnswer becomes true.
 */
public class ClassicMode extends PlayActivity implements AnimationListener {

    /**
     * Holds the lifeline counters and classicHighScore; the counters are decremented and saved
     * each time a lifeline is used.
     */
    UserPreferences playerStats;
    AppUtils gameLogger;

    /**
     * Both square bars show the same value: the current score as a percentage of the stored
     * classic high score.
     */
    SquareProgressBarWithText timerProgressBar;
    SquareProgressBarWithText outerProgressBar;

    ImageView timerWatchIcon;
    TextView scoreView;
    TextView questionView;
    TextView currentScoreView;
    TextView thresholdScoreView;

    Button b50_50;
    Button bskip;
    Button bFreeze;
    MediaPlayer mPlayer;

    ProgressDialog progDialog;


    /**
     * To check if the user can insert any answer.
     */
    boolean canAnswer;

    /**
     * The text for the correct answer choice.
     */
    String correctAnswer;

    /** Question timer */
    CountDownTimer qTimer;

    /** The four options */
    Button[] opt = new Button[4];
    /**
     * Only slots 1 to 10 are bound in bindViews, and updateTimerIcons reads only those slots.
     */
    ImageView[] ivElement = new ImageView[15];

    /** False once the activity is paused or closed. */
    boolean isActive = true;
    ArrayList<AnswerRecord> answerList = new ArrayList<AnswerRecord>();
    int score = 0;

    /**
     * The choice index of the correct answer choice.
     */
    int correctOption = 0;

    /**
     * The score before the current answer.
     */
    int previousScore = 0;
    double ratio = 10;
    
    int[] order = new int[4];

    /**
     * Counts correct answers; a life is awarded every three.
     */
    int streak = 0;

    /**
     * The next progress value to display.
     */
    int progress = 0;

    /**
     * The previous progress value.
     */
    int previousProgress = 0;

    /**
     * Index of the current song in the playlist.
     */
    
    int qIndex = -1;

    /**
     * Number of the current question.
     */
    int qNum = 0;

    /**
     * Lives remaining.
     */
    int life = 0;

    /**
     * The remaining milliseconds on the question timer.
     */
    long remainingTime = 0;

    /**
     * The timer duration for the current question, at most 10 seconds.
     */
    long timerDuration = 10000;

    /** True iff Skip lifeline has already been used */
    boolean skip = false;
    /** True iff Freeze lifeline has already been used */
    boolean Freeze = false;
    /** Double bonus flag. */
    boolean doubleBonus = false;
    /** True iff the 50-50 power-up is used. */
    boolean powerFiftyFifty = false;

    /**
     * No fixed count: the end branch in nextQuestion runs when the playlist runs out, unless
     * endGame has ended the game first.
     */
    int totalQuestionCount = Integer.MAX_VALUE;

    /**
     * Runs for 3 s while Freeze holds the clock, then starts penaltyTimer with the time that was
     * left.
     */
    CountDownTimer freezeTimer;
    /**
     * Created anew each time a freeze ends, so it stays null until Freeze is first used; every
     * cancel call checks it for null first.
     */
    CountDownTimer penaltyTimer;

    /**
     * The questions to play.
     */
    ArrayList<SongQuestion> playlist = new ArrayList<SongQuestion>();
    /**
     * True only while a freeze is running; it switches the timer icons to the frozen drawables.
     * Freeze, by contrast, records that the lifeline was used on this question.
     */
    boolean isFreezed = false;
    /**
     * Once set, it stays true for the rest of the game and blocks the no-mistake achievements.
     */
    boolean wrongAnswered = false;
   
    @Override
    public void onPause() {
    	// Pauses playback only if it is running; the IllegalStateException from a player in a bad
    	// state is ignored, so pausing never fails.
    	super.onPause();
    	try {
			if(mPlayer != null) {
				if(mPlayer.isPlaying()) {
					mPlayer.pause();
				}
			}
		} catch(IllegalStateException e) {}   
    	// Clearing isActive makes any timer callback still in flight, or the delayed next-question
    	// runnable, do nothing.
    	isActive = false;
    	// Leaving the screen ends the game at once, without saving the log or showing the score
    	// board.
    	finish();
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPlayer stays null when the playlist failed to load, so the release is guarded.
        if (mPlayer != null) {
            mPlayer.release();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	//get the tracker object to track this activity
        Tracker t = ((MyApplication) this.getApplication()).getTracker(AnalyticsScreen.GLOBAL_TRACKER);
        //set the screen name which you can observe in your Google Analytics account.
        t.setScreenName("ClassicScreen");
        //track a screen launch.
        //which will broadcast the tracking data to Google Analytics.
        t.send(new HitBuilders.AppViewBuilder().build());
    	
    	// Created before the playlist check, because abortSession is called on it when there are
    	// no songs.
    	gameLogger = new AppUtils(this);
    	playlist = SongLoader.loadSongQuestions(this);
    	// A null playlist means the mode cannot run: the activity finishes, the session is aborted
    	// and isActive is cleared, so the block below that starts the first question is skipped.
    	if(playlist == null) {
    		Toast.makeText(getApplicationContext(), "This Mode requires atleast 10 songs. Please add more songs on your device",Toast.LENGTH_LONG).show();
    		finish();
    		gameLogger.abortSession();
    		isActive = false;
    	}else {
    		// Keeps the display awake during the timed rounds.
    		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    		mPlayer = new MediaPlayer();
    		
    	    // Must be created before bindViews, which reads classicHighScore from it for the
    	    // threshold label.
    	    playerStats = new UserPreferences(ClassicMode.this);
    	 	//Bind Values
    	    bindViews();
    	    
    	  //Initialize Timers
    	  qTimer = new CountDownTimer(timerDuration,100) {
    		  
    		  // Ticks arrive every 100 ms. The milliseconds are divided by 100, so 7300 ms left
    		  // becomes 73 and lights the first 8 of the 10 timer elements.
    		  public void onTick(long millisUntilFinished) {
    			  remainingTime = millisUntilFinished;
    			  updateTimerIcons((int)millisUntilFinished/100);
    		  }
			// Reaching zero counts as a wrong answer: one life is lost and a TimeOut record is
			// added with 0 ms left.
			public void onFinish() {
				if (isActive) {
					remainingTime = 0;
					AnalyticsHelper.sendEvent("ClassicMode", "LifeUsed");
					AnalyticsHelper.sendEventWithLabel("ClassicMode", "WrongAnswer", String.valueOf(qNum), 1);
					life--;
					scoreView.setText("Life Remaining : " + life);
					scoreView.invalidate();
					answerList.add(new AnswerRecord (correctAnswer,"TimeOut",powerFiftyFifty,skip,
							doubleBonus,Freeze,false,remainingTime,"0"));
	                
					// Life starts at 0, so a timeout with no spare lives makes it -1 and ends the
					// game; otherwise the next question loads.
					if(life < 0) {
						endGame();     
					}else {
						nextQuestion();
						timerDuration = 10000;
					}
				}
			}
    	  };
    	  
    	 // CountDownTimer fixes its length when it is built, so qTimer always runs 10 s. This
    	 // timer lasts 3 s and only needs onFinish.
    	 freezeTimer = new CountDownTimer(3000,100) {
    		  
   			public void onTick(long millisUntilFinished) {}
			public void onFinish() {
				
				// Copies the remaining time into timerDuration before penaltyTimer is built, so
				// the countdown resumes where it stopped. For example, freezing at 6400 ms left
				// gives a 6400 ms penaltyTimer after the 3 s pause.
				timerDuration = remainingTime;
				// Cleared before the resumed ticks arrive, so updateTimerIcons switches back to
				// the normal red drawables.
				isFreezed = false;
				startResumeTimer();
			}
			private void startResumeTimer() {
				
				penaltyTimer = new CountDownTimer(timerDuration,100) {
				  	public void onTick(long millisUntilFinished) {
				  		remainingTime = millisUntilFinished;
				  		updateTimerIcons((int)millisUntilFinished/100);
				  	}
					  		// Expiry after a freeze follows the same rules as a qTimer timeout.
					  		// The record stores the last ticked time, because remainingTime is not
					  		// zeroed here.
					  		public void onFinish() {
					  			if (isActive) {
									answerList.add(new AnswerRecord(correctAnswer, "TimeOut",
											powerFiftyFifty, skip, doubleBonus, Freeze,
											false, remainingTime, "0"));
									AnalyticsHelper.sendEventWithLabel("ClassicMode", "WrongAnswer", String.valueOf(qNum), 1);
									AnalyticsHelper.sendEvent("ClassicMode", "LifeUsed");
									life--;
									scoreView.setText("Life Remaining : " + life);
									scoreView.invalidate();
									if (life < 0) {
										endGame();
									} else {
										nextQuestion();
										timerDuration = 10000;
									}
								}
					  		}
				};
				penaltyTimer.start();
			}
   	  };
    	  
    	  // Starts the first question and sends the game-start event.
    	  if(isActive) {
	        	AnalyticsHelper.sendGameStarted("ClassicMode");
	        	nextQuestion();
    	  }
    	}
    }

    /**
     * Loads the next song and options, or ends the session past totalQuestionCount or at the end
     * of the playlist. The 50-50 and Freeze flags are reset per question, while skip stays set
     * for the whole game.
     */
    final void nextQuestion() {
        // A freeze from the previous question must not carry over into the icons of this one.
        isFreezed = false;

        opt[0].setVisibility(View.VISIBLE);
        opt[1].setVisibility(View.VISIBLE);
        opt[2].setVisibility(View.VISIBLE);
        opt[3].setVisibility(View.VISIBLE);

        // The 50-50 and Freeze flags are cleared per question. Skip is not cleared here, so it can
        // be used only once per game.
        powerFiftyFifty = false;
        Freeze = false;
        doubleBonus = false;

        // Redraws the lifeline buttons from the stored counters before the round starts.
        updateLifelineButtons();

        // qIndex starts at -1 and is incremented before it is read, so the first question uses
        // playlist entry 0.
        qIndex++;
        // qNum is the number the player sees, while qIndex indexes the playlist. Skip decrements
        // qNum first, so the number shown can stay the same while qIndex moves on.
        qNum++;

        // With totalQuestionCount at Integer.MAX_VALUE, only reaching the end of the playlist ends
        // the game here.
        if (qNum > totalQuestionCount || qIndex >= playlist.size()) {
            if (qNum > totalQuestionCount || qIndex >= playlist.size()) {
                try {
					// If saveLog throws IOException, the rest of this block is skipped, but finish
					// below still runs.
					Intent scoreBoardIntent = new Intent(ClassicMode.this,ScoreBoard.class);
					gameLogger.saveLog("LogData", answerList);
					scoreBoardIntent.putExtra("Score", score);
					scoreBoardIntent.putExtra("mode", "classic");
					// The player is released before the score board starts; no further song is
					// loaded after this point.
					mPlayer.release();
					startActivity(scoreBoardIntent);
					gameLogger.finishSession();
					
					AchievementUnlocker.unlockGameCountAchievements(BaseGameActivity.apiClient);
					AnalyticsHelper.sendGameCompleted("ClassicMode");
					
				} catch (IOException ex) {
					ex.printStackTrace();
				} 
            }
            // Runs in both cases, so the game screen closes whether or not the score board could
            // be started.
            finish();
        } else {
        	
        	// Replaces the placeholder label that bindViews set with the number of this question.
        	questionView.setText("Question : " + qNum);

            String[] opts = playlist.get(qIndex).getOptions();

            //swipe animation
            Animation animate = new TranslateAnimation(-500, 0, 0, 0);
            // Options 0 and 2 slide in from 500 px to the left and options 1 and 3 from 500 px to
            // the right, both over 500 ms.
            animate.setDuration(500);
            Animation animate1 = new TranslateAnimation(500, 0, 0, 0);
            animate1.setDuration(500);
            // The activity is the listener for both animations. Its onAnimationStart locks the
            // options and its onAnimationEnd unlocks them and allows answering.
            animate.setAnimationListener(this);
            animate1.setAnimationListener(this);
            animate1.setInterpolator(new DecelerateInterpolator());
            animate.setInterpolator(new DecelerateInterpolator());

            opt[0].startAnimation(animate);
            opt[1].startAnimation(animate1);
            opt[2].startAnimation(animate);
            opt[3].startAnimation(animate1);

            // The index comes from the SongQuestion and must be between 0 and 3, because it
            // indexes the four options and the opt array.
            correctOption = playlist.get(qIndex).getAnswerIndex();

            correctAnswer = opts[correctOption];

            // Option texts are written first, so they match correctAnswer even when the song fails
            // to play. Playback is prepared synchronously and starts at a random offset; on any
            // caught exception the round runs without sound, and the timer still starts.
            if (isActive) {
                for (int i = 0; i < 4; i++) {
                    opt[i].setText(opts[i]);
                }
                try {
                    if (mPlayer != null) {
                        mPlayer.reset();
                        // getPath() is passed as the data source, so it must hold something
                        // MediaPlayer can open.
                        mPlayer.setDataSource(playlist.get(qIndex).getPath());
                        mPlayer.prepare();
                        // Playback starts at an offset chosen by SongLoader, not at the start of
                        // the song.
                        mPlayer.seekTo(SongLoader.randomDelayMillis());
                        mPlayer.start();
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The timer starts after the options are shown, even if the song failed to load.
                qTimer.start();
            }
        }

    }

    /**
     * Each lifeline is enabled while its counter in playerStats is at least 1: fiftyFiftyCount for
     * 50-50, freezeCount for Freeze and skipCount for Skip. The same fields are decremented on
     * use. Skip is also disabled once it has been used in this game.
     */
    private void updateLifelineButtons() {
        // A count below 1 both dims the button and makes it unclickable; the listener itself does
        // not check the counters.
        if (playerStats.fiftyFiftyCount < 1) {
            b50_50.setBackgroundResource(R.drawable.lifefiftyfiftydim);
            b50_50.setClickable(false);
        } else {
            b50_50.setBackgroundResource(R.drawable.lifefiftyfifty);
            b50_50.setClickable(true);
        }

        if (playerStats.freezeCount < 1) {
            bFreeze.setBackgroundResource(R.drawable.lifefreezedim);
            bFreeze.setClickable(false);
        } else {
            bFreeze.setBackgroundResource(R.drawable.lifefreeze);
            bFreeze.setClickable(true);
        }

        // Skip also stays disabled for the rest of the game once the skip flag is set.
        if (playerStats.skipCount < 1 || skip) {
            bskip.setBackgroundResource(R.drawable.lifeflipdim);
            bskip.setClickable(false);
        } else {
            bskip.setBackgroundResource(R.drawable.lifeflip);
            bskip.setClickable(true);
        }
    }

    /**
     * Handles the three lifeline buttons. Nothing happens unless canAnswer is true, so lifelines
     * cannot be used during the slide-in or after an answer.
     */
    OnClickListener powerup_listener = new OnClickListener() {

        @Override
        public void onClick(View v) {
        	if(canAnswer) {
	            switch (v.getId()) {
	                case R.id.b50_50:
	                    // The flag lets 50-50 be used only once per question, even though the
	                    // button could be tapped again before it is disabled.
	                    if (!powerFiftyFifty) {
	                        powerFiftyFifty = true;
	                        Random rn = new Random();
	                        int firstRemoval = 0;
	                        int secondRemoval = 0;
	                        // Both indices start at 0, which fails the check because they are
	                        // equal, so the loop always draws at least once. It repeats until two
	                        // distinct wrong options are found. For example, with correctOption 2,
	                        // a draw of (3, 0) is accepted.
	                        while ((firstRemoval == correctOption || secondRemoval == correctOption || (firstRemoval == secondRemoval))) {
	                            firstRemoval = rn.nextInt(4);
	                            secondRemoval = rn.nextInt(4);
	                        }
	                        final int fiftyfifty_1 = firstRemoval;
	                        final int fiftyfifty_2 = secondRemoval;
	
	                        // The text is cleared and the click is disabled at once, so a removed
	                        // option cannot be picked while it slides out.
	                        opt[fiftyfifty_1].setText("");
	                        opt[fiftyfifty_1].setClickable(false);
	                        opt[fiftyfifty_2].setClickable(false);
	                        opt[fiftyfifty_2].setText("");
	
	                        // One removed option slides a full parent width to the left and the
	                        // other to the right; both end the animation invisible.
	                        Animation animate = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
	
	                                Animation.RELATIVE_TO_PARENT, -1.0f,
	
	                                Animation.RELATIVE_TO_PARENT, 0.0f,
	
	                                Animation.RELATIVE_TO_PARENT, 0.0f);
	
	                        Animation animate1 = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
	
	                                Animation.RELATIVE_TO_PARENT, 1.0f,
	                                Animation.RELATIVE_TO_PARENT, 0.0f,
	                                Animation.RELATIVE_TO_PARENT, 0.0f);
	                        animate1.setDuration(500);
	                        animate.setDuration(500);
	                        // Both listeners hide both removed buttons, so they stay hidden
	                        // whichever animation ends first. nextQuestion makes them visible
	                        // again.
	                        animate.setAnimationListener(new AnimationListener() {
	                            @Override
	                            public void onAnimationStart(Animation animation) {
	                            }
	
	                            @Override
	                            public void onAnimationRepeat(Animation animation) {
	                            }
	
	                            @Override
	                            public void onAnimationEnd(Animation animation) {
	
	                                opt[fiftyfifty_1].setVisibility(View.INVISIBLE);
	                                opt[fiftyfifty_2].setVisibility(View.INVISIBLE);
	
	                            }
	                        });
	
	                        animate1.setAnimationListener(new AnimationListener() {
	                            @Override
	                            public void onAnimationStart(Animation animation) {
	                            }
	
	                            @Override
	                            public void onAnimationRepeat(Animation animation) {
	                            }
	
	                            @Override
	                            public void onAnimationEnd(Animation animation) {
	                                opt[fiftyfifty_1].setVisibility(View.INVISIBLE);
	                                opt[fiftyfifty_2].setVisibility(View.INVISIBLE);
	                            }
	                        });
	                        opt[fiftyfifty_1].startAnimation(animate);
	                        opt[fiftyfifty_2].startAnimation(animate1);
	                        b50_50.setBackgroundResource(R.drawable.lifefiftyfiftydim);
	                        b50_50.setClickable(false);
	
	                        // One use is taken from the stored count and saved.
	                        playerStats.fiftyFiftyCount--;
	                        playerStats.save(false);
	
	                        // This combined achievement needs all three lifelines to be set at
	                        // once. Skip stays set for the game, while 50-50 and Freeze are per
	                        // question.
	                        if(powerFiftyFifty && Freeze && skip){
	                            AchievementUnlocker.unlockAchievement(BaseGameActivity.apiClient, "CgkIu4iijPQREAIQCA");
	                        }
	                        
	                        AnalyticsHelper.sendLifeline("ClassicMode","50-50");
	                        AchievementUnlocker.unlockLifelineAchievements(BaseGameActivity.apiClient);
	                    }
	                    break;
	                case R.id.bFreeze:
	                    // Freeze also works once per question, because nextQuestion clears the
	                    // flag.
	                    if (!Freeze) {
	                    	Freeze = true;
	                    	if(powerFiftyFifty && Freeze && skip) {
	                            AchievementUnlocker.unlockAchievement(BaseGameActivity.apiClient, "CgkIu4iijPQREAIQCA");
	                        }
	        
	                        // isFreezed is set before the icons are redrawn, so they switch to the
	                        // frozen drawables for the 3 s pause.
	                        isFreezed = true;
	                        // qTimer is cancelled, not paused. The remaining time is kept in
	                        // remainingTime and used by penaltyTimer after the freeze.
	                        qTimer.cancel();
	                        freezeTimer.start();
	                        // Redraws the icons right away with the frozen time; no timer ticks
	                        // during the freeze.
	                        updateTimerIcons((int) remainingTime /100);
	
	                        bFreeze.setBackgroundResource(R.drawable.lifefreezedim);
	                        bFreeze.setClickable(false);
	
	                        playerStats.freezeCount--;
	                        playerStats.save(false);
	                        
	                        AnalyticsHelper.sendLifeline("ClassicMode","Freeze");
	                        AchievementUnlocker.unlockLifelineAchievements(BaseGameActivity.apiClient);
	                    }
	                    break;
	                case R.id.bskip:
	                    // Skip is limited to once per game, because nextQuestion never clears the
	                    // skip flag.
	                    if (!skip) {
	                        skip = true;
	                        if(powerFiftyFifty && Freeze && skip) {
	                            AchievementUnlocker.unlockAchievement(BaseGameActivity.apiClient, "CgkIu4iijPQREAIQCA");
	                        }
	        
	                        // The player is stopped before nextQuestion resets it, and a Freeze or its
	                        // resumed timer is stopped so that it cannot time out the next question.
	                        qTimer.cancel();
	                        freezeTimer.cancel();
	                        if(penaltyTimer != null) {
	                        	penaltyTimer.cancel();
	                        }
	                        mPlayer.stop();
	                        // nextQuestion increments qNum again, so the question number shown
	                        // stays the same while a new song loads. For example, at question 4 a
	                        // skip gives qNum 3, then 4 again, while qIndex moves from 3 to 4.
	                        qNum--;
	                        bskip.setBackgroundResource(R.drawable.lifeflipdim);
	                        bskip.setClickable(false);
	                        playerStats.skipCount--;
	                        playerStats.save(false);
	                        // Loads the replacement question at once, without the 1300 ms result
	                        // delay used after an answer.
	                        nextQuestion();
	                        AnalyticsHelper.sendLifeline("ClassicMode","Skip");
	                        AchievementUnlocker.unlockLifelineAchievements(BaseGameActivity.apiClient);
	                    }
	                    break;
	
	            }
        	}
        }
    };

    /**
     * Handles a tap on an answer option: it records the result, updates score, lives and progress,
     * then loads the next question after a delay.
     */
    OnClickListener opt_listener = new OnClickListener() {

        // State shared by the score and progress animation threads
        volatile int currentScore;
        int endscore;
        int sleepDelay;
        volatile int progressPrev;
        int progressFin;
        int inProgress;

        @Override
        public void onClick(View v) {
        	if(canAnswer) {
	            // Clearing canAnswer first makes further taps, and taps on the lifeline buttons,
	            // do nothing until the next slide-in ends.
	            canAnswer = false;
	            v.setClickable(false);
	            //Make All Option Buttons Non-Clickable
	            opt[0].setClickable(false);
	            opt[1].setClickable(false);
	            opt[2].setClickable(false);
	            opt[3].setClickable(false);
	
	            // Every countdown that could still fire is stopped, so a timeout cannot also be
	            // counted for an answered question.
	            qTimer.cancel();
	            if(penaltyTimer != null) {
	            	penaltyTimer.cancel();
	            }
	            if(freezeTimer !=null) {
	            	freezeTimer.cancel();
	            }
	            //Make all Option Lifeline Buttons non-clickable
	            b50_50.setClickable(false);
	            bFreeze.setClickable(false);
	            bskip.setClickable(false);
	
	            // The song stops as soon as the player answers.
	            mPlayer.stop();
	
	            // The score before this answer is the starting value for the score counter
	            // animation.
	            previousScore = score;
	
	            //Compare with the answer
	            if (((Button) v).getText() == correctAnswer) {
	
	                // recordAnswer changes life, so the lives label is written after it and shows
	                // the new count.
	                recordAnswer(correctAnswer, ((Button) v).getText().toString(), remainingTime, true);
                    scoreView.setText("Life Remaining : " + life);
                    scoreView.invalidate();
                    v.setBackgroundResource(R.drawable.bgreen);
                    v.invalidate();

                } 
	            else {
	            	recordAnswer(correctAnswer, ((Button) v).getText().toString(), remainingTime, false);
	            	scoreView.setText("Life Remaining : " + life);
	            	scoreView.invalidate();
	                    
	                    v.setBackgroundResource(R.drawable.bred);
	                    v.invalidate();
	                    // On a wrong answer, the correct option is also marked green so the player
	                    // can see it.
	                    opt[correctOption].setBackgroundResource(R.drawable.bgreen);	
	            }
	            
	            // Shows the green and red result for 1300 ms, then restores the backgrounds and
	            // loads the next question, unless the game was left meanwhile.
	            new Handler().postDelayed(new Runnable() {
	          	  @Override
	          	  public void run() {

                          // Restores both marked buttons, the tapped one and the correct one, to
                          // the plain background before the next round.
                          v.setBackgroundResource(R.drawable.boptionwhitebackground);
                          v.invalidate();
                          opt[correctOption].setBackgroundResource(R.drawable.boptionwhitebackground);
	          		  // Skipped once the screen has been left, so a delayed callback does not
	          		  // start a question on a finished game.
	          		  if (isActive) {
	          			  nextQuestion();
	          		  }
	          	  }
	      		}, 1300);
        	}
        }
        
        // Adds an AnswerRecord with the lifeline flags of this question, updates streak, score and
        // lives, and then refreshes progress, achievements and the leaderboard.
        private void recordAnswer(String correctAnswer, String answerSelected, long remainingTime, boolean isCorrect) {
	            int timeBonus = gameLogger.getTimeBonus(remainingTime);
	            int experienceScore = 100 * playerStats.expLevel + timeBonus;
	            
	            AnswerRecord currentAnswer = new AnswerRecord (correctAnswer,answerSelected,powerFiftyFifty,skip,
	            		doubleBonus,Freeze,isCorrect,remainingTime,"0");
	            
	            answerList.add(currentAnswer);
	            
	            if (isCorrect) {
	            	
	            	AnalyticsHelper.sendEventWithLabel("ClassicMode", "CorrectAnswer", String.valueOf(qNum), 1);
	            	
	                // Only correct answers change the streak; a wrong answer neither adds to it
	                // nor clears it.
	                streak++;

	                if (doubleBonus) {
	                    int lscore = experienceScore * 2;
	                }

	                // Each correct answer adds exactly one point.
	                score += 1;

	            }
	            if (!isCorrect) {
	            	
	            	AnalyticsHelper.sendEventWithLabel("ClassicMode", "WrongAnswer", String.valueOf(qNum), 1);
	            	AnalyticsHelper.sendEvent("ClassicMode", "LifeUsed");
	            	
	                // With life at 0, a wrong answer makes it -1 and ends the game at once through
	                // endGame.
	                life--;
	                wrongAnswered = true;
	                
	                if(life < 0) {
	                	endGame();
	                }
	            }
	            
	            // The third correct answer in the streak count gives one extra life and resets the
	            // count, so lives come back after every third correct answer.
	            if (streak == 3) {
	            	AnalyticsHelper.sendEvent("ClassicMode", "LifeAwarded");
	                life++;
	                showStreakToast();
	
	                streak = 0;
	
	            }
	
	            // The options become clickable again here, but canAnswer stays false, so taps are
	            // still ignored until the next question's animation ends.
	            opt[0].setClickable(true);
	            opt[1].setClickable(true);
	            opt[2].setClickable(true);
	            opt[3].setClickable(true);
	
	            // Runs after the score has changed, so the progress percentage and the counter
	            // animation use the new value.
	            updateProgress();
	            awardAchievements(score,streak,life);
	            // Cleared only after awardAchievements has read them for the no-lifeline achievements.
	            powerFiftyFifty = false;
	            Freeze = false;
	            doubleBonus = false;
	            // The cumulative score of this game is submitted after every answer.
	            LeaderboardSubmitter.submitScore(BaseGameActivity.apiClient, "CgkIu4iijPQREAIQHA", score);
	        }

	        // Score thresholds are checked after every answer, so each unlock is requested again
	        // on later answers.
	        private void awardAchievements(int score, int streak, int lives) {
	            //Achievements
	            if(score >= 10) {
	                // Each threshold is checked on its own, so a score of 20 requests the 10, 15
	                // and 20 achievements together.
	                AchievementUnlocker.unlockAchievement(BaseGameActivity.apiClient, "CgkIu4iijPQREAIQFw");
	            }
	            if(score >= 15) {
	                AchievementUnlocker.unlockAchievement(BaseGameActivity.apiClient, "CgkIu4iijPQREAIQGA");
	            }
	            if(score >= 20) {
	                AchievementUnlocker.unlockAchievement(BaseGameActivity.apiClient, "CgkIu4iijPQREAIQGQ");
	            }
	            if(score >= 50) {
	                AchievementUnlocker.unlockAchievement(BaseGameActivity.apiClient, "CgkIu4iijPQREAIQGg");
	            }
	            if(score >= 100) {
	                AchievementUnlocker.unlockAchievement(BaseGameActivity.apiClient, "CgkIu4iijPQREAIQGw");
	            }

	            // wrongAnswered is never cleared during a game, so any earlier mistake rules out
	            // these two achievements.
	            if(score >= 10 && !wrongAnswered) {
	                AchievementUnlocker.unlockAchievement(BaseGameActivity.apiClient, "CgkIu4iijPQREAIQFQ");
	            }

	            if(score >= 20 && !wrongAnswered) {
	                AchievementUnlocker.unlockAchievement(BaseGameActivity.apiClient, "CgkIu4iijPQREAIQFg");
	            }

	            // Only the current question's 50-50, Freeze and double-bonus flags are checked
	            // here, because they are cleared after every answer and at each new question.
	            boolean lifelineUsed = false;

	            if(powerFiftyFifty || Freeze || doubleBonus) {
	                lifelineUsed = true;
	            }

	            if(score >= 10 && !lifelineUsed) {
	                AchievementUnlocker.unlockAchievement(BaseGameActivity.apiClient, "CgkIu4iijPQREAIQEw");
	            }

	            if(score >= 20 && !lifelineUsed) {
	                AchievementUnlocker.unlockAchievement(BaseGameActivity.apiClient, "CgkIu4iijPQREAIQFA");
	            }

	            // Lives above 4 can only come from the streak reward, which gives one life per
	            // three correct answers.
	            if(lives > 4) {
	                AchievementUnlocker.unlockAchievement(BaseGameActivity.apiClient, "CgkIu4iijPQREAIQEg");
	            }

	        }

	        //Progress towards the classic high score
	        private void updateProgress() {
	
	            // The high score is read fresh from preferences each time and used as the 100 %
	            // mark.
	            int threshold = new UserPreferences(ClassicMode.this).classicHighScore;
	            previousProgress = progress;
	            // Integer percentage of the high score. For example, a score of 3 against a high
	            // score of 12 gives 300 / 12 = 25.
	            progress = (score * 100) / threshold;
	            // Capped at 100 once the score passes the high score.
	            progress = ((progress) < 100 ? progress : 100);
	
	            // The counter animation runs from the score before this answer to the new score.
	            animateScoreBars(previousScore, score);
	            animateProgressValue();
	
	        }

		// Moves both square bars from previousProgress to progress, one point at a time. A worker
		// thread sleeps between steps and posts each change to the thread that owns the Handler.
		private void animateProgressValue() {
	
	            // Creating a new thread for animation
	            final Handler handler = new Handler();
	            Runnable thread = new Runnable() {
	
	                @Override
	                public void run() {
	
	                    // Copies the values shared with the activity, so later answers do not
	                    // change the bounds of this animation.
	                    progressPrev = previousProgress;
	                    progressFin = progress;
	                    inProgress = 1;
	
	                    if (progressFin > progressPrev) {
	
	                        // Spreads the climb over about 800 ms. For example, moving from 25 to
	                        // 50 waits 800 / 25 = 32 ms before each step.
	                        sleepDelay = 800 / (progressFin - progressPrev);
	
	                        while (progressPrev < progressFin) {
	
	                            try {
	                                // The worker thread waits here, not the UI thread, so the
	                                // screen stays responsive.
	                                Thread.sleep(sleepDelay);
	                            } catch (InterruptedException e) {
	
	                                e.printStackTrace();
	                            }
	
	                            // The bars are views, so the change is posted to the Handler
	                            // created on the calling thread instead of being made from the
	                            // worker thread.
	                            handler.post(new Runnable() {
	                                @Override
	                                public void run() {
	                                    // The bound is checked again inside the posted step, so
	                                    // extra posts from the worker loop cannot push the bar
	                                    // past progressFin.
	                                    if (progressPrev < progressFin) {
	                                        progressPrev++;
	                                        timerProgressBar.setProgress(progressPrev);
	                                        outerProgressBar.setProgress(progressPrev);
	                                    }
	                                }
	                            });
	                        }
	                    }
	                }
	            };
	
	            // Runs only when progress went up; equal or lower values post nothing.
	            new Thread(thread).start();
	
	        }

	        // Counts the score label up from old to latest, posting one step to the UI thread
	        // about every millisecond.
	        private void animateScoreBars(int old, int latest) {
		            // Creating a new thread for animation
		            final Handler handler = new Handler();
		            Runnable thread = new Runnable() {
		
		                @Override
		                public void run() {
		
		                    // These fields are shared between the worker loop and the posted
		                    // steps. currentScore is volatile so the loop sees the increments made
		                    // on the UI thread.
		                    currentScore = old;
		                    endscore = latest;
		
		                    // The step size is the gap divided by 800, but at least 1. With one
		                    // point per answer the gap is 1, which gives a step of 1.
		                    sleepDelay = (endscore - currentScore) / 800;
		
		                    if (sleepDelay == 0)
		                        sleepDelay = 1;
		                    while (currentScore < endscore) {
		
		                        try {
		                            Thread.sleep(1);
		                        } catch (InterruptedException e) {
		
		                            e.printStackTrace();
		                        }
		
		                        handler.post(new Runnable() {
		                            @Override
		                            public void run() {
		
		                                // Each posted runnable adds one step to the shown score.
		                                currentScore += sleepDelay;
		
		                                // Clamped, so extra posts cannot show a score above the
		                                // new total.
		                                if (currentScore > endscore)
		                                    currentScore = endscore;
		
		                                currentScoreView.setText(gameLogger.formatScore(currentScore));
		
		                            }
		                        });
		                    }
		                }
		            };
		            new Thread(thread).start();
		        }
    };

    @Override
    public void onAnimationEnd(Animation animation) {
        opt[0].setClickable(true);
        opt[1].setClickable(true);
        opt[2].setClickable(true);
        opt[3].setClickable(true);
        // Both slide-in animations report here; answering becomes possible once they have played
        // out.
        canAnswer = true;

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * The options stay locked while they slide in, so a moving button cannot be tapped.
     */
    @Override
    public void onAnimationStart(Animation animation) {
        opt[0].setClickable(false);
        opt[1].setClickable(false);
        opt[2].setClickable(false);
        opt[3].setClickable(false);

    }

    @Override
    public void onBackPressed() {
        // Dismisses the progress dialog first, if one exists, so it is not left attached to a
        // closing activity.
        if (progDialog != null) {
            progDialog.dismiss();
        }
    	// Cleared first, so running timers and the delayed next-question runnable do nothing once
    	// the player backs out.
    	isActive = false;
        finish();
        // Backing out aborts the session; no score board is shown and no log is saved.
        gameLogger.abortSession();
        super.onBackPressed();
    }

    /**
     * Binds the views and attaches both click listeners. It must run after gameLogger and
     * playerStats are created, because it reads both.
     */
    private void bindViews() {
    	//buttons holding the multiplce choice answers
        opt[0] = (Button) findViewById(R.id.opt1);
        opt[1] = (Button) findViewById(R.id.opt2);
        opt[2] = (Button) findViewById(R.id.opt3);
        opt[3] = (Button) findViewById(R.id.opt4);
        opt[0].setOnClickListener(opt_listener);
        opt[1].setOnClickListener(opt_listener);
        opt[2].setOnClickListener(opt_listener);
        opt[3].setOnClickListener(opt_listener);

        opt[0].setBackgroundResource(R.drawable.boptionwhitebackground);
        opt[1].setBackgroundResource(R.drawable.boptionwhitebackground);
        opt[2].setBackgroundResource(R.drawable.boptionwhitebackground);
        opt[3].setBackgroundResource(R.drawable.boptionwhitebackground);

        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "calibriitalic.ttf");
        opt[0].setTypeface(myTypeface);
        opt[1].setTypeface(myTypeface);
        opt[2].setTypeface(myTypeface);
        opt[3].setTypeface(myTypeface);

        // Slot 0 is left unset; the ten timer elements are stored at indices 1 to 10 to match the
        // loop in updateTimerIcons.
        ivElement[1] = (ImageView) findViewById(R.id.ivprogress1);
        ivElement[2] = (ImageView) findViewById(R.id.ivprogress2);
        ivElement[3] = (ImageView) findViewById(R.id.ivprogress3);
        ivElement[4] = (ImageView) findViewById(R.id.ivprogress4);
        ivElement[5] = (ImageView) findViewById(R.id.ivprogress5);
        ivElement[6] = (ImageView) findViewById(R.id.ivprogress6);
        ivElement[7] = (ImageView) findViewById(R.id.ivprogress7);
        ivElement[8] = (ImageView) findViewById(R.id.ivprogress8);
        ivElement[9] = (ImageView) findViewById(R.id.ivprogress9);
        ivElement[10] = (ImageView) findViewById(R.id.ivprogress10);

        timerWatchIcon = (ImageView) findViewById(R.id.ivplaytimerwatch);


        b50_50 = (Button) findViewById(R.id.b50_50);
        bFreeze = (Button) findViewById(R.id.bFreeze);
        bskip = (Button) findViewById(R.id.bskip);

        b50_50.setOnClickListener(powerup_listener);
        bFreeze.setOnClickListener(powerup_listener);
        bskip.setOnClickListener(powerup_listener);

        currentScoreView = (TextView) findViewById(R.id.tvcurrentscore);
        thresholdScoreView = (TextView) findViewById(R.id.tvthresholdscore);
        // Shows the stored classic high score, the value that updateProgress treats as 100 %.
        thresholdScoreView.setText(gameLogger.formatScore(playerStats.classicHighScore));

        scoreView = (TextView) findViewById(R.id.score);
        questionView = (TextView) findViewById(R.id.song);

        scoreView.setTypeface(myTypeface);
        questionView.setTypeface(myTypeface);

        // Placeholders; nextQuestion overwrites the question label before the player sees the
        // first round.
        scoreView.setText("Life Remaining : " + 0);
        
        questionView.setText("Question " + 1 + "/" + totalQuestionCount);

        // The inner bar is 3 wide and the outer bar 6 wide; both start at 0 and are moved together
        // by animateProgressValue.
        timerProgressBar = (SquareProgressBarWithText) findViewById(R.id.subi);
        timerProgressBar.setOpacity(false);
        timerProgressBar.setText(" ");
        timerProgressBar.setColor("#FFFC35");
        timerProgressBar.setProgress(0);
        timerProgressBar.setWidth(3);

        outerProgressBar = (SquareProgressBarWithText) findViewById(R.id.outersubi);
        outerProgressBar.setOpacity(false);
        outerProgressBar.setText(" ");
        outerProgressBar.setColor("#F19F15");
        outerProgressBar.setProgress(0);
        outerProgressBar.setWidth(6);

    }


    /**
     * Takes the remaining time in tenths of a second, from 0 to 100, and lights that many timer
     * elements, in freeze colours during a freeze.
     */
    public void updateTimerIcons(int progress)
    {
    	// Each element stands for one second. For example, 100 (10 s) gives index 11 and lights
    	// all ten, 45 gives index 5 and lights five, and 0 gives index 1 and lights one.
    	int imgActiveIndex = (progress / 10) + 1;
    	
    	// Colour marker for timer
    	if(!isFreezed)
    		timerWatchIcon.setBackgroundResource(R.drawable.redwatch);
    	else
    		timerWatchIcon.setBackgroundResource(R.drawable.freezewatch);
    	
    	// Light only the elements up to imgActiveIndex
    	for(int i=1;i<11;i++) {
    		// Elements above the active index are dimmed, so the lit bar shrinks as the clock runs
    		// down.
    		if(i>imgActiveIndex) {
    			ivElement[i].setBackgroundResource(R.drawable.timerelementdim);
    		}else {
    			if(!isFreezed)
    				ivElement[i].setBackgroundResource(R.drawable.timerelementbright);
    			else                
    				ivElement[i].setBackgroundResource(R.drawable.timerelementbrightfreeze);
    		}
    	}

    }

    /**
     * Called when life drops below zero. It saves the answer log, opens ScoreBoard with the score
     * and mode, closes the session and reports completion.
     */
    public void endGame() {
    	try {
			Intent scoreBoardIntent = new Intent(ClassicMode.this,ScoreBoard.class);
			gameLogger.saveLog("LogData", answerList);
			scoreBoardIntent.putExtra("Score", score);
			scoreBoardIntent.putExtra("mode", "classic");
			mPlayer.release();
			startActivity(scoreBoardIntent);
			gameLogger.finishSession();
			AchievementUnlocker.unlockGameCountAchievements(BaseGameActivity.apiClient);
			AnalyticsHelper.sendGameCompleted("ClassicMode");
		} catch (IOException ex) {
			ex.printStackTrace();
		} 
		// The activity closes even if saving the log threw IOException, in which case the score
		// board is not started.
		finish();
    }
    
    /**
     * Shows a custom toast with the life-awarded image when the streak earns a life.
     */
    final void showStreakToast() {
    	LayoutInflater inflater = getLayoutInflater();
    	View layout = inflater.inflate(R.layout.streaktoast,(ViewGroup) findViewById(R.id.toast_layout_root));

    	ImageView image = (ImageView) layout.findViewById(R.id.toastimage);
    	image.setImageResource(R.drawable.newlifeawarded3);
    	Toast toast = new Toast(getApplicationContext());
    	// 140 dp is converted to pixels and applied as a negative vertical offset, so the toast
    	// appears above the centre of the screen.
    	int displacement = (int) gameLogger.dpToPx(140,this);
    	toast.setGravity(Gravity.CENTER_VERTICAL, 0, -1*displacement);
    	toast.setDuration(Toast.LENGTH_LONG);
    	toast.setView(layout);
    	toast.show();
    }
}
