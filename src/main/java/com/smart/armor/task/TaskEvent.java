/*
 * Contract for a periodic task: run it with a Context, and report its name, interval and type.
 */
package com.smart.armor.task;

import android.content.Context;

import com.smart.armor.entity.AppEntity;

public interface TaskEvent {
    public boolean excute(Context context);
    public String getTaskName();
    public long getExcuteInterval();
    public AppEntity.TaskType getTaskType();

}
