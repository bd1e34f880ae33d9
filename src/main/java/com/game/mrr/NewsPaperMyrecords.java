/*
 * Shows the locally stored fish records as a list, with the total number of fish caught. onCreate
 * registers the status receiver and then calls loadRecordList. That method reads rows from
 * FishDatabase and has buildRows turn each row into a four-key map while summing the catch counts
 * into allFishCount. A SimpleAdapter then binds the maps to the news_price_row layout. The clear
 * button gets a ClickDispatcher, and "jupdate" replies reparse player data as on the other
 * newspaper screens.
 */
package com.game.mrr;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import app.bag.ui.BagState;
import app.bag.ui.BaseGameActivity;
import app.events.ClickDispatcher;
import app.events.ViewRefreshReceiver;
import app.norrofen.AppLog;
import app.norrofen.BroadcastActions;
import app.norrofen.FishDatabase;
import app.ui.Notifications;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NewsPaperMyrecords extends BaseGameActivity {
   
	public final ViewRefreshReceiver statusReceiver = new ViewRefreshReceiver(this, 6);
    public static final int defaultValue = 0;
    
    /**
     * Filled by buildRows; loadRecordList reads it only after buildRows has returned.
     */
    public int allFishCount=0;
    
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
	} 
    
    /**
     * Each row is read as [fish, grams, bait, location, count]. allFishCount is reset first, so
     * calling this again replaces the total instead of adding to it. A non-numeric grams or count
     * value throws NumberFormatException, which loadRecordList catches.
     */
    public final ArrayList buildRows(ArrayList<String[]> data) {
    	allFishCount=0;
    	ArrayList<Map> list = new ArrayList<Map>();
        for (String[] row:data) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("fish", row[0]); 
            int grams=Integer.parseInt(row[1]);
            String weight=String.valueOf(grams)+" гр.";
            // Only weights strictly above 1000 grams switch to kilograms as a float: 1500 gives
            // "1.5 кг.", while exactly 1000 stays "1000 гр.".
            if (grams>1000) {
            	float kilos=grams;   
            	kilos=kilos/1000f;
            	weight=String.valueOf(kilos)+" кг.";
            }
            map.put("field1", "вес: "+weight);            
            map.put("field2", "наживка: "+row[2].toLowerCase()+"\r\nлокация: "+row[3]);
            map.put("field3", "пойманно: "+row[4]+"шт.");
            // Example: two rows with counts 3 and 4 leave allFishCount at 7.
            allFishCount=allFishCount+Integer.parseInt(row[4]);
            list.add(map);
        }
        return list;
    }
    
    
    public final void loadRecordList() {
    	// Any failure in the database read, the row parsing or the view lookups lands in the
    	// catch. The catch shows the exception message in a toast and logs it with the tag
    	// RECLIST_LOAD.
    	FishDatabase base=new FishDatabase(activeActivity);
    	try {
    		ArrayList<String[]> records=base.loadFishRecords();
        	ArrayList data = buildRows(records);
            // from and to pair up by position: the "fish" key goes to the big text view, and
            // field1 to field3 go to the three smaller ones.
            String[] from = { "fish", "field1", "field2", "field3"};
            int[] to = { R.id.news_price_row_bigtext, R.id.news_price_row_text1, R.id.news_price_row_text2, R.id.news_price_row_text3};                
            SimpleAdapter adapter = new SimpleAdapter(this, data, R.layout.news_price_row, from, to);
            ListView list = (ListView) findViewById(R.id.newspaper_myrecord_list);
            list.setAdapter(adapter);  
            TextView allfish=(TextView) findViewById(R.id.newspaper_myrecords_allfishcount);
            allfish.setText("всего пойманно: "+String.valueOf(allFishCount)+"шт.");
        } catch (Exception e) {
        	Notifications.showToast(activeActivity, "Ошибка."+e.getMessage());
        	AppLog.logError(e, this.getClass().getSimpleName(), "RECLIST_LOAD");
        }
    }
	
	@Override
    public final void onCreate(final Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.newspaper_myrecords);
		if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.TIRAMISU) {
			registerReceiver( statusReceiver,new IntentFilter(BroadcastActions.resultAction),RECEIVER_NOT_EXPORTED);	
		} else {
			registerReceiver( statusReceiver,new IntentFilter(BroadcastActions.resultAction));
		}
		// The list is loaded synchronously, after setContentView, so that findViewById can find
		// the list view and the total view.
		loadRecordList();
		View clearButton=findViewById(R.id.newspaper_myrecords_cleaner);
		clearButton.setOnClickListener(new ClickDispatcher(this,5));
    }
    
    @Override
	public final void onDestroy() {
    	// The empty catch absorbs the IllegalArgumentException that unregisterReceiver throws for
    	// a receiver that is not registered.
    	super.onDestroy();    			
		try	{			
			unregisterReceiver( statusReceiver );
		} catch ( Exception e ) {
		}			
	}
}
