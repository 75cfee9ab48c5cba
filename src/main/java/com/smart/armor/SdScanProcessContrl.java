/*
 * Drives a smoothed progress value from 0 to 100 on the main thread and reports each step to an
 * IProcessChange listener. start resets progress and posts updateTask, which on every tick asks
 * computeSpeed for an increment, adds it through advance and reposts itself until progress reaches
 * 100. computeSpeed chases one of two targets: in PROCESSING mode the percent derived from the
 * elapsed and total times the caller supplies, in DURTION mode the fixed percent and target set by
 * startDurationProcess. stopProcess(false) pushes the target to 100 so the bar runs out, while
 * stopProcess(true) halts the ticks. Call start before startDurationProcess, since start zeroes
 * percent.
 */
package com.smart.armor;

import android.os.Handler;
import android.os.Looper;

import com.smart.armor.Iface.IProcessChange;

import app.feature.LogUtil;

public class SdScanProcessContrl  {
    int duration = 1000;                    //外部控制的时间

    int targetPercent;              //根据百分比来运行时进度条的百分比
    long totalTime;         //运行总时间(Milliseconds)
    long elapsed;               //已经运行的时间(Milliseconds)
    public float progress;               //表示进度条的进度;
    public int percent;

    final int defaultDuration = 6000;              //默认进度条运行时间；
    final float baseSpeed = 100/(float)360;        //基础速度(1/3.6s = 100/360 = 0.2777)  ;

    /**
     * Set only by startDurationProcess, as points added per tick in DURTION mode.
     */
    float stepSpeed;       //外部运行处理的速度；

    /**
     * Starts null; computeSpeed treats anything but DURTION, null included, as PROCESSING.
     */
    ProcessContrlModel mode;             //运行模式;

    IProcessChange processListener;        //监听接口；
    private Handler handler;

    final int finishDelay = 16;
    int maxDuration = 1000;

    float thresholdOne = 0,thresholdThree = 0,thresholdTwo = 0;      // 降速（速度调节）调控条目;

    /**
     * True from start until stopProcess(true); while it is false, advance neither clamps nor
     * notifies.
     */
    private boolean running;
    private long endTime;

    private Runnable updateTask = new Runnable(){
        @Override
        public void run() {
            // Stops a task that is already at 100; computeSpeed then returns 0, so the step below
            // adds nothing.
            if(progress >= 100){
                stopProcess(true);
            }
            // Read before computeSpeed refreshes percent, so the 16 ms rate starts one tick after
            // percent reaches 100.
            int updateDelay = getUpdateDelay();
            advance(computeSpeed());
            if(progress >= 100){
                stopProcess(true);
            }else if(updateDelay > 0){
                handler.postDelayed(this, updateDelay);
            }
        }
    };
    public SdScanProcessContrl(IProcessChange processListener){
        this.processListener = processListener ;
        this.handler = new Handler(Looper.getMainLooper());

    }

    public static enum ProcessContrlModel{
        PROCESSING,     //根据运行时间模式；
        DURTION,        //根据外部控制时间模式；
        FADE         //渐变处理模式；
    }

    /**
     * Adds the step; the clamp to 100 and the listener call happen only while running, so a
     * stopped controller reports nothing.
     */
    private void advance(float speeds) {
        this.progress +=  speeds ;

        if(running){
            if(progress >= 100){
                progress = 100;
            }

            processListener.onProcessChange( progress);
        }
    }

    /**
     * Both branches reset mode to PROCESSING. With out true the ticks stop at once; with false,
     * elapsed jumps to totalTime, so the next computeSpeed derives percent 100, the bar runs to
     * the end, and the task stops itself there.
     */
    public void stopProcess(boolean out){
        mode = ProcessContrlModel.PROCESSING;
        if(out){
            running = false;
            handler.removeCallbacks(updateTask);
        }else {
            this.elapsed = this.totalTime;

        }

    }

    /**
     * 100 ms per tick normally, and 16 ms once percent is 100 or more, which quickens the
     * finishing run.
     */
    private int getUpdateDelay() {
        int delay = 100;
        if(percent >= 100)
        {
            delay = finishDelay;
        }
        return delay;
    }


    /**
     * Returns the points to add this tick. Bands split the gap from progress to the current target
     * at 60%, 80% and a last bound, each with its own multiplier of the base or step speed; the
     * result is capped at 3 and set to 0 once progress is at or past thresholdThree.
     */
    private float computeSpeed() {
        float proSpeed = 0;
        if(progress >= 100){
            return 0;
        }
        // Checked in every mode: a zero duration left by startDurationProcess also freezes
        // PROCESSING mode after stopProcess, since only startDurationProcess changes duration.
        if(duration <= 0 ){
            return 0;
        }
        float processSpeed = baseSpeed;

        // Here percent stays as the caller set it. Below targetPercent, progress chases
        // targetPercent with band multipliers 1.5, 0.5 and 0.2; at or above it, progress chases
        // percent with multipliers 3 to 5.
        if(mode == ProcessContrlModel.DURTION){
            float speed = stepSpeed;
            if(percent < targetPercent){
                if(progress < targetPercent){
                    proSpeed = 0;
                    thresholdOne = progress + (targetPercent-progress)*0.6f;
                    thresholdTwo = progress + (targetPercent-progress)*0.8f;
                    thresholdThree = progress + (targetPercent-progress)*1f;
                    if(progress <= thresholdOne){
                        proSpeed = speed *1.5f;
                    }else if(progress <= thresholdTwo){
                        proSpeed = speed *0.5f;
                    }else if(progress <= thresholdThree){
                        proSpeed = speed *0.2f;
                    }
                }else{
                    proSpeed = 0;
                }
            }else {
                // Example: a stepSpeed of 2 gives 6, 8 or 10, all cut to the cap of 3 below.
                if(progress < percent){
                    proSpeed = 0;
                    thresholdOne = progress + (100-progress)*0.6f;
                    thresholdTwo = progress + (100-progress)*0.8f;
                    thresholdThree = percent;
                    if(progress <= thresholdOne){
                        proSpeed = speed *3f;
                    }else if(progress <= thresholdTwo){
                        proSpeed = speed *4f;
                    }else if(progress <= thresholdThree){
                        proSpeed = speed *5f;
                    }
                }else{
                    proSpeed = 0;
                }
            }
            LogUtil.log("speed:DURTION"+proSpeed);
        }else {
            // Long division, so totalTime must be nonzero before a tick runs here or it throws.
            // Example: start(6000) with elapsed 3000 gives 50. elapsed is changed only by
            // setProcessingTimes and stopProcess(false), never by the ticks.
            percent = (int) (elapsed*100/totalTime) ;
            if(percent < 100){
               if(progress < percent){
                   proSpeed = 0;
                   thresholdOne = progress + (percent-progress)*0.6f;
                   thresholdTwo = progress + (percent-progress)*0.8f;
                   thresholdThree = progress + (percent - progress)*1.1f;
                   if(progress <= thresholdOne){
                       // 0.2778 * 1.8 = 0.5 points per 100 ms tick, which is 5 points a second.
                       proSpeed = processSpeed *1.8f;
                   }else if(progress <= thresholdTwo){
                       proSpeed = processSpeed *0.9f;
                   }else if(progress <= thresholdThree){
                       proSpeed = processSpeed *0.5f;
                   }

                }else{
                    proSpeed = 0;
                }
            }else{
                // Finishing run: thresholdThree is percent itself, and at 5x the step is about
                // 1.39 points, every 16 ms once the delay switches.
                if(progress < percent){
                    proSpeed = 0;
                    thresholdOne = progress + (100-progress)*0.6f;
                    thresholdTwo = progress + (100-progress)*0.8f;
                    thresholdThree = percent;
                    if(progress <= thresholdOne){
                        proSpeed = processSpeed *5f;
                    }else if(progress <= thresholdTwo){
                        proSpeed = processSpeed *6f;
                    }else if(progress <= thresholdThree){
                        proSpeed = processSpeed *7f;
                    }
                }else{
                    proSpeed = 0;
                }
                LogUtil.log("speed:process"+proSpeed);
            }
        }
        // Cap of 3 points per tick; the DURTION multipliers 3 to 5 reach it once stepSpeed is 1 or
        // more.
        proSpeed = proSpeed > 3?3:proSpeed;

        // Final guard: no step once progress reaches the last band's bound.
        if(progress >= thresholdThree)
        {
            proSpeed = 0;
        }
        return proSpeed;
    }
    /**
     * Switches back to PROCESSING and supplies the elapsed time that the next tick divides by
     * totalTime.
     */
    public void setProcessingTimes( long elapsed,long endTime) {
        this.mode = ProcessContrlModel.PROCESSING;
        this.endTime = endTime;
        this.elapsed = elapsed ;

    }

    /**
     * Sets the fixed percent and target for DURTION mode; it must follow start, which zeroes
     * percent. progress is left alone, so the bar continues from where it is.
     */
    public void startDurationProcess(int percent , int duration,int targetPercentage) {
        this.mode = ProcessContrlModel.DURTION;
        this.percent = percent;
        this.duration = duration;
        this.targetPercent = targetPercentage;
        // Points per tick, with fractions kept: (80-20)*100/3000 gives 2. A zero duration gives no
        // step, since computeSpeed returns 0 for it.
        this.stepSpeed = (this.targetPercent-percent) * getUpdateDelay() / (float) duration ;
    }
    /**
     * Sets the total for PROCESSING mode and restarts from 0; mode is left as it is.
     */
    public void start(long totalTime) {
        this.totalTime = totalTime;
        startUpdates();
    }
    private void startUpdates() {
        running = true;

        percent = 0;
        progress = 0;

        // Removing first keeps a restart from running two update chains at once.
        handler.removeCallbacks(updateTask);
        handler.post(updateTask);
    }
}
