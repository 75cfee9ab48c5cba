/*
 * Test helper that nulls named static fields by reflection. It is called from setUp methods before
 * a test touches those classes.
 */
package com.smart.armor;

import java.lang.reflect.Field;

/**
 * The app's singletons outlive a Robolectric test, whose application is new each time: tests
 * clear them so they are made again on the test's application.
 */
public final class Singletons {

    private Singletons() {
    }

    /**
     * Sets the static field of that name to null in each class.
     */
    public static void reset(String field, Class<?>... classes) throws Exception {
        for (Class<?> c : classes) {
            // getDeclaredField finds only fields declared on that class itself, not inherited
            // ones. It throws NoSuchFieldException when the name is absent, which stops the loop
            // and fails the test.
            Field f = c.getDeclaredField(field);
            f.setAccessible(true);
            // The target object is null because the field is static.
            f.set(null, null);
        }
    }
}
