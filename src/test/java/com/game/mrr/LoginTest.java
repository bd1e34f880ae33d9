package com.game.mrr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.bag.ui.BagState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Before
    public void setUp() throws Exception {
        Game.reset();
    }

    @After
    public void tearDown() {
        GameServer.stop();
    }

    @Test
    public void splashTapOpensLogin() {
        splash screen = Robolectric.buildActivity(splash.class).setup().get();
        screen.findViewById(R.id.titleimage).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Auth.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void oneLetterNameIsRefusedBeforeAnyNetwork() {
        Auth auth = Game.openAuth();
        Game.enter(auth, "Р", "12345");
        Game.awaitToast(auth.getString(R.string.auth_needname));
        assertNull(Game.client.connection);
    }

    @Test
    public void emptyPasswordIsRefused() {
        Auth auth = Game.openAuth();
        Game.enter(auth, "Рыбак", "");
        Game.awaitToast(auth.getString(R.string.auth_needpass));
        assertNull(Game.client.connection);
    }

    @Test
    public void goodLoginReachesBaseWithThePlayersData() {
        baza base = Game.login("Рыбак", "12345");
        Game.awaitToast("Здравствуйте, Рыбак! Ни хвоста, ни чешуи!");
        Game.await("jupdate", () -> BagState.money == 1000);
        assertEquals("Рыбак", BagState.getPlayerName());
        assertTrue(!base.isFinishing());
    }
}
