package app.heartbeat;

import android.content.Context;
import android.graphics.Path;
import android.text.method.KeyListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import app.socket.contract.ActionHandler;
import com.google.android.gms.dynamite.DynamiteModule.VersionPolicy.SelectionResult;

public class ModeDispatcher implements ActionHandler {
    public final int mode;

    public ModeDispatcher() {
        super();
        this.mode = 15;
    }

    public ModeDispatcher(final int mode) {
        super();
        this.mode = mode;
    }

    /**
     * Builds a straight line path between two points.
     * @param startX the x coordinate of the start point
     * @param startY the y coordinate of the start point
     * @param endX the x coordinate of the end point
     * @param endY the y coordinate of the end point
     * @return path
     */
    public static Path wrapPath(final float startX, final float startY, final float endX, final float endY) {
        final Path axis = new Path();
        axis.moveTo(startX, startY);
        axis.lineTo(endX, endY);
        return axis;
    }

    public void reset() {
        return;
    }

    public void setActive(final boolean b) {
        return;
    }

    public void setEnabled(final boolean b) {
        return;
    }

    public InputConnection wrapInputConnection(final InputConnection inputConnection, final EditorInfo editorInfo) {
        return inputConnection;
    }

    public void onEvent(final int n, final Object o) {
        return;
    }

    public KeyListener wrapKeyListener(final KeyListener keyListener) {
        return keyListener;
    }

    public void onStart() {
        return;
    }

    public void setVisible(final boolean b) {
        return;
    }

    @Override
    public int getLocalVersion(final Context context, final String moduleId) {
        return this.mode;
    }

    public SelectionResult compare(final Context context, final String moduleId, final ActionHandler actionHandler) {
        switch (this.mode) {
            default: {
                final SelectionResult result = new SelectionResult();
                int remoteVersion;
                if ((result.localVersion = actionHandler.getLocalVersion(context, moduleId)) != 0) {
                    remoteVersion = actionHandler.getRemoteVersion(context, moduleId, false);
                }
                else {
                    remoteVersion = actionHandler.getRemoteVersion(context, moduleId, true);
                }
                result.remoteVersion = remoteVersion;
                final int localVersion = result.localVersion;
                int n = 0;
                if (localVersion == 0) {
                    if (remoteVersion == 0) {
                        result.selection = 0;
                        return result;
                    }
                }
                else {
                    n = localVersion;
                }
                if (remoteVersion >= n) {
                    result.selection = 1;
                    return result;
                }
                result.selection = -1;
                return result;
            }
            case 23: {
                final SelectionResult result = new SelectionResult();
                int remoteVersion;
                if ((result.localVersion = actionHandler.getLocalVersion(context, moduleId)) != 0) {
                    remoteVersion = actionHandler.getRemoteVersion(context, moduleId, false);
                }
                else {
                    remoteVersion = actionHandler.getRemoteVersion(context, moduleId, true);
                }
                result.remoteVersion = remoteVersion;
                final int localVersion = result.localVersion;
                int n = 0;
                if (localVersion == 0) {
                    if (remoteVersion == 0) {
                        result.selection = 0;
                        return result;
                    }
                }
                else {
                    n = localVersion;
                }
                if (n >= remoteVersion) {
                    result.selection = -1;
                    return result;
                }
                result.selection = 1;
                return result;
            }
            case 22: {
                final SelectionResult result = new SelectionResult();
                final int remoteVersion = result.remoteVersion = actionHandler.getRemoteVersion(context, moduleId, false);
                int outcome;
                if (remoteVersion == 0) {
                    outcome = 0;
                }
                else {
                    outcome = 1;
                }
                result.selection = outcome;
                return result;
            }
            case 21: {
                final SelectionResult result = new SelectionResult();
                final int remoteVersion = result.remoteVersion = actionHandler.getRemoteVersion(context, moduleId, true);
                if (remoteVersion != 0) {
                    result.selection = 1;
                    return result;
                }
                if ((result.localVersion = actionHandler.getLocalVersion(context, moduleId)) != 0) {
                    result.selection = -1;
                }
                return result;
            }
        }
    }


    @Override
    public int getRemoteVersion(final Context context, final String moduleId, final boolean forceStaging) {
        return 0;
    }
}
