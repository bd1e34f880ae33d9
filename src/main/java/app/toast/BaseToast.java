/*
 * Base for toast-like views. The constructor inflates the subclass layout at once, while the
 * subclass's own fields are still unset, so getLayoutId cannot rely on them. getView binds that
 * view lazily on its first call. The default display time is one second.
 */
package app.toast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import app.listener.ToastListener;

public abstract class BaseToast {
    public Context context;
    public ToastListener listener;
    public boolean viewBound = false;
    public final View view;
    public BaseToast(Context context){
        this.context = context;
        int id = getLayoutId();
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(id, null);
    }

    public abstract int getLayoutId();
    public abstract void bindViews(View view);
    public long getDuration() {
        return 1000L;
    }

    public final View getView() {
        // Binding runs once; later calls return the same already-filled view.
        if (!viewBound)
        {
            bindViews(view);
            viewBound = true;
        }
        return view;
    }
}
