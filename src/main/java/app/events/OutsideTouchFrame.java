package app.events;

import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.ContentFrameLayout;

import support.ViewCompatUtils;
import theme.ThemedContext;

/**
 * Key events go to the owning WindowDelegate first, and a touch outside the frame closes panel 0.
 */
public final class OutsideTouchFrame extends ContentFrameLayout {
    public final WindowDelegate owner;

    public OutsideTouchFrame(WindowDelegate delegate, ThemedContext context) {
        super(context, null);
        this.owner = delegate;
    }

    @Override // android.view.ViewGroup, android.view.View
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // super only sees the key when the owner's dispatchKey returns false.
        return this.owner.dispatchKey(keyEvent) || super.dispatchKeyEvent(keyEvent);
    }

    @Override // android.view.ViewGroup
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Action 0 is ACTION_DOWN, so the outside check runs once per gesture at its start. For
        // example, with width 100, x = 106 closes the panel and x = 105 does not.
        if (motionEvent.getAction() == 0) {
            int x2 = (int) motionEvent.getX();
            int y = (int) motionEvent.getY();
            // A touch more than 5 px outside the frame closes the panel.
            if (x2 < -5 || y < -5 || x2 > getWidth() + 5 || y > getHeight() + 5) {
                WindowDelegate delegate = this.owner;
                delegate.closePanel(delegate.getPanel(0), true);
                return true;
            }
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override // android.view.View
    public final void setBackgroundResource(int i) {
        // Drawables load through ViewCompatUtils.getDrawable rather than the view's own resource
        // lookup.
        setBackgroundDrawable(ViewCompatUtils.getDrawable(getContext(), i));
    }
}
