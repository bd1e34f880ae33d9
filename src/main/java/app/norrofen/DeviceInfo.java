package app.norrofen;

import java.util.Locale;

/**
 * The game clock: set by the server's gettime reply and moved on by TimeService, one game minute
 * per tick. Readers and writers lock on DeviceInfo.class.
 */
public final class DeviceInfo {
    public static int hour = 12;
    public static int minute = 0;
    /** 1 is Monday, 7 is Sunday. */
    public static int weekday = 1;
    /** {day name, "HH:MM"}, rebuilt by advance(). */
    public static String[] dayAndTime = {"Понедельник", "12:00"};

    private static final String[] DAYS = {"Понедельник", "Вторник", "Среда", "Четверг", "Пятница",
            "Суббота", "Воскресенье"};

    public static synchronized int getHour() {
        return hour;
    }

    public static synchronized void advance() {
        dayAndTime = new String[]{DAYS[(weekday + 6) % 7],
                String.format(Locale.US, "%02d:%02d", hour, minute)};
    }
}
