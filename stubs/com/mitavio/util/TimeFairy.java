/*
 * Stand-in for the maker's com.mitavio.util.TimeFairy: lets a loop take at least a given time per
 * round by sleeping whatever is left of it.
 */
package com.mitavio.util;

public class TimeFairy {

    private final long start = System.currentTimeMillis();
    private final int ms;

    public TimeFairy(int ms) {
        this.ms = ms;
    }

    /**
     * Sleeps until ms have passed since this object was made; returns at once if they have. An
     * interrupt ends the sleep early and is kept on the thread.
     */
    public void sleepIfNecessary() {
        long rest = start + ms - System.currentTimeMillis();
        if (rest > 0) {
            try {
                Thread.sleep(rest);
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
