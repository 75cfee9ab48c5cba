/*
 * Schedules one repeating ConfigTask per task type on a single timer thread. registerTask compares
 * the last successful run time stored in preferences with the task's interval. A task that is due
 * runs immediately; otherwise it is scheduled after the remaining time. Each run then reschedules
 * itself, waiting the full interval after a success or LibConstants.checkInterval after a failure.
 * The futures map keeps one live schedule per type, so registering again cancels the old one.
 */
package app.feature;

import android.content.Context;

import com.smart.armor.entity.AppEntity;
import com.smart.armor.task.TaskEvent;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import mobi.norlevio.browserlibrary.LibConstants;

/**
 * Runs the app's periodic background tasks, such as refreshing the config files. The time of
 * each task's last good run is kept, so a restart of the app does not run it again before its
 * interval is over.
 */
public class AppHelper {
    /**
     * The preference key is this prefix plus the task type's name, for example TASK_LAST_RUN_
     * followed by the enum constant.
     */
    private static final String KEY_LAST_RUN = "TASK_LAST_RUN_";

    private final Map<AppEntity.TaskType, ScheduledFuture<?>> scheduled =
            new EnumMap<AppEntity.TaskType, ScheduledFuture<?>>(AppEntity.TaskType.class);
    /**
     * One thread runs all tasks one after another. Making it a daemon means it never keeps the
     * process alive on its own.
     */
    private final ScheduledExecutorService timer = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "app-tasks");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * The context is not kept: each task gets the one registerTask is given.
     */
    public AppHelper(Context context) {
    }

    /**
     * Schedules the task of the given type, to run now and then at its own interval. A task that
     * is due runs at once on the calling thread (a background thread: BackgroudWorkService's
     * worker); later runs are on this helper's timer thread. A run that could not reach the server
     * is tried again after LibConstants.checkInterval. Registering a type again replaces its
     * schedule.
     */
    public void registerTask(Context context, AppEntity.TaskType type) {
        Context appContext = context.getApplicationContext();
        TaskEvent task = new ConfigTask(type);
        // A task that never succeeded reads 0, so the computed wait is negative and the task runs
        // now.
        long lastRun = PrefUtils.getLong(appContext, KEY_LAST_RUN + type.name(), 0);
        // Example: a 6-hour interval with the last success 2 hours ago gives a wait of 4 hours.
        long wait = lastRun + task.getExcuteInterval() - System.currentTimeMillis();
        if (wait <= 0) {
            wait = run(appContext, task);
        }
        schedule(appContext, task, wait);
    }

    /**
     * Runs the task and returns the wait before its next run.
     */
    private long run(Context context, TaskEvent task) {
        if (task.excute(context)) {
            // The time is stored only after a success, so a failed run does not push the next one
            // back by a full interval.
            PrefUtils.putLong(context, KEY_LAST_RUN + task.getTaskType().name(), System.currentTimeMillis());
            return task.getExcuteInterval();
        }
        return LibConstants.checkInterval;
    }

    private synchronized void schedule(final Context context, final TaskEvent task, long wait) {
        ScheduledFuture<?> old = scheduled.get(task.getTaskType());
        if (old != null) {
            // cancel(false) does not interrupt a run in progress. When a run reschedules itself,
            // the future it cancels is its own, which has already started.
            old.cancel(false);
        }
        scheduled.put(task.getTaskType(), timer.schedule(new Runnable() {
            @Override
            public void run() {
                // Each run schedules its successor and replaces its own entry in the map.
                schedule(context, task, AppHelper.this.run(context, task));
            }
        }, wait, TimeUnit.MILLISECONDS));
    }
}
