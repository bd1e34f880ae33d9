package app.bag.ui;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import androidx.appcompat.widget.b4_2;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.messaging.FirebaseMessagingRegistrar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Набор обработчиков, выбираемых по режиму */
public final class TaskDispatcher
implements
	callbacks.QuestionCallback,
	persistence.StoreFunction,
	tasks.VoidCallback,
	platform.PayloadTransformer,
	components.InstanceFactory,
	Continuation,
        components.RegistrarProcessor {
    /** Режим обработчика */
    public final int mode;

    /** Конструктор */
    public TaskDispatcher(int mode) {
        this.mode = mode;
    }

    /**
     * Only mode 19 returns 403; every other mode returns -1.
     */
    @Override
    public Object then(Task task) {
        switch (mode) {
        case 19:
            return 403;
        default:
            return -1;
        }
    }

    @Override
    public Object apply(Object input) {
        // Mode numbers are reused across methods. An instance built with 3 reads contexts here but
        // returns the shared executor in create().
        switch (mode) {
        case 3:
            SQLiteDatabase db = (SQLiteDatabase) input;
            // Returns only contexts that have at least one event; DISTINCT removes repeats from
            // the join. Mode 7 reads the columns in this order.
            return persistence.EventStore.queryWithCursor(
                    db.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                            new String[] {}),
                    new TaskDispatcher(7));
        case 4:
            Throwable ex = (Throwable) input;
	    // Modes 4 and 6 always throw, wrapping the given cause.
	    throw new sync.StoreTimeoutException("Timed out while trying to open db." , ex);
        case 5:
            Cursor cursor = (Cursor) input;
            // Mode 5 returns the first column of the next row, or 0 when there is none.
            if (cursor.moveToNext()) {
                return cursor.getLong(0);
            } else {
                return 0L;
            }
        case 6:
            ex = (Throwable) input;
	    throw new sync.StoreTimeoutException("Timed out while trying to acquire the lock.", ex);
        case 7:
            cursor = (Cursor) input;
	    final List<Object> result = new ArrayList<>();
	    while (cursor.moveToNext()) {
	        androidx.activity.result.d_2 builder = contexts.ContextFactory.newBuilder();
	        builder.m(cursor.getString(1));
	        builder.n(priority.PriorityMapper.fromValue(cursor.getInt(2)));
	        String str = cursor.getString(3);
	        // Extras are stored as Base64 text (flag 0 is DEFAULT); null stays null.
	        builder.b =     (str == null ? null : Base64.decode(str, 0));
	        result.add(builder.c());
	    }

	    return result;
        case 8:
            cursor = (Cursor) input;
	    // Mode 8 checks the row count without moving the cursor.
	    return cursor.getCount() > 0;
        case 9:
            return ((Cursor) input).moveToNext();
        case 10:
            cursor = (Cursor) input;
	    final List<byte[]> byteEvents = new ArrayList<>();
	    // Mode 10 joins the blobs in row order. Blobs of 3 and 5 bytes give 8 bytes, the second
	    // starting at offset 3.
	    int totalSize = 0;
	    while (cursor.moveToNext()) {
	        final byte[] nextBytes = cursor.getBlob(0);
	        byteEvents.add(nextBytes);
	        totalSize += nextBytes.length;
	    }
	    final byte[] output = new byte[totalSize];
	    for (int i = 0, offset = 0; i < byteEvents.size(); i++) {
	        final byte[] bytes = byteEvents.get(i);
		System.arraycopy(bytes, 0, output, offset, bytes.length);
		offset += bytes.length;
	    }
	    return output;
        case 11:
            cursor = (Cursor) input;
	    // Mode 11 returns null on no row, unlike mode 5, which returns 0.
	    return cursor.moveToNext() ? Long.valueOf(cursor.getLong(0)) : null;
        default:
            final messages.EventPayload eventInstance = (messages.EventPayload) input;

	    final androidx.activity.result.d_2 PROTO_ENCODER = encoding.EncoderHolder.encoder;
	    final ByteArrayOutputStream EVENT_ENCODED_STREAM = new ByteArrayOutputStream();
	    try {
		// If the encoder throws IOException, the bytes written before it are returned.
		PROTO_ENCODER.e(eventInstance, EVENT_ENCODED_STREAM);
	    } catch (IOException e) {}
	    return EVENT_ENCODED_STREAM.toByteArray();
        }
    }
    
    @Override
    public void invoke() {
        
    }

    @Override
    public List process(ComponentRegistrar component) {
        // This ignores the mode.
        return component.getComponents();
    }
    
    @Override
    public Object create(b4_2 component) {
        switch (mode) {
        case 0:
            return ExecutorsRegistrar.a.get();
        case 1:
            return ExecutorsRegistrar.c.get();
        case 2:
            return ExecutorsRegistrar.b.get();
        case 3:
            return executors.SharedExecutor.INSTANCE;
        case 4:
            return TransportRegistrar.a(component);
        case 5:
            return  FirebaseInstallationsRegistrar.a(component);
        case 6:
            return FirebaseMessagingRegistrar.a(component);
        default:
            final Set events = component.d(components.ComponentKey.of(platform.LibraryInfo.class));
            // Ленивое создание общего реестра с двойной проверкой
            platform.LibraryRegistry registry = platform.LibraryRegistry.instance;
            if (registry == null) {
                synchronized (platform.LibraryRegistry.class) {
                    registry = platform.LibraryRegistry.instance;
                    if (registry == null) {
                        registry = new platform.LibraryRegistry(0);
                        platform.LibraryRegistry.instance = registry;
                    }
                }
            }
	    return new platform.UserAgentBuilder(events, registry);
        }
    }
}
