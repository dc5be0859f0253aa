/*
 * Main menu screen: it shows the menu layout, listens for clicks on its five buttons and hands
 * this activity to the GameLauncher method for the button clicked.
 */
package com.syretec.guessthegaana.Activity;

import android.os.Bundle;
import android.view.View;

import com.syretec.guessthegaana.R;
import com.syretec.guessthegaana.Activity.game.BaseGameActivity;
import com.syretec.guessthegaana.service.GameLauncher;

/**
 * The main menu: every button goes through GameLauncher.
 */
public class MainActivity extends BaseGameActivity {

	@Override
	public int getContentLayout() {
		return R.layout.mainmenu;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity itself listens to all five buttons, so onClick tells them apart by view id.
		findViewById(R.id.bofflinemode).setOnClickListener(this);
		findViewById(R.id.bclassicmode).setOnClickListener(this);
		findViewById(R.id.btwoplayer).setOnClickListener(this);
		findViewById(R.id.bachievements).setOnClickListener(this);
		findViewById(R.id.bleaderboards).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bofflinemode:
			GameLauncher.startOfflineMode(this);
			break;
		case R.id.bclassicmode:
			GameLauncher.startClassicMode(this);
			break;
		case R.id.btwoplayer:
			GameLauncher.startTwoPlayerMode(this);
			break;
		case R.id.bachievements:
			GameLauncher.showAchievements(this);
			break;
		case R.id.bleaderboards:
			GameLauncher.showLeaderboards(this);
			break;

		// A click from any other view does nothing.
		default:
			break;
		}
	}
}
