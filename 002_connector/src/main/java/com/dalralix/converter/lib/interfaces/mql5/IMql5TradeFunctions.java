/*
 * Declares MQL5 trading. Requests are built as MqlTradeRequest, and OrderCheck and OrderSend fill
 * a result object. Positions, pending orders, historical orders and deals are read by selecting
 * first and then getting. Getters come in pairs: one returns the value, the other returns a
 * boolean and places the value in a ReferenceDouble, ReferenceLong or ReferenceString. The methods
 * without JFException are PositionGetString, getCheckResult and the margin and profit calculators.
 */
package com.dalralix.converter.lib.interfaces.mql5;

import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.converter.helpers.ref.ReferenceDouble;
import com.dalralix.converter.helpers.ref.ReferenceLong;
import com.dalralix.converter.helpers.ref.ReferenceString;
import com.dalralix.converter.lib.objects.MqlTradeCheckResult;
import com.dalralix.converter.lib.objects.MqlTradeRequest;
import com.dalralix.converter.lib.objects.MqlTradeResult;

/**
 * MQL5 trade functions.
 */
public interface IMql5TradeFunctions {

    /**
     * Both calculators return success as a boolean and deliver the computed amount through the
     * ReferenceDouble.
     */
    boolean OrderCalcMargin(int action, Instrument symbol, double volume, double price, ReferenceDouble margin);

    boolean OrderCalcProfit(int action, Instrument symbol, double volume, double price_open, double price_close, ReferenceDouble profit);

    boolean OrderCheck(MqlTradeRequest request, MqlTradeCheckResult result) throws JFException;

    /**
     * OrderSend and OrderSendAsync take the same request and result types, so callers can switch
     * between them without changing how the request is built.
     */
    boolean OrderSend(MqlTradeRequest request, MqlTradeResult result) throws JFException;

    /**
     * Returns nothing, so any failure it reports reaches the caller as JFException.
     */
    void PositionClose(Instrument instrument) throws JFException;

    boolean OrderSendAsync(MqlTradeRequest request, MqlTradeResult result) throws JFException;

    int PositionsTotal() throws JFException;

    String PositionGetSymbol(int index) throws JFException;

    /**
     * The PositionGet methods take only a property id, so they read the position made current
     * here.
     */
    boolean PositionSelect(Instrument symbol) throws JFException;

    double PositionGetDouble(int property_id) throws JFException;

    boolean PositionGetDouble(int property_id, ReferenceDouble double_var) throws JFException;

    long PositionGetInteger(int property_id) throws JFException;

    boolean PositionGetInteger(int property_id, ReferenceLong long_var) throws JFException;

    String PositionGetString(int property_id);

    boolean PositionGetString(int property_id, ReferenceString string_var);

    int OrdersTotal() throws JFException;

    /**
     * In MQL5 OrderGetTicket picks by index, in 0 to OrdersTotal() minus 1, and the OrderGet
     * methods then read the selected order.
     */
    long OrderGetTicket(int index) throws JFException;

    boolean OrderSelect(long ticket) throws JFException;

    double OrderGetDouble(int property_id) throws JFException;

    boolean OrderGetDouble(int property_id, ReferenceDouble double_var) throws JFException;

    long OrderGetInteger(int property_id) throws JFException;

    boolean OrderGetInteger(int property_id, ReferenceLong long_var) throws JFException;

    String OrderGetString(int property_id) throws JFException;

    boolean OrderGetString(int property_id, ReferenceString string_var) throws JFException;

    /**
     * HistorySelect and HistorySelectByPosition set the range that the history Total and GetTicket
     * methods index into. The history Get methods take the ticket explicitly.
     */
    boolean HistorySelect(long from_date, long to_date) throws JFException;

    boolean HistorySelectByPosition(long position_id) throws JFException;

    boolean HistoryOrderSelect(long ticket) throws JFException;

    int HistoryOrdersTotal() throws JFException;

    long HistoryOrderGetTicket(int index) throws JFException;

    double HistoryOrderGetDouble(long ticket_number, int property_id) throws JFException;

    boolean HistoryOrderGetDouble(long ticket_number, int property_id, ReferenceDouble double_var) throws JFException;

    long HistoryOrderGetInteger(long ticket_number, int property_id) throws JFException;

    boolean HistoryOrderGetInteger(long ticket_number, int property_id, ReferenceLong long_var) throws JFException;

    String HistoryOrderGetString(long ticket_number, int property_id) throws JFException;

    boolean HistoryOrderGetString(long ticket_number, int property_id, ReferenceString string_var) throws JFException;

    boolean HistoryDealSelect(long ticket) throws JFException;

    int HistoryDealsTotal() throws JFException;

    long HistoryDealGetTicket(int index) throws JFException;

    double HistoryDealGetDouble(long ticket_number, int property_id) throws JFException;

    boolean HistoryDealGetDouble(long ticket_number, int property_id, ReferenceDouble double_var) throws JFException;

    long HistoryDealGetInteger(long ticket_number, int property_id) throws JFException;

    boolean HistoryDealGetInteger(long ticket_number, int property_id, ReferenceLong long_var) throws JFException;

    String HistoryDealGetString(long ticket_number, int property_id) throws JFException;

    boolean HistoryDealGetString(long ticket_number, int property_id, ReferenceString string_var) throws JFException;

    /**
     * Takes no argument and declares no exception, so its result comes from state the
     * implementation holds.
     */
    MqlTradeCheckResult getCheckResult();
}
