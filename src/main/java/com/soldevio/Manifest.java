/*
 * Holds the MAPS_RECEIVE permission name as a compile-time string constant.
 */
package com.soldevio;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="in.wptrafficanalyzer.locationgeocodingv2.permission.MAPS_RECEIVE";
    }
}
