/*
 * Full-screen chat window: lists messages through a MixedListAdapter, offers recipients in a
 * spinner that always includes "всем", and wires the send button and player button to
 * ChatButtonListener modes 0 and 1, plus a panel button in mode 2 for sysop users. targetName is
 * the state the send paths, panel and popups read; updateTargets resets it to "всем" when that
 * player leaves the list. Showing the dialog sets SpinningIndicator.bouncing and frees its bitmap;
 * cancelling closes the helper popups and any open panel and clears the flag.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.bag.ui.RowClickListener;
import androidx.core.content.res.ResourcesCompat;

import com.game.mrr.R;
import com.game.mrr.gui_helpers.XSpiner;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.bag.ui.GameSettings;
import app.overlay.SpinningIndicator;
import app.sheet.ActionSheet;
import app.popup.PopupItem;
import app.popup.PopupManager;

public final class ChatDialog extends Dialog implements DialogInterface.OnCancelListener, DialogInterface.OnShowListener {
   // "всем" (everyone) is the target meaning a public message
   public String targetName;
   public final XSpiner targetSpinner;
   public final ListView messageList;
   public final Context context;
   public final MixedListAdapter messageAdapter;
   public final TextView inputField;

   public final PopupManager userInfoPanel;
   /**
    * Set by ChatButtonListener when the panel opens and cleared by ApanelButtonListener after an
    * action, so it may be null.
    */
   public Dialog apanelDialog;
   public final ActionSheet playerLoader;
   public final PopupManager playerInfoPanel;

   public ChatDialog(Context context, List messages) {
      super(context, R.style.FullHeightDialog);
      this.setContentView(R.layout.chat);
      Window window = this.getWindow();
      // Fails at once when the dialog has no window, before the layout and flags are applied.
      Objects.requireNonNull(window);
      // The chat covers the screen and hides the status bar.
      window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
      this.context = context;
      this.playerLoader = new ActionSheet(context);
      // Both popups carry one item with id 10001; userInfoPanel calls UserInfoCallback in mode 0
      // and playerInfoPanel in mode 1.
      this.userInfoPanel = new PopupManager(context);
      Drawable userInfoIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.userinfo, null);
      PopupItem userInfoItem = new PopupItem(10001, "Страница игрока", userInfoIcon);
      this.userInfoPanel.addItem(userInfoItem);
      this.userInfoPanel.listener = new UserInfoCallback(this, 0);
      this.playerInfoPanel = new PopupManager(context);
      Drawable playerInfoIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.userinfo, null);
      PopupItem playerInfoItem = new PopupItem(10001, "Страница игрока", playerInfoIcon);
      this.playerInfoPanel.addItem(playerInfoItem);
      this.playerInfoPanel.listener = new UserInfoCallback(this, 1);
      // Kept in a field so the send handlers can call notifyDataSetChanged after adding a record.
      this.messageAdapter = new MixedListAdapter(context, messages, 1);
      // Starts public, matching the spinner's single initial entry.
      this.targetName = "всем";
      this.messageList = (ListView)this.findViewById(R.id.chat_listview);
      this.messageList.setAdapter(this.messageAdapter);
      this.targetSpinner = (XSpiner)this.findViewById(R.id.chat_combobox);
      ArrayAdapter targetAdapter = new ArrayAdapter<>(context, R.layout.users);
      targetAdapter.add("всем");
      this.targetSpinner.setAdapter(targetAdapter);
      this.targetSpinner.setOnItemSelectedListener(new SpinnerSelectListener(this, 2));
      ((Button)this.findViewById(R.id.chat_sendbutton)).setOnClickListener(new ChatButtonListener(this, 0));
      ((ImageButton)this.findViewById(R.id.chat_userbutton)).setOnClickListener(new ChatButtonListener(this, 1));
      this.inputField = (TextView)this.findViewById(R.id.chat_textview);
      // Enter in the input field sends through ChatInputKeyListener when GameSettings.sendOnEnter
      // is set.
      this.inputField.setOnKeyListener(new ChatInputKeyListener(this));
      messageList.setOnItemClickListener(new RowClickListener(this, 9));
      // The dialog listens to itself; onCancel runs when the dialog is cancelled (back press,
      // outside touch, cancel()), not on a plain dismiss().
      this.setOnShowListener(this);
      this.setOnCancelListener(this);
      // Read once at construction; the button is added to chatpanel_3 at runtime rather than in
      // the layout.
      if (GameSettings.sysop) {
         ImageButton policeButton = new ImageButton(context);
         policeButton.setImageResource(R.drawable.police);
         policeButton.setOnClickListener(new ChatButtonListener(this, 2));
         ((LinearLayout)this.findViewById(R.id.chatpanel_3)).addView(policeButton);
      }

   }

   /**
    * Rebuilds the spinner from a new player list with "всем" appended last. ArrayAdapter keeps the
    * passed list, so the add also appends "всем" to the caller's players list. Example: players
    * [A, B] and targetName "C" give entries A, B, всем, reset the target to "всем" and select
    * position 2; with targetName "B" it is kept and position 1 is selected.
    */
   public final void updateTargets(ArrayList players) {
      ArrayAdapter targetAdapter = new ArrayAdapter<>(context, R.layout.users, players);
      targetAdapter.add("всем");
      // fall back to everyone when the chosen player is no longer listed
      if (!players.contains(targetName)) {
         targetName = "всем";
      }
      targetSpinner.setAdapter(targetAdapter);
      targetSpinner.setSelection(targetAdapter.getPosition(targetName));
   }

   @Override
   public final void onCancel(DialogInterface dialogInterface) {
      // Closes the player sheet and both popups so none stay open after the chat.
      this.playerLoader.dismiss();
      this.userInfoPanel.dismiss();
      this.playerInfoPanel.dismiss();
      // The indicator fields are changed under the class lock, as in onShow.
      synchronized (SpinningIndicator.class) {
         SpinningIndicator.bouncing = false;
      }
      // Null when the panel was never opened or an action already closed it.
      if (this.apanelDialog != null) {
         this.apanelDialog.dismiss();
      }

   }

   @Override
   public final void onShow(DialogInterface dialogInterface) {
      // pause the indicator and free its cached bitmap while the chat is open
      synchronized (SpinningIndicator.class) {
         SpinningIndicator.bouncing = true;
         SpinningIndicator.idleFrames = 0;
         Bitmap bitmap = SpinningIndicator.icon;
         if (bitmap != null) {
            // Recycling frees the pixels; the field is then cleared so later readers find no
            // bitmap rather than a recycled one.
            bitmap.recycle();
            SpinningIndicator.icon = null;
         }
      }
   }
}
