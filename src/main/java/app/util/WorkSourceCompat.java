package app.util;

import android.os.WorkSource;

import java.lang.reflect.Method;

public abstract class WorkSourceCompat {

	public static final Method addIntMethod;
	public static final Method addWithTagMethod;

	static {
		android.os.Process.myUid();

		Method method = null;
		try {
			method = WorkSource.class.getMethod("add", Integer.TYPE);
		} catch (final Exception ignored) {}
		addIntMethod = method;

		method = null;
		try {
			method = WorkSource.class.getMethod("add", Integer.TYPE, String.class);
		} catch (final Exception ignored) {}
		addWithTagMethod = method;

		try {
			WorkSource.class.getMethod("size");
		} catch (final Exception ignored) {}

		try {
			WorkSource.class.getMethod("get", Integer.TYPE);
		} catch (final Exception ignored) {}

		try {
			WorkSource.class.getMethod("getName", Integer.TYPE);
		} catch (final Exception ignored) {}

		try {
			WorkSource.class.getMethod("createWorkChain");
		} catch (final Exception ignored) {}

		try {
			Class.forName("android.os.WorkSource$WorkChain").getMethod("addNode", Integer.TYPE, String.class);
		} catch (final Exception ignored)  {}

		try {
			final Method isEmpty = WorkSource.class.getMethod("isEmpty");
			isEmpty.setAccessible(true);
		} catch (final Exception ignored) {}
	}
}
