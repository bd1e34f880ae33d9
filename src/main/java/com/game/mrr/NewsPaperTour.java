/*
 * Lists tournaments and lets the user view one, see its players and register for it. onCreate
 * shows a timed wait dialog and requests "gettourheaders"; the reply fills tourHeaders and the
 * list, and row clicks go to a RowClickListener. Later replies build the rest of the UI:
 * "gettourinfo" opens a description dialog whose two views get TourClickListener instances,
 * "tourplayers" opens a participant list, and "register" shows a result toast. Every reply branch
 * calls releaseResources first.
 */
package com.game.mrr;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import app.bag.ui.RowClickListener;

import app.bag.ui.BaseGameActivity;
import app.bag.ui.TourClickListener;
import app.events.ViewRefreshReceiver;
import app.bag.ui.BagState;
import app.norrofen.BroadcastActions;
import app.ui.Notifications;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NewsPaperTour extends BaseGameActivity {
  
	public final ViewRefreshReceiver statusReceiver = new ViewRefreshReceiver(this, 9);   

    /**
     * Holds the raw header strings. Each one is split on '#', with the name at index 1, the signup
     * count at index 2 and the start at index 3; index 0 is not shown in the row.
     */
    public final ArrayList tourHeaders=new ArrayList();
    /**
     * Holds the description dialog from the last gettourinfo reply; each such reply builds a new
     * one.
     */
    public Dialog tourDialog;
    public  String selectedTourId="";
    /**
     * Shown in the description dialog and in the register success toast; this class itself only
     * sets it to an empty string.
     */
    public  String tourName="";
    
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
			releaseResources();
			String playerdata=body.substring(8);
			BagState.parseSaveData(playerdata);
			if (BagState.getPlayerName().length()<=0) {
				BroadcastActions.sendCloseBroadcast(activeActivity, "Ошибка обновления");
			}
		}
		if (command.equals("gettourheaders")) {
			releaseResources();
			// A "notour" reply returns without touching the list.
			if (parts[1].equals("notour")) {
				return;
			}
			// parts still contains the command word, so that element is skipped, along with any
			// entry of length 0 or 1.
			for(String header:parts) {
				if (!header.equals("gettourheaders") && header.length()>1) {
					tourHeaders.add(header);
				}
			}		
			ListView listView=(ListView) findViewById(R.id.newspaper_tour_list);
			ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();			
			for (Object header:tourHeaders) {               
                Map<String, String> row = new HashMap<String, String>();
                // Example: the header "a#Cup#12#noon" becomes the name "Cup", "записалось - 12"
                // and "начало - noon". A header with fewer than four fields throws
                // ArrayIndexOutOfBoundsException.
                String[] fields=((String) header).split("\\#");
                row.put("name", fields[1]); 
                row.put("count","записалось - "+fields[2]);
                row.put("date","начало - "+fields[3]);               
                list.add(row);               
			}
			String[] from = { "name", "count","date"};
            int[] to = { R.id.news3row_bigtext, R.id.news3row_smolltext, R.id.news3row_smolltext2};
            SimpleAdapter adapter = new SimpleAdapter(this, list, R.layout.news3row, from, to);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new RowClickListener(this,5));
		}
		if (command.equals("gettourinfo")) {
			releaseResources();
			// A "noinfo" reply shows nothing. Otherwise parts[1] holds the arbiter, start, end and
			// message, separated by '#'.
			if (!parts[1].equals("noinfo")) {
				String[] elements=parts[1].split("\\#");
				String arbitr="Арбитр:"+elements[0];
				String start="Начало: "+elements[1];
				String end="Окончание: "+elements[2];
				String message=elements[3];
				tourDialog = new Dialog(this,R.style.FullHeightDialog);
				tourDialog.setContentView(R.layout.tour_registr);				
				tourDialog.setTitle("Описание турнира");
				TextView tourName_view=(TextView) tourDialog.findViewById(R.id.tour_register_name);
                tourName_view.setText(tourName);
				TextView arbitr_view=(TextView) tourDialog.findViewById(R.id.tour_register_arbitr);
                arbitr_view.setText(arbitr);
                TextView tour_start=(TextView) tourDialog.findViewById(R.id.tour_register_start);
                tour_start.setText(start);
                TextView tour_end=(TextView) tourDialog.findViewById(R.id.tour_register_end);
                tour_end.setText(end);
                TextView tour_message=(TextView) tourDialog.findViewById(R.id.tour_register_mess);
                tour_message.setText(message);
                // The listeners are attached after show(): index 0 goes to tour_register_view and
                // index 1 to tour_registrer_reg.
                tourDialog.show();
                View view=tourDialog.findViewById(R.id.tour_register_view);
                view.setOnClickListener(new TourClickListener(this,0));
				view=tourDialog.findViewById(R.id.tour_registrer_reg);
				view.setOnClickListener(new TourClickListener(this,1));
			}			
		}
		if (command.equals("tourplayers")) {
			releaseResources();
			StringBuilder players=new StringBuilder();
			// Any status other than "ok" shows no dialog.
			if (parts[1].equals("ok")) {					
				// Names start at parts[2], and empty entries are skipped. If none remain, the
				// placeholder text is shown.
				for (int i=2;i<parts.length;i++) {				
					if (parts[i].length()>0) {					
						players.append(parts[i]);
						players.append("\r\n");
					}
				}
				String playerList;
				if (players.length()==0) {
					playerList="Записавшихся нет";
				} else {
					playerList=players.toString();
				}
				// A new dialog is built for each reply, and no field keeps it.
				Dialog playersDialog = new Dialog(this,R.style.FullHeightDialog);
				playersDialog.setTitle("Список участников турнира");
				playersDialog.setContentView(R.layout.dialog_tourusers);
				TextView txt=(TextView) playersDialog.findViewById(R.id.dialog_tourusers_text);
				txt.setText(playerList);
				playersDialog.show();
			}			
		}
		if (command.equals("register")) {
			releaseResources();
			// Only the exact text "not possible" counts as failure; any other value in parts[1]
			// shows the success toast with tourName.
			if (parts[1].equals("not possible")) {
				Notifications.showToast(this, "Запись не возможна. Видимо, турнир начался, либо вы уже записаны.");
			} else {
				Notifications.showToast(this, "Поздравляем. Вы записались на турнир "+tourName);
			}
		}
	}
    
	@Override
    public final void onCreate(final Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.newspaper_tour);
		if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.TIRAMISU) {
			registerReceiver( statusReceiver,new IntentFilter(BroadcastActions.resultAction),RECEIVER_NOT_EXPORTED);	
		} else {
			registerReceiver( statusReceiver,new IntentFilter(BroadcastActions.resultAction));
		}
		showWaitDialogTimed("Обновление");
		BroadcastActions.sendSessionBroadcast(activeActivity, "gettourheaders");
    }
    
    /**
     * Takes a View so it fits the onClick handler signature, and only finishes this screen.
     */
    public void toBack(View view) {
    	finish();	
    }
      
    @Override
	public final void onDestroy() {
		try	{			
			unregisterReceiver( statusReceiver );
		} catch ( Exception e ) {
		}			
		super.onDestroy();	
	}
}
