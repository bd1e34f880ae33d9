package app.heartbeat;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import app.platform.GooglePlayServices;

import app.inject.Provider;

import app.provider.StorageProvider;

import java.util.Set;
import java.util.concurrent.Executor;

public final class HeartbeatController implements PendingMessage, EventSink {
	public final Context context;
	public final Set keys;
	public final Provider store;
	public final Provider provider;
	public final Executor executor;

	public final Task getHeartbeatString() {
		if (!GooglePlayServices.isAvailable(this.context)) {
			return Tasks.forResult("");
		}
		return Tasks.call(this.executor, new HeartbeatTask(this, 0));
	}

	public final void flushHeartbeats() {
		if (this.keys.size() <= 0) {
			Tasks.forResult(null);
		} else if (!GooglePlayServices.isAvailable(this.context)) {
			Tasks.forResult(null);
		} else {
			Tasks.call(this.executor, new HeartbeatTask(this, 1));
		}
	}

	public HeartbeatController(final Context context, final String input,
							   final Set keys,
							   final Provider provider,
							   final Executor executor) {
		super();
		this.store = new StorageProvider(context, input);
		this.keys = keys;
		this.executor = executor;
		this.provider = provider;
		this.context = context;
	}
}
