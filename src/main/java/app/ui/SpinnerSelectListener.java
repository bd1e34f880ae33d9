package app.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Spinner selection listeners (code, owner). Code 2: the chat's target chooser; the chosen
 * entry becomes the target, and choosing another player offers his page.
 */
public final class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
	public final Object owner;
	public final int code;

	public SpinnerSelectListener(Object owner, int code) {
		this.owner = owner;
		this.code = code;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		switch (code) {
		case 2:
			ChatDialog chat = (ChatDialog) owner;
			String name = (String) parent.getItemAtPosition(position);
			// re-selecting the current target (updateTargets) opens nothing
			if (!name.equals(chat.targetName) && !name.equals("всем")) {
				chat.playerInfoPanel.show(chat.targetSpinner, name);
			}
			chat.targetName = name;
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		switch (code) {
		case 2:
			((ChatDialog) owner).targetName = "всем";
			break;
		}
	}
}
