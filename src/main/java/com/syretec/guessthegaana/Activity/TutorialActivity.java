package com.syretec.guessthegaana.Activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.syretec.guessthegaana.R;

/**
 * The tutorial's pages in a pager; the last page leads on to the main menu.
 */
public class TutorialActivity extends FragmentActivity {

	ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tutorial);
		// Set before the adapter, which hands this pager to every page.
		viewPager = (ViewPager) findViewById(R.id.tutorialpager);
		viewPager.setAdapter(new TutorialPagerAdapter(this, getSupportFragmentManager()));
	}
}
