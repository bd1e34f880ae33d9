/*
 * Handles both buttons of the question dialog held in Notifications.dialog: each runs the given
 * callback, if any, then dismisses that dialog. Mode 0 and other modes differ only in the tag
 * logged when the callback throws.
 */
package app.ui;

import android.view.View;

import app.norrofen.AppLog;
import app.question.QuestionCallback;

public final class QuestionButtonListener implements View.OnClickListener {
    public final int mode;
    public final QuestionCallback callback;

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                if (callback != null) {
                    // A throwing callback is logged and swallowed so the dialog still closes.
                    try {
                        callback.execute();
                    } catch (Exception e) {
                        AppLog.logError(e, "GAMENOTIFICATION", "QUESTIONPOSITIVECLICK");
                    }
                }

                Notifications.dialog.dismiss();
                break;
            default:
                if (callback != null) {
                    try {
                        callback.execute();
                    } catch (Exception e) {
                        AppLog.logError(e, "GAMENOTIFICATION", "QUESTIONNEGATIVECLICK");
                    }
                }

                Notifications.dialog.dismiss();
        }

    }

    public QuestionButtonListener(QuestionCallback callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }
}
