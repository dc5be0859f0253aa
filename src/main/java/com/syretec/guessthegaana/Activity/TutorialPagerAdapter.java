package com.syretec.guessthegaana.Activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.ag;
import android.support.v4.app.aq;

/**
 * Pager adapter that supplies the tutorial pages.
 */
class TutorialPagerAdapter extends aq {
	final TutorialActivity activity;

	public TutorialPagerAdapter(TutorialActivity activity, ag fm) {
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
	public int b() {
		return count;
	}

	// fragment for the given page
	@Override
	public Fragment a(int position) {
		// The position becomes the page index, and every page gets the same pager.
		return TutorialPageFragment.newInstance(position, activity.viewPager);
	}
}
