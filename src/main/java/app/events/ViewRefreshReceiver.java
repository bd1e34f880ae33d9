package app.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.widget.TextView;

import app.norrofen.DeviceInfo;
import app.overlay.BubbleAssets;
import app.overlay.FishingThread;
import app.overlay.ScrollingBanner;

import com.game.mrr.FishSale;
import com.game.mrr.FishShop;
import com.game.mrr.Location;
import com.game.mrr.NewsPaperAllrecords;
import com.game.mrr.NewsPaperMain;
import com.game.mrr.NewsPaperMyrecords;
import com.game.mrr.NewsPaperPlayerInfo;
import com.game.mrr.NewsPaperPrice;
import com.game.mrr.NewsPaperTour;
import com.game.mrr.R;
import com.game.mrr.RealShop;
import com.game.mrr.baza;


/**
 * One receiver type serves several screens; kind picks the branch in onReceive and the type target
 * is cast to. A target that doesn't match its kind throws ClassCastException on the first
 * broadcast, not at construction.
 */
public final class ViewRefreshReceiver extends BroadcastReceiver {
    // Selects which kind of target this receiver serves.
    public final int kind;
    public Object target;

    public ViewRefreshReceiver(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }


    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        String[] strArr;
        // Kinds 1 to 11 all write dayAndTime[1] into Timefield and dayAndTime[0] into dayname, so
        // the array must hold at least two entries.
        switch (this.kind) {
            case 1:
                TextView textView = (TextView) ((FishSale) this.target).findViewById(R.id.Timefield);
                TextView textView2 = (TextView) ((FishSale) this.target).findViewById(R.id.dayname);
                strArr = DeviceInfo.dayAndTime;
                // Either view may be missing from the current layout; each label is filled on its
                // own, and a missing one is skipped.
                if (textView != null) {
                    synchronized (DeviceInfo.class) {
                    }
                    textView.setText(strArr[1]);
                }
                if (textView2 != null) {
                    synchronized (DeviceInfo.class) {
                    }
                    textView2.setText(strArr[0]);
                    return;
                }
                return;
            case 2:
                TextView textView3 = (TextView) ((FishShop) this.target).findViewById(R.id.Timefield);
                TextView textView4 = (TextView) ((FishShop) this.target).findViewById(R.id.dayname);
                strArr = DeviceInfo.dayAndTime;
                if (textView3 != null) {
                    synchronized (DeviceInfo.class) {
                    }
                    textView3.setText(strArr[1]);
                }
                if (textView4 != null) {
                    synchronized (DeviceInfo.class) {
                    }
                    textView4.setText(strArr[0]);
                    return;
                }
                return;
            case 3:
                TextView textView5 = (TextView) ((Location) this.target).findViewById(R.id.Timefield);
                TextView textView6 = (TextView) ((Location) this.target).findViewById(R.id.dayname);
                if (textView5 != null) {
                    synchronized (DeviceInfo.class) {
                    }
                    textView5.setText(DeviceInfo.dayAndTime[1]);
                }
                if (textView6 != null) {
                    synchronized (DeviceInfo.class) {
                    }
                    textView6.setText(DeviceInfo.dayAndTime[0]);
                }
                // The fishing thread may not exist yet; the day/night update is skipped, but the
                // label and bubble updates still run.
                FishingThread fishingThread = ((Location) this.target).fishingThread;
                if (fishingThread != null) {
                    fishingThread.updateDayNight();
                }
                float bubbleGap = BubbleAssets.bubbleGap;
                // Every broadcast lowers bubbleGap by 0.15 and clamps it at 0. For example, 0.1
                // becomes 0.0, not -0.05.
                synchronized (BubbleAssets.class) {
                    BubbleAssets.bubbleGap -= 0.15f;
                    if (BubbleAssets.bubbleGap < 0.0f) {
                        BubbleAssets.bubbleGap = 0.0f;
                    }
                }
                short shortSeed;
                synchronized (DeviceInfo.class) {
                    shortSeed = (short) DeviceInfo.minute;
                }
                // The banner shows only when shortSeed is a multiple of 10 (0 included) and the
                // gap has fallen below 10. Other broadcasts leave the banner alone.
                if (shortSeed % 10 == 0) {
                    float bubbleGap2;
                    synchronized (BubbleAssets.class) {
                        bubbleGap2 = BubbleAssets.bubbleGap;
                    }
                    if (bubbleGap2 < 10.0f) {
                        ScrollingBanner.setTopMessage("Отведать бы чего-нибудь...");
                        return;
                    }
                    return;
                }
                return;
            case 4:
                TextView textView7 = (TextView) ((NewsPaperAllrecords) this.target).findViewById(R.id.Timefield);
                TextView textView8 = (TextView) ((NewsPaperAllrecords) this.target).findViewById(R.id.dayname);
                strArr = DeviceInfo.dayAndTime;
                if (textView7 != null) {
                    synchronized (DeviceInfo.class) {
                    }
                    textView7.setText(strArr[1]);
                }
                if (textView8 != null) {
                    synchronized (DeviceInfo.class) {
                    }
                    textView8.setText(strArr[0]);
                    return;
                }
                return;
            case 5:
                TextView textView9 = (TextView) ((NewsPaperMain) this.target).findViewById(R.id.Timefield);
                TextView textView10 = (TextView) ((NewsPaperMain) this.target).findViewById(R.id.dayname);
                strArr = DeviceInfo.dayAndTime;
                if (textView9 != null) {
                    synchronized (DeviceInfo.class) {
                    }
                    textView9.setText(strArr[1]);
                }
                if (textView10 != null) {
                    synchronized (DeviceInfo.class) {
                    }
                    textView10.setText(strArr[0]);
                    return;
                }
                return;
            case 6:
                TextView textView11 = (TextView) ((NewsPaperMyrecords) this.target).findViewById(R.id.Timefield);
                TextView textView12 = (TextView) ((NewsPaperMyrecords) this.target).findViewById(R.id.dayname);
                strArr = DeviceInfo.dayAndTime;
                if (textView11 != null) {
                    synchronized (DeviceInfo.class) {
                    }
                    textView11.setText(strArr[1]);
                }
                if (textView12 != null) {
                    synchronized (DeviceInfo.class) {
                    }
                    textView12.setText(strArr[0]);
                    return;
                }
                return;
            case 7:
                TextView textView13 = (TextView) ((NewsPaperPlayerInfo) this.target).findViewById(R.id.Timefield);
                TextView textView14 = (TextView) ((NewsPaperPlayerInfo) this.target).findViewById(R.id.dayname);
                strArr = DeviceInfo.dayAndTime;
                if (textView13 != null) {
                    synchronized (DeviceInfo.class) {
                    }
                    textView13.setText(strArr[1]);
                }
                if (textView14 != null) {
                    synchronized (DeviceInfo.class) {
                    }
                    textView14.setText(strArr[0]);
                    return;
                }
                return;
            case 8:
                TextView textView15 = (TextView) ((NewsPaperPrice) this.target).findViewById(R.id.Timefield);
                TextView textView16 = (TextView) ((NewsPaperPrice) this.target).findViewById(R.id.dayname);
                strArr = DeviceInfo.dayAndTime;
                if (textView15 != null) {
                    synchronized (DeviceInfo.class) {
                    }
                    textView15.setText(strArr[1]);
                }
                if (textView16 != null) {
                    synchronized (DeviceInfo.class) {
                    }
                    textView16.setText(strArr[0]);
                    return;
                }
                return;
            case 9:
                TextView textView17 = (TextView) ((NewsPaperTour) this.target).findViewById(R.id.Timefield);
                TextView textView18 = (TextView) ((NewsPaperTour) this.target).findViewById(R.id.dayname);
                strArr = DeviceInfo.dayAndTime;
                if (textView17 != null) {
                    synchronized (DeviceInfo.class) {
                    }
                    textView17.setText(strArr[1]);
                }
                if (textView18 != null) {
                    synchronized (DeviceInfo.class) {
                    }
                    textView18.setText(strArr[0]);
                    return;
                }
                return;
            case 10:
                TextView textView19 = (TextView) ((RealShop) this.target).findViewById(R.id.Timefield);
                TextView textView20 = (TextView) ((RealShop) this.target).findViewById(R.id.dayname);
                strArr = DeviceInfo.dayAndTime;
                if (textView19 != null) {
                    synchronized (DeviceInfo.class) {
                    }
                    textView19.setText(strArr[1]);
                }
                if (textView20 != null) {
                    synchronized (DeviceInfo.class) {
                    }
                    textView20.setText(strArr[0]);
                    return;
                }
                return;
            case 11:
                TextView textView21 = (TextView) ((baza) this.target).findViewById(R.id.Timefield);
                TextView textView22 = (TextView) ((baza) this.target).findViewById(R.id.dayname);
                strArr = DeviceInfo.dayAndTime;
                if (textView21 != null) {
                    synchronized (DeviceInfo.class) {
                    }
                    textView21.setText(strArr[1]);
                }
                if (textView22 != null) {
                    synchronized (DeviceInfo.class) {
                    }
                    textView22.setText(strArr[0]);
                }
                // The labels are set before the background changes, for each broadcast.
                baza base = (baza) this.target;
                base.updateBackground();
                return;
        }
    }
}
