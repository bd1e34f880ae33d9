package app.bag.ui;

/**
 * One queued server dialog: a question (two buttons) or a notice (one button).
 */
public final class DialogRequest {
    public final String key;
    public final String title;
    public final String message;
    public final boolean isQuestion;

    public DialogRequest(String key, String title, String message, boolean isQuestion) {
        this.key = key;
        this.title = title;
        this.message = message;
        this.isQuestion = isQuestion;
    }
}
