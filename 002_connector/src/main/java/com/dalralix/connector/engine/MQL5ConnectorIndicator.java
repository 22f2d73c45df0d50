/*
 * Turns a converted MQL5 indicator into a platform indicator. The constructor reads the program's
 * own class to choose which OnCalculate form runs. onStart stores the context, builds the modules
 * and then a CommonIndicatorImpl, and most platform calls (parameter info, inputs, outputs,
 * lookback, calculate, drawing) go to that object from then on. initMethod and calculateMethod are
 * the hooks that run OnInit and OnCalculate. calculateMethod fetches the bar series from the
 * controller's data manager and hands them to the chosen form. setAppliedPrice sets the state that
 * decides which price series the short form receives.
 */
package com.dalralix.connector.engine;

import com.dalralix.api.IIndicators.AppliedPrice;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;
import com.dalralix.api.feed.IFeedDescriptor;
import com.dalralix.api.indicators.IDrawingIndicator;
import com.dalralix.api.indicators.IIndicator;
import com.dalralix.api.indicators.IIndicatorContext;
import com.dalralix.api.indicators.IIndicatorDrawingSupport;
import com.dalralix.api.indicators.IndicatorInfo;
import com.dalralix.api.indicators.IndicatorResult;
import com.dalralix.api.indicators.InputParameterInfo;
import com.dalralix.api.indicators.OptInputParameterInfo;
import com.dalralix.api.indicators.OutputParameterInfo;
import com.dalralix.connector.engine.controller.IndicatorController;
import com.dalralix.connector.engine.data.AbstractDataManager;
import com.dalralix.connector.lib.helpers.ReflectionUtils;
import com.dalralix.converter.helpers.ref.ReferenceArray;
import com.dalralix.converter.lib.TimeWrapperMql;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Stroke;
import java.util.List;
import java.util.Map;

/**
 * Base class for MQL5 indicators. The platform's calls are delegated to CommonIndicatorImpl, which
 * runs the program's OnInit and OnCalculate.
 */
public class MQL5ConnectorIndicator extends MQL5Connector implements IIndicator, IDrawingIndicator, IConnectorIndicator {

	/**
	 * Set in onStart and null until then.
	 */
	protected IIndicatorContext context;
	/**
	 * Created in onStart, so each method that delegates to it throws NullPointerException if it is
	 * called before onStart.
	 */
	private CommonIndicatorImpl commonIndicatorImpl;
	/**
	 * Only setBars writes this and only getBars reads it.
	 */
	private int bars;
	/**
	 * The price series the short form of OnCalculate receives; iCustom sets it from its applied
	 * price.
	 */
	private AppliedPrice appliedPrice = AppliedPrice.CLOSE;

	/**
	 * Runs as part of the subclass's construction, so getClass() is the program's own class. For
	 * MQL5, OnInit is always the init hook.
	 */
	public MQL5ConnectorIndicator() {
		setInitMethod(Init.ON_INIT);
		// The full OnCalculate form takes precedence over the short one.
		if (ReflectionUtils.checkOnCalculateFullDeclared(getClass())) {
			setCalculateMethod(Calculate.ON_CALCULATE_FULL);
		} else if (ReflectionUtils.checkOnCalculateCompactDeclared(getClass())) {
			setCalculateMethod(Calculate.ON_CALCULATE_COMPACT);
		} else {
			// A program that declares neither form of OnCalculate cannot be instantiated.
			throw new RuntimeException("Indicator calculation method not defined");
		}
	}

	public void onStart(IIndicatorContext context) {
		this.context = context;
		// The wrapped MQL4 connector holds the controller; this program's own fields are the
		// concrete instance that the output buffers are read from.
		initIndicatorModules(context, priceInputs, new MQL4Connector() {});
		// Built only after initIndicatorModules, and given the same priceInputs reference.
		commonIndicatorImpl = new CommonIndicatorImpl(priceInputs, this);
		commonIndicatorImpl.commonOnStart(context);
	}

	@Override
	public void initMethod() throws JFException {
		OnInit();
	}

	@Override
	public void calculateMethod() throws JFException {
		AbstractDataManager dataManager = getIndicatorController().getDataManager();
		Instrument instrument = getIndicatorController().getInstrument();
		Period period = getIndicatorController().getPeriod();
		// The number of bars requested is the length of the first series of the first price input,
		// so priceInputs must be filled and non-empty before this runs. Each series below is
		// fetched with this length.
		int len = priceInputs[0][0].length;
		// rates_total is taken from the data manager's count for the period, separately from len.
		int rates_total = dataManager.getAvailableInputCount(period);
		double[] opens = dataManager.getOpensStraight(instrument, period, len);
		double[] highs = dataManager.getHighsStraight(instrument, period, len);
		double[] lows = dataManager.getLowsStraight(instrument, period, len);
		double[] closes = dataManager.getClosesStraight(instrument, period, len);
		// prev_calculated and begin are passed as 0 on each call. In MQL5 a prev_calculated of 0
		// tells OnCalculate that nothing was computed before.
		if (getCalculateMethod() == Calculate.ON_CALCULATE_COMPACT) {
			OnCalculate(rates_total, 0, 0, new ReferenceArray(getPrices(opens, highs, lows, closes)));
			return;
		}
		// Volumes are fetched only for the full form.
		double[] volumes = dataManager.getVolumesStraight(instrument, period, len);
		long[] volumesLong = new long[volumes.length];
		// The cast truncates toward zero, so a volume of 12.9 becomes 12.
		for (int i = 0; i < volumes.length; i++) {
			volumesLong[i] = (long) volumes[i];
		}
		// Times come wrapped as TimeWrapperMql, starting at index 0, with len items.
		TimeWrapperMql[] times = dataManager.getTimesStraightWrapped(period, 0, len);
		// tick_volume gets the converted volumes. The volume and spread references wrap null, so
		// those arguments carry no data.
		OnCalculate(rates_total, 0, new ReferenceArray(times), new ReferenceArray(opens), new ReferenceArray(highs), new ReferenceArray(lows),
				new ReferenceArray(closes), new ReferenceArray(volumesLong), new ReferenceArray(null), new ReferenceArray(null));
	}

	/**
	 * The series of the applied price, from the bars' open, high, low and close.
	 */
	private double[] getPrices(double[] opens, double[] highs, double[] lows, double[] closes) {
		// The result's length follows closes, so the other three arrays must be at least that
		// long.
		double[] prices = new double[closes.length];
		for (int i = 0; i < prices.length; i++) {
			// The switch runs once per bar. For example, high 1.30, low 1.10 and close 1.15 give a
			// median of 1.20, a typical price of about 1.1833 and a weighted close of 1.175.
			switch (appliedPrice) {
			case OPEN:
				prices[i] = opens[i];
				break;
			case HIGH:
				prices[i] = highs[i];
				break;
			case LOW:
				prices[i] = lows[i];
				break;
			case MEDIAN_PRICE:
				prices[i] = (highs[i] + lows[i]) / 2;
				break;
			case TYPICAL_PRICE:
				prices[i] = (highs[i] + lows[i] + closes[i]) / 3;
				break;
			case WEIGHTED_CLOSE:
				prices[i] = (highs[i] + lows[i] + 2 * closes[i]) / 4;
				break;
			// CLOSE, and any applied price not listed above, takes the close.
			default:
				prices[i] = closes[i];
			}
		}
		return prices;
	}

	@Override
	public void deinitMethod() throws JFException {
	}

	public void setAppliedPrice(AppliedPrice appliedPrice) {
		this.appliedPrice = appliedPrice;
	}

	@Override
	public IndicatorController getIndicatorController() {
		// The cast throws ClassCastException if the controller is not an IndicatorController.
		return (IndicatorController) getController();
	}

	@Override
	public void setDefaultFeedDescriptor(IFeedDescriptor feedDescriptor) {
		commonIndicatorImpl.setDefaultFeedDescriptor(feedDescriptor);
	}

	@Override
	public void setBars(int Bars) {
		bars = Bars;
	}

	@Override
	public int getBars() {
		return bars;
	}

	@Override
	public int getLookbackForICustom() {
		return commonIndicatorImpl.getConnectorLookbackForICustom();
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

	/**
	 * Converted indicators use no values after the bar being calculated.
	 */
	@Override
	public int getLookforward() {
		return 0;
	}

	@Override
	public IndicatorResult calculate(int startIndex, int endIndex) {
		return commonIndicatorImpl.commonCalculate(startIndex, endIndex);
	}

	public Point drawOutput(Graphics g, int outputIdx, Object values, Color color, Stroke stroke, IIndicatorDrawingSupport indicatorDrawingSupport, List<Shape> shapes, Map<Color, List<Point>> handles) {
		return commonIndicatorImpl.commonDrawOutput(g, outputIdx, values, color, stroke, indicatorDrawingSupport, shapes, handles);
	}

	public Object[] getConnectorOptInputs() {
		return commonIndicatorImpl.commonGetConnectorOptInputs();
	}

	/**
	 * Default hooks: a program overrides OnInit and one form of OnCalculate.
	 */
	protected int OnInit() throws JFException {
		return 0;
	}

	protected int OnCalculate(int rates_total, int prev_calculated, ReferenceArray time, ReferenceArray open, ReferenceArray high, ReferenceArray low, ReferenceArray close, ReferenceArray tick_volume, ReferenceArray volume, ReferenceArray spread) throws JFException {
		return 0;
	}

	protected int OnCalculate(int rates_total, int prev_calculated, int begin, ReferenceArray price) throws JFException {
		return 0;
	}
}
