/*
 * Contract for a periodic push check, identified by its rule name.
 */
package app.feature;

/**
 * One timed push check: getPushType names the push rule it follows, check runs the check and posts
 * the push when its conditions hold.
 */
public interface PushCheck {

    String getPushType();

    void check();
}
