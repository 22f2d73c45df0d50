/*
 * Turns indicator requests into integer handles: each accepted request is stored as an
 * IndicatorCallWrapper at the end of a list, and its index is the handle that getWrapper later
 * resolves. A handle is issued only when getIndicator finds the named indicator. getIndicator
 * checks a name cache first and otherwise asks the controller's indicator or strategy context.
 */
package com.dalralix.connector.lib.helpers;

import com.dalralix.api.Instrument;
import com.dalralix.api.Period;
import com.dalralix.api.indicators.IIndicator;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.engine.controller.IndicatorController;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;
import com.dalralix.converter.ConverterManager;
import com.dalralix.converter.lib.helpers.mql5.IMql5Const;
import com.dalralix.converter.lib.objects.IndicatorCallWrapper;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Utility class for mql5 indicators.
 * 
 */
public class IndicatorProviderMql5 implements IMql5Const {
    private static final Logger LOGGER = LoggerFactory.getLogger(IndicatorProviderMql5.class);
    /**
     * Handles are positions in this list, starting at 0 and growing by one per accepted request;
     * nothing is removed, so a handle stays valid for the life of this object.
     */
    private List<IndicatorCallWrapper> indicatorCallWrappers = new LinkedList<IndicatorCallWrapper>();
    private Map<String, IIndicator> indicatorMap = new HashMap<String, IIndicator>();
    private ConnectorController controller;

    public IndicatorProviderMql5(ConnectorController controller) {
        this.controller = controller;
    }

    public int getIndicatorHandle(Instrument symbol, Period period, String indicatorName, int applied_price, Object[] optInputParams) {
        // The short form passes null output modes, and zero for mode and shift.
        return getIndicatorHandle(symbol, period, indicatorName, applied_price, optInputParams, null, 0, 0);
    }

    public int getIndicatorHandle(Instrument symbol, Period period, String indicatorName, int applied_price, Object[] optInputParams, int[] outputModes, int mode,
            int shift) {
        IIndicator iIndicator = getIndicator(indicatorName);
        int handle = -1;
        // -1 is returned when the indicator cannot be found, and no wrapper is stored.
        if (iIndicator == null) {
            return handle;
        }

        IndicatorCallWrapper valueObject = new IndicatorCallWrapper(symbol, period, indicatorName, applied_price, optInputParams, outputModes, mode, shift, false);
        handle = indicatorCallWrappers.size();
        indicatorCallWrappers.add(handle, valueObject);
        return handle;
    }

    public int getCustomIndicatorHandle(Instrument symbol, Period period, String indicatorName, int applied_price, Object[] optInputParams, int[] outputModes, int mode,
            int shift) {
        // The lookup uses the name as given, while the wrapper stores the converted Java class
        // name and has its last argument set to true instead of false.
        String fixedName = ConverterManager.getJavaClassName(indicatorName);
        int handle = -1;
        if (getIndicator(indicatorName) == null) {
            return handle;
        }

        IndicatorCallWrapper valueObject = new IndicatorCallWrapper(symbol, period, fixedName, applied_price, optInputParams, outputModes, mode, shift, true);
        handle = indicatorCallWrappers.size();
        indicatorCallWrappers.add(handle, valueObject);
        return handle;
    }

    public IIndicator getIndicator(String name) {
        IIndicator indicator = null;
        if (indicatorMap.containsKey(name)) {
            indicator = indicatorMap.get(name);
        } else {
            // An indicator controller resolves names through its indicator context; any other
            // controller uses its strategy context.
            if (controller instanceof IndicatorController) {
                indicator = controller.getIndicatorContext().getIndicatorsProvider().getIndicator(name);
            } else {
                indicator = controller.getStrategyContext().getIndicators().getIndicator(name);
            }
            // Only found indicators are cached, so an unknown name is looked up and logged again
            // on every call.
            if (indicator == null) {
                LOGGER.warn("Unable to find indicator with name: " + name);
            } else {
                indicatorMap.put(name, indicator);
            }
        }
        return indicator;
    }

    public IndicatorCallWrapper getWrapper(int handle) {
        // A handle outside 0..size-1, including -1, makes List.get throw
        // IndexOutOfBoundsException.
        return indicatorCallWrappers.get(handle);
    }
}
