package app.heartbeat;

import android.content.Context;
import android.graphics.Path;
import android.text.method.KeyListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import app.socket.contract.ActionHandler;
import app.socket.contract.Checker;
import app.socket.contract.CompareResult;

import app.config.Defaults;

import com.google.android.gms.common.api.internal.r_2;

import app.platform.ExecutorWrapper;

import app.work.Worker;

import java.util.concurrent.Executors;

import app.sender.Sender;

import app.comparator.Comparator;

public class ModeDispatcher implements Sender, Comparator, r_2, Checker, ActionHandler {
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

    @Override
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

    @Override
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

    @Override
    public CompareResult compare(final Context context, final String s, final ActionHandler actionHandler) {
        switch (this.mode) {
            default: {
                final CompareResult compareResult = new CompareResult();
                int flag;
                if ((compareResult.noFlag = actionHandler.send(context, s)) != 0) {
                    flag = actionHandler.sendFlagged(context, s, false);
                }
                else {
                    flag = actionHandler.sendFlagged(context, s, true);
                }
                compareResult.flag = flag;
                final int noFlag = compareResult.noFlag;
                int n = 0;
                if (noFlag == 0) {
                    if (flag == 0) {
                        compareResult.outcome = 0;
                        return compareResult;
                    }
                }
                else {
                    n = noFlag;
                }
                if (flag >= n) {
                    compareResult.outcome = 1;
                    return compareResult;
                }
                compareResult.outcome = -1;
                return compareResult;
            }
            case 23: {
                final CompareResult compareResult2 = new CompareResult();
                int flag;
                if ((compareResult2.noFlag = actionHandler.send(context, s)) != 0) {
                    flag = actionHandler.sendFlagged(context, s, false);
                }
                else {
                    flag = actionHandler.sendFlagged(context, s, true);
                }
                compareResult2.flag = flag;
                final int noFlag2 = compareResult2.noFlag;
                int n = 0;
                if (noFlag2 == 0) {
                    if (flag == 0) {
                        compareResult2.outcome = 0;
                        return compareResult2;
                    }
                }
                else {
                    n = noFlag2;
                }
                if (n >= flag) {
                    compareResult2.outcome = -1;
                    return compareResult2;
                }
                compareResult2.outcome = 1;
                return compareResult2;
            }
            case 22: {
                final CompareResult compareResult3 = new CompareResult();
                final int flag2 = compareResult3.flag = actionHandler.sendFlagged(context, s, false);
                int outcome;
                if (flag2 == 0) {
                    outcome = 0;
                }
                else {
                    outcome = 1;
                }
                compareResult3.outcome = outcome;
                return compareResult3;
            }
            case 21: {
                final CompareResult compareResult4 = new CompareResult();
                final int flag3 = compareResult4.flag = actionHandler.sendFlagged(context, s, true);
                if (flag3 != 0) {
                    compareResult4.outcome = 1;
                    return compareResult4;
                }
                if ((compareResult4.noFlag = actionHandler.send(context, s)) != 0) {
                    compareResult4.outcome = -1;
                }
                return compareResult4;
            }
        }
    }

    @Override
    public Object get() {
        switch (this.mode) {
            case 17: {
                return new ExecutorWrapper(Executors.newSingleThreadExecutor());
            }
            case 18: {
                return Defaults.INSTANCE;
            }
            default: {
                return new Worker(1);
            }
        }
    }

    @Override
    public int sendFlagged(final Context context, final String s, final boolean b) {
        return 0;
    }
}
