/*
 * Runs work on the calling thread instead of a pool. Direct scheduling runs a task inline and
 * first sleeps out any delay. Each worker keeps a priority queue ordered by due time and then by
 * arrival number. The thread that enqueues while the worker is idle drains the queue itself,
 * running tasks one after another. Nested or concurrent calls only enqueue and get back a handle
 * that cancels their entry.
 */
package scheduler.impl;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class TrampolineScheduler extends q5.f_2 {
    public static final int priority;

    static {
        priority = 0;
        new TrampolineScheduler();
    }

    @Override
    public final q5.f_2.c a() {
        return new TrampolineWorker();
    }

    @Override
    public final s5.b_2 b(a6.k_2.b_2 run) {

        // The task has finished by the time this returns.
        run.run();
        return v5.c.INSTANCE;
    }

    @Override
    public final s5.b_2 c(Runnable run, long delay, TimeUnit unit) {
        try {
            // The caller's thread is blocked for the whole delay. An interrupt restores the flag,
            // is reported to g6.a_2.b, and skips the task.
            unit.sleep(delay);
            run.run();
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
            g6.a_2.b(ex);
        }
        return v5.c.INSTANCE;
    }

    public static final class TrampolineWorker extends q5.f_2.c
    {

        public final PriorityBlockingQueue<TimedRunnable> queue;

        /**
         * Counts enqueues not yet accounted for by the drain loop; zero means no thread is
         * draining.
         */
        public final AtomicInteger wip;

        /**
         * Gives each entry a rising sequence number, so entries with the same due time run in
         * submission order.
         */
        public final AtomicInteger counter;

        public volatile boolean disposed;

        public TrampolineWorker() {
            queue = new PriorityBlockingQueue<TimedRunnable>();
            wip = new AtomicInteger();
            counter = new AtomicInteger();
        }

        @Override
        public final s5.b_2 b(Runnable runnable, long l, TimeUnit timeUnit) {
            // The due time is the delay in milliseconds added to a(TimeUnit.MILLISECONDS); for
            // example, 2 seconds with a returning 1000 gives 3000.
            long milis = a(TimeUnit.MILLISECONDS);
            long execTime = timeUnit.toMillis(l) + milis;
            return enqueueTimed(new SleepingRunnable(runnable, this, execTime), execTime);
        }

        @Override
        public final void c(Runnable runnable) {
            // Immediate tasks take the current a(...) value as their due time, so they sort ahead
            // of delayed entries that fall due later.
            enqueueTimed(runnable, a(TimeUnit.MILLISECONDS));
        }

        public final s5.b_2 enqueueTimed(Runnable runnable, long l1) {

            if (disposed) {
                return v5.c.INSTANCE;
            }
            TimedRunnable timedRunnable = new TimedRunnable(runnable, l1, counter.incrementAndGet());
            queue.add(timedRunnable);
            if (wip.getAndIncrement() == 0) {

                // Only the first caller drains the queue; later callers just enqueue
                int notDone = 1;
                while (!disposed) {
                    TimedRunnable polledRunnable = queue.poll();
                    if (polledRunnable == null) {
                        notDone = wip.addAndGet(-notDone);
                        if (notDone == 0) {
                            return v5.c.INSTANCE;
                        }
                    } else {
                        // An entry cancelled after being polled is still skipped here through its
                        // flag.
                        if (!polledRunnable.disposed) {
                            polledRunnable.action.run();
                        }
                    }
                }

                // After dispose, the loop stops and discards whatever is still queued.
                queue.clear();
                return v5.c.INSTANCE;
            }
            // Reached only while another call is draining. The handle wraps a QueueRemover that
            // flags the entry and takes it out of the queue.
            return new s5.c(new QueueRemover(timedRunnable));
        }

        @Override
        public final void dispose() {
            // Only the flag is set; an active drain sees it at its next loop check and clears the
            // queue.
            disposed = true;
        }

        public final class QueueRemover implements Runnable {
            public final TimedRunnable timedRunnable;

            public QueueRemover(TimedRunnable timedRunnable) {
                this.timedRunnable = timedRunnable;
            }

            @Override
            public final void run() {
                timedRunnable.disposed = true;

                queue.remove(timedRunnable);
            }
        }

    }

    public static final class TimedRunnable implements Comparable {

        public final Runnable action;

        public final long execTime;

        public final int count;

        public volatile boolean disposed;

        public TimedRunnable(Runnable action, Long execTime, int count) {
            this.action = action;
            this.execTime = execTime;
            this.count = count;
        }

        @Override
        public final int compareTo(Object other) {
            TimedRunnable o = (TimedRunnable) other;
            // Entries are ordered by execTime and then by count, so of two entries due at 500 with
            // counts 3 and 4, count 3 runs first.
            int compareResult = execTime < o.execTime ? -1 : (execTime > o.execTime ? 1 : 0);
            if (compareResult == 0) {
                return count < o.count ? -1 : (count > o.count ? 1 : 0);
            }
            return compareResult;
        }
    }

    public static final class SleepingRunnable implements Runnable {

        public final Runnable action;

        public final TrampolineWorker worker;

        public final long execTime;

        public SleepingRunnable(Runnable action, TrampolineWorker worker, long execTime) {
            this.action = action;
            this.worker = worker;
            this.execTime = execTime;
        }

        @Override
        public final void run() {

            if (!worker.disposed) {
                // Sleeps out whatever time remains until execTime, so an entry dequeued early
                // still waits. The disposed check is repeated after the sleep, so disposing during
                // the wait skips the action.
                long delay = execTime - q5.f_2.c.a(TimeUnit.MILLISECONDS);
                if (delay > 0) {
                    try {
                        Thread.sleep(delay);
                    } catch (InterruptedException ex) {
                        Thread.currentThread().interrupt();

                        g6.a_2.b(ex);
                        return;
                    }
                }

                if (!worker.disposed) {
                    action.run();
                }
            }
        }

    }
}
