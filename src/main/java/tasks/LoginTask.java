package tasks;

import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import app.bag.ui.KeyValuePair;
import app.bag.ui.RadioGroupListener;
import app.events.ClickDispatcher;
import app.norrofen.AppLog;
import app.ui.TouchCheckBox;
import com.game.mrr.Auth;
import com.game.mrr.Map;
import com.game.mrr.R;
import com.game.mrr.util.connections.SocketClient;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Mode 1 (Auth) opens the session in the background, closing a stale one first. The Map mode reads
 * the location list (asset location/list, lines "key|folder|x|y", x and y in the map's 240-unit
 * grid), waits until the map is laid out and then places one marker per location.
 */
public final class LoginTask extends AsyncTask<Void, Void, ArrayList<String[]>> {
    public final int mode;
    public final Object owner;

    public LoginTask(Auth auth, int mode) {
        this.mode = mode;
        this.owner = auth;
    }

    public LoginTask(Map map) {
        this.mode = 0;
        this.owner = map;
    }

    @Override
    protected final ArrayList<String[]> doInBackground(Void... params) {
        if (this.mode == 1) {
            SocketClient client = ((Auth) this.owner).client;
            if (SocketClient.connected) {
                client.disconnect("");
            }
            client.connect();
            return null;
        }
        Map map = (Map) this.owner;
        ArrayList<String[]> locations = new ArrayList<>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(map.getAssets().open("location/list"), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().length() > 0) {
                    locations.add(line.trim().split("\\|"));
                }
            }
            reader.close();
            // до разметки ширина карты 0, и все метки легли бы в угол
            RelativeLayout layout = (RelativeLayout) map.findViewById(R.id.maprelative);
            for (int i = 0; i < 100 && layout.getWidth() == 0; i++) {
                Thread.sleep(50);
            }
        } catch (Exception e) {
            AppLog.logError(e, LoginTask.class.getSimpleName(), "MAP");
        }
        return locations;
    }

    @Override
    protected final void onPostExecute(ArrayList<String[]> locations) {
        if (this.mode == 1) {
            return;
        }
        Map map = (Map) this.owner;
        if (map.isFinishing()) {
            return;
        }
        RelativeLayout layout = (RelativeLayout) map.findViewById(R.id.maprelative);
        // onStart runs on every return to the map: the old markers go first
        for (Object old : map.pendingItems) {
            layout.removeView((View) old);
        }
        map.pendingItems.clear();
        map.zoomAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        map.zoomAnimation.setDuration(150);
        for (String[] location : locations) {
            TouchCheckBox marker = new TouchCheckBox(map);
            marker.setButtonDrawable(R.drawable.map_marker);
            marker.setTag(new KeyValuePair(map, location[0], location[1]));
            marker.setOnClickListener(new ClickDispatcher(map));
            marker.setOnCheckedChangeListener(new RadioGroupListener(map));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = map.toScreenPixels(Float.valueOf(location[2]));
            params.topMargin = map.toScreenPixels(Float.valueOf(location[3]));
            layout.addView(marker, params);
            map.pendingItems.add(marker);
        }
    }
}
