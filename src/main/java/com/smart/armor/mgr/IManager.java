/*
 * A two-step lifecycle: init once at start, destory at shutdown.
 */
package com.smart.armor.mgr;

/**
 * A manager the app starts once and shuts down at the end.
 */
public interface IManager {
    void init();

    void destory();
}
