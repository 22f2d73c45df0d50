/*
 * Exposes the MQL5 function set and its predefined variables to converted programs through one
 * abstract base, where most public methods forward unchanged to a per-area module object held in a
 * field. Two init paths, one for strategies and one for indicators, both take a prepared MQL4
 * connector, bind it to a Properties built from this object, run its own init, and then build the
 * MQL5 modules from the controller it returns. Only the strategy path also builds the trade
 * module. The controller and the properties are not stored here but read back from the MQL4
 * connector, so one of the init methods must run before any delegate or getter is used.
 * updateFields refreshes the MQL4 connector on each tick and then re-reads point, digits, symbol,
 * stop flag and period into the cached fields.
 */
package com.dalralix.connector.engine;

import com.dalralix.api.IContext;
import com.dalralix.api.ITick;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;
import com.dalralix.api.indicators.IIndicatorContext;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.lib.drawings.MqlChartObject;
import com.dalralix.connector.library.modules.account.Mql5AccountInformation;
import com.dalralix.connector.library.modules.array.Mql5ArrayFunctions;
import com.dalralix.connector.library.modules.chart.Mql5ChartOperations;
import com.dalralix.connector.library.modules.checkup.Mql5Checkup;
import com.dalralix.connector.library.modules.common.Mql5CommonFunctions;
import com.dalralix.connector.library.modules.conversion.ConversionUtils;
import com.dalralix.connector.library.modules.conversion.Mql5ConversionFunctions;
import com.dalralix.connector.library.modules.custom.indicators.Mql5CustomIndicators;
import com.dalralix.connector.library.modules.date.Mql5DateAndTime;
import com.dalralix.connector.library.modules.event.EventFunctions;
import com.dalralix.connector.library.modules.file.Mql5FileFunctions;
import com.dalralix.connector.library.modules.global.variables.GlobalVariables;
import com.dalralix.connector.library.modules.market.Mql5MarketInfo;
import com.dalralix.connector.library.modules.math.MathFunctions;
import com.dalralix.connector.library.modules.object.Mql5ObjectFunctions;
import com.dalralix.connector.library.modules.string.Mql5StringFunctions;
import com.dalralix.connector.library.modules.technical.indicators.Mql5TechnicalIndicators;
import com.dalralix.connector.library.modules.timeseries.Mql5Timeseries;
import com.dalralix.connector.library.modules.trade.Mql5TradeFunctions;
import com.dalralix.converter.helpers.ref.Reference;
import com.dalralix.converter.helpers.ref.ReferenceArray;
import com.dalralix.converter.helpers.ref.ReferenceDatetimeObject;
import com.dalralix.converter.helpers.ref.ReferenceDouble;
import com.dalralix.converter.helpers.ref.ReferenceInteger;
import com.dalralix.converter.helpers.ref.ReferenceLong;
import com.dalralix.converter.helpers.ref.ReferenceString;
import com.dalralix.converter.lib.IMql5Functions;
import com.dalralix.converter.lib.IMql5Vars;
import com.dalralix.converter.lib.TimeWrapperMql;
import com.dalralix.converter.lib.interfaces.IEventFunctions;
import com.dalralix.converter.lib.interfaces.IGlobalVariables;
import com.dalralix.converter.lib.interfaces.IMathFunctions;
import com.dalralix.converter.lib.interfaces.mql5.IMql5AccountInformation;
import com.dalralix.converter.lib.interfaces.mql5.IMql5ArrayFunctions;
import com.dalralix.converter.lib.interfaces.mql5.IMql5ChartOperations;
import com.dalralix.converter.lib.interfaces.mql5.IMql5Checkup;
import com.dalralix.converter.lib.interfaces.mql5.IMql5CommonFunctions;
import com.dalralix.converter.lib.interfaces.mql5.IMql5ConversionFunctions;
import com.dalralix.converter.lib.interfaces.mql5.IMql5CustomIndicators;
import com.dalralix.converter.lib.interfaces.mql5.IMql5DateAndTime;
import com.dalralix.converter.lib.interfaces.mql5.IMql5FileFunctions;
import com.dalralix.converter.lib.interfaces.mql5.IMql5MarketInfo;
import com.dalralix.converter.lib.interfaces.mql5.IMql5StringFunctions;
import com.dalralix.converter.lib.interfaces.mql5.IMql5TechnicalIndicators;
import com.dalralix.converter.lib.interfaces.mql5.IMql5Timeseries;
import com.dalralix.converter.lib.interfaces.mql5.IMql5TradeFunctions;
import com.dalralix.converter.lib.objects.IndicatorCallWrapper;
import com.dalralix.converter.lib.objects.MqlDateTime;
import com.dalralix.converter.lib.objects.MqlParam;
import com.dalralix.converter.lib.objects.MqlTick;
import com.dalralix.converter.lib.objects.MqlTradeCheckResult;
import com.dalralix.converter.lib.objects.MqlTradeRequest;
import com.dalralix.converter.lib.objects.MqlTradeResult;

import java.awt.Color;
import java.util.Collection;

/**
 * Abstract, so a converted program subclasses it; that subclass instance is what the init methods
 * pass as the owner into the MQL4 connector, and its runtime simple name is what the indicator
 * path reports. Because every call reads a module field at the moment it is made, swapping or
 * re-creating a module changes the behaviour of all later calls that route to it.
 */
public abstract class MQL5Connector extends CommonConnector implements IMql5Functions, IMql5Vars
{

	/**
	 * Supplied by the caller of either init method and kept for the connector's lifetime; the
	 * controller, the properties, updateFields and the construction of each controller-backed
	 * module all go through it, so it has to be assigned before any of those run.
	 */
	protected MQL4Connector mql4Connector;

	/**
	 * Array helper module, built from the controller in initCommonModules and null until then;
	 * every Array* delegate below reads this field.
	 */
	protected IMql5ArrayFunctions mql5_arrayFunctions;

	/**
	 * Account information module; AccountInfoDouble, AccountInfoInteger and AccountInfoString read
	 * it, and it is created in initCommonModules.
	 */
	protected IMql5AccountInformation mql5_AccountInformation;

	/**
	 * Checkup module, the source of the error code, the stop flag and the symbol, period, digits
	 * and point values that updateFields copies into the cached fields.
	 */
	protected IMql5Checkup mql5_checkup;

	/**
	 * Technical indicator module; it creates the integer handles returned by the i* methods and
	 * IndicatorCreate, and the same instance serves CopyBuffer, IndicatorParameters,
	 * IndicatorRelease and getWrapper for those handles.
	 */
	protected IMql5TechnicalIndicators mql5_technicalIndicators;
	
	/**
	 * Timeseries module behind Bars, BarsCalculated, SeriesInfoInteger and the Copy* families.
	 */
	protected IMql5Timeseries mql5_timeseries;
	
	/**
	 * Market information module for symbol lists, symbol properties, ticks, sessions and the
	 * market book.
	 */
	protected IMql5MarketInfo mql5_marketInfo;
	
	/**
	 * Trade module; unlike the other modules it is assigned only in initStrategyModules, so it
	 * stays null for an object set up solely through initIndicatorModules.
	 */
	protected IMql5TradeFunctions mql5_tradeFunctions;

    /**
     * Declared with the concrete Mql5ObjectFunctions class rather than an interface type like the
     * fields around it; getChartObjects and removeAllChartObjects reach their members through this
     * declared type.
     */
    protected Mql5ObjectFunctions    mql5_objectFunctions;

    /**
     * Conversion module for char, colour, number, time and format conversions.
     */
    protected IMql5ConversionFunctions mql5_conversionFunctions;

    /**
     * Date and time module for the Time* functions and the struct conversions.
     */
    protected IMql5DateAndTime    mql5_dateAndTime;

    /**
     * Chart operations module for chart ids, properties, templates, screenshots and chart
     * indicators.
     */
    protected IMql5ChartOperations mql5_chartOperations;

    /**
     * Common functions module; besides the general helpers it also answers ResetLastError,
     * hasFailed, Fail and the two description lookups at the end of the class.
     */
    protected IMql5CommonFunctions mql5_commonFunctions;

    /**
     * Custom indicator module that receives index buffers and indicator and plot properties.
     */
    protected IMql5CustomIndicators mql5_customIndicators;
    
    /**
     * Math module; the only module built without a controller.
     */
    protected IMathFunctions mql5_mathFunctions;
    
    /**
     * String module; the ReferenceString overloads let it replace the string a caller's holder
     * points to.
     */
    protected IMql5StringFunctions mql5_stringFunctions; 
    
    /**
     * File module; integer file handles and long search handles issued by it are passed back to
     * the same instance.
     */
    protected IMql5FileFunctions mql5_fileFunctions; 
    
    /**
     * Global variables module; named without the mql5_ prefix but built in initCommonModules like
     * the rest.
     */
    protected IGlobalVariables globalVariables;
    
    /**
     * Timer and custom chart event module.
     */
    protected IEventFunctions eventFunctions;
    
	/**
	 * Starts with one outer slot whose inner two-dimensional array is null, so priceInputs[0] has
	 * to be assigned before any of its rows are indexed.
	 */
	protected double priceInputs[][][] = new double[1][][];
	
	/**
	 * Cached digit count, 0 until the first updateFields call copies Digits() into it.
	 */
	protected int 	_Digits 		= 0;
	/**
	 * Cached point size, 0 until the first updateFields; with Java doubles a division by it before
	 * then gives an infinite or NaN result rather than an exception.
	 */
	protected double 	_Point 		= 0;
	/**
	 * Cached symbol name, null until the first updateFields copies Symbol() into it.
	 */
	protected String _Symbol		= null;
	/**
	 * Java default false until updateFields copies IsStopped() into it on each tick.
	 */
	protected boolean	_StopFlag	;
	protected int _UninitReason		;
	/**
	 * Java default 0 until updateFields copies Period() into it.
	 */
	protected int _Period			;
	/**
	 * Not final: it starts at 0 and is overwritten with Period() on every updateFields, so it
	 * holds the current period's value rather than a fixed marker; if Period() returns 60,
	 * PERIOD_CURRENT reads 60 after the update.
	 */
	protected int PERIOD_CURRENT	= 0;

	/**
	 * Strategy-side setup; the steps run in a fixed order because each one reads what the previous
	 * one left on the MQL4 connector, and the trade module is created last from that connector's
	 * controller.
	 */
	protected void initStrategyModules(IContext context, Instrument symbol, Period period, MQL4Connector predefindedMql4Connector) {
		// Assigned first because every following line in this method, and every getter of this
		// class, reads this field.
		mql4Connector = predefindedMql4Connector;
		// Hands the MQL4 connector a Properties built around this object before it is initialised;
		// getProperties on this class later reads back from that connector rather than from a copy
		// kept here.
		mql4Connector.initProperties(new Properties(this));
		// Runs this object's own property setup after the MQL4 connector holds its Properties and
		// before that connector initialises its modules.
		initProperties();
		// Passes this object as owner together with the context, symbol and period; the trailing
		// true is the same in both init paths.
		mql4Connector.initStrategyModules(context, symbol, period, this, true);
		// Common modules are built only after the MQL4 connector has initialised, because each of
		// them is constructed from the controller that connector returns at this point.
		initCommonModules();

        // Only this path assigns the trade module, so the Order*, Position* and History* delegates
        // are usable on an object set up through here.
        mql5_tradeFunctions = new Mql5TradeFunctions(mql4Connector.getController());
	}

	/**
	 * Indicator-side setup with the same order as initStrategyModules, but it passes the raw input
	 * arrays and the runtime class name instead of context, symbol and period, and builds no trade
	 * module.
	 */
	protected void initIndicatorModules(IIndicatorContext context, double[][][] inputs, MQL4Connector predefindedMql4Connector) {
		mql4Connector = predefindedMql4Connector;
		mql4Connector.initProperties(new Properties(this));
		initProperties();
		// getClass().getSimpleName() is evaluated on the concrete subclass at runtime, so a
		// subclass declared as public class MovingLine passes the name "MovingLine", not
		// "MQL5Connector".
		mql4Connector.initIndicatorModules(context, inputs, this.getClass().getSimpleName(), this, true);
		initCommonModules();
	}

	/**
	 * Creates a fresh instance of every MQL5 module except trade; calling it again replaces each
	 * field, so handles or state held by the old instances are no longer reachable through this
	 * connector.
	 */
	protected void initCommonModules() {
		// Each controller-backed module is constructed from mql4Connector.getController() at this
		// moment, which is why this method must run after the MQL4 connector's own init.
		mql5_AccountInformation    		 = new Mql5AccountInformation(mql4Connector.getController());
		mql5_timeseries              	 = new Mql5Timeseries(mql4Connector.getController());
		mql5_arrayFunctions        		 = new Mql5ArrayFunctions(mql4Connector.getController());
		// Checkup also takes the MQL4 account information object, so it depends on two values from
		// the MQL4 connector rather than one.
		mql5_checkup 		      	   = new Mql5Checkup(mql4Connector.getController(), mql4Connector.getAccountInformation());
		mql5_marketInfo                  = new Mql5MarketInfo(mql4Connector.getController());
        // Object functions hold the chart objects that getChartObjects returns and
        // removeAllChartObjects clears.
        mql5_objectFunctions 	   = new Mql5ObjectFunctions(mql4Connector.getController());
        mql5_conversionFunctions  = new Mql5ConversionFunctions(mql4Connector.getController());
        mql5_dateAndTime                  = new Mql5DateAndTime(mql4Connector.getController());
        mql5_chartOperations              = new Mql5ChartOperations(mql4Connector.getController());
        mql5_commonFunctions              = new Mql5CommonFunctions(mql4Connector.getController());
        mql5_customIndicators             =new Mql5CustomIndicators(mql4Connector.getController());
        // Math needs no controller, so it is the one module here that does not depend on the MQL4
        // connector's state.
        mql5_mathFunctions                = new MathFunctions();
        mql5_stringFunctions                = new Mql5StringFunctions(mql4Connector.getController());
        mql5_fileFunctions                = new Mql5FileFunctions(mql4Connector.getController());
        
        // Indicator handles created later by the i* methods live in this instance; re-running this
        // method starts a new module, and earlier handles are not carried over by the code shown
        // here.
        mql5_technicalIndicators 	     = new Mql5TechnicalIndicators(mql4Connector.getController());
        // Global variables built from the same source as the other modules.
        globalVariables                     = new GlobalVariables(mql4Connector.getController());
        // Event functions for the timer and custom chart event delegates.
        eventFunctions                      = new EventFunctions(mql4Connector.getController());
	}

	/**
	 * Per-tick refresh; the MQL4 connector is updated with the tick first, then the cached
	 * predefined fields are re-read from the checkup module so they reflect the state after that
	 * update.
	 */
	@Override
	public void updateFields(ITick lastTick) {
		// Runs before the re-reads below so those reads happen after the MQL4 connector has seen
		// this tick.
		mql4Connector.updateFields(lastTick);
		// Point and Digits are copied on each tick rather than once at init, so a change in the
		// checkup module's answer shows up on the next update.
		_Point = Point();
		_Digits = Digits();
		// Symbol() returns a String here; the Instrument form is available through Instrument().
		_Symbol = Symbol();
		// The stop flag is a snapshot; code that must react mid-tick should call IsStopped()
		// directly instead of reading _StopFlag.
		_StopFlag = IsStopped();
		// Period() is called twice in this method, once for _Period and once for PERIOD_CURRENT,
		// so both hold the checkup module's period after each update.
		_Period = Period();
		
		PERIOD_CURRENT = Period();
	}

	/**
	 * Returns whichever MQL4 connector an init method stored; null before either init runs.
	 */
	public MQL4Connector getMql4Connector() {
		return mql4Connector;
	}

	/**
	 * Not stored on this class: every call reads the controller from the MQL4 connector, so it
	 * reflects that connector's current controller.
	 */
	@Override
	public ConnectorController getController() {
		return mql4Connector.getController();
	}

	/**
	 * Same pattern as getController: read through the MQL4 connector, which received a Properties
	 * bound to this object during init.
	 */
	@Override
	public Properties getProperties() {
		return mql4Connector.getProperties();
	}

    //****** Custom functions
    // retrieve current chart objects
    public Collection<MqlChartObject> getChartObjects() {
        // Returns the collection produced by the object module as it is; this method is not
        // synchronized, unlike removeAllChartObjects.
        return mql5_objectFunctions.getAllChartObjects();
    }

    /**
     * Clear all chart objects
     */
    public synchronized void removeAllChartObjects() {
        // Synchronized on this connector instance, so it is serialised only against other
        // synchronized methods of the same object, not against getChartObjects or the Object*
        // delegates.
        mql5_objectFunctions.removeAllChartObjects();
    }

    /*
     * Common functions ****************************************************************************
     */
    public void Alert(Object... arg)
    {
        // The varargs array is forwarded as a single array; calling Alert() with no arguments
        // passes an empty array to the module.
        mql5_commonFunctions.Alert(arg);
    }

    public int CheckPointer(Object object1)
    {
        // Both the pointer check and GetPointer below are answered by the common module for
        // whatever Java object is passed.
        return mql5_commonFunctions.CheckPointer(object1);
    }

    public void Comment(Object... arg)
    {
        // Forwards the same way as Alert, with all arguments in one array.
        mql5_commonFunctions.Comment(arg);
    }

    public void DebugBreak()
    {
        // No return value; whatever the module does is its only effect.
        mql5_commonFunctions.DebugBreak();
    }

    public void ExpertRemove() throws JFException
    {
        // Declares JFException, which passes through unchanged because no handler sits between the
        // caller and the module.
        mql5_commonFunctions.ExpertRemove();
    }

    public Object GetPointer(Object object)
    {
        // Returns the module's result for the object it is given.
        return mql5_commonFunctions.GetPointer(object);
    }

    public int GetTickCount()
    {
        // Returns an int tick count from the common module.
        return mql5_commonFunctions.GetTickCount();
    }

    public int MessageBox(String text)
    {
        // Single-argument form; the two overloads below add a caption and then flags, and the
        // module picks the values used when they are omitted.
        return mql5_commonFunctions.MessageBox(text);
    }

    public int MessageBox(String text, String caption)
    {
        // Text and caption form of MessageBox.
        return mql5_commonFunctions.MessageBox(text, caption);
    }

    public int MessageBox(String text, String caption, int flags)
    {
        // Full form with flags as an int bit set passed through untouched.
        return mql5_commonFunctions.MessageBox(text, caption, flags);
    }

    public int PeriodSeconds()
    {
        // Without an argument the common module decides which period to measure; the overload
        // below takes an explicit Period.
        return mql5_commonFunctions.PeriodSeconds();
    }
    
    public int PeriodSeconds(Period period)
    {
        // Explicit Period overload of PeriodSeconds.
        return mql5_commonFunctions.PeriodSeconds(period);
    }

    public boolean PlaySound(String filename)
    {
        // Boolean result from the common module tells the caller whether the sound request
        // succeeded.
        return mql5_commonFunctions.PlaySound(filename);
    }

    public void Print(Object... arg)
    {
        // Void, unlike printf and PrintFormat below, which return the formatted String.
        mql5_commonFunctions.Print(arg);
    }

    public String printf(String str, Object... arg)
    {
        // Lower-case printf returns the formatted text from the common module instead of
        // discarding it.
        return mql5_commonFunctions.printf(str, arg);
    }

    public String PrintFormat(String format_str, Object... arg)
    {
        // Same shape as printf but under the MQL name PrintFormat.
        return mql5_commonFunctions.PrintFormat(format_str, arg);
    }

    public void ResetLastError()
    {
        // Resetting goes to the common module while GetLastError reads from the checkup module, so
        // the two halves of error handling live in different module objects.
        mql5_commonFunctions.ResetLastError();
    }

    public boolean ResourceCreate(String resource_name, String path)
    {
        // File-path form of ResourceCreate; the overload below builds a resource from pixel data.
        return mql5_commonFunctions.ResourceCreate(resource_name, path);
    }

    public boolean ResourceCreate(String resource_name, Color[] data, int img_width, int img_height, int data_xoffset, int data_yoffset,
            int data_width, int color_format)
    {
        // Pixel form: the Color array and all size and offset values are forwarded in the same
        // order they are received.
        return mql5_commonFunctions.ResourceCreate(resource_name, data, img_width, img_height, data_xoffset, data_yoffset, data_width, color_format);
    }

    public boolean ResourceFree(String resource_name)
    {
        // Frees a resource by the name used when it was created.
        return mql5_commonFunctions.ResourceFree(resource_name);
    }

    public boolean ResourceReadImage(String resource_name, int[] data, int width, int height)
    {
        // The int array is the caller's own array object, so anything the module writes into it is
        // visible to the caller after the call.
        return mql5_commonFunctions.ResourceReadImage(resource_name, data, width, height);
    }

    public boolean ResourceSave(String resource_name, String file_name)
    {
        // Saves a named resource to a file through the common module.
        return mql5_commonFunctions.ResourceSave(resource_name, file_name);
    }

    public void SetUserError(int user_error)
    {
        // Sets a user error code in the common module.
        mql5_commonFunctions.SetUserError(user_error);
    }

    public boolean SendFTP(String filename)
    {
        // Uses the module's default FTP path; the overload below supplies one.
        return mql5_commonFunctions.SendFTP(filename);
    }

    public boolean SendFTP(String filename, String ftp_path)
    {
        // Path-qualified form of SendFTP.
        return mql5_commonFunctions.SendFTP(filename, ftp_path);
    }

    public boolean SendNotification(String text)
    {
        // Notification send; success comes back as the boolean.
        return mql5_commonFunctions.SendNotification(text);
    }

    public boolean SendMail(String subject, String some_text)
    {
        // Mail send with subject and body, forwarded in that order.
        return mql5_commonFunctions.SendMail(subject, some_text);
    }

    public void Sleep(int milliseconds)
    {
        // Whether this blocks the calling thread depends on the common module; the method itself
        // only forwards.
        mql5_commonFunctions.Sleep(milliseconds);
    }

    public boolean TerminalClose(int ret_code)
    {
        // Passes the return code through and returns the module's boolean.
        return mql5_commonFunctions.TerminalClose(ret_code);
    }

    public double TesterStatistics(int statistics_id)
    {
        // Statistic id is an int selector passed as given.
        return mql5_commonFunctions.TesterStatistics(statistics_id);
    }
    
    public boolean TesterWithdrawal( double money ) {
        // Withdrawal amount is forwarded as a double.
        return mql5_commonFunctions.TesterWithdrawal(money);
    }

    public void ZeroMemory(Object object)
    {
        // The object is passed by reference, so the module can reset its fields in place rather
        // than returning a new value.
        mql5_commonFunctions.ZeroMemory(object);
    }
    
    public boolean hasFailed() {
        // Reads the failure state that Fail sets on the same common module instance.
        return mql5_commonFunctions.hasFailed();
    }
    
    public void Fail(Object... msg) {
        // Records a failure in the common module; hasFailed on this connector reports it
        // afterwards as long as the module instance is not replaced.
        mql5_commonFunctions.Fail(msg);
    }

    /**
     * Array
     * functions
     *******************************************************************************
     */
    public int ArrayBsearch(Object array, Object value) {
		// Arrays are typed as Object so one method accepts any Java array or wrapper type, leaving
		// the module to resolve the actual kind.
		return mql5_arrayFunctions.ArrayBsearch(array, value);
	}

	public int ArrayCopy(Object dst_array, Object src_array) throws JFException {
		// Two-argument ArrayCopy declares JFException; the five-argument form below does not.
		return mql5_arrayFunctions.ArrayCopy(dst_array, src_array);
	}

	public int ArrayCopy(Object dst_array, Object src_array, int dst_start, int src_start, int count) {
		// Start indexes and count are forwarded in destination-first order, matching the parameter
		// list.
		return mql5_arrayFunctions.ArrayCopy(dst_array, src_array, dst_start, src_start, count);
	}

	public int ArrayCompare(Object array1, Object array2) {
		// Compares whole arrays; the overloads below add start positions and then a count.
		return mql5_arrayFunctions.ArrayCompare(array1, array2);
	}

	public int ArrayCompare(Object array1, Object array2, int start1) {
		// Adds a start position in the first array.
		return mql5_arrayFunctions.ArrayCompare(array1, array2, start1);
	}

	public int ArrayCompare(Object array1, Object array2, int start1, int start2) {
		// Adds a start position in the second array.
		return mql5_arrayFunctions.ArrayCompare(array1, array2, start1, start2);
	}

	public int ArrayCompare(Object array1, Object array2, int start1, int start2, int count) {
		// Full form bounded by count.
		return mql5_arrayFunctions.ArrayCompare(array1, array2, start1, start2, count);
	}

	public void ArrayFree(ReferenceArray referencearray1) throws JFException {
		// Takes the ReferenceArray holder rather than a bare array, so whatever array the module
		// leaves in the holder is what the caller sees; ArrayResize and the other ReferenceArray
		// methods work the same way.
		mql5_arrayFunctions.ArrayFree(referencearray1);
	}

	public boolean ArrayGetAsSeries(Object array) throws JFException {
		// Reports the series flag that ArraySetAsSeries stores through the same array module.
		return mql5_arrayFunctions.ArrayGetAsSeries(array);
	}

	public void ArrayInitialize(Object array, double dValue) {
		// Initialises with a double value; ArrayFill below takes an Object value and a range
		// instead.
		mql5_arrayFunctions.ArrayInitialize(array, dValue);
	}

	public void ArrayFill(Object array, int start, int count, Object value) throws JFException {
		// Range form: start and count select which elements receive the value.
		mql5_arrayFunctions.ArrayFill(array, start, count, value);
	}

	public boolean ArrayIsDynamic(Object array) throws JFException {
		// Dynamic check answered by the array module for the given Object.
		return mql5_arrayFunctions.ArrayIsDynamic(array);
	}

	public boolean ArrayIsSeries(Object array) throws JFException {
		// Series check; can throw JFException from the module.
		return mql5_arrayFunctions.ArrayIsSeries(array);
	}

	public int ArrayMaximum(Object array) throws JFException {
		// Whole-array maximum; the count and start overloads narrow the range searched.
		return mql5_arrayFunctions.ArrayMaximum(array);
	}

	public int ArrayMaximum(Object array, int count) throws JFException {
		// Count-limited maximum.
		return mql5_arrayFunctions.ArrayMaximum(array, count);
	}

	public int ArrayMaximum(Object array, int count, int start) {
		// Count and start form; unlike the two above it declares no checked exception.
		return mql5_arrayFunctions.ArrayMaximum(array, count, start);
	}

	public int ArrayMinimum(Object array) {
		// Whole-array minimum.
		return mql5_arrayFunctions.ArrayMinimum(array);
	}

	public int ArrayMinimum(Object array, int count) {
		// Count-limited minimum.
		return mql5_arrayFunctions.ArrayMinimum(array, count);
	}

	public int ArrayMinimum(Object array, int count, int start) {
		// Count and start form of the minimum search.
		return mql5_arrayFunctions.ArrayMinimum(array, count, start);
	}

	public int ArrayRange(Object array, int range_index) {
		// Returns the size of the given dimension of the array.
		return mql5_arrayFunctions.ArrayRange(array, range_index);
	}

	public int ArrayResize(ReferenceArray referencearray, int newSize) {
		// New size goes through the holder so the caller's ReferenceArray reflects the resized
		// array.
		return mql5_arrayFunctions.ArrayResize(referencearray, newSize);
	}

	public int ArrayResize(ReferenceArray referencearray, int newSize, int reserveSize) {
		// Adds a reserve size that is passed unchanged to the module.
		return mql5_arrayFunctions.ArrayResize(referencearray, newSize, reserveSize);
	}

	public boolean ArraySetAsSeries(Object array, boolean isSeries) {
		// Stores the series flag for the array through the array module.
		return mql5_arrayFunctions.ArraySetAsSeries(array, isSeries);
	}

	public int ArraySize(Object array) {
		// Element count from the array module.
		return mql5_arrayFunctions.ArraySize(array);
	}

	public int ArraySort(Object arrarray) {
		// Sort result comes back as an int from the module.
		return mql5_arrayFunctions.ArraySort(arrarray);
	}
    
	
	
	/*
	 * Converstion
	 * Functions*******************************************************************************
	 */

	public String CharToString(int char_code) {
		// Conversion delegates start here; all go to the conversion module built in
		// initCommonModules.
		return mql5_conversionFunctions.CharToString(char_code);
	}

	public String CharArrayToString(int[] char_array) {
		// Char arrays are int arrays here; the overloads below add start, count and codepage.
		return mql5_conversionFunctions.CharArrayToString(char_array);
	}

	public String CharArrayToString(int[] char_array, int start) {
		// Starts conversion at the given index.
		return mql5_conversionFunctions.CharArrayToString(char_array, start);
	}

	public String CharArrayToString(int[] char_array, int start, int count) {
		// Converts count characters from start.
		return mql5_conversionFunctions.CharArrayToString(char_array, start, count);
	}

	public String CharArrayToString(int[] char_array, int start, int count, int codepage) {
		// Adds an explicit codepage, forwarded as an int.
		return mql5_conversionFunctions.CharArrayToString(char_array, start, count, codepage);
	}

	public int ColorToARGB(int clr) {
		// Colour values are ints; the overload below adds an alpha value.
		return mql5_conversionFunctions.ColorToARGB(clr);
	}

	public int ColorToARGB(int clr, int alpha) {
		// Alpha is forwarded separately from the colour.
		return mql5_conversionFunctions.ColorToARGB(clr, alpha);
	}

	public String ColorToString(int clr, boolean use_name) {
		// use_name selects the module's naming form; the overload below leaves that choice to the
		// module.
		return mql5_conversionFunctions.ColorToString(clr, use_name);
	}

	public String ColorToString(int clr) {
		// Single-argument ColorToString.
		return mql5_conversionFunctions.ColorToString(clr);
	}

	public String DoubleToString(double value) {
		// Uses the module's default digits; the two-argument forms fix the digit count.
		return mql5_conversionFunctions.DoubleToString(value);
	}

	public String DoubleToStr(double value, int digits) {
		// DoubleToStr is an alias that calls the conversion module's DoubleToString, so both names
		// give the same text for the same value and digits.
		return mql5_conversionFunctions.DoubleToString(value, digits);
	}

	public String DoubleToString(double value, int digits) {
		// Two-argument DoubleToString, the target of DoubleToStr as well.
		return mql5_conversionFunctions.DoubleToString(value, digits);
	}

	public String EnumToString(int e) {
		// Enum values are plain ints here, so the module maps the number to its text.
		return mql5_conversionFunctions.EnumToString(e);
	}

	
	public String IntegerToString(int longNumber) {
		// Takes an int despite the parameter name longNumber; the overloads below add a length and
		// a fill character.
		return mql5_conversionFunctions.IntegerToString(longNumber);
	}

	public String IntegerToString(int longNumber, int str_len) {
		// Adds a target string length.
		return mql5_conversionFunctions.IntegerToString(longNumber, str_len);
	}

	public String IntegerToString(int longNumber, int str_len, int fill_symbol) {
		// Adds a fill symbol given as an int character code.
		return mql5_conversionFunctions.IntegerToString(longNumber, str_len, fill_symbol);
	}

	public String ShortToString(int short1) {
		// Short values are passed as ints.
		return mql5_conversionFunctions.ShortToString(short1);
	}

	public String ShortArrayToString(int[] short_value) {
		// Short arrays are int arrays; start and count narrow them in the overloads below.
		return mql5_conversionFunctions.ShortArrayToString(short_value);
	}

	public String ShortArrayToString(int[] short_value, int start) {
		// Starts at the given index.
		return mql5_conversionFunctions.ShortArrayToString(short_value, start);
	}

	public String ShortArrayToString(int[] short_value, int start, int count) {
		// Converts count values from start.
		return mql5_conversionFunctions.ShortArrayToString(short_value, start, count);
	}

	public String TimeToString(TimeWrapperMql tradeTimeValue) {
		// Default mode; the overload below selects a mode explicitly.
		return mql5_conversionFunctions.TimeToString(tradeTimeValue);
	}

	public String TimeToString(TimeWrapperMql dateTime, int mode) {
		// Mode is an int selector passed as given.
		return mql5_conversionFunctions.TimeToString(dateTime, mode);
	}

	public double NormalizeDouble(double value, int digits) {
		// Rounds to the given digit count in the conversion module; digits is not checked here.
		return mql5_conversionFunctions.NormalizeDouble(value, digits);
	}

	public int StringToCharArray(String text_string, int[] array, int start, int count, int codepage) {
		// The int array is filled in place; start, count and codepage are forwarded in order.
		return mql5_conversionFunctions.StringToCharArray(text_string, array, start, count, codepage);
	}

	public Color StringToColor(String text_string) {
		// Returns a java.awt Color rather than an int colour.
		return mql5_conversionFunctions.StringToColor(text_string);
	}

	public double StringToDouble(String text_string) {
		// Parses a double through the conversion module.
		return mql5_conversionFunctions.StringToDouble(text_string);
	}

	public int StringToInteger(String str) {
		// Returns an int, so the parse result is limited to the int range by this signature.
		return mql5_conversionFunctions.StringToInteger(str);
	}

	public int StringToShortArray(String text_string, int[] array) {
		// Writes into the caller's int array; the overloads below add start and count.
		return mql5_conversionFunctions.StringToShortArray(text_string, array);
	}

	public int StringToShortArray(String text_string, int[] array, int start) {
		// Starts writing at the given index.
		return mql5_conversionFunctions.StringToShortArray(text_string, array, start);
	}

	public int StringToShortArray(String text_string, int[] array, int start, int count) {
		// Writes at most count values from start.
		return mql5_conversionFunctions.StringToShortArray(text_string, array, start, count);
	}

	public TimeWrapperMql StringToTime(String time) {
		// Produces a TimeWrapperMql from text.
		return mql5_conversionFunctions.StringToTime(time);
	}

	public String StringFormat(String format_str, Object object1, Object object2, Object object3, Object object4, Object object5, Object object6,
			Object object7, Object object8, Object object9) throws JFException {
		// StringFormat has fixed overloads from one to nine arguments instead of varargs; each one
		// forwards to the conversion overload of the same arity, so a call with ten arguments does
		// not compile here.
		return mql5_conversionFunctions.StringFormat(format_str, object1, object2, object3, object4, object5, object6, object7, object8, object9);
	}

	public String StringFormat(String format_str, Object object1, Object object2, Object object3, Object object4, Object object5, Object object6,
			Object object7, Object object8) throws JFException {
		// Eight-argument form.
		return mql5_conversionFunctions.StringFormat(format_str, object1, object2, object3, object4, object5, object6, object7, object8);
	}

	public String StringFormat(String format_str, Object object1, Object object2, Object object3, Object object4, Object object5, Object object6,
			Object object7) throws JFException {
		// Seven-argument form.
		return mql5_conversionFunctions.StringFormat(format_str, object1, object2, object3, object4, object5, object6, object7);
	}

	public String StringFormat(String format_str, Object object1, Object object2, Object object3, Object object4, Object object5, Object object6)
			throws JFException {
		// Six-argument form.
		return mql5_conversionFunctions.StringFormat(format_str, object1, object2, object3, object4, object5, object6);
	}

	public String StringFormat(String format_str, Object object1, Object object2, Object object3, Object object4, Object object5) throws JFException {
		// Five-argument form.
		return mql5_conversionFunctions.StringFormat(format_str, object1, object2, object3, object4, object5);
	}

	public String StringFormat(String format_str, Object object1, Object object2, Object object3, Object object4) throws JFException {
		// Four-argument form.
		return mql5_conversionFunctions.StringFormat(format_str, object1, object2, object3, object4);
	}

	public String StringFormat(String format_str, Object object1, Object object2, Object object3) throws JFException {
		// Three-argument form.
		return mql5_conversionFunctions.StringFormat(format_str, object1, object2, object3);
	}

	public String StringFormat(String format_str, Object object1, Object object2) throws JFException {
		// Two-argument form.
		return mql5_conversionFunctions.StringFormat(format_str, object1, object2);
	}

	public String StringFormat(String format_str, Object object1) throws JFException {
		// One-argument form; like the others it can throw JFException from the module.
		return mql5_conversionFunctions.StringFormat(format_str, object1);
	}
	
	/*
	 * Math
	 * Functions*******************************************************************************
	 */
	 public double MathAbs(double value){ return mql5_mathFunctions.MathAbs(value); };

	 /**
	  * Math delegates all read mql5_mathFunctions, the one module built without a controller.
	  */
	 public double MathArccos(double value){ return mql5_mathFunctions.MathArccos(value); };
	
	 public double MathArcsin(double value){ return mql5_mathFunctions.MathArcsin(value); };
	
	 public double MathArctan(double value){ return mql5_mathFunctions.MathArctan(value); };

    /**
     * Rounding helpers return double, except MathRound below, which returns int.
     */
    public double MathCeil(double value)   { return mql5_mathFunctions.MathCeil(value); };
 
    public double MathCos(double value)    { return mql5_mathFunctions.MathCos(value); };
 
    public double MathExp(double value)   { return mql5_mathFunctions.MathExp(value); };

    public double MathFloor(double value){ return mql5_mathFunctions.MathFloor(value); };
 
    public double MathLog(double value){ return mql5_mathFunctions.MathLog(value); };
 
    public double MathLog10(double value){ return mql5_mathFunctions.MathLog10(value); };
 
    /**
     * MathMax and MathMin sit beside fmax and fmin; each name calls its own method on the math
     * module.
     */
    public double MathMax(double a, double b){ return mql5_mathFunctions.MathMax(a,b); };
 
    public double MathMin(double a, double b){ return mql5_mathFunctions.MathMin(a,b); };
 
    /**
     * fmax is forwarded as its own method rather than mapped onto MathMax.
     */
    public double fmax(double a, double b){ return mql5_mathFunctions.fmax(a,b); };
 
    public double fmin(double a, double b){ return mql5_mathFunctions.fmin(a,b); };
 
    /**
     * Remainder of value1 by value2, computed by the module.
     */
    public double MathMod(double value1, double value2){ return mql5_mathFunctions.MathMod( value1,  value2); };

    /**
     * Base and exponent are forwarded in that order.
     */
    public double MathPow(double base, double exponent){ return mql5_mathFunctions.MathPow( base, exponent); }; 

    /**
     * Both MathRand and MathSrand use the same module instance, so any state that MathSrand sets
     * there is what later MathRand calls on this connector see.
     */
    public int MathRand(){ return mql5_mathFunctions.MathRand(); }; 

    /**
     * Returns an int, so the rounded value is bounded by the int range of this signature.
     */
    public int MathRound(double value){ return mql5_mathFunctions.MathRound(value); }; 

    public double MathSin(double value){ return mql5_mathFunctions.MathSin(value); }; 

    public double MathSqrt(double value){ return mql5_mathFunctions.MathSqrt(value); }; 

    /**
     * Seed is an int passed unchanged.
     */
    public void MathSrand(int value){ mql5_mathFunctions.MathSrand(value); }; 

    public double MathTan(double value){ return mql5_mathFunctions.MathTan(value); }; 

    /**
     * Validity check on a double through the math module.
     */
    public boolean MathIsValidNumber(double a){ return mql5_mathFunctions.MathIsValidNumber(a); };

	
	 /*
	 * String
	 * Functions*******************************************************************************
	 */

     public boolean StringAdd(ReferenceString refStr, String addedString) { return mql5_stringFunctions.StringAdd(refStr, addedString); };
	
     /**
      * String delegates that take ReferenceString hand the caller's holder to the module, so a
      * replaced string is visible through that holder after the call.
      */
     public int StringBufferLen(String string_buffer) { return mql5_stringFunctions.StringBufferLen(string_buffer); };
	
     /**
      * Two-argument compare; the overload below passes an explicit case flag.
      */
     public int StringCompare(String string1, String string2) { return mql5_stringFunctions.StringCompare(string1, string2); };
	
    /**
     * Case flag forwarded under the parameter name caseSensetive.
     */
    public int StringCompare(String string1, String string2, boolean caseSensetive) { return mql5_stringFunctions.StringCompare(string1, string2, caseSensetive); };

    /**
     * Varargs objects are appended into the referenced string; the int result comes from the
     * module.
     */
    public int StringConcatenate(ReferenceString refString, Object ... object) { return mql5_stringFunctions.StringConcatenate(refString, object); };
	
    /**
     * Fills the referenced string with one character.
     */
    public boolean StringFill(ReferenceString refString, char character) { return mql5_stringFunctions.StringFill(refString, character); };
	
	 /**
	  * Search from the start; the overload below takes a start position.
	  */
	 public int StringFind(String text_object, String text_object_find) { return mql5_stringFunctions.StringFind(text_object, text_object_find); };
	
	 /**
	  * Search from start_pos.
	  */
	 public int StringFind(String text_object, String text_object_find, int start_pos) { return mql5_stringFunctions.StringFind(text_object, text_object_find, start_pos); };
	
     /**
      * Returns a single char at pos.
      */
     public char StringGetCharacter(String string_variable, int pos) { return mql5_stringFunctions.StringGetCharacter(string_variable, pos); };
	
     /**
      * Goes through this class's StringGetCharacter instead of the module directly, so a subclass
      * override of StringGetCharacter also changes StringGetChar.
      */
     public char StringGetChar(String string_variable, int pos) { return StringGetCharacter(string_variable, pos); };
	
     /**
      * Initialises the referenced string; the overloads below add a length and then a fill
      * character.
      */
     public boolean StringInit(ReferenceString refString) { return mql5_stringFunctions.StringInit(refString); };
	
     /**
      * Adds a new length.
      */
     public boolean StringInit(ReferenceString refString, int new_len) { return mql5_stringFunctions.StringInit(refString, new_len); };
	
     /**
      * Adds the fill character.
      */
     public boolean StringInit(ReferenceString refString, int new_len, char character) { return mql5_stringFunctions.StringInit(refString, new_len, character); };
	
     /**
      * Length of a plain String, no holder needed.
      */
     public int StringLen(String string_value) { return mql5_stringFunctions.StringLen(string_value); };
	
     /**
      * Replacement works on the holder; the int result comes from the module.
      */
     public int StringReplace(ReferenceString refString, String find, String replacement) { return mql5_stringFunctions.StringReplace(refString, find, replacement); };
	
    /**
     * Changes one character inside the referenced string and returns a boolean.
     */
    public boolean StringSetCharacter(ReferenceString refString, int pos, char value) { return mql5_stringFunctions.StringSetCharacter(refString, pos, value); };
	
     /**
      * Returns a new String, unlike StringSetCharacter above, which works through a holder.
      */
     public String StringSetChar(String string_var, int pos, char character) { return mql5_stringFunctions.StringSetChar(string_var, pos, character); };
	
     /**
      * Results go into the ReferenceArray holder; the int count comes from the module.
      */
     public int StringSplit(String string_value, char separator, ReferenceArray array_var) { return mql5_stringFunctions.StringSplit(string_value, separator, array_var); };
	
     /**
      * Substring from start_pos to the end.
      */
     public String StringSubstr(String string_var, int start_pos) { return mql5_stringFunctions.StringSubstr(string_var, start_pos); };
	
     /**
      * Substring of the given length.
      */
     public String StringSubstr(String string_var, int start_pos, int length) { return mql5_stringFunctions.StringSubstr(string_var, start_pos, length); };
	
     /**
      * Case change in place through the holder.
      */
     public boolean StringToLower(ReferenceString refString) { return mql5_stringFunctions.StringToLower(refString); };
	
     /**
      * Upper-case counterpart of StringToLower.
      */
     public boolean StringToUpper(ReferenceString refString) { return mql5_stringFunctions.StringToUpper(refString); };
	
     /**
      * Trim results come back as an int from the module.
      */
     public int StringTrimLeft(ReferenceString refString) { return mql5_stringFunctions.StringTrimLeft(refString); };
	
     /**
      * Right-hand counterpart of StringTrimLeft.
      */
     public int StringTrimRight(ReferenceString refString) { return mql5_stringFunctions.StringTrimRight(refString); };
	
	/*
	 * Date time
	 * Functions*******************************************************************************
	 */

    public TimeWrapperMql TimeCurrent() throws JFException {
		// Time delegates go to the date and time module; most of them declare JFException, which
		// passes straight through.
		return mql5_dateAndTime.TimeCurrent();
	}

    public TimeWrapperMql TimeCurrent(MqlDateTime dt_struct) throws JFException {
		// The struct overloads pass the caller's MqlDateTime object, so fields the module sets on
		// it are visible to the caller.
		return mql5_dateAndTime.TimeCurrent(dt_struct);
	}

    public TimeWrapperMql TimeTradeServer() throws JFException {
		// Trade server time; the struct form follows.
		return mql5_dateAndTime.TimeTradeServer();
	}

    public TimeWrapperMql TimeTradeServer(MqlDateTime dt_struct) throws JFException {
		// Struct form of TimeTradeServer.
		return mql5_dateAndTime.TimeTradeServer(dt_struct);
	}

    public TimeWrapperMql TimeLocal() throws JFException {
		// Local time.
		return mql5_dateAndTime.TimeLocal();
	}

    public TimeWrapperMql TimeLocal(MqlDateTime dt_struct) throws JFException {
		// Struct form of TimeLocal.
		return mql5_dateAndTime.TimeLocal(dt_struct);
	}

    public TimeWrapperMql TimeGMT() throws JFException {
		// GMT time.
		return mql5_dateAndTime.TimeGMT();
	}

    public TimeWrapperMql TimeGMT(MqlDateTime dt_struct) throws JFException {
		// Struct form of TimeGMT.
		return mql5_dateAndTime.TimeGMT(dt_struct);
	}

    public int TimeDaylightSavings() {
		// Declares no checked exception, unlike TimeGMTOffset below.
		return mql5_dateAndTime.TimeDaylightSavings();
	}

    public int TimeGMTOffset() throws JFException {
		// Offset comes from the same module that answers TimeGMT and TimeLocal.
		return mql5_dateAndTime.TimeGMTOffset();
	}

    public void TimeToStruct(TimeWrapperMql dt, MqlDateTime dt_struct) {
		// Fills the given struct from a time value.
		mql5_dateAndTime.TimeToStruct(dt, dt_struct);
	}

    public TimeWrapperMql StructToTime(MqlDateTime dt_struct) {
		// Builds a time value from a struct; the inverse of TimeToStruct.
		return mql5_dateAndTime.StructToTime(dt_struct);
	}

	/*
	 * AccountInformation
	 * Functions*******************************************************************************
	 */
	public double AccountInfoDouble(int property_id) throws JFException {
		// Property ids are plain ints passed to the account module; each of the three getters
		// returns its own value type.
		return mql5_AccountInformation.AccountInfoDouble(property_id);
	}

	public long AccountInfoInteger(int property_id) throws JFException {
		// Integer properties come back as long.
		return mql5_AccountInformation.AccountInfoInteger(property_id);
	}

	public String AccountInfoString(int property_id) throws JFException {
		// String properties.
		return mql5_AccountInformation.AccountInfoString(property_id);
	}

	/*
	 * ChecUp
	 * Function*******************************************************************************
	 */
	public int GetLastError() {
		// Reads the error code from the checkup module, while ResetLastError clears through the
		// common module.
		return mql5_checkup.GetLastError();
	}

	public boolean IsStopped() {
		// Live read of the stop state; _StopFlag only holds the copy taken at the last
		// updateFields.
		return mql5_checkup.IsStopped();
	}

	public int UninitializeReason() {
		// Reason code from the checkup module.
		return mql5_checkup.UninitializeReason();
	}

	public int TerminalInfoInteger(int property_id) {
		// Terminal integer property lookup.
		return mql5_checkup.TerminalInfoInteger(property_id);
	}

	public String TerminalInfoString(int property_id) throws JFException {
		// Terminal string lookup; can throw JFException.
		return mql5_checkup.TerminalInfoString(property_id);
	}

	public int MQLInfoInteger(int property_id) {
		// Program integer property lookup.
		return mql5_checkup.MQLInfoInteger(property_id);
	}

	public String MQLInfoString(int property_id) {
		// Program string property lookup.
		return mql5_checkup.MQLInfoString(property_id);
	}
	
	public Instrument Instrument() {
		// Instrument form of the current symbol, alongside the String form returned by Symbol().
		return mql5_checkup.Instrument();
	}
	
	public String Symbol() {
		// Source of _Symbol on each updateFields.
		return mql5_checkup.Symbol();
	}
	
	public int Period() {
		// Source of both _Period and PERIOD_CURRENT on each updateFields.
		return mql5_checkup.Period();
	}
	
	public int Digits() {
		// Source of _Digits on each updateFields.
		return mql5_checkup.Digits();
	}
	
	public double Point() {
		// Source of _Point on each updateFields.
		return mql5_checkup.Point();
	}

	public int MQL5InfoInteger(int property_id) {
		// MQL5-named integer variant, kept next to MQLInfoInteger.
		return mql5_checkup.MQL5InfoInteger(property_id);
	}

	public String MQL5InfoString(int property_id) {
		// MQL5-named string variant, kept next to MQLInfoString.
		return mql5_checkup.MQL5InfoString(property_id);
	}
	
	public int SymbolsTotal(boolean selected) {
		// Market delegates start here and read mql5_marketInfo; selected limits the count to
		// selected symbols.
		return mql5_marketInfo.SymbolsTotal(selected);
	}
	
	public String SymbolName(int pos,boolean selected) {
		// Index and selected flag are forwarded in order.
		return mql5_marketInfo.SymbolName(pos, selected);
	}
	
	public boolean SymbolSelect(Instrument name,boolean select) {
		// Symbols are Instrument values in this API, not strings.
		return mql5_marketInfo.SymbolSelect(name, select);
	}
	
	public boolean SymbolIsSynchronized(Instrument name) {
		// Synchronisation check for one instrument.
		return mql5_marketInfo.SymbolIsSynchronized(name);
	}
	
	public double SymbolInfoDouble(Instrument name,int  prop_id) throws JFException {
		// Direct-value form; the next overload writes into a ReferenceDouble holder and returns a
		// success flag.
		return mql5_marketInfo.SymbolInfoDouble(name, prop_id);
	}
	
	public boolean SymbolInfoDouble(Instrument name,int  prop_id,ReferenceDouble dest_double) throws JFException {
		// Holder form of SymbolInfoDouble.
		return mql5_marketInfo.SymbolInfoDouble(name, prop_id,dest_double);
	}
	
	public long SymbolInfoInteger(Instrument name,int  prop_id) throws JFException {
		// Integer properties come back as long.
		return mql5_marketInfo.SymbolInfoInteger(name, prop_id);
	}
	
	
	public boolean SymbolInfoInteger(Instrument name,int  prop_id,ReferenceLong  dest_long) throws JFException {
		// Holder form of SymbolInfoInteger using ReferenceLong.
		return mql5_marketInfo.SymbolInfoInteger(name, prop_id,dest_long );
	}
	
	public String SymbolInfoString(Instrument name,int  prop_id) throws JFException {
		// String property lookup.
		return mql5_marketInfo.SymbolInfoString (name, prop_id);
	}
	
	public boolean SymbolInfoString(Instrument name,int  prop_id,ReferenceString  dest_string) throws JFException {
		// Holder form of SymbolInfoString.
		return mql5_marketInfo.SymbolInfoString(name, prop_id,dest_string );
	}
	
	public boolean SymbolInfoTick(Instrument symbol, MqlTick tick) {
		// The caller's MqlTick object is passed in, so fields the module sets on it are visible to
		// the caller.
		return mql5_marketInfo.SymbolInfoTick(symbol, tick );
	}
	
	public boolean SymbolInfoSessionQuote(Instrument name, int day_of_week, int session_index, ReferenceDatetimeObject from, ReferenceDatetimeObject to) {
		// Session start and end come back through the two ReferenceDatetimeObject holders.
		return mql5_marketInfo.SymbolInfoSessionQuote(name, day_of_week, session_index, from, to);
	}
	
	public boolean SymbolInfoSessionTrade(Instrument name, int day_of_week, int session_index, ReferenceDatetimeObject from, ReferenceDatetimeObject to) {
		// Trade session counterpart with the same holder arguments.
		return mql5_marketInfo.SymbolInfoSessionTrade(name, day_of_week, session_index, from, to);
	}
	
	public boolean MarketBookAdd(Instrument symbol) {
		// Book subscription for an instrument; MarketBookRelease below is its counterpart on the
		// same module.
		return mql5_marketInfo.MarketBookAdd(symbol);
	}
	
	public boolean MarketBookRelease(Instrument symbol) {
		// Releases the subscription made through MarketBookAdd.
		return mql5_marketInfo.MarketBookRelease(symbol);
	}
	
	public boolean MarketBookGet(Instrument symbol, ReferenceArray book) {
		// Book entries are placed in the ReferenceArray holder.
		return mql5_marketInfo.MarketBookGet(symbol, book);
	}
	
    //-----Utils
    public boolean isSubscribed(Instrument instrument){
        // Not an MQL5 name; a helper that asks the market module whether an instrument is
        // subscribed.
        return mql5_marketInfo.isSubscribed(instrument);
    }
	
    /*
     * Time Series
     * Function*******************************************************************************
     */

    public long SeriesInfoInteger(Instrument symbol, Period timeframe, int prop_id) {
        // Timeseries delegates read mql5_timeseries; this direct form returns a long.
        return mql5_timeseries.SeriesInfoInteger(symbol, timeframe, prop_id);
    }

    public boolean SeriesInfoInteger(Instrument symbol, Period timeframe, int prop_id, Reference dest_reference) {
        // Holder form using a generic Reference.
        return mql5_timeseries.SeriesInfoInteger(symbol, timeframe, prop_id, dest_reference);
    }

    public int Bars(Instrument symbol, Period timeframe) {
        // Bar count for an instrument and period.
        return mql5_timeseries.Bars(symbol, timeframe);
    }

    public int BarsCalculated(int indicator_handle) {
        // Takes a handle returned by the i* methods or IndicatorCreate; the timeseries module, not
        // the indicator module, answers it.
        return mql5_timeseries.BarsCalculated(indicator_handle);
    }

    public int CopyRates(Instrument symbol, Period timeframe, int start_pos, int count2, ReferenceArray rates_array) throws JFException {
        // Each Copy* family has three overloads: start position and count, start time and count,
        // or start and stop times, all writing into a ReferenceArray holder.
        return mql5_timeseries.CopyRates(symbol, timeframe, start_pos, count2, rates_array);
    }

    public int CopyRates(Instrument symbol, Period timeframe, TimeWrapperMql start_time, int count, ReferenceArray rates_array) throws JFException {
        // Start time and count form of CopyRates.
        return mql5_timeseries.CopyRates(symbol, timeframe, start_time, count, rates_array);
    }

    public int CopyRates(Instrument symbol, Period timeframe, TimeWrapperMql start_time, TimeWrapperMql stop_time, ReferenceArray rates_array) throws JFException {
        // Start and stop time form of CopyRates.
        return mql5_timeseries.CopyRates(symbol, timeframe, start_time, stop_time, rates_array);
    }

    public int CopyTime(Instrument symbol, Period timeframe, int start_pos, int count, ReferenceArray time_array) throws JFException {
        // Position and count form of CopyTime.
        return mql5_timeseries.CopyTime(symbol, timeframe, start_pos, count, time_array);
    }

    public int CopyTime(Instrument symbol, Period timeframe, TimeWrapperMql start_time, int count, ReferenceArray time_array) throws JFException {
        // Start time and count form of CopyTime.
        return mql5_timeseries.CopyTime(symbol, timeframe, start_time, count, time_array);
    }

    public int CopyTime(Instrument symbol, Period timeframe, TimeWrapperMql start_time, TimeWrapperMql stop_time, ReferenceArray time_array) throws JFException {
        // Time range form of CopyTime.
        return mql5_timeseries.CopyTime(symbol, timeframe, start_time, stop_time, time_array);
    }

    public int CopyOpen(Instrument symbol, Period timeframe, int start_pos, int count, ReferenceArray open_array) throws JFException {
        // Position and count form of CopyOpen.
        return mql5_timeseries.CopyOpen(symbol, timeframe, start_pos, count, open_array);
    }

    public int CopyOpen(Instrument symbol, Period timeframe, TimeWrapperMql start_time, int count, ReferenceArray open_array) throws JFException {
        // Start time and count form of CopyOpen.
        return mql5_timeseries.CopyOpen(symbol, timeframe, start_time, count, open_array);
    }

    public int CopyOpen(Instrument symbol, Period timeframe, TimeWrapperMql start_time, TimeWrapperMql stop_time, ReferenceArray open_array) throws JFException {
        // Time range form of CopyOpen.
        return mql5_timeseries.CopyOpen(symbol, timeframe, start_time, stop_time, open_array);
    }

    public int CopyHigh(Instrument symbol, Period timeframe, int start_pos, int count, ReferenceArray high_array) throws JFException {
        // Position and count form of CopyHigh.
        return mql5_timeseries.CopyHigh(symbol, timeframe, start_pos, count, high_array);
    }

    public int CopyHigh(Instrument symbol, Period timeframe, TimeWrapperMql start_time, int count, ReferenceArray high_array) throws JFException {
        // Start time and count form of CopyHigh.
        return mql5_timeseries.CopyHigh(symbol, timeframe, start_time, count, high_array);
    }

    public int CopyHigh(Instrument symbol, Period timeframe, TimeWrapperMql start_time, TimeWrapperMql stop_time, ReferenceArray high_array) throws JFException {
        // Time range form of CopyHigh.
        return mql5_timeseries.CopyHigh(symbol, timeframe, start_time, stop_time, high_array);
    }

    public int CopyLow(Instrument symbol, Period timeframe, int start_pos, int count, ReferenceArray low_array) throws JFException {
        // Position and count form of CopyLow.
        return mql5_timeseries.CopyLow(symbol, timeframe, start_pos, count, low_array);
    }

    public int CopyLow(Instrument symbol, Period timeframe, TimeWrapperMql start_time, int count, ReferenceArray low_array) throws JFException {
        // Start time and count form of CopyLow.
        return mql5_timeseries.CopyLow(symbol, timeframe, start_time, count, low_array);
    }

    public int CopyLow(Instrument symbol, Period timeframe, TimeWrapperMql start_time, TimeWrapperMql stop_time, ReferenceArray low_array) throws JFException {
        // Time range form of CopyLow.
        return mql5_timeseries.CopyLow(symbol, timeframe, start_time, stop_time, low_array);
    }

    public int CopyClose(Instrument symbol, Period timeframe, int start_pos, int count, ReferenceArray close_array) throws JFException {
        // Position and count form of CopyClose.
        return mql5_timeseries.CopyClose(symbol, timeframe, start_pos, count, close_array);
    }

    public int CopyClose(Instrument symbol, Period timeframe, TimeWrapperMql start_time, int count, ReferenceArray close_array) throws JFException {
        // Start time and count form of CopyClose.
        return mql5_timeseries.CopyClose(symbol, timeframe, start_time, count, close_array);
    }

    public int CopyClose(Instrument symbol, Period timeframe, TimeWrapperMql start_time, TimeWrapperMql stop_time, ReferenceArray close_array) throws JFException {
        // Time range form of CopyClose.
        return mql5_timeseries.CopyClose(symbol, timeframe, start_time, stop_time, close_array);
    }

    public int CopyTickVolume(Instrument symbol, Period timeframe, int start_pos, int count, ReferenceArray tick_volume_array) throws JFException {
        // Tick volume, position and count form.
        return mql5_timeseries.CopyTickVolume(symbol, timeframe, start_pos, count, tick_volume_array);
    }

    public int CopyTickVolume(Instrument symbol, Period timeframe, TimeWrapperMql start_time, int count, ReferenceArray tick_volume_array) throws JFException {
        // Tick volume, start time and count form.
        return mql5_timeseries.CopyTickVolume(symbol, timeframe, start_time, count, tick_volume_array);
    }

    public int CopyTickVolume(Instrument symbol, Period timeframe, TimeWrapperMql start_time, TimeWrapperMql stop_time, ReferenceArray tick_volume_array) throws JFException {
        // Tick volume, time range form.
        return mql5_timeseries.CopyTickVolume(symbol, timeframe, start_time, stop_time, tick_volume_array);
    }

    public int CopyRealVolume(Instrument symbol, Period timeframe, int start_pos, int count, ReferenceArray volume_array) throws JFException {
        // Real volume, position and count form.
        return mql5_timeseries.CopyRealVolume(symbol, timeframe, start_pos, count, volume_array);
    }

    public int CopyRealVolume(Instrument symbol, Period timeframe, TimeWrapperMql start_time, int count, ReferenceArray volume_array) throws JFException {
        // Real volume, start time and count form.
        return mql5_timeseries.CopyRealVolume(symbol, timeframe, start_time, count, volume_array);
    }

    public int CopyRealVolume(Instrument symbol, Period timeframe, TimeWrapperMql start_time, TimeWrapperMql stop_time, ReferenceArray volume_array) throws JFException {
        // Real volume, time range form.
        return mql5_timeseries.CopyRealVolume(symbol, timeframe, start_time, stop_time, volume_array);
    }

    public int CopySpread(Instrument symbol, Period timeframe, int start_pos, int count, ReferenceArray spread_array) throws JFException {
        // Spread, position and count form.
        return mql5_timeseries.CopySpread(symbol, timeframe, start_pos, count, spread_array);
    }

    public int CopySpread(Instrument symbol, Period timeframe, TimeWrapperMql start_time, int count, ReferenceArray spread_array) throws JFException {
        // Spread, start time and count form.
        return mql5_timeseries.CopySpread(symbol, timeframe, start_time, count, spread_array);
    }

    public int CopySpread(Instrument symbol, Period timeframe, TimeWrapperMql start_time, TimeWrapperMql stop_time, ReferenceArray spread_array) throws JFException {
        // Spread, time range form.
        return mql5_timeseries.CopySpread(symbol, timeframe, start_time, stop_time, spread_array);
    }
    
    /*
     * Chart operations
     * Function*******************************************************************************
     */
    public boolean ChartApplyTemplate(long chart_id, String filename) {
        // Chart delegates read mql5_chartOperations; chart ids are longs throughout this section.
        return mql5_chartOperations.ChartApplyTemplate(chart_id, filename);
    }

    public boolean ChartSaveTemplate(long chart_id, String filename) {
        // Saves a template for the given chart id.
        return mql5_chartOperations.ChartSaveTemplate(chart_id, filename);
    }

    public int ChartWindowFind() {
        // No-argument form; the overload below searches by chart id and short name.
        return mql5_chartOperations.ChartWindowFind();
    }

    public int ChartWindowFind(long chart_id, String indicator_shortname) {
        // Search by chart id and indicator short name.
        return mql5_chartOperations.ChartWindowFind(chart_id, indicator_shortname);
    }

    public boolean ChartTimePriceToXY(long chart_id, int sub_window, TimeWrapperMql time, double price, ReferenceInteger x, ReferenceInteger y) {
        // Pixel coordinates come back through the two ReferenceInteger holders.
        return mql5_chartOperations.ChartTimePriceToXY(chart_id, sub_window, time, price, x, y);
    }

    public boolean ChartXYToTimePrice(long chart_id, int x, int y, ReferenceInteger sub_window, TimeWrapperMql time, ReferenceDouble price) {
        // Reverse mapping: sub-window and price come back through holders, while the time argument
        // is the caller's TimeWrapperMql object.
        return mql5_chartOperations.ChartXYToTimePrice(chart_id, x, y, sub_window, time, price);
    }

    public long ChartOpen(Instrument symbol, Period period) {
        // Returns the new chart's id as a long.
        return mql5_chartOperations.ChartOpen(symbol, period);
    }

    public long ChartFirst() {
        // Start of chart iteration; pass the result to ChartNext to continue.
        return mql5_chartOperations.ChartFirst();
    }

    public long ChartNext(long chart_id) {
        // Next chart after the given id.
        return mql5_chartOperations.ChartNext(chart_id);
    }

    public boolean ChartClose() {
        // Closes the module's default chart; the overload below names one.
        return mql5_chartOperations.ChartClose();
    }

    public boolean ChartClose(long chart_id) {
        // Closes a chart by id.
        return mql5_chartOperations.ChartClose(chart_id);
    }

    public Instrument ChartSymbol() {
        // Symbol of the module's default chart.
        return mql5_chartOperations.ChartSymbol();
    }

    public Instrument ChartSymbol(long chart_id) {
        // Symbol of a chart by id.
        return mql5_chartOperations.ChartSymbol(chart_id);
    }

    public Period ChartPeriod() {
        // Period of the module's default chart.
        return mql5_chartOperations.ChartPeriod();
    }

    public Period ChartPeriod(long chart_id) {
        // Period of a chart by id.
        return mql5_chartOperations.ChartPeriod(chart_id);
    }

    public void ChartRedraw() {
        // Redraws the module's default chart.
        mql5_chartOperations.ChartRedraw();
    }

    public void ChartRedraw(long chart_id) {
        // Redraws a chart by id.
        mql5_chartOperations.ChartRedraw(chart_id);
    }

    public boolean ChartSetDouble(long chart_id, int prop_id, double value) {
        // Double property setter by id.
        return mql5_chartOperations.ChartSetDouble(chart_id, prop_id, value);
    }

    public boolean ChartSetInteger(long chart_id, int prop_id, long value) {
        // Integer property setter taking a long value.
        return mql5_chartOperations.ChartSetInteger(chart_id, prop_id, value);
    }

    public boolean ChartSetString(long chart_id, int prop_id, String str_value) {
        // String property setter.
        return mql5_chartOperations.ChartSetString(chart_id, prop_id, str_value);
    }

    public double ChartGetDouble(long chart_id, int prop_id) {
        // Direct double getter; the overloads add a sub-window and then a holder.
        return mql5_chartOperations.ChartGetDouble(chart_id, prop_id);
    }

    public double ChartGetDouble(long chart_id, int prop_id, int sub_window) {
        // Sub-window form of ChartGetDouble.
        return mql5_chartOperations.ChartGetDouble(chart_id, prop_id, sub_window);
    }

    public boolean ChartGetDouble(long chart_id, int prop_id, int sub_window, ReferenceDouble double_value) {
        // Holder form returning a success flag.
        return mql5_chartOperations.ChartGetDouble(chart_id, prop_id, sub_window, double_value);
    }

    public long ChartGetInteger(long chart_id, int prop_id) {
        // Direct long getter.
        return mql5_chartOperations.ChartGetInteger(chart_id, prop_id);
    }

    public long ChartGetInteger(long chart_id, int prop_id, int sub_window) {
        // Sub-window form of ChartGetInteger.
        return mql5_chartOperations.ChartGetInteger(chart_id, prop_id, sub_window);
    }

    public boolean ChartGetInteger(long chart_id, int prop_id, int sub_window, ReferenceLong long_var) {
        // Holder form using ReferenceLong.
        return mql5_chartOperations.ChartGetInteger(chart_id, prop_id, sub_window, long_var);
    }

    public String ChartGetString(long chart_id, int prop_id) {
        // Direct string getter.
        return mql5_chartOperations.ChartGetString(chart_id, prop_id);
    }

    public boolean ChartGetString(long chart_id, int prop_id, ReferenceString string_var) {
        // Holder form using ReferenceString.
        return mql5_chartOperations.ChartGetString(chart_id, prop_id, string_var);
    }

    public boolean ChartNavigate(long chart_id, int position) {
        // Navigate by position only.
        return mql5_chartOperations.ChartNavigate(chart_id, position);
    }

    public boolean ChartNavigate(long chart_id, int position, int shift) {
        // Navigate with an added shift.
        return mql5_chartOperations.ChartNavigate(chart_id, position, shift);
    }

    public long ChartID() {
        // Id of the chart the module treats as current.
        return mql5_chartOperations.ChartID();
    }

    public boolean ChartIndicatorAdd(long chart_id, int sub_window, int indicator_handle) {
        // Attaches an indicator handle from the technical indicator module to a chart sub-window.
        return mql5_chartOperations.ChartIndicatorAdd(chart_id, sub_window, indicator_handle);
    }

    public boolean ChartIndicatorDelete(long chart_id, int sub_window, String indicator_shortname) {
        // Removes by short name.
        return mql5_chartOperations.ChartIndicatorDelete(chart_id, sub_window, indicator_shortname);
    }

    public int ChartIndicatorGet(long chart_id, int sub_window, String indicator_shortname) {
        // Looks up by short name and returns an int.
        return mql5_chartOperations.ChartIndicatorGet(chart_id, sub_window, indicator_shortname);
    }

    public String ChartIndicatorName(long chart_id, int sub_window, int index) {
        // Name at an index within a sub-window.
        return mql5_chartOperations.ChartIndicatorName(chart_id, sub_window, index);
    }

    public int ChartIndicatorsTotal(long chart_id, int sub_window) {
        // Count of indicators in a sub-window.
        return mql5_chartOperations.ChartIndicatorsTotal(chart_id, sub_window);
    }

    public int ChartWindowOnDropped() {
        // Drop-point getters start here; the ones below declare JFException.
        return mql5_chartOperations.ChartWindowOnDropped();
    }

    public double ChartPriceOnDropped() throws JFException {
        // Price at the drop point.
        return mql5_chartOperations.ChartPriceOnDropped();
    }

    public TimeWrapperMql ChartTimeOnDropped() throws JFException {
        // Time at the drop point.
        return mql5_chartOperations.ChartTimeOnDropped();
    }

    public int ChartXOnDropped() throws JFException {
        // X at the drop point.
        return mql5_chartOperations.ChartXOnDropped();
    }

    public int ChartYOnDropped() throws JFException {
        // Y at the drop point.
        return mql5_chartOperations.ChartYOnDropped();
    }

    public boolean ChartSetSymbolPeriod(long chart_id, Instrument symbol, Period period) {
        // Changes symbol and period for a chart by id.
        return mql5_chartOperations.ChartSetSymbolPeriod(chart_id, symbol, period);
    }

    public boolean ChartScreenShot(long chart_id, String filename, int width, int height) {
        // Screenshot without an align mode; the overload below adds one.
        return mql5_chartOperations.ChartScreenShot(chart_id, filename, width, height);
    }

    public boolean ChartScreenShot(long chart_id, String filename, int width, int height, int align_mode) {
        // Align mode forwarded as an int.
        return mql5_chartOperations.ChartScreenShot(chart_id, filename, width, height, align_mode);
    }
    
    
    
    /*
     * Trade functions
     * Function*******************************************************************************
     */
    public boolean OrderCalcMargin(int action, Instrument symbol, double volume, double price, ReferenceDouble margin) {
        // Trade delegates read mql5_tradeFunctions, which only initStrategyModules assigns; the
        // margin result comes back through the ReferenceDouble holder.
        return mql5_tradeFunctions.OrderCalcMargin(action, symbol, volume, price, margin);
    }

    public boolean OrderCalcProfit(int action, Instrument symbol, double volume, double price_open, double price_close, ReferenceDouble profit) {
        // Profit result comes back through the holder.
        return mql5_tradeFunctions.OrderCalcProfit(action, symbol, volume, price_open, price_close, profit);
    }

    public boolean OrderCheck(MqlTradeRequest request, MqlTradeCheckResult result) throws JFException {
        // The request and result objects belong to the caller, so fields the module sets on the
        // result are visible after the call.
        return mql5_tradeFunctions.OrderCheck(request, result);
    }

    public boolean OrderSend(MqlTradeRequest request, MqlTradeResult result) throws JFException {
        // Same object passing as OrderCheck, with an MqlTradeResult.
        return mql5_tradeFunctions.OrderSend(request, result);
    }

    public boolean OrderSendAsync(MqlTradeRequest request, MqlTradeResult result) throws JFException {
        // Asynchronous send with the same arguments as OrderSend.
        return mql5_tradeFunctions.OrderSendAsync(request, result);
    }

    public int PositionsTotal() throws JFException {
        // Position count.
        return mql5_tradeFunctions.PositionsTotal();
    }

    public String PositionGetSymbol(int index) throws JFException {
        // Symbol of the position at an index.
        return mql5_tradeFunctions.PositionGetSymbol(index);
    }

    public boolean PositionSelect(Instrument symbol) throws JFException {
        // Selects by instrument; the PositionGet* calls below read from the trade module, so they
        // follow whatever it has selected.
        return mql5_tradeFunctions.PositionSelect(symbol);
    }

    public double PositionGetDouble(int property_id) throws JFException {
        // Direct double property.
        return mql5_tradeFunctions.PositionGetDouble(property_id);
    }

    public boolean PositionGetDouble(int property_id, ReferenceDouble double_position_property) throws JFException {
        // Holder form of PositionGetDouble.
        return mql5_tradeFunctions.PositionGetDouble(property_id, double_position_property);
    }

    public long PositionGetInteger(int property_id) throws JFException {
        // Direct long property.
        return mql5_tradeFunctions.PositionGetInteger(property_id);
    }

    public boolean PositionGetInteger(int property_id, ReferenceLong long_position_property) throws JFException {
        // Holder form of PositionGetInteger.
        return mql5_tradeFunctions.PositionGetInteger(property_id, long_position_property);
    }

    public String PositionGetString(int property_id) {
        // String property; unlike the other Position getters, declares no checked exception.
        return mql5_tradeFunctions.PositionGetString(property_id);
    }

    public boolean PositionGetString(int property_id, ReferenceString ref_string_position_property) {
        // Holder form of PositionGetString.
        return mql5_tradeFunctions.PositionGetString(property_id, ref_string_position_property);
    }

    public int OrdersTotal() throws JFException {
        // Order count.
        return mql5_tradeFunctions.OrdersTotal();
    }

    public long OrderGetTicket(int index) throws JFException {
        // Ticket at an index, as a long.
        return mql5_tradeFunctions.OrderGetTicket(index);
    }

    public boolean OrderSelect(long ticket) throws JFException {
        // Selects an order by ticket; OrderGet* below read from the same trade module.
        return mql5_tradeFunctions.OrderSelect(ticket);
    }

    public double OrderGetDouble(int property_id) throws JFException {
        // Direct double property of the order.
        return mql5_tradeFunctions.OrderGetDouble(property_id);
    }

    public boolean OrderGetDouble(int property_id, ReferenceDouble double_order_property) throws JFException {
        // Holder form of OrderGetDouble.
        return mql5_tradeFunctions.OrderGetDouble(property_id, double_order_property);
    }

    public long OrderGetInteger(int property_id) throws JFException {
        // Direct long property.
        return mql5_tradeFunctions.OrderGetInteger(property_id);
    }

    public boolean OrderGetInteger(int property_id, ReferenceLong long_order_property) throws JFException {
        // Holder form of OrderGetInteger.
        return mql5_tradeFunctions.OrderGetInteger(property_id, long_order_property);
    }

    public String OrderGetString(int property_id) throws JFException {
        // Direct string property.
        return mql5_tradeFunctions.OrderGetString(property_id);
    }

    public boolean OrderGetString(int property_id, ReferenceString ref_string_order_property) throws JFException {
        // Holder form of OrderGetString.
        return mql5_tradeFunctions.OrderGetString(property_id, ref_string_order_property);
    }

    public boolean HistorySelect(long from_date, long to_date) throws JFException {
        // Dates are longs here, not TimeWrapperMql values.
        return mql5_tradeFunctions.HistorySelect(from_date, to_date);
    }

    public boolean HistorySelectByPosition(long position_id) throws JFException {
        // Selects history by position id.
        return mql5_tradeFunctions.HistorySelectByPosition(position_id);
    }

    public boolean HistoryOrderSelect(long ticket) throws JFException {
        // Selects a history order by ticket.
        return mql5_tradeFunctions.HistoryOrderSelect(ticket);
    }

    public int HistoryOrdersTotal() throws JFException {
        // History order count.
        return mql5_tradeFunctions.HistoryOrdersTotal();
    }

    public long HistoryOrderGetTicket(int index) throws JFException {
        // History order ticket at an index.
        return mql5_tradeFunctions.HistoryOrderGetTicket(index);
    }

    public double HistoryOrderGetDouble(long ticket_number, int property_id) throws JFException {
        // History getters take the ticket directly as well as the property id.
        return mql5_tradeFunctions.HistoryOrderGetDouble(ticket_number, property_id);
    }

    public boolean HistoryOrderGetDouble(long ticket_number, int property_id, ReferenceDouble double_order_property) throws JFException {
        // Holder form of HistoryOrderGetDouble.
        return mql5_tradeFunctions.HistoryOrderGetDouble(ticket_number, property_id, double_order_property);
    }

    public long HistoryOrderGetInteger(long ticket_number, int property_id) throws JFException {
        // Direct long property.
        return mql5_tradeFunctions.HistoryOrderGetInteger(ticket_number, property_id);
    }

    public boolean HistoryOrderGetInteger(long ticket_number, int property_id, ReferenceLong long_order_property) throws JFException {
        // Holder form of HistoryOrderGetInteger.
        return mql5_tradeFunctions.HistoryOrderGetInteger(ticket_number, property_id, long_order_property);
    }

    public String HistoryOrderGetString(long ticket_number, int property_id) throws JFException {
        // Direct string property.
        return mql5_tradeFunctions.HistoryOrderGetString(ticket_number, property_id);
    }

    public boolean HistoryOrderGetString(long ticket_number, int property_id, ReferenceString ref_string_order_property) throws JFException {
        // Holder form of HistoryOrderGetString.
        return mql5_tradeFunctions.HistoryOrderGetString(ticket_number, property_id, ref_string_order_property);
    }

    public boolean HistoryDealSelect(long ticket) throws JFException {
        // Selects a deal by ticket.
        return mql5_tradeFunctions.HistoryDealSelect(ticket);
    }

    public int HistoryDealsTotal() throws JFException {
        // Deal count.
        return mql5_tradeFunctions.HistoryDealsTotal();
    }

    public long HistoryDealGetTicket(int index) throws JFException {
        // Deal ticket at an index.
        return mql5_tradeFunctions.HistoryDealGetTicket(index);
    }

    public double HistoryDealGetDouble(long ticket_number, int property_id) throws JFException {
        // Deal double property by ticket.
        return mql5_tradeFunctions.HistoryDealGetDouble(ticket_number, property_id);
    }

    public boolean HistoryDealGetDouble(long ticket_number, int property_id, ReferenceDouble double_deal_property) throws JFException {
        // Holder form of HistoryDealGetDouble.
        return mql5_tradeFunctions.HistoryDealGetDouble(ticket_number, property_id, double_deal_property);
    }

    public long HistoryDealGetInteger(long ticket_number, int property_id) throws JFException {
        // Deal long property by ticket.
        return mql5_tradeFunctions.HistoryDealGetInteger(ticket_number, property_id);
    }

    public boolean HistoryDealGetInteger(long ticket_number, int property_id, ReferenceLong ref_string_deal_property) throws JFException {
        // Holder form using ReferenceLong, despite the parameter name.
        return mql5_tradeFunctions.HistoryDealGetInteger(ticket_number, property_id, ref_string_deal_property);
    }

    public String HistoryDealGetString(long ticket_number, int property_id) throws JFException {
        // Deal string property by ticket.
        return mql5_tradeFunctions.HistoryDealGetString(ticket_number, property_id);
    }

    public boolean HistoryDealGetString(long ticket_number, int property_id, ReferenceString ref_string_deal_property) throws JFException {
        // Holder form of HistoryDealGetString.
        return mql5_tradeFunctions.HistoryDealGetString(ticket_number, property_id, ref_string_deal_property);
    }

    
    /**
     * Helper outside the MQL5 names that returns the check result held by the trade module.
     */
    public MqlTradeCheckResult getCheckResult(){
    	return mql5_tradeFunctions.getCheckResult();
    }

    /**
     * Closes the position for an instrument; declares JFException like most trade calls.
     */
    public void PositionClose(Instrument instrument) throws JFException {
        mql5_tradeFunctions.PositionClose(instrument);
    }
    
    /*
     * Global Variables Functions
     * Function*******************************************************************************
     */

    public boolean GlobalVariableCheck(String name)
    {
        // Global variable delegates read globalVariables; names are plain Strings.
        return globalVariables.GlobalVariableCheck(name);
    }

    public TimeWrapperMql GlobalVariableTime(String name)
    {
        // Time value stored with a global variable.
        return globalVariables.GlobalVariableTime(name);
    }

    public boolean GlobalVariableDel(String name)
    {
        // Deletes one global variable.
        return globalVariables.GlobalVariableDel(name);
    }

    public double GlobalVariableGet(String name)
    {
        // Direct value; the overload below uses a ReferenceDouble holder and a success flag.
        return globalVariables.GlobalVariableGet(name);
    }

    public boolean GlobalVariableGet(String name, ReferenceDouble double_var)
    {
        // Holder form of GlobalVariableGet.
        return globalVariables.GlobalVariableGet(name, double_var);
    }

    public String GlobalVariableName(int index)
    {
        // Name at an index.
        return globalVariables.GlobalVariableName(index);
    }

    public TimeWrapperMql GlobalVariableSet(String name, double value)
    {
        // Sets a value and returns a TimeWrapperMql.
        return globalVariables.GlobalVariableSet(name, value);
    }

    public void GlobalVariablesFlush()
    {
         // Flush has no return value.
         globalVariables.GlobalVariablesFlush();
    }

    public boolean GlobalVariableTemp(String name)
    {
        // Temporary variable creation.
        return globalVariables.GlobalVariableTemp(name);
    }

    public boolean GlobalVariableSetOnCondition(String name, double value, double check_value)
    {
        // Conditional set; value and check_value are forwarded in that order.
        return globalVariables.GlobalVariableSetOnCondition(name, value, check_value);
    }

    public int GlobalVariablesDeleteAll()
    {
        // Deletes all; the overloads below narrow by prefix and then by a time limit.
        return globalVariables.GlobalVariablesDeleteAll();
    }

    public int GlobalVariablesDeleteAll(String prefix_name)
    {
        // Prefix form.
        return globalVariables.GlobalVariablesDeleteAll(prefix_name);
    }

    public int GlobalVariablesDeleteAll(String prefix_name, TimeWrapperMql limit_data)
    {
        // Prefix and time limit form.
        return globalVariables.GlobalVariablesDeleteAll(prefix_name, limit_data);
    }

    public int GlobalVariablesTotal()
    {
        // Count of global variables.
        return globalVariables.GlobalVariablesTotal();
    }
    
    
    /*
     * File Managment functions
     * Function*******************************************************************************
     */
    
    public long FileFindFirst(String file_filter, ReferenceString returned_filename)
    {
        // File delegates read mql5_fileFunctions; the search handle returned here is a long and is
        // passed back to FileFindNext and FileFindClose.
        return mql5_fileFunctions.FileFindFirst(file_filter, returned_filename);
    }
    
    public long FileFindFirst(String file_filter, ReferenceString returned_filename, int common_flag)
    {
        // common_flag form of FileFindFirst.
        return mql5_fileFunctions.FileFindFirst(file_filter, returned_filename, common_flag);
    }

    public boolean FileFindNext(long search_handle, ReferenceString returned_filename)
    {
        // Next file name comes back through the ReferenceString holder.
        return mql5_fileFunctions.FileFindNext(search_handle, returned_filename);
    }

    public void FileFindClose(long search_handle)
    {
        // Ends a search started by FileFindFirst.
        mql5_fileFunctions.FileFindClose(search_handle);
    }

    public boolean FileIsExist(String file_name)
    {
        // Existence check; the overload below adds common_flag.
        return mql5_fileFunctions.FileIsExist(file_name);
    }

    public boolean FileIsExist(String file_name, int common_flag)
    {
        // common_flag form of FileIsExist.
        return mql5_fileFunctions.FileIsExist(file_name, common_flag);
    }

    public int FileOpen(String file_name, int open_flags)
    {
        // File handles are ints, unlike the long search handles above; pass them to the read,
        // write and FileClose calls below.
        return mql5_fileFunctions.FileOpen(file_name, open_flags);
    }

    public int FileOpen(String file_name, int open_flags, char delimiter)
    {
        // Adds a delimiter character.
        return mql5_fileFunctions.FileOpen(file_name, open_flags, delimiter);
    }

    public int FileOpen(String file_name, int open_flags, char delimiter, int codepage)
    {
        // Adds a codepage.
        return mql5_fileFunctions.FileOpen(file_name, open_flags, delimiter, codepage);
    }

    public void FileClose(int file_handle)
    {
        // Closes a handle returned by FileOpen.
        mql5_fileFunctions.FileClose(file_handle);
    }

    public boolean FileCopy(String src_file_name, int common_flag, String dst_file_name, int mode_flags)
    {
        // Source flag and destination mode flags are forwarded as given.
        return mql5_fileFunctions.FileCopy(src_file_name, common_flag, dst_file_name, mode_flags);
    }

    public boolean FileDelete(String file_name)
    {
        // Delete by name.
        return mql5_fileFunctions.FileDelete(file_name);
    }

    public boolean FileDelete(String file_name, int common_flag)
    {
        // common_flag form of FileDelete.
        return mql5_fileFunctions.FileDelete(file_name, common_flag);
    }

    public boolean FileMove(String src_file_name, int common_flag, String dst_file_name, int mode_flags)
    {
        // Same argument order as FileCopy.
        return mql5_fileFunctions.FileMove(src_file_name, common_flag, dst_file_name, mode_flags);
    }

    public void FileFlush(int file_handle)
    {
        // Flushes a handle.
        mql5_fileFunctions.FileFlush(file_handle);
    }

    public long FileGetInteger(int file_handle, int property_id)
    {
        // Property by open handle; the overloads below look up by name.
        return mql5_fileFunctions.FileGetInteger(file_handle, property_id);
    }

    public long FileGetInteger(String file_name, int property_id)
    {
        // Property by file name.
        return mql5_fileFunctions.FileGetInteger(file_name, property_id);
    }

    public long FileGetInteger(String file_name, int property_id, boolean common_folder)
    {
        // Name form with a boolean common folder flag instead of an int.
        return mql5_fileFunctions.FileGetInteger(file_name, property_id, common_folder);
    }

    public boolean FileIsEnding(int file_handle)
    {
        // End-of-file check for a handle.
        return mql5_fileFunctions.FileIsEnding(file_handle);
    }

    public boolean FileIsLineEnding(int file_handle)
    {
        // End-of-line check for a handle.
        return mql5_fileFunctions.FileIsLineEnding(file_handle);
    }

    public int FileReadArray(int file_handle, ReferenceArray array)
    {
        // Reads into the ReferenceArray holder; the overloads below add start and then count.
        return mql5_fileFunctions.FileReadArray(file_handle, array);
    }

    public int FileReadArray(int file_handle, ReferenceArray array, int start)
    {
        // Start form of FileReadArray.
        return mql5_fileFunctions.FileReadArray(file_handle, array, start);
    }

    public int FileReadArray(int file_handle, ReferenceArray array, int start, int count)
    {
        // Start and count form.
        return mql5_fileFunctions.FileReadArray(file_handle, array, start, count);
    }

    public boolean FileReadBool(int file_handle)
    {
        // Boolean read.
        return mql5_fileFunctions.FileReadBool(file_handle);
    }

    public TimeWrapperMql FileReadDatetime(int file_handle)
    {
        // Datetime read as TimeWrapperMql.
        return mql5_fileFunctions.FileReadDatetime(file_handle);
    }

    public double FileReadDouble(int file_handle)
    {
        // Double read.
        return mql5_fileFunctions.FileReadDouble(file_handle);
    }

    public double FileReadFloat(int file_handle)
    {
        // Float read, returned widened to double.
        return mql5_fileFunctions.FileReadFloat(file_handle);
    }

    public int FileReadInteger(int file_handle)
    {
        // Default-size integer read; the overload below passes a size.
        return mql5_fileFunctions.FileReadInteger(file_handle);
    }

    public int FileReadInteger(int file_handle, int size)
    {
        // Size form of FileReadInteger.
        return mql5_fileFunctions.FileReadInteger(file_handle, size);
    }

    public long FileReadLong(int file_handle)
    {
        // Long read.
        return mql5_fileFunctions.FileReadLong(file_handle);
    }

    public double FileReadNumber(int file_handle)
    {
        // Number read as double.
        return mql5_fileFunctions.FileReadNumber(file_handle);
    }

    public String FileReadString(int file_handle)
    {
        // Default string read; the overload below passes a length.
        return mql5_fileFunctions.FileReadString(file_handle);
    }

    public String FileReadString(int file_handle, int length)
    {
        // Length form of FileReadString.
        return mql5_fileFunctions.FileReadString(file_handle, length);
    }

    public int FileReadStruct(int file_handle, Object struct_object)
    {
        // Fills the caller's struct object in place.
        return mql5_fileFunctions.FileReadStruct(file_handle, struct_object);
    }

    public int FileReadStruct(int file_handle, Object struct_object, int size)
    {
        // Size form of FileReadStruct.
        return mql5_fileFunctions.FileReadStruct(file_handle, struct_object, size);
    }

    public boolean FileSeek(int file_handle, long offset, int origin)
    {
        // Offset is a long, origin an int selector.
        return mql5_fileFunctions.FileSeek(file_handle, offset, origin);
    }

    public long FileSize(int file_handle)
    {
        // Size as long.
        return mql5_fileFunctions.FileSize(file_handle);
    }

    public long FileTell(int file_handle)
    {
        // Position as long.
        return mql5_fileFunctions.FileTell(file_handle);
    }

    public int FileWrite(int file_handle, Object ... objects)
    {
        // Varargs values are passed as one array to the module.
        return mql5_fileFunctions.FileWrite(file_handle, objects);
    }

    public int FileWriteArray(int file_handle, ReferenceArray array)
    {
        // Writes from the holder; the overloads below add start and then count.
        return mql5_fileFunctions.FileWriteArray(file_handle, array);
    }

    public int FileWriteArray(int file_handle, ReferenceArray array, int start)
    {
        // Start form of FileWriteArray.
        return mql5_fileFunctions.FileWriteArray(file_handle, array, start);
    }

    public int FileWriteArray(int file_handle, ReferenceArray array, int start, int count)
    {
        // Start and count form.
        return mql5_fileFunctions.FileWriteArray(file_handle, array, start, count);
    }

    public int FileWriteDouble(int file_handle, double value)
    {
        // Double write.
        return mql5_fileFunctions.FileWriteDouble(file_handle, value);
    }

    public int FileWriteFloat(int file_handle, double value)
    {
        // Takes a double; the module decides how it is narrowed to a float.
        return mql5_fileFunctions.FileWriteFloat(file_handle, value);
    }

    public int FileWriteInteger(int file_handle, int value)
    {
        // Default-size integer write; the overload below passes a size.
        return mql5_fileFunctions.FileWriteInteger(file_handle, value);
    }

    public int FileWriteInteger(int file_handle, int value, int size)
    {
        // Size form of FileWriteInteger.
        return mql5_fileFunctions.FileWriteInteger(file_handle, value, size);
    }

    public int FileWriteLong(int file_handle, long value)
    {
        // Long write.
        return mql5_fileFunctions.FileWriteLong(file_handle, value);
    }

    public int FileWriteString(int file_handle, String text_string)
    {
        // Default string write; the overload below passes a length.
        return mql5_fileFunctions.FileWriteString(file_handle, text_string);
    }

    public int FileWriteString(int file_handle, String text_string, int length)
    {
        // Length form of FileWriteString.
        return mql5_fileFunctions.FileWriteString(file_handle, text_string, length);
    }

    public int FileWriteStruct(int file_handle, Object struct_object)
    {
        // Writes the caller's struct object.
        return mql5_fileFunctions.FileWriteStruct(file_handle, struct_object);
    }

    public int FileWriteStruct(int file_handle, Object struct_object, int size)
    {
        // Size form of FileWriteStruct.
        return mql5_fileFunctions.FileWriteStruct(file_handle, struct_object, size);
    }

    public boolean FolderCreate(String folder_name)
    {
        // Creates a folder; the overload below adds common_flag.
        return mql5_fileFunctions.FolderCreate(folder_name);
    }

    public boolean FolderCreate(String folder_name, int common_flag)
    {
        // common_flag form of FolderCreate.
        return mql5_fileFunctions.FolderCreate(folder_name, common_flag);
    }

    public boolean FolderDelete(String folder_name)
    {
        // Deletes a folder.
        return mql5_fileFunctions.FolderDelete(folder_name);
    }

    public boolean FolderDelete(String folder_name, int common_flag)
    {
        // common_flag form of FolderDelete.
        return mql5_fileFunctions.FolderDelete(folder_name, common_flag);
    }

    public boolean FolderClean(String folder_name)
    {
        // Cleans a folder.
        return mql5_fileFunctions.FolderClean(folder_name);
    }

    public boolean FolderClean(String folder_name, int common_flag)
    {
        // common_flag form of FolderClean.
        return mql5_fileFunctions.FolderClean(folder_name, common_flag);
    }
    
    /*
     * Custom Indicators Functions
     * Function*******************************************************************************
     */

    public boolean SetIndexBuffer(int index, double[] buffer)
    {
        // The double array is the caller's own object, so after binding it the module and the
        // indicator share the same array; data_type is added by the overload below.
        return mql5_customIndicators.SetIndexBuffer(index, buffer);
    }

    public boolean SetIndexBuffer(int index, double[] buffer, int data_type)
    {
        // data_type form of SetIndexBuffer.
        return mql5_customIndicators.SetIndexBuffer(index, buffer, data_type);
    }

    public boolean IndicatorSetDouble(int prop_id, double prop_value)
    {
        // Indicator-wide double property; the overload below adds a modifier.
        return mql5_customIndicators.IndicatorSetDouble(prop_id, prop_value);
    }

    public boolean IndicatorSetDouble(int prop_id, int prop_modifier, double prop_value)
    {
        // Modifier form.
        return mql5_customIndicators.IndicatorSetDouble(prop_id, prop_modifier, prop_value);
    }

    public boolean IndicatorSetInteger(int prop_id, int prop_value)
    {
        // Indicator-wide integer property.
        return mql5_customIndicators.IndicatorSetInteger(prop_id, prop_value);
    }

    public boolean IndicatorSetInteger(int prop_id, int prop_modifier, int prop_value)
    {
        // Modifier form.
        return mql5_customIndicators.IndicatorSetInteger(prop_id, prop_modifier, prop_value);
    }

    public boolean IndicatorSetString(int prop_id, String prop_value)
    {
        // Indicator-wide string property.
        return mql5_customIndicators.IndicatorSetString(prop_id, prop_value);
    }

    public boolean IndicatorSetString(int prop_id, int prop_modifier, String prop_value)
    {
        // Modifier form.
        return mql5_customIndicators.IndicatorSetString(prop_id, prop_modifier, prop_value);
    }

    public boolean PlotIndexSetDouble(int plot_index, int prop_id, double prop_value)
    {
        // Per-plot double property by plot index.
        return mql5_customIndicators.PlotIndexSetDouble(plot_index, prop_id, prop_value);
    }

    public boolean PlotIndexSetInteger(int plot_index, int prop_id, int prop_value)
    {
        // Per-plot integer property.
        return mql5_customIndicators.PlotIndexSetInteger(plot_index, prop_id, prop_value);
    }

    public boolean PlotIndexSetInteger(int plot_index, int prop_id, int prop_modifier, int prop_value)
    {
        // Modifier form.
        return mql5_customIndicators.PlotIndexSetInteger(plot_index, prop_id, prop_modifier, prop_value);
    }

    public boolean PlotIndexSetString(int plot_index, int prop_id, String prop_value)
    {
        // Per-plot string property.
        return mql5_customIndicators.PlotIndexSetString(plot_index, prop_id, prop_value);
    }

    public int PlotIndexGetInteger(int plot_index, int prop_id)
    {
        // Reads back a per-plot integer property.
        return mql5_customIndicators.PlotIndexGetInteger(plot_index, prop_id);
    }

    public int PlotIndexGetInteger(int plot_index, int prop_id, int prop_modifier)
    {
        // Modifier form.
        return mql5_customIndicators.PlotIndexGetInteger(plot_index, prop_id, prop_modifier);
    }

    /*
     * Object functions
     * Function*******************************************************************************
     */

    public boolean ObjectCreate(long chart_id, String object_name, int object_type, int sub_window, TimeWrapperMql time1, double price1)
    {
        // Object delegates read mql5_objectFunctions, the same instance behind getChartObjects;
        // ObjectCreate has overloads for one to three anchor points, with time2 alone allowed as
        // in the next form.
        return mql5_objectFunctions.ObjectCreate(chart_id, object_name, object_type, sub_window, time1, price1);
    }

    public boolean ObjectCreate(long chart_id, String object_name, int object_type, int sub_window, TimeWrapperMql time1, double price1,
            TimeWrapperMql time2)
    {
        // Adds a second time without a second price.
        return mql5_objectFunctions.ObjectCreate(chart_id, object_name, object_type, sub_window, time1, price1, time2);
    }

    public boolean ObjectCreate(long chart_id, String object_name, int object_type, int sub_window, TimeWrapperMql time1, double price1,
            TimeWrapperMql time2, double price2)
    {
        // Two full anchor points.
        return mql5_objectFunctions.ObjectCreate(chart_id, object_name, object_type, sub_window, time1, price1, time2, price2);
    }

    public boolean ObjectCreate(long chart_id, String object_name, int object_type, int sub_window, TimeWrapperMql time1, double price1,
            TimeWrapperMql time2, double price2, TimeWrapperMql time3)
    {
        // Adds a third time without a third price.
        return mql5_objectFunctions.ObjectCreate(chart_id, object_name, object_type, sub_window, time1, price1, time2, price2, time3);
    }

    public boolean ObjectCreate(long chart_id, String object_name, int object_type, int sub_window, TimeWrapperMql time1, double price1,
            TimeWrapperMql time2, double price2, TimeWrapperMql time3, double price3)
    {
        // Three full anchor points.
        return mql5_objectFunctions.ObjectCreate(chart_id, object_name, object_type, sub_window, time1, price1, time2, price2, time3, price3);
    }

    public boolean ObjectDelete(long chart_id, String object_name)
    {
        // Deletes one object by name.
        return mql5_objectFunctions.ObjectDelete(chart_id, object_name);
    }

    public int ObjectsDeleteAll(long chart_id)
    {
        // Deletes all on a chart; the overloads below narrow by sub-window and then type.
        return mql5_objectFunctions.ObjectsDeleteAll(chart_id);
    }

    public int ObjectsDeleteAll(long chart_id, int sub_window)
    {
        // Sub-window form.
        return mql5_objectFunctions.ObjectsDeleteAll(chart_id, sub_window);
    }

    public int ObjectsDeleteAll(long chart_id, int sub_window, int object_type)
    {
        // Sub-window and type form.
        return mql5_objectFunctions.ObjectsDeleteAll(chart_id, sub_window, object_type);
    }

    public int ObjectFind(long chart_id, String object_name)
    {
        // Finds an object by name.
        return mql5_objectFunctions.ObjectFind(chart_id, object_name);
    }

    public int ObjectsTotal(long chart_id)
    {
        // Count on a chart; the overloads narrow by sub-window and then type.
        return mql5_objectFunctions.ObjectsTotal(chart_id);
    }

    public int ObjectsTotal(long chart_id, int sub_window)
    {
        // Sub-window form.
        return mql5_objectFunctions.ObjectsTotal(chart_id, sub_window);
    }

    public int ObjectsTotal(long chart_id, int sub_window, int type)
    {
        // Sub-window and type form.
        return mql5_objectFunctions.ObjectsTotal(chart_id, sub_window, type);
    }

    public double ObjectGetDouble(long chart_id, String object_name, int prop_id)
    {
        // Direct double property; the overloads add a modifier and then a holder.
        return mql5_objectFunctions.ObjectGetDouble(chart_id, object_name, prop_id);
    }

    public double ObjectGetDouble(long chart_id, String object_name, int prop_id, int prop_modifier)
    {
        // Modifier form.
        return mql5_objectFunctions.ObjectGetDouble(chart_id, object_name, prop_id, prop_modifier);
    }

    public boolean ObjectGetDouble(long chart_id, String object_name, int prop_id, int prop_modifier, ReferenceDouble double_var)
    {
        // Holder form returning a success flag.
        return mql5_objectFunctions.ObjectGetDouble(chart_id, object_name, prop_id, prop_modifier, double_var);
    }

    public int ObjectGetInteger(long chart_id, String object_name, int prop_id)
    {
        // Integer property returned as int here, while the setters below take long values.
        return mql5_objectFunctions.ObjectGetInteger(chart_id, object_name, prop_id);
    }

    public int ObjectGetInteger(long chart_id, String object_name, int prop_id, int prop_modifier)
    {
        // Modifier form.
        return mql5_objectFunctions.ObjectGetInteger(chart_id, object_name, prop_id, prop_modifier);
    }

    public boolean ObjectGetInteger(long chart_id, String object_name, int prop_id, int prop_modifier, ReferenceLong long_var)
    {
        // Holder form using ReferenceLong.
        return mql5_objectFunctions.ObjectGetInteger(chart_id, object_name, prop_id, prop_modifier, long_var);
    }

    public String ObjectGetString(long chart_id, String object_name, int prop_id)
    {
        // Direct string property.
        return mql5_objectFunctions.ObjectGetString(chart_id, object_name, prop_id);
    }

    public String ObjectGetString(long chart_id, String object_name, int prop_id, int prop_modifier)
    {
        // Modifier form.
        return mql5_objectFunctions.ObjectGetString(chart_id, object_name, prop_id, prop_modifier);
    }

    public boolean ObjectGetString(long chart_id, String object_name, int prop_id, int prop_modifier, ReferenceString string_var)
    {
        // Holder form using ReferenceString.
        return mql5_objectFunctions.ObjectGetString(chart_id, object_name, prop_id, prop_modifier, string_var);
    }

    public boolean ObjectSetDouble(long chart_id, String object_name, int prop_id, double prop_value)
    {
        // Double property setter.
        return mql5_objectFunctions.ObjectSetDouble(chart_id, object_name, prop_id, prop_value);
    }

    public boolean ObjectSetDouble(long chart_id, String object_name, int prop_id, int prop_modifier, double prop_value)
    {
        // Modifier form.
        return mql5_objectFunctions.ObjectSetDouble(chart_id, object_name, prop_id, prop_modifier, prop_value);
    }

    public boolean ObjectSetInteger(long chart_id, String object_name, int prop_id, long prop_value)
    {
        // Integer setter taking a long value.
        return mql5_objectFunctions.ObjectSetInteger(chart_id, object_name, prop_id, prop_value);
    }

    public boolean ObjectSetInteger(long chart_id, String object_name, int prop_id, int prop_modifier, long prop_value)
    {
        // Modifier form.
        return mql5_objectFunctions.ObjectSetInteger(chart_id, object_name, prop_id, prop_modifier, prop_value);
    }

    public boolean ObjectSetString(long chart_id, String object_name, int prop_id, String prop_value)
    {
        // String setter.
        return mql5_objectFunctions.ObjectSetString(chart_id, object_name, prop_id, prop_value);
    }

    public boolean ObjectSetString(long chart_id, String object_name, int prop_id, int prop_modifier, String prop_value)
    {
        // Modifier form.
        return mql5_objectFunctions.ObjectSetString(chart_id, object_name, prop_id, prop_modifier, prop_value);
    }

    public boolean TextSetFont(String name, int size)
    {
        // Font name and size; the overloads add flags and then orientation.
        return mql5_objectFunctions.TextSetFont(name, size);
    }

    public boolean TextSetFont(String name, int size, int flags)
    {
        // Flags form.
        return mql5_objectFunctions.TextSetFont(name, size, flags);
    }

    public boolean TextSetFont(String name, int size, int flags, int orientation)
    {
        // Orientation form.
        return mql5_objectFunctions.TextSetFont(name, size, flags, orientation);
    }

    public boolean TextOut(String text, int x, int y, int anchor, ReferenceArray data, int width, int height, int color, int color_format)
    {
        // Pixels are written into the ReferenceArray holder using the given size and colour
        // format.
        return mql5_objectFunctions.TextOut(text, x, y, anchor, data, width, height, color, color_format);
    }

    public boolean TextGetSize(String text, ReferenceInteger width, ReferenceInteger height)
    {
        // Text width and height come back through the two holders.
        return mql5_objectFunctions.TextGetSize(text, width, height);
    }

    public String ObjectName(long chart_id, int pos)
    {
        // Name at a position; the overloads narrow by sub-window and then type.
        return mql5_objectFunctions.ObjectName(chart_id, pos);
    }

    public String ObjectName(long chart_id, int pos, int sub_window)
    {
        // Sub-window form.
        return mql5_objectFunctions.ObjectName(chart_id, pos, sub_window);
    }

    public String ObjectName(long chart_id, int pos, int sub_window, int type)
    {
        // Sub-window and type form.
        return mql5_objectFunctions.ObjectName(chart_id, pos, sub_window, type);
    }

    public TimeWrapperMql ObjectGetTimeByValue(long chart_id, String name, double value, int line_id)
    {
        // Time at a value on a line object.
        return mql5_objectFunctions.ObjectGetTimeByValue(chart_id, name, value, line_id);
    }

    public double ObjectGetValueByTime(int chart_id, String name, TimeWrapperMql time, int line_id)
    {
        // Takes an int chart id, unlike the long ids used by the other object calls.
        return mql5_objectFunctions.ObjectGetValueByTime(chart_id, name, time, line_id);
    }

    public boolean ObjectMove(int chart_id, String name, int point_index, TimeWrapperMql time, double price)
    {
        // Moves one anchor point, selected by point_index, to a new time and price.
        return mql5_objectFunctions.ObjectMove(chart_id, name, point_index, time, price);
    }
    
    
    /**
     * Indicator Technical functions 
     */
    // Terminal functions
    public int IndicatorCreate(Instrument symbol, Period period, int type, int num_params, ReferenceArray params) throws JFException
    {
        // Creates an indicator from a ReferenceArray of parameters and returns its int handle; the
        // same handle is used with CopyBuffer, IndicatorParameters and IndicatorRelease on this
        // module.
        return mql5_technicalIndicators.IndicatorCreate(symbol, period, type, num_params, params);
    }

    public int IndicatorParameters(int indicator_handle, int indicator_type, MqlParam[] parameters)
    {
        // The caller's MqlParam array is passed in, so entries the module sets are visible to the
        // caller.
        return mql5_technicalIndicators.IndicatorParameters(indicator_handle, indicator_type, parameters);
    }

    public boolean IndicatorRelease(int indicator_handle)
    {
        // Releases a handle created by this module.
        return mql5_technicalIndicators.IndicatorRelease(indicator_handle);
    }

    public int CopyBuffer(int indicator_handle, int buffer_num, int start_pos, int count, ReferenceArray buffer) throws JFException
    {
        // Copies one buffer of an indicator handle into the ReferenceArray holder, counted from
        // start_pos.
        return mql5_technicalIndicators.CopyBuffer(indicator_handle, buffer_num, start_pos, count, buffer);
    }

    // MQL5 Technical indicators
    public IndicatorCallWrapper getWrapper(int ticket){
        // Helper outside the MQL5 names that maps a handle, called ticket here, back to its
        // IndicatorCallWrapper.
        return mql5_technicalIndicators.getWrapper(ticket);
    }

    public int iCustom(Instrument symbol, Period period, String name, Object ... args) throws JFException{
        // Custom indicator by name; the varargs inputs are passed as one array.
        return mql5_technicalIndicators.iCustom(symbol, period, name, args);
    }
    
	public int iAC(Instrument instrument,Period period) throws JFException{
		// Each i* method returns an int handle from the technical indicator module, to be read
		// with CopyBuffer.
		return mql5_technicalIndicators.iAC(instrument,period);
	}

	public int iAD(Instrument instrument,Period period,int applied_price) throws JFException{
		// applied_price is forwarded as an int selector.
		return mql5_technicalIndicators.iAD(instrument,period,applied_price);
	}

	public int iADX(Instrument instrument,Period period,int ma_period ) throws JFException{
		// ma_period forwarded unchanged.
		return mql5_technicalIndicators.iADX(instrument,period,ma_period );
	}

	public int iADXWilder(Instrument instrument,Period period,int ma_period ) throws JFException{
		// Wilder variant with the same arguments as iADX.
		return mql5_technicalIndicators.iADXWilder(instrument,period, ma_period );
	}

	public int iAlligator( Instrument instrument, Period period, int jaw_period, int jaw_shift, int teeth_period, int teeth_shift, int lips_period, int lips_shift, int ma_method,int applied_price ) throws JFException{
		// Jaw, teeth and lips periods and shifts are forwarded in the same order as declared.
		return mql5_technicalIndicators.iAlligator( instrument,  period,  jaw_period,  jaw_shift,  teeth_period,  teeth_shift,  lips_period,  lips_shift,  ma_method, applied_price );
	}

	public int iAMA( Instrument instrument, Period period, int ama_period, int fast_ma_period, int slow_ma_period, int ama_shift, int applied_price ) throws JFException{
		// Adaptive average periods and shift forwarded in order.
		return mql5_technicalIndicators.iAMA( instrument,  period,  ama_period,  fast_ma_period,  slow_ma_period, ama_shift, applied_price );
	}

	public int iAO(Instrument instrument,Period period) throws JFException{
		// Instrument and period only.
		return mql5_technicalIndicators.iAO( instrument, period);
	}

	public int iATR( Instrument instrument,Period period,int ma_period) throws JFException{
		// Single averaging period.
		return mql5_technicalIndicators.iATR( instrument, period, ma_period);
	}

	public int iBearsPower(Instrument instrument,Period period,int ma_period) throws JFException{
		// Single averaging period.
		return mql5_technicalIndicators.iBearsPower(instrument,period,ma_period);
	}

	public int iBands( Instrument symbol, Period timeframe, int period, int bands_shift, double deviation, int applied_price ) throws JFException{
		// Here timeframe is the Period and period is the int bar count, the reverse of the naming
		// in the methods above.
		return mql5_technicalIndicators.iBands(symbol, timeframe, period, bands_shift, deviation, applied_price);
	}

	public int iBullsPower( Instrument symbol, Period timeframe, int period ) throws JFException{
		// Same naming as iBands: timeframe is the Period, period the bar count.
		return mql5_technicalIndicators.iBullsPower(symbol, timeframe, period);
	}

	public int iCCI( Instrument symbol, Period timeframe, int period, int applied_price) throws JFException{
		// Period and applied price.
		return mql5_technicalIndicators.iCCI(symbol, timeframe, period, applied_price);
	}

	public int iChaikin( Instrument symbol, Period timeframe, int fast_ma_period, int slow_ma_period, int ma_method, int applied_volume ) throws JFException{
		// Fast and slow periods, method and volume type.
		return mql5_technicalIndicators.iChaikin( symbol, timeframe, fast_ma_period, slow_ma_period, ma_method, applied_volume );
	}

	public int iDEMA( Instrument symbol, Period timeframe, int ma_period,int ma_shift, int applied_price ) throws JFException{
		// Period, shift and applied price.
		return mql5_technicalIndicators.iDEMA(symbol, timeframe, ma_period,ma_shift, applied_price);
	}

	public int iDeMarker(Instrument symbol, Period timeframe, int period ) throws JFException{
		// Single bar-count period.
		return mql5_technicalIndicators.iDeMarker(symbol, timeframe, period);
	}

	public int iEnvelopes( Instrument symbol, Period timeframe, int ma_period, int ma_shift, int ma_method, int applied_price, double deviation ) throws JFException{
		// deviation is the last argument, after applied_price.
		return mql5_technicalIndicators.iEnvelopes( symbol,  timeframe,  ma_period,  ma_shift,  ma_method,  applied_price,  deviation );
	}

	public int iForce( Instrument symbol, Period timeframe, int period, int ma_method, int applied_volumes) throws JFException{
		// Period, method and applied volumes.
		return mql5_technicalIndicators.iForce( symbol, timeframe, period, ma_method, applied_volumes);
	}

	public int iFractals(Instrument instrument, Period period) throws JFException{
		// Instrument and period only.
		return mql5_technicalIndicators.iFractals(instrument, period);
	}

	public int iFrAMA( Instrument symbol, Period timeframe, int maPeriod, int maShift, int appliedPrice ) throws JFException{
		// Period, shift and applied price under camelCase parameter names.
		return mql5_technicalIndicators.iFrAMA(symbol, timeframe, maPeriod, maShift, appliedPrice);
	}

	public int iGator( Instrument symbol, Period timeframe, int jaw_period, int jaw_shift, int teeth_period,int teeth_shift, int lips_period, int lips_shift, int ma_method,int applied_price) throws JFException{
		// Same argument list as iAlligator.
		return mql5_technicalIndicators.iGator( symbol,  timeframe,  jaw_period, jaw_shift, teeth_period,teeth_shift,  lips_period,  lips_shift, ma_method, applied_price);
	}

	public int iIchimoku( Instrument symbol, Period timeframe, int tenkan_sen, int kijun_sen, int senkou_span_b ) throws JFException{
		// Three line lengths forwarded in order.
		return mql5_technicalIndicators.iIchimoku( symbol,  timeframe,  tenkan_sen,  kijun_sen, senkou_span_b );
	}

	public int iBWMFI( Instrument symbol, Period timeframe, int applied_price ) throws JFException{
		// Period and applied price.
		return mql5_technicalIndicators.iBWMFI( symbol, timeframe, applied_price);
	}

	public int iMomentum( Instrument symbol, Period timeframe, int period, int applied_price ) throws JFException{
		// Period and applied price.
		return mql5_technicalIndicators.iMomentum( symbol,  timeframe,  period, applied_price );
	}

	public int iMFI( Instrument symbol, Period timeframe, int period, int applied_price ) throws JFException{
		// Period and applied price.
		return mql5_technicalIndicators.iMFI( symbol,  timeframe,  period, applied_price );
	}

	public int iMA( Instrument symbol, Period timeframe, int period, int ma_shift, int ma_method, int applied_price ) throws JFException{
		// Period, shift, method and applied price.
		return mql5_technicalIndicators.iMA( symbol,  timeframe,  period,  ma_shift,  ma_method,  applied_price );
	}

	public int iOsMA( Instrument symbol, Period timeframe,int fast_ema_period,int slow_ema_period,int signal_period , int applied_price ) throws JFException{
		// Fast, slow and signal periods with applied price, the same list as iMACD.
		return mql5_technicalIndicators.iOsMA( symbol,  timeframe, fast_ema_period, slow_ema_period, signal_period,  applied_price);
	}

	public int iMACD( Instrument symbol, Period timeframe,int fast_ema_period,int slow_ema_period,int signal_period , int applied_price ) throws JFException{
		// Same argument list as iOsMA.
		return mql5_technicalIndicators.iMACD( symbol,  timeframe, fast_ema_period, slow_ema_period, signal_period,  applied_price);
	}

	public int iOBV( Instrument symbol, Period timeframe, int applied_price ) throws JFException{
		// Applied price only.
		return mql5_technicalIndicators.iOBV( symbol,  timeframe, applied_price);
	}

	public int iSAR( Instrument symbol, Period timeframe, double step, double maximum) throws JFException{
		// Step and maximum are doubles.
		return mql5_technicalIndicators.iSAR(symbol, timeframe, step, maximum);
	}

	public int iRSI( Instrument symbol, Period timeframe, int period, int applied_price ) throws JFException{
		// Period and applied price.
		return mql5_technicalIndicators.iRSI(symbol, timeframe,  period, applied_price );
	}

	public int iRVI( Instrument symbol, Period timeframe, int period ) throws JFException{
		// Single period.
		return mql5_technicalIndicators.iRVI(symbol, timeframe,  period );
	}

	public int iStdDev(Instrument symbol, Period timeframe,int ma_period, int ma_shift, int ma_method, int applied_price) throws JFException{
		// Period, shift, method and applied price.
		return mql5_technicalIndicators.iStdDev( symbol,  timeframe, ma_period,  ma_shift,  ma_method,  applied_price);
	}

	public int iStochastic( Instrument symbol, Period timeframe, int K_period, int D_period, int slowing_period, int ma_method,  int price_field ) throws JFException{
		// K, D and slowing periods, method and price field.
		return mql5_technicalIndicators.iStochastic( symbol,  timeframe, K_period, D_period, slowing_period, ma_method,   price_field );
	}

	public int iTEMA( Instrument symbol, Period timeframe, int maPeriod,int maShift,int appliedPrice) throws JFException{
		// Period, shift and applied price.
		return mql5_technicalIndicators.iTEMA( symbol,  timeframe, maPeriod, maShift, appliedPrice);
	}

	public int iTriX( Instrument symbol, Period timeframe, int period, int applied_price) throws JFException{
		// Period and applied price.
		return mql5_technicalIndicators.iTriX( symbol,  timeframe, period,  applied_price);
	}

	public int iWPR( Instrument symbol, Period timeframe, int calc_period) throws JFException{
		// Single calculation period.
		return mql5_technicalIndicators.iWPR( symbol,  timeframe, calc_period);
	}

	public int iVIDyA( Instrument symbol, Period timeframe, int cmo_period, int long_period, int ma_shift, int applied_price) throws JFException{
		// CMO period, long period, shift and applied price.
		return mql5_technicalIndicators.iVIDyA( symbol,  timeframe, cmo_period, long_period,  ma_shift, applied_price);
	}

	public int iVolumes( Instrument symbol, Period timeframe, int applied_precion) throws JFException{
		// Volume type forwarded under the name applied_precion.
		return mql5_technicalIndicators.iVolumes( symbol,  timeframe, applied_precion);
	}

	
	/**
	 * Static, so it needs no connector instance and no initialised modules; it calls
	 * ConversionUtils directly with the text and instrument name and returns an int.
	 */
	public static int StrToTimeStatic(String str, String instrument_name) {
        return ConversionUtils.stringToTimeStatic(str,instrument_name);
    }

    /*
     * EventsFunctions
     * Function*******************************************************************************
     */
    public boolean EventSetMillisecondTimer(int milliseconds)
    {
        // Event delegates read eventFunctions; the millisecond timer and the seconds timer below
        // are separate module calls.
        return eventFunctions.EventSetMillisecondTimer(milliseconds);
    }

    public boolean EventSetTimer(int seconds)
    {
        // Seconds-based timer.
        return eventFunctions.EventSetTimer(seconds);
    }

    public void EventKillTimer()
    {
        // Stops the timer set through this module.
        eventFunctions.EventKillTimer();
    }

    public boolean EventChartCustom(long chart_id, int custom_event_id, long lparam, double dparam, String sparam)
    {
        // Chart id, event id and the long, double and string parameters are forwarded in that
        // order.
        return eventFunctions.EventChartCustom(chart_id, custom_event_id, lparam, dparam, sparam);
    }

    public String TradeServerReturnCodeDescription(int return_code)
    {
        // Sits with the event functions but is answered by the common functions module.
        return mql5_commonFunctions.TradeServerReturnCodeDescription(return_code);
    }

    public String ErrorDescription(int err_code) throws JFException {
    	// Also answered by the common functions module; can throw JFException.
    	return mql5_commonFunctions.ErrorDescription(err_code);
    }
  
}
