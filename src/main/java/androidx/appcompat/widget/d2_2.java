package androidx.appcompat.widget;

import android.view.View;
import android.widget.AdapterView;

import app.ui.ChatDialog;

/**
 * Spinner selection listeners (code, b = owner). Code 2: the chat's target chooser; the chosen
 * entry becomes the target, and choosing another player offers his page.
 */
public final class d2_2 implements AdapterView.OnItemSelectedListener {
	public final Object b;
	public final int code;

	public d2_2(Object b, int code) {
		this.b = b;
		this.code = code;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		switch (code) {
		case 2:
			ChatDialog owner = (ChatDialog) b;
			String name = (String) parent.getItemAtPosition(position);
			// re-selecting the current target (updateTargets) opens nothing
			if (!name.equals(owner.targetName) && !name.equals("всем")) {
				owner.playerInfoPanel.show(owner.targetSpinner, name);
			}
			owner.targetName = name;
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		switch (code) {
		case 2:
			((ChatDialog) b).targetName = "всем";
			break;
		}
	}
}
