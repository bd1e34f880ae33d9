/*
 * Refreshes one screen each time a broadcast arrives, chosen by kind 1 to 11, with a matching
 * target type cast per case. Every kind copies DeviceInfo.dayAndTime into the screen's Timefield,
 * from index 1, and dayname, from index 0, checking each label for null on its own. Kind 3 also
 * updates the fishing thread's day and night, lowers the shared satiety level and may post a
 * hunger banner on a ten-minute mark. Kind 11 also calls updateBackground. Any kind outside 1 to
 * 11 matches no case and changes nothing.
 */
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


public final class ViewRefreshReceiver extends BroadcastReceiver {
    // Selects which kind of target this receiver serves.
    public final int kind;
    /**
     * Not final, unlike kind, and cast again on every broadcast, so it must always match kind.
     */
    public Object target;

    public ViewRefreshReceiver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }


    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        // Shared by most cases to hold the array reference captured once per broadcast.
        String[] dayAndTime;
        switch (this.kind) {
            case 1:
                // Kind 1 serves FishSale. findViewById returns null when the layout has no such
                // label, which is why each label is checked before use.
                TextView saleTimeField = (TextView) ((FishSale) this.target).findViewById(R.id.Timefield);
                TextView saleDayName = (TextView) ((FishSale) this.target).findViewById(R.id.dayname);
                // Reading the array reference once means both labels come from the same array even
                // if DeviceInfo.dayAndTime is replaced between the two writes.
                dayAndTime = DeviceInfo.dayAndTime;
                if (saleTimeField != null) {
                    synchronized (DeviceInfo.class) {
                    }
                    saleTimeField.setText(dayAndTime[1]);
                }
                // A missing time label does not stop the day name from being set.
                if (saleDayName != null) {
                    synchronized (DeviceInfo.class) {
                    }
                    saleDayName.setText(dayAndTime[0]);
                    return;
                }
                return;
            case 2:
                // Kind 2 serves FishShop with the same time and day steps as kind 1.
                TextView shopTimeField = (TextView) ((FishShop) this.target).findViewById(R.id.Timefield);
                TextView shopDayName = (TextView) ((FishShop) this.target).findViewById(R.id.dayname);
                dayAndTime = DeviceInfo.dayAndTime;
                if (shopTimeField != null) {
                    synchronized (DeviceInfo.class) {
                    }
                    shopTimeField.setText(dayAndTime[1]);
                }
                if (shopDayName != null) {
                    synchronized (DeviceInfo.class) {
                    }
                    shopDayName.setText(dayAndTime[0]);
                    return;
                }
                return;
            case 3:
                // Kind 3 serves Location. Unlike the other kinds it reads DeviceInfo.dayAndTime
                // again for each label instead of capturing it once.
                TextView locationTimeField = (TextView) ((Location) this.target).findViewById(R.id.Timefield);
                TextView locationDayName = (TextView) ((Location) this.target).findViewById(R.id.dayname);
                if (locationTimeField != null) {
                    synchronized (DeviceInfo.class) {
                    }
                    locationTimeField.setText(DeviceInfo.dayAndTime[1]);
                }
                if (locationDayName != null) {
                    synchronized (DeviceInfo.class) {
                    }
                    locationDayName.setText(DeviceInfo.dayAndTime[0]);
                }
                // The fishing thread may not exist yet, so the day and night update is skipped
                // when it is null.
                FishingThread fishingThread = ((Location) this.target).fishingThread;
                if (fishingThread != null) {
                    fishingThread.updateDayNight();
                }
                // Every broadcast lowers satietyLevel by 0.15 and clamps it at 0. For example, 0.1
                // becomes 0.0, not -0.05.
                synchronized (BubbleAssets.class) {
                    BubbleAssets.satietyLevel -= 0.15f;
                    if (BubbleAssets.satietyLevel < 0.0f) {
                        BubbleAssets.satietyLevel = 0.0f;
                    }
                }
                short minute;
                synchronized (DeviceInfo.class) {
                    // The minute is read under the DeviceInfo lock and narrowed to short before
                    // the modulo check.
                    minute = (short) DeviceInfo.minute;
                }
                // The banner shows only when the minute is a multiple of 10 (0 included) and the
                // level has fallen below 10. Other broadcasts leave the banner alone.
                if (minute % 10 == 0) {
                    float satietyLevel;
                    // The level is read again under its lock, after this broadcast's decrement.
                    // For example, at minute 30 a level of 9.95 drops to 9.8 and shows the banner,
                    // while at minute 35 nothing is checked.
                    synchronized (BubbleAssets.class) {
                        satietyLevel = BubbleAssets.satietyLevel;
                    }
                    if (satietyLevel < 10.0f) {
                        ScrollingBanner.setTopMessage("Отведать бы чего-нибудь...");
                        return;
                    }
                    return;
                }
                return;
            case 4:
                // Kind 4 serves NewsPaperAllrecords.
                TextView allRecordsTimeField = (TextView) ((NewsPaperAllrecords) this.target).findViewById(R.id.Timefield);
                TextView allRecordsDayName = (TextView) ((NewsPaperAllrecords) this.target).findViewById(R.id.dayname);
                dayAndTime = DeviceInfo.dayAndTime;
                if (allRecordsTimeField != null) {
                    synchronized (DeviceInfo.class) {
                    }
                    allRecordsTimeField.setText(dayAndTime[1]);
                }
                if (allRecordsDayName != null) {
                    synchronized (DeviceInfo.class) {
                    }
                    allRecordsDayName.setText(dayAndTime[0]);
                    return;
                }
                return;
            case 5:
                // Kind 5 serves NewsPaperMain.
                TextView newsTimeField = (TextView) ((NewsPaperMain) this.target).findViewById(R.id.Timefield);
                TextView newsDayName = (TextView) ((NewsPaperMain) this.target).findViewById(R.id.dayname);
                dayAndTime = DeviceInfo.dayAndTime;
                if (newsTimeField != null) {
                    synchronized (DeviceInfo.class) {
                    }
                    newsTimeField.setText(dayAndTime[1]);
                }
                if (newsDayName != null) {
                    synchronized (DeviceInfo.class) {
                    }
                    newsDayName.setText(dayAndTime[0]);
                    return;
                }
                return;
            case 6:
                // Kind 6 serves NewsPaperMyrecords.
                TextView myRecordsTimeField = (TextView) ((NewsPaperMyrecords) this.target).findViewById(R.id.Timefield);
                TextView myRecordsDayName = (TextView) ((NewsPaperMyrecords) this.target).findViewById(R.id.dayname);
                dayAndTime = DeviceInfo.dayAndTime;
                if (myRecordsTimeField != null) {
                    synchronized (DeviceInfo.class) {
                    }
                    myRecordsTimeField.setText(dayAndTime[1]);
                }
                if (myRecordsDayName != null) {
                    synchronized (DeviceInfo.class) {
                    }
                    myRecordsDayName.setText(dayAndTime[0]);
                    return;
                }
                return;
            case 7:
                // Kind 7 serves NewsPaperPlayerInfo.
                TextView playerInfoTimeField = (TextView) ((NewsPaperPlayerInfo) this.target).findViewById(R.id.Timefield);
                TextView playerInfoDayName = (TextView) ((NewsPaperPlayerInfo) this.target).findViewById(R.id.dayname);
                dayAndTime = DeviceInfo.dayAndTime;
                if (playerInfoTimeField != null) {
                    synchronized (DeviceInfo.class) {
                    }
                    playerInfoTimeField.setText(dayAndTime[1]);
                }
                if (playerInfoDayName != null) {
                    synchronized (DeviceInfo.class) {
                    }
                    playerInfoDayName.setText(dayAndTime[0]);
                    return;
                }
                return;
            case 8:
                // Kind 8 serves NewsPaperPrice.
                TextView priceTimeField = (TextView) ((NewsPaperPrice) this.target).findViewById(R.id.Timefield);
                TextView priceDayName = (TextView) ((NewsPaperPrice) this.target).findViewById(R.id.dayname);
                dayAndTime = DeviceInfo.dayAndTime;
                if (priceTimeField != null) {
                    synchronized (DeviceInfo.class) {
                    }
                    priceTimeField.setText(dayAndTime[1]);
                }
                if (priceDayName != null) {
                    synchronized (DeviceInfo.class) {
                    }
                    priceDayName.setText(dayAndTime[0]);
                    return;
                }
                return;
            case 9:
                // Kind 9 serves NewsPaperTour.
                TextView tourTimeField = (TextView) ((NewsPaperTour) this.target).findViewById(R.id.Timefield);
                TextView tourDayName = (TextView) ((NewsPaperTour) this.target).findViewById(R.id.dayname);
                dayAndTime = DeviceInfo.dayAndTime;
                if (tourTimeField != null) {
                    synchronized (DeviceInfo.class) {
                    }
                    tourTimeField.setText(dayAndTime[1]);
                }
                if (tourDayName != null) {
                    synchronized (DeviceInfo.class) {
                    }
                    tourDayName.setText(dayAndTime[0]);
                    return;
                }
                return;
            case 10:
                // Kind 10 serves RealShop.
                TextView realShopTimeField = (TextView) ((RealShop) this.target).findViewById(R.id.Timefield);
                TextView realShopDayName = (TextView) ((RealShop) this.target).findViewById(R.id.dayname);
                dayAndTime = DeviceInfo.dayAndTime;
                if (realShopTimeField != null) {
                    synchronized (DeviceInfo.class) {
                    }
                    realShopTimeField.setText(dayAndTime[1]);
                }
                if (realShopDayName != null) {
                    synchronized (DeviceInfo.class) {
                    }
                    realShopDayName.setText(dayAndTime[0]);
                    return;
                }
                return;
            case 11:
                // Kind 11 serves baza. Unlike kinds 1 to 10 it does not return early after the day
                // label, so the background is refreshed whether or not either label exists.
                TextView baseTimeField = (TextView) ((baza) this.target).findViewById(R.id.Timefield);
                TextView baseDayName = (TextView) ((baza) this.target).findViewById(R.id.dayname);
                dayAndTime = DeviceInfo.dayAndTime;
                if (baseTimeField != null) {
                    synchronized (DeviceInfo.class) {
                    }
                    baseTimeField.setText(dayAndTime[1]);
                }
                if (baseDayName != null) {
                    synchronized (DeviceInfo.class) {
                    }
                    baseDayName.setText(dayAndTime[0]);
                }
                baza base = (baza) this.target;
                // Runs after the labels are written, on every kind 11 broadcast.
                base.updateBackground();
                return;
        }
    }
}
