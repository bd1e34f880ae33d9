/*
 * Bundles small callbacks chosen by mode. then() answers a Task continuation with a fixed value,
 * and apply() turns a database Cursor into a single result. apply() does not close the cursor.
 */
package app.bag.ui;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;


import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Набор обработчиков, выбираемых по режиму */
public final class TaskDispatcher
implements
	Continuation {
    /** Режим обработчика */
    public final int mode;

    /** Конструктор */
    public TaskDispatcher(int mode) {
        this.mode = mode;
    }

    @Override
    public Object then(Task task) {
        switch (mode) {
        case 19:
            return 403;
        default:
            return -1;
        }
    }

    public Object apply(Object input) {
        switch (mode) {
        case 5:
            Cursor cursor = (Cursor) input;
            // Modes 5 and 11 both read column 0 of the next row, but when there is no row mode 5
            // returns 0L while mode 11 returns null.
            if (cursor.moveToNext()) {
                return cursor.getLong(0);
            } else {
                return 0L;
            }
        case 8:
            cursor = (Cursor) input;
	    // Relies on the row count alone and leaves the cursor position unchanged.
	    return cursor.getCount() > 0;
        case 9:
            return ((Cursor) input).moveToNext();
        case 10:
            cursor = (Cursor) input;
	    final List<byte[]> byteEvents = new ArrayList<>();
	    int totalSize = 0;
	    // Blobs from column 0 are joined in row order. Rows of 3 and 2 bytes give a 5-byte array,
	    // with the second blob starting at offset 3. An empty cursor gives an empty array.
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
	    return cursor.moveToNext() ? Long.valueOf(cursor.getLong(0)) : null;
        default:
            return null;
        }
    }
    
    public void invoke() {
        
    }

    
}
