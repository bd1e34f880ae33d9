package com.game.mrr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.bag.ui.GameSettings;
import app.norrofen.BroadcastActions;
import app.settings.AppSettings;
import app.ui.ChatDialog;
import app.ui.Notifications;
import app.util.Checks;

import com.game.mrr.util.connections.SocketClient;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.GameServer;
import stubs.server.LoginCommands;
import stubs.server.Player;
import stubs.server.SocialCommands;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    @Before
    public void setUp() throws Exception {
        Game.reset();
    }

    @After
    public void tearDown() {
        GameServer.stop();
        GameSettings.sendOnEnter = false;
        GameSettings.stealthMode = false;
    }

    /** Another player on his own connection to the stand-in server: what he is sent is kept. */
    static final class Peer {
        final Socket socket;
        final List<String> got = new CopyOnWriteArrayList<>();
        volatile boolean closed;

        Peer(String name, String password) throws Exception {
            socket = new Socket(InetAddress.getLoopbackAddress(), GameServer.instance.port);
            Thread reader = new Thread(() -> {
                try {
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    byte[] header = new byte[4];
                    while (true) {
                        in.readFully(header);
                        byte[] frame = new byte[(header[0] & 0xff) | (header[1] & 0xff) << 8];
                        in.readFully(frame);
                        got.add(Checks.decode(SocketClient.encodingKey, new String(frame, StandardCharsets.UTF_8)));
                    }
                } catch (Exception e) {
                    closed = true;
                }
            });
            reader.setDaemon(true);
            reader.start();
            send("aauth/" + name + "/" + Player.hash(password) + "/" + LoginCommands.PROTOCOL + "/1");
            Game.await("peer login", () -> !got.isEmpty());
        }

        void send(String text) throws Exception {
            byte[] frame = Checks.encode(SocketClient.encodingKey, text).getBytes(StandardCharsets.UTF_8);
            OutputStream out = socket.getOutputStream();
            out.write(new byte[] {(byte) frame.length, (byte) (frame.length >> 8), 0, 0});
            out.write(frame);
        }

        void await(String text) {
            Game.await(text, () -> got.contains(text));
        }
    }

    static ChatDialog openChat(baza base) {
        base.menu.listener.onItemSelected(203, null);
        Game.await("chat", () -> base.chatDialog.isShowing());
        return base.chatDialog;
    }

    /** Asks for the players near and chooses one as the target. */
    static void choose(ChatDialog chat, String name) {
        chat.findViewById(R.id.chat_userbutton).performClick();
        Game.await("near", () -> chat.targetSpinner.getCount() > 1);
        chat.targetSpinner.setSelection(((android.widget.ArrayAdapter) chat.targetSpinner.getAdapter()).getPosition(name));
        Game.await("target " + name, () -> name.equals(chat.targetName));
    }

    /** Taps the view showing that text in the latest popup window. */
    static void tapPopup(String text) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        find(popup.getContentView(), text).performClick();
        Game.await("tap " + text, () -> true);
    }

    static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
            return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null)
                return found;
        }
        return null;
    }

    /** The title the chat list shows for that message. */
    static String row(ChatDialog chat, int position) {
        View view = chat.messageAdapter.getView(position, null, chat.messageList);
        return ((TextView) view.findViewById(R.id.chat_title)).getText().toString();
    }

    @Test
    public void publicAndPrivateMessagesAreSentAndListedAndAMessageOpensItsPlayersPage() throws Exception {
        Peer keeper = new Peer("Смотритель", "54321");
        baza base = Game.login("Рыбак", "12345");
        ChatDialog chat = openChat(base);
        // no police button for a normal player
        assertEquals(2, ((LinearLayout) chat.findViewById(R.id.chatpanel_3)).getChildCount());

        chat.inputField.setText("всем\\при/вет#\n");
        chat.findViewById(R.id.chat_sendbutton).performClick();
        keeper.await("sm/mail/Рыбак/всем при вет");
        Game.await("own public message", () -> chat.messageList.getCount() == 1);
        assertEquals("Рыбак", row(chat, 0));

        choose(chat, "Смотритель");
        GameSettings.sendOnEnter = true;
        chat.inputField.setText("лично");
        chat.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        keeper.await("sm/privatemail/Рыбак/лично");
        assertEquals(AppSettings.getInstance().messages.size(), chat.messageList.getCount());
        assertEquals("Приватное сообщение для: Смотритель", row(chat, 1));
        assertEquals("", chat.inputField.getText().toString());

        keeper.send("sayto/Рыбак/ответ");
        Game.await("private message", () -> chat.messageList.getCount() == 3);
        assertEquals("Приватное сообщение от: Смотритель", row(chat, 2));
        chat.messageList.performItemClick(chat.messageAdapter.getView(2, null, chat.messageList), 2, 2);
        tapPopup("Страница игрока");
        UserPage page = Game.open(base, UserPage.class);
        assertEquals("Смотритель", page.userInfo.login);
    }

    @Test
    public void moderatorPanelNeedsAPlayerThenWarnsSilencesAndKicksHim() throws Exception {
        Peer fisher = new Peer("Рыбак", "12345");
        baza base = Game.login("Смотритель", "54321");
        ChatDialog chat = openChat(base);
        View police = ((LinearLayout) chat.findViewById(R.id.chatpanel_3)).getChildAt(2);
        police.performClick();
        chat.apanelDialog.findViewById(R.id.apanel_kik).performClick();
        Game.awaitToast("Не выбран игрок");
        chat.apanelDialog.findViewById(R.id.apanel_stelsbutton).performClick();
        Game.await("stealth", () -> GameSettings.stealthMode);

        choose(chat, "Рыбак");
        chat.apanelDialog.findViewById(R.id.apanel_warning).performClick();
        fisher.await("sm/text/Модератор предупреждает: соблюдайте правила чата");
        police.performClick();
        assertEquals("Объект: Рыбак", ((TextView) chat.apanelDialog.findViewById(R.id.object_name)).getText().toString());
        chat.apanelDialog.findViewById(R.id.apanel_klyapbutton).performClick();
        fisher.await("sm/text/Модератор запретил вам писать в чат на 10 мин.");
        fisher.send("sayloc/можно?");
        fisher.await("sm/text/Вам запрещено писать в чат");
        police.performClick();
        chat.apanelDialog.findViewById(R.id.apanel_kik).performClick();
        Game.await("kicked", () -> fisher.closed);
    }

    @Test
    public void achievementWindowsShowOneAfterAnotherAndToastsWaitTheirTurn() throws Exception {
        synchronized (GameServer.instance) {
            GameServer.instance.player("Рыбак").newGifts = 1;
        }
        baza base = Game.login("Рыбак", "12345");
        // the checkNewGift reply of the login found a new gift
        Game.await("gift window", () -> Notifications.repeatQueue.containsKey("KEY_NEWGIFT"));
        Notifications.dismissAll();

        // a kept fish brings the experience to the target: its progress, then its window
        Player player = GameServer.instance.player("Рыбак");
        synchronized (GameServer.instance) {
            player.experience = 950;
            player.hooked = "щука.1200";
        }
        BroadcastActions.sendSessionBroadcast(base, "savefish");
        TextView[] progress = {null};
        Game.await("progress toast", () -> Notifications.toast != null
                && (progress[0] = Notifications.toast.getView().findViewById(R.id.toast_achive_text)) != null);
        assertEquals("прогресс в достижении: 1000/1000", progress[0].getText().toString());
        Game.await("first window", () -> Notifications.popup != null);
        SocialCommands.achieve(GameServer.instance, player, 2, "Полный садок", "сегодня");
        Game.await("second window queued", () -> Notifications.windowQueue.size() == 1);
        assertEquals("\"Рыболов\"", ((TextView) Notifications.popup.getContentView()
                .findViewById(R.id.achivecomplite_text)).getText().toString());
        Notifications.popup.getContentView().performClick();
        Game.await("second window", () -> Notifications.windowQueue.isEmpty() && Notifications.popup != null);
        assertEquals("\"Полный садок\"", ((TextView) Notifications.popup.getContentView()
                .findViewById(R.id.achivecomplite_text)).getText().toString());

        Game.await("no toast", () -> Notifications.toast == null);
        Notifications.showToast(base, "первый");
        Notifications.showToast(base, "второй");
        assertEquals("первый", Game.toast());
        assertEquals(1, Notifications.toastQueue.size());
        Game.awaitToast("второй");
    }
}
