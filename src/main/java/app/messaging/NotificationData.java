package app.messaging;

import app.bag.ui.MessageHelper;

/**
 * The notification part of a push: its title and text ("gcm.n.title" / "gcm.n.body", also sent
 * as "gcm.notification.title" / "gcm.notification.body").
 */
public final class NotificationData {
    public final String title;
    public final String body;

    public NotificationData(MessageHelper params) {
        this.title = params.getString("gcm.n.title");
        this.body = params.getString("gcm.n.body");
    }
}
