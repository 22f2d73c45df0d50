/*
 * Runs a tick-driven momentum strategy on the MQL4-style connector base. Each start() call records
 * the current time and Bid in two newest-first 50-slot arrays, trims timestamps older than
 * VVSeconds, and uses the count of surviving timestamps as the lookback over the price array. When
 * the high-low spread in that window exceeds pipmove points and Bid sits at the window's high or
 * low, it opens a buy or sell sized by lotMaker, provided fewer than MaxTrades orders with
 * MagicNumber are open on this instrument. When TrailingStop is nonzero, CheckExit trails the stop
 * loss of those orders. Debug and error lines go to a per-day log file that start() reopens as
 * needed and flushes on every call.
 */
package com.dalralix.connector.strat;

import com.dalralix.api.Configurable;
import com.dalralix.api.IBar;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;
import com.dalralix.api.RequiresFullAccess;
import com.dalralix.connector.engine.MQL4ConnectorStrategy;
import com.dalralix.connector.engine.Properties;

import java.awt.Color;
import java.math.BigInteger;
import java.text.DecimalFormat;

/**
 * State lives in instance fields, so priceHistory and time carry over between start() calls and
 * must stay aligned slot by slot: both are shifted once per call, and index 0 is always the newest
 * entry.
 */
@RequiresFullAccess
public class MyStrategyTraderFix extends MQL4ConnectorStrategy {

    protected void initProperties() {
        if (properties == null) {
            properties = new Properties();
        }
        properties.setProperty("link", "");
        properties.setProperty("copyright", "Copyright \ufffd 2011");
    }

    /**
     * Bid history with the newest at index 0; the value shifted past index 49 is lost, and nothing
     * here trims by age, so movecheck reads only the leading entries its lookback covers.
     */
    double[] priceHistory = new double[50];
    double [] spareBuffer = new double[50];
    /**
     * Tick timestamps in the same newest-first order as priceHistory; timefilter zeroes tail
     * entries older than VVSeconds, so the count of leading positive entries marks the live
     * window.
     */
    int [] time = new int[50];
    double [] sampleWeights = {4.0,1.0,6.0,3.0,9.0};
    /**
     * Minimum high-low spread, in points, that the price window must exceed before any entry is
     * considered.
     */
    @Configurable("")
    public int pipmove = toInt(10);
    /**
     * Window length in seconds; timestamps older than this are dropped from time, which shrinks
     * the lookback handed to movecheck.
     */
    @Configurable("")
    public int VVSeconds = toInt(10);
    // max number of positions
    @Configurable("")
    public int MaxTrades = toInt(2);
    // profit target per order
    @Configurable("")
    public int TP = toInt(72);
    // stoploss per order
    @Configurable("")
    public int SL = toInt(56);
    // trailing stop, =0 means none
    @Configurable("")
    public int TrailingStop = toInt(7);
    // trade comment
    String orderComment = toString("");
    // max slippage allowed for order execution
    int slippage = toInt(1);
    // magic number to identify the order from this EA
    int MagicNumber = toInt(12262007);
    // do you want debug logs
    @Configurable("")
    public boolean WriteLogOn = toBool(true);
    // do you want error logs
    @Configurable("")
    public boolean WriteErrOn = toBool(true);
    // internal tracking variable for log file date
    int lastLogDay = toInt(0);
    // internal tracking variable for log file handle
    int handle = toInt(-1);
    // minimum trade distance allowed from market
    int stoplevel = toInt(0);
    // ======== Automatic Lot Size ===============
    @Configurable("")
    public String autolot = toString("==== Automatic Lots ====");
    // Lots = Lot size to trader, when AutoLotSize = false
    @Configurable("")
    public double Lots = toDouble(0.1);
    // is AutoLotSize to be used = true or false
    @Configurable("")
    public boolean AutoLotSize = toBool(true);
    /**
     * Percentage of account balance fed to autoLots; lotMaker passes it through MathAbs, so a
     * negative value acts like its positive.
     */
    @Configurable("")
    public double RiskPercentage = toDouble(5);
    // Caps AutoLotSize calculation at a certain amount, =0 means no limits
    @Configurable("")
    public double MaxAllowedLotSize = toDouble(0);

    // Expert initialization function
    @Override
    public int init() throws JFException {
        // minimum trade distance allowed from market
        stoplevel = toInt(MarketInfo(Instrument(), 14));

        // check SL and TrailingStop values
        if (stoplevel > TrailingStop && TrailingStop != 0) {
            // A nonzero trailing stop below the broker minimum is raised to that minimum, e.g.
            // stoplevel 10 and TrailingStop 7 give 10; a TrailingStop of zero stays zero and keeps
            // trailing off.
            TrailingStop = toInt(stoplevel);
            Print("Set TrailingStop to minimum safe value:" + stoplevel);
        }

        return (toInt(0));
    }

    // Expert deinitialization function
    @Override
    public int deinit() throws JFException {
        return (toInt(0));
    }

    // Expert start function
    @Override
    public int start() throws JFException {
    	int filled = toInt(0);
    	OpenLogFile("Vector.txt");
    	// We generate a new "vector" which contains time points at which the price was at a specific point
    	arrayshovedt(time);
    	// time[0] is written before timefilter runs, so nonzeroidxdt returns at least 1 and
    	// timefilter's index minus one stays within the array.
    	time[0] = TimeCurrent().getTime();
    	timefilter(time);
    	// filled counts the timestamps inside the window, e.g. ticks at now, now-5 and now-12 with
    	// VVSeconds 10 leave 2, so movecheck looks at the two newest prices.
    	filled = nonzeroidxdt(time);
    	// Move the vector containing price information
    	arrayshove(priceHistory);
    	// Place the latest price step in the top slot in the array
		priceHistory[0] =Bid;
		// If we want Trailing stop, we check on market for this
        if (TrailingStop != 0) { CheckExit(); }
        // Entries are tried only while fewer than MaxTrades matching orders are open; trailing
        // runs first and does not depend on that limit.
        if ((counttrades() < MaxTrades)) { movecheck(priceHistory,pipmove,filled); }
        FlushLog();
        return (toInt(0));
    }

    // CheckExit - Checks the market and adjusts trailing stops according to settings:
    public void CheckExit() throws JFException {
        // The magic test with >= and <= matches only MagicNumber exactly, so orders sent with a
        // nonzero magicOffset are never trailed here.
        double exit = 0.0;
        int trailing = toInt(0);
        // start at top of order list, count up through OrdersTotal()
        int i = toInt(0);
        // copy TrailingStop to trailing
        trailing = toInt(TrailingStop);

        // going through all orders by position
        for (i = 0; i < OrdersTotal(); i++) {
            // select order for modification
            if (OrderSelect(i, 0) && OrderSymbol() == Instrument() && OrderMagicNumber() >= MagicNumber && OrderMagicNumber() <= MagicNumber) {
                // check for long position (BUY)
                if (OrderType() == 0) {
                    // For a buy the stop trails below Bid: Bid 1.20000, trailing 7 and Point
                    // 0.00001 give 1.19993, and the stop only moves up because it must be below
                    // exit to change.
                    exit = toDouble(Bid - Point * trailing);

                    if (OrderStopLoss() < exit) {
                        if (OrderOpenPrice() < Bid + trailing * Point) {
                            ModifySL(exit, OrderTicket());
                        }
                    }
                    // ----------------------------------------------------------------------------+
                    // check for short position (SELL)                      |
                    // ----------------------------------------------------------------------------+ 
                } else {
                    // Any order type other than 0 is handled as a sell: the stop sits trailing
                    // points above Ask and only moves down, or is set when the order has no stop
                    // (stop loss 0).
                    exit = toDouble(Ask + Point * trailing);

                    if(OrderStopLoss()>exit || OrderStopLoss()==0){
                      if(OrderOpenPrice() > Ask-trailing*Point){
                        ModifySL(exit,OrderTicket());
                      }
                    }
                }
            }
        }
    }

    // ModifySL - Modifies and sends stoploss to market
    public void ModifySL(Number price, Number ticket) throws JFException { ModifySL(price.doubleValue(), ticket.intValue()); }
    /**
     * Adapters turning boxed or boolean arguments into the double/int form; each one ends in the
     * last overload.
     */
    public void ModifySL(Number price, boolean ticket) throws JFException { ModifySL(price.doubleValue(), toInt(ticket)); }
    public void ModifySL(boolean price, Number ticket) throws JFException { ModifySL(toDouble(price), ticket.intValue()); }
    public void ModifySL(boolean price, boolean ticket) throws JFException { ModifySL(toDouble(price), toInt(ticket)); }
    /**
     * Reads OrderOpenPrice and OrderTakeProfit from the currently selected order, so the caller
     * must have selected the order with this ticket, as CheckExit does; only the stop loss is
     * changed.
     */
    public void ModifySL(double price, int ticket) throws JFException {
        // Refresh minimum allowed distance
        stoplevel = toInt(MarketInfo(Instrument(), 14));

        if (WriteLogOn) { LogDebug("MODIFY Ticket:" + ticket + " OpenPrice:" + OrderOpenPrice() + " SL:" + price + " TP:" + OrderTakeProfit()); }

        // On failure, LogError also reports the selected order's type and ticket.
        if (!OrderModify(ticket, OrderOpenPrice(), price, OrderTakeProfit(), 0, Red)) {
            if (WriteErrOn) { LogError(); }
        }
    }

    // Drops timestamps older than VVSeconds from the end of the filled part
    public void timefilter(int[]timestamps) throws JFException {
    	int size = toInt(0);
    	int age = toInt(0);
    	size = (int)ArraySize(timestamps);
    	age = TimeCurrent().getTime() - (int)timestamps[nonzeroidxdt(timestamps) - 1];
    	// Each pass zeroes the oldest live entry and measures the next one: with now 100, entries
    	// 100, 95, 88 and VVSeconds 10, it zeroes 88 (age 12) and stops at 95 (age 5).
    	while (age > VVSeconds)
    	{
    		timestamps[nonzeroidxdt(timestamps) - 1] = toInt(0);
    		age = TimeCurrent().getTime() - (int) timestamps[nonzeroidxdt(timestamps) - 1];
    		// Ends the loop once only one live entry remains, so the scan cannot run past index 0.
    		if (nonzeroidxdt(timestamps) < 2) { break ; }
    	}
    }
    
    // Index of the first non-positive entry, or the last index if none
    public int nonzeroidxdt(int[] timestamps) throws JFException{
    	 int size = toInt(0);
    	 int index = toInt(0);	
    	 size = (int) ArraySize(timestamps);
    	 // With positive entries packed at the front, the result is their count; with all 50
    	 // positive it returns 49, the same as when only the last slot is zero.
    	 for (index = 0; index < size; index ++){
    		if (timestamps[index] <= 0) {return (index); }
    	 }
    	 return (size -1);
    }
    
    /**
     * Shifts every price one slot toward the end, dropping the oldest, and clears slot 0 for the
     * caller to fill, e.g. [a,b,c] becomes [0,a,b].
     */
    public void arrayshove(double[] prices) throws JFException{
    	 int size = toInt(0);
    	 int index = toInt(size);
    	 size = (int) ArraySize(prices);
    	 for (index = size -1 ; index > 0; index --){
    	 prices[index] = prices[index - 1];
    	 }
    	 prices[0] = toInt(0);
    }
    
    /**
     * Same shift for timestamps, which keeps time aligned with priceHistory slot for slot.
     */
    public void arrayshovedt(int[] timestamps) throws JFException{
    	 int size = toInt(0);
    	 int index = toInt(size);
    	 size = (int) ArraySize(timestamps);
    	 for (index = size - 1 ; index > 0; index --){
    		timestamps[index] =(int) timestamps[index - 1];
    	 }
    	 timestamps[0] = (int)toInt(0);
    }
    /**
     * Adapters converting boxed or boolean threshold and lookback values to int for the primitive
     * overload.
     */
    public void movecheck(double[] prices, Number pipThreshold, Number lookback) throws JFException {movecheck(prices, pipThreshold.intValue(), lookback.intValue());}
    public void movecheck(double[] prices, boolean pipThreshold, Number lookback) throws JFException { movecheck(prices, toInt(pipThreshold), lookback.intValue());}
    public void movecheck(double[] prices, Number pipThreshold, boolean lookback) throws JFException { movecheck(prices, pipThreshold.intValue(), toInt(lookback));}
    public void movecheck(double[] prices, boolean pipThreshold, boolean lookback) throws JFException { movecheck(prices, toInt(pipThreshold), toInt(lookback));}
    
    public void movecheck(double[] prices,int pipThreshold,int lookback) throws JFException{
    double lots = 0.0;
    double range = 0.0;
    // The spread uses the extremes over a count of lookback-1, while the entry tests below use
    // lookback, so the two windows differ by one slot.
    range = prices[ArrayMaximum(prices,lookback-1)]-prices[ArrayMinimum(prices,lookback-1)];
    // The threshold in price units is pipThreshold points, e.g. 10 x 0.00001 = 0.0001.
    if(range > pipThreshold*Point){
    	// lotMaker rechecks AutoLotSize, applies the cap and clamps to broker bounds; the fixed
    	// Lots path uses Lots as given, with no MaxAllowedLotSize cap and no bounds check.
    	if(AutoLotSize){
        	lots = lotMaker();
        }else{
        	lots = Lots;
        }
     // A buy (command 0) fires when the current Bid, stored at index 0, equals the window's
     // highest price; the log shows the spread in points and the seconds back to the oldest live
     // timestamp.
     if (Bid == prices[ArrayMaximum(prices,lookback)]){
    	 Print("Price is moving up: Detected difference of: " + range/Point + " in " + ((TimeCurrent().getTime() - time[nonzeroidxdt(time)-1])) + " seconds.");
    	 SendTrade(TP,SL,lots,0);
     }
     // A sell (command 1) fires when Bid equals the window's lowest price.
     if (Bid == prices[ArrayMinimum(prices,lookback)]){
    	 Print("Price is moving down: Detected difference of: " + range/Point + " in " + ((TimeCurrent().getTime() - time[nonzeroidxdt(time)-1])) + " seconds.");
    	 SendTrade(TP,SL,lots,1);
     }
    }
    }
    
    /**
     * Counts orders on this instrument whose magic number equals MagicNumber exactly; orders sent
     * with a nonzero magicOffset are left out, so MaxTrades only limits offset-0 orders.
     */
    public int counttrades() throws JFException {
        int trades = toInt(0);
        int i = toInt(0);

        for (i = 0; i < OrdersTotal(); i++) {
            if (OrderSelect(i, 0) && OrderSymbol() == Instrument() && OrderMagicNumber() >= MagicNumber && OrderMagicNumber() <= MagicNumber) {
                trades++;
            }
        }

        return (trades);
     }  

    /**
     * The four-argument form used by movecheck fixes magicOffset at 0; the others adapt boxed or
     * boolean arguments to the primitive overload.
     */
    int SendTrade(Number takeProfit, Number stopLoss, Number lots, Number cmd) throws JFException{return SendTrade(takeProfit.intValue(), stopLoss.intValue(),lots.doubleValue(),cmd.intValue(),toInt(0));}
    public int SendTrade(Number takeProfit, Number stopLoss, Number lots, Number cmd,Number magicOffset) throws JFException{return SendTrade(takeProfit.intValue(), stopLoss.intValue(),lots.doubleValue(),cmd.intValue(),magicOffset.intValue());}
    public int SendTrade(boolean takeProfit, Number stopLoss, Number lots, Number cmd,Number magicOffset) throws JFException{return SendTrade(toInt(takeProfit), stopLoss.intValue(),lots.doubleValue(),cmd.intValue(),magicOffset.intValue());}
    public int SendTrade(Number takeProfit, boolean stopLoss, Number lots, Number cmd,Number magicOffset) throws JFException{return SendTrade(takeProfit.intValue(), toInt(stopLoss),lots.doubleValue(),cmd.intValue(),magicOffset.intValue());}
    public int SendTrade(Number takeProfit, Number stopLoss, Number lots, boolean cmd,Number magicOffset) throws JFException{return SendTrade(takeProfit.intValue(), stopLoss.intValue(),lots.doubleValue(),toInt(cmd),magicOffset.intValue());}
    public int SendTrade(Number takeProfit, Number stopLoss, Number lots, Number cmd,boolean magicOffset) throws JFException{return SendTrade(takeProfit.intValue(), stopLoss.intValue(),lots.doubleValue(),cmd.intValue(),toInt(magicOffset));}
    public int SendTrade(Number takeProfit, Number stopLoss, boolean lots, Number cmd,Number magicOffset) throws JFException{return SendTrade(takeProfit.intValue(), stopLoss.intValue(),toDouble(lots),cmd.intValue(),magicOffset.intValue());}
    public int SendTrade(boolean takeProfit, boolean stopLoss, boolean lots, boolean cmd,boolean magicOffset) throws JFException{return SendTrade(toInt(takeProfit), toInt(stopLoss),toDouble(lots),toInt(cmd),toInt(magicOffset));}
    public int SendTrade(boolean takeProfit, boolean stopLoss, Number lots, Number cmd,Number magicOffset) throws JFException{return SendTrade(toInt(takeProfit), toInt(stopLoss),lots.doubleValue(),cmd.intValue(),magicOffset.intValue());}
    public int SendTrade(Number takeProfit, Number stopLoss, boolean lots, Number cmd,boolean magicOffset) throws JFException{return SendTrade(takeProfit.intValue(), stopLoss.intValue(),toDouble(lots),cmd.intValue(),toInt(magicOffset));}
    public int SendTrade(Number takeProfit, boolean stopLoss, Number lots, boolean cmd,Number magicOffset) throws JFException{return SendTrade(takeProfit.intValue(), toInt(stopLoss),lots.doubleValue(),toInt(cmd),magicOffset.intValue());}
    public int SendTrade(Number takeProfit, Number stopLoss, Number lots, boolean cmd,boolean magicOffset) throws JFException{return SendTrade(takeProfit.intValue(), stopLoss.intValue(),lots.doubleValue(),toInt(cmd),toInt(magicOffset));}
    public int SendTrade(boolean takeProfit, boolean stopLoss, Number lots, boolean cmd,Number magicOffset) throws JFException{return SendTrade(toInt(takeProfit), toInt(stopLoss),lots.doubleValue(),toInt(cmd),magicOffset.intValue());}
    public int SendTrade(Number takeProfit, Number stopLoss, boolean lots, boolean cmd,boolean magicOffset) throws JFException{return SendTrade(takeProfit.intValue(), stopLoss.intValue(),toDouble(lots),toInt(cmd),toInt(magicOffset));}
    public int SendTrade(Number takeProfit, boolean stopLoss, Number lots, boolean cmd,boolean magicOffset) throws JFException{return SendTrade(takeProfit.intValue(), toInt(stopLoss),lots.doubleValue(),toInt(cmd),toInt(magicOffset));}
    public int SendTrade(boolean takeProfit, boolean stopLoss, Number lots, boolean cmd,boolean magicOffset) throws JFException{return SendTrade(toInt(takeProfit), toInt(stopLoss),lots.doubleValue(),toInt(cmd),toInt(magicOffset));}
    public int SendTrade(Number takeProfit, boolean stopLoss, boolean lots, boolean cmd,boolean magicOffset) throws JFException{return SendTrade(takeProfit.intValue(), toInt(stopLoss),toDouble(lots),toInt(cmd),toInt(magicOffset));}

    /**
     * Returns the ticket on success and 0 on failure; the order's magic number is MagicNumber plus
     * magicOffset, and its comment is orderComment followed by the offset, e.g. "0" for offset 0.
     */
    public int SendTrade(int takeProfit, int stopLoss, double lots, int cmd,int magicOffset) throws JFException {
        // price offset in points, always 0 here
        int adjustment = 0;
        double price = 0;
        double stop = 0;
        double takeProf = 0;
        Color color = CLR_NONE;
        String comment = "";
        int ticket = 0;
        int error = 0;
        // order comment carries the magic offset
        comment = toString(orderComment + magicOffset);
        // Set execution price and SL/TP for Long/Short
        // BUY order (even command codes)
        if (cmd % 2 == 0) {
            // Both branches price at Ask; the stop goes stopLoss points below and the target
            // takeProfit points above, e.g. Ask 1.20000, SL 56, TP 72 and Point 0.00001 give
            // 1.19944 and 1.20072.
            if (cmd == 2) {
                price = toDouble(Ask + adjustment * Point);
            } else {
                price = toDouble(Ask + adjustment * Point);
            }
            // A zero distance leaves that level at 0 in the request.
            if (stopLoss != 0) {
                stop = toDouble(price - (stopLoss + adjustment) * Point);
            }
            if (takeProfit != 0) {
                takeProf = toDouble(price + (takeProfit + adjustment) * Point);
            }
            color = toColor(CLR_NONE);
        }

        // SELL order (odd command codes)
        if (cmd % 2 == 1) {
            // Sells price at Bid with the signs flipped: the stop lands stopLoss points above and
            // the target takeProfit points below.
            if (cmd == 3) {
                price = toDouble(Bid + adjustment * Point);
            } else {
                price = toDouble(Bid + adjustment * Point);
            }
            if (stopLoss != 0) {
                stop = toDouble(price - (-stopLoss - adjustment) * Point);
            }
            if (takeProfit != 0) {
                takeProf = toDouble(price - (takeProfit - adjustment) * Point);
            }
            color = toColor(CLR_NONE);
        }

        // SEND TRADE
        ticket = toInt(OrderSend(Instrument(), cmd, lots, price, slippage, stop, takeProf, comment, MagicNumber + magicOffset, 0, color));

        // Only -1 from OrderSend is treated as failure.
        if (ticket != -1) {
            if (WriteLogOn) { LogDebug("Success:" + ticket + " " + cmd + " lot:" + lots + " price:" + price + " SL:" + stop + " TP:" + takeProf + " M:" + magicOffset); }
            return (ticket);
        }

        error = toInt(GetLastError());

        // This error line goes through LogDebug, so it is written only when WriteLogOn is also on.
        if (WriteErrOn) { LogDebug("Error:" + error + " order:" + cmd + " lot:" + lots + " price:" + price + " SL:" + stop + " TP:" + takeProf + " M:" + magicOffset); }

        return (0);
    }

    public double lotMaker() throws JFException{
    	double lots = 0.0;
    	lots = Lots;

        if (AutoLotSize) { lots = autoLots(MathAbs(RiskPercentage)); }

        // A MaxAllowedLotSize of 0 disables the cap; the cap runs before lotWithinBounds, so a cap
        // below the broker minimum is raised back to that minimum.
        if (lots > MaxAllowedLotSize && MaxAllowedLotSize != 0) {
    		lots = MaxAllowedLotSize;
    	}

        lots = lotWithinBounds(lots);
        return (lots);
    }

    public double autoLots(Number riskPercent) throws JFException { return autoLots(riskPercent.doubleValue()); }
    public double autoLots(boolean riskPercent) throws JFException { return autoLots(toDouble(riskPercent)); }
    public double autoLots(double riskPercent) throws JFException {
        boolean looping = toBool(true);
        double minlot = 0.0;
        double lotSize = 0.0;
        double myLots = 0.0;
        double lots = 0.0;

        //Re-entry to loop if required
        looping = toBool(true);
        //Get MarketInfo we need to perform calculations
        //MODE_MINLOT = minimum amount of lots you can trade
        minlot = toDouble(MarketInfo(Instrument(), toInt(MODE_MINLOT)));
        //size of one lot divided by the account leverage
        lotSize = toDouble(MarketInfo(Instrument(), (short) 15) / AccountLeverage());
        //myLots is the number of lots that are able to be traded.
        //MODE_MINLOT is the minimum lots available to be purchased
        //lots is myLots rounded down to a multiple of minlot above its integer part
        myLots = riskPercent / 100 * AccountBalance() / lotSize;
        // e.g. risk 5, balance 10000, a mode-15 value of 100000 and leverage 100 give 500 / 1000 =
        // 0.5 lots for myLots.
        lots = toDouble(MathFloor(myLots));

        // Steps up from floor(myLots) by minlot until past myLots, then backs off one step, giving
        // the floor plus whole minlot steps not above myLots, subject to floating-point rounding;
        // minlot must be positive or the loop never ends.
        while (looping) {
            lots += minlot;

            if (lots > myLots) {
                looping = toBool(false);
                lots -= minlot;
            }
        }

        return (lots);
    }

    public double lotWithinBounds(Number lotSize) throws JFException { return lotWithinBounds(lotSize.doubleValue()); }
    public double lotWithinBounds(boolean lotSize) throws JFException { return lotWithinBounds(toDouble(lotSize)); }
    /**
     * Clamps to the broker's maximum and minimum lot from MarketInfo; the minimum is checked only
     * when the maximum was not exceeded.
     */
    public double lotWithinBounds(double lotSize) throws JFException {
        // 25 = maximum lot size
        if (lotSize > MarketInfo(Instrument(), 25)) { lotSize = toDouble(MarketInfo(Instrument(), 25)); } 
        else if (lotSize < MarketInfo(Instrument(), toInt(MODE_MINLOT))) { lotSize = toDouble(MarketInfo(Instrument(), toInt(MODE_MINLOT))); }
        return (lotSize);
    }
    
    /**
     * Left empty; the trading work happens per tick in start().
     */
    @Override
    public void onBar(Instrument instrument, Period period, IBar askBar, IBar bidBar) throws JFException {

	}
    public void OpenLogFile(Object fileName) throws JFException {
        // A null name falls back to the instrument's string form.
        if (fileName == null) fileName = Instrument();
        OpenLogFile(fileName.toString());
    }
    public void OpenLogFile(String fileName) throws JFException {
        String month = "";
        String day = "";
        String logFileName = "";

        if (!WriteLogOn && !WriteErrOn) { return; }
        // The file is reopened when the whole-day count (seconds / 86400) passes lastLogDay or no
        // handle is open, so each day gets its own file.
        if (TimeCurrent().getTime() / 86400 > lastLogDay || handle <= 0) {
            if (handle > 0) {
                FileClose(handle);
            }
            month = toString("");
            // Month and day are zero-padded by hand: month 3 and day 5 yield the year followed by
            // 0305_log.txt.
            if (Month() < 10) { month = toString("0"); }
            day = toString("");
            if (Day() < 10) { day = toString("0"); }
            logFileName = toString(StringConcatenate(fileName, "_", Year(), month, Month(), day, Day(), "_log.txt"));
            // A handle of 0 or less counts as not open across this class, which silences LogDebug
            // and LogError.
            handle = toInt(FileOpen(logFileName, 11));
            lastLogDay = toInt(TimeCurrent().getTime() / 86400);
        }
        // Runs on every call, not only after reopening, so each tick flushes pending lines and
        // moves to the end of the file.
        FileFlush(handle);
        // seek to end of file
        FileSeek(handle, 0, 2);
    }
    
    public void LogDebug(Object message) throws JFException {
        // A null message logs the instrument's string form instead.
        if (message == null) message = Instrument();
        LogDebug(message.toString());
    }
    public void LogDebug(String message) throws JFException {
        if (WriteLogOn && handle > 0) {
            // Each line is prefixed with the current time as formatted by TimeToStr.
            message = toString(TimeToStr(TimeCurrent(), 7) + " " + message);
            FileWrite(handle, message);
        }
    }
    
    public void FlushLog() throws JFException {
        if (!WriteLogOn && !WriteErrOn) { return; }
        // Flushes whenever either log flag is set, without checking the handle.
        FileFlush(handle);
    }
    
    public void LogError() throws JFException {
        String err = "";

        if (WriteErrOn && handle > 0) {
            // Reads the error code plus the type and ticket of whichever order is selected, so it
            // must run right after the failing call on that order.
            err = toString("Error:" + GetLastError() + " OrderType:" + OrderType() + " Ticket:" + OrderTicket());
            err = toString(TimeToStr(TimeCurrent(), 7) + " " + err);
            FileWrite(handle, err);
        }
    }
    
    public static String arrayToString(double [] arr){
    	String str = "";
    	for (int r = 0; r< arr.length; r++ ) {    		
    		// Formats each element as its index and its value with five decimals, e.g. "[0]
    		// 1.20000; ".
    		str += "[" + r + "] " + (new DecimalFormat("0.00000")).format(arr[r]) + "; ";
    	}
    	return str;
    }
    
    /*Overrides*/
	public int ArrayMaximum(double[] array, Number count, Number start) {
		// Returns -1 for a null or empty array; otherwise count is an exclusive end index, not a
		// length, so the scan covers start to count-1 and an empty range returns 0.
		int pos = -1;
		
		if (array != null && array.length > 0) {
			double max = Double.MIN_VALUE;
			pos = 0;
			for (int i = start.intValue(); i < count.intValue(); i++) {				
				if (array[i] > max) {
					max = array[i];
					pos = i;
				}
			}
		}
		return pos;
	}
	
	/**
	 * Same scan for the lowest value, without the null or empty check: the result is 0 when start
	 * is not below count.
	 */
	public int ArrayMinimum(double[] array, Number count, Number start) {
		int pos = -1;

		double min = Double.MAX_VALUE;
		pos = 0;
		for (int i = start.intValue(); i < count.intValue(); i++) {
			if (array[i] < min) {
				min = array[i];
				pos = i;
			}
		}
		return pos;
	}

  /**
   * Mode id passed through toInt wherever MarketInfo needs the minimum lot.
   */
  public static final BigInteger MODE_MINLOT = new BigInteger(String.valueOf(23));
}
