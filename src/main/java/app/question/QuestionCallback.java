package app.question;

/** Runs when a question dialog's button is pressed. */
public interface QuestionCallback {
    void execute();
}
