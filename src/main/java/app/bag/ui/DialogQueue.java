package app.bag.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import app.callback.ActionCallback;
import app.callback.ActionListener;
import com.game.mrr.R;

import java.util.ArrayList;

/**
 * A queue-based dialog manager for the fisherman's bag screen.
 * Holds separate queues for main dialogs and alternate (secondary) dialogs,
 * and tracks the currently showing dialog instance of each.
 */
public final class DialogQueue {

    public final Context context;
    public final ArrayList mainQueue;
    /**
     * Both queues hold DialogRequest objects and are served first in, first out through remove(0).
     */
    public final ArrayList altQueue;

    /**
     * Null while no main dialog is on screen. enqueueDialog uses this to decide whether to show a
     * new main request at once.
     */
    public Dialog currentDialog;
    /**
     * Cleared by showNextAltDialog and by the alternate button and cancel listeners after they
     * dismiss it.
     */
    public Dialog currentAltDialog;

    public ActionListener changeCallback;
    public ActionListener emptyCallback;
    /**
     * Answer callbacks are copied into each button listener when a dialog is built, so replacing
     * one affects only dialogs built later. Cancel handling reads the current field instead.
     */
    public ActionCallback leftAnswer;
    public ActionCallback rightAnswer;
    public ActionCallback okAnswer;
    public ActionCallback leftAltAnswer;
    public ActionCallback rightAltAnswer;
    public ActionCallback okAltAnswer;

    /**
     * Constructs a new DialogQueue bound to the given game activity context.
     *
     * @param activity the parent game activity used for dialog creation
     */
    public DialogQueue(BaseGameActivity activity) {
        super();
        this.context = activity;
        this.mainQueue = new ArrayList();
        this.altQueue = new ArrayList();
    }

    /**
     * Enqueues a new dialog request into either the main or alternate queue.
     * <p>An alternate request fires the change callback. A main request
     * is shown at once if no main dialog is currently showing.
     *
     * @param key        identifier key passed to callbacks when a button is clicked
     * @param title      the dialog title text
     * @param message    the dialog message body text
     * @param isQuestion {@code true} for a question dialog (two buttons),
     *                   {@code false} for an inform dialog (one OK button)
     * @param isAlt      {@code true} to add to the alternate queue,
     *                   {@code false} for the main queue
     */
    public synchronized void enqueueDialog(String key, String title, String message, boolean isQuestion, boolean isAlt) {
        if (!isAlt) {
            this.mainQueue.add(new DialogRequest(key, title, message, isQuestion));
            if (this.currentDialog == null) {
                showNextDialog();
            }
            return;
        }
        // Alternate requests are never shown here. changeCallback is only notified, and
        // showNextAltDialog must be called to display them.
        this.altQueue.add(new DialogRequest(key, title, message, isQuestion));
        if (this.changeCallback != null) {
            this.changeCallback.onAction();
        }
    }

    /**
     * Dismisses the current alternate dialog and shows the next one
     * from the alternate queue. If the alternate queue is empty,
     * fires the empty callback (if set) instead.
     */
    public synchronized void showNextAltDialog() {
        if (this.currentAltDialog != null) {
            this.currentAltDialog.dismiss();
            this.currentAltDialog = null;
        }
        // When the queue is empty, this fires emptyCallback and returns with currentAltDialog
        // null.
        if (this.altQueue.size() == 0) {
            if (this.emptyCallback != null) {
                this.emptyCallback.onAction();
            }
            return;
        }

        DialogRequest request = (DialogRequest) this.altQueue.remove(0);
        this.currentAltDialog = new Dialog(this.context, R.style.FullHeightDialog);
        if (request.isQuestion) {
            this.currentAltDialog.setContentView(R.layout.question);
            TextView headerText = (TextView) this.currentAltDialog.findViewById(R.id.question_headertext);
            TextView messageText = (TextView) this.currentAltDialog.findViewById(R.id.question_text_text);
            Button leftButton = (Button) this.currentAltDialog.findViewById(R.id.question_button_1);
            Button rightButton = (Button) this.currentAltDialog.findViewById(R.id.question_button_2);
            headerText.setText(request.title);
            messageText.setText(request.message);
            // Alternate buttons use DialogButtonListener code 1 and cancel uses
            // DialogCancelListener code 0. Main dialogs use 0 and 1 respectively; swapping them
            // routes answers to the wrong queue.
            leftButton.setOnClickListener(new DialogButtonListener(this, this.leftAltAnswer, request.key, 1));
            rightButton.setOnClickListener(new DialogButtonListener(this, this.rightAltAnswer, request.key, 1));
        } else {
            this.currentAltDialog.setContentView(R.layout.inform);
            // The inform layout uses the ids ending in 2. Each findViewById must match the layout
            // just set, or it returns null.
            TextView headerText = (TextView) this.currentAltDialog.findViewById(R.id.question_headertext2);
            TextView messageText = (TextView) this.currentAltDialog.findViewById(R.id.question_text_text2);
            Button okButton = (Button) this.currentAltDialog.findViewById(R.id.question_button_12);
            headerText.setText(request.title);
            messageText.setText(request.message);
            okButton.setOnClickListener(new DialogButtonListener(this, this.okAltAnswer, request.key, 1));
        }
        this.currentAltDialog.setOnCancelListener(new DialogCancelListener(this, request, 0));
        this.currentAltDialog.show();
    }

    /**
     * Pops the next dialog from the main queue and displays it.
     * If the main queue is empty, returns without showing anything.
     */
    public synchronized void showNextDialog() {
        // Dismissing first keeps at most one main dialog on screen. If the queue is empty,
        // currentDialog stays null so the next enqueue shows immediately.
        if (this.currentDialog != null) {
            this.currentDialog.dismiss();
            this.currentDialog = null;
        }
        if (this.mainQueue.size() == 0) {
            return;
        }
        DialogRequest request = (DialogRequest) this.mainQueue.remove(0);
        this.currentDialog = new Dialog(this.context, R.style.FullHeightDialog);
        if (request.isQuestion) {
            this.currentDialog.setContentView(R.layout.question);
            TextView headerText = (TextView) this.currentDialog.findViewById(R.id.question_headertext);
            TextView messageText = (TextView) this.currentDialog.findViewById(R.id.question_text_text);
            Button leftButton = (Button) this.currentDialog.findViewById(R.id.question_button_1);
            Button rightButton = (Button) this.currentDialog.findViewById(R.id.question_button_2);
            headerText.setText(request.title);
            messageText.setText(request.message);
            leftButton.setOnClickListener(new DialogButtonListener(this, this.leftAnswer, request.key, 0));
            rightButton.setOnClickListener(new DialogButtonListener(this, this.rightAnswer, request.key, 0));
        } else {
            this.currentDialog.setContentView(R.layout.inform);
            TextView headerText = (TextView) this.currentDialog.findViewById(R.id.question_headertext2);
            TextView messageText = (TextView) this.currentDialog.findViewById(R.id.question_text_text2);
            Button okButton = (Button) this.currentDialog.findViewById(R.id.question_button_12);
            headerText.setText(request.title);
            messageText.setText(request.message);
            okButton.setOnClickListener(new DialogButtonListener(this, this.okAnswer, request.key, 0));
        }
        this.currentDialog.setOnCancelListener(new DialogCancelListener(this, request, 1));
        this.currentDialog.show();
    }
}
