/*
 * Static notification hub with three pending stores: achievement windows shown one at a time in a
 * PopupWindow, toasts shown one at a time, and a single-slot map for the new-gift dialog. Each
 * enqueue call either queues the item while something of its kind is showing, or displays it at
 * once. Advancing to the next item is left to NotificationHandler through message codes 101, 102
 * and 103. The enqueue, remove, dismiss and push methods are synchronized on the class, since they
 * share these static fields.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.util.BitmapLoader;
import app.events.ClickDispatcher;
import app.norrofen.AppLog;
import app.question.QuestionCallback;
import app.toast.AchievementProgressToast;
import app.toast.AchievementToast;
import app.toast.BaseToast;
import app.toast.GiftDialog;

import com.game.mrr.R;

import java.util.ArrayDeque;
import java.util.TreeMap;

public abstract class Notifications {
	
	/**
	 * windowQueue is unbounded. toastQueue is trimmed in enqueueToast. repeatQueue is only written
	 * under the key KEY_NEWGIFT here, so it holds at most one gift dialog.
	 */
	public final static ArrayDeque<AchievementToast> windowQueue;
	public final static TreeMap<String, GiftDialog> repeatQueue;
	public final static ArrayDeque<BaseToast> toastQueue;
	
	/**
	 * Receives the codes sent here: 101 from the window and gift-finishing paths, 102 from the
	 * toast paths, 103 to request the gift window.
	 */
	public final static NotificationHandler handler;
	
	/**
	 * context must be set before showQuestion or onServerPush can work. A non-null popup or toast
	 * is what makes the enqueue methods queue instead of showing.
	 */
	public static Context context;
	public static PopupWindow popup;
	public static Dialog dialog ;
	public static Toast toast;
	
	static {
		windowQueue = new ArrayDeque<AchievementToast>(); //Всплывающие оконца
		repeatQueue = new TreeMap<String, GiftDialog>(); //Диалоги новых подарков
		toastQueue = new ArrayDeque<BaseToast>(); //Всплывающие сообщения (не оконца)
		
		handler = new NotificationHandler();
	}

	public static synchronized void removeRepeatedWindow() {
		if ( repeatQueue.containsKey("KEY_NEWGIFT") ) {
			repeatQueue.remove("KEY_NEWGIFT");
			AppLog.logDebug("GAMENOTIFICATION", "DISABLE REPEATED WINDOWS FROM QUEUE. COUNT:"+repeatQueue.size());
		}
	}
	
	/**
	 * Replaces any pending gift, so only the newest is kept. If the gift's context is finishing,
	 * code 101 is sent instead. Otherwise code 103 is sent only when no window is up, and the gift
	 * waits while one is showing.
	 */
	public static synchronized void addRepeatedWindow(final GiftDialog gift) {
		if ( repeatQueue.containsKey("KEY_NEWGIFT") ) {
			repeatQueue.remove("KEY_NEWGIFT");
			AppLog.logDebug("GAMENOTIFICATION", "REMOVE OLD REPEATED WINDOWS FROM QUEUE. COUNT:"+ repeatQueue.size());
		}
		repeatQueue.put("KEY_NEWGIFT", gift);
		AppLog.logDebug("GAMENOTIFICATION", "ADD NEW REPEATED WINDOWS TO QUEUE. COUNT:"+repeatQueue.size());
		if ( BitmapLoader.isContextFinishing(gift.context) ) {
			AppLog.logDebug("GAMENOTIFICATION", "CONTEXT FINISHING. WINDOW TEXT: "+gift.toString());
			handler.sendEmptyMessage(101);
			return;
		}
		
		if ( popup == null ) handler.sendEmptyMessage(103);
	}
	
	public static synchronized void enqueueToast(final BaseToast item) {
		 try {
			 if ( toast != null ) {
				 // Once more than three are waiting, the oldest is dropped first. For example,
				 // size 4 becomes 3 after remove and 4 again after offer, so at most four wait.
				 if ( toastQueue.size()>3 )	toastQueue.remove();
				 toastQueue.offer(item);
				 AppLog.logDebug("GAMENOTIFICATION", "ADD TO TOAST QUEUE. COUNT:"+toastQueue.size());
				return;
			}
			if ( BitmapLoader.isContextFinishing(item.context) ) {
				AppLog.logDebug("GAMENOTIFICATION", "CONTEXT FINISHING. TOAST TEXT: "+item.toString());
				handler.sendEmptyMessage(102);
				return;
			}
			AppLog.logDebug("GAMENOTIFICATION", item.toString());
			// The toast text is empty because its view is replaced by the item's own view.
			toast = Toast.makeText(item.context, "", Toast.LENGTH_LONG);
			toast.setView(item.getView());
			toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 4);
			// Code 102 is scheduled for when the item's duration ends, before the toast is shown.
			handler.sendEmptyMessageDelayed(102, item.getDuration());
			toast.show();
			return;
		} catch (Exception e) {
			e.printStackTrace();
		} 
		 handler.sendEmptyMessage(102);
	}
	
	public static synchronized void enqueueWindow(final AchievementToast window) {
		try {
			// Windows are queued while a popup exists and are never dropped.
			if ( popup != null ) {
				windowQueue.add(window);
				AppLog.logDebug("GAMENOTIFICATION", "ADD TO WINDOWS QUEUE. COUNT:"+windowQueue.size());
				return;
			}
			if ( BitmapLoader.isContextFinishing(window.context) ) {
				AppLog.logDebug("GAMENOTIFICATION", "CONTEXT FINISHING. WINDOW TEXT: "+window.toString());
				handler.sendEmptyMessage(101);
				return;
			}
			showWindow(window);
			return;
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		// Any exception still sends 101, so the window chain continues.
		handler.sendEmptyMessage(101);
	}
	
	/**
	 * Sets popup, which makes later enqueueWindow calls queue. Clicks on the view go through
	 * ClickDispatcher with code 7. Dismissal is reported to PopupDismissListener. The popup is
	 * anchored to its own view at top centre.
	 */
	public static void showWindow(BaseToast window) {
		window.getView().setOnClickListener( new ClickDispatcher(window, 7));
		popup = new PopupWindow(window.context);
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setOutsideTouchable(true);
		popup.setTouchable(true);
		popup.setFocusable(true);
		popup.setContentView(window.getView());
		popup.setAnimationStyle(R.style.VerticalSlideFadeAnimation);
		popup.setOnDismissListener(new PopupDismissListener());
		popup.showAtLocation(window.getView(), Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 0);
	    AppLog.logDebug("GAMENOTIFICATION", "SHOW WINDOW");
	}
	
	/**
	 * The message is wrapped in an AchievementToast and goes through the same queue as other
	 * toasts.
	 */
	public synchronized static void showToast(Context context, String message) {
		enqueueToast(new AchievementToast(context, message));
	}

	/**
	 * showToast from any thread: the toast is shown on the handler's (main) thread.
	 */
	public static void showError(final Context context, final String message) {
		handler.post(() -> showToast(context, message));
	}
	
	/**
	 * Clears all queues and any pending code 103, then dismisses and nulls popup and dialog, so
	 * the next window is shown at once rather than queued.
	 */
	public static synchronized void dismissAll() {
		windowQueue.clear();
		toastQueue.clear();
		repeatQueue.clear();
		if ( handler.hasMessages(103) )
			handler.removeMessages(103);
		if ( popup != null ) {
			popup.dismiss();
			popup = null;
		}
		if ( dialog != null ) {
			dialog.dismiss();
			dialog = null;
		}
		AppLog.logDebug("GAMENOTIFICATION", "DISMISSALL");
	}
	
	/**
	 * Re-points every queued item to the new context so it is shown there. The static context
	 * field is not changed.
	 */
	public static void updateContext(Context newContext) {
		for( BaseToast baseToast : toastQueue ) {
			baseToast.context = newContext;
		}
		for( BaseToast baseToast : windowQueue ) {
			baseToast.context = newContext;
		}
		for( BaseToast baseToast : repeatQueue.values() ) {
			baseToast.context = newContext;
		}
	}
	
	/**
	 * Builds the dialog on the static context and stores it in dialog, so dismissAll closes it.
	 * Button 1 reports to the positive handler with 0, button 2 to the negative handler with 1.
	 */
	public static void showQuestion(String title, String text, QuestionCallback positiveHandler, QuestionCallback negativeHandler) {
		dialog = new Dialog(context, R.style.FullHeightDialog);
		dialog.setContentView(R.layout.question);
		Button button1 = (Button)dialog.findViewById(R.id.question_button_1);
		Button button2 = (Button)dialog.findViewById(R.id.question_button_2);
		TextView questionTitle = (TextView)dialog.findViewById(R.id.question_headertext);
		TextView questionText = (TextView)dialog.findViewById(R.id.question_text_text);
		questionTitle.setText(title);
		questionText.setText(text);
		button1.setOnClickListener(new QuestionButtonListener(positiveHandler, 0));
		button2.setOnClickListener(new QuestionButtonListener(negativeHandler, 1));
		dialog.show();
	}

	/**
	 * Server pushes that open windows; the reply dispatcher passes every reply split on '/':
	 * achievement/<id>/<name>, achprogress/<id>/<name>/<cur>/<total>, newGift and the
	 * checkNewGift/<count> reply. Anything else is ignored.
	 */
	public static synchronized void onServerPush(String[] parts) {
		// Each toast needs a context, so pushes arriving before one is set are skipped.
		if ( context == null ) return;
		try {
			if ( parts[0].equals("achievement") )
				enqueueWindow(new AchievementToast(Integer.parseInt(parts[1]), context, parts[2]));
			else if ( parts[0].equals("achprogress") )
				enqueueToast(new AchievementProgressToast(context, Integer.parseInt(parts[1]), parts[2], Integer.parseInt(parts[3]), Integer.parseInt(parts[4])));
			else if ( parts[0].equals("newGift") || ( parts[0].equals("checkNewGift") && Integer.parseInt(parts[1]) > 0 ) )
				addRepeatedWindow(new GiftDialog(context));
		} catch ( Exception e ) {
			// Missing parts or non-numeric fields end up here and the push is dropped. For
			// example, achprogress/5/Name/3/10 gives a progress toast for id 5 at 3 of 10, while
			// checkNewGift/0 does nothing.
			AppLog.logError(e, "GAMENOTIFICATION", "PUSH");
		}
	}
	
}
