/*
 * Displays the player's profile. Name, game money and rank come straight from BagState in
 * onCreate. Real money and the points needed for the next rank are requested from the server by
 * two session broadcasts and filled in when their replies arrive in onServerMessage. The reply
 * handling and the first view fill run under synchronized(this), and the rank is read under the
 * BagState class lock. A "jupdate" reply reparses player data as on the other newspaper screens.
 */
package com.game.mrr;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import app.bag.ui.BagState;
import app.bag.ui.BaseGameActivity;
import app.events.ViewRefreshReceiver;
import app.norrofen.BroadcastActions;

public class NewsPaperPlayerInfo extends BaseGameActivity {
 
	public final ViewRefreshReceiver statusReceiver = new ViewRefreshReceiver(this, 7);

    @Override
    public final void onConnected() {
		releaseResources();
		Intent intent=new Intent(this,Auth.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}	
    
    @Override
    public final void onServerMessage(final String command,final String[] parts,final String body) {		
		if (command.equals("jupdate")) {
			// The jupdate handling here runs under the activity's monitor, the same lock that
			// onCreate holds while filling the text views.
			synchronized(this) {
				releaseResources();
				String playerdata=body.substring(8);
				BagState.parseSaveData(playerdata);
				if (BagState.getPlayerName().length()<=0) {
					BroadcastActions.sendCloseBroadcast(activeActivity, "ошибка обновления");
				}
			}
		}
		// The value is in parts[1]. "not possible" leaves the layout text as it is.
		if (command.equals("getrealmoney")) {
			synchronized(this) {
				String realMoney=parts[1];
				if (!realMoney.equals("not possible")) {
					TextView txt=(TextView) findViewById(R.id.info_realmoney);
					txt.setText("реальный счет - "+realMoney+" руб.");
				}
			}
		}
		// Same reply shape as getrealmoney: the value is in parts[1], and "not possible" changes
		// nothing.
		if (command.equals("getnextlevel")) {
			// parts[1] is read before the lock is taken; only the view update runs inside it.
			String opyt=parts[1];
			synchronized(this) {
				if (!opyt.equals("not possible")) {
					TextView txt=(TextView) findViewById(R.id.info_opyt);
					txt.setText("до следующего разряда - "+opyt+" оч.");
				}
			}
		}
	} 
   
	@Override
    public final void onCreate(final Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.newspaper_playerinfo);
		if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.TIRAMISU) {
			registerReceiver( statusReceiver,new IntentFilter(BroadcastActions.resultAction),RECEIVER_NOT_EXPORTED);	
		} else {
			registerReceiver( statusReceiver,new IntentFilter(BroadcastActions.resultAction));
		}
		// Both requests go out after the receiver is registered, so their replies can be
		// delivered. Until the replies arrive, info_realmoney and info_opyt keep their layout
		// text.
		BroadcastActions.sendSessionBroadcast(activeActivity, "getrealmoney");
		BroadcastActions.sendSessionBroadcast(activeActivity, "getnextlevel");
		synchronized (this) {
			TextView name=(TextView) findViewById(R.id.info_playername);
			name.setText("Имя - "+BagState.getPlayerName());
			TextView money=(TextView) findViewById(R.id.info_gamemoney);
			money.setText("игровой счет - "+String.valueOf(BagState.getMoney())+" руб.");	
			TextView razryad=(TextView) findViewById(R.id.info_razryad);		
			int razryadint;
			// rank is read as a field under the BagState class monitor, while name and money are
			// read through getters.
			synchronized (BagState.class) {
				razryadint=BagState.rank;
			}
			razryad.setText("разряд - "+String.valueOf(razryadint));
		} 	
    }
    

    @Override
	public final void onDestroy() {
		// The empty catch absorbs the IllegalArgumentException that unregisterReceiver throws for
		// a receiver that is not registered, so super.onDestroy() still runs.
		try	{			
			unregisterReceiver( statusReceiver );
		} catch ( Exception e ) {
		}
		super.onDestroy();	
	}
}
