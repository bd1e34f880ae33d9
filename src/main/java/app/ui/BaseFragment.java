/*
 * Base for pager fragments. Subclasses supply a layout id and a bindView hook, and receive a
 * UserInfo callback and text commands. Creation, finalization and destruction are logged under the
 * subclass name.
 */
package app.ui;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.norrofen.AppLog;

public abstract class BaseFragment extends Fragment {

	public Handler handler;
	public UserInfo callback;
	public void setUserInfo(final UserInfo userInfo) { callback = userInfo; }

	public abstract int getLayoutId();
	public abstract void initViews();
	public abstract View bindView(final View v);
	public abstract void onCommand(String text, String[] params);

	@Override
	public final void finalize() throws Throwable { AppLog.logDebug(getClass().getSimpleName(),"FINALIZE"); super.finalize(); }

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) { return bindView(inflater.inflate(getLayoutId(), container, false)); }
	
	@Override
	public final void onDestroy() { AppLog.logDebug(getClass().getSimpleName(),"DESTROY"); super.onDestroy(); }

}
