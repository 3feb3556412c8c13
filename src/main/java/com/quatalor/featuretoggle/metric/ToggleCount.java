package com.quatalor.featuretoggle.metric;

/**
 * Tallies how many times a toggle was recorded as enabled and how many times as disabled, with
 * both counters starting at zero.
 */
class ToggleCount {
    private long yes = 0;
    private long no = 0;

    public ToggleCount() {
    }

    public void register(boolean enabled) {
        if (enabled) {
            yes++;
        } else {
            no++;
        }
    }

    public long getYes() {
        return yes;
    }

    public long getNo() {
        return no;
    }
}
