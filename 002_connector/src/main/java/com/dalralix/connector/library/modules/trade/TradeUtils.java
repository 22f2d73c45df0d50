/*
 * Static helpers for the trade module. They check and filter orders by state and instrument, read
 * and build order labels that carry a numeric magic number, give a minimum amount per instrument,
 * and look up integer order codes against the engine's OrderCommand and State values in both
 * directions. The lookup maps are filled once in the static initialiser and not changed
 * afterwards. Unknown codes or values raise JFException instead of returning a default. A label is
 * built from the prefix, the absolute magic number, the delimiter and nine random base-32
 * characters, and getMagicNumber reads the number back.
 */
package com.dalralix.connector.library.modules.trade;

import com.dalralix.api.IEngine.OrderCommand;
import com.dalralix.api.IOrder;
import com.dalralix.api.IOrder.State;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;

public class TradeUtils {
	public static final String MERGE_LABEL_SUFFIX = "_MQL5_techMerge_322";
	public static final String BY_STRATEGY_MARKET_SUFFIX = "; byStrategyMarket_322";
	public static final String BY_STRATEGY_CONDITIONAL_SUFFIX = "; byStrategyConditional_322";
	public static final String MAGIC_DELIMITER = "__";
	public static final String MAGIC_PREFIX = "MTJF";	
	//helper attributes
	private static final Random random = new Random();
	/**
	 * Mql4 table: codes 0 to 7, including PLACE_BID and PLACE_OFFER.
	 */
	private static final Map<Integer, OrderCommand> commandMapMql4 = new HashMap<Integer, OrderCommand>();
	/**
	 * Mql5 table: codes 0 to 5 only, so the two PLACE commands have no code here.
	 */
	private static final Map<Integer, OrderCommand> commandMapMql5;	
	/**
	 * FILLED and CLOSED share code 4; any state not listed makes getOrderStateMql5 throw.
	 */
	private static final Map<State, Integer> stateMapMql5;

	static {
		commandMapMql4.put(0, OrderCommand.BUY);
		commandMapMql4.put(1, OrderCommand.SELL);
		commandMapMql4.put(2, OrderCommand.BUYLIMIT);
		commandMapMql4.put(3, OrderCommand.SELLLIMIT);
		commandMapMql4.put(4, OrderCommand.BUYSTOP);
		commandMapMql4.put(5, OrderCommand.SELLSTOP);
		commandMapMql4.put(6, OrderCommand.PLACE_BID);
		commandMapMql4.put(7, OrderCommand.PLACE_OFFER);

		commandMapMql5 = new HashMap<Integer, OrderCommand>();
		commandMapMql5.put(0, OrderCommand.BUY);
		commandMapMql5.put(1, OrderCommand.SELL);
		commandMapMql5.put(2, OrderCommand.BUYLIMIT);
		commandMapMql5.put(3, OrderCommand.SELLLIMIT);
		commandMapMql5.put(4, OrderCommand.BUYSTOP);
		commandMapMql5.put(5, OrderCommand.SELLSTOP);
		
		stateMapMql5 = new HashMap<State, Integer>();
		stateMapMql5.put(State.CREATED, 0);
		stateMapMql5.put(State.OPENED, 1);
		stateMapMql5.put(State.FILLED, 4);
		stateMapMql5.put(State.CLOSED, 4); //closed -> filled
		stateMapMql5.put(State.CANCELED, 2);
	}

	private TradeUtils(){
		//prevent instantiation, just helper methods
	}

	/**
	 * Checks if order state is contained into one of given orderStates
	 */
	public static boolean inState(IOrder order, State... orderStates) {
		// A null order or an empty state list gives false; otherwise the result is true at the
		// first matching state.
		boolean result = false;
		if(order!=null){
			for (State state : orderStates) {
				if(order.getState().equals(state)){
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Keeps input order, and an order is added once even if its state is given twice. The list
	 * must not be null.
	 */
	public static List<IOrder> getOrdersByState(List<IOrder> orders, State... orderStates){
		List<IOrder> result = new ArrayList<IOrder>();
		for (IOrder order : orders) {
			for (State state : orderStates) {
				if(order.getState().equals(state)){
					result.add(order);
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * A null or empty list gives an empty result, and so does calling with no instruments.
	 */
	public static List<IOrder> getOrdersByInstrument(List<IOrder> orders, Instrument... instruments){
		List<IOrder> result = new ArrayList<IOrder>();
		if(orders != null && orders.size() > 0){
			for (IOrder order : orders) {
				for (Instrument instrument : instruments) {
					if(order.getInstrument().equals(instrument)){
						result.add(order);
						break;
					}
				}				
			}
		}
		return result;
	}
	
	/**
	 * True only when the comment ends with BY_STRATEGY_CONDITIONAL_SUFFIX; a null order or null
	 * comment gives false.
	 */
	public static boolean isByStrategyConditional(IOrder order) {
		return order != null && order.getComment() != null 
				&& order.getComment().endsWith(TradeUtils.BY_STRATEGY_CONDITIONAL_SUFFIX);
	}
	
	/**
	 * Reads the digits between MAGIC_PREFIX and the first MAGIC_DELIMITER. For example,
	 * "MTJF123__x" gives substring(4, 7) = "123", so 123. A label without both markers, or with
	 * non-numeric text between them, gives 0; a parse failure is printed, not thrown.
	 */
	public static int getMagicNumber(String label) {
		int result = 0;
		if (label.startsWith(MAGIC_PREFIX) && label.contains(MAGIC_DELIMITER)) {
			try {
				label = label.substring(MAGIC_PREFIX.length(), label.indexOf(MAGIC_DELIMITER));
				result = Integer.parseInt(label);
			}
			catch (Exception e) {
				System.out.println("LABEL=" + label);
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Each round appends the base-32 form of a number below 100000000, which is 1 to 6 characters,
	 * until there are at least 10; then the first 9 are kept. So magic -42 gives MTJF42__ followed
	 * by 9 characters, and the dropped sign cannot be read back by getMagicNumber.
	 */
	public static String generateLabel(int magic) {
		String rnd = "";
		while (rnd.length() < 10) {
			rnd += Integer.toString(random.nextInt(100000000), 32);
		}
		rnd = rnd.substring(0, 9);
		return MAGIC_PREFIX + Math.abs(magic) + MAGIC_DELIMITER + rnd;
	}
	
	/**
	 * Returns 1E-6 for XAUUSD and for every instrument in the long case list, 50E-6 for XAGUSD,
	 * and 1E-3 for any other instrument. A null instr throws NullPointerException from the switch.
	 */
	public static double getInstrumentMinAmount(Instrument instr) {
		switch (instr) {
		case XAUUSD: return 1E-6; 
		case XAGUSD: return 50E-6;
		case ADSDEEUR:
		case ALVDEEUR:
		case BASDEEUR:
		case BAYNDEEUR:
		case BMWDEEUR:
		case BEIDEEUR:
		case CBKDEEUR:
		case CONDEEUR:
		case DAIDEEUR:
		case DBKDEEUR:
		case DB1DEEUR:
		case LHADEEUR:
		case DPWDEEUR:
		case DTEDEEUR:
		case EOANDEEUR:
		case FMEDEEUR:
		case FREDEEUR:
		case HEIDEEUR:
		case HEN3DEEUR:
		case IFXDEEUR:
		case SDFDEEUR:
		case LXSDEEUR:
		case LINDEEUR:
		case MRKDEEUR:
		case MUV2DEEUR:
		case RWEDEEUR:
		case SAPDEEUR:
		case SIEDEEUR:
		case TKADEEUR:
		case VOW3DEEUR:
		case DRW3DEEUR:
		case DUEDEEUR:
		case BOSSDEEUR:
		case PAH3DEEUR:
		case PSMDEEUR:
		case TUI1DEEUR:
		case VNADEEUR:
		case ABBNCHCHF:
		case ATLNCHCHF:
		case ADENCHCHF:
		case CLNCHCHF:
		case CSGNCHCHF:
		case GALNCHCHF:
		case GIVNCHCHF:
		case BAERCHCHF:
		case KNINCHCHF:
		case LHNCHCHF:
		case LONNCHCHF:
		case NESNCHCHF:
		case NOVNCHCHF:
		case ROGCHCHF:
		case SGSNCHCHF:
		case SIKCHCHF:
		case SOONCHCHF:
		case UHRCHCHF:
		case SLHNCHCHF:
		case SRENCHCHF:
		case SCMNCHCHF:
		case SYNNCHCHF:
		case RIGNCHCHF:
		case UBSGCHCHF:
		case ZURNCHCHF:
			return 1E-6;
		default: return 1E-3;
		}
	}
	
	/**
	 * A null from the map means an unmapped code, such as 8 or -1, and it becomes a JFException.
	 */
	public static OrderCommand getOrderCommandMql4 (int mqlCommand) throws JFException {
		OrderCommand result = commandMapMql4.get(mqlCommand);
		if ( result == null) {
			throw new JFException("Invalid order type, can't match with OrderCommand.");
		}
		return result;
	}
	
	/**
	 * Works like getOrderCommandMql4 but uses the Mql5 table, so 6 and 7 also throw.
	 */
	public static OrderCommand getOrderCommandMql5 (int mqlCommand) throws JFException {
		OrderCommand result = commandMapMql5.get(mqlCommand);
		if ( result == null) {
			throw new JFException("Invalid order type, can't match with OrderCommand.");
		}
		return result;
	}
	
	/**
	 * Reverse lookup by scanning the entries. Each command appears once in the table, so the
	 * answer does not depend on HashMap order; PLACE_BID gives 6.
	 */
	public static int getOrderTypeMql4 (OrderCommand command) throws JFException {		
		for (Entry<Integer, OrderCommand> entry : commandMapMql4.entrySet()) {
			if (entry.getValue().equals(command)) {
				return entry.getKey();
			}
		}
		throw new JFException("Invalid OrderCommand, can't match with order type.");
	}
	
	/**
	 * PLACE_BID and PLACE_OFFER are absent from the Mql5 table, so they fall through to the
	 * JFException below.
	 */
	public static int getOrderTypeMql5 (OrderCommand command) throws JFException {		
		for (Entry<Integer, OrderCommand> entry : commandMapMql5.entrySet()) {
			if (entry.getValue().equals(command)) {
				return entry.getKey();
			}
		}
		throw new JFException("Invalid OrderCommand, can't match with order type.");
	}
	
	/**
	 * CLOSED gives 4, the same code as FILLED; any unlisted state, such as null, throws.
	 */
	public static int getOrderStateMql5 (State state) throws JFException {
		Integer result = stateMapMql5.get(state);
		if (result == null) {
			throw new JFException("Invalid IOrder.State, can't match with Mql5 order state.");
		}
		return result;
	}
}
