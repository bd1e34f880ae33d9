/*
 * Pager adapter that builds fragments lazily from a map of position to fragment Class. Each
 * instance is cached by position, so a position always gets the same fragment. Each is given the
 * shared UserInfo callback before use. The page count is the size of that class map.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;

public final class FragmentStatePager extends FragmentPagerAdapter {

    public final FragmentManager fragmentManager;
    public FragmentTransaction transaction = null;
    public Fragment currentFragment = null;
    public final UserInfo callback;
	public final HashMap<Integer,Fragment> fragmentCache;
	public final HashMap fragmentClasses;
	public boolean dirty;

	public FragmentStatePager(final FragmentManager fragmentManager, HashMap fragmentClasses, final UserInfo callback) {
		super(fragmentManager);
		this.fragmentManager = fragmentManager;
		this.fragmentClasses = fragmentClasses;
		fragmentCache = new HashMap<Integer, Fragment>(fragmentClasses.size());
		this.callback = callback;
	}

	/**
	 * Queues a detach on a transaction shared across calls, created on first need. This method
	 * does not commit it. A fragment that is not added has no manager, so it passes the check and
	 * is still detached.
	 */
	public void detachFragment(Fragment object) {
		if (transaction == null) {
			transaction = fragmentManager.beginTransaction();
		}
		FragmentTransaction tx = transaction;
		FragmentManager fragManager = object.isAdded() ? object.getParentFragmentManager() : null;
		if (fragManager != null && fragManager != fragmentManager) {
			throw new IllegalStateException("Cannot detach Fragment attached to a different FragmentManager. Fragment " + object.toString() + " is already attached to a FragmentManager.");
		}
		tx.detach(object);
		// Clears the current-fragment reference so it does not keep pointing at a detached page.
		if (object.equals(currentFragment)) {
			currentFragment = null;
		}
	}
	
	@Override
	public int getCount() { return fragmentClasses.size(); }

	@Override
	public void startUpdate(ViewGroup viewGroup) {
		// The pager's view group needs an id. Otherwise this throws before any page is set up.
		if (viewGroup.getId() == View.NO_ID) {
			throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
		}
	}

	@Override
	public Fragment getItem(int position) { return getFragment(position); }

	/**
	 * The class at the position is loaded through Class.forName and newInstance, so it must be a
	 * BaseFragment with an accessible no-argument constructor. On any failure the trace is printed
	 * and null is returned with nothing cached, so the next call tries again. For example, with
	 * {0: SomeFragment.class}, the first getFragment(0) creates and caches an instance and the
	 * second returns that same object.
	 */
	public Fragment getFragment(int position) {
		if ( !fragmentCache.containsKey(position) ) {
			try {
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
