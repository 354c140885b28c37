package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.modolabs.kurogo.core.application.KurogoApplication;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tasks run on one background-priority HandlerThread that is started when the class loads.
 */
public final class BackgroundTaskScheduler {
    /**
     * Waiting tasks by kind; the background thread removes a task when it runs.
     */
    private static Map<String,ScheduledTask> tasks = new ConcurrentHashMap<>();
    private static final HandlerThread backgroundThread;
    private static final Handler handler;
    static {
        backgroundThread = new HandlerThread("BackgroundHandlerThread", Process.THREAD_PRIORITY_BACKGROUND);
        backgroundThread.start();
        handler = new Handler(backgroundThread.getLooper());
    }

    /**
     * Checks to see if the app is paused whenever an app pause is scheduled
     * so it can remove the delayed task
     */
    public static void schedulePauseCheck() {
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The foreground check runs 200 ms after scheduling. Only then are queued tasks
                // removed and marked unposted, so resumeTasks can post them again.
                if (!KurogoApplication.isInForeground()) {
                    for (ScheduledTask task: tasks.values()) {
                        if (task.posted) {
                            task.handler.removeCallbacks(task.task);
                            task.posted = false;
                        }
                    }
                }
            }
        }, 200);  //200 ms
    }

    /**
     * Posts a task to the background thread, delayed by 30 seconds, and keeps it under its class
     * name (a later task of the same kind takes its place) so that it pauses and resumes with the
     * app.
     */
    public static void postDelayedTask(final Runnable runnable) {
        final ScheduledTask task = new ScheduledTask();
        final String key = runnable.getClass().getName();
        task.handler = handler;
        // A task leaves the map once it runs, so only waiting tasks pause and resume.
        task.task = new Runnable() {
            @Override
            public void run() {
                tasks.remove(key, task);
                runnable.run();
            }
        };
        task.delayMillis = 30000;
        task.posted = true;
        ScheduledTask replaced = tasks.put(key, task);
        if (replaced != null) {
            handler.removeCallbacks(replaced.task);
        }
        handler.postDelayed(task.task, 30000);
    }

    public static void resumeTasks() {
        if (KurogoApplication.isInForeground()) {
            for (ScheduledTask task: tasks.values()) {
                if (!task.posted) {
                    task.posted = true;
                    // The task is posted again with its full delayMillis, not the time that was
                    // left.
                    task.handler.postDelayed(task.task, task.delayMillis);
                }
            }
        }
    }

    static final class ScheduledTask {
        Handler handler;
        Runnable task;
        int delayMillis;
        /**
         * Tracks whether the task is currently queued on its handler. The pause check and
         * resumeTasks flip it so a task is never queued twice.
         */
        boolean posted;
    }
}
