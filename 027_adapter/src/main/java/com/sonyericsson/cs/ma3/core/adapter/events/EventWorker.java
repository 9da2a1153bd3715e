package com.sonyericsson.cs.ma3.core.adapter.events;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.adapter.dispatch.Dispatcher;
import com.sonyericsson.cs.ma3.core.adapter.task.TaskExecutor;

import java.util.LinkedList;

/**
 * One thread that posts the core models' events to the UI's listeners in the order they came.
 * Events handed in before {@link #start()} wait until the worker starts; {@link #stop()} ends the
 * worker after the event that runs, dropping those that wait.
 */
public class EventWorker implements Dispatcher, TaskExecutor {

    private static final Logger LOGGER = LoggerFactory.getLogger();

    private final LinkedList<Runnable> queue = new LinkedList<Runnable>();

    private Thread thread;

    private boolean stopped;

    @Override
    public void dispatch(final Runnable notification) {
        execute(notification);
    }

    @Override
    public synchronized void execute(final Runnable task) {
        if (!stopped) {
            queue.addLast(task);
            notifyAll();
        }
    }

    /** Starts posting the events. */
    public synchronized void start() {
        if (thread == null && !stopped) {
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    work();
                }
            }, EventWorker.class.getSimpleName());
            thread.setDaemon(true);
            thread.start();
        }
    }

    /** Stops posting events. */
    public synchronized void stop() {
        stopped = true;
        queue.clear();
        notifyAll();
    }

    private void work() {
        while (true) {
            final Runnable next;
            synchronized (this) {
                while (queue.isEmpty() && !stopped) {
                    try {
                        wait();
                    } catch (final InterruptedException e) {
                        return;
                    }
                }
                if (stopped) {
                    return;
                }
                next = queue.removeFirst();
            }
            try {
                next.run();
            } catch (final RuntimeException e) {
                LOGGER.warn(String.valueOf(e.getMessage()));
            }
        }
    }
}
