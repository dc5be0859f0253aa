package com.syretec.guessthegaana.score;

import android.widget.ImageView;
import android.widget.TextView;

/*
View Holder class which holds the individual elements of the list item element 
and does not require to create it on every list view fetch
 */
class ScoreViewHolder {
	/**
	 * The adapter that created this holder; ScoreAdapter.getView fills the view fields once per
	 * inflated row.
	 */
	final ScoreAdapter adapter;

	ScoreViewHolder(ScoreAdapter scoreAdapter) {
		this.adapter = scoreAdapter;
	}

	TextView timeText;
	TextView scoreText;
	ImageView correctIcon;
	TextView songText;
	ImageView timerIcon;
}
