/*
 * Runs the login screen: onCreate copies the bundled database into place when it is not valid,
 * reloads the saved name and password into the form, resets BagState to empty slots, and starts
 * and binds the socket and time services. Auth(View) checks the form and the network, hashes the
 * password into GameSettings and starts a LoginTask, but only once onServiceConnected has set
 * client. Server replies come back through onServerMessage: "Connection ok" triggers the aauth
 * request, the aauth reply either opens baza or shows an error, and gettime updates DeviceInfo.
 * loginInProgress blocks repeated logins and is cleared on every failure, success and lifecycle
 * step.
 */
package com.game.mrr;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import app.bag.ui.BagState;
import app.bag.ui.BaseGameActivity;
import app.bag.ui.GameSettings;

import app.events.ClickDispatcher;

import app.norrofen.AppLog;
import app.norrofen.BroadcastActions;
import app.norrofen.DeviceInfo;
import app.norrofen.FishDatabase;
import app.norrofen.Hasher;

import app.socket.bridge.ClientBinder;

import app.ui.Notifications;

import com.game.mrr.util.connections.SocketClient;

import app.items.BagItem;
import app.items.BagSlots;
import app.items.BaitInfo;

import tasks.LoginTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;

public class Auth extends BaseGameActivity implements ServiceConnection {

	/**
	 * Set at the start of Auth and cleared on every early return, on login replies and in
	 * onResume, onStop, onConnected and onReconnected; onServerMessage sets it while the screen is
	 * hidden.
	 */
	public boolean loginInProgress;
	/**
	 * Stays null until onServiceConnected runs; while it is null, Auth refuses to log in.
	 */
	public SocketClient client;
	/**
	 * Static, so a task started by one instance is still seen by later ones; Auth starts a new
	 * task only when this one is absent or not RUNNING.
	 */
	public static LoginTask loginTask;

	/**
	 * The checks run in a fixed order: name length, then password length, then network. For
	 * example, a one-letter name is rejected before the password is looked at, while a name of
	 * "ab" passes; each rejection clears the flag so the button works again.
	 */
	public synchronized void Auth(View v) {
		if (loginInProgress) {
			return;
		}
		loginInProgress = true;
		EditText name_text = (EditText) findViewById(R.id.playerName);
		EditText pass_text = (EditText) findViewById(R.id.playerPasswords);
		if (name_text.length() < 2) {
			Notifications.showToast(this,
					getString(R.string.auth_needname));
			loginInProgress = false;
			return;
		}
		if (pass_text.length() < 1) {
			Notifications.showToast(this,
					getString(R.string.auth_needpass));
			loginInProgress = false;
			return;
		}
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo active = cm.getActiveNetworkInfo();
		boolean isConnect = active != null && active.isConnected();

		if (!isConnect) {
			Notifications.showToast(this,
					getString(R.string.auth_nointernet));
			loginInProgress = false;
			return;
		}
		// The Hasher is fed the password bytes in the platform default charset against its own
		// state; the upper-cased digest is what the aauth request sends, and the plain text is
		// kept only to refill the form next time.
		Hasher hasher = new Hasher();
		byte[] passBytes = pass_text.getText().toString().getBytes();
		hasher.update(hasher.state, passBytes, passBytes.length);

		GameSettings.playerName = name_text.getText().toString();
		GameSettings.passwordHash = hasher.digest().toUpperCase();
		GameSettings.password = pass_text.getText().toString();

		if (client != null) {
			showWaitDialogTimed(getString(R.string.auth_connecting));
			// If a task is already RUNNING, no second one starts, but the wait dialog above is
			// still shown.
			if (loginTask == null
					|| loginTask.getStatus() != AsyncTask.Status.RUNNING) {
				loginTask = new LoginTask(this, 1);
				loginTask.execute();
			}
		} else {
			loginInProgress = false;
			Notifications.showToast(this, "Сервис недоступен");
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Permits every operation on this thread, so the file copy below can run on the main
		// thread without StrictMode complaints.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		final boolean logger = false;
		AppLog.loggingEnabled = logger;
		setContentView(R.layout.authform);
		EditText name_text = (EditText) findViewById(R.id.playerName);
		EditText pass_text = (EditText) findViewById(R.id.playerPasswords);

		// copy the bundled database out of the APK if it is not there yet
		FishDatabase db = new FishDatabase(this);
		synchronized (db) {
			// The copy runs only when isDatabaseValid reports false; otherwise the existing file
			// is left alone.
			if (!db.isDatabaseValid()) {
				try {
					// When no file exists yet, the database is opened and closed once first; the
					// copy below then writes over that path.
					if (!new File(FishDatabase.databasePath).exists()) {
						db.getReadableDatabase();
						db.close();
					}
					InputStream input = db.context.getAssets().open("mrr.db");
					OutputStream output = new FileOutputStream(FishDatabase.databasePath);
					// Copies in 512-byte chunks until read returns 0 or -1; a 1300-byte asset goes
					// as 512, 512 and 276 bytes.
					byte[] buffer = new byte[512];
					while (true) {
						int read = input.read(buffer);
						if (read <= 0) {
							break;
						}
						output.write(buffer, 0, read);
					}
					output.flush();
					input.close();
					output.close();
					AppLog.logDebug(FishDatabase.class.getSimpleName(),
							"COPY DB FROM APK");
				} catch (Exception e) {
					// A failed copy is only logged, and onCreate carries on with whatever file is
					// present.
					AppLog.logError(e, FishDatabase.class.getSimpleName(),
							"COPY DB FROM APK");
				}
				db.close();
			}
		}

		GameSettings.loadSettings(this);
		GameSettings.loadPassword(this);
		GameSettings.loadPlayerName(this);
		GameSettings.loadPasswordHash(this);
		// The fields show the values just loaded by the calls above, so the load calls must come
		// first.
		name_text.setText(GameSettings.playerName);
		pass_text.setText(GameSettings.password);

		// Clears any bag left from an earlier session: ten slots per equipment kind and fifty for
		// sadokNames.
		BagState.playerName = "";
		BagState.money = 0;
		BagState.echolotOn = false;
		BagState.experience = 0;
		BagState.rank = 0;
		BagState.udockiItems = new BagItem[10];
		BagState.katushkiItems = new BagItem[10];
		BagState.leskiItems = new BagItem[10];
		BagState.kruchkiItems = new BagItem[10];
		BagState.nagivkiItems = new BaitInfo[10];
		BagState.collectSpinSlots = new BagSlots(0);
		BagState.sadokNames = new String[50];
		BagState.putNames = new String[10];
		BagState.sumkaNames = new String[10];

		findViewById(R.id.auth_reg).setOnClickListener(
				new ClickDispatcher(this, 2));
		// Binding finishes later, so client may still be null when the user first presses login.
		startServices();
		loginInProgress = false;
	}

	@Override
	public final void onDestroy() {
		// Each stop or unbind call has its own try, so a failure in one still lets the others run;
		// unbindService throws when the connection is not bound.
		try {
			stopService(new Intent(this, TimeService.class));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			stopService(new Intent(this, SocketClient.class));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			unbindService(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		loginInProgress = false;
		super.onDestroy();
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sends STOP_FOREGROUND to both services and then ends the process, so
		// super.onKeyDown is never reached for this key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent socketIntent = new Intent(this, SocketClient.class);
			socketIntent.setAction("STOP_FOREGROUND");

			Intent timeIntent = new Intent(this, TimeService.class);
			timeIntent.setAction("STOP_FOREGROUND");
			startForegroundService(socketIntent);
			startForegroundService(timeIntent);

			AppLog.logDebug("****************EXIT********************",
					Calendar.getInstance().getTime().toString());
			System.exit(0);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final void onRestart() {
		super.onRestart();
		// Starts and binds the services again when the activity comes back from the stopped state.
		startServices();
	}

	public final void startServices() {
		startForegroundService(new Intent(this, SocketClient.class));
		startForegroundService(new Intent(this, TimeService.class));
		// Binds through activeActivity rather than this. If binding fails, a toast is shown and
		// client stays null, so Auth will refuse to log in.
		boolean bound = bindService(new Intent(activeActivity,
				SocketClient.class), this, Context.BIND_IMPORTANT);
		if (!bound) {
			Notifications.showToast(this,
					"Ошибка покключения к socket сервису");
		}
	}

	@Override
	public final void onResume() {
		GameSettings.inBackground = false;
		loginInProgress = false;
		super.onResume();
	}

	@Override
	public final void onServiceConnected(ComponentName className, IBinder service) {
		AppLog.logDebug(getClass().getSimpleName(), "SERVICE BINDED");
		// Takes the socket client out of the ClientBinder; from here on, Auth can start logins.
		client = ((ClientBinder) service).client;
	}

	@Override
	public final void onServiceDisconnected(ComponentName className) {
	}

	@Override
	public final void onServerMessage(String command, String[] parts, String body) {
		// While hidden, messages are dropped and the flag stays set, which blocks Auth until
		// onResume clears it.
		if (!visible) {
			loginInProgress = true;
			return;
		}
		releaseResources();
		if (command.equals("Connection ok")) {
			showWaitDialogTimed(getString(R.string.auth_auth));
			String version = "NaN";
			try {
				version = getPackageManager().getPackageInfo(getPackageName(),
						0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				client.disconnect("Невозможно получить версию преложения");
				AppLog.logError(e, getClass().getSimpleName(), "");
				releaseResources();
				return;
			}
			version = version.split("-")[0];
			BroadcastActions.sendSessionBroadcast(activeActivity, "aauth/"
					+ GameSettings.playerName + "/" + GameSettings.passwordHash + "/1.0.2.5/"
					+ version);
		}
		// parts[1] is either "not possible" or a numeric code. Codes -1 and 0 both log in and
		// differ only in the value written to sysop; any other code shows parts[2] as the message.
		if (command.equals("aauth")) {
			if (parts[1].equals("not possible")) {
				releaseResources();
				loginInProgress = false;
				if (client != null) {
					client.disconnect("");
				}
				GameSettings.sysop = false;
				Notifications.showToast(activeActivity,
						getString(R.string.auth_connection_error_1));
			} else {
				Intent intent;
				switch (Integer.parseInt(parts[1])) {
				case -1:
					Notifications.showToast(activeActivity,
							getString(R.string.auth_hello) + GameSettings.playerName
									+ getString(R.string.auth_nicecatch));
					showWaitDialogTimed("Переход на базу");
					GameSettings.sysop = true;
					GameSettings.save(this);
					// coming to base
					BroadcastActions.sendSessionBroadcast(this, "gettime");
					BroadcastActions.sendSessionBroadcast(this,
							"checkNewGift");
					intent = new Intent(this, baza.class);
					startActivity(intent);
					releaseResources();
					loginInProgress = false;
					break;
				case 0:
					Notifications.showToast(activeActivity,
							getString(R.string.auth_hello) + GameSettings.playerName
									+ getString(R.string.auth_nicecatch));
					showWaitDialogTimed("Переход на базу");
					GameSettings.sysop = false;
					// coming to base
					GameSettings.save(this);
					BroadcastActions.sendSessionBroadcast(this,
							"gettime");
					BroadcastActions.sendSessionBroadcast(this,
							"checkNewGift");
					intent = new Intent(this, baza.class);
					startActivity(intent);
					releaseResources();
					loginInProgress = false;
					break;

				default:
					releaseResources();
					GameSettings.sysop = false;
					loginInProgress = false;
					Notifications.showToast(activeActivity,
							parts[2]);
					break;
				}
			}
		}
		if (command.equals("gettime")) {
			// A reply such as "gettime/14/5/3" gives hour 14, minute 5 and weekday 3. Each value
			// is cast to short and written under the DeviceInfo class lock, and then advance is
			// called.
			if (!parts[1].equals("not possible") && parts.length >= 4) {
				int hour = Integer.parseInt(parts[1]);
				synchronized (DeviceInfo.class) {
					DeviceInfo.hour = (short) hour;
				}
				int minute = Integer.parseInt(parts[2]);
				synchronized (DeviceInfo.class) {
					DeviceInfo.minute = (short) minute;
				}
				int day = Integer.parseInt(parts[3]);
				synchronized (DeviceInfo.class) {
					DeviceInfo.weekday = (short) day;
				}
				DeviceInfo.advance();
			}
		}
	}

	@Override
	public final void onReconnected() {
		loginInProgress = false;
		// No toast is shown when SocketClient.stopped is set.
		if (SocketClient.stopped) {
			return;
		}
		Notifications.showToast(activeActivity,
				"Соединение потеряно, превышен таймаут");
	}

	@Override
	public final void onConnected() {
		releaseResources();
		loginInProgress = false;
	}

	@Override
	public final void onStop() {
		loginInProgress = false;
		super.onStop();
	}
}
