package com.game.mrr.gui_helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/** The chat's target chooser (layout chat, chat_combobox): a plain Spinner. */
public class XSpiner extends Spinner {
	public XSpiner(Context context) { super(context); }
	public XSpiner(Context context, AttributeSet attrs) { super(context, attrs); }
	public XSpiner(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
}
