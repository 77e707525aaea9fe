// Stand-in for the end of the app's process between two tests: the app's background work (RxJava's schedulers)
// is stopped and its running tasks are let finish before the next test, so that no task of one test reads the
// settings of the next one. Named in src/test/resources/robolectric.properties.
package stubs.runner;

import com.soltato.all.MyApplication;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.TestLifecycleApplication;

public class HostApplication extends MyApplication implements TestLifecycleApplication {

    private static final AtomicInteger RUNNING = new AtomicInteger();

    static {
        RxJavaPlugins.setScheduleHandler(task -> () -> {
            RUNNING.incrementAndGet();
            try {
                task.run();
            } finally {
                RUNNING.decrementAndGet();
            }
        });
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        Schedulers.shutdown();
        long end = System.currentTimeMillis() + Host.TIMEOUT_MS;
        while (RUNNING.get() > 0 && System.currentTimeMillis() < end) {
            Host.settle(50);
        }
        Schedulers.start();
    }
}
