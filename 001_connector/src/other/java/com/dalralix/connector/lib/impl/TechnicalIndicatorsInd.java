/*
 * Supplies the market-data loading and calculate dispatch that TechnicalIndicators leaves
 * abstract. The overloads without an output mapping fill in null and mode -1, and all four
 * overloads forward to calculateIndicatorUniversal; the on-array ones pass no instrument and
 * timeframe -1. For market-data requests it loads bid bars from the indicator controller and
 * converts them into the shape each declared indicator input needs.
 */
package com.dalralix.connector.lib.impl;

import com.dalralix.api.IBar;
import com.dalralix.api.IIndicators;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.OfferSide;
import com.dalralix.api.indicators.IIndicator;
import com.dalralix.api.indicators.InputParameterInfo;
import com.dalralix.api.indicators.InputParameterInfo.Type;
import com.dalralix.connector.controller.MQLController;
import com.dalralix.connector.lib.helpers.CommonHelpers;

public class TechnicalIndicatorsInd extends TechnicalIndicators {
    
    public TechnicalIndicatorsInd(MQLController controller) {
        super(controller);
    }
    
    /**
     * Loads enough bars for a value at shift and returns how many were loaded, or -1 when loading
     * fails.
     */
    protected int setIndicatorInputs(Instrument instrument, int timeframe, IIndicator ind, int shift, IIndicators.AppliedPrice ap) {
        // Bars needed are shift plus one plus the indicator's lookback, so shift 3 with lookback
        // 14 needs 18. The controller's input count acts as a floor: with a floor of 100, it loads
        // 100 bars.
        int lookback = shift + 1 + ind.getLookback();
        int barReturn = Math.max(lookback, getIndicatorController().getIndicatorInputCount());
        
        try {
            // Loads bid-side bars starting from position 0. The returned array length, not
            // barReturn, becomes the input count.
            IBar[] dataBars = getIndicatorController().getBars(instrument, timeframe, OfferSide.BID, 0, barReturn);
            
            int numIn = ind.getIndicatorInfo().getNumberOfInputs();

            for(int i = 0; i < numIn; i++) {
                InputParameterInfo ipi = ind.getInputParameterInfo(i);
                Type ipiType = ipi.getType();
                
                if (ipiType == Type.DOUBLE) {
                    double[] doublePrice_applied = getDoubleInputArray(dataBars, ap);
                    ind.setInputParameter(i, doublePrice_applied);
                }
                else if (ipiType == Type.PRICE) {
                    double[][] priceInput = getPriceInputArray(dataBars);
                    ind.setInputParameter(i, priceInput);
                }
                else if (ipiType == Type.BAR) {
                    ind.setInputParameter(i, dataBars);
                }
            }
            
            return dataBars.length;
            
        } catch (JFException e) {
            e.printStackTrace();
            getConsole().getErr().println(e + " requiredInputCount=" + lookback + " shift=" + shift + " lookback=" + ind.getLookback());
        }
        
        return -1;
        
    }
    
    /**
     * One price per bar, chosen by the applied price, in bar order.
     */
    private double[] getDoubleInputArray(IBar[] dataBars, IIndicators.AppliedPrice ap) {
        double[] ret = new double[dataBars.length];
        
        for(int i = 0; i < dataBars.length; i++) {
            ret[i] = CommonHelpers.getPrice(dataBars[i], ap);
        }
        
        return ret;
    }
    
    /**
     * Rows follow the order open, close, high, low, volume, the same row order the base class uses
     * for arrays.
     */
    private double[][] getPriceInputArray(IBar[] dataBars) {
        double[][] ret = new double[5][dataBars.length];

        for(int i = 0; i < dataBars.length; i++) {
            ret[0][i] = dataBars[i].getOpen();
            ret[1][i] = dataBars[i].getClose();
            ret[2][i] = dataBars[i].getHigh();
            ret[3][i] = dataBars[i].getLow();
            ret[4][i] = dataBars[i].getVolume();
        }
        
        return ret;
    }
    
    /**
     * Adds no output mapping and mode -1, so output 0 is read.
     */
    protected double calculateIndicatorOnArray(String i_name, int appliedPrice, int shift, Object[] optInputParams, double[] input) throws JFException {
        return calculateIndicatorOnArray(i_name, appliedPrice, shift, optInputParams, input, null, -1);
    }
    
    protected double calculateIndicatorOnArray(String i_name, int appliedPrice, int shift, Object[] optInputParams, double[] input, int[] outputArray, int mode) throws JFException {
        return super.calculateIndicatorUniversal(null, -1, i_name, appliedPrice, shift, optInputParams, input, outputArray, mode);
    }
    
    protected double calculateIndicator(Instrument instrument, int timeframe, String i_name, int appliedPrice, int shift, Object[] optInputParams) throws JFException {
        return calculateIndicator(instrument, timeframe, i_name, appliedPrice, shift, optInputParams, null, null, -1);
    }
    
    protected double calculateIndicator(Instrument instrument, int timeframe, String i_name, int appliedPrice, int shift, Object[] optInputParams, double[] input, int[] outputArray, int mode) throws JFException {
        return super.calculateIndicatorUniversal(instrument, timeframe, i_name, appliedPrice, shift, optInputParams, input, outputArray, mode);
    }
    
}
