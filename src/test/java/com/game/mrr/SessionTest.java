package com.game.mrr;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.game.mrr.util.connections.SocketClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.GameServer;

/** The login session after a good login (LoginTest): refusal, the server going away, the framing. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    @Before
    public void setUp() throws Exception {
        Game.reset();
    }

    @After
    public void tearDown() {
        GameServer.stop();
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStaysOnAuth() {
        Auth auth = Game.openAuth();
        Game.enter(auth, "Рыбак", "54321");
        Game.awaitToast("Неверный пароль");
        assertNull(shadowOf(auth).getNextStartedActivity());
        assertFalse(auth.isFinishing());
        assertFalse(auth.loginInProgress);
    }

    @Test
    public void serverGoingAwayReturnsTheOpenScreenToAuth() {
        baza base = Game.login("Рыбак", "12345");
        GameServer.stop();
        Game.await("baza closed", base::isFinishing);
        Game.awaitToast("Соединение с сервером потеряно");
        assertFalse(SocketClient.connected);
    }

    /** A frame over 255 bytes each way (the length's second byte), Cyrillic text both ways. */
    @Test
    public void framesRoundTripThroughTheServer() {
        String name = "Щука-" + "ёЖ".repeat(150);
        Auth auth = Game.openAuth();
        Game.enter(auth, name, "1");
        Game.awaitToast("Игрок " + name + " не зарегистрирован");
        assertTrue(SocketClient.connected);
    }
}
