package app.heartbeat;

import android.util.Base64;
import android.util.Base64OutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.agent.AgentInfo;

public final class HeartbeatTask implements Callable<Object> {
	public final int mode;
	public final HeartbeatController controller;

	public HeartbeatTask(final HeartbeatController controller, final int mode) {
		super();
		this.mode = mode;
		this.controller = controller;
	}

	@Override
	public final Object call() throws IOException, JSONException {
		synchronized(this.controller) {
			if (this.mode == 0) {
				final HeartbeatStorage storage = (HeartbeatStorage) this.controller.store.get();
				final ArrayList<HeartbeatEntry> entries = storage.getEntries();
				storage.clear();
				final JSONArray jsonArray = new JSONArray();

				for (int i = 0; i < entries.size(); ++i) {
					final HeartbeatEntry entry = entries.get(i);
					final JSONObject jsonObject = new JSONObject();
					jsonObject.put("agent", entry.agent);
					jsonObject.put("dates", new JSONArray(entry.dates));
					jsonArray.put(jsonObject);
				}

				final JSONObject element = new JSONObject();
				element.put("heartbeats", jsonArray);
				element.put("version", "2");

				final ByteArrayOutputStream byos = new ByteArrayOutputStream();
				try (final Base64OutputStream b64os = new Base64OutputStream(byos, Base64.NO_WRAP | Base64.NO_PADDING | Base64.URL_SAFE);
					 final GZIPOutputStream gzos = new GZIPOutputStream(b64os)) {
					gzos.write(element.toString().getBytes(StandardCharsets.UTF_8));
				}
				return byos.toString("UTF-8");
			} else {
				final HeartbeatStorage storage = (HeartbeatStorage) this.controller.store.get();
				final long currentTimeMillis = System.currentTimeMillis();
				storage.setLastHeartbeat(((AgentInfo) this.controller.provider.get()).getAgent(), currentTimeMillis);
				return null;
			}
		}
	}
}
