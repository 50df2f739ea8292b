/*
 * Pager adapter with four pages: logs, runtime info and build info at positions 0 to 2. Position
 * 3, or any other index, gets a DefaultPageFragment.
 */
package talnolor;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public final class MainPagerAdapter extends FragmentPagerAdapter {


	public MainPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public final Fragment getItem(int position) {
		switch (position) {
			case 0:
				return new LogsFragment();
			case 1:
				return new RuntimeInfoFragment();
			case 2:
				return new BuildInfoFragment();
		}

		return new DefaultPageFragment();
	}

	@Override
	public final int getCount() {
		return 4;
	}
}
