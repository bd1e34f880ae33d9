package app.ui;

import android.view.ViewGroup;

import androidx.fragment.app.q0_2;
import androidx.fragment.app.w0_2;
import androidx.fragment.app.y_2;

import app.pager.BasePagerAdapter;

import java.util.HashMap;

/**
 * Pager adapter that creates one BaseFragment per position from fragmentClasses and keeps it in
 * fragmentCache.
 */
public final class FragmentStatePager extends BasePagerAdapter {

    public final q0_2 fragmentManager;
    public androidx.fragment.app.a_2 transaction = null;
    public y_2 currentFragment = null;
    public final UserInfo callback;
	public final HashMap<Integer,y_2> fragmentCache;
	public final HashMap fragmentClasses;
	public boolean dirty;

	public FragmentStatePager(final q0_2 fm, HashMap fragmentClasses_, final UserInfo callback_) {
		this.fragmentManager = fm;
		this.fragmentClasses = fragmentClasses_;
		fragmentCache = new HashMap<Integer, y_2>(fragmentClasses_.size());
		callback = callback_;
	}

	@Override
	public void detachFragment(y_2 object) {
		// One transaction is created lazily and reused by later detach calls until something else
		// clears it.
		if (transaction == null) {
			transaction = new androidx.fragment.app.a_2(fragmentManager);
		}
		androidx.fragment.app.a_2 tx = transaction;
		q0_2 fragManager = object.t;
		// A fragment held by another fragment manager is rejected rather than detached here.
		if (fragManager != null && fragManager != tx.q) {
			throw new IllegalStateException("Cannot detach Fragment attached to a different FragmentManager. Fragment " + object.toString() + " is already attached to a FragmentManager.");
		}
		tx.b(new w0_2(6, object));
		if (object.equals(currentFragment)) {
			currentFragment = null;
		}
	}
	
	@Override
	public int getCount() { return fragmentClasses.size(); }

	@Override
	public void startUpdate(ViewGroup viewGroup) {
		// A view without an id is rejected before any update.
		if (viewGroup.getId() == -1) {
			throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
		}
	}

	public y_2 getFragment(int position) {
		if ( !fragmentCache.containsKey(position) ) {
			try {
				// The class at this position must be a BaseFragment with a public no-argument
				// constructor. On failure null is returned and nothing is cached, so the next call
				// tries again.
				BaseFragment fragment = (BaseFragment) Class.forName(((Class)fragmentClasses.get(position)).getName()).newInstance();
				fragment.setUserInfo(this.callback);
				fragmentCache.put(position, fragment);
			} catch (Exception e) {
				e.printStackTrace(); return null;
			}
		}
		return fragmentCache.get(position);
	}
}
