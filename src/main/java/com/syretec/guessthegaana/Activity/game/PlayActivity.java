/*
 * Game screen whose only addition is the play layout.
 */
package com.syretec.guessthegaana.Activity.game;

import com.syretec.guessthegaana.R;

public class PlayActivity extends BaseGameActivity {

	@Override
	public int getContentLayout() {
		return R.layout.play;
	}
}
