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

    public ModeDispatcher(final int n) {
        super();
        this.mode = n;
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
    public int send(final Context context, final String s) {
        return this.mode;
    }

    public SelectionResult compare(final Context context, final String s, final ActionHandler actionHandler) {
        switch (this.mode) {
            default: {
                final SelectionResult compareResult = new SelectionResult();
                int flag;
                if ((compareResult.localVersion = actionHandler.send(context, s)) != 0) {
                    flag = actionHandler.sendFlagged(context, s, false);
                }
                else {
                    flag = actionHandler.sendFlagged(context, s, true);
                }
                compareResult.remoteVersion = flag;
                final int noFlag = compareResult.localVersion;
                int n = 0;
                if (noFlag == 0) {
                    if (flag == 0) {
                        compareResult.selection = 0;
                        return compareResult;
                    }
                }
                else {
                    n = noFlag;
                }
                if (flag >= n) {
                    compareResult.selection = 1;
                    return compareResult;
                }
                compareResult.selection = -1;
                return compareResult;
            }
            case 23: {
                final SelectionResult compareResult2 = new SelectionResult();
                int flag;
                if ((compareResult2.localVersion = actionHandler.send(context, s)) != 0) {
                    flag = actionHandler.sendFlagged(context, s, false);
                }
                else {
                    flag = actionHandler.sendFlagged(context, s, true);
                }
                compareResult2.remoteVersion = flag;
                final int noFlag2 = compareResult2.localVersion;
                int n = 0;
                if (noFlag2 == 0) {
                    if (flag == 0) {
                        compareResult2.selection = 0;
                        return compareResult2;
                    }
                }
                else {
                    n = noFlag2;
                }
                if (n >= flag) {
                    compareResult2.selection = -1;
                    return compareResult2;
                }
                compareResult2.selection = 1;
                return compareResult2;
            }
            case 22: {
                final SelectionResult compareResult3 = new SelectionResult();
                final int flag2 = compareResult3.remoteVersion = actionHandler.sendFlagged(context, s, false);
                int outcome;
                if (flag2 == 0) {
                    outcome = 0;
                }
                else {
                    outcome = 1;
                }
                compareResult3.selection = outcome;
                return compareResult3;
            }
            case 21: {
                final SelectionResult compareResult4 = new SelectionResult();
                final int flag3 = compareResult4.remoteVersion = actionHandler.sendFlagged(context, s, true);
                if (flag3 != 0) {
                    compareResult4.selection = 1;
                    return compareResult4;
                }
                if ((compareResult4.localVersion = actionHandler.send(context, s)) != 0) {
                    compareResult4.selection = -1;
                }
                return compareResult4;
            }
        }
    }


    @Override
    public int sendFlagged(final Context context, final String s, final boolean b) {
        return 0;
    }
}
