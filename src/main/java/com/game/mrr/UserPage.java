package com.game.mrr;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;

import app.bag.ui.AchievementFragment;
import app.bag.ui.BaseGameActivity;
import app.bag.ui.GiftsFragment;
import app.bag.ui.MainFragment;
import app.bag.ui.TargetsFragment;
import app.bag.ui.UserPageClickListener;
import app.norrofen.BroadcastActions;
import app.ui.BaseFragment;
import app.ui.FragmentStatePager;
import app.ui.Notifications;
import app.ui.UserInfo;
import zalnotra.ZalnoTraFragment;

/**
 * A player's profile, opened with the raw getuserinfo reply as extra "userinfo": pages main,
 * achievements, gifts and targets. Server replies go to the pages' onCommand.
 */
public class UserPage extends BaseGameActivity implements Handler.Callback, ViewPager.OnPageChangeListener {

	public UserInfo userInfo;
	public FragmentStatePager pager;
	public ViewPager viewPager;
	/** Pages send 300 to show the progress and 301 to hide it. */
	public final Handler handler = new Handler(Looper.getMainLooper(), this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userpage);
		userInfo = new UserInfo(getIntent().getStringExtra("userinfo"));
		((TextView) findViewById(R.id.userpage_login)).setText(userInfo.login);
		View premium = findViewById(R.id.userpage_premium);
		premium.setVisibility(userInfo.premium ? View.VISIBLE : View.GONE);
		premium.setOnClickListener(new UserPageClickListener(this, 0));
		findViewById(R.id.userpage_like).setOnClickListener(new UserPageClickListener(this, 1));
		findViewById(R.id.userpage_giftshop).setOnClickListener(new UserPageClickListener(this, 2));
		findViewById(R.id.userpage_targets).setOnClickListener(new UserPageClickListener(this, 3));

		HashMap<Integer, Class> pages = new HashMap<Integer, Class>();
		pages.put(0, MainFragment.class);
		pages.put(1, AchievementFragment.class);
		pages.put(2, GiftsFragment.class);
		pages.put(3, TargetsFragment.class);
		pager = new FragmentStatePager(getSupportFragmentManager(), pages, userInfo);
		for (int i = 0; i < pages.size(); i++) {
			((BaseFragment) pager.getFragment(i)).handler = handler;
		}
		viewPager = (ViewPager) findViewById(R.id.userpage_pager);
		viewPager.setAdapter(pager);
		viewPager.addOnPageChangeListener(this);
	}

	@Override
	public final void onConnected() {
		releaseResources();
		Intent intent = new Intent(this, Auth.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public final void onServerMessage(String command, String[] args, String raw) {
		if (command.equals("getuserinfo")) {
			releaseResources();
			if (!args[1].equals("not possible")) {
				userInfo = new UserInfo(raw);
				for (Object fragment : pager.fragmentCache.values()) {
					((BaseFragment) fragment).setUserInfo(userInfo);
				}
			}
		} else if (command.equals("getGiftIDS")) {
			releaseResources();
			if (args[1].equals("not possible")) {
				Notifications.showToast(this, "Магазин подарков закрыт");
			} else {
				ZalnoTraFragment fragment = new ZalnoTraFragment();
				fragment.playerName = userInfo.login;
				// the reply keeps an empty gift list, which the shop shows as its empty text
				fragment.parseGifts(raw.split("/", -1));
				showFragment(fragment);
			}
		} else if (command.equals("buygift")) {
			releaseResources();
			if (args[1].equals("ok")) {
				Notifications.showToast(this, "Подарок отправлен игроку " + userInfo.login);
				hideFragment();
				BroadcastActions.sendSessionBroadcast(this, "getuserinfo/" + userInfo.login);
			} else {
				Notifications.showToast(this, "Покупка невозможна.");
			}
		} else if (command.equals("like")) {
			Notifications.showToast(this, args[1].equals("ok") ? "Ваш голос учтен" : "Голос не принят");
		}
		for (Object fragment : pager.fragmentCache.values()) {
			// a page the pager has not made yet has no context and nothing to update
			if (((BaseFragment) fragment).getContext() != null) {
				((BaseFragment) fragment).onCommand(command, args);
			}
		}
	}

	@Override
	public boolean handleMessage(Message message) {
		if (message.what == 300) findViewById(R.id.userpage_progress).setVisibility(View.VISIBLE);
		if (message.what == 301) findViewById(R.id.userpage_progress).setVisibility(View.GONE);
		return true;
	}

	@Override
	public void onPageSelected(int position) {
		BaseFragment fragment = (BaseFragment) pager.getFragment(position);
		if (fragment != null && fragment.getView() != null) {
			fragment.initViews();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
