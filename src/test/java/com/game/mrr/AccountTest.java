package com.game.mrr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import app.ui.AppDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.GameServer;

/** The login screen's "register" dialog against the stand-in's account request. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private Auth auth;

    @Before
    public void setUp() throws Exception {
        Game.reset();
        auth = Game.openAuth();
    }

    @After
    public void tearDown() {
        GameServer.stop();
    }

    /** Opens the dialog, fills it in and presses "create"; returns the dialog. */
    private AppDialog create(String login, String email) {
        auth.findViewById(R.id.auth_reg).performClick();
        AppDialog dialog = (AppDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.accountlogin)).setText(login);
        ((EditText) dialog.findViewById(R.id.accountemail)).setText(email);
        dialog.findViewById(R.id.accountcreate).performClick();
        return dialog;
    }

    @Test
    public void newAccountIsCreatedAndCanLogIn() {
        // a login of over 57 bytes: its encoding must stay one line in the request
        String login = "Новичокизпосёлкабольшиеозёрасевер";
        AppDialog dialog = create(login, "novichok@example.ru");
        String message = ShadowToast.getTextOfLatestToast();
        assertTrue(message, message.startsWith("Игрок " + login + " создан. Ваш пароль: "));
        assertFalse(dialog.isShowing());
        Game.enter(auth, login, message.substring(message.lastIndexOf(' ') + 1));
        Game.open(auth, baza.class);
    }

    @Test
    public void existingLoginIsRefusedAndTheDialogStays() {
        AppDialog dialog = create("Рыбак", "fisher@example.ru");
        assertEquals("Игрок Рыбак уже существует", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void emptyFieldsAreRefusedAndCancelCloses() {
        AppDialog dialog = create("Новичок", "");
        assertEquals("Заполните все поля.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.accountcancel).performClick();
        assertFalse(dialog.isShowing());
    }
}
