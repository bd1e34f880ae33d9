/*
 * An Android activity that runs one fishing location screen. onCreate registers a result receiver,
 * clears the static overlays, wires a DialogQueue to LocationActions callbacks, builds the bait
 * list adapter and starts a daemon FishingThread that draws on the SurfaceView; if that setup
 * throws, it goes back to baza. Command messages reach onServerMessage as a command string plus
 * tokens, and each command updates the overlays, the dialog queue, the thread's bite state or the
 * local fish database, or switches activity. Fields of fishingThread are changed under its
 * monitor, and the static overlay classes are locked on their class objects; onPause, onResume and
 * onDestroy pause, resume and finally stop the thread.
 */
package com.game.mrr;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import app.overlay.MutablePair;
import app.overlay.FishingTouchListener;

import androidx.appcompat.app.AlertDialog;
import app.events.ViewRefreshReceiver;

import app.bag.ui.BagState;
import app.bag.ui.CallStateHandler;
import app.bag.ui.DialogButtonListener;
import app.bag.ui.DialogQueue;
import app.bag.ui.DismissClickListener;
import app.bag.ui.ExitDialogListener;
import app.bag.ui.GameSettings;
import app.bag.ui.LocationActionHandler;
import app.bag.ui.LocationActions;
import app.bag.ui.MessageHolder;
import app.bag.ui.RepeatTouchListener;
import app.bag.ui.BaseGameActivity;

import app.overlay.BouncingBadge;
import app.overlay.FramedBitmap;
import app.overlay.BubblePool;
import app.overlay.FishingThread;
import app.overlay.ScrollingBanner;
import app.overlay.SpinningIndicator;
import app.overlay.WeatherPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import app.ui.ChatDialog;
import app.ui.Notifications;

import app.popup.PopupItem;
import app.popup.PopupManager;

import app.state.AppState;
import app.audio.AudioPlayer;

import app.util.BitmapLoader;

import app.norrofen.BroadcastActions;
import app.norrofen.CallStateListener;
import app.norrofen.DeviceInfo;
import app.norrofen.FishDatabase;
import app.norrofen.AppLog;

import app.settings.AppSettings;
import app.items.BaitInfo;
import androidx.core.content.ContextCompat;

public class Location extends BaseGameActivity
	{
	public SurfaceView canvasView;
	public SurfaceHolder surfaceHolder;
	public Display display;
	/**
	 * Created in onCreate and used as the lock for every change to its fields here; onDestroy sets
	 * it back to null after joining it.
	 */
	public FishingThread fishingThread;
	public FishingTouchListener touchListener;	
	public PopupManager actionMenu;
	public DialogQueue dialogManager;
	/**
	 * The single dialog this screen tracks; most handlers dismiss it and set it to null, with any
	 * exception from the dismissal swallowed.
	 */
	public Dialog dialog;
	public ChatDialog nearbyPanel;
	public Timer repeatTimer;
	
	/**
	 * Built only on API level S and above, so it stays null on older devices; onCreate registers
	 * it only when READ_PHONE_STATE has been granted.
	 */
	public final CallStateHandler phoneStateCallback;
	public CallStateListener phoneListener;
	
	public Handler mHandler;
	
	public SimpleAdapter adapter;
	
	/**
	 * Registered for BroadcastActions.resultAction in onCreate and unregistered in onDestroy
	 * inside a try, so a failed unregister is ignored.
	 */
	public final ViewRefreshReceiver broadcastReceiver = new ViewRefreshReceiver(this, 3);
	
	/**
	 * Set from the inherited appState in onCreate; onPause and onDestroy stop its music, ambient
	 * and effect players through it.
	 */
	public AppState audioPlayers;

	public Location()
	{
		new ArrayList<>();
		new Handler();
		// Choosing by SDK level means CallStateHandler is never constructed on devices below S.
		phoneStateCallback = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? new CallStateHandler( this ) : null;
	}
	
	/**
	 * Releases resources and syncs settings before moving to Auth with CLEAR_TOP, then finishes so
	 * this screen is not left underneath.
	 */
	@Override
	public final void onConnected()
	{
		releaseResources();
		GameSettings.sync(activeActivity);
		Intent intent = new Intent(this, Auth.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	
		startActivity(intent);
		finish();	
	}
	
	/**
	 * Each if block below tests cmd on its own, so exactly one block runs per known command;
	 * values[0] holds the command name and values[1] its first argument.
	 */
	@Override
	public final void onServerMessage(String cmd,String[] values,String result)
		{
		int index;
		String value;
		
		if (cmd.equals("jupdate"))
			{
			try
				{
				if (dialog!=null )
					{
					dialog.dismiss();
					dialog=null;
					}
				} 
			catch (Exception e) { AppLog.logError(e, getClass().getSimpleName(), "UPDATE"); }
			// The adapter is rebuilt from the bag contents, and the thread is reset only after the
			// new save data has been parsed below.
			buildShopAdapter();
			releaseResources();

			// обновляем все что связано с игроком
			BagState.parseSaveData(result.substring(8));
			// The line above parses result minus its first eight characters; if that leaves the
			// player name empty, a close broadcast ends the session.
			if (BagState.getPlayerName().length()<=0)
				{
				BroadcastActions.sendCloseBroadcast(activeActivity, "Ошибка обновления");
				}
			
			if ( fishingThread != null ) fishingThread.stopAndReset();
			}

		// Only a reply of "ok" moves to baza; any other value just releases resources and leaves
		// the player here.
		if (cmd.equals("return"))
			{
			index = 1;
			value = values[index];
			releaseResources();
			if (value.equals("ok"))
				{
				Intent intent = new Intent(this, baza.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	
				startActivity(intent);
				finish();
				}
			}			

		// Every message is stored in AppSettings first, so the nearby panel list refreshes even
		// when values[1] matches none of the subtypes below; each subtype checks the array length
		// before reading its extra tokens.
		if (cmd.equals("sm"))
		{
		AppSettings.getInstance().addMessage(values);
		if (nearbyPanel!=null)nearbyPanel.messageAdapter.notifyDataSetChanged();
		if (values[1].equals("mail"))      if (values.length>=4)ScrollingBanner.setBottomMessage(values[2]+":"+values[3]);
		if (values[1].equals("locmessage")) if (values.length>=3)ScrollingBanner.setBottomMessage(values[2]);
		if (values[1].equals("privatemail"))
			{
			if (values.length>=4)
				{
				ScrollingBanner.setBottomMessage("ЛИЧНОЕ СООБЩЕНИЕ от "+values[2]+":"+values[3]);
				Bitmap mailIcon = BitmapFactory.decodeResource(getResources(),R.drawable.mail);
				// запускаем значок нового письма
				synchronized (SpinningIndicator.class)
					{
					// The animation restarts only when the indicator is not already bouncing, and
					// an icon already set is kept. For a 64-pixel-high icon, springOffset starts
					// at -64 and springVelocity at 32; the unread count stops at 99.
					if (!SpinningIndicator.bouncing && mailIcon != null)
						{
						if (SpinningIndicator.icon == null) SpinningIndicator.icon = mailIcon;
						SpinningIndicator.wobble = 0.0F;
						SpinningIndicator.springOffset = -mailIcon.getHeight();
						SpinningIndicator.springVelocity = mailIcon.getHeight() / 2;
						SpinningIndicator.idleFrames = 0;
						SpinningIndicator.swings = 0.0F;
						SpinningIndicator.reversing = true;
						if (SpinningIndicator.value < 99) SpinningIndicator.value = SpinningIndicator.value + 1;
						}
					}
				}
			}
		if (values[1].equals("text"))       if (values.length>=3)ScrollingBanner.setTopMessage(values[2]);
		}

		
		// A reply of "not possible", or a screen that is not visible, stops here after releasing
		// resources; otherwise the whole raw result goes to UserPage under the "userinfo" extra.
		if (cmd.equals("getuserinfo"))
		{
			
			releaseResources();
			if (values[1].equals("not possible")) return;
			if (!visible) return;

			Intent intent = new Intent(this, UserPage.class);
			intent.putExtra("userinfo", result);
			startActivity(intent);
	
		}

		// Every token except the literal "near" goes to the nearby panel; any exception, including
		// one from a panel that is still null, is swallowed.
		if (cmd.equals("near"))
		{
		releaseResources();
		try {

			ArrayList<String> items=new ArrayList<String>();
			
			for (index = 0; index < values.length; index++) if (!values[index].equals("near"))items.add(values[index]);
			nearbyPanel.updateTargets(items);
			items=null;
		}
		catch (Exception e){}
		}
		
		// values[1] is either "nofish" or "not possible", which reset the bite timer, or a decimal
		// number whose comma is turned into a dot, so "1,5" parses to 1.5f and becomes reelSpeed.
		if (cmd.equals("genfish"))
		{
		index=1; value=values[index];
			
		if (value.equals("nofish") || value.equals("not possible"))
			{
			try { fishingThread.resetBiteTimer(); } catch ( Exception e) { AppLog.logError(e, getClass().getSimpleName(), "CONTIN_GENFISH"); }
			}
		else
			{
			FishingThread thread=fishingThread;
			float power = Float.parseFloat(value.replace(',', '.'));
			// Under the thread's lock, the pending bite timer is cancelled before the bite state
			// is written, so no further timer task runs after the bite starts.
			synchronized (thread)
				{
				Timer biteTimer = thread.biteTimer;
				if (biteTimer != null)
					try { biteTimer.cancel(); } catch (Exception e) {}
				// Sound and vibration for a bite are only played when mode is 1.
				if (thread.mode == 1)
					{
					if (GameSettings.soundEnabled) thread.services.biteSound.play();
					if (GameSettings.vibrationOn) thread.vibrator.vibrate(new long[]{0L, 110L, 110L, 110L}, -1);
					}
				// поклевка: случайное направление и длина движения рыбы
				thread.state = 3;
				// nextInt(3) - 1 gives -1, 0 or 1 on each axis, and fightTicks falls between 12
				// and 26 inclusive.
				thread.fishVelocity = new MutablePair(9, thread.random.nextInt(3) - 1, thread.random.nextInt(3) - 1);
				thread.fightTicks = thread.random.nextInt(15) + 12;
				thread.idleTicks = 0;
				thread.jerkTicks = 0;
				thread.reelSpeed = power;
				thread.progress = 0.0F;
				}
			}
		}

		
		// All equipment commands share applyItem, which refreshes the data and resets the game
		// unless the reply is "not possible".
		if (cmd.equals("setspin")) applyItem(values[1]);
		if (cmd.equals("setkat")) applyItem(values[1]);
		if (cmd.equals("setles")) applyItem(values[1]);
		if (cmd.equals("setkru")) applyItem(values[1]);
		if (cmd.equals("setbait")) applyItem(values[1]);
		if (cmd.equals("dropitem")) applyItem(values[1]);
		
		// Dropping a fish only triggers a data refresh; the value read from values[1] is not used
		// further.
		if (cmd.equals("dropfish")) { value=values[1];	BroadcastActions.sendSessionBroadcast(activeActivity, "jupdate"); }

		// On "ok" the player sees a toast, a timed wait dialog and a refresh broadcast; any other
		// reply only releases resources.
		if (cmd.equals("fishfree"))
		{
		releaseResources();
		if (values[1].equals("ok")) 
			{
			Notifications.showToast(activeActivity, "Рыба отпущена"); 
			showWaitDialogTimed("Обновление"); 
			BroadcastActions.sendSessionBroadcast(activeActivity, "jupdate");
			}	
		}
				
		// The refresh broadcast is sent for every reply; "not possible" or "nofish" and "no" show
		// toasts, and any other value opens the catch dialog.
		if (cmd.equals("savefish"))
		{
		BroadcastActions.sendSessionBroadcast(activeActivity, "jupdate");
		if (values[1].equals("not possible")||values[1].equals("nofish")) Notifications.showToast(this, "Возможно переполнен садок.."); else
		if (values[1].equals("no")) Notifications.showToast(this, "Эх, сорвалась у самого берега.."); else
		{		
		Dialog catchDialog = new Dialog(this, R.style.FullHeightDialog);
		catchDialog.setContentView(R.layout.savefishdialog);
		
		LinearLayout mainLayout=(LinearLayout) catchDialog.findViewById(R.id.fishsave_main);
		TextView name=(TextView) catchDialog.findViewById(R.id.fishsave_text2); 
		TextView weight=(TextView) catchDialog.findViewById(R.id.fishsave_text2_1); 
		TextView desc=(TextView) catchDialog.findViewById(R.id.fishsave_text3); 
		TextView points=(TextView) catchDialog.findViewById(R.id.savefishpoints);
		
		TextView verdictText=(TextView) catchDialog.findViewById(R.id.savefish_setoff);
		ImageView verdictImage=(ImageView) catchDialog.findViewById(R.id.savefish_setoff_image);
		
		ImageView fishImage=(ImageView) catchDialog.findViewById(R.id.fishsaveimage);
		
		Button freeButton =(Button) catchDialog.findViewById(R.id.fishfree_button);
		Button saveButton=(Button) catchDialog.findViewById(R.id.fishsave_button);


		
		// values[1] has the form name.weight, so "perch.1250" gives the name "perch" and a weight
		// of 1250 grams; a value without a dot throws when catchParts[1] is read.
		final String[] catchParts = values[1].split("\\.");
		String fishName = catchParts[0];
		Integer fishWeight = Integer.parseInt(catchParts[1]);
		
		// очки за подсечку
		if (values.length > 2)
			{
			// values[2] carries the points. values[3] set to "0" or "1" selects the verdict, and
			// any other value, or none, leaves those views unchanged.
			points.setText(values[2]);
		 	if (values.length > 3 && values[3].equals("0")) { verdictText.setText("Незачет"); verdictImage.setImageResource(R.drawable.thumbs_down); }
		 	else if (values.length > 3 && values[3].equals("1")) { verdictText.setText("Зачет"); verdictImage.setImageResource(R.drawable.thumbs_up); }
			}

		// The database is opened and closed twice, once for the record check and once for the
		// description, each time under the fishDatabase lock.
		FishDatabase fishDatabase = new FishDatabase(this);
		
		String bait = "нет данных";
		// The bait name is read under the thread's lock and stays "нет данных" when the spin slots
		// have no bait or the bait has no name.
		synchronized (fishingThread)
		{
		if ( BagState.getCollectSpinSlots().bait != null )
			if ( BagState.getCollectSpinSlots().bait.name != null )
				bait = BagState.getCollectSpinSlots().bait.name;
		}
		String fishLocation = GameSettings.currentLocation;
		int recordWeight = fishWeight;

		// если рыба больше предыдущей-рекорд
		synchronized (fishDatabase)
		{
		Cursor cursor = null;
		try
			{
			fishDatabase.database = SQLiteDatabase.openDatabase(FishDatabase.databasePath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			// The row is looked up by the name exactly as received. The count is raised by one
			// whenever a row exists, and record, bait and location are replaced only when the new
			// weight is strictly larger: a stored 900 with a 1250 catch sets the record, while a
			// 900 catch only raises the count.
			cursor = fishDatabase.database.query("mrrfish", new String[]{"fishrecords,fishcount"}, "fishname=?", new String[]{fishName}, null, null, null);
			if (cursor.getCount() > 0)
				{
				cursor.moveToFirst();
				ContentValues cv = new ContentValues();
				if (Integer.parseInt(cursor.getString(cursor.getColumnIndex("fishrecords"))) < recordWeight)
					{
					cv.put("fishrecords", String.valueOf(recordWeight));
					cv.put("fishbait", bait);
					cv.put("fishloc", fishLocation);
					}
				cv.put("fishcount", String.valueOf(Integer.parseInt(cursor.getString(cursor.getColumnIndex("fishcount"))) + 1));
				fishDatabase.database.update("mrrfish", cv, "fishname=?", new String[]{fishName});
				}
			}
		catch (Exception e)
			{
			Notifications.showToast(fishDatabase.context, "Ошибка проверки рыбы на личный рекорд");
			}
		// Because the catch block does not rethrow, cleanup runs whether or not the query
		// succeeded.
		if (fishDatabase.database != null) fishDatabase.database.close();
		if (cursor != null && !cursor.isClosed()) cursor.close();
		}
		
		String lowerName = fishName.toLowerCase();
		String[] data = null;
		synchronized (fishDatabase)
		{
		Cursor cursor = null;
		try
			{
			fishDatabase.database = SQLiteDatabase.openDatabase(FishDatabase.databasePath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			// This lookup uses the lowercased name, while the record check above used the name as
			// received.
			cursor = fishDatabase.database.query("mrrfish", new String[]{"fishdescription,fishimage"}, "fishname=?", new String[]{lowerName}, null, null, null);
			if (cursor.getCount() > 0)
				{
				data = new String[2];
				cursor.moveToFirst();
				data[0] = cursor.getString(cursor.getColumnIndex("fishdescription"));
				data[1] = cursor.getString(cursor.getColumnIndex("fishimage"));
				}
			}
		catch (Exception e)
			{
			Notifications.showToast(fishDatabase.context, "Невозможно получить описание рыбы");
			}
		if (fishDatabase.database != null) fishDatabase.database.close();
		if (cursor != null && !cursor.isClosed()) cursor.close();
		}

		// When no row matched or the query failed, a placeholder description and image path are
		// used and the shown name becomes "неизвестный вид".
		if (data == null) { data = new String[]{"Описание отсутствует по причине неизвестности вида.", "/image/fish/fn.jpg"}; fishName = "неизвестный вид"; }			
		
		
		name.setText(fishName.toUpperCase());	
		
		String weightText;
		int grams = fishWeight;
		String gramsText = grams + " гр.";
		// Weights above 1000 grams are shown as float kilograms, so 1250 becomes "1.25 кг.";
		// exactly 1000 stays "1000 гр.".
		if ( grams > 1000 ) weightText = ( grams / 1000f ) + " кг."; else weightText = gramsText;			
		weight.setText( weightText );
		desc.setText( data[0] );
		fishImage.setImageBitmap( BitmapLoader.load( activeActivity, data[1] ) );
		
		catchDialog.setCancelable(true);
		// The integer passed to each listener selects its behaviour; the release button also
		// receives the raw values so the catch can be sent back.
		mainLayout.setOnClickListener(new DismissClickListener(this, catchDialog, 1));
		mainLayout.setOnTouchListener(new RepeatTouchListener(this, catchDialog, 2));
		freeButton.setOnClickListener(new DialogButtonListener(this, values, catchDialog, 2));
		saveButton.setOnClickListener(new DismissClickListener(this, catchDialog, 0));
		
		catchDialog.setCanceledOnTouchOutside(true);
   		catchDialog.show();
		}
		}
		
		// Stealth mode changes only when the reply is "ok"; any other reply leaves the flag as it
		// was.
		if (cmd.equals("stelthon"))
			if ( values[1].equals("ok") )
				{
				GameSettings.stealthMode = true;
				}
		if (cmd.equals("stelthoff"))
			if ( values[1].equals("ok") ) 
				{
				GameSettings.stealthMode = false;
				}		
		
		// Logging reads values[2], so this branch needs at least five tokens. The first flag is
		// true only when values[1] is "1", and the second flag is false here but true in showInfo.
		if ( cmd.equals("pw") )
			{
			AppLog.logDebug("Dialog" , values[ 1 ]+"  "+values[ 2 ]);
			try
			{
			if ( dialog != null )
				{
				dialog.dismiss();
				dialog = null;
				}
			}
			catch (Exception e){}
			
			if ( values[ 1 ].equals("1") )
				dialogManager.enqueueDialog( values[ 2 ], values[ 3 ], values[ 4 ], true, false );						
			else
				dialogManager.enqueueDialog( values[ 2 ], values[ 3 ], values[ 4 ], false, false );
			}
		
		if ( cmd.equals("dpw") ) showInfo( values );				
		// The weather text in values[1] is split on '|' into the panel's readings, and settled is
		// then set on the thread's weather panel.
		if ( cmd.equals("w") )
			{
			FishingThread f = fishingThread;
			String weatherText = values[ 1 ];
			WeatherPanel panel = f.weatherIcon;
			panel.readings = weatherText.split("\\|");
			panel.settled = true;
			}
		}

	/**
	 * The tracked dialog is dismissed before the superclass shows its wait dialog, so the two are
	 * not on screen together.
	 */
	@Override
	public final void showWaitDialogTimed(String message)
		{
		try
			{
			if (dialog!=null )
				{
				dialog.dismiss();
				dialog=null;
				}
			} catch (Exception e){}
		super.showWaitDialogTimed(message);
		}
	
	/**
	 * Resets the badge bob and raises its count, capped at 99, keeping any icon already set; the
	 * message is then queued with the second flag true, unlike the pw command.
	 */
	public final void showInfo(String[] params)
		{
		Bitmap infoIcon = BitmapFactory.decodeResource(getResources(), R.drawable.info);
		synchronized (BouncingBadge.class)
			{
			if (infoIcon != null)
				{
				if (BouncingBadge.icon == null) BouncingBadge.icon = infoIcon;
				BouncingBadge.bobOffset = 0.0F;
				BouncingBadge.bobDown = true;
				if (BouncingBadge.count < 99) BouncingBadge.count = BouncingBadge.count + 1;
				}
			}
		
		if (params[1].equals("1"))
			dialogManager.enqueueDialog(params[2], params[3], params[4], true, true);
		else
			dialogManager.enqueueDialog(params[2], params[3], params[4], false, true);			
		}

	/**
	 * The refresh broadcast is sent and the open dialog closed for every reply; the game reset is
	 * skipped only when val is "not possible".
	 */
	public final void applyItem(String val)
		{
		BroadcastActions.sendSessionBroadcast(activeActivity, "jupdate");
		try
			{if (dialog!=null ){dialog.dismiss();dialog=null;}} catch (Exception e){}
		if (!val.equals("not possible")) { fishingThread.resetGame(); }
		}

	/**
	 * Only the array reference is read under the BagState lock, and iteration happens outside it.
	 * Null slots are skipped, and CR and LF in name and description become spaces before trimming,
	 * so each row fits the two text views of shop2row_wrap.
	 */
	@SuppressWarnings("unchecked")
	public final void buildShopAdapter()
		{
		List<Map<String, String>> rows=new ArrayList<Map<String, String>>();
		Map<String, String> map;
		BaitInfo[] baits;
		
		synchronized (BagState.class)
			{baits=BagState.nagivkiItems;}
		
		for (BaitInfo bait: baits)
			{
			if (bait!=null)
				{
				map = new HashMap<String, String>();		
				map.put("name", bait.name.replace('\r', ' ').replace('\n', ' ').trim());
				map.put("text", bait.getDescription().replace('\r', ' ').replace('\n', ' ').trim());
				rows.add(map);	
				}
			}
	
		String[] from = new String[]{"name","text"};
		int[] to = new int[]{R.id.shop2row_bigtext, R.id.shop2row_smolltext};	
		adapter = new SimpleAdapter(this, rows, R.layout.shop2row_wrap, from, to);	
		}
	
		/**
		 * Only logs that the activity is being finalized before calling the superclass.
		 */
		@Override
		public final void finalize() throws Throwable
		{
		AppLog.logDebug(this.getClass().getSimpleName(), "FINALIZE");		
		super.finalize();
		}		
	
	
	
	
	
	
	@Override
	public final void onCreate( Bundle savedInstanceState )
		{
		super.onCreate( savedInstanceState );
		// audioPlayers must be set before anything else here, because onPause and onDestroy use it
		// without a null check.
		audioPlayers = appState;
		setContentView( R.layout.location );
		
		display = getWindowManager().getDefaultDisplay();

		// From TIRAMISU on, the receiver is registered as not exported, so only this app's
		// broadcasts reach it.
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ) registerReceiver( broadcastReceiver, new IntentFilter( BroadcastActions.resultAction ), Context.RECEIVER_NOT_EXPORTED );
		else registerReceiver( broadcastReceiver, new IntentFilter( BroadcastActions.resultAction ) );

		touchListener = new FishingTouchListener( this );
		canvasView = (SurfaceView) findViewById(R.id.locationcanvas_);
		canvasView.setOnTouchListener( touchListener );
		mHandler = new Handler();

		surfaceHolder = canvasView.getHolder();

		// чистим все оверлеи
		synchronized ( BubblePool.class )
			{
			BubblePool.active.clear();
			}
		synchronized ( ScrollingBanner.class )
			{
			ScrollingBanner.bottomText = "";
			ScrollingBanner.topText = "";
			}
		FramedBitmap.clear();	
		
		dialogManager = new DialogQueue( activeActivity );
		// Indices 0 to 5 select the answer actions; changeCallback and emptyCallback reuse indices
		// 0 and 1 of the same class.
		dialogManager.leftAnswer = new LocationActions(this, 0);
		dialogManager.rightAnswer = new LocationActions(this, 1);
		dialogManager.okAnswer = new LocationActions(this, 2);
		dialogManager.leftAltAnswer = new LocationActions(this, 3);
		dialogManager.rightAltAnswer = new LocationActions(this, 4);
		dialogManager.okAltAnswer = new LocationActions(this, 5);
		dialogManager.changeCallback = new LocationActions(this, 0);
		dialogManager.emptyCallback = new LocationActions(this, 1);

		buildShopAdapter();

		boolean gameReady = false;
		
		try
			{			
			// The daemon flag keeps the thread from blocking process exit; layout is computed
			// under its lock from the display size before start, so the first frames see a
			// laid-out scene.
			fishingThread = new FishingThread( this, surfaceHolder );
			// делаем поток фоновым
			fishingThread.setDaemon( true );
			
			int width = display.getWidth();
			int height = display.getHeight();
			synchronized ( fishingThread )
				{
				fishingThread.layoutViews( width, height );
				}
			fishingThread.messageView = new MessageHolder( this, 1, 0 );
			fishingThread.hintView = new MessageHolder( this, 0, 0 );
			
			fishingThread.start();
			gameReady = true;
			}
		catch ( Exception exc )
			{
			exc.printStackTrace();
			AppLog.logError(exc, getClass().getSimpleName(), "LOC_START");
			}
		
		// If any setup step threw, the player is sent back to baza with a toast, and the rest of
		// onCreate, including the menu and phone listener, is skipped.
		if ( !gameReady )
			{
			Intent intent = new Intent(this, baza.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	
			startActivity(intent);
			Notifications.showToast(this, "Ошибка загрузки локации");
			finish();				
			return;
			}
				
		// Item ids 201 to 204 are handled by LocationActionHandler through the menu's listener.
		actionMenu = new PopupManager( activeActivity );
		
		actionMenu.addItem( new PopupItem( 203, "ЧАТ", BitmapLoader.getDrawable( activeActivity.getResources(), R.drawable.rupor ) ) ); 		
		actionMenu.addItem( new PopupItem( 201, "РЮКЗАК", BitmapLoader.getDrawable( activeActivity.getResources(), R.drawable.button_tobag ) ) );	
		actionMenu.addItem( new PopupItem( 204, "ГЛУБИНА", BitmapLoader.getDrawable( activeActivity.getResources(), R.drawable.depp_change ) ) );
		actionMenu.addItem( new PopupItem( 202, "МОЙ ПРОФИЛЬ", BitmapLoader.getDrawable( activeActivity.getResources(), R.drawable.userinfo_big ) ) );
		actionMenu.listener = new LocationActionHandler( this );

		
		phoneListener = new CallStateListener(new LocationActionHandler( this ));
		TelephonyManager telephony = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

		// On S and above the callback needs READ_PHONE_STATE, and nothing is registered without
		// it; older versions use the PhoneStateListener call-state listener.
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.S )
			{if ( ContextCompat.checkSelfPermission( this, Manifest.permission.READ_PHONE_STATE ) == PackageManager.PERMISSION_GRANTED )
				telephony.registerTelephonyCallback( getMainExecutor(), phoneStateCallback );	
			} else telephony.listen( phoneListener, PhoneStateListener.LISTEN_CALL_STATE );

	}

	@Override
	public final void onDestroy()
		{
		super.onDestroy();
		
		// Pending dialogs are cleared and the open ones dismissed, then every callback is set to
		// null so the queue keeps no reference back to this activity.
		synchronized ( dialogManager )
			{
			dialogManager.mainQueue.clear();
			dialogManager.altQueue.clear();
			if ( dialogManager.currentDialog != null )
				{
				dialogManager.currentDialog.dismiss();
				dialogManager.currentDialog = null;
				}
			if ( dialogManager.currentAltDialog != null )
				{
				dialogManager.currentAltDialog.dismiss();
				dialogManager.currentAltDialog = null;
				}

			// мы больше не занимаемся коллбеками
			dialogManager.rightAltAnswer = null;
			dialogManager.okAltAnswer = null;
			dialogManager.leftAltAnswer = null;
			dialogManager.rightAnswer = null;
			dialogManager.okAnswer = null;
			dialogManager.leftAnswer = null;
			dialogManager.emptyCallback = null;
			dialogManager.changeCallback = null;
			}
		
		// The mail icon bitmap is recycled and its unread count reset, so the next instance starts
		// with a fresh icon.
		synchronized ( SpinningIndicator.class )
			{
			if ( SpinningIndicator.icon != null )
				{
				SpinningIndicator.icon.recycle();
				SpinningIndicator.icon = null;
				}
			SpinningIndicator.value = 0;
			}

		BouncingBadge.release();
		FramedBitmap.clear();	

		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ) ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).unregisterTelephonyCallback(phoneStateCallback);
		if ( phoneListener != null ) ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_NONE);

		// Pending chat messages are cleared together with the panel, so a later screen starts with
		// an empty list.
		if (nearbyPanel!=null)
			{
			if (nearbyPanel.isShowing()) nearbyPanel.dismiss();
			}
		AppSettings.getInstance().messages.clear();

		try{
		this.closeContextMenu();
		this.closeOptionsMenu();
		}
		catch(Exception e){}
		
		try{
		if (dialog!=null){dialog.dismiss();dialog=null;}
		} catch (Exception e) {}
		
		// The bite timer is cancelled before stopSession so no timer task fires during shutdown.
		// Any exception in this block, including a null thread when onCreate failed, is swallowed.
		try{
			synchronized ( fishingThread )
					{
					// сначала останавливаем внутренний таймер
					if ( fishingThread.biteTimer != null )
						try{ fishingThread.biteTimer.cancel();} catch(Exception e){ }
					
					fishingThread.stopSession();
					}
				
				// saved makes the last depth get written only once, even if this path runs
				// again.
				boolean trying = true;
				synchronized ( fishingThread )
					{
					// сохраняем последнюю глубину один раз
					if ( !fishingThread.saved )
						{
						int depth = fishingThread.maxDepth;
						SharedPreferences.Editor editor = fishingThread.context.getSharedPreferences("AndroidMRR", Context.MODE_PRIVATE).edit();
						editor.putInt("lastdeep", depth);
						editor.apply();
						fishingThread.saved = true;
						}
					// Setting running to false under the lock is what ends the thread's loop
					// before the join below.
					fishingThread.running = false;
					}
				// join(1000) returns after at most one second whether or not the thread has ended;
				// the loop repeats only when the join is interrupted.
				while ( trying )
					{
					try {
						fishingThread.join(1000);
						trying = false;
						}
					catch ( InterruptedException e ) {}
					}
				fishingThread = null;	
			}
		catch (Exception e) {}

	
		GameSettings.sync(activeActivity);
	
	
		try { 
		unregisterReceiver(broadcastReceiver); 
		
		}
		catch (Exception e){}
		
		// Each player is checked under its own lock, an exception while reading its state counts
		// as not playing, and only a playing player is stopped.
		boolean playing;
		AudioPlayer player = audioPlayers.music;
		synchronized ( player )
			{
			try { playing = player.mediaPlayer.isPlaying(); } catch (Exception e) { playing = false; }
			}
		if (playing)
			audioPlayers.music.stop();	

		boolean ambientPlaying;
		AudioPlayer ambient = audioPlayers.ambient;
		synchronized ( ambient )
			{
			try { ambientPlaying = ambient.mediaPlayer.isPlaying(); } catch (Exception e) { ambientPlaying = false; }
			}
		if (ambientPlaying)
			audioPlayers.ambient.stop();

		boolean effectPlaying = false;
		AudioPlayer effect = audioPlayers.effectPlayer;
		synchronized ( effect )
			{
			try { effectPlaying = effect.mediaPlayer.isPlaying(); } catch (Exception e) {}
			}
		if (effectPlaying)
			audioPlayers.effectPlayer.stop();
		}
	
	@Override
	public final boolean onKeyDown ( int keyCode, KeyEvent event )
		{
		// Back is consumed and replaced by a confirmation dialog; its yes and no buttons use
		// ExitDialogListener indices 0 and 1. All other keys go to the superclass.
		if ( keyCode == KeyEvent.KEYCODE_BACK )
			{
			AlertDialog.Builder builder = new AlertDialog.Builder( activeActivity );
			builder.setIcon( R.drawable.logo_48 ); 
			builder.setPositiveButton( "ДА", new ExitDialogListener( this, 0 ) );
			builder.setNegativeButton( "Нет", new ExitDialogListener( this, 1 ) );
			builder.setMessage( "Вы хотите вернуться на базу?" ); 
			builder.create().show();
			return true;
			}

		return super.onKeyDown( keyCode, event );
		}
	
	@Override
	public final void onPause()
		{
		try {
			if ( dialog != null )
				{
				dialog.dismiss();
				dialog = null;
				}
			} catch ( Exception e ) {}

		// Music and ambient sound are stopped on every pause, and the thread's pause flag is set
		// under its lock before the superclass runs.
		audioPlayers.music.stop();
		audioPlayers.ambient.stop();

		synchronized ( fishingThread )
			{
			fishingThread.pause = true;
			}
	
		super.onPause();
		}

	@Override
	public final void onRestart()
		{
		super.onRestart();		
		}
	
	@Override
	public final void onResume()
		{
		synchronized ( fishingThread )
			{
			fishingThread.pause = false;				
			}
		synchronized ( fishingThread )
			{
			// The night flag is true from 22:00 until just before 05:00, so hour 23 or 3 gives
			// true and hour 12 gives false; updateDayNight then applies it under the same lock.
			fishingThread.dayImageShown = ( DeviceInfo.getHour() >= 22 ) | ( DeviceInfo.getHour() < 5 );
			fishingThread.updateDayNight();
			}

		super.onResume();
		}
}
