package talnolor;

import androidx.fragment.app.Fragment;

public final class MainPagerAdapter extends FragmentPagerBase {


	public MainPagerAdapter(FragmentHost fm) {
		super(fm);
	}

	@Override
	public final Fragment getItem(int position) {
		switch (position) {
			case 0:
				return new FirstPageFragment();
			case 1:
				return new SecondPageFragment();
			case 2:
				return new ThirdPageFragment();
		}

		return new DefaultPageFragment();
	}

	@Override
	public final int getCount() {
		return 4;
	}
}
