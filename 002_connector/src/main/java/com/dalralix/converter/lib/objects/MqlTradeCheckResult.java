package com.dalralix.converter.lib.objects;

/**
 * MQL5 structure MqlTradeCheckResult: the outcome of OrderCheck and the account it was checked
 * against.
 */
public class MqlTradeCheckResult {
    /**
     * retcode holds an MQL5 trade return code, as in MqlTradeResult.
     */
    public int retcode;
    public double balance;
    public double equity;
}
