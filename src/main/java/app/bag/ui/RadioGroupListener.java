/*
 * Reacts to check changes on compound buttons in one of two ways, picked by mode. Mode 0 treats
 * the RadioButtons in Map.pendingItems as a single-choice group. Any other mode treats the button
 * as the stealth toggle of a ChatButtonListener's owner and sends "stelthon" or "stelthoff".
 */
package app.bag.ui;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import app.norrofen.BroadcastActions;
import app.ui.ChatButtonListener;
import com.game.mrr.Map;

import java.util.ArrayList;

public final class RadioGroupListener implements CompoundButton.OnCheckedChangeListener {
    public int mode;
    public final Object target;

    /**
     * The Map-only constructor selects mode 0, the single-choice group behavior.
     */
    public RadioGroupListener(Map map) {
        this(map, 0);
    }

    public RadioGroupListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (this.mode) {
            case 0:
                // Every listed button is unchecked first, and then the changed one is set back to
                // isChecked. With A checked, checking B leaves only B checked.
                for (RadioButton btn : (ArrayList<RadioButton>) ((Map) this.target).pendingItems) {
                    btn.setChecked(false);
                }
                buttonView.setChecked(isChecked);
                return;
            default:
                // The button is set to the opposite of the current stealth flag, which is the
                // requested state. The flag itself is not changed here. When stealth is on,
                // "stelthoff" is sent; otherwise "stelthon" is sent.
                buttonView.setChecked(!GameSettings.stealthMode);
                if (GameSettings.stealthMode) {
                    BroadcastActions.sendSessionBroadcast(((ChatButtonListener) this.target).owner.context, "stelthoff");
                    return;
                } else {
                    BroadcastActions.sendSessionBroadcast(((ChatButtonListener) this.target).owner.context, "stelthon");
                    return;
                }
        }
    }
}
