/*
 * Shows the bag as a full-screen, title-less tab screen. onCreate takes the AppState from
 * GameApplication, prepares the TabHost with a BagTabChangeListener, and hands tab creation to a
 * TabSetupTask. Tab indicators come from createTabView, and onDestroy clears all tabs before the
 * activity goes.
 */
package com.game.mrr;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TabHost;

import app.bag.ui.BagTabChangeListener;
import app.bag.ui.TabSetupTask;

import app.norrofen.AppLog;

import app.state.AppState;

@SuppressLint("InflateParams")
public class BagMain extends TabActivity {

	public AppState appState;
	public BagMain bag;
	public TabHost tabHost;

	@Override
	public final void finalize() throws Throwable {
		AppLog.logDebug(getClass().getSimpleName(), "FINALIZE");
		super.finalize();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; otherwise Android throws.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.bag_main);

		bag = this;
		appState = ((GameApplication) getApplication()).assetStore;

		tabHost = getTabHost();
		// setup must run before tabs are added by TabSetupTask.
		tabHost.setup();
		tabHost.setOnTabChangedListener(new BagTabChangeListener(this));

		TabSetupTask task = new TabSetupTask(this);
		task.execute(new String[0]);
	}

	@Override
	public final void onDestroy() {
		tabHost.clearAllTabs();
		super.onDestroy();
	}

	/**
	 * Inflates customtab with no parent, which the class-level SuppressLint covers, and sets its
	 * image to the given resource.
	 */
	public static View createTabView(BagMain context, int resourceId) {
		View tabView = LayoutInflater.from(context).inflate(
				R.layout.customtab, null);
		ImageView imageView = (ImageView) tabView
				.findViewById(R.id.customtab_image);
		imageView.setImageResource(resourceId);
		return tabView;
	}

}
