package app.norrofen;

import app.bag.ui.DeliveryTask;
import app.bag.ui.MessageHelper;
import app.socket.bridge.MessageSender;
import app.callbacks.ErrorHandler;

import java.util.Date;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serializes task submission through a 0/1 flag in lock; errors from submitting are passed to
 * errorListener.
 */
public final class AsyncRunner {

    public final ConcurrentLinkedQueue pending = new ConcurrentLinkedQueue<>();
    public final ErrorHandler successListener;
    public final ErrorHandler errorListener;
    public final SharedExecutors executors;
    public final AtomicInteger lock;

    public AsyncRunner(MessageSender successListener, MessageSender errorListener) {
        this.successListener = successListener;
        this.errorListener = errorListener;
        this.executors = SharedExecutors.instance;
        this.lock = new AtomicInteger(0);
    }

    /**
     * Spins on the 0→1 swap with 10 ms sleeps. The loop also ends once the clock passes the fixed
     * instant, which the current time already exceeds, so it returns after at most one sleep.
     */
    public final void acquireLock() {
        Date date = new Date(100000000000L);
        while (!this.lock.compareAndSet(0, 1)) {
            try {
                Thread.sleep(10L);
            } catch (InterruptedException exception) {
                exception.printStackTrace();
            }
            if (new Date().getTime() > date.getTime()){
                return;
            }
        }
    }

    public final void submitTask() {
        // A call made while lock is 1 returns without submitting anything.
        if (!this.lock.compareAndSet(0, 1)) {
            return;
        }
        try {
            DeliveryTask task = new DeliveryTask(5, this.executors, new MessageHelper(this));
            SharedExecutors.executor.submit(task);
        } catch (Exception exception) {
            ErrorHandler onError = this.errorListener;
            // With no error listener the exception is dropped.
            if (onError == null) {
                return;
            }
            try {
                onError.handle(exception);
            } catch (Exception handlerError) {
                handlerError.printStackTrace();
            }
        }
    }

}
