package app.settings;

import app.norrofen.SettingsRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The chat list of this session: the server's "sm" messages and the private messages the player
 * sent. One instance per process.
 */
public final class AppSettings {
    private static AppSettings instance;
    public final ArrayList<SettingsRecord> messages = new ArrayList<>();

    public static synchronized AppSettings getInstance() {
        if (instance == null)
            instance = new AppSettings();
        return instance;
    }

    public synchronized void add(SettingsRecord record) {
        messages.add(record);
    }

    /**
     * parts is an "sm" message split on '/': sm/privatemail/from/text gives a record of version 1,
     * sm/mail/from/text version 2, sm/locmessage/text version 3 and sm/text/text version 4.
     */
    public synchronized void addMessage(String[] parts) {
        if (parts.length < 3)
            return;
        SettingsRecord record = new SettingsRecord();
        record.tertiaryText = new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
        switch (parts[1]) {
            case "privatemail":
            case "mail":
                if (parts.length < 4)
                    return;
                record.version = parts[1].equals("mail") ? 2 : 1;
                record.primaryText = parts[2];
                record.secondaryText = parts[3];
                break;
            case "locmessage":
                record.version = 3;
                record.secondaryText = parts[2];
                break;
            case "text":
                record.version = 4;
                record.secondaryText = parts[2];
                break;
            default:
                return;
        }
        messages.add(record);
    }
}
