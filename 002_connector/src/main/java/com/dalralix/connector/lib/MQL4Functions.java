/*
 * Exposes the MQL4 function set as Java methods by routing each call to one of several library
 * modules held in fields. A host first calls initStrategyModules or initIndicatorModules, which
 * builds the controller for that mode and then the modules, most of which take that controller in
 * their constructors; until one of them runs, every module field is null. The modules shared by
 * both modes come from initCommonModules. Account, chart, custom indicator, graphical object and
 * technical indicator modules have a separate variant per mode, and a trading module is built only
 * on the strategy path. The MQL4-named public methods add no logic: they pass their arguments
 * through unchanged, return the module's result and let any JFException propagate.
 */
package com.dalralix.connector.lib;

import com.dalralix.api.IContext;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;
import com.dalralix.api.indicators.IIndicatorContext;
import com.dalralix.connector.controller.ConnectorController;
import com.dalralix.connector.controller.IndicatorController;
import com.dalralix.connector.controller.StrategyController;
import com.dalralix.connector.engine.MQL4Connector;
import com.dalralix.connector.engine.Properties;
import com.dalralix.connector.lib.impl.AccountInformationInd;
import com.dalralix.connector.lib.impl.AccountInformationStrat;
import com.dalralix.connector.lib.impl.ArraysImpl;
import com.dalralix.connector.lib.impl.ChartOperationsInd;
import com.dalralix.connector.lib.impl.ChartOperationsStrat;
import com.dalralix.connector.lib.impl.CommonFunctions;
import com.dalralix.connector.lib.impl.CustomIndicatorInd;
import com.dalralix.connector.lib.impl.CustomIndicatorStrat;
import com.dalralix.connector.lib.impl.DateTime;
import com.dalralix.connector.lib.impl.FileOperations;
import com.dalralix.connector.lib.impl.GlobalVariable;
import com.dalralix.connector.lib.impl.GraphicalObjects;
import com.dalralix.connector.lib.impl.GraphicalObjectsInd;
import com.dalralix.connector.lib.impl.GraphicalObjectsStrat;
import com.dalralix.connector.lib.impl.MathematicalFunctions;
import com.dalralix.connector.lib.impl.StdLib;
import com.dalralix.connector.lib.impl.StringFunctions;
import com.dalralix.connector.lib.impl.TechnicalIndicatorsInd;
import com.dalralix.connector.lib.impl.TechnicalIndicatorsStrat;
import com.dalralix.connector.lib.impl.Timeseries;
import com.dalralix.connector.lib.impl.TradingFunctions;
import com.dalralix.connector.lib.impl.WinUser32;
import com.dalralix.connector.lib.impl.drawings.MqlChartObject;
import com.dalralix.connector.lib.interfaces.IAccountInformation;
import com.dalralix.connector.lib.interfaces.IArrays;
import com.dalralix.connector.lib.interfaces.IChartOperations;
import com.dalralix.connector.lib.interfaces.ICommonFunctions;
import com.dalralix.connector.lib.interfaces.ICustomIndicator;
import com.dalralix.connector.lib.interfaces.IDateTime;
import com.dalralix.connector.lib.interfaces.IFileOperations;
import com.dalralix.connector.lib.interfaces.IGlobalVariable;
import com.dalralix.connector.lib.interfaces.IGraphicalObjects;
import com.dalralix.connector.lib.interfaces.IMathematicalFunctions;
import com.dalralix.connector.lib.interfaces.IStdLib;
import com.dalralix.connector.lib.interfaces.IStringFunctions;
import com.dalralix.connector.lib.interfaces.ITechnicalIndicators;
import com.dalralix.connector.lib.interfaces.ITimeseries;
import com.dalralix.connector.lib.interfaces.ITradingFunctions;
import com.dalralix.connector.lib.interfaces.IWinUser32;

import java.awt.Color;
import java.util.Collection;

/**
 * This class provides access to all MQL4 functions.
 * The following MQL4 libraries provide functions to simplify development:
 * <ul>
 * <li>Array Library  <b>- IArrays</b>
 * <li>Date & Time Library  <b>- IDateTime</b>
 * <li>File Operations Library  <b>- IFileOperations</b>
 * <li>Global Variables Library  <b>- IGlobalVariable</b>
 * <li>Mathematical Functions Library  <b>- IMathematicalFunctions</b>
 * <li>Common Functions Library  <b>- ICommonFunctions</b>
 * <li>String Functions Library  <b>- IStringFunctions</b>
 * <li>Windows 32 API Library  <b>- IWinUser32</b>
 * <li>Standard Library  <b>- IStdLib</b>
 * </ul>
 *
 */
public class MQL4Functions implements IMQL4Functions {

	// Libraries
	private IAccountInformation accountInformation;
	/**
	 * Shared array helper, assigned by initCommonModules with the controller that the calling init
	 * method has just set, so it always belongs to the most recently initialised mode.
	 */
	private IArrays arrays;
	/**
	 * Serves both the i-prefixed lookups that name a symbol and period and the Open, Close, High,
	 * Low, Volume and Time shortcuts near the end of the class, which take only a shift.
	 */
	private ITimeseries timeseries;
	/**
	 * Mode-specific: holds ChartOperationsStrat or ChartOperationsInd, depending on which init
	 * method ran last.
	 */
	private IChartOperations chartOperations;
	private ICommonFunctions commonFunctions;
	private IDateTime dateTime;
	private IFileOperations fileOperations;
	private IGlobalVariable globalVariable;
	/**
	 * Mode-specific module; getChartObjects and removeAllChartObjects cast it to GraphicalObjects,
	 * so anything stored here must be a GraphicalObjects subclass for those two methods to work.
	 */
	private IGraphicalObjects graphicalObjects;
	/**
	 * Built without the controller, so nothing mode-specific is handed to it.
	 */
	private IMathematicalFunctions mathematicalFunctions;
	private IStringFunctions stringFunctions;
	/**
	 * Mode-specific: TechnicalIndicatorsStrat or TechnicalIndicatorsInd, chosen by the init
	 * method.
	 */
	private ITechnicalIndicators technicalIndicators;

	/**
	 * Assigned only by initStrategyModules. The indicator path leaves it untouched, so on an
	 * instance set up only as an indicator it stays null, and every Order* method dereferences it.
	 */
	private ITradingFunctions tradingFunctions;
	/**
	 * Mode-specific: CustomIndicatorStrat or CustomIndicatorInd.
	 */
	private ICustomIndicator customIndicator;
	/**
	 * Built without the controller and called through the field directly, never through a getter.
	 */
	private IStdLib stdLib;
	/**
	 * Like stdLib, built without the controller and reached only through the field, so a subclass
	 * cannot swap it by overriding a getter.
	 */
	private IWinUser32 winUser32;

	/**
	 * Concrete type is StrategyController or IndicatorController depending on the init method,
	 * which decides which of the typed getters below can be used without a ClassCastException.
	 */
	private ConnectorController controller;

	/**
	 * Created with the instance and never reassigned in this class, so the same Properties object
	 * is handed to whichever controller is built, including when an init method runs again.
	 */
	protected Properties properties = new Properties();
	
	/**
	 * Strategy-mode setup. The controller has to be assigned first, because initCommonModules and
	 * every constructor below read the controller field; running them earlier would bind them to
	 * the previous controller, or to null on the first call. After the shared modules it installs
	 * the strategy variants of the five mode-specific modules plus the trading module, which
	 * exists only in this mode. Calling it again replaces the controller and every module with
	 * fresh instances.
	 */
	protected void initStrategyModules(IContext context, Instrument defaultInstrument, Period defaultPeriod, MQL4Connector strategyInstance) {
		controller = new StrategyController(context, defaultInstrument, defaultPeriod, strategyInstance, properties);
		// Must follow the controller assignment so the shared modules are constructed with this
		// strategy controller.
		initCommonModules();
		accountInformation = new AccountInformationStrat(controller);
		chartOperations = new ChartOperationsStrat(controller);
		customIndicator = new CustomIndicatorStrat(controller);
		graphicalObjects = new GraphicalObjectsStrat(controller);
		technicalIndicators = new TechnicalIndicatorsStrat(controller);
		// The only assignment of tradingFunctions in the class.
		tradingFunctions = new TradingFunctions(controller);
	}
	
	/**
	 * Indicator-mode counterpart of initStrategyModules, in the same order: controller first, then
	 * shared modules, then the indicator variants of the five mode-specific modules. It takes the
	 * price input arrays instead of a default instrument and period. It assigns no trading module,
	 * so tradingFunctions keeps whatever it held: null on a fresh instance, or the module an
	 * earlier initStrategyModules call built around the old controller.
	 */
	protected void initIndicatorModules(IIndicatorContext context, double[][][] priceInputs, MQL4Connector indicatorInstance) {
	    controller = new IndicatorController(context, priceInputs, indicatorInstance, properties);
	    // Called only after the controller above is assigned, for the same reason as on the
	    // strategy path.
	    initCommonModules();
	    accountInformation = new AccountInformationInd(controller);
	    chartOperations = new ChartOperationsInd(controller);
	    customIndicator = new CustomIndicatorInd(controller);
	    graphicalObjects = new GraphicalObjectsInd(controller);
	    technicalIndicators = new TechnicalIndicatorsInd(controller);
	}

	/**
	 * Builds the modules both modes share. It reads the controller field, which is why it is
	 * private and runs only from the two init methods, after they assign it.
	 * MathematicalFunctions, StdLib and WinUser32 are constructed without the controller; the
	 * other seven receive it.
	 */
	private void initCommonModules() {
		arrays = new ArraysImpl(controller);
		timeseries = new Timeseries(controller);
		commonFunctions = new CommonFunctions(controller);
		dateTime = new DateTime(controller);
		fileOperations = new FileOperations(controller);
		globalVariable = new GlobalVariable(controller);
		mathematicalFunctions = new MathematicalFunctions();
		stringFunctions = new StringFunctions(controller);
		stdLib = new StdLib();
		winUser32 = new WinUser32();
	}

	/**
	 * @return the controller
	 */
	public ConnectorController getController() {
		// Null until one of the init methods has run; after that it is the controller of the mode
		// set most recently.
		return controller;
	}
	
	/**
	 * @return the indicator's controller
	 */
	public IndicatorController getIndicatorController() {
		// The cast throws ClassCastException when the instance was set up with
		// initStrategyModules, so call this only in indicator mode. Before initialisation it
		// returns null, because casting null always succeeds.
		return (IndicatorController)controller;
	}
	
	/**
	 * @return the strategy controller
	 */
	public StrategyController getStrategyController() {
		// Mirror of getIndicatorController: valid only after initStrategyModules; an
		// indicator-mode instance makes the cast throw ClassCastException, and before
		// initialisation it returns null.
		return (StrategyController)controller;
	}
 
	/**
	 * Reaches past the IGraphicalObjects interface by casting to GraphicalObjects. A module that
	 * is not a GraphicalObjects subclass makes the cast throw ClassCastException, and before
	 * initialisation the null field makes the call throw NullPointerException.
	 */
	protected Collection<MqlChartObject> getChartObjects() {
		return ((GraphicalObjects)graphicalObjects).getAllChartObjects();
	}

	/**
	 * Because the method is synchronized on this instance, concurrent calls to it run one at a
	 * time. The removal itself is done by the graphical objects module, reached through the same
	 * cast as getChartObjects.
	 */
	protected synchronized void removeAllChartObjects() {
		((GraphicalObjects)graphicalObjects).removeAllChartObjects();
	}


	/**
	 * These protected getters are the route most public methods take, so a subclass that overrides
	 * one can substitute a module for those calls. The extra overloads near the end of the class
	 * and the WinUser32 and standard library wrappers read the fields directly and would not see
	 * such an override.
	 */
	protected IAccountInformation getAccountInformation() {
		return accountInformation;
	}

	protected IArrays getArrays() {
		return arrays;
	}

	protected ITimeseries getTimeseries() {
		return timeseries;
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
	 * Every trading method above the trailing overload section goes through here; the trailing
	 * OrderCloseBy, OrderModify, OrderSend and HistoryTotal overloads read the field directly.
	 */
	protected ITradingFunctions getTradingFunctions() {
		return tradingFunctions;
	}

	protected ICustomIndicator getCustomIndicator() {
		return customIndicator;
	}
	
	//
	// Account Information Library
	//

	public double AccountBalance() throws JFException {
		// Like every method in this section, returns the account module's answer unchanged;
		// whether it comes from AccountInformationStrat or AccountInformationInd depends on the
		// init method used.
		return getAccountInformation().AccountBalance(); 
	}

	public String AccountCompany() throws JFException {
		return getAccountInformation().AccountCompany();
	}

	public double AccountCredit() throws JFException {
		return getAccountInformation().AccountCredit();
	}

	public String AccountCurrency() throws JFException {
		return getAccountInformation().AccountCurrency();
	}

	public double AccountEquity() throws JFException {
		return getAccountInformation().AccountEquity();
	}

	public double AccountFreeMargin() throws JFException {
		return getAccountInformation().AccountFreeMargin();
	}

	/**
	 * symbol, cmd and volume are forwarded as given; this class does no checking of cmd or volume.
	 */
	public double AccountFreeMarginCheck(Instrument symbol, int cmd, double volume) throws JFException {
		return getAccountInformation().AccountFreeMarginCheck(symbol, cmd, volume);
	}

	public double AccountFreeMarginMode() throws JFException {
		return getAccountInformation().AccountFreeMarginMode();
	}

	public int AccountLeverage() throws JFException {
		return getAccountInformation().AccountLeverage();
	}

	public double AccountMargin() throws JFException {
		return getAccountInformation().AccountMargin(); 
	}

	public String AccountName() throws JFException {
		return getAccountInformation().AccountName();
	}

	public int AccountNumber() throws JFException {
		return getAccountInformation().AccountNumber();
	}

	public double AccountProfit() throws JFException {
		return getAccountInformation().AccountProfit();
	}

	public String AccountServer() throws JFException {
		return getAccountInformation().AccountServer();
	}

	public int AccountStopoutLevel() throws JFException {
		return getAccountInformation().AccountStopoutLevel();
	}

	public int AccountStopoutMode() throws JFException {
		return getAccountInformation().AccountStopoutMode();
	}

	/**
	 * Read from the account module. This class records no error state of its own when a delegated
	 * call fails.
	 */
	public int GetLastError() {
		return getAccountInformation().GetLastError();
	}

	public boolean IsConnected() {
		return getAccountInformation().IsConnected();
	}

	public boolean IsDemo() {
		return getAccountInformation().IsDemo();
	}

	public boolean IsDllsAllowed() {
		return getAccountInformation().IsDllsAllowed();
	}

	public boolean IsExpertEnabled() {
		return getAccountInformation().IsExpertEnabled();
	}

	public boolean IsLibrariesAllowed() {
		return getAccountInformation().IsLibrariesAllowed();
	}

	public boolean IsOptimization() {
		return getAccountInformation().IsOptimization();
	}

	public boolean IsStopped() {
		return getAccountInformation().IsStopped();
	}

	public boolean IsTesting() {
		return getAccountInformation().IsTesting();
	}

	public boolean IsTradeAllowed() {
		return getAccountInformation().IsTradeAllowed();
	}

	public boolean IsTradeContextBusy() {
		return getAccountInformation().IsTradeContextBusy();
	}

	public boolean IsVisualMode() {
		return getAccountInformation().IsVisualMode();
	}

	/**
	 * Mapped to the module's CompanyName, so it returns the same value as the CompanyName method
	 * near the end of the class; the only difference is that this one goes through the getter.
	 */
	public String TerminalCompany() {
		return getAccountInformation().CompanyName();
	}

	public String TerminalName() {
		return getAccountInformation().TerminalName();
	}

	public String TerminalPath() {
		return getAccountInformation().TerminalPath();
	}

	public boolean UninitializeReason() {
		return getAccountInformation().UninitializeReason();
	}

	//
	// Array Library
	//

	public int ArrayCopy(Object dest, Object source, int start_dest, int start_source, int count) {
		// dest and source are typed Object so one signature covers arrays of any element type and
		// dimension; this class does no checking of their runtime types.
		return getArrays().ArrayCopy(dest, source, start_dest, start_source, count);
	}

	/**
	 * Unlike the five-argument form, this overload declares JFException, so callers must handle
	 * it.
	 */
	public int ArrayCopy(Object dest, Object source) throws JFException {
		return getArrays().ArrayCopy(dest, source);
	}

	/**
	 * Each ArraySort overload forwards to the module overload of the same shape, so the values
	 * used for an omitted count, start or sort_dir are decided in the arrays module, not here; the
	 * int[] family works the same way.
	 */
	public int ArraySort(double[] array) {
		return getArrays().ArraySort(array);
	}

	public int ArraySort(double[] array, int count) {
		return getArrays().ArraySort(array, count);
	}

	public int ArraySort(double[] array, int count, int start) {
		return getArrays().ArraySort(array, count, start);
	}

	public int ArraySort(double[] array, int count, int start, int sort_dir) {
		return getArrays().ArraySort(array, count, start, sort_dir);
	}

	public int ArraySort(int[] array) {
		return getArrays().ArraySort(array);
	}

	public int ArraySort(int[] array, int count) {
		return getArrays().ArraySort(array, count);
	}

	public int ArraySort(int[] array, int count, int start) {
		return getArrays().ArraySort(array, count, start);
	}

	public int ArraySort(int[] array, int count, int start, int sort_dir) {
		return getArrays().ArraySort(array, count, start, sort_dir);
	}

	/**
	 * As with ArraySort, the shorter ArrayBsearch forms leave the defaults for count, start and
	 * direction to the module.
	 */
	public int ArrayBsearch(double[] array, double value) {
		return getArrays().ArrayBsearch(array, value);
	}

	public int ArrayBsearch(double[] array, double value, int count) {
		return getArrays().ArrayBsearch(array, value, count);
	}

	public int ArrayBsearch(double[] array, double value, int count, int start) {
		return getArrays().ArrayBsearch(array, value, count, start);
	}

	public int ArrayBsearch(double[] array, double value, int count, int start, int direction) {
		return getArrays().ArrayBsearch(array, value, count, start, direction);
	}

	public boolean ArrayGetAsSeries(Object array) throws JFException {
		return getArrays().ArrayGetAsSeries(array);
	}

	/**
	 * The two overloads are chosen by the static type of value: ArrayInitialize(buf, 0) takes the
	 * int version because an exact match wins over widening, while ArrayInitialize(buf, 0.0) takes
	 * the double version, so each reaches a different module method.
	 */
	public int ArrayInitialize(Object obj, int value) throws JFException {
		return getArrays().ArrayInitialize(obj, value);
	}

	public int ArrayInitialize(Object obj, double value) throws JFException {
		return getArrays().ArrayInitialize(obj, value);
	}

	public boolean ArrayIsSeries(Object array) throws JFException {
		return getArrays().ArrayIsSeries(array);
	}

	/**
	 * In the three-argument forms count comes before start, the same order the sort and search
	 * overloads use.
	 */
	public int ArrayMaximum(double[] array, int count, int start) {
		return getArrays().ArrayMaximum(array, count, start);
	}

	/**
	 * This overload and the two-argument one declare JFException, while the three-argument form
	 * does not.
	 */
	public int ArrayMaximum(double[] array) throws JFException {
		return getArrays().ArrayMaximum(array);
	}

	public int ArrayMaximum(double[] array, int count) throws JFException {
		return getArrays().ArrayMaximum(array, count);
	}

	public int ArrayMinimum(double[] array, int count, int start) {
		return getArrays().ArrayMinimum(array, count, start);
	}

	public int ArrayMinimum(double[] array) {
		return getArrays().ArrayMinimum(array);
	}

	public int ArrayMinimum(double[] array, int count) {
		return getArrays().ArrayMinimum(array, count);
	}

	public int ArrayRange(Object array, int range_index) {
		return getArrays().ArrayRange(array, range_index);
	}

	/**
	 * array is passed as an Object reference, so no new array created by the module can replace
	 * the caller's variable through this call; only the int result comes back.
	 */
	public int ArrayResize(Object array, int new_size) throws JFException {
		return getArrays().ArrayResize(array, new_size);
	}

	public boolean ArraySetAsSeries(Object array, boolean set) {
		return getArrays().ArraySetAsSeries(array, set);
	}

	/**
	 * symbol is a platform Instrument and period a platform Period here, as in every timeseries
	 * and indicator method below.
	 */
	public int ArrayCopyRates(Object dest_array, Instrument symbol, Period period) throws JFException {
		return getArrays().ArrayCopyRates(dest_array, symbol, period);
	}

	public int ArrayCopySeries(Object array, int series_index, Instrument symbol, Period period) throws JFException {
		return getArrays().ArrayCopySeries(array, series_index, symbol, period); 
	}

	public int ArrayDimension(Object array) {
		return getArrays().ArrayDimension(array);
	}

	public int ArraySize(Object array) {
		return getArrays().ArraySize(array);
	}

	//
	// Timeseries Library
	//

	public int iBars(Instrument symbol, Period period) {
		return getTimeseries().iBars(symbol, period);
	}

	/**
	 * The three-argument iBarShift near the end of the class leaves exact out, and the module
	 * decides what that form does.
	 */
	public int iBarShift(Instrument symbol, Period period, int time, boolean exact) throws JFException {
		return getTimeseries().iBarShift(symbol, period, time, exact);
	}

	public double iClose(Instrument symbol, Period period, int shift) throws JFException {
		return getTimeseries().iClose(symbol, period, shift);
	}

	public double iHigh(Instrument symbol, Period period, int shift) throws JFException {
		return getTimeseries().iHigh(symbol, period, shift);
	}

	/**
	 * type, count and start are passed straight through; iLowest takes the same argument order,
	 * and the Highest and Lowest forms near the end of the class mirror both.
	 */
	public int iHighest(Instrument symbol, Period period, int type, int count, int start) throws JFException {
		return getTimeseries().iHighest(symbol, period, type, count, start);
	}

	public double iLow(Instrument symbol, Period period, int shift) throws JFException {
		return getTimeseries().iLow(symbol, period, shift);
	}

	public int iLowest(Instrument symbol, Period period, int type, int count, int start) throws JFException {
		return getTimeseries().iLowest(symbol, period, type, count, start);
	}

	public double iOpen(Instrument symbol, Period period, int shift) throws JFException {
		return getTimeseries().iOpen(symbol, period, shift);
	}

	/**
	 * Times are plain ints throughout this class, in line with the int arguments taken by TimeDay,
	 * TimeHour and the other Time functions.
	 */
	public int iTime(Instrument symbol, Period period, int shift) throws JFException {
		return getTimeseries().iTime(symbol, period, shift);
	}

	public double iVolume(Instrument symbol, Period period, int shift) throws JFException {
		return getTimeseries().iVolume(symbol, period, shift);
	}

	//
	// Chart Operations
	//

	public void HideTestIndicators(boolean hide) {
		getChartOperations().HideTestIndicators(hide);
	}

	/**
	 * Two views of the current chart's symbol: this returns the platform Instrument and Symbol
	 * returns a String, both answered by the mode-specific chart operations module.
	 */
	public Instrument Instrument() {
		return getChartOperations().Instrument();
	}

	/**
	 * Returns an int, unlike the Period objects passed elsewhere. Java keeps method names and type
	 * names in separate namespaces, so a method named Period can sit next to parameters of type
	 * Period.
	 */
	public int Period() {
		return getChartOperations().Period();
	}

	public boolean RefreshRates() {
		return getChartOperations().RefreshRates();
	}

	public String Symbol() {
		return getChartOperations().Symbol();
	}

	public int WindowBarsPerChart() {
		return getChartOperations().WindowBarsPerChart();
	}

	public String WindowExpertName() {
		return getChartOperations().WindowExpertName();
	}

	public int WindowFind(String name) {
		return getChartOperations().WindowFind(name);
	}

	public int WindowFirstVisibleBar() {
		return getChartOperations().WindowFirstVisibleBar();
	}

	public int WindowHandle(Instrument symbol, Period period) {
		return getChartOperations().WindowHandle(symbol, period);
	}

	public boolean WindowIsVisible(int index) {
		return getChartOperations().WindowIsVisible(index);
	}

	/**
	 * The drop-position queries declare JFException, except WindowOnDropped.
	 */
	public int WindowYOnDropped() throws JFException {
		return getChartOperations().WindowYOnDropped();
	}

	public int WindowOnDropped() {
		return getChartOperations().WindowOnDropped();
	}

	/**
	 * Takes a window index; the no-argument WindowPriceMax near the end of the class is a separate
	 * module method.
	 */
	public double WindowPriceMax(int index) throws JFException {
		return getChartOperations().WindowPriceMax(index);
	}

	public double WindowPriceMin(int index) throws JFException {
		return getChartOperations().WindowPriceMin(index);
	}

	public double WindowPriceOnDropped() throws JFException {
		return getChartOperations().WindowPriceOnDropped();
	}

	public void WindowRedraw() {
		getChartOperations().WindowRedraw();
	}

	/**
	 * Same parameters as ScreenShot near the end of the class, but routed to a different module
	 * method, and this one declares no JFException.
	 */
	public boolean WindowScreenShot(String filename, int size_x, int size_y, int start_bar, int chart_scale, int chart_mode) {
		return getChartOperations().WindowScreenShot(filename, size_x, size_y, start_bar, chart_scale, chart_mode);
	}

	public int WindowsTotal() {
		return getChartOperations().WindowsTotal();
	}

	public int WindowTimeOnDropped() throws JFException {
		return getChartOperations().WindowTimeOnDropped();
	}

	public int WindowXOnDropped() throws JFException {
		return getChartOperations().WindowXOnDropped();
	}

	//
	// Common Functions
	//

	public void Alert(Object... str) {
		// Java collects the call's arguments into an Object[] and this method forwards that array
		// reference. Print("bid", 1.25) forwards {"bid", 1.25}, and a call with no arguments
		// forwards an empty array, not null.
		getCommonFunctions().Alert(str);
	}

	public void Comment(Object... obj) {
		getCommonFunctions().Comment(obj);
	}

	public int GetTickCount() {
		return getCommonFunctions().GetTickCount();
	}

	/**
	 * type selects which market property is asked for; the value is forwarded without checking.
	 */
	public double MarketInfo(Instrument symbol, int type) throws JFException {
		return getCommonFunctions().MarketInfo(symbol, type);
	}

	/**
	 * Full form of MessageBox; the overloads near the end of the class drop flags, then title,
	 * then message, and call the module's matching overloads.
	 */
	public int MessageBox(String message, String title, int flags) {
		return getCommonFunctions().MessageBox(message, title, flags);
	}

	public boolean PlaySound(String filename) {
		return getCommonFunctions().PlaySound(filename);
	}

	/**
	 * Varargs handled as in Alert; Comment takes the same route.
	 */
	public void Print(Object... str) {
		getCommonFunctions().Print(str);
	}

	public void SendFTP(String subject, String some_text) {
		getCommonFunctions().SendFTP(subject, some_text);
	}

	public void SendMail(String subject, String some_text) {
		getCommonFunctions().SendMail(subject, some_text);
	}

	public void Sleep(int milliseconds) {
		getCommonFunctions().Sleep(milliseconds);
	}

	//
	// Date & Time Library
	//

	public int Day() throws JFException {
		// Day through TimeCurrent read the current time from the module and declare JFException.
		// Of the Time methods that take an int time, only TimeDay and TimeDayOfYear declare it.
		return getDateTime().Day();
	}

	public int DayOfWeek() throws JFException {
		return getDateTime().DayOfWeek();
	}

	public int DayOfYear() throws JFException {
		return getDateTime().DayOfYear();
	}

	public int Hour() throws JFException {
		return getDateTime().Hour();
	}

	public int Year() throws JFException {
		return getDateTime().Year();
	}

	public int Minute() throws JFException {
		return getDateTime().Minute();
	}

	public int Month() throws JFException {
		return getDateTime().Month();
	}

	public int Seconds() throws JFException {
		return getDateTime().Seconds();
	}

	/**
	 * Separate from CurTime near the end of the class, which calls a different module method.
	 */
	public int TimeCurrent() throws JFException {
		return getDateTime().TimeCurrent();
	}

	public int TimeDay(int time) throws JFException {
		return getDateTime().TimeDay(time);
	}

	public int TimeDayOfYear(int date) throws JFException {
		return getDateTime().TimeDayOfYear(date);
	}

	public int TimeDayOfWeek(int date) {
		return getDateTime().TimeDayOfWeek(date);
	}

	public int TimeHour(int time) {
		return getDateTime().TimeHour(time);
	}

	public int TimeYear(int time) {
		return getDateTime().TimeYear(time);
	}

	/**
	 * Unlike LocalTime near the end of the class, this one declares no JFException.
	 */
	public int TimeLocal() {
		return getDateTime().TimeLocal();
	}

	public int TimeMinute(int time) {
		return getDateTime().TimeMinute(time);
	}

	public int TimeMonth(int time) {
		return getDateTime().TimeMonth(time);
	}

	public int TimeSeconds(int time) {
		return getDateTime().TimeSeconds(time);
	}

	//
	// File Operations Library
	//

	public void FileClose(int handle) {
		// Handles are the ints returned by FileOpen or FileOpenHistory; all bookkeeping for them
		// lives in the file module, and this class stores none.
		getFileOperations().FileClose(handle);
	}

	public void FileDelete(String filename) {
		getFileOperations().FileDelete(filename);
	}

	public void FileFlush(int handle) {
		getFileOperations().FileFlush(handle);
	}

	public boolean FileIsEnding(int handle) {
		return getFileOperations().FileIsEnding(handle);
	}

	public boolean FileIsLineEnding(int handle) {
		return getFileOperations().FileIsLineEnding(handle);
	}

	public int FileOpen(String filename, int mode) {
		return getFileOperations().FileOpen(filename, mode);
	}

	/**
	 * A char delimiter and a String delimiter select different module overloads, so FileOpen(name,
	 * mode, ',') and FileOpen(name, mode, ",") are distinct calls.
	 */
	public int FileOpen(String filename, int mode, char delimiter) {
		return getFileOperations().FileOpen(filename, mode, delimiter);
	}

	public int FileOpen(String filename, int mode, String delimiter) {
		return getFileOperations().FileOpen(filename, mode, delimiter);
	}

	/**
	 * Requires a char delimiter; the two-argument FileOpenHistory near the end of the class omits
	 * it.
	 */
	public int FileOpenHistory(String filename, int mode, char delimiter) {
		return getFileOperations().FileOpenHistory(filename, mode, delimiter);
	}

	/**
	 * array is typed Object, so any array type is accepted here; start and count are passed
	 * through unchecked.
	 */
	public int FileReadArray(int handle, Object array, int start, int count) {
		return getFileOperations().FileReadArray(handle, array, start, count);
	}

	/**
	 * The one-argument FileReadDouble and FileReadInteger near the end of the class leave size to
	 * the module.
	 */
	public double FileReadDouble(int handle, int size) {
		return getFileOperations().FileReadDouble(handle, size);
	}

	public int FileReadInteger(int handle, int size) {
		return getFileOperations().FileReadInteger(handle, size);
	}

	public double FileReadNumber(int handle) {
		return getFileOperations().FileReadNumber(handle);
	}

	public String FileReadString(int handle) {
		return getFileOperations().FileReadString(handle);
	}

	public String FileReadString(int handle, int length) {
		return getFileOperations().FileReadString(handle, length);
	}

	public boolean FileSeek(int handle, int offset, int origin) throws JFException {
		return getFileOperations().FileSeek(handle, offset, origin);
	}

	public int FileSize(int handle) {
		return getFileOperations().FileSize(handle);
	}

	public int FileTell(int handle) {
		return getFileOperations().FileTell(handle);
	}

	/**
	 * objs is forwarded as the array Java built from the trailing arguments, as in Alert; only
	 * this file method declares JFException besides FileSeek.
	 */
	public int FileWrite(int handle, Object... objs) throws JFException {
		return getFileOperations().FileWrite(handle, objs);
	}

	public int FileWriteArray(int handle, Object array, int start, int count) {
		return getFileOperations().FileWriteArray(handle, array, start, count);
	}

	public int FileWriteDouble(int handle, double value, int size) {
		return getFileOperations().FileWriteDouble(handle, value, size);
	}

	public int FileWriteInteger(int handle, int value, int size) {
		return getFileOperations().FileWriteInteger(handle, value, size);
	}

	/**
	 * The two-argument FileWriteString near the end of the class leaves length to the module.
	 */
	public int FileWriteString(int handle, String value, int length) {
		return getFileOperations().FileWriteString(handle, value, length);
	}

	//
	// Global Variables Library
	//

	public boolean GlobalVariableCheck(String name) {
		// Global variables are stored and looked up by the GlobalVariable module, which was built
		// with the controller; this class only passes names through.
		return getGlobalVariable().GlobalVariableCheck(name);
	}

	public boolean GlobalVariableDel(String name) {
		return getGlobalVariable().GlobalVariableDel(name);
	}

	public double GlobalVariableGet(String name) {
		return getGlobalVariable().GlobalVariableGet(name);
	}

	public String GlobalVariableName(int index) {
		return getGlobalVariable().GlobalVariableName(index);
	}

	public int GlobalVariablesDeleteAll(String prefix_name) {
		return getGlobalVariable().GlobalVariablesDeleteAll(prefix_name);
	}

	/**
	 * Overloads are chosen by static type: GlobalVariableSet(name, true) takes the boolean form,
	 * while GlobalVariableSet(name, 1) widens the int to double and takes the double form. Both
	 * return a long.
	 */
	public long GlobalVariableSet(String name, boolean value) {
		return getGlobalVariable().GlobalVariableSet(name, value);
	}

	public long GlobalVariableSet(String name, double value) {
		return getGlobalVariable().GlobalVariableSet(name, value);
	}

	/**
	 * Forwarded as one call, so any atomicity of the compare-and-set belongs to the module, not to
	 * this class.
	 */
	public boolean GlobalVariableSetOnCondition(String name, double value, double check_value) {
		return getGlobalVariable().GlobalVariableSetOnCondition(name, value, check_value);
	}

	public int GlobalVariablesTotal() {
		return getGlobalVariable().GlobalVariablesTotal();
	}

	//
	// Graphical Objects Library
	//

	public boolean ObjectCreate(String name, int type, int window, int time1, double price1, int time2, double price2, int time3, double price3) {
		// Full form with three time and price pairs; the shorter ObjectCreate overloads near the
		// end of the class drop trailing arguments and call matching module overloads.
		return getGraphicalObjects().ObjectCreate(name, type, window, time1, price1, time2, price2, time3, price3);
	}

	public boolean ObjectDelete(String name) {
		return getGraphicalObjects().ObjectDelete(name);
	}

	public String ObjectDescription(String name) {
		return getGraphicalObjects().ObjectDescription(name);
	}

	/**
	 * Objects are addressed by name in most of these calls; only ObjectName and the ObjectsTotal
	 * forms work by index or type.
	 */
	public int ObjectFind(String name) {
		return getGraphicalObjects().ObjectFind(name);
	}

	public double ObjectGet(String name, int index) {
		return getGraphicalObjects().ObjectGet(name, index);
	}

	public String ObjectGetFiboDescription(String name, int index) {
		return getGraphicalObjects().ObjectGetFiboDescription(name, index);
	}

	public int ObjectGetShiftByValue(String name, double value) {
		return getGraphicalObjects().ObjectGetShiftByValue(name, value);
	}

	public double ObjectGetValueByShift(String name, int shift) {
		return getGraphicalObjects().ObjectGetValueByShift(name, shift);
	}

	public boolean ObjectMove(String name, int point, int time, double price) {
		return getGraphicalObjects().ObjectMove(name, point, time, price);
	}

	public String ObjectName(int index) {
		return getGraphicalObjects().ObjectName(index);
	}

	/**
	 * The overloads near the end of the class drop type, then window, and call the matching module
	 * forms.
	 */
	public int ObjectsDeleteAll(int window, int type) {
		return getGraphicalObjects().ObjectsDeleteAll(window, type);
	}

	public boolean ObjectSet(String name, int index, double value) {
		return getGraphicalObjects().ObjectSet(name, index, value);
	}

	public boolean ObjectSetFiboDescription(String name, int index, String text) {
		return getGraphicalObjects().ObjectSetFiboDescription(name, index, text);
	}

	/**
	 * text_color is a java.awt.Color rather than an int colour; the shorter ObjectSetText
	 * overloads near the end of the class drop it, then font, then font_size.
	 */
	public boolean ObjectSetText(String name, String text, int font_size, String font, Color text_color) {
		return getGraphicalObjects().ObjectSetText(name, text, font_size, font, text_color);
	}

	public void ObjectsRedraw() {
		getGraphicalObjects().ObjectsRedraw();
	}

	/**
	 * Two module methods, one filtered by type and one without an argument; neither count is
	 * computed here.
	 */
	public int ObjectsTotal(int type) {
		return getGraphicalObjects().ObjectsTotal(type);
	}

	public int ObjectsTotal() {
		return getGraphicalObjects().ObjectsTotal();
	}

	public int ObjectType(String name) {
		return getGraphicalObjects().ObjectType(name);
	}

	//
	// Mathematical Library
	//

	public double MathAbs(double value) {
		// Every method in this section goes to the MathematicalFunctions instance built in
		// initCommonModules without the controller.
		return getMathematicalFunctions().MathAbs(value);
	}

	public double MathArccos(double x) {
		return getMathematicalFunctions().MathArccos(x);
	}

	public double MathArcsin(double x) {
		return getMathematicalFunctions().MathArcsin(x);
	}

	public double MathArctan(double x) {
		return getMathematicalFunctions().MathArctan(x);
	}

	public double MathCeil(double value) {
		return getMathematicalFunctions().MathCeil(value);
	}

	public double MathCos(double x) {
		return getMathematicalFunctions().MathCos(x);
	}

	public double MathExp(double value) {
		return getMathematicalFunctions().MathExp(value);
	}

	public double MathFloor(double value) {
		return getMathematicalFunctions().MathFloor(value);
	}

	public double MathLog(double x) {
		return getMathematicalFunctions().MathLog(x);
	}

	public double MathMax(double value1, double value2) {
		return getMathematicalFunctions().MathMax(value1, value2);
	}

	public double MathMin(double value1, double value2) {
		return getMathematicalFunctions().MathMin(value1, value2);
	}

	public double MathMod(double x, double y) {
		return getMathematicalFunctions().MathMod(x, y);
	}

	public double MathPow(double base, double exponent) {
		return getMathematicalFunctions().MathPow(base, exponent);
	}

	/**
	 * MathSrand and MathRand reach the same module instance only until the next init call, which
	 * builds a new MathematicalFunctions; any seed held by the old instance is not carried over.
	 */
	public int MathRand() {
		return getMathematicalFunctions().MathRand();
	}

	/**
	 * Returns an int, unlike the other rounding calls here, which return double.
	 */
	public int MathRound(double value) {
		return getMathematicalFunctions().MathRound(value);
	}

	public double MathSin(double x) {
		return getMathematicalFunctions().MathSin(x);
	}

	public double MathSqrt(double x) {
		return getMathematicalFunctions().MathSqrt(x);
	}

	public void MathSrand(int seed) {
		getMathematicalFunctions().MathSrand(seed);
	}

	public double MathTan(double x) {
		return getMathematicalFunctions().MathTan(x);
	}

	//
	// String Functions Library
	//

	public String CharToStr(int char_code) throws JFException {
		return getStringFunctions().CharToStr(char_code);
	}

	public String DoubleToStr(double value, int digits) throws JFException {
		return getStringFunctions().DoubleToStr(value, digits);
	}

	/**
	 * NormalizeDouble is served by the string module, not the mathematical one, and declares
	 * JFException.
	 */
	public double NormalizeDouble(double value, int precision) throws JFException {
		return getStringFunctions().NormalizeDouble(value, precision);
	}

	/**
	 * str is forwarded as the collected argument array, as in Alert.
	 */
	public String StringConcatenate(Object... str) throws JFException {
		return getStringFunctions().StringConcatenate(str);
	}

	/**
	 * The two-argument form leaves the start position to the module.
	 */
	public int StringFind(String text_object, String matched_text_object) throws JFException {
		return getStringFunctions().StringFind(text_object, matched_text_object);
	}

	public int StringFind(String text_object, String matched_text_object, int start) throws JFException {
		return getStringFunctions().StringFind(text_object, matched_text_object, start);
	}

	public int StringGetChar(String text_object, int pos) {
		return getStringFunctions().StringGetChar(text_object, pos);
	}

	public int StringLen(String text_object) {
		return getStringFunctions().StringLen(text_object);
	}

	/**
	 * Java strings are immutable, so the changed text is only in the returned String; text_object
	 * itself stays as it was.
	 */
	public String StringSetChar(String text_object, int pos, char ch) {
		return getStringFunctions().StringSetChar(text_object, pos, ch);
	}

	/**
	 * The two-argument form leaves length to the module.
	 */
	public String StringSubstr(String text, int start) throws JFException {
		return getStringFunctions().StringSubstr(text, start);
	}

	public String StringSubstr(String text, int start, int length) throws JFException {
		return getStringFunctions().StringSubstr(text, start, length);
	}

	public String StringTrimLeft(String item) throws JFException {
		return getStringFunctions().StringTrimLeft(item);
	}

	public String StringTrimRight(String item) throws JFException {
		return getStringFunctions().StringTrimRight(item);
	}

	public double StrToDouble(String str) throws JFException {
		return getStringFunctions().StrToDouble(str);
	}

	public int StrToInteger(String value) throws JFException {
		return getStringFunctions().StrToInteger(value);
	}

	public int StrToTime(String value) throws JFException {
		return getStringFunctions().StrToTime(value);
	}

	/**
	 * The one-argument TimeToStr leaves mode to the module.
	 */
	public String TimeToStr(int value) throws JFException {
		return getStringFunctions().TimeToStr(value);
	}

	public String TimeToStr(int value, int mode) throws JFException {
		return getStringFunctions().TimeToStr(value, mode);
	}

	//
	// Technical Indicators Library
	//

	public double iAC(Instrument symbol, Period period, int shift) throws JFException {
		// Every method in this section goes to the mode-specific technical indicators module, so
		// the same call may be answered differently in strategy and indicator mode.
		return getTechnicalIndicators().iAC(symbol, period, shift);
	}

	public double iAD(Instrument symbol, Period period, int shift) throws JFException {
		return getTechnicalIndicators().iAD(symbol, period, shift);
	}

	/**
	 * The averaging length is named timePeriod because period already names the Period parameter;
	 * the same renaming recurs throughout this section.
	 */
	public double iADX(Instrument symbol, Period period, int timePeriod, int applied_price, int mode, int shift) throws JFException { 
		return getTechnicalIndicators().iADX(symbol, period, timePeriod, applied_price, mode, shift);
	}

	/**
	 * Twelve positional arguments forwarded in the same order; since most are ints, swapping two
	 * of them still compiles, so keep the order identical to the module signature.
	 */
	public double iAlligator(Instrument symbol, Period period, int jaw_period, int jaw_shift, int teeth_period, int teeth_shift, int lips_period, int lips_shift, int ma_method, int applied_price,
			int mode, int shift) throws JFException {
		return getTechnicalIndicators().iAlligator(symbol, period, jaw_period, jaw_shift, teeth_period, teeth_shift, lips_period, lips_shift, ma_method, applied_price, mode, shift);
	}

	public double iAO(Instrument symbol, Period period, int shift) throws JFException { 
		return getTechnicalIndicators().iAO(symbol, period, shift);
	}

	public double iATR(Instrument symbol, Period period, int timePeriod, int shift) throws JFException { 
		return getTechnicalIndicators().iATR(symbol, period, timePeriod, shift);
	}

	public double iBands(Instrument symbol, Period period, int timePeriod, int deviation, int bands_shift, int applied_price, int mode, int shift) throws JFException { 
		return getTechnicalIndicators().iBands(symbol, period, timePeriod, deviation, bands_shift, applied_price, mode, shift);
	}

	/**
	 * The OnArray variants take a caller's double[] and a total instead of symbol and period, and
	 * here the length keeps the name period because there is no Period parameter to clash with.
	 */
	public double iBandsOnArray(double[] array, int total, int period, int deviation, int bands_shift, int mode, int shift) throws JFException { 
		return getTechnicalIndicators().iBandsOnArray(array, total, period, deviation, bands_shift, mode, shift);
	}

	public double iBearsPower(Instrument symbol, Period period, int timePeriod, int applied_price, int shift) throws JFException {
		return getTechnicalIndicators().iBearsPower(symbol, period, timePeriod, applied_price, shift);
	}

	public double iBullsPower(Instrument symbol, Period period, int timePeriod, int applied_price, int shift) throws JFException {
		return getTechnicalIndicators().iBullsPower(symbol, period, timePeriod, applied_price, shift);
	}

	public double iBWMFI(Instrument symbol, Period period, int shift) throws JFException { 
		return getTechnicalIndicators().iBWMFI(symbol, period, shift);
	}

	public double iCCI(Instrument symbol, Period period, int timePeriod, int applied_price, int shift) throws JFException {
		return getTechnicalIndicators().iCCI(symbol, period, timePeriod, applied_price, shift);
	}

	public double iCCIOnArray(double[] array, int total, int period, int shift) throws JFException {
		return getTechnicalIndicators().iCCIOnArray(array, total, period, shift);
	}

	/**
	 * params is forwarded as the collected argument array, so the module receives the indicator
	 * inputs in call order.
	 */
	public double iCustom(Instrument symbol, Period period, String name, Object... params) throws JFException { 
		return getTechnicalIndicators().iCustom(symbol, period, name, params);
	}

	public double iDeMarker(Instrument symbol, Period period, int timePeriod, int shift) throws JFException {
		return getTechnicalIndicators().iDeMarker(symbol, period, timePeriod, shift);
	}		

	/**
	 * deviation is a double here, while iBands takes an int deviation.
	 */
	public double iEnvelopes(Instrument symbol, Period period, int ma_period, int ma_method, int ma_shift, int applied_price, double deviation, int mode, int shift) throws JFException {
		return getTechnicalIndicators().iEnvelopes(symbol, period, ma_period, ma_method, ma_shift, applied_price, deviation, mode, shift);
	}

	public double iEnvelopesOnArray(double[] array, int total, int ma_period, int ma_method, int ma_shift, double deviation, int mode, int shift) throws JFException {
		return getTechnicalIndicators().iEnvelopesOnArray(array, total, ma_period, ma_method, ma_shift, deviation, mode, shift);
	}

	public double iForce(Instrument symbol, Period period, int timePeriod, int ma_method, int applied_price, int shift) throws JFException { 
		return getTechnicalIndicators().iForce(symbol, period, timePeriod, ma_method, applied_price, shift);
	}

	public double iFractals(Instrument symbol, Period period, int mode, int shift) throws JFException {
		return getTechnicalIndicators().iFractals(symbol, period, mode, shift);
	}

	public double iGator(Instrument symbol, Period period, int jaw_period, int jaw_shift, int teeth_period, int teeth_shift, int lips_period, int lips_shift, int ma_method, int applied_price, int mode,
				int shift) throws JFException {
		return getTechnicalIndicators().iGator(symbol, period, jaw_period, jaw_shift, teeth_period, teeth_shift, lips_period, lips_shift, ma_method, applied_price, mode, shift);
	}
	
	public double iIchimoku(Instrument symbol, Period period, int tenkan_sen, int kijun_sen, int senkou_span_b, int mode, int shift) throws JFException {
		return getTechnicalIndicators().iIchimoku(symbol, period, tenkan_sen, kijun_sen, senkou_span_b, mode, shift);
	}
	
	/**
	 * Order of the int arguments is timePeriod, ma_shift, ma_method, applied_price, shift; iStdDev
	 * uses the same order with ma_period first.
	 */
	public double iMA(Instrument symbol, Period period, int timePeriod, int ma_shift, int ma_method, int applied_price, int shift) throws JFException { 
		return getTechnicalIndicators().iMA(symbol, period, timePeriod, ma_shift, ma_method, applied_price, shift);
	}

	public double iMACD(Instrument symbol, Period period, int fast_ema_period, int slow_ema_period, int signal_period, int applied_price, int mode, int shift) throws JFException {
		return getTechnicalIndicators().iMACD(symbol, period, fast_ema_period, slow_ema_period, signal_period, applied_price, mode, shift);
	}

	/**
	 * array is the caller's own array reference, passed without copying in this class.
	 */
	public double iMAOnArray(double[] array, int total, int period, int ma_shift, int ma_method, int shift) throws JFException { 
		return getTechnicalIndicators().iMAOnArray(array, total, period, ma_shift, ma_method, shift);
	}

	public double iMFI(Instrument symbol, Period period, int timePeriod, int shift) throws JFException { 
		return getTechnicalIndicators().iMFI(symbol, period, timePeriod, shift);
	}

	public double iMomentum(Instrument symbol, Period period, int timePeriod, int applied_price, int shift) throws JFException {
		return getTechnicalIndicators().iMomentum(symbol, period, timePeriod, applied_price, shift);
	}

	public double iMomentumOnArray(double[] array, int total, int period, int shift) throws JFException {
		return getTechnicalIndicators().iMomentumOnArray(array, total, period, shift);
	}

	public double iOBV(Instrument symbol, Period period, int applied_price, int shift) throws JFException {
		return getTechnicalIndicators().iOBV(symbol, period, applied_price, shift);
	}

	public double iOsMA(Instrument symbol, Period period, int fast_ema_period, int slow_ema_period, int signal_period, int applied_price, int shift) throws JFException {
		return getTechnicalIndicators().iOsMA(symbol, period, fast_ema_period, slow_ema_period, signal_period, applied_price, shift);
	}

	public double iRSI(Instrument symbol, Period period, int timePeriod, int applied_price, int shift) throws JFException {
		return getTechnicalIndicators().iRSI(symbol, period, timePeriod, applied_price, shift);
	}

	public double iRSIOnArray(double[] array, int total, int period, int shift) throws JFException {
		return getTechnicalIndicators().iRSIOnArray(array, total, period, shift);
	}

	public double iRVI(Instrument symbol, Period period, int timePeriod, int mode, int shift) throws JFException { 
		return getTechnicalIndicators().iRVI(symbol, period, timePeriod, mode, shift);
	}

	/**
	 * step and maximum are doubles and pass through unchanged.
	 */
	public double iSAR(Instrument symbol, Period period, double step, double maximum, int shift) throws JFException { 
		return getTechnicalIndicators().iSAR(symbol, period, step, maximum, shift);
	}

	public double iStdDev(Instrument symbol, Period period, int ma_period, int ma_shift, int ma_method, int applied_price, int shift) throws JFException { 
		return getTechnicalIndicators().iStdDev(symbol, period, ma_period, ma_shift, ma_method, applied_price, shift);
	}

	public double iStdDevOnArray(double[] array, int total, int ma_period, int ma_shift, int ma_method , int shift) throws JFException {
		return getTechnicalIndicators().iStdDevOnArray(array, total, ma_period, ma_shift, ma_method, shift);
	}

	/**
	 * Nine arguments forwarded in order; method and price_field are plain ints, as in the other
	 * indicator calls.
	 */
	public double iStochastic(Instrument symbol, Period period, int kPeriod, int dPeriod, int slowing, int method, int price_field, int mode, int shift) throws JFException {
		return getTechnicalIndicators().iStochastic(symbol, period, kPeriod, dPeriod, slowing, method, price_field, mode, shift);
	}

	public double iWPR(Instrument symbol, Period period, int timePeriod, int shift) throws JFException { 
		return getTechnicalIndicators().iWPR(symbol, period, timePeriod, shift);
	}
	
	//
	// Trading Functions Library
	//
	public boolean OrderClose(int ticket, double lots, double price, int slippage, Color color) throws JFException {
		// Every trading method needs the module that only initStrategyModules creates.
		return getTradingFunctions().OrderClose(ticket, lots, price, slippage, color);
	}

	public boolean OrderClose(int ticket, double lots, double price, int slippage) throws JFException {
		return getTradingFunctions().OrderClose(ticket, lots, price, slippage);
	}

	public boolean OrderCloseBy(int ticket, int opposite, Color color) throws JFException {
		return getTradingFunctions().OrderCloseBy(ticket, opposite, color);
	}

	/**
	 * This and the other no-argument Order getters take no ticket, so which order they describe is
	 * decided by state inside the trading module, not by anything this class passes.
	 */
	public double OrderClosePrice() throws JFException {
		return getTradingFunctions().OrderClosePrice();
	}

	public int OrderCloseTime() throws JFException {
		return getTradingFunctions().OrderCloseTime();
	}

	public String OrderComment() throws JFException {
		return getTradingFunctions().OrderComment();
	}

	public double OrderCommission() throws JFException {
		return getTradingFunctions().OrderCommission();
	}

	public boolean OrderDelete(int ticket, Color color) throws JFException {
		return getTradingFunctions().OrderDelete(ticket, color);
	}

	public boolean OrderDelete(int ticket) throws JFException {
		return getTradingFunctions().OrderDelete(ticket);
	}

	public int OrderExpiration() throws JFException {
		return getTradingFunctions().OrderExpiration();
	}

	public double OrderLots() throws JFException {
		return getTradingFunctions().OrderLots();
	}

	public int OrderMagicNumber() throws JFException {
		return getTradingFunctions().OrderMagicNumber();
	}

	public boolean OrderModify(int ticket, double price, double stoploss, double takeprofit, int expiration, Color arrow_color) throws JFException {
		return getTradingFunctions().OrderModify(ticket, price, stoploss, takeprofit, expiration, arrow_color);
	}

	public double OrderOpenPrice() throws JFException {
		return getTradingFunctions().OrderOpenPrice();
	}

	public int OrderOpenTime() throws JFException {
		return getTradingFunctions().OrderOpenTime();
	}

	public void OrderPrint() throws JFException {
		getTradingFunctions().OrderPrint();
	}

	public double OrderProfit() throws JFException {
		return getTradingFunctions().OrderProfit();
	}

	/**
	 * The two-argument form leaves pool to the module.
	 */
	public boolean OrderSelect(int index, int select, int pool) throws JFException {
		return getTradingFunctions().OrderSelect(index, select, pool);
	}

	public boolean OrderSelect(int index, int select) throws JFException {
		return getTradingFunctions().OrderSelect(index, select);
	}

	/**
	 * Full eleven-argument form; the shorter OrderSend overloads near the end of the class drop
	 * arrow_color, then expiration, then magic, then comment.
	 */
	public int OrderSend(Instrument symbol, int cmd, double volume, double price, int slippage, double stoploss, double takeprofit, String comment, int magic, int expiration, Color arrow_color)
			throws JFException {
		return getTradingFunctions().OrderSend(symbol, cmd, volume, price, slippage, stoploss, takeprofit, comment, magic, expiration, arrow_color);
	}

	/**
	 * HistoryTotal near the end of the class calls a different module method, so the two are not
	 * tied together here.
	 */
	public int OrdersHistoryTotal() throws JFException {
		return getTradingFunctions().OrdersHistoryTotal();
	}

	public Instrument OrderSymbol() throws JFException {
		return getTradingFunctions().OrderSymbol();
	}
	
	public double OrderStopLoss() throws JFException {
		return getTradingFunctions().OrderStopLoss();
	}	

	public int OrdersTotal() throws JFException {
		return getTradingFunctions().OrdersTotal();
	}

	/**
	 * Unlike the other order getters, OrderSwap declares no JFException.
	 */
	public double OrderSwap() {
		return getTradingFunctions().OrderSwap();
	}
	
	public double OrderTakeProfit() throws JFException {
		return getTradingFunctions().OrderTakeProfit();
	}

	public int OrderTicket() throws JFException {
		return getTradingFunctions().OrderTicket();
	}
	public int OrderType() throws JFException {
		return getTradingFunctions().OrderType();
	}
	
	//
	// Custom Indicator
	//

	public void IndicatorBuffers(int count) {
		// The custom indicator module is mode-specific, so these calls are handled by
		// CustomIndicatorStrat or CustomIndicatorInd.
		getCustomIndicator().IndicatorBuffers(count);
	}

	public int IndicatorCounted() {
		return getCustomIndicator().IndicatorCounted();
	}

	public void IndicatorDigits(int digits) {
		getCustomIndicator().IndicatorDigits(digits);
	}

	public void IndicatorShortName(String name) {
		getCustomIndicator().IndicatorShortName(name);
	}

	public void SetIndexArrow(int index, int code) {
		getCustomIndicator().SetIndexArrow(index, code);
	}

	/**
	 * Java passes the array reference, so the module receives the caller's own double[]; no copy
	 * is made here.
	 */
	public boolean SetIndexBuffer(int index, double[] array) {
		return getCustomIndicator().SetIndexBuffer(index, array);
	}

	public void SetIndexDrawBegin(int index, int begin) {
		getCustomIndicator().SetIndexDrawBegin(index, begin);
	}

	public void SetIndexEmptyValue(int index, double value) {
		getCustomIndicator().SetIndexEmptyValue(index, value);
	}

	public void SetIndexLabel(int index, String text) {
		getCustomIndicator().SetIndexLabel(index, text);
	}

	public void SetIndexShift(int index, int shift) {
		getCustomIndicator().SetIndexShift(index, shift);
	}

	/**
	 * The shorter SetIndexStyle overloads drop clr, then width, then style, each calling the
	 * matching module overload.
	 */
	public void SetIndexStyle(int index, int type, int style, int width, Color clr) throws JFException {
		getCustomIndicator().SetIndexStyle(index, type, style, width, clr);
	}

	public void SetIndexStyle(int index, int type, int style, int width) throws JFException {
		getCustomIndicator().SetIndexStyle(index, type, style, width);
	}

	public void SetIndexStyle(int index, int type, int style) throws JFException {
		getCustomIndicator().SetIndexStyle(index, type, style);
	}

	public void SetIndexStyle(int index, int type) throws JFException {
		getCustomIndicator().SetIndexStyle(index, type);
	}

	/**
	 * The two-argument form leaves the colour to the module.
	 */
	public void SetLevelStyle(int draw_style, int line_width, Color clr) {
		getCustomIndicator().SetLevelStyle(draw_style, line_width, clr);
	}

	public void SetLevelStyle(int draw_style, int line_width) {
		getCustomIndicator().SetLevelStyle(draw_style, line_width);
	}

	public void SetLevelValue(int level, double value) {
		getCustomIndicator().SetLevelValue(level, value);
	}

	//
	// User 32 WinUser32 Library
	//

	public int SendMessageA(int hWnd, int Msg, int wParam, int lParam) { 
		// The WinUser32 wrappers call the field directly; the module was built without the
		// controller, so nothing mode-specific is passed.
		return winUser32.SendMessageA(hWnd, Msg, wParam, lParam);
	}

	public int SendNotifyMessageA(int hWnd, int Msg, int wParam, int lParam) { 
		return winUser32.SendNotifyMessageA(hWnd, Msg, wParam, lParam);
	}
	public int PostMessageA(int hWnd, int Msg, int wParam, int lParam) { 
		return winUser32.PostMessageA(hWnd, Msg, wParam, lParam);
	}

	public void keybd_event(int bVk, int bScan, int dwFlags, int dwExtraInfo) {
		winUser32.keybd_event(bVk, bScan, dwFlags, dwExtraInfo);
	}

	public void mouse_event(int dwFlags, int dx, int dy, int dwData, int dwExtraInfo) {
		winUser32.mouse_event(dwFlags, dx, dy, dwData, dwExtraInfo);
	}

	/**
	 * Both names go to the module unchanged, with no null handling in this class.
	 */
	public int FindWindowA(String lpClassName, String lpWindowName) {
		return winUser32.FindWindowA(lpClassName, lpWindowName);
	}

	public int SetWindowTextA(int hWnd, String lpString) { 
		return winUser32.SetWindowTextA(hWnd, lpString); 
	}

	public int GetWindowTextA(int hWnd, String lpString, int nMaxCount) {
		return winUser32.GetWindowTextA(hWnd, lpString, nMaxCount);
	}

	public int GetWindowTextLengthA(int hWnd) {
		return winUser32.GetWindowTextLengthA(hWnd);
	}

	public int GetWindow(int hWnd, int uCmd) { 
		return winUser32.GetWindow(hWnd, uCmd);
	}

	public int UpdateWindow(int hWnd) { 
		return winUser32.UpdateWindow(hWnd);
	}

	public int EnableWindow(int hWnd, int bEnable) { 
		return winUser32.EnableWindow(hWnd, bEnable);
	}

	public int DestroyWindow(int hWnd) { 
		return winUser32.DestroyWindow(hWnd);
	}

	public int ShowWindow(int hWnd, int nCmdShow) { 
		return winUser32.ShowWindow(hWnd, nCmdShow);
	}

	public int SetActiveWindow(int hWnd) { 
		return winUser32.SetActiveWindow(hWnd);
	}

	public int AnimateWindow(int hWnd, int dwTime, int dwFlags) { 
		return winUser32.AnimateWindow(hWnd, dwTime, dwFlags);
	}

	public int FlashWindow(int hWnd, int dwFlags) { 
		return winUser32.FlashWindow(hWnd, dwFlags);
	}

	public int CloseWindow(int hWnd) { 
		return winUser32.CloseWindow(hWnd);
	}

	public int MoveWindow(int hWnd, int X, int Y, int nWidth, int nHeight, int bRepaint) { 
		return winUser32.MoveWindow(hWnd, X, Y, nWidth, nHeight, bRepaint);
	}

	public int SetWindowPos(int hWnd, int hWndInsertAfter, int X, int Y, int cx, int cy, int uFlags) { 
		return winUser32.SetWindowPos(hWnd, hWndInsertAfter, X, Y, cx, cy, uFlags);
	}

	public int IsWindowVisible(int hWnd) { 
		return winUser32.IsWindowVisible(hWnd);
	}

	public int IsIconic(int hWnd) { 
		return winUser32.IsIconic(hWnd);
	}

	public int IsZoomed(int hWnd) { 
		return winUser32.IsZoomed(hWnd);
	}

	public int SetFocus(int hWnd) { 
		return winUser32.SetFocus(hWnd);
	}

	public int GetFocus() { 
		return winUser32.GetFocus();
	}

	public int GetActiveWindow() { 
		return winUser32.GetActiveWindow();
	}

	public int IsWindowEnabled(int hWnd) { 
		return winUser32.IsWindowEnabled(hWnd);
	}

	/**
	 * Separate from MessageBox above, which goes to the common functions module.
	 */
	public int MessageBoxA(int hWnd ,String lpText ,String lpCaption ,int uType) { 
		return winUser32.MessageBoxA(hWnd ,lpText ,lpCaption ,uType); 
	}

	public int MessageBoxExA(int hWnd ,String lpText ,String lpCaption ,int uType ,int wLanguageId) { 
		return winUser32.MessageBoxExA(hWnd ,lpText ,lpCaption ,uType ,wLanguageId); 
	}

	public int MessageBeep(int uType) { 
		return winUser32.MessageBeep(uType);
	}

	public int GetSystemMetrics(int nIndex) { 
		return winUser32.GetSystemMetrics(nIndex);
	}

	/**
	 * Both arguments forwarded unchanged, like every method in this section.
	 */
	public int ExitWindowsEx(int uFlags ,int dwReserved) { 
		return winUser32.ExitWindowsEx(uFlags ,dwReserved);
	}

	public int SwapMouseButton(int fSwap) {
		return winUser32.SwapMouseButton(fSwap);
	}
	
	//
	// MQL4 standard library
	//

	public String ErrorDescription(int error_code) {
		// The standard library wrappers use the stdLib field directly, like the WinUser32 section.
		return stdLib.ErrorDescription(error_code);
	}

	/**
	 * The three components are forwarded unchecked; the int result is whatever the module
	 * computes.
	 */
	public int RGB(int red_value, int green_value, int blue_value) {
		return stdLib.RGB(red_value, green_value, blue_value);
	}

	public boolean CompareDoubles(double number1, double number2) {
		return stdLib.CompareDoubles(number1, number2);
	}

	public String DoubleToStrMorePrecision(double number, int precision) {
		return stdLib.DoubleToStrMorePrecision(number, precision);
	}

	public String IntegerToHexString(int integer_number) {
		return stdLib.IntegerToHexString(integer_number);
	}

	//
	// Additional overloads and alternative function names
	//

	public String ClientTerminalName() {
		// This section reads the module fields directly instead of the getters, so a getter
		// override in a subclass does not affect these calls.
		return accountInformation.ClientTerminalName();
	}

	/**
	 * Calls the same module method as TerminalCompany, so both return the same value.
	 */
	public String CompanyName() {
		return accountInformation.CompanyName();
	}

	public String ServerAddress() throws JFException {
		return accountInformation.ServerAddress();
	}

	/**
	 * Leaves exact to the module, unlike the four-argument iBarShift.
	 */
	public int iBarShift(Instrument symbol, Period period, int time) throws JFException {
		return timeseries.iBarShift(symbol, period, time);
	}

	/**
	 * Only a shift is given; which instrument and period the bar belongs to is decided by the
	 * timeseries module, not here.
	 */
	public double Open(int shift) throws JFException {
		return timeseries.Open(shift);
	}
	
	public double Close(int shift) throws JFException {
		return timeseries.Close(shift);
	}
	
	public double High(int shift) throws JFException {
		return timeseries.High(shift);
	}
	
	public double Low(int shift) throws JFException {
		return timeseries.Low(shift);
	}
	

	public double Volume(int shift) throws JFException {
		return timeseries.Volume(shift);
	}

	public int Time(int shift) throws JFException {
		return timeseries.Time(shift);
	}

	/**
	 * Separate module methods from iLowest and iHighest, with the same argument order.
	 */
	public int Lowest(Instrument symbol, Period period, int type, int count, int start) throws JFException {
		return timeseries.Lowest(symbol, period, type, count, start);
	}

	public int Highest(Instrument symbol, Period period, int type, int count, int start) throws JFException {
		return timeseries.Highest(symbol, period, type, count, start);
	}

	/**
	 * No window index; the module decides which window this refers to.
	 */
	public double WindowPriceMax() throws JFException {
		return chartOperations.WindowPriceMax();
	}

	public double WindowPriceMin() throws JFException {
		return chartOperations.WindowPriceMin();
	}

	/**
	 * Declares JFException, while WindowBarsPerChart above does not.
	 */
	public int BarsPerWindow() throws JFException {
		return chartOperations.BarsPerWindow();
	}

	public int FirstVisibleBar() {
		return chartOperations.FirstVisibleBar();
	}

	public double PriceOnDropped() throws JFException {
		return chartOperations.PriceOnDropped();
	}

	public boolean ScreenShot(String filename, int size_x, int size_y, int start_bar, int chart_scale, int chart_mode) throws JFException {
		return chartOperations.ScreenShot(filename, size_x, size_y, start_bar, chart_scale, chart_mode);
	}

	public int TimeOnDropped() throws JFException {
		return chartOperations.TimeOnDropped();
	}

	/**
	 * Each shorter MessageBox overload calls the module overload of the same shape, so defaults
	 * for the missing title or flags are set there.
	 */
	public int MessageBox(String message, String title) {
		return commonFunctions.MessageBox(message, title);
	}

	public int MessageBox(String message) {
		return commonFunctions.MessageBox(message);
	}

	public int MessageBox() {
		return commonFunctions.MessageBox();
	}

	/**
	 * Declares JFException like the no-argument date methods above.
	 */
	public int CurTime() throws JFException {
		return dateTime.CurTime();
	}

	public int LocalTime() throws JFException {
		return dateTime.LocalTime();
	}

	/**
	 * Omits the delimiter, which the three-argument form requires.
	 */
	public int FileOpenHistory(String filename, int mode) {
		return fileOperations.FileOpenHistory(filename, mode);
	}

	public double FileReadDouble(int handle) {
		return fileOperations.FileReadDouble(handle);
	}

	public int FileReadInteger(int handle) {
		return fileOperations.FileReadInteger(handle);
	}

	public int FileWriteDouble(int handle, double value) {
		return fileOperations.FileWriteDouble(handle, value);
	}

	public int FileWriteInteger(int handle, int value) {
		return fileOperations.FileWriteInteger(handle, value);
	}

	public int FileWriteString(int handle, String value) {
		return fileOperations.FileWriteString(handle, value);
	}

	/**
	 * ObjectCreate(name, type, 0, t1, p1) lands on the five-argument module overload; what the
	 * module uses for the missing points is its own choice.
	 */
	public boolean ObjectCreate(String name, int type, int window, int time1, double price1, int time2, double price2, int time3) {
		return graphicalObjects.ObjectCreate(name, type, window, time1, price1, time2, price2, time3);
	}

	public boolean ObjectCreate(String name, int type, int window, int time1, double price1, int time2, double price2) {
		return graphicalObjects.ObjectCreate(name, type, window, time1, price1, time2, price2);
	}

	/**
	 * This form ends with time2 but no price2, and is passed to the matching six-argument module
	 * overload as is.
	 */
	public boolean ObjectCreate(String name, int type, int window, int time1, double price1, int time2) {
		return graphicalObjects.ObjectCreate(name, type, window, time1, price1, time2);
	}

	public boolean ObjectCreate(String name, int type, int window, int time1, double price1) {
		return graphicalObjects.ObjectCreate(name, type, window, time1, price1);
	}

	/**
	 * The one- and zero-argument forms call separate module overloads, so the defaults for window
	 * and type are set there.
	 */
	public int ObjectsDeleteAll(int window) {
		return graphicalObjects.ObjectsDeleteAll(window);
	}

	public int ObjectsDeleteAll() {
		return graphicalObjects.ObjectsDeleteAll();
	}

	public boolean ObjectSetText(String name, String text, int font_size, String font) {
		return graphicalObjects.ObjectSetText(name, text, font_size, font);
	}

	public boolean ObjectSetText(String name, String text, int font_size) {
		return graphicalObjects.ObjectSetText(name, text, font_size);
	}

	public boolean ObjectSetText(String name, String text) {
		return graphicalObjects.ObjectSetText(name, text);
	}

	/**
	 * Omits the colour, which the three-argument OrderCloseBy above passes.
	 */
	public boolean OrderCloseBy(int ticket, int opposite) throws JFException {
		return tradingFunctions.OrderCloseBy(ticket, opposite);
	}

	/**
	 * Omits arrow_color; like the other trailing overloads it reads the tradingFunctions field
	 * directly.
	 */
	public boolean OrderModify(int ticket, double price, double stoploss, double takeprofit, int expiration) throws JFException {
		return tradingFunctions.OrderModify(ticket, price, stoploss, takeprofit, expiration);
	}

	/**
	 * Each shorter OrderSend drops one trailing argument and calls the matching module overload.
	 */
	public int OrderSend(Instrument symbol, int cmd, double volume, double price, int slippage, double stoploss, double takeprofit, String comment, int magic, int expiration) throws JFException {
		return tradingFunctions.OrderSend(symbol, cmd, volume, price, slippage, stoploss, takeprofit, comment, magic, expiration);
	}

	public int OrderSend(Instrument symbol, int cmd, double volume, double price, int slippage, double stoploss, double takeprofit, String comment, int magic) throws JFException {
		return tradingFunctions.OrderSend(symbol, cmd, volume, price, slippage, stoploss, takeprofit, comment, magic);
	}

	public int OrderSend(Instrument symbol, int cmd, double volume, double price, int slippage, double stoploss, double takeprofit, String comment) throws JFException {
		return tradingFunctions.OrderSend(symbol, cmd, volume, price, slippage, stoploss, takeprofit, comment);
	}

	public int OrderSend(Instrument symbol, int cmd, double volume, double price, int slippage, double stoploss, double takeprofit) throws JFException {
		return tradingFunctions.OrderSend(symbol, cmd, volume, price, slippage, stoploss, takeprofit);
	}

	/**
	 * Reads the field directly, so it also needs the trading module that only initStrategyModules
	 * creates.
	 */
	public int HistoryTotal() throws JFException {
		return tradingFunctions.HistoryTotal();
	}
}
