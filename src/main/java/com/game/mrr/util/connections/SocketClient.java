package com.game.mrr.util.connections;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import app.norrofen.AppLog;
import app.norrofen.AsyncRunner;
import app.norrofen.BroadcastActions;
import app.socket.bridge.BroadcastTask;
import app.socket.bridge.ClientBinder;
import app.socket.bridge.MessageSender;
import app.socket.bridge.SocketReceiver;
import app.util.Checks;

import com.game.mrr.R;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The game server connection. Screens send through a sessionToken broadcast (SocketReceiver 0),
 * the queue writes frames (MessageSender 0), the reader thread hands each reply to the incoming
 * queue, which broadcasts it as dataAction (MessageSender 2). A frame is a 4-byte little-endian
 * byte length and the UTF-8 of Checks.encode(encodingKey, text).
 */
public class SocketClient extends Service {

    /** The key of the wire transform; the stand-in server uses the same. */
    public static final int encodingKey = 21;

    public static boolean connected = false;
    /** Set when the service is stopped on purpose; Auth then shows no timeout toast. */
    public static boolean stopped = false;

    public boolean closed = false;
    public Socket connection;
    public Context context;
    public OutputStream outputStream;
    /** Stamped whenever a server message is relayed; the "l" check compares it with now. */
    public long lastSendTime;

    public final AsyncRunner messageQueue = new AsyncRunner(new MessageSender(this, 0), new MessageSender(this, 1));
    public final AsyncRunner incomingQueue = new AsyncRunner(new MessageSender(this, 2), new MessageSender(this, 3));

    public final SocketReceiver sessionReceiver = new SocketReceiver(this, 0);
    public final SocketReceiver closeReceiver = new SocketReceiver(this, 1);
    public final ClientBinder binder = new ClientBinder(this);
    public final Handler handler = new Handler(Looper.getMainLooper());

    /** The notification that both foreground services show. */
    public static Notification buildNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel("mrr", context.getString(R.string.app_name),
                NotificationManager.IMPORTANCE_LOW));
        return new Notification.Builder(context, "mrr")
                .setSmallIcon(R.drawable.logo_48)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.service_running))
                .build();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(sessionReceiver, new IntentFilter(BroadcastActions.sessionToken), Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(closeReceiver, new IntentFilter(BroadcastActions.closeAction), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(sessionReceiver, new IntentFilter(BroadcastActions.sessionToken));
            registerReceiver(closeReceiver, new IntentFilter(BroadcastActions.closeAction));
        }
        AppLog.logDebug(getClass().getSimpleName(), "ONCREATE");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every startForegroundService needs its startForeground, the stop request too.
        startForeground(1, buildNotification(this));
        if (intent != null && "STOP_FOREGROUND".equals(intent.getAction())) {
            stopped = true;
            if (connection != null) {
                disconnect("");
            }
            stopForeground(STOP_FOREGROUND_REMOVE);
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        stopped = true;
        if (connection != null) {
            disconnect("");
        }
        try { unregisterReceiver(sessionReceiver); } catch (Exception e) {}
        try { unregisterReceiver(closeReceiver); } catch (Exception e) {}
        AppLog.logDebug(getClass().getSimpleName(), "ONDESTROY");
        super.onDestroy();
    }

    /**
     * Opens a new session; called off the UI thread (LoginTask). An open session is closed first
     * without telling the screens. On success the screens get "Connection ok"; on failure
     * disconnect tells them why.
     */
    public synchronized void connect() {
        if (connection != null) {
            try { connection.close(); } catch (Exception e) {}
            connection = null;
        }
        try {
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(getString(R.string.server_host),
                    getResources().getInteger(R.integer.server_port)), 5000);
            messageQueue.pending.clear();
            connection = socket;
            outputStream = socket.getOutputStream();
            closed = false;
            connected = true;
            stopped = false;
            lastSendTime = System.currentTimeMillis();
            AppLog.logDebug(getClass().getSimpleName(), "CONNECTED");
            // Through the incoming queue like any reply, so it also stamps lastSendTime.
            incomingQueue.pending.add("Connection ok");
            incomingQueue.submitTask();
            Thread reader = new Thread(new Runnable() {
                @Override
                public void run() {
                    read(socket);
                }
            }, "SocketClient reader");
            reader.setDaemon(true);
            reader.start();
        } catch (Exception e) {
            AppLog.logError(e, getClass().getSimpleName(), "CONNECT");
            disconnect("Сервер недоступен");
        }
    }

    /** Closes the session and tells every screen, with reason as its toast ("" for none). */
    public synchronized void disconnect(String reason) {
        AppLog.logDebug(getClass().getSimpleName(), "DISCONNECT " + reason);
        closed = true;
        connected = false;
        Socket socket = connection;
        connection = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (Exception e) {
                AppLog.logError(e, getClass().getSimpleName(), "CLOSE");
            }
        }
        handler.post(new BroadcastTask(this, reason, 0));
    }

    /** The reader thread of one socket: frames as MessageSender writes them, until the end. */
    private void read(Socket socket) {
        try {
            DataInputStream input = new DataInputStream(socket.getInputStream());
            byte[] header = new byte[4];
            while (true) {
                input.readFully(header);
                int length = (header[0] & 0xff) | (header[1] & 0xff) << 8 | (header[2] & 0xff) << 16
                        | (header[3] & 0xff) << 24;
                byte[] payload = new byte[length];
                input.readFully(payload);
                String message = Checks.decode(encodingKey, new String(payload, "UTF-8"));
                AppLog.logDebug("RECEIVE", message);
                incomingQueue.pending.add(message);
                incomingQueue.submitTask();
            }
        } catch (Exception e) {
            // A socket replaced or closed by connect/disconnect ends quietly.
            synchronized (this) {
                if (socket == connection) {
                    disconnect("Соединение с сервером потеряно");
                }
            }
        }
    }
}
