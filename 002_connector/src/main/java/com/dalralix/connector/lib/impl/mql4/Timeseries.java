/*
 * Implements the MQL4 timeseries functions on top of CommonTimeseries, which supplies the
 * controller, the history service and the data manager. Single-value accessors such as iOpen and
 * iClose pass a shift straight to the data manager. iBarShift works out a shift by asking the
 * history service for every bar from the bar that holds the requested time up to the bar that
 * holds the last tick. iHighest and iLowest fetch a reversed window of values and scan it for an
 * extreme. The argument-free forms such as Time and Close apply the i* forms to the current chart
 * instrument and period.
 */
package com.dalralix.connector.lib.impl.mql4;

import com.dalralix.api.IBar;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.lib.impl.CommonTimeseries;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.converter.lib.interfaces.mql4.ITimeseries;

import java.util.List;

public class Timeseries extends CommonTimeseries implements ITimeseries {
    
	/**
	 * Used only for debug traces in iBarShift, iHighest and iLowest; each trace is guarded by
	 * isDebugEnabled, so the string formatting costs nothing while debug logging is off.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(Timeseries.class);
			
    public Timeseries(ConnectorController controller) {
        super(controller);
    }
    
    /**
     * Does no work and always reports success.
     */
    @Override
    public boolean RefreshRates() {
        return true;
    }
    
    /**
     * Ignores both arguments and returns the controller's on-screen bar count, so every symbol and
     * period reports the same number.
     */
    @Override
    public int iBars(Instrument symbol, Period period) {
        return getController().getBarCountOnScreen();
    }
    
    /**
     * Non-exact lookup: a time outside the available range gives 0 instead of -1.
     */
    @Override
    public int iBarShift(Instrument symbol, Period period, int time) throws JFException {        
        return iBarShift(symbol, period, time, false);
    }
    
    /**
     * The MQL time in seconds is converted with getTimeJForex, and both it and the last tick time
     * are snapped to the start of their bar for this period, so any time inside a bar maps to that
     * bar.
     */
    @Override
    public int iBarShift(Instrument instrument, Period period, int time, boolean exact) throws JFException {
    	long shiftedBarStartTime = getHistory().getBarStart(period, CommonHelpers.getTimeJForex(time));
    	long lastBarStartTime = getHistory().getBarStart(period, getController().getLastTickTime());
    	
    	// A requested bar later than the current bar, or a negative bar start, returns -1 when
    	// exact and 0 otherwise, without querying history.
    	if( shiftedBarStartTime > lastBarStartTime || 
    			shiftedBarStartTime < 0 ) {
    		if( exact ) {
    			return -1;
    		}
    		else {
    			return 0;
    		}
    	}
    	
    	ConnectorController controller = getController();
    	// The shift is the number of bars after the requested one. If the list runs from the
    	// requested bar to the current one, hourly bars with a request at 10:20 and the last tick
    	// at 12:30 give the 10:00, 11:00 and 12:00 bars: size 3, shift 2.
    	List<IBar> bars = controller.getHistory().getBars(instrument, period, controller.getOfferSide(), controller.getFilter(), shiftedBarStartTime, lastBarStartTime);    			    	
    	int result = bars.size() - 1;
    	// In exact mode the first returned bar must start exactly at the snapped time. An empty
    	// list, or one that begins later, gives -1.
    	if( exact && (bars.isEmpty() || bars.get(0).getTime() != shiftedBarStartTime) ) {
    		result = -1;
    	}
    	
    	if( LOGGER.isDebugEnabled() ) {
    		LOGGER.debug(String.format("iBarShift %s, %s, time=%s, shiftedBarStartTime=%s, exact=%s, result=%s", 
    				instrument, period, CommonHelpers.sdf.format(CommonHelpers.getTimeJForex(time)), CommonHelpers.sdf.format(shiftedBarStartTime), exact, result));
    	}
    	return result;
    }
    
    @Override
    public double iClose(Instrument instrument, Period period, int shift) throws JFException {
        return getDataManager().getClose(instrument, period, shift);
    }
    
    @Override
    public double iHigh(Instrument instrument, Period period, int shift) throws JFException {
        return getDataManager().getHigh(instrument, period, shift);
    }
    
    /**
     * Type codes are 0 open, 1 low, 2 high, 3 close, 4 volume and 5 time. Element i of the
     * reversed array belongs to shift start + i. Strict comparison keeps the first maximum found,
     * so ties resolve to the smallest shift. An empty array leaves the result at -1.
     */
    @Override
    public int iHighest(Instrument instrument, Period period, int type, int count, int start) throws JFException {                
        // The negative of Double.MAX_VALUE is used because Double.MIN_VALUE is the smallest
        // positive double, and starting there would let no negative value win.
        double highValue = -Double.MAX_VALUE;
        int highIndex = -1;
        
        double [] values;        
        switch(type) {
        case 0: // open
            values = getDataManager().getOpensReversed(instrument, period, start, count);
            break;
        case 1: // low
            values = getDataManager().getLowsReversed(instrument, period, start, count);
            break;
        case 2: // high
            values = getDataManager().getHighsReversed(instrument, period, start, count);
            break;
        case 3: // close
            values = getDataManager().getClosesReversed(instrument, period, start, count);
            break;
        case 4: // volume
            values = getDataManager().getVolumesReversed(instrument, period, start, count);
            break;
        case 5: // time
            // it makes no sense to find highest time
            return start;
        // Any unknown type code scans open prices.
        default:
            values = getDataManager().getOpensReversed(instrument, period, start, count);
            break;
        }
        
        // Example: start 2 with values {1.10, 1.30, 1.30}. The scan moves to index 3 at i = 1 and
        // keeps it at i = 2 because 1.30 is not greater than 1.30, so the result is 3.
        for(int i = 0; i < values.length; i++) {
            if( values[i] > highValue ) {
                highIndex = i + start;
                highValue = values[i];
            }
        }
        
        if( LOGGER.isDebugEnabled() ) {
        	LOGGER.debug(String.format("iHighest %s, %s, type: %s, count %s, start %s, highIndex=%s, highValue=%s, values: %s",
        			instrument, period, type, count, start, highIndex, highValue, CommonHelpers.arrayToString(values)));
        }
        
        return highIndex;
    }
    
    @Override
    public double iLow(Instrument instrument, Period period, int shift) throws JFException {
        return getDataManager().getLow(instrument, period, shift);
    }
    
    /**
     * Mirrors iHighest with the opposite comparison and the same type codes, index mapping and -1
     * result for an empty array.
     */
    @Override
    public int iLowest(Instrument instrument, Period period, int type, int count, int start) throws JFException {
        double lowValue = Double.MAX_VALUE;
        int lowIndex = -1;
        
        double [] values;
        switch(type) {
        case 0: // open
            values = getDataManager().getOpensReversed(instrument, period, start, count);
            break;
        case 1: // low
            values = getDataManager().getLowsReversed(instrument, period, start, count);
            break;
        case 2: // high
            values = getDataManager().getHighsReversed(instrument, period, start, count);
            break;
        case 3: // close
            values = getDataManager().getClosesReversed(instrument, period, start, count);
            break;
        case 4: // volume
            values = getDataManager().getVolumesReversed(instrument, period, start, count);
            break;
        case 5: // time
        	// it makes no sense to find lowest time
            return count + start;
        default:
            values = getDataManager().getOpensReversed(instrument, period, start, count);
            break;
        }
        
        // Strict comparison keeps the first minimum. Example: start 0 with values {5, 3, 3} gives
        // 1.
        for(int i = 0; i < values.length; i++) {
            if( values[i] < lowValue ) {
                lowIndex = i + start;
                lowValue = values[i];
            }
        }
        
        if( LOGGER.isDebugEnabled() ) {
        	LOGGER.debug(String.format("iLowest %s, %s, type: %s, count %s, start %s, lowIndex=%s, lowValue=%s, values: %s",
        			instrument, period, type, count, start, lowIndex, lowValue, CommonHelpers.arrayToString(values)));
        }
        
        return lowIndex;
    }
    
    @Override
    public double iOpen(Instrument instrument, Period period, int shift) throws JFException {                
        return getDataManager().getOpen(instrument, period, shift);
    }
    
    /**
     * The data manager can be null when this is called from init(). In that case a connector
     * warning is raised and 0 is returned instead of failing.
     */
    @Override
    public int iTime(Instrument instrument, Period period, int shift) throws JFException {
        if( getDataManager() == null ) {
            getController().onConnectorWarning("Bar start time is not available from init() function.");
            return 0;
        }
        return getDataManager().getTime(period, shift);
    }
    
    @Override
    public double iVolume(Instrument instrument, Period period, int shift) throws JFException {
        return getDataManager().getVolume(instrument, period, shift);
    }
    
    /**
     * Deprecated alias that forwards every argument to iLowest unchanged.
     */
    @Override
    @Deprecated
    public int Lowest(Instrument instrument, Period period, int type, int count, int start) throws JFException {
        return iLowest(instrument, period, type, count, start);
    }
    
    /**
     * Deprecated alias that forwards every argument to iHighest unchanged.
     */
    @Override
    @Deprecated
    public int Highest(Instrument instrument, Period period, int type, int count, int start) throws JFException {
        return iHighest(instrument, period, type, count, start);
    }

	/**
	 * The current-chart accessors below all use getInstrument() and getPeriod() from the
	 * superclass.
	 */
	@Override
	public int Time(int shift) throws JFException {
		return iTime(getInstrument(), getPeriod(), shift);
	}

	@Override
	public double Open(int shift) throws JFException {
		return iOpen(getInstrument(), getPeriod(), shift);
	}

	@Override
	public double High(int shift) throws JFException {
		return iHigh(getInstrument(), getPeriod(), shift);
	}

	@Override
	public double Low(int shift) throws JFException {		
		return iLow(getInstrument(), getPeriod(), shift);
	}

	@Override
	public double Close(int shift) throws JFException {		
		return iClose(getInstrument(), getPeriod(), shift);
	}

	@Override
	public double Volume(int shift) throws JFException {		
		return iVolume(getInstrument(), getPeriod(), shift);
	}

}
