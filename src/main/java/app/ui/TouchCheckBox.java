package app.ui;

import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.game.mrr.Map;

/**
 * Remembers that the box was touched while already checked.
 */
public final class TouchCheckBox extends AppCompatRadioButton {

	public boolean touchedWhileChecked = false;
	
	public TouchCheckBox(Map context) {
		super(context, null, 0);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent paramMotionEvent) {
		// Only action 1 on a checked box sets the flag, and it is set before the superclass
		// handles the event.
		if ( paramMotionEvent.getAction() == 1 && isChecked() )
			touchedWhileChecked = true;
		boolean res = super.onTouchEvent(paramMotionEvent);
		return res;
	}

	@Override
	public void setChecked(boolean paramBoolean) {
		// The flag is cleared only when the box becomes unchecked.
		if ( !paramBoolean )
			touchedWhileChecked = false;
		super.setChecked(paramBoolean);
	}

}
