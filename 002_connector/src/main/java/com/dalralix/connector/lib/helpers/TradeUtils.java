/*
 * Static helpers for the connector's order code. They cover state tests and list filters over
 * IOrder, a label scheme that embeds an integer magic number, and lookups between MQL integer
 * order and state codes and the engine's OrderCommand and IOrder.State. The class holds only
 * constants, a shared Random and fixed maps filled once in static blocks, and its private
 * constructor prevents instantiation.
 */
package com.dalralix.connector.lib.helpers;

import com.dalralix.api.IEngine;
import com.dalralix.api.IOrder;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class TradeUtils
{

    /**
     * Ends the labels of merged orders; StrategyPositionManager matches it to find them again.
     */
    public static final String MERGE_LABEL_SUFFIX = "_MQL5_techMerge_322";

    public static final String BY_STRATEGY_MARKET_SUFFIX = "; byStrategyMarket_322";

    public static final String BY_STRATEGY_CONDITIONAL_SUFFIX = "; byStrategyConditional_322";

    public static final String MAGIC_DELIMITER = "__";

    public static final String MAGIC_PREFIX = "MTJF";

    private static final Random random = new Random();

    /**
     * Covers codes 0 to 7. The MQL5 map stops at 5, so PLACE_BID and PLACE_OFFER exist only here.
     */
    private final static Map<Integer, IEngine.OrderCommand> commandMapMql4 = new HashMap<Integer, IEngine.OrderCommand>();

    private final static Map<Integer, IEngine.OrderCommand> commandMapMql5;

    static
    {
        commandMapMql4.put(0, IEngine.OrderCommand.BUY);
        commandMapMql4.put(1, IEngine.OrderCommand.SELL);
        commandMapMql4.put(2, IEngine.OrderCommand.BUYLIMIT);
        commandMapMql4.put(3, IEngine.OrderCommand.SELLLIMIT);
        commandMapMql4.put(4, IEngine.OrderCommand.BUYSTOP);
        commandMapMql4.put(5, IEngine.OrderCommand.SELLSTOP);
        commandMapMql4.put(6, IEngine.OrderCommand.PLACE_BID);
        commandMapMql4.put(7, IEngine.OrderCommand.PLACE_OFFER);

        commandMapMql5 = new HashMap<Integer, IEngine.OrderCommand>();
        commandMapMql5.put(0, IEngine.OrderCommand.BUY);
        commandMapMql5.put(1, IEngine.OrderCommand.SELL);
        commandMapMql5.put(2, IEngine.OrderCommand.BUYLIMIT);
        commandMapMql5.put(3, IEngine.OrderCommand.SELLLIMIT);
        commandMapMql5.put(4, IEngine.OrderCommand.BUYSTOP);
        commandMapMql5.put(5, IEngine.OrderCommand.SELLSTOP);
    }

    /**
     * FILLED and CLOSED share code 4, so the codes cannot be mapped back uniquely; any state not
     * listed makes getOrderStateMql5 throw.
     */
    private final static Map<IOrder.State, Integer> stateMapMql5;

    static
    {
        stateMapMql5 = new HashMap<IOrder.State, Integer>();
        stateMapMql5.put(IOrder.State.CREATED, 0);
        stateMapMql5.put(IOrder.State.OPENED, 1);
        stateMapMql5.put(IOrder.State.FILLED, 4);
        stateMapMql5.put(IOrder.State.CLOSED, 4);
        stateMapMql5.put(IOrder.State.CANCELED, 2);
    }

    private TradeUtils()
    {
    }

    /**
     * Returns false for a null order or when no states are given, and true on the first match.
     */
    public static boolean inState(IOrder order, IOrder.State... states)
    {
        if (order != null)
        {
            for (IOrder.State state : states)
            {
                if (order.getState().equals(state))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The break adds each order at most once, in input order. A null list throws here, whereas
     * getOrdersByInstrument returns an empty list.
     */
    public static List<IOrder> getOrdersByState(List<IOrder> orders, IOrder.State... states)
    {
        List<IOrder> result = new ArrayList<IOrder>();

        for (IOrder order : orders)
        {
            for (IOrder.State state : states)
            {
                if (order.getState().equals(state))
                {
                    result.add(order);
                    break;
                }
            }
        }
        return result;
    }

    public static List<IOrder> getOrdersByInstrument(List<IOrder> orders, Instrument... instruments)
    {
        List<IOrder> result = new ArrayList<IOrder>();

        if (orders != null && orders.size() > 0)
        {
            for (IOrder order : orders)
            {
                for (Instrument instrument : instruments)
                {
                    if (order.getInstrument().equals(instrument))
                    {
                        result.add(order);
                        break;
                    }
                }
            }
        }
        return result;
    }

    public static boolean isByStrategyConditional(IOrder order)
    {
        return order != null && order.getComment() != null
                && order.getComment().endsWith(BY_STRATEGY_CONDITIONAL_SUFFIX);
    }

    /**
     * Reads the text between the prefix and the first delimiter, so "MTJF42__k3x" gives 42. A
     * label lacking the prefix or delimiter gives 0, and so does text that fails to parse, such as
     * "MTJF__x", after the exception is printed; a null label throws NullPointerException.
     */
    public static int getMagicNumber(String label)
    {
        int result = 0;
        if (label.startsWith(MAGIC_PREFIX) && label.contains(MAGIC_DELIMITER))
        {
            try
            {
                label = label.substring(MAGIC_PREFIX.length(), label.indexOf(MAGIC_DELIMITER));
                result = Integer.parseInt(label);
            }
            catch (Exception ex)
            {
                System.out.println("LABEL=" + label);
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Appends base-32 renderings of random numbers below 100000000 until there are at least 10
     * characters, then keeps the first 9. Magic 42 gives "MTJF42__" plus 9 characters, which
     * contain no underscore, so getMagicNumber reads back 42. Math.abs drops the sign, except for
     * Integer.MIN_VALUE, which stays negative.
     */
    public static String generateLabel(int magic)
    {
        String rnd = "";

        while (rnd.length() < 10)
        {
            rnd += Integer.toString(random.nextInt(100000000), 32);
        }

        rnd = rnd.substring(0, 9);

        return MAGIC_PREFIX + Math.abs(magic) + MAGIC_DELIMITER + rnd;
    }

    /**
     * XAUUSD and XAGUSD have their own minimums; every other instrument gets 0.001.
     */
    public static double getInstrumentMinAmount(Instrument instrument)
    {
        switch (instrument)
        {
            case XAUUSD:
                return 0.000001;
            case XAGUSD:
                return 0.00005;
            default:
                return 0.001;
        }
    }

    /**
     * An unknown code throws JFException instead of returning null; the MQL5 variant also rejects
     * 6 and 7.
     */
    public static IEngine.OrderCommand getOrderCommandMql4(int mqlCommand) throws JFException
    {
        IEngine.OrderCommand result = commandMapMql4.get(mqlCommand);

        if (result == null)
        {
            throw new JFException("Invalid order type, can't match with OrderCommand.");
        }
        return result;
    }

    public static IEngine.OrderCommand getOrderCommandMql5(int mqlCommand) throws JFException
    {
        IEngine.OrderCommand result = commandMapMql5.get(mqlCommand);

        if (result == null)
        {
            throw new JFException("Invalid order type, can't match with OrderCommand.");
        }
        return result;
    }

    /**
     * Scans the map for the command. Each command appears once per map, so the returned code is
     * unique.
     */
    public static int getOrderTypeMql4(IEngine.OrderCommand command) throws JFException
    {
        for (Map.Entry<Integer, IEngine.OrderCommand> entry : commandMapMql4.entrySet())
        {
            if (entry.getValue().equals(command))
            {
                return entry.getKey();
            }
        }
        throw new JFException("Invalid OrderCommand, can't match with order type.");
    }

    public static int getOrderTypeMql5(IEngine.OrderCommand command) throws JFException
    {
        for (Map.Entry<Integer, IEngine.OrderCommand> entry : commandMapMql5.entrySet())
        {
            if (entry.getValue().equals(command))
            {
                return entry.getKey();
            }
        }
        throw new JFException("Invalid OrderCommand, can't match with order type.");
    }

    /**
     * A null or unlisted state gets null from the map and throws JFException.
     */
    public static int getOrderStateMql5(IOrder.State state) throws JFException
    {
        Integer result = stateMapMql5.get(state);

        if (result == null)
        {
            throw new JFException("Invalid IOrder.State, can't match with Mql5 order state.");
        }
        return result;
    }
}
