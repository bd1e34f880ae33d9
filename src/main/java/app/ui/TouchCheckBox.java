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
	public final boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_UP on a checked box sets the flag, and it is set before the superclass
		// handles the event.
		if ( event.getAction() == MotionEvent.ACTION_UP && isChecked() )
			touchedWhileChecked = true;
		return super.onTouchEvent(event);
	}

	@Override
	public void setChecked(boolean checked) {
		// The flag is cleared only when the box becomes unchecked.
		if ( !checked )
			touchedWhileChecked = false;
		super.setChecked(checked);
	}

}
