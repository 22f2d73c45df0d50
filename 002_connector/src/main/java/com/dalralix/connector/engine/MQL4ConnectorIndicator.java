/*
 * Adapts an MQL4-style indicator class to the platform's indicator, drawing and min-max
 * interfaces. The constructor uses reflection on the concrete class to choose the init and
 * calculate entry points, and initMethod and calculateMethod dispatch on those choices. onStart
 * creates the CommonIndicatorImpl, and nearly every platform method then delegates to it, so those
 * methods depend on onStart having run first. The ON_CALCULATE_FULL path reads full price and time
 * series from the data manager and passes them to OnCalculate. Every MQL4 trade function throws,
 * since trading is not supported for indicators.
 */
package com.dalralix.connector.engine;

import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;
import com.dalralix.api.feed.IFeedDescriptor;
import com.dalralix.api.indicators.IDrawingIndicator;
import com.dalralix.api.indicators.IIndicator;
import com.dalralix.api.indicators.IIndicatorContext;
import com.dalralix.api.indicators.IIndicatorDrawingSupport;
import com.dalralix.api.indicators.IMinMax;
import com.dalralix.api.indicators.IndicatorInfo;
import com.dalralix.api.indicators.IndicatorResult;
import com.dalralix.api.indicators.InputParameterInfo;
import com.dalralix.api.indicators.OptInputParameterInfo;
import com.dalralix.api.indicators.OutputParameterInfo;
import com.dalralix.connector.engine.data.AbstractDataManager;
import com.dalralix.connector.lib.helpers.ReflectionUtils;
import com.dalralix.converter.helpers.ref.ReferenceArray;
import com.dalralix.converter.lib.TimeWrapperMql;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Stroke;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

public class MQL4ConnectorIndicator extends MQL4Connector implements IIndicator, IDrawingIndicator, IConnectorIndicator, IMinMax {

	private static final String ERR_TRADE_FUNCTIONS_NOT_IMPLEMENTED = "Trade Functions are not implemented for MQL4 Indicator";
	
	/**
	 * Set in onStart; null before then.
	 */
	protected IIndicatorContext                 context;
	/**
	 * Created in onStart; every delegating method below dereferences it, so calling them earlier
	 * throws NullPointerException.
	 */
	private CommonIndicatorImpl                 commonIndicatorImpl;
	/**
	 * One slot that holds a two-dimensional price input; the same outer array is passed to
	 * initIndicatorModules and to CommonIndicatorImpl in onStart.
	 */
	private double[][][]                        priceInputs = new double[1][][];

	public MQL4ConnectorIndicator() {
		Class<?> clazz = getClass();

		// INIT is the default. It switches to ON_INIT only when the class declares OnInit and does
		// not declare init.
		setInitMethod(Init.INIT);
		if (!ReflectionUtils.checkInitDeclared(clazz) && ReflectionUtils.checkOnInitDeclared(clazz)) {
			setInitMethod(Init.ON_INIT);
		}

		// START takes priority over OnCalculate when both are declared. If neither is declared,
		// construction fails with RuntimeException.
		if (ReflectionUtils.checkStartDeclared(clazz)) {
			setCalculateMethod(Calculate.START);
		} else if (ReflectionUtils.checkOnCalculateFullDeclared(clazz)) {
			setCalculateMethod(Calculate.ON_CALCULATE_FULL);
		} else {
			throw new RuntimeException("Indicator calculation method not defined");
		}
	}
	
	@Override
	public void	initMethod() throws JFException {		
		Init initMethod = getInitMethod();
		switch (initMethod) {
		case INIT:
			init();
			break;
		case ON_INIT:
			OnInit();
			break;

		default:
			throw new RuntimeException("Incorrect initialization method for MQL4 Indicator");
		}
	}
	
	@Override
	public void	calculateMethod() throws JFException {		
		Calculate calculateMethod = getCalculateMethod();
		switch (calculateMethod) {
		case START:
			start();
			break;
		case ON_CALCULATE_FULL:
			// This path needs priceInputs[0][0] filled first, because its length sets how many
			// values each series request asks for.
			AbstractDataManager dataManager = controller.getDataManager();
			Instrument instrument = controller.getInstrument();
			Period period = controller.getPeriod();

			int len = priceInputs[0][0].length;
			// rates_total comes from the data manager's available count for the period, not from
			// len, so the two can differ.
			int rates_total = dataManager.getAvailableInputCount(period);
			double[] opens = dataManager.getOpensStraight(instrument, period, len);
			double[] highs = dataManager.getHighsStraight(instrument, period, len);
			double[] lows = dataManager.getLowsStraight(instrument, period, len);
			double[] closes = dataManager.getClosesStraight(instrument, period, len);
			double[] volumes = dataManager.getVolumesStraight(instrument, period, len);
			TimeWrapperMql[] times = dataManager.getTimesStraightWrapped(period, 0, len);
			
			// Volumes are cast to long by truncation, so a volume of 12.7 becomes 12.
			long[] volumesLong = new long[volumes.length];
			for (int i = 0; i < volumes.length; i++) {
				volumesLong[i] = (long) volumes[i];
			}
			ReferenceArray opensRef = new ReferenceArray(opens);
			ReferenceArray highsRef = new ReferenceArray(highs);
			ReferenceArray lowsRef = new ReferenceArray(lows);
			ReferenceArray closesRef = new ReferenceArray(closes);
			ReferenceArray volumesLongRef = new ReferenceArray(volumesLong);
			ReferenceArray timesRef = new ReferenceArray(times);
			// Tick volume and spread have no source here and are passed as references to null.
			ReferenceArray tickVolumeRef = new ReferenceArray(null);
			ReferenceArray spreadRef = new ReferenceArray(null);
			// prev_calculated is always 0, so each call is a full recalculation; the int that
			// OnCalculate returns is discarded.
			OnCalculate(rates_total, 0, timesRef, opensRef, highsRef, lowsRef, closesRef, tickVolumeRef, volumesLongRef, spreadRef);
			break;

		default:
			throw new RuntimeException("Incorrect calculation method for MQL4 Indicator");
		}
	}
	
	@Override
	public void	deinitMethod() throws JFException {		
	}

	@Override
    public void setDefaultFeedDescriptor(IFeedDescriptor feedDescriptor) {
	    // Goes to CommonIndicatorImpl, whereas the three-argument calculate sets the descriptor on
	    // the controller instead.
	    commonIndicatorImpl.setDefaultFeedDescriptor(feedDescriptor);
    }

	@Override
	public int getIndicatorBufferCount() {
        return getIndicatorController().getOutputManager().getIndicatorBufferCount();
    }
	
	@Override
	public void setBars(int Bars) {
		// Bars is a field inherited from the base class that the MQL4 code reads.
		this.Bars = Bars;
	}

	@Override
	public int getBars() {
		return Bars;
	}

	@Override
	public int getLookbackForICustom() {
		return commonIndicatorImpl.getConnectorLookbackForICustom();
	}	

	public void onStart(IIndicatorContext context) {
		this.context = context;
    	initProperties();

		// Runs before CommonIndicatorImpl is created, so any modules are set up on priceInputs
		// before the implementation receives that same array.
		initIndicatorModules(context, priceInputs, getClass().getSimpleName(), false);
		
		commonIndicatorImpl = new CommonIndicatorImpl(priceInputs, this);
		commonIndicatorImpl.commonOnStart(context);
	}

	@Override
	public IndicatorInfo getIndicatorInfo() {
		return commonIndicatorImpl.commonGetIndicatorInfo();
	}

	@Override
	public InputParameterInfo getInputParameterInfo(int index) {
		return commonIndicatorImpl.commonGetInputParameterInfo(index);
	}

	@Override
	public OptInputParameterInfo getOptInputParameterInfo(int index) {
		return commonIndicatorImpl.commonGetOptInputParameterInfo(index);
	}

	@Override
	public OutputParameterInfo getOutputParameterInfo(int index) {
		return commonIndicatorImpl.commonGetOutputParameterInfo(index);
	}

	@Override
	public void setInputParameter(int index, Object array) {
		commonIndicatorImpl.commonSetInputParameter(index, array);
	}

	@Override
	public void setOptInputParameter(int index, Object value) {
		commonIndicatorImpl.commonSetOptInputParameter(index, value);
	}

	@Override
	public void setOutputParameter(int index, Object array) {
		commonIndicatorImpl.commonSetOutputParameter(index, array);
	}

	@Override
	public int getLookback() {
		return commonIndicatorImpl.commonGetLookback();
	}

	public int getLookforward() {
		return commonIndicatorImpl.commonGetLookforward();
	}

	@Override
	public IndicatorResult calculate(int startIndex, int endIndex) {
		return commonIndicatorImpl.commonCalculate(startIndex, endIndex);
	}
	public IndicatorResult calculate(int startIndex, int endIndex, IFeedDescriptor feedDescriptor) {
		// Sets the controller's default descriptor before calculating, so it stays in effect for
		// later calls as well.
		getIndicatorController().setDefaultFeedDescriptor(feedDescriptor);
		return commonIndicatorImpl.commonCalculate(startIndex, endIndex);
	}
	public Point drawOutput(Graphics g, int outputIdx, Object values, Color color, Stroke stroke, IIndicatorDrawingSupport indicatorDrawingSupport, List<Shape> shapes, Map<Color, List<Point>> handles) {
		return commonIndicatorImpl.commonDrawOutput(g, outputIdx, values, color, stroke, indicatorDrawingSupport, shapes, handles);
	}

	public double[] getMinMax(int outputIdx, Object values, int firstVisibleValueIndex, int lastVisibleValueIndex) {
		return commonIndicatorImpl.getMinMax(outputIdx, values, firstVisibleValueIndex, lastVisibleValueIndex);
	}

	public Object[] getConnectorOptInputs() {
		return commonIndicatorImpl.commonGetConnectorOptInputs();
	}

	/**
	 * Default bodies returning 0. The constructor's declared-method checks decide which of init,
	 * OnInit, start and OnCalculate the dispatchers call.
	 */
	public int init() throws JFException {
		return 0;
	}

	public int start() throws JFException {
		return 0;
	}

	public int deinit() throws JFException {
		return 0;
	}

	public int OnInit() throws JFException {
		return 0;
	}

	public int OnCalculate(int rates_total, int prev_calculated, ReferenceArray timeRef, ReferenceArray openRef, ReferenceArray highRef, ReferenceArray lowRef, ReferenceArray closeRef, ReferenceArray tick_volumeRef, ReferenceArray volumeRef, ReferenceArray spreadRef) throws JFException {
		return 0;
	}

	public void OnDeinit(int reason) throws JFException {
	}

	// Trade functions
	@Override
	public boolean OrderClose(int ticket, double lots, double price, int slippage) throws JFException {
		// Each trade method from here to HistoryTotal throws RuntimeException with
		// ERR_TRADE_FUNCTIONS_NOT_IMPLEMENTED, whatever the arguments, and none returns a value.
		throw new RuntimeException(ERR_TRADE_FUNCTIONS_NOT_IMPLEMENTED);
	}

	@Override
	public boolean OrderClose(int ticket, double lots, double price, int slippage, Color arrow_color) throws JFException {
		throw new RuntimeException(ERR_TRADE_FUNCTIONS_NOT_IMPLEMENTED);
	}

	@Override
	public boolean OrderCloseBy(int ticket, int opposite) throws JFException {
		throw new RuntimeException(ERR_TRADE_FUNCTIONS_NOT_IMPLEMENTED);
	}

	@Override
	public boolean OrderCloseBy(int ticket, int opposite, Color color) throws JFException {
		throw new RuntimeException(ERR_TRADE_FUNCTIONS_NOT_IMPLEMENTED);
	}

	@Override
	public double OrderClosePrice() throws JFException {
		throw new RuntimeException(ERR_TRADE_FUNCTIONS_NOT_IMPLEMENTED);
	}

	@Override
	public int OrderCloseTime() throws JFException {
		throw new RuntimeException(ERR_TRADE_FUNCTIONS_NOT_IMPLEMENTED);
	}

	@Override
	public String OrderComment() throws JFException {
		throw new RuntimeException(ERR_TRADE_FUNCTIONS_NOT_IMPLEMENTED);
	}

	@Override
	public double OrderCommission() throws JFException {
		throw new RuntimeException(ERR_TRADE_FUNCTIONS_NOT_IMPLEMENTED);
	}

	@Override
	public boolean OrderDelete(int ticket, Color arrow_color) throws JFException {
		throw new RuntimeException(ERR_TRADE_FUNCTIONS_NOT_IMPLEMENTED);
	}

	@Override
	public boolean OrderDelete(int ticket) throws JFException {
		throw new RuntimeException(ERR_TRADE_FUNCTIONS_NOT_IMPLEMENTED);
	}

	@Override
	public int OrderExpiration() throws JFException {
		throw new RuntimeException(ERR_TRADE_FUNCTIONS_NOT_IMPLEMENTED);
	}

	@Override
	public double OrderLots() throws JFException {
		throw new RuntimeException(ERR_TRADE_FUNCTIONS_NOT_IMPLEMENTED);
	}

	@Override
	public int OrderMagicNumber() throws JFException {
		throw new RuntimeException(ERR_TRADE_FUNCTIONS_NOT_IMPLEMENTED);
	}

	@Override
	public boolean OrderModify(int ticket, double price, double stoploss, double takeprofit, int expiration) throws JFException {
		throw new RuntimeException(ERR_TRADE_FUNCTIONS_NOT_IMPLEMENTED);
	}

	@Override
	public boolean OrderModify(int ticket, double price, double stoploss, double takeprofit, int expiration, Color arrow_color) throws JFException {
		throw new RuntimeException(ERR_TRADE_FUNCTIONS_NOT_IMPLEMENTED);
	}

	@Override
	public double OrderOpenPrice() throws JFException {
		throw new RuntimeException(ERR_TRADE_FUNCTIONS_NOT_IMPLEMENTED);
	}

	@Override
	public int OrderOpenTime() throws JFException {
		throw new RuntimeException(ERR_TRADE_FUNCTIONS_NOT_IMPLEMENTED);
	}

	@Override
	public void OrderPrint() throws JFException {
		throw new RuntimeException(ERR_TRADE_FUNCTIONS_NOT_IMPLEMENTED);
	}

	@Override
	public double OrderProfit() throws JFException {
		throw new RuntimeException(ERR_TRADE_FUNCTIONS_NOT_IMPLEMENTED);
	}

	@Override
	public boolean OrderSelect(int index, int select) throws JFException {
		throw new RuntimeException(ERR_TRADE_FUNCTIONS_NOT_IMPLEMENTED);
	}

	@Override
	public boolean OrderSelect(int index, int select, int pool) throws JFException {
		throw new RuntimeException(ERR_TRADE_FUNCTIONS_NOT_IMPLEMENTED);
	}

	@Override
	public int OrderSend(Instrument symbol, int cmd, double volume, double price, int slippage, double stoploss, double takeprofit) throws JFException {
		throw new RuntimeException(ERR_TRADE_FUNCTIONS_NOT_IMPLEMENTED);
	}

	@Override
	public int OrderSend(Instrument symbol, int cmd, double volume, double price, int slippage, double stoploss, double takeprofit, String comment) throws JFException {
		throw new RuntimeException(ERR_TRADE_FUNCTIONS_NOT_IMPLEMENTED);
	}

	@Override
	public int OrderSend(Instrument symbol, int cmd, double volume, double price, int slippage, double stoploss, double takeprofit, String comment, int magic) throws JFException {
		throw new RuntimeException(ERR_TRADE_FUNCTIONS_NOT_IMPLEMENTED);
	}

	@Override
	public int OrderSend(Instrument symbol, int cmd, double volume, double price, int slippage, double stoploss, double takeprofit, String comment, int magic, int expiration) throws JFException {
		throw new RuntimeException(ERR_TRADE_FUNCTIONS_NOT_IMPLEMENTED);
	}

	@Override
	public int OrderSend(Instrument symbol, int cmd, double volume, double price, int slippage, double stoploss, double takeprofit, String comment, int magic, int expiration, Color arrow_color) throws JFException {
		throw new RuntimeException(ERR_TRADE_FUNCTIONS_NOT_IMPLEMENTED);
	}

	@Override
	public int OrdersHistoryTotal() throws JFException {
		throw new RuntimeException(ERR_TRADE_FUNCTIONS_NOT_IMPLEMENTED);
	}

	@Override
	public Instrument OrderSymbol() throws JFException {
		throw new RuntimeException(ERR_TRADE_FUNCTIONS_NOT_IMPLEMENTED);
	}

	@Override
	public double OrderStopLoss() throws JFException {
		throw new RuntimeException(ERR_TRADE_FUNCTIONS_NOT_IMPLEMENTED);
	}

	@Override
	public int OrdersTotal() throws JFException {
		throw new RuntimeException(ERR_TRADE_FUNCTIONS_NOT_IMPLEMENTED);
	}

	@Override
	public double OrderSwap(){
		throw new RuntimeException(ERR_TRADE_FUNCTIONS_NOT_IMPLEMENTED);
	}

	@Override
	public double OrderTakeProfit() throws JFException {
		throw new RuntimeException(ERR_TRADE_FUNCTIONS_NOT_IMPLEMENTED);
	}

	@Override
	public int OrderTicket() throws JFException {
		throw new RuntimeException(ERR_TRADE_FUNCTIONS_NOT_IMPLEMENTED);
	}

	@Override
	public int OrderType() throws JFException {
		throw new RuntimeException(ERR_TRADE_FUNCTIONS_NOT_IMPLEMENTED);
	}

	@Override
	@Deprecated
	public int HistoryTotal() throws JFException{
		throw new RuntimeException(ERR_TRADE_FUNCTIONS_NOT_IMPLEMENTED);
	}

	/**
	 * Returns the public @IndicatorBuffer field of this indicator that holds the given array (by
	 * identity), or null.
	 */
	protected Field getIndicatorBuffers(Object object) {
		return ReflectionUtils.getIndicatorBuffers(this, object);
	}

	/**
	 * Mutable pair of an int index and a double value, set by the constructor and changed through
	 * its setters.
	 */
	public static class ConnectorIndicatorLevel {
		private int index;
		private double value;

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public double getValue() {
			return value;
		}

		public void setValue(double value) {
			this.value = value;
		}

		public ConnectorIndicatorLevel(int index, double value) {
			this.index = index;
			this.value = value;
		}
	}
}
