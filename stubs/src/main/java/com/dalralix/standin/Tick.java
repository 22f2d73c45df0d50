/*
 * Part of the stand-in trading platform: a plain stand-in for the host that loads the plug-ins,
 * not the real platform.
 */
package com.dalralix.standin;

import com.dalralix.api.ITick;

/**
 * One tick: the quote at the close of a bar, with a single level of market depth.
 */
final class Tick implements ITick {

    private final long time;
    private final double ask;
    private final double bid;
    private final double volume;

    Tick(long time, double ask, double bid, double volume) {
        this.time = time;
        this.ask = ask;
        this.bid = bid;
        this.volume = volume;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public double getAsk() {
        return ask;
    }

    @Override
    public double getBid() {
        return bid;
    }

    @Override
    public double getAskVolume() {
        return volume;
    }

    @Override
    public double getBidVolume() {
        return volume;
    }

    @Override
    public double[] getAsks() {
        return new double[] {ask};
    }

    @Override
    public double[] getBids() {
        return new double[] {bid};
    }

    @Override
    public double[] getAskVolumes() {
        return new double[] {volume};
    }

    @Override
    public double[] getBidVolumes() {
        return new double[] {volume};
    }

    @Override
    public String toString() {
        return Main.formatTime(time) + " ask=" + ask + " bid=" + bid;
    }
}
