/*
 * Shows the server's fish price table. onCreate registers the status receiver, shows a timed wait
 * dialog and sends a "getprice" session broadcast. The reply arrives in onServerMessage, which
 * splits the body into entries, builds one four-key map per entry and binds the maps to the
 * news_price_row layout with a SimpleAdapter. priceEntries keeps the entries from the last split,
 * and "jupdate" replies reparse player data as on the other newspaper screens.
 */
package com.game.mrr;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import app.bag.ui.BagState;
import app.bag.ui.BaseGameActivity;
import app.events.ViewRefreshReceiver;
import app.norrofen.BroadcastActions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsPaperPrice extends BaseGameActivity {
	
    public final ViewRefreshReceiver statusReceiver = new ViewRefreshReceiver(this, 8);
   
    /**
     * Each getprice reply replaces this field with the fixed-size list from Arrays.asList, so
     * calling add or remove on it after a reply throws UnsupportedOperationException.
     */
    public List priceEntries = new ArrayList();
	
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
		// substring(9) drops the 8-letter "getprice" plus one more character. A "not possible"
		// reply in parts[1] skips the whole block.
		if (command.equals("getprice") && !parts[1].equals("not possible")) {
			releaseResources();
			String datastring=body.substring(9);
			// Entries are separated by '#'. Within an entry, fields are separated by '/' in this
			// order: fish, credited grams, grams per price unit, price, grams per experience
			// point.
			priceEntries=Arrays.asList(datastring.split("\\#"));
			ListView priceList=(ListView) findViewById(R.id.news_prace_list);
			ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();						
	        for (Object entry:priceEntries) {
	        	Map<String, String> row = new HashMap<String, String>();
	            String[] fields=((String) entry).split("\\/");
	            row.put("fish", fields[0]); 
	            // Example: the entry "pike/2500/100/30/50" yields "зачетный вес: 2.5 кг.", "цена:
	            // 30руб. за 100гр." and "грамм за очко опыта: 50". An entry with fewer than five
	            // fields throws ArrayIndexOutOfBoundsException, and a non-numeric weight throws
	            // NumberFormatException; neither is caught here.
	            int grams=Integer.parseInt(fields[1]);
	            String weight=String.valueOf(grams)+" гр.";
	            if (grams>1000) {
	            	float kilos=grams;   
	            	kilos=kilos/1000f;
	            	weight=String.valueOf(kilos)+" кг.";
	            }
	            row.put("field1", "зачетный вес: "+weight);
	            row.put("field2", "цена: "+fields[3]+"руб. за "+fields[2]+"гр.");
	            row.put("field3", "грамм за очко опыта: "+fields[4]);
	            list.add(row);
	        }
	        String[] from = { "fish", "field1", "field2", "field3"};
	        int[] to = { R.id.news_price_row_bigtext, R.id.news_price_row_text1, R.id.news_price_row_text2, R.id.news_price_row_text3};                
	        SimpleAdapter adapter = new SimpleAdapter(this, list, R.layout.news_price_row, from, to);
	        priceList.setAdapter(adapter); 
		}				
	} 
	
	@Override
    public final void onCreate(final Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.newspaper_price);
		if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.TIRAMISU) {
			registerReceiver( statusReceiver,new IntentFilter(BroadcastActions.resultAction),RECEIVER_NOT_EXPORTED);	
		} else {
			registerReceiver( statusReceiver,new IntentFilter(BroadcastActions.resultAction));
		}
		// The reply is handled in onServerMessage, whose getprice branch calls releaseResources
		// before it touches the views.
		showWaitDialogTimed("Обновление");
		BroadcastActions.sendSessionBroadcast(activeActivity, "getprice");		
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
