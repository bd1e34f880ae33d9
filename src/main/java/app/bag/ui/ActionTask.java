/*
 * Runs one of several timed jobs on a java.util.Timer thread, picked by mode, and casts target to
 * the type that job needs. Modes 0 and 1 take a RepeatTouchListener and post a ValueAdjustTask,
 * with the same mode, to that listener's Location handler, so the depth step and TextView update
 * run on the handler's thread. Mode 2 takes a TimeService, moves the clock held in DeviceInfo
 * forward one minute and sends two broadcasts. Any other mode takes a FishingThread, cancels its
 * bite timer and sends a "genfish/..." session message for the cursor's cell. If target and mode
 * don't match, run throws ClassCastException.
 */
package app.bag.ui;

import android.content.Intent;
import android.widget.TextView;

import app.norrofen.BroadcastActions;
import app.norrofen.DeviceInfo;
import app.overlay.FishingThread;
import com.game.mrr.Location;
import com.game.mrr.TimeService;

import java.util.TimerTask;

public final class ActionTask extends TimerTask {
    /**
     * Chooses the branch in run. It is not final, so it can be changed after construction and
     * before the timer fires.
     */
    public int mode;
    public final Object target;

    /**
     * Mode 3 falls into the default branch, which is the FishingThread job.
     */
    public ActionTask(FishingThread fishing) {
        this(fishing, 3);
    }

    public ActionTask(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                RepeatTouchListener listener = (RepeatTouchListener) this.target;
                Location location = listener.location;
                TextView view = (TextView) listener.target;
                // The task is posted instead of run here because run executes on the Timer's own
                // thread, not the handler's.
                location.mHandler.post(new ValueAdjustTask(location, view, 0));
                return;
            case 1:
                RepeatTouchListener listener2 = (RepeatTouchListener) this.target;
                Location location2 = listener2.location;
                TextView view2 = (TextView) listener2.target;
                location2.mHandler.post(new ValueAdjustTask(location2, view2, 1));
                return;
            case 2:
                // advance the game clock by one minute, rolling over hours and weekdays
                synchronized (DeviceInfo.class) {
                    // Worked example: 23:59 on weekday 7 becomes minute 60, so minute 0 and hour
                    // 24, then hour 0 and weekday 8, which wraps to 1. The hour test comes after
                    // the minute test, so a day only rolls once the minute carry has pushed the
                    // hour to 24.
                    int minute = DeviceInfo.minute + 1;
                    DeviceInfo.minute = minute;
                    if (minute >= 60) {
                        DeviceInfo.minute = 0;
                        DeviceInfo.hour++;
                    }
                    if (DeviceInfo.hour >= 24) {
                        DeviceInfo.minute = 0;
                        DeviceInfo.hour = 0;
                        int day = DeviceInfo.weekday + 1;
                        DeviceInfo.weekday = day;
                        if (day >= 8) {
                            DeviceInfo.weekday = 1;
                        }
                    }
                    // advance runs while still holding the DeviceInfo lock, so it sees the settled
                    // minute, hour and weekday.
                    DeviceInfo.advance();
                }
                // Both broadcasts go out after the lock is released.
                Intent intent = new Intent(BroadcastActions.resultAction);
                ((TimeService) this.target).sendBroadcast(intent);
                BroadcastActions.sendSessionBroadcast(((TimeService) this.target).service, "l");
                return;
            default:
                FishingThread fishing = (FishingThread) this.target;
                // A failure while cancelling the bite timer is ignored, so the message below is
                // still sent.
                if (fishing.biteTimer != null) {
                    try {
                        fishing.biteTimer.cancel();
                    } catch (Exception e) {
                    }
                }
                // cellSpare.first and cellSpare.second are read below as the row and column of
                // depthData, after toCell is given the cursor position.
                fishing.toCell(fishing.cursorX, fishing.cursorY, fishing.cellSpare);
                StringBuilder message = new StringBuilder("genfish/");
                // The message is "genfish/" plus an optional depth, then "/first/second". Mode 2
                // sends the cell's own depth. Mode 1 sends the smaller of maxDepth and the cell
                // depth: maxDepth 50 with cell 30 gives 30, and maxDepth 20 gives 20. Any other
                // mode leaves the depth empty, as in "genfish//3/7".
                if (fishing.mode == 2) {
                    message.append(String.valueOf(fishing.depthData[(Integer) fishing.cellSpare.first][(Integer) fishing.cellSpare.second]));
                }
                if (fishing.mode == 1) {
                    int depthLimit = fishing.maxDepth;
                    int cellDepth = fishing.depthData[(Integer) fishing.cellSpare.first][(Integer) fishing.cellSpare.second];
                    message.append(String.valueOf(depthLimit > cellDepth ? fishing.depthData[(Integer) fishing.cellSpare.first][(Integer) fishing.cellSpare.second] : fishing.maxDepth));
                }
                message.append("/").append(String.valueOf(fishing.cellSpare.first)).append("/").append(String.valueOf(fishing.cellSpare.second));
                BroadcastActions.sendSessionBroadcast(fishing.context, message.toString());
                return;
        }
    }
}
