/*
 * Gathers a large set of trading-script functions behind one object and forwards every call to one
 * of twelve module objects, each covering one area such as account data, price series, charts,
 * files, global variables, drawing objects, maths, strings, indicators or orders. A constructor
 * picks one of two set-ups. From an IContext it builds a strategy controller and all twelve
 * modules. From an IIndicatorContext plus auxiliary bars it builds an indicator controller and ten
 * modules, leaving the account and trading modules unset. Every module that takes a controller
 * gets the same one, so any state kept in the controller is shared across those modules.
 * Delegating methods reach modules only through protected getters, which a subclass can override.
 */
package com.dalralix.connector.lib;

import com.dalralix.api.IBar;
import com.dalralix.api.IContext;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.OfferSide;
import com.dalralix.api.indicators.IIndicatorContext;
import com.dalralix.connector.controller.MQLController;
import com.dalralix.connector.controller.MQLIndicatorController;
import com.dalralix.connector.controller.MQLStrategyController;
import com.dalralix.connector.lib.impl.AccountInformation;
import com.dalralix.connector.lib.impl.ArraysTimeseries;
import com.dalralix.connector.lib.impl.ChartOperationsInd;
import com.dalralix.connector.lib.impl.ChartOperationsStrat;
import com.dalralix.connector.lib.impl.CommonFunctions;
import com.dalralix.connector.lib.impl.DateTime;
import com.dalralix.connector.lib.impl.FileOperations;
import com.dalralix.connector.lib.impl.GlobalVariable;
import com.dalralix.connector.lib.impl.GraphicalObjectsInd;
import com.dalralix.connector.lib.impl.GraphicalObjectsStrat;
import com.dalralix.connector.lib.impl.MathematicalFunctions;
import com.dalralix.connector.lib.impl.StringFunctions;
import com.dalralix.connector.lib.impl.TechnicalIndicatorsInd;
import com.dalralix.connector.lib.impl.TechnicalIndicatorsStrat;
import com.dalralix.connector.lib.impl.TradingFunctions;
import com.dalralix.connector.lib.interfaces.IAccountInformation;
import com.dalralix.connector.lib.interfaces.IArraysTimeseries;
import com.dalralix.connector.lib.interfaces.IChartOperations;
import com.dalralix.connector.lib.interfaces.ICommonFunctions;
import com.dalralix.connector.lib.interfaces.IDateTime;
import com.dalralix.connector.lib.interfaces.IFileOperations;
import com.dalralix.connector.lib.interfaces.IGlobalVariable;
import com.dalralix.connector.lib.interfaces.IGraphicalObjects;
import com.dalralix.connector.lib.interfaces.IMathematicalFunctions;
import com.dalralix.connector.lib.interfaces.IStringFunctions;
import com.dalralix.connector.lib.interfaces.ITechnicalIndicators;
import com.dalralix.connector.lib.interfaces.ITradingFunctions;

import java.awt.Color;

/**
 * Holds no state of its own beyond the module references and the controller. Every interface
 * method is a one-line forward, and any exception, including JFException from the platform API,
 * passes to the caller unchanged because none is caught here.
 */
public class MQL4Functions implements IMQL4Functions {

    /**
     * Set only by initStrategyModules. It stays null for indicator-built and no-argument
     * instances, so every Account*, Is*, Terminal*, GetLastError and UninitializeReason call on
     * such an instance throws NullPointerException.
     */
    private IAccountInformation accountInformation;
    /**
     * Built in both set-ups from the shared controller; it serves both the generic array helpers
     * and the per-symbol series readers such as iClose and iBars.
     */
    private IArraysTimeseries arraysTimeseries;
    /**
     * Holds ChartOperationsStrat or ChartOperationsInd depending on which init method ran; the
     * concrete class differs by set-up while callers see one interface.
     */
    private IChartOperations chartOperations;
    /**
     * Built identically in both set-ups, so Alert, Print, MarketInfo and the other common calls
     * reach the same class whichever context was given.
     */
    private ICommonFunctions commonFunctions;
    private IDateTime dateTime;
    private IFileOperations fileOperations;
    private IGlobalVariable globalVariable;
    /**
     * Holds GraphicalObjectsStrat or GraphicalObjectsInd according to the set-up, behind the one
     * IGraphicalObjects interface.
     */
    private IGraphicalObjects graphicalObjects;
    /**
     * Created with no controller in both set-ups, like stringFunctions below; neither module can
     * reach the trading context through this class.
     */
    private IMathematicalFunctions mathematicalFunctions;
    private IStringFunctions stringFunctions;
    /**
     * Holds TechnicalIndicatorsStrat or TechnicalIndicatorsInd according to the set-up; every i*
     * indicator forward goes through it.
     */
    private ITechnicalIndicators technicalIndicators;
    /**
     * Set only by initStrategyModules, so it is null on indicator-built and uninitialised
     * instances, and every Order* call there throws NullPointerException.
     */
    private ITradingFunctions tradingFunctions;
    /**
     * The single controller handed to every context-aware module. Its runtime type is
     * MQLStrategyController or MQLIndicatorController, according to which init method ran last. It
     * is null before any init method runs.
     */
    private MQLController controller;

    /**
     * Leaves every field null. A subclass using this constructor must call initStrategyModules or
     * initIndicatorModules before any delegating method, since each getter would return null and
     * the forwarded call would throw NullPointerException.
     */
    public MQL4Functions() {
    }

    /**
     * Builds the full strategy set-up. Because initStrategyModules is protected and overridable,
     * an override in a subclass runs here before that subclass's own field initializers have
     * executed.
     */
    public MQL4Functions(IContext context) {
		initStrategyModules(context);
	}

	/**
	 * Builds the indicator set-up. auxBars is handed only to the indicator controller; this class
	 * keeps no reference of its own to it.
	 */
	public MQL4Functions(IIndicatorContext context, IBar[][] auxBars) {
		initIndicatorModules(context, auxBars);
	}
	
	/**
	 * Creates the controller first, then every module from it. The order matters because each
	 * module constructor reads this.controller. Moving the controller line down would hand the
	 * earlier modules null, or a previous controller if this runs a second time. A repeat call
	 * replaces all twelve references, dropping the old modules.
	 */
	protected void initStrategyModules(IContext context) {
		this.controller = new MQLStrategyController(context);
		this.accountInformation = new AccountInformation(controller);
		this.arraysTimeseries = new ArraysTimeseries(controller);
		this.chartOperations = new ChartOperationsStrat(controller);
		this.commonFunctions = new CommonFunctions(controller);
		this.dateTime = new DateTime(controller);
		this.fileOperations = new FileOperations(controller);
		this.globalVariable = new GlobalVariable(controller);
		this.graphicalObjects = new GraphicalObjectsStrat(controller);
		this.mathematicalFunctions = new MathematicalFunctions();
		this.stringFunctions = new StringFunctions();
		this.technicalIndicators = new TechnicalIndicatorsStrat(controller);
		this.tradingFunctions = new TradingFunctions(controller);
	}

	
	/**
	 * Mirrors initStrategyModules for indicators, but never touches accountInformation or
	 * tradingFunctions. On a fresh instance those stay null. If initStrategyModules ran earlier,
	 * they keep modules bound to the old strategy controller while the controller field now points
	 * at the indicator one.
	 */
	protected void initIndicatorModules(IIndicatorContext context, IBar[][] auxBars) {
		this.controller = new MQLIndicatorController(context, auxBars);
		this.arraysTimeseries = new ArraysTimeseries(controller);
		this.chartOperations = new ChartOperationsInd(controller);
		this.commonFunctions = new CommonFunctions(controller);
		this.dateTime = new DateTime(controller);
		this.fileOperations = new FileOperations(controller);
		this.globalVariable = new GlobalVariable(controller);
		this.graphicalObjects = new GraphicalObjectsInd(controller);
		this.mathematicalFunctions = new MathematicalFunctions();
		this.stringFunctions = new StringFunctions();
		this.technicalIndicators = new TechnicalIndicatorsInd(controller);
	}

	/**
	 * Returns whichever controller the last init call created, or null if none ran.
	 */
	public MQLController getController() {
		return controller;
	}

	/**
	 * The cast is unchecked at compile time. On a strategy-built instance it throws
	 * ClassCastException; a null controller casts without error and null is returned.
	 */
	public MQLIndicatorController getIndicatorController() {
		return (MQLIndicatorController) controller;
	}

	/**
	 * Same cast rule as getIndicatorController, the other way round: an indicator-built instance
	 * throws ClassCastException here.
	 */
	public MQLStrategyController getStrategyController() {
		return (MQLStrategyController) controller;
	}

    /**
     * Each module getter is the single path by which the delegating methods reach a module. A
     * subclass can override one getter to substitute a different implementation for every related
     * call at once.
     */
    protected IAccountInformation getAccountInformation() {
		return accountInformation;
	}

	protected IArraysTimeseries getArraysTimeseries() {
		return arraysTimeseries;
	}

	protected IChartOperations getChartOperations() {
		return chartOperations;
	}

	protected ICommonFunctions getCommonFunctions() {
		return commonFunctions;
	}

	protected IDateTime getDateTime() {
		return dateTime;
	}

	protected IFileOperations getFileOperations() {
		return fileOperations;
	}

	protected IGlobalVariable getGlobalVariable() {
		return globalVariable;
	}

	/**
	 * Returns the strategy or indicator flavour chosen at initialisation; callers cannot tell
	 * which without checking the controller type.
	 */
	protected IGraphicalObjects getGraphicalObjects() {
		return graphicalObjects;
	}

	protected IMathematicalFunctions getMathematicalFunctions() {
		return mathematicalFunctions;
	}

	protected IStringFunctions getStringFunctions() {
		return stringFunctions;
	}

	protected ITechnicalIndicators getTechnicalIndicators() {
		return technicalIndicators;
	}

	/**
	 * Returns null on indicator-built instances, just like getAccountInformation.
	 */
	protected ITradingFunctions getTradingFunctions() {
		return tradingFunctions;
	}

	/**
	 * Every forward from here to UninitializeReason goes to accountInformation. A JFException
	 * raised by the module reaches the caller unchanged.
	 */
	@Override
	public double AccountBalance() throws JFException {
		return getAccountInformation().AccountBalance();
	}

	@Override
	public String AccountCompany() throws JFException {
		return getAccountInformation().AccountCompany();
	}

	@Override
	public double AccountCredit() throws JFException {
		return getAccountInformation().AccountCredit();
	}

	@Override
	public String AccountCurrency() throws JFException {
		return getAccountInformation().AccountCurrency();
	}

	@Override
	public double AccountEquity() throws JFException {
		return getAccountInformation().AccountEquity();
	}

	@Override
	public double AccountFreeMargin() throws JFException {
		return getAccountInformation().AccountFreeMargin();
	}

	/**
	 * symbol, cmd and volume pass through in the same order. cmd is an int code that is
	 * interpreted by the module, not here.
	 */
	@Override
	public double AccountFreeMarginCheck(Instrument symbol, int cmd, double volume)
			throws JFException {
		return getAccountInformation().AccountFreeMarginCheck(symbol, cmd,
				volume);
	}

	@Override
	public double AccountFreeMarginMode() throws JFException {
		return getAccountInformation().AccountFreeMarginMode();
	}

	@Override
	public int AccountLeverage() throws JFException {
		return getAccountInformation().AccountLeverage();
	}

	@Override
	public double AccountMargin() throws JFException {
		return getAccountInformation().AccountMargin();
	}

	@Override
	public String AccountName() throws JFException {
		return getAccountInformation().AccountName();
	}

	@Override
	public int AccountNumber() throws JFException {
		return getAccountInformation().AccountNumber();
	}

	@Override
	public double AccountProfit() throws JFException {
		return getAccountInformation().AccountProfit();
	}

	@Override
	public String AccountServer() throws JFException {
		return getAccountInformation().AccountServer();
	}

	@Override
	public int AccountStopoutLevel() throws JFException {
		return getAccountInformation().AccountStopoutLevel();
	}

	@Override
	public int AccountStopoutMode() throws JFException {
		return getAccountInformation().AccountStopoutMode();
	}

	/**
	 * Unlike the Account* readers this declares no JFException, yet it still depends on
	 * accountInformation. An indicator-built instance therefore fails here too, even when only an
	 * error code is wanted.
	 */
	@Override
	public int GetLastError() {
		return getAccountInformation().GetLastError();
	}

	/**
	 * The Is* queries all return the module's boolean directly; no caching happens here, so each
	 * call asks the module again.
	 */
	@Override
	public boolean IsConnected() {
		return getAccountInformation().IsConnected();
	}

	@Override
	public boolean IsDemo() {
		return getAccountInformation().IsDemo();
	}

	@Override
	public boolean IsDllsAllowed() {
		return getAccountInformation().IsDllsAllowed();
	}

	@Override
	public boolean IsExpertEnabled() {
		return getAccountInformation().IsExpertEnabled();
	}

	@Override
	public boolean IsLibrariesAllowed() {
		return getAccountInformation().IsLibrariesAllowed();
	}

	@Override
	public boolean IsOptimization() {
		return getAccountInformation().IsOptimization();
	}

	@Override
	public boolean IsStopped() {
		return getAccountInformation().IsStopped();
	}

	@Override
	public boolean IsTesting() {
		return getAccountInformation().IsTesting();
	}

	@Override
	public boolean IsTradeAllowed() {
		return getAccountInformation().IsTradeAllowed();
	}

	@Override
	public boolean IsTradeContextBusy() {
		return getAccountInformation().IsTradeContextBusy();
	}

	@Override
	public boolean IsVisualMode() {
		return getAccountInformation().IsVisualMode();
	}

	/**
	 * Maps to the module's CompanyName method rather than a same-named TerminalCompany. It is the
	 * one account-area forward whose target name differs from its own.
	 */
	@Override
	public String TerminalCompany() {
		return getAccountInformation().CompanyName();
	}

	@Override
	public String TerminalName() {
		return getAccountInformation().TerminalName();
	}

	@Override
	public String TerminalPath() {
		return getAccountInformation().TerminalPath();
	}

	@Override
	public boolean UninitializeReason() {
		return getAccountInformation().UninitializeReason();
	}

	/**
	 * Array helpers take Object so one signature serves arrays of any element type and dimension.
	 * start_source and count are Number, so an int or double argument is boxed on the way in and
	 * converted inside the module.
	 */
	@Override
	public int ArrayCopy(Object dest, Object source, int start_dest,
			Number start_source, Number count) {
		return getArraysTimeseries().ArrayCopy(dest, source, start_dest,
				start_source, count);
	}

	/**
	 * The two-argument form leaves offsets and count to the module and, unlike the five-argument
	 * form, declares JFException.
	 */
	@Override
	public int ArrayCopy(Object dest, Object source) throws JFException {
		return getArraysTimeseries().ArrayCopy(dest, source);
	}

	/**
	 * The one-, two- and three-argument sorts differ only in how much the caller specifies. An
	 * omitted count or start is chosen by the module, not here.
	 */
	@Override
	public int ArraySort(double[] array) {
		return getArraysTimeseries().ArraySort(array);
	}

	@Override
	public int ArraySort(double[] array, Number count) {
		return getArraysTimeseries().ArraySort(array, count);
	}

	@Override
	public int ArraySort(double[] array, Number count, Number start) {
		return getArraysTimeseries().ArraySort(array, count, start);
	}

	/**
	 * Four overloads follow, each passing only the arguments it received. A double value such as
	 * 1.25 boxes to Double to match Number.
	 */
	@Override
	public int ArrayBsearch(double[] array, Number value) {
		return getArraysTimeseries().ArrayBsearch(array, value);
	}

	@Override
	public int ArrayBsearch(double[] array, Number value, Number count) {
		return getArraysTimeseries().ArrayBsearch(array, value, count);
	}

	@Override
	public int ArrayBsearch(double[] array, Number value, Number count,
			Number start) {
		return getArraysTimeseries().ArrayBsearch(array, value, count, start);
	}

	@Override
	public int ArrayBsearch(double[] array, Number value, Number count,
			Number start, Number direction) {
		return getArraysTimeseries().ArrayBsearch(array, value, count, start,
				direction);
	}

	/**
	 * Overload resolution picks between this and the Instrument/int form below. A call with an
	 * Instrument and an int such as 60 matches the later one without boxing, so that one wins.
	 * This form is chosen when symbol is typed as Object, or when timeframe is a boxed value or a
	 * long such as 60L, because long cannot narrow to int.
	 */
	@Override
	public int ArrayCopyRates(Object dest_array, Object symbol, Number timeframe)
			throws JFException {
		return getArraysTimeseries().ArrayCopyRates(dest_array, symbol,
				timeframe);
	}

	/**
	 * The same resolution rule as ArrayCopyRates applies: an Instrument with int series_index and
	 * timeframe selects the later int overload, and any Object symbol or non-int number selects
	 * this one.
	 */
	@Override
	public int ArrayCopySeries(Object array, Number series_index, Object symbol,
			Number timeframe) throws JFException {
		return getArraysTimeseries().ArrayCopySeries(array, series_index,
				symbol, timeframe);
	}

	@Override
	public boolean ArrayGetAsSeries(Object array) throws JFException {
		return getArraysTimeseries().ArrayGetAsSeries(array);
	}

	/**
	 * ArrayInitialize(arr, 0) picks this int form. Passing 0.0, or a long such as 5L, picks the
	 * double form instead, since long widens to double but not to int.
	 */
	@Override
	public int ArrayInitialize(Object obj, int value) throws JFException {
		return getArraysTimeseries().ArrayInitialize(obj, value);
	}

	@Override
	public int ArrayInitialize(Object obj, double value) throws JFException {
		return getArraysTimeseries().ArrayInitialize(obj, value);
	}

	@Override
	public boolean ArrayIsSeries(Object array) throws JFException {
		return getArraysTimeseries().ArrayIsSeries(array);
	}

	/**
	 * ArrayMaximum and ArrayMinimum each have three overloads; only the count and start given by
	 * the caller are passed on, and the returned index comes straight from the module.
	 */
	@Override
	public int ArrayMaximum(double[] array, Number count, Number start) {
		return getArraysTimeseries().ArrayMaximum(array, count, start);
	}

	@Override
	public int ArrayMaximum(double[] array) throws JFException {
		return getArraysTimeseries().ArrayMaximum(array);
	}

	@Override
	public int ArrayMaximum(double[] array, Number count) throws JFException {
		return getArraysTimeseries().ArrayMaximum(array, count);
	}

	@Override
	public int ArrayMinimum(double[] array, Number count, Number start) {
		return getArraysTimeseries().ArrayMinimum(array, count, start);
	}

	@Override
	public int ArrayMinimum(double[] array) {
		return getArraysTimeseries().ArrayMinimum(array);
	}

	@Override
	public int ArrayMinimum(double[] array, Number count) {
		return getArraysTimeseries().ArrayMinimum(array, count);
	}

	@Override
	public int ArrayRange(Object array, int range_index) {
		return getArraysTimeseries().ArrayRange(array, range_index);
	}

	/**
	 * new_size arrives as Number. The resize itself is done by the module, and this method returns
	 * whatever count it reports.
	 */
	@Override
	public int ArrayResize(Object array, Number new_size) throws JFException {
		return getArraysTimeseries().ArrayResize(array, new_size);
	}

	/**
	 * The series flag is stored, if at all, by the module; this class keeps no per-array state.
	 */
	@Override
	public boolean ArraySetAsSeries(Object array, boolean set) {
		return getArraysTimeseries().ArraySetAsSeries(array, set);
	}

	@Override
	public int ArrayCopyRates(Object dest_array, Instrument symbol, int timeframe)
			throws JFException {
		return getArraysTimeseries().ArrayCopyRates(dest_array, symbol,
				timeframe);
	}

	@Override
	public int ArrayCopySeries(Object array, int series_index, Instrument symbol,
			int timeframe) throws JFException {
		return getArraysTimeseries().ArrayCopySeries(array, series_index,
				symbol, timeframe);
	}

	@Override
	public int ArrayDimension(Object array) {
		return getArraysTimeseries().ArrayDimension(array);
	}

	@Override
	public int ArraySize(Object array) {
		return getArraysTimeseries().ArraySize(array);
	}

	/**
	 * The series readers from iBars to iVolume share the one arraysTimeseries instance, and
	 * through it the controller's view of the market data.
	 */
	@Override
	public int iBars(Instrument symbol, int timeframe) {
		return getArraysTimeseries().iBars(symbol, timeframe);
	}

	/**
	 * time is a long and exact a flag; both are forwarded untouched, and the bar index comes from
	 * the module.
	 */
	@Override
	public int iBarShift(Instrument symbol, int timeframe, long time,
			boolean exact) throws JFException {
		return getArraysTimeseries().iBarShift(symbol, timeframe, time, exact);
	}

	/**
	 * The caller supplies OfferSide on every price read: iClose, iHigh, iLow, iOpen, iHighest and
	 * iLowest. This class stores no default side.
	 */
	@Override
	public double iClose(Instrument symbol, int timeframe, int shift, OfferSide offerSide)
			throws JFException {
		return getArraysTimeseries().iClose(symbol, timeframe, shift, offerSide);
	}

	@Override
	public double iHigh(Instrument symbol, int timeframe, int shift, OfferSide offerSide)
			throws JFException {
		return getArraysTimeseries().iHigh(symbol, timeframe, shift, offerSide);
	}

	/**
	 * type, count and start pass through as given; the returned int is whatever index the module
	 * finds.
	 */
	@Override
	public int iHighest(Instrument symbol, int timeframe, int type, int count,
			int start, OfferSide offerSide) throws JFException {
		return getArraysTimeseries().iHighest(symbol, timeframe, type, count,
				start, offerSide);
	}

	@Override
	public double iLow(Instrument symbol, int timeframe, int shift,  OfferSide offerSide)
			throws JFException {
		return getArraysTimeseries().iLow(symbol, timeframe, shift, offerSide);
	}

	@Override
	public int iLowest(Instrument symbol, int timeframe, int type, int count,
			int start, OfferSide offerSide) throws JFException {
		return getArraysTimeseries().iLowest(symbol, timeframe, type, count,
				start, offerSide);
	}

	@Override
	public double iOpen(Instrument symbol, int timeframe, int shift, OfferSide offerSide)
			throws JFException {
		return getArraysTimeseries().iOpen(symbol, timeframe, shift, offerSide);
	}

	/**
	 * iTime and iVolume take no OfferSide, so any side they depend on is chosen inside the module.
	 */
	@Override
	public long iTime(Instrument symbol, int timeframe, int shift)
			throws JFException {
		return getArraysTimeseries().iTime(symbol, timeframe, shift);
	}

	@Override
	public double iVolume(Instrument symbol, int timeframe, int shift)
			throws JFException {
		return getArraysTimeseries().iVolume(symbol, timeframe, shift);
	}

	/**
	 * Chart calls from here to WindowXOnDropped reach ChartOperationsStrat or ChartOperationsInd
	 * according to the set-up, with identical signatures either way.
	 */
	@Override
	public void HideTestIndicators(boolean hide) {
		getChartOperations().HideTestIndicators(hide);
	}

	/**
	 * Returns the platform Instrument object, whereas Symbol below returns a String.
	 */
	@Override
	public Instrument Instrument() {
		return getChartOperations().Instrument();
	}

	@Override
	public int Period() {
		return getChartOperations().Period();
	}

	@Override
	public boolean RefreshRates() {
		return getChartOperations().RefreshRates();
	}

	@Override
	public String Symbol() {
		return getChartOperations().Symbol();
	}

	@Override
	public int WindowBarsPerChart() {
		return getChartOperations().WindowBarsPerChart();
	}

	@Override
	public String WindowExpertName() {
		return getChartOperations().WindowExpertName();
	}

	@Override
	public int WindowFind(String name) {
		return getChartOperations().WindowFind(name);
	}

	@Override
	public int WindowFirstVisibleBar() {
		return getChartOperations().WindowFirstVisibleBar();
	}

	@Override
	public int WindowHandle(Instrument symbol, int timeframe) {
		return getChartOperations().WindowHandle(symbol, timeframe);
	}

	@Override
	public boolean WindowIsVisible(int index) {
		return getChartOperations().WindowIsVisible(index);
	}

	@Override
	public int WindowYOnDropped() {
		return getChartOperations().WindowYOnDropped();
	}

	@Override
	public int WindowOnDropped() {
		return getChartOperations().WindowOnDropped();
	}

	/**
	 * WindowPriceMax declares no JFException while WindowPriceMin does, so only callers of the
	 * latter must handle it.
	 */
	@Override
	public double WindowPriceMax(int index) {
		return getChartOperations().WindowPriceMax(index);
	}

	@Override
	public double WindowPriceMin(int index) throws JFException {
		return getChartOperations().WindowPriceMin(index);
	}

	@Override
	public double WindowPriceOnDropped() throws JFException {
		return getChartOperations().WindowPriceOnDropped();
	}

	@Override
	public void WindowRedraw() {
		getChartOperations().WindowRedraw();
	}

	/**
	 * All six arguments pass in declaration order; the filename and sizes are not checked here.
	 */
	@Override
	public boolean WindowScreenShot(String filename, int size_x, int size_y,
			int start_bar, int chart_scale, int chart_mode) {
		return getChartOperations().WindowScreenShot(filename, size_x, size_y,
				start_bar, chart_scale, chart_mode);
	}

	@Override
	public int WindowsTotal() {
		return getChartOperations().WindowsTotal();
	}

	@Override
	public long WindowTimeOnDropped() throws JFException {
		return getChartOperations().WindowTimeOnDropped();
	}

	@Override
	public int WindowXOnDropped() {
		return getChartOperations().WindowXOnDropped();
	}

	/**
	 * The varargs array is handed to the module as the same array reference. The module therefore
	 * sees exactly the caller's elements and count, including an empty array when Alert is called
	 * with no arguments.
	 */
	@Override
	public void Alert(Object... str) {
		getCommonFunctions().Alert(str);
	}

	/**
	 * Like Alert, the caller's varargs array passes through as one reference rather than being
	 * wrapped in a new array.
	 */
	@Override
	public void Comment(Object... obj) {
		getCommonFunctions().Comment(obj);
	}

	@Override
	public int GetTickCount() {
		return getCommonFunctions().GetTickCount();
	}

	/**
	 * type is a short. An int literal such as 10 does not compile here without a (short) cast,
	 * because Java method calls never narrow constants.
	 */
	@Override
	public double MarketInfo(Instrument symbol, short type) throws JFException {
		return getCommonFunctions().MarketInfo(symbol, type);
	}

	@Override
	public int MessageBox(String message, String title, int flags) {
		return getCommonFunctions().MessageBox(message, title, flags);
	}

	@Override
	public boolean PlaySound(String filename) {
		return getCommonFunctions().PlaySound(filename);
	}

	/**
	 * Print passes its varargs array through unchanged, as Alert and Comment do.
	 */
	@Override
	public void Print(Object... str) {
		getCommonFunctions().Print(str);
	}

	@Override
	public void SendFTP(String subject, String some_text) {
		getCommonFunctions().SendFTP(subject, some_text);
	}

	@Override
	public void SendMail(String subject, String some_text) {
		getCommonFunctions().SendMail(subject, some_text);
	}

	/**
	 * Any blocking happens inside the module; the wrapper adds no timing of its own.
	 */
	@Override
	public void Sleep(int milliseconds) {
		getCommonFunctions().Sleep(milliseconds);
	}

	/**
	 * The date parts from Day to Seconds take no time argument, so the instant they read comes
	 * from the dateTime module and its controller.
	 */
	@Override
	public int Day() throws JFException {
		return getDateTime().Day();
	}

	@Override
	public int DayOfWeek() throws JFException {
		return getDateTime().DayOfWeek();
	}

	@Override
	public int Hour() throws JFException {
		return getDateTime().Hour();
	}

	@Override
	public int Year() throws JFException {
		return getDateTime().Year();
	}

	@Override
	public int Minute() throws JFException {
		return getDateTime().Minute();
	}

	@Override
	public int Month() throws JFException {
		return getDateTime().Month();
	}

	@Override
	public int Seconds() throws JFException {
		return getDateTime().Seconds();
	}

	@Override
	public long TimeCurrent() throws JFException {
		return getDateTime().TimeCurrent();
	}

	/**
	 * Takes Number, so both int and long time values box in. TimeDayOfYear and TimeDayOfWeek take
	 * a primitive long instead, where an int widens without boxing.
	 */
	@Override
	public int TimeDay(Number time) {
		return getDateTime().TimeDay(time);
	}

	@Override
	public int TimeDayOfYear(long date) throws JFException {
		return getDateTime().TimeDayOfYear(date);
	}

	@Override
	public int TimeDayOfWeek(long date) {
		return getDateTime().TimeDayOfWeek(date);
	}

	@Override
	public int TimeHour(Number time) {
		return getDateTime().TimeHour(time);
	}

	@Override
	public int TimeYear(Number time) {
		return getDateTime().TimeYear(time);
	}

	/**
	 * Unlike TimeCurrent, this declares no JFException; both values come from the dateTime module.
	 */
	@Override
	public long TimeLocal() {
		return getDateTime().TimeLocal();
	}

	@Override
	public int TimeMinute(Number time) {
		return getDateTime().TimeMinute(time);
	}

	@Override
	public int TimeMonth(Number time) {
		return getDateTime().TimeMonth(time);
	}

	@Override
	public int TimeSeconds(Number time) {
		return getDateTime().TimeSeconds(time);
	}

	/**
	 * File calls from here to FileWriteString all go to the one fileOperations instance, so
	 * handles from FileOpen and the calls that later use them meet in the same module.
	 */
	@Override
	public void FileClose(int handle) {
		getFileOperations().FileClose(handle);
	}

	@Override
	public void FileDelete(String filename) {
		getFileOperations().FileDelete(filename);
	}

	@Override
	public void FileFlush(int handle) {
		getFileOperations().FileFlush(handle);
	}

	@Override
	public boolean FileIsEnding(int handle) {
		return getFileOperations().FileIsEnding(handle);
	}

	@Override
	public boolean FileIsLineEnding(int handle) {
		return getFileOperations().FileIsLineEnding(handle);
	}

	/**
	 * Three overloads differ only in the delimiter: none, a char such as ',' or a String such as
	 * ",". A char literal matches the char form exactly, and a string literal matches the String
	 * form.
	 */
	@Override
	public int FileOpen(String filename, int mode) {
		return getFileOperations().FileOpen(filename, mode);
	}

	@Override
	public int FileOpen(String filename, int mode, char delimiter) {
		return getFileOperations().FileOpen(filename, mode, delimiter);
	}

	@Override
	public int FileOpen(String filename, int mode, String delimiter) {
		return getFileOperations().FileOpen(filename, mode, delimiter);
	}

	/**
	 * Only a char delimiter is offered here. A String delimiter has no matching overload, so such
	 * a call does not compile.
	 */
	@Override
	public int FileOpenHistory(String filename, int mode, char delimiter) {
		return getFileOperations().FileOpenHistory(filename, mode, delimiter);
	}

	/**
	 * array is Object, so any array type passes through; start and count are forwarded as given.
	 */
	@Override
	public int FileReadArray(int handle, Object array, int start, int count) {
		return getFileOperations().FileReadArray(handle, array, start, count);
	}

	@Override
	public double FileReadDouble(int handle, int size) {
		return getFileOperations().FileReadDouble(handle, size);
	}

	@Override
	public int FileReadInteger(int handle, int size) {
		return getFileOperations().FileReadInteger(handle, size);
	}

	@Override
	public double FileReadNumber(int handle) {
		return getFileOperations().FileReadNumber(handle);
	}

	@Override
	public String FileReadString(int handle) {
		return getFileOperations().FileReadString(handle);
	}

	@Override
	public String FileReadString(int handle, int length) {
		return getFileOperations().FileReadString(handle, length);
	}

	/**
	 * The one file forward that declares JFException besides FileWrite; origin and offset are
	 * interpreted by the module.
	 */
	@Override
	public boolean FileSeek(int handle, int offset, int origin)
			throws JFException {
		return getFileOperations().FileSeek(handle, offset, origin);
	}

	@Override
	public int FileSize(int handle) {
		return getFileOperations().FileSize(handle);
	}

	@Override
	public int FileTell(int handle) {
		return getFileOperations().FileTell(handle);
	}

	/**
	 * objs is handed on as the caller's varargs array, so the module writes the values in the
	 * order they were given.
	 */
	@Override
	public int FileWrite(int handle, Object... objs) throws JFException {
		return getFileOperations().FileWrite(handle, objs);
	}

	@Override
	public int FileWriteArray(int handle, Object array, int start, int count) {
		return getFileOperations().FileWriteArray(handle, array, start, count);
	}

	@Override
	public int FileWriteDouble(int handle, double value, int size) {
		return getFileOperations().FileWriteDouble(handle, value, size);
	}

	@Override
	public int FileWriteInteger(int handle, int value, int size) {
		return getFileOperations().FileWriteInteger(handle, value, size);
	}

	@Override
	public int FileWriteString(int handle, String value, int length) {
		return getFileOperations().FileWriteString(handle, value, length);
	}

	/**
	 * Global-variable calls from here to GlobalVariablesTotal reach one globalVariable instance
	 * bound to the shared controller.
	 */
	@Override
	public boolean GlobalVariableCheck(String name) {
		return getGlobalVariable().GlobalVariableCheck(name);
	}

	@Override
	public boolean GlobalVariableDel(String name) {
		return getGlobalVariable().GlobalVariableDel(name);
	}

	@Override
	public double GlobalVariableGet(String name) {
		return getGlobalVariable().GlobalVariableGet(name);
	}

	@Override
	public String GlobalVariableName(int index) {
		return getGlobalVariable().GlobalVariableName(index);
	}

	@Override
	public int GlobalVariablesDeleteAll(String prefix_name) {
		return getGlobalVariable().GlobalVariablesDeleteAll(prefix_name);
	}

	/**
	 * A boolean argument chooses this form. An int such as 1 widens to double and picks the double
	 * form, since boolean accepts no numeric value.
	 */
	@Override
	public long GlobalVariableSet(String name, boolean value) {
		return getGlobalVariable().GlobalVariableSet(name, value);
	}

	@Override
	public long GlobalVariableSet(String name, double value) {
		return getGlobalVariable().GlobalVariableSet(name, value);
	}

	/**
	 * value and check_value pass in that order. Swapping them at a call site would go unnoticed by
	 * the compiler, because both are double.
	 */
	@Override
	public boolean GlobalVariableSetOnCondition(String name, double value,
			double check_value) {
		return getGlobalVariable().GlobalVariableSetOnCondition(name, value,
				check_value);
	}

	@Override
	public int GlobalVariablesTotal() {
		return getGlobalVariable().GlobalVariablesTotal();
	}

	/**
	 * All nine arguments pass unchanged: three time/price pairs in the order time1, price1, time2,
	 * price2, time3, price3, with times as long and prices as double.
	 */
	@Override
	public boolean ObjectCreate(String name, int type, int window, long time1,
			double price1, long time2, double price2, long time3, double price3) {
		return getGraphicalObjects().ObjectCreate(name, type, window, time1,
				price1, time2, price2, time3, price3);
	}

	@Override
	public boolean ObjectDelete(String name) {
		return getGraphicalObjects().ObjectDelete(name);
	}

	@Override
	public String ObjectDescription(String name) {
		return getGraphicalObjects().ObjectDescription(name);
	}

	@Override
	public int ObjectFind(String name) {
		return getGraphicalObjects().ObjectFind(name);
	}

	@Override
	public double ObjectGet(String name, int index) {
		return getGraphicalObjects().ObjectGet(name, index);
	}

	@Override
	public String ObjectGetFiboDescription(String name, int index) {
		return getGraphicalObjects().ObjectGetFiboDescription(name, index);
	}

	@Override
	public int ObjectGetShiftByValue(String name, double value) {
		return getGraphicalObjects().ObjectGetShiftByValue(name, value);
	}

	@Override
	public double ObjectGetValueByShift(String name, int shift) {
		return getGraphicalObjects().ObjectGetValueByShift(name, shift);
	}

	@Override
	public boolean ObjectMove(String name, int point, long time, double price) {
		return getGraphicalObjects().ObjectMove(name, point, time, price);
	}

	@Override
	public String ObjectName(int index) {
		return getGraphicalObjects().ObjectName(index);
	}

	@Override
	public int ObjectsDeleteAll(int window, int type) {
		return getGraphicalObjects().ObjectsDeleteAll(window, type);
	}

	@Override
	public boolean ObjectSet(String name, int index, double value) {
		return getGraphicalObjects().ObjectSet(name, index, value);
	}

	@Override
	public boolean ObjectSetFiboDescription(String name, int index, String text) {
		return getGraphicalObjects().ObjectSetFiboDescription(name, index, text);
	}

	/**
	 * text_color is a java.awt.Color object, not an int code, and is forwarded as is.
	 */
	@Override
	public boolean ObjectSetText(String name, String text, int font_size,
			String font, Color text_color) {
		return getGraphicalObjects().ObjectSetText(name, text, font_size, font,
				text_color);
	}

	@Override
	public void ObjectsRedraw() {
		getGraphicalObjects().ObjectsRedraw();
	}

	@Override
	public int ObjectsTotal(int type) {
		return getGraphicalObjects().ObjectsTotal(type);
	}

	@Override
	public int ObjectType(String name) {
		return getGraphicalObjects().ObjectType(name);
	}

	/**
	 * Math calls up to MathTan reach a module built without the controller. Each takes Number, so
	 * int, long and double arguments all box in; for example, MathAbs(-3) arrives as an Integer.
	 */
	@Override
	public double MathAbs(Number value) {
		return getMathematicalFunctions().MathAbs(value);
	}

	@Override
	public double MathArccos(Number x) {
		return getMathematicalFunctions().MathArccos(x);
	}

	@Override
	public double MathArcsin(Number x) {
		return getMathematicalFunctions().MathArcsin(x);
	}

	@Override
	public double MathArctan(Number x) {
		return getMathematicalFunctions().MathArctan(x);
	}

	@Override
	public double MathCeil(Number value) {
		return getMathematicalFunctions().MathCeil(value);
	}

	@Override
	public double MathCos(Number x) {
		return getMathematicalFunctions().MathCos(x);
	}

	@Override
	public double MathExp(Number value) {
		return getMathematicalFunctions().MathExp(value);
	}

	@Override
	public double MathFloor(Number value) {
		return getMathematicalFunctions().MathFloor(value);
	}

	@Override
	public double MathLog(Number x) {
		return getMathematicalFunctions().MathLog(x);
	}

	@Override
	public double MathMax(Number value1, Number value2) {
		return getMathematicalFunctions().MathMax(value1, value2);
	}

	@Override
	public double MathMin(Number value1, Number value2) {
		return getMathematicalFunctions().MathMin(value1, value2);
	}

	@Override
	public double MathMod(Number x, Number y) {
		return getMathematicalFunctions().MathMod(x, y);
	}

	@Override
	public double MathPow(Number base, Number exponent) {
		return getMathematicalFunctions().MathPow(base, exponent);
	}

	/**
	 * MathRand and MathSrand go to the same mathematicalFunctions instance, so any seed kept there
	 * belongs to this object and is lost when an init method replaces the module.
	 */
	@Override
	public int MathRand() {
		return getMathematicalFunctions().MathRand();
	}

	/**
	 * Returns int, unlike the other rounding helpers, which return double.
	 */
	@Override
	public int MathRound(Number value) {
		return getMathematicalFunctions().MathRound(value);
	}

	@Override
	public double MathSin(Number x) {
		return getMathematicalFunctions().MathSin(x);
	}

	@Override
	public double MathSqrt(Number x) {
		return getMathematicalFunctions().MathSqrt(x);
	}

	@Override
	public void MathSrand(Number seed) {
		getMathematicalFunctions().MathSrand(seed);
	}

	@Override
	public double MathTan(Number x) {
		return getMathematicalFunctions().MathTan(x);
	}

	/**
	 * String helpers up to TimeToStr use a module built without the controller. Parameters typed
	 * Object or Number accept boxed values of any kind, and conversion happens in the module.
	 */
	@Override
	public String CharToStr(Number char_code) throws JFException {
		return getStringFunctions().CharToStr(char_code);
	}

	/**
	 * A boolean argument boxes to Boolean and picks this overload. A numeric argument boxes to its
	 * wrapper, which is a Number, and picks the next one.
	 */
	@Override
	public String DoubleToStr(Boolean value, Number digits) throws JFException {
		return getStringFunctions().DoubleToStr(value, digits);
	}

	@Override
	public String DoubleToStr(Number value, Number digits) throws JFException {
		return getStringFunctions().DoubleToStr(value, digits);
	}

	/**
	 * Lives in the string module, not the maths one, so overriding getMathematicalFunctions does
	 * not change it.
	 */
	@Override
	public double NormalizeDouble(Number value, Number precision)
			throws JFException {
		return getStringFunctions().NormalizeDouble(value, precision);
	}

	/**
	 * The varargs array is passed through as one reference; joining is left entirely to the
	 * module.
	 */
	@Override
	public String StringConcatenate(Object... str) throws JFException {
		return getStringFunctions().StringConcatenate(str);
	}

	@Override
	public int StringFind(Object text_object, Object matched_text_object)
			throws JFException {
		return getStringFunctions().StringFind(text_object,
				matched_text_object);
	}

	@Override
	public int StringFind(Object text_object, Object matched_text_object,
			int start) throws JFException {
		return getStringFunctions().StringFind(text_object,
				matched_text_object, start);
	}

	@Override
	public int StringGetChar(Object text_object, Number pos) {
		return getStringFunctions().StringGetChar(text_object, pos);
	}

	@Override
	public int StringLen(Object text_object) {
		return getStringFunctions().StringLen(text_object);
	}

	/**
	 * A char argument such as 'A' matches this form exactly. An int such as 65 cannot narrow to
	 * char in a call, so it boxes to Integer and takes the Number form below.
	 */
	@Override
	public String StringSetChar(Object text_object, Number pos, char ch) {
		return getStringFunctions().StringSetChar(text_object, pos, ch);
	}

	@Override
	public String StringSetChar(Object text_object, Number pos, Number ch) {
		return getStringFunctions().StringSetChar(text_object, pos, ch);
	}

	/**
	 * The two- and three-argument forms differ only in whether a length is given; an omitted
	 * length is handled by the module.
	 */
	@Override
	public String StringSubstr(Object text, Number start) throws JFException {
		return getStringFunctions().StringSubstr(text, start);
	}

	@Override
	public String StringSubstr(Object text, Number start, Number length)
			throws JFException {
		return getStringFunctions().StringSubstr(text, start, length);
	}

	@Override
	public String StringTrimLeft(Object item) throws JFException {
		return getStringFunctions().StringTrimLeft(item);
	}

	@Override
	public String StringTrimRight(Object item) throws JFException {
		return getStringFunctions().StringTrimRight(item);
	}

	@Override
	public double StrToDouble(String str) throws JFException {
		return getStringFunctions().StrToDouble(str);
	}

	@Override
	public int StrToInteger(String value) throws JFException {
		return getStringFunctions().StrToInteger(value);
	}

	@Override
	public long StrToTime(String value) throws JFException {
		return getStringFunctions().StrToTime(value);
	}

	@Override
	public String TimeToStr(Number value) throws JFException {
		return getStringFunctions().TimeToStr(value);
	}

	/**
	 * mode arrives as Number; the single-argument form above leaves it to the module.
	 */
	@Override
	public String TimeToStr(Number value, Number mode) throws JFException {
		return getStringFunctions().TimeToStr(value, mode);
	}

	/**
	 * Indicator calls up to iWPR reach TechnicalIndicatorsStrat or TechnicalIndicatorsInd
	 * according to the set-up. Integer codes such as applied_price, ma_method and mode are
	 * forwarded as given and interpreted there.
	 */
	@Override
	public double iAC(Instrument symbol, int timeframe, int shift)
			throws JFException {
		return getTechnicalIndicators().iAC(symbol, timeframe, shift);
	}

	@Override
	public double iAD(Instrument symbol, int timeframe, int shift)
			throws JFException {
		return getTechnicalIndicators().iAD(symbol, timeframe, shift);
	}

	@Override
	public double iADX(Instrument symbol, int timeframe, int timePeriod,
			int applied_price, int mode, int shift) throws JFException {
		return getTechnicalIndicators().iADX(symbol, timeframe, timePeriod,
				applied_price, mode, shift);
	}

	@Override
	public double iAlligator(Instrument symbol, int timeframe, int jaw_period,
			int jaw_shift, int teeth_period, int teeth_shift, int lips_period,
			int lips_shift, int ma_method, int applied_price, int mode, int shift)
			throws JFException {
		return getTechnicalIndicators().iAlligator(symbol, timeframe,
				jaw_period, jaw_shift, teeth_period, teeth_shift, lips_period,
				lips_shift, ma_method, applied_price, mode, shift);
	}

	@Override
	public double iAO(Instrument symbol, int timeframe, int shift)
			throws JFException {
		return getTechnicalIndicators().iAO(symbol, timeframe, shift);
	}

	@Override
	public double iATR(Instrument symbol, int timeframe, int timePeriod, int shift)
			throws JFException {
		return getTechnicalIndicators().iATR(symbol, timeframe, timePeriod,
				shift);
	}

	@Override
	public double iBands(Instrument symbol, int timeframe, int timePeriod,
			int deviation, int bands_shift, int applied_price, int mode, int shift)
			throws JFException {
		return getTechnicalIndicators().iBands(symbol, timeframe, timePeriod,
				deviation, bands_shift, applied_price, mode, shift);
	}

	/**
	 * The *OnArray forms take a caller-supplied double array and a total instead of symbol and
	 * timeframe. The array reference is passed on; it is not copied here.
	 */
	@Override
	public double iBandsOnArray(double[] array, int total, int period,
			int deviation, int bands_shift, int mode, int shift)
			throws JFException {
		return getTechnicalIndicators().iBandsOnArray(array, total, period,
				deviation, bands_shift, mode, shift);
	}

	@Override
	public double iBearsPower(Instrument symbol, int timeframe, int period,
			int applied_price, int shift) throws JFException {
		return getTechnicalIndicators().iBearsPower(symbol, timeframe, period,
				applied_price, shift);
	}

	@Override
	public double iBullsPower(Instrument symbol, int timeframe, int period,
			int applied_price, int shift) throws JFException {
		return getTechnicalIndicators().iBullsPower(symbol, timeframe, period,
				applied_price, shift);
	}

	@Override
	public double iBWMFI(Instrument symbol, int timeframe, int shift)
			throws JFException {
		return getTechnicalIndicators().iBWMFI(symbol, timeframe, shift);
	}

	@Override
	public double iCCI(Instrument symbol, int timeframe, int period,
			int applied_price, int shift) throws JFException {
		return getTechnicalIndicators().iCCI(symbol, timeframe, period,
				applied_price, shift);
	}

	@Override
	public double iCCIOnArray(double[] array, int total, int period, int shift)
			throws JFException {
		return getTechnicalIndicators().iCCIOnArray(array, total, period, shift);
	}

	/**
	 * custom is handed on as the varargs array itself, so extra indicator parameters reach the
	 * module in the caller's order.
	 */
	@Override
	public double iCustom(Instrument symbol, int timeframe, String name,
			int mode, int shift, Object... custom) throws JFException {
		return getTechnicalIndicators().iCustom(symbol, timeframe, name, mode,
				shift, custom);
	}

	@Override
	public double iDeMarker(Instrument symbol, int timeframe, int timePeriod,
			int shift) throws JFException {
		return getTechnicalIndicators().iDeMarker(symbol, timeframe, timePeriod,
				shift);
	}

	/**
	 * deviation is a double here but an int in iBands, so a fractional deviation such as 0.1 is
	 * accepted only by the envelope forms.
	 */
	@Override
	public double iEnvelopes(Instrument symbol, int timeframe, int ma_period,
			int ma_method, int ma_shift, int applied_price, double deviation,
			int mode, int shift) throws JFException {
		return getTechnicalIndicators().iEnvelopes(symbol, timeframe,
				ma_period, ma_method, ma_shift, applied_price, deviation, mode,
				shift);
	}

	@Override
	public double iEnvelopesOnArray(double[] array, int total, int ma_period,
			int ma_method, int ma_shift, double deviation, int mode, int shift)
			throws JFException {
		return getTechnicalIndicators().iEnvelopesOnArray(array, total,
				ma_period, ma_method, ma_shift, deviation, mode, shift);
	}

	@Override
	public double iForce(Instrument symbol, int timeframe, int period,
			int ma_method, int applied_price, int shift) throws JFException {
		return getTechnicalIndicators().iForce(symbol, timeframe, period,
				ma_method, applied_price, shift);
	}

	@Override
	public double iFractals(Instrument symbol, int timeframe, int mode, int shift)
			throws JFException {
		return getTechnicalIndicators().iFractals(symbol, timeframe, mode, shift);
	}

	@Override
	public double iGator(Instrument symbol, int timeframe, int jaw_period,
			int jaw_shift, int teeth_period, int teeth_shift, int lips_period,
			int lips_shift, int ma_method, int applied_price, int mode, int shift)
			throws JFException {
		return getTechnicalIndicators().iGator(symbol, timeframe, jaw_period,
				jaw_shift, teeth_period, teeth_shift, lips_period, lips_shift,
				ma_method, applied_price, mode, shift);
	}

	@Override
	public double iIchimoku(Instrument symbol, int timeframe, int tenkan_sen,
			int kijun_sen, int senkou_span_b, int mode, int shift)
			throws JFException {
		return getTechnicalIndicators().iIchimoku(symbol, timeframe, tenkan_sen,
				kijun_sen, senkou_span_b, mode, shift);
	}

	@Override
	public double iMA(Instrument symbol, int timeframe, int timePeriod,
			int ma_shift, int ma_method, int applied_price, int shift)
			throws JFException {
		return getTechnicalIndicators().iMA(symbol, timeframe, timePeriod,
				ma_shift, ma_method, applied_price, shift);
	}

	@Override
	public double iMACD(Instrument symbol, int timeframe, int fast_ema_period,
			int slow_ema_period, int signal_period, int applied_price, int mode,
			int shift) throws JFException {
		return getTechnicalIndicators().iMACD(symbol, timeframe,
				fast_ema_period, slow_ema_period, signal_period, applied_price,
				mode, shift);
	}

	@Override
	public double iMAOnArray(double[] array, int total, int period, int ma_shift,
			int ma_method, int shift) throws JFException {
		return getTechnicalIndicators().iMAOnArray(array, total, period,
				ma_shift, ma_method, shift);
	}

	@Override
	public double iMFI(Instrument symbol, int timeframe, int period, int shift)
			throws JFException {
		return getTechnicalIndicators().iMFI(symbol, timeframe, period, shift);
	}

	@Override
	public double iMomentum(Instrument symbol, int timeframe, int period,
			int applied_price, int shift) throws JFException {
		return getTechnicalIndicators().iMomentum(symbol, timeframe, period,
				applied_price, shift);
	}

	@Override
	public double iMomentumOnArray(double[] array, int total, int period, int shift)
			throws JFException {
		return getTechnicalIndicators()
				.iMomentumOnArray(array, total, period, shift);
	}

	@Override
	public double iOBV(Instrument symbol, int timeframe, int applied_price,
			int shift) throws JFException {
		return getTechnicalIndicators().iOBV(symbol, timeframe, applied_price,
				shift);
	}

	@Override
	public double iOsMA(Instrument symbol, int timeframe, int fast_ema_period,
			int slow_ema_period, int signal_period, int applied_price, int shift)
			throws JFException {
		return getTechnicalIndicators().iOsMA(symbol, timeframe,
				fast_ema_period, slow_ema_period, signal_period, applied_price,
				shift);
	}

	@Override
	public double iRSI(Instrument symbol, int timeframe, int timePeriod,
			int applied_price, int shift) throws JFException {
		return getTechnicalIndicators().iRSI(symbol, timeframe, timePeriod,
				applied_price, shift);
	}

	@Override
	public double iRSIOnArray(double[] array, int total, int period, int shift)
			throws JFException {
		return getTechnicalIndicators().iRSIOnArray(array, total, period, shift);
	}

	@Override
	public double iRVI(Instrument symbol, int timeframe, int period, int mode,
			int shift) throws JFException {
		return getTechnicalIndicators().iRVI(symbol, timeframe, period, mode,
				shift);
	}

	/**
	 * step and maximum are the only double inputs among the symbol-based indicators besides the
	 * envelope deviation.
	 */
	@Override
	public double iSAR(Instrument symbol, int timeframe, double step,
			double maximum, int shift) throws JFException {
		return getTechnicalIndicators().iSAR(symbol, timeframe, step, maximum,
				shift);
	}

	@Override
	public double iStdDev(Instrument symbol, int timeframe, int ma_period,
			int ma_shift, int ma_method, int applied_price, int shift)
			throws JFException {
		return getTechnicalIndicators().iStdDev(symbol, timeframe, ma_period,
				ma_shift, ma_method, applied_price, shift);
	}

	@Override
	public double iStdDevOnArray(double[] array, int total, int ma_period,
			int ma_shift, int ma_method, int shift) throws JFException {
		return getTechnicalIndicators().iStdDevOnArray(array, total, ma_period,
				ma_shift, ma_method, shift);
	}

	/**
	 * method and price_field are int codes passed through unchecked, in the same order as
	 * declared.
	 */
	@Override
	public double iStochastic(Instrument symbol, int timeframe, int kPeriod,
			int dPeriod, int slowing, int method, int price_field, int mode,
			int shift) throws JFException {
		return getTechnicalIndicators().iStochastic(symbol, timeframe, kPeriod,
				dPeriod, slowing, method, price_field, mode, shift);
	}

	@Override
	public double iWPR(Instrument symbol, int timeframe, int period, int shift)
			throws JFException {
		return getTechnicalIndicators().iWPR(symbol, timeframe, period, shift);
	}

	/**
	 * Trading calls up to OrderType need tradingFunctions, which only initStrategyModules sets. On
	 * indicator-built or uninitialised instances, each of them throws NullPointerException.
	 */
	@Override
	public boolean OrderClose(int ticket, double lots, double price, int slippage,
			Color arrow_color) throws JFException {
		return getTradingFunctions().OrderClose(ticket, lots, price, slippage,
				arrow_color);
	}

	@Override
	public boolean OrderCloseBy(int ticket, int opposite, Color arrow_color)
			throws JFException {
		return getTradingFunctions()
				.OrderCloseBy(ticket, opposite, arrow_color);
	}

	@Override
	public double OrderClosePrice() throws JFException {
		return getTradingFunctions().OrderClosePrice();
	}

	@Override
	public long OrderCloseTime() throws JFException {
		return getTradingFunctions().OrderCloseTime();
	}

	@Override
	public String OrderComment() throws JFException {
		return getTradingFunctions().OrderComment();
	}

	@Override
	public double OrderCommission() throws JFException {
		return getTradingFunctions().OrderCommission();
	}

	/**
	 * The ticket and colour pass through; the returned flag comes straight from the module.
	 */
	@Override
	public boolean OrderDelete(int ticket, Color arrow_color) throws JFException {
		return getTradingFunctions().OrderDelete(ticket, arrow_color);
	}

	@Override
	public long OrderExpiration() throws JFException {
		return getTradingFunctions().OrderExpiration();
	}

	@Override
	public double OrderLots() throws JFException {
		return getTradingFunctions().OrderLots();
	}

	@Override
	public int OrderMagicNumber() throws JFException {
		return getTradingFunctions().OrderMagicNumber();
	}

	@Override
	public boolean OrderModify(int ticket, double price, double stoploss,
			double takeprofit, long expiration, Color arrow_color)
			throws JFException {
		return getTradingFunctions().OrderModify(ticket, price, stoploss,
				takeprofit, expiration, arrow_color);
	}

	@Override
	public double OrderOpenPrice() throws JFException {
		return getTradingFunctions().OrderOpenPrice();
	}

	@Override
	public long OrderOpenTime() throws JFException {
		return getTradingFunctions().OrderOpenTime();
	}

	@Override
	public void OrderPrint() throws JFException {
		getTradingFunctions().OrderPrint();
	}

	@Override
	public double OrderProfit() throws JFException {
		return getTradingFunctions().OrderProfit();
	}

	/**
	 * OrderSelect and the parameterless readers such as OrderLots or OrderTicket all go to the one
	 * tradingFunctions instance. Any selection they share is therefore held there; this class
	 * passes no ticket to those readers.
	 */
	@Override
	public boolean OrderSelect(int index, int select, int pool)
			throws JFException {
		return getTradingFunctions().OrderSelect(index, select, pool);
	}

	/**
	 * Eleven arguments are forwarded in declaration order, and the returned int comes straight
	 * from the module.
	 */
	@Override
	public int OrderSend(Instrument symbol, int cmd, double volume, double price,
			int slippage, double stoploss, double takeprofit, String comment,
			int magic, long expiration, Color arrow_color) throws JFException {
		return getTradingFunctions().OrderSend(symbol, cmd, volume, price,
				slippage, stoploss, takeprofit, comment, magic, expiration,
				arrow_color);
	}

	@Override
	public int OrdersHistoryTotal() throws JFException {
		return getTradingFunctions().OrdersHistoryTotal();
	}

	@Override
	public Instrument OrderSymbol() throws JFException {
		return getTradingFunctions().OrderSymbol();
	}

	@Override
	public double OrderStopLoss() throws JFException {
		return getTradingFunctions().OrderStopLoss();
	}

	@Override
	public int OrdersTotal() throws JFException {
		return getTradingFunctions().OrdersTotal();
	}

	/**
	 * The only trading forward here that declares no JFException; it still needs tradingFunctions
	 * to be set.
	 */
	@Override
	public double OrderSwap() {
		return getTradingFunctions().OrderSwap();
	}

	@Override
	public double OrderTakeProfit() throws JFException {
		return getTradingFunctions().OrderTakeProfit();
	}

	@Override
	public int OrderTicket() throws JFException {
		return getTradingFunctions().OrderTicket();
	}

	@Override
	public int OrderType() throws JFException {
		return getTradingFunctions().OrderType();
	}
}
