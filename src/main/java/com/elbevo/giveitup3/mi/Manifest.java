/*
 * Holds permission-name string constants in a nested permission class, laid out like Android's
 * Manifest.permission.
 */
package com.elbevo.giveitup3.mi;

public final class Manifest {

    public static final class permission {
        public static final String GET_TASKS = "android.permission.GET_TASKS";
        public static final String UPDATE_DEVICE_STATS = "android.permission.UPDATE_DEVICE_STATS";
    }
}
