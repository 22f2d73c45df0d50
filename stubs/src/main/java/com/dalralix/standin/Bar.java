/*
 * Part of the stand-in trading platform: a plain stand-in for the host that loads the plug-ins,
 * not the real platform.
 */
package com.dalralix.standin;

import com.dalralix.api.IBar;

/**
 * One bar of prices, as read from the bar file or aggregated from its bars.
 */
final class Bar implements IBar {

    private final long time;
    private final double open;
    private final double high;
    private final double low;
    private final double close;
    private final double volume;

    Bar(long time, double open, double high, double low, double close, double volume) {
        this.time = time;
        this.open = open;
        this.high = high;
        this.low = low;
        this.close = close;
        this.volume = volume;
    }

    /**
     * The same bar with every price moved by delta and rounded to the given decimals, e.g. the
     * ask bar of a bid bar.
     */
    Bar shifted(double delta, int decimals) {
        return new Bar(time, round(open + delta, decimals), round(high + delta, decimals),
                round(low + delta, decimals), round(close + delta, decimals), volume);
    }

    static double round(double value, int decimals) {
        double scale = Math.pow(10, decimals);
        return Math.round(value * scale) / scale;
    }

    @Override
    public double getOpen() {
        return open;
    }

    @Override
    public double getClose() {
        return close;
    }

    @Override
    public double getLow() {
        return low;
    }

    @Override
    public double getHigh() {
        return high;
    }

    @Override
    public double getVolume() {
        return volume;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        return Main.formatTime(time) + " O=" + open + " H=" + high + " L=" + low + " C=" + close + " V=" + volume;
    }
}
