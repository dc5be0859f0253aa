package com.syretec.guessthegaana.Activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pager adapter that supplies the tutorial pages.
 */
class TutorialPagerAdapter extends FragmentPagerAdapter {
	final TutorialActivity activity;

	public TutorialPagerAdapter(TutorialActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	/** Page titles. */
	protected final String[] titles = { "Guess", "Da", "Gaana", "Tutorials", "Scroll", "More" };
	/**
	 * Pages are positions 0 to count-1, so with 3 only the first three titles line up with pages.
	 */
	private int count = 3;

	// number of pages
	@Override
	public int getCount() {
		return count;
	}

	// fragment for the given page
	@Override
	public Fragment getItem(int position) {
		// The position becomes the page index, and every page gets the same pager.
		return TutorialPageFragment.newInstance(position, activity.viewPager);
	}
}
