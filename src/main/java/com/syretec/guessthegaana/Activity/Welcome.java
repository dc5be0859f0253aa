/*
 * Shows the welcome screen with two buttons: one opens the tutorial and the other goes straight to
 * the main menu. Each press plays a click animation, starts the chosen activity and finishes this
 * one, so Back does not return here.
 */
package com.syretec.guessthegaana.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.syretec.guessthegaana.AppUtils;
import com.syretec.guessthegaana.R;

public class Welcome extends Activity implements OnClickListener {

	Button howToPlayButton;
	Button skipButton;
	AppUtils appUtils;

	@Override
	public void onClick(View view) {
		// The click animation starts before navigation, and finish() is called right after.
		final Animation animRotate = AnimationUtils.loadAnimation(this, R.anim.clickanim);
		view.setAnimation(animRotate);
		view.startAnimation(animRotate);
		switch (view.getId()) {
		// The skip path calls releaseResources before finishing.
		case R.id.b_welcome_skiptomainmenu:
			startActivity(new Intent(this, MainActivity.class));
			appUtils.releaseResources();
			finish();
			break;
		// The tutorial path calls onTutorialOpened instead of releaseResources.
		case R.id.bwelcomehowtoplay:
			startActivity(new Intent(this, TutorialActivity.class));
			appUtils.onTutorialOpened();
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.welcome);
		appUtils=new AppUtils(this);

		howToPlayButton = (Button) findViewById(R.id.bwelcomehowtoplay);
		skipButton = (Button) findViewById(R.id.b_welcome_skiptomainmenu);

		howToPlayButton.setOnClickListener(this);
		skipButton.setOnClickListener(this);

		// Set font for button
		Typeface myTypeface = Typeface.createFromAsset(this.getAssets(),
				"calibriitalic.ttf");
		howToPlayButton.setTypeface(myTypeface);
		skipButton.setTypeface(myTypeface);

		TextView text = (TextView) findViewById(R.id.tv_welcome_text);
		text.setTypeface(myTypeface);

	}

}
