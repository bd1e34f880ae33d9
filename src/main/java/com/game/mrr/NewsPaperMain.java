/*
 * Hub screen of the newspaper section: five handlers open the player-info, all-records,
 * my-records, tour and price screens, each after an optional click sound. statusReceiver is
 * registered for BroadcastActions.resultAction in onCreate and unregistered in onDestroy. Server
 * replies reach onServerMessage, which handles only "jupdate" by reparsing the player save data.
 * onConnected sends the user back to Auth and closes this screen.
 */
package com.game.mrr;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import app.bag.ui.BagState;
import app.bag.ui.BaseGameActivity;
import app.bag.ui.GameSettings;
import app.events.ViewRefreshReceiver;
import app.norrofen.BroadcastActions;

public class NewsPaperMain extends BaseGameActivity {
	
	public final ViewRefreshReceiver statusReceiver = new ViewRefreshReceiver(this, 5);

	@Override
	public final void onConnected() {
        releaseResources();
		Intent intent=new Intent(this,Auth.class);
		// With FLAG_ACTIVITY_CLEAR_TOP, an Auth already in the task comes to the front and the
		// activities above it are closed. finish() also removes this screen when Auth is started
		// fresh.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	
	@Override
	public final void onServerMessage(final String command,final String[] parts,final String body) {
		if (command.equals("jupdate")) {
			releaseResources();
			// Assumes body starts with the 7-letter "jupdate" plus one more character.
			// Under 8 characters, this throws StringIndexOutOfBoundsException.
			String playerdata=body.substring(8);
			BagState.parseSaveData(playerdata);
			// An empty player name after parsing counts as a failed update, and a close broadcast
			// with the error text is sent.
			if (BagState.getPlayerName().length()<=0) {
				BroadcastActions.sendCloseBroadcast(activeActivity, "Ошибка обновления");
			}
		}
	} 
	
	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newspaper);
		// The RECEIVER_NOT_EXPORTED constant exists only from API 33, so older versions use the
		// two-argument overload.
		if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.TIRAMISU) {
			registerReceiver( statusReceiver,new IntentFilter(BroadcastActions.resultAction),RECEIVER_NOT_EXPORTED);	
		} else {
			registerReceiver( statusReceiver,new IntentFilter(BroadcastActions.resultAction));
		}		
	}
	
	@Override
	public final void onDestroy() {			
		try	{			
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered. The empty catch lets onDestroy still reach super.onDestroy().
			unregisterReceiver( statusReceiver );
		} catch ( Exception e ) {
		}			
		super.onDestroy();
	}
	
	public void toMyInfo(final android.view.View v) {
		// Every navigation handler follows the same pattern: it plays appState.clickSound only
		// when sound is enabled, then starts the target screen without finishing this one.
		if (GameSettings.soundEnabled) {
			appState.clickSound.play();	
		}
		startActivity(new Intent(this,NewsPaperPlayerInfo.class));
	}
	
	public void toAllRecords(final android.view.View v) {
		if (GameSettings.soundEnabled) {
			appState.clickSound.play();	
		}
		startActivity(new Intent(this,NewsPaperAllrecords.class));
	}
	
	public void toMyRecords(final android.view.View v) {
		if (GameSettings.soundEnabled) {
			appState.clickSound.play();	
		}
		startActivity(new Intent(this,NewsPaperMyrecords.class));
	}
	
	public void toTour(final android.view.View v) {
		if (GameSettings.soundEnabled) {
			appState.clickSound.play();	
		}		
		startActivity(new Intent(this,NewsPaperTour.class));
	}
	
	public void toPrice(final android.view.View v) {
		if (GameSettings.soundEnabled) {
			appState.clickSound.play();	
		}
		startActivity(new Intent(this,NewsPaperPrice.class));
	}
}
