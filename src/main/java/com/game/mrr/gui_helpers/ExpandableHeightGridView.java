package com.game.mrr.gui_helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** A GridView that, when expanded, takes the full height of its rows, so it can sit in a ScrollView. */
public class ExpandableHeightGridView extends GridView {
	public boolean expanded = false;

	public ExpandableHeightGridView(Context context) { super(context); }
	public ExpandableHeightGridView(Context context, AttributeSet attrs) { super(context, attrs); }
	public ExpandableHeightGridView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

	public void setExpanded(boolean expanded) { this.expanded = expanded; }

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (expanded) {
			// the largest height a measure spec can carry, so every row is laid out
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
			getLayoutParams().height = getMeasuredHeight();
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
