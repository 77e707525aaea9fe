/*
 * Runs tasks on a scheduled executor with one core thread, created per instance from the g_2
 * factory named RxSingleScheduler. Direct scheduling through c and d submits straight to that
 * executor. Workers from a() share the same executor and record each task in an s5.a_2 that their
 * dispose also disposes. Rejected submissions are passed to g6.a_2.b and return v5.c.INSTANCE
 * instead of throwing.
 */
package scheduler.impl;

import scheduler.impl.g_2;
import scheduler.impl.h_2;
import scheduler.impl.i_2;
import scheduler.impl.j_2;
import scheduler.impl.k_2;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class SingleScheduler extends q5.f_2 {

    public static final g_2 SINGLE;

    static {
        ScheduledExecutorService e = Executors.newScheduledThreadPool(0);
        e.shutdown();
        // Priority comes from the rx2.single-priority system property, clamped to 1–10: 15 becomes
        // 10, 0 becomes 1, and an absent property gives Thread.NORM_PRIORITY, which is 5.
        int priority = Math.max(1, Math.min(10,
            Integer.getInteger("rx2.single-priority", Thread.NORM_PRIORITY)));
        SINGLE = new g_2("RxSingleScheduler", priority, true);
    }

    public final AtomicReference<ScheduledExecutorService> executor;

    public SingleScheduler() {
        executor = new AtomicReference<ScheduledExecutorService>();
        executor.lazySet(createExecutor());
    }

    private static ScheduledExecutorService createExecutor() {
        g_2 factory = SINGLE;
        boolean purgeEnabled = k_2.a;
        ScheduledExecutorService exec = Executors.newScheduledThreadPool(1, factory);
        // The pool is registered in k_2.d only when k_2.a is set and the pool is a
        // ScheduledThreadPoolExecutor.
        if (purgeEnabled && exec instanceof ScheduledThreadPoolExecutor) {
            k_2.d.put((ScheduledThreadPoolExecutor) exec, exec);
        }
        return exec;
    }

    @Override
    public final q5.f_2.c a() {
        return new SingleWorker(executor.get());
    }

    @Override
    public final s5.b_2 c(Runnable run, long delay, TimeUnit unit) {
        i_2 ru = new i_2(run);
        try {
            // A delay of zero or less submits at once rather than scheduling; the resulting Future
            // is handed to the wrapper before the wrapper is returned.
            ru.a(delay <= 0
                ? executor.get().submit(ru)
                : executor.get().schedule(ru, delay, unit));
            return ru;
        } catch (RejectedExecutionException ex) {
            g6.a_2.b(ex);
            return v5.c.INSTANCE;
        }
    }

    @Override
    public final s5.b_2 d(Runnable run, long initialDelay, long period, TimeUnit unit) {
        g6.a_2.c(run);
        // scheduleAtFixedRate rejects a period of zero or less. Such a call instead submits a c6.c
        // built from the task and the executor once, after initialDelay.
        if (period <= 0) {
            ScheduledExecutorService exec = executor.get();
            c6.c task = new c6.c(run, exec);
            try {
                task.a(initialDelay <= 0 ? exec.submit(task) : exec.schedule(task, initialDelay, unit));
                return task;
            } catch (RejectedExecutionException ex) {
                g6.a_2.b(ex);
                return v5.c.INSTANCE;
            }
        }

        h_2 periodicRunnable = new h_2(run);
        try {
            Future<?> f = executor.get().scheduleAtFixedRate(periodicRunnable, initialDelay, period, unit);
            periodicRunnable.a(f);
            return periodicRunnable;
        } catch (RejectedExecutionException ex) {
            g6.a_2.b(ex);
            return v5.c.INSTANCE;
        }
    }

    public static final class SingleWorker extends q5.f_2.c {
        public final s5.a_2 tasks;
        public final ScheduledExecutorService executor;

        /**
         * Checked at the start of every b call, so a disposed worker takes no new tasks; a
         * rejected submission also disposes the worker.
         */
        public volatile boolean disposed;

        public SingleWorker(ScheduledExecutorService executor) {
            this.executor = executor;
            this.tasks = new s5.a_2(0);
        }

        @Override
        public final s5.b_2 b(Runnable run, long delay, TimeUnit unit) {
            if (disposed) {
                return v5.c.INSTANCE;
            }

            g6.a_2.c(run);

            j_2 task = new j_2(run, tasks);
            // The task joins tasks before it is submitted, so it is already recorded there while
            // the executor holds it.
            tasks.b(task);

            try {
                task.a(delay <= 0 ? executor.submit((Callable<Object>) task) : executor.schedule((Callable<Object>) task, delay, unit));
                return task;
            } catch (RejectedExecutionException ex) {
                dispose();
                g6.a_2.b(ex);
                return v5.c.INSTANCE;
            }
        }

        @Override
        public final void dispose() {
            // The flag makes calls after the first do nothing.
            if (!disposed) {
                disposed = true;
                tasks.dispose();
            }
        }

    }

}
