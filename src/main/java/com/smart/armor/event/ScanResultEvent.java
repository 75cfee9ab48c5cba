/*
 * Groups two empty marker classes posted as EventBus events; only their type carries meaning, and
 * the outer class cannot be instantiated.
 */
package com.smart.armor.event;

/**
 * Events of the scan posted on EventBus.
 */
public class ScanResultEvent {

    private ScanResultEvent() {
    }

    /**
     * The stored scan results changed; the home screen redraws its level from them.
     */
    public static class HandleDatas {
    }

    /**
     * The background change after a finished job is done; the home screen shows its three tiles
     * again.
     */
    public static class ProcessFinishedChangeBackground {
    }
}
