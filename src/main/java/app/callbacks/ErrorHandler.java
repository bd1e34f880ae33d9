package app.callbacks;

/** Handles one object: a message of a queue, or the exception that stopped it. */
public interface ErrorHandler {
    void handle(Object o);
}
