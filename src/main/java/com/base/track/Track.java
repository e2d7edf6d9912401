package com.base.track;

/** Tracking settings of the host: proid, the product id that tags the topic of every report (null: none). */
public class Track {
    /**
     * Static and unsynchronized: every report reads whatever value was set last.
     */
    public static String proid;
}
