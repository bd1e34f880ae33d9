/*
 * Shows the owner fragment's shared ActionSheet next to the clicked view, with a label chosen by
 * action. Codes 0 and 4 give "разряд", 1 and 5 give "карма", 3 and 6 give "победы", and 2, 7 or
 * any other value give "команда". Some branches show the sheet and return; the rest fall through
 * to the shared show at the end. Every path sets text before showAt.
 */
package app.bag.ui;

import android.view.View;

import app.sheet.ActionSheet;

public final class StatClickListener implements View.OnClickListener {

    public final int action;
    public final MainFragment owner;

    public StatClickListener(MainFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ActionSheet actions;
        String label;
        ActionSheet userActions;
        int which = this.action;
        if (which == 0) {
            userActions = this.owner.userActions;
            label = "разряд";
        } else {
            if (which == 1) {
                userActions = this.owner.userActions;
                userActions.text = "карма";
                userActions.showAt(view);
                return;
            }
            if (which == 2) {
                userActions = this.owner.userActions;
                label = "команда";
            } else {
                if (which == 3) {
                    userActions = this.owner.userActions;
                    label = "победы";
                } else if (which == 4) {
                    actions = this.owner.userActions;
                    actions.text = "разряд";
                    actions.showAt(view);
                    return;
                } else {
                    // Reached for every value other than 0 to 4. Here 6 gives "победы", 5 falls
                    // through with "карма", and anything else gives "команда".
                    if (which != 5) {
                        if (which != 6) {
                            actions = this.owner.userActions;
                            actions.text = "команда";
                            actions.showAt(view);
                            return;
                        }
                        actions = this.owner.userActions;
                        actions.text = "победы";
                        actions.showAt(view);
                        return;
                    }
                    userActions = this.owner.userActions;
                    label = "карма";
                }
            }
        }
        userActions.text = label;
        userActions.showAt(view);
    }
}
