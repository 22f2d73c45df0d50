/*
 * Gives subclasses the MQL4-style predefined variables and function set by forwarding each call to
 * one of a group of module objects. A subclass first calls initStrategyModules or
 * initIndicatorModules, which creates the shared ConnectorController. initCommonModules then
 * builds every module from that one controller, and only the strategy path adds trade functions.
 * After that, updateFields refreshes Bid, Ask, Bars, Digits, Point and the underscore copies from
 * the controller and the latest tick. The wrapper methods pass their arguments unchanged to a
 * module through the protected getters, so nothing here works before one of the init methods has
 * run.
 */
package com.dalralix.connector.engine;

import com.dalralix.api.IContext;
import com.dalralix.api.ITick;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;
import com.dalralix.api.indicators.IIndicatorContext;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.engine.controller.IndicatorController;
import com.dalralix.connector.engine.controller.StrategyController;
import com.dalralix.connector.lib.drawings.MqlChartObject;
import com.dalralix.connector.library.modules.account.Mql4AccountInformation;
import com.dalralix.connector.library.modules.array.Mql4ArrayFunctions;
import com.dalralix.connector.library.modules.chart.Mql4ChartOperations;
import com.dalralix.connector.library.modules.checkup.Mql4Checkup;
import com.dalralix.connector.library.modules.common.Mql4CommonFunctions;
import com.dalralix.connector.library.modules.conversion.ConversionUtils;
import com.dalralix.connector.library.modules.conversion.Mql4ConversionFunctions;
import com.dalralix.connector.library.modules.custom.indicators.Mql4CustomIndicators;
import com.dalralix.connector.library.modules.date.Mql4DateAndTime;
import com.dalralix.connector.library.modules.event.EventFunctions;
import com.dalralix.connector.library.modules.file.Mql4FileFunctions;
import com.dalralix.connector.library.modules.global.variables.GlobalVariables;
import com.dalralix.connector.library.modules.market.Mql4MarketInfo;
import com.dalralix.connector.library.modules.math.MathFunctions;
import com.dalralix.connector.library.modules.object.Mql4ObjectFunctions;
import com.dalralix.connector.library.modules.string.Mql4StringFunctions;
import com.dalralix.connector.library.modules.technical.indicators.Mql4TechnicalIndicators;
import com.dalralix.connector.library.modules.timeseries.Mql4Timeseries;
import com.dalralix.connector.library.modules.trade.Mql4TradeFunctions;
import com.dalralix.converter.helpers.ref.ReferenceArray;
import com.dalralix.converter.helpers.ref.ReferenceDatetimeObject;
import com.dalralix.converter.helpers.ref.ReferenceDouble;
import com.dalralix.converter.helpers.ref.ReferenceInteger;
import com.dalralix.converter.helpers.ref.ReferenceLong;
import com.dalralix.converter.helpers.ref.ReferenceString;
import com.dalralix.converter.lib.IMql4Functions;
import com.dalralix.converter.lib.IMql4Vars;
import com.dalralix.converter.lib.TimeWrapperMql;
import com.dalralix.connector.lib.helpers.IColor;
import com.dalralix.converter.lib.helpers.IConst;
import com.dalralix.converter.lib.interfaces.IEventFunctions;
import com.dalralix.converter.lib.interfaces.IGlobalVariables;
import com.dalralix.converter.lib.interfaces.IMathFunctions;
import com.dalralix.converter.lib.interfaces.mql4.IMql4AccountInformation;
import com.dalralix.converter.lib.interfaces.mql4.IMql4ArrayFunctions;
import com.dalralix.converter.lib.interfaces.mql4.IMql4ChartOperations;
import com.dalralix.converter.lib.interfaces.mql4.IMql4Checkup;
import com.dalralix.converter.lib.interfaces.mql4.IMql4CommonFunctions;
import com.dalralix.converter.lib.interfaces.mql4.IMql4ConversionFunctions;
import com.dalralix.converter.lib.interfaces.mql4.IMql4CustomIndicators;
import com.dalralix.converter.lib.interfaces.mql4.IMql4DateAndTime;
import com.dalralix.converter.lib.interfaces.mql4.IMql4FileFunctions;
import com.dalralix.converter.lib.interfaces.mql4.IMql4MarketInfo;
import com.dalralix.converter.lib.interfaces.mql4.IMql4StringFunctions;
import com.dalralix.converter.lib.interfaces.mql4.IMql4TechnicalIndicators;
import com.dalralix.converter.lib.interfaces.mql4.IMql4Timeseries;
import com.dalralix.converter.lib.interfaces.mql4.IMql4TradeFunctions;
import com.dalralix.converter.lib.objects.MqlDateTime;
import com.dalralix.converter.lib.objects.MqlTick;

import java.awt.Color;
import java.util.Collection;

/**
 * MQL4 implementation
 */
@SuppressWarnings("deprecation")
public abstract class MQL4Connector extends CommonConnector implements IMql4Vars, IMql4Functions, IConst, IColor {

	/**
	 * Shared handle to the platform. It is set only by initStrategyModules or
	 * initIndicatorModules, and every module constructed in initCommonModules receives this same
	 * reference. Replacing it directly would leave the existing modules holding the old
	 * controller, so change it only through those init methods, which rebuild the modules as well.
	 */
	protected ConnectorController controller;

    // Modules
	protected IMql4AccountInformation accountInformation;
	/**
	 * Built in initCommonModules from the controller. It backs every Array* wrapper, including
	 * ArrayCopyRates and ArrayCopySeries.
	 */
	protected IMql4ArrayFunctions arrayFunctions;
	/**
	 * Created from the controller in initCommonModules. It serves the Str*, *ToString, Char*,
	 * Color*, NormalizeDouble and StringFormat wrappers.
	 */
	protected IMql4ConversionFunctions conversionFunctions;
	/**
	 * Built from both the controller and accountInformation, so initCommonModules must create
	 * accountInformation first. updateFields reaches it through Symbol() and Period().
	 */
	protected IMql4Checkup checkup;
	/**
	 * Built from the controller in initCommonModules. It serves MarketInfo, the Symbol* lookups
	 * and isSubscribed.
	 */
	protected IMql4MarketInfo marketInfo;
	/**
	 * Built from the controller in initCommonModules. It backs the i* price lookups, the
	 * shift-based Open/High/Low/Close/Time/Volume and every Copy* overload.
	 */
	protected IMql4Timeseries timeseries;
	/**
	 * Backs the Chart* and Window* wrappers and the older screenshot and dropped-point names. It
	 * is built from the controller in initCommonModules.
	 */
	protected IMql4ChartOperations chartOperations;
	/**
	 * Handles output, messaging, resources and error text, and also the hasFailed/Fail pair. It is
	 * built from the controller in initCommonModules.
	 */
	protected IMql4CommonFunctions commonFunctions;
	/**
	 * Built from the controller in initCommonModules. It backs the Time* wrappers and the
	 * calendar-part accessors such as Day and Hour.
	 */
	protected IMql4DateAndTime dateAndTime;
	/**
	 * Built from the controller in initCommonModules. It backs every File* and Folder* wrapper.
	 */
	protected IMql4FileFunctions fileFunctions;
	/**
	 * Held as the concrete class rather than an interface, and getChartObjects and
	 * removeAllChartObjects call it through that type. It is built from the controller in
	 * initCommonModules.
	 */
	protected Mql4ObjectFunctions objectFunctions;
	/**
	 * Built from the controller in initCommonModules. It backs the String* wrappers, several of
	 * which take a ReferenceString so they can write a result back to the caller.
	 */
	protected IMql4StringFunctions stringFunctions;
	/**
	 * Built from the controller in initCommonModules. It backs iCustom and the built-in indicator
	 * wrappers, including the *OnArray variants.
	 */
	protected IMql4TechnicalIndicators technicalIndicators;
	/**
	 * Assigned only in initStrategyModules. After the indicator init path it stays null, so the
	 * Order* wrappers can only be used by strategies.
	 */
	protected IMql4TradeFunctions tradeFunctions;
	/**
	 * Built from the controller in initCommonModules. It backs SetIndex*, Indicator* and
	 * SetLevel*. updateFields does not read it; indicator_buffers comes from
	 * getIndicatorBufferCount instead.
	 */
	protected IMql4CustomIndicators customIndicators;
	/**
	 * Built as GlobalVariables from the controller in initCommonModules. It backs every
	 * GlobalVariable* wrapper.
	 */
	protected IGlobalVariables globalVariables;
	/**
	 * The only module built without the controller, so the math wrappers do not depend on platform
	 * state. The field is still null until initCommonModules runs.
	 */
	protected IMathFunctions mathFunctions;
	/**
	 * Built from the controller in initCommonModules. It backs the timer and custom chart event
	 * wrappers near the end of the class.
	 */
	protected IEventFunctions eventFunctions;

    // Predefined variables
    protected double Ask = 0;
    /**
     * Filled by updateFields from the controller's on-screen bar count. It stays 0 until the first
     * refresh.
     */
    protected int Bars = 0;
    /**
     * Copied from the tick in updateFields, and only when that tick is non-null. A null tick
     * leaves the previous Bid, and before any tick it stays 0.
     */
    protected double Bid = 0;
    /**
     * Starts at 5 and is recomputed in updateFields as the instrument pip scale plus one. With pip
     * scale 4 it becomes 5, and with pip scale 2 it becomes 3.
     */
    protected int Digits = 5;
    /**
     * Starts at 0.00001 and is recomputed in updateFields as pip value divided by ten. A pip value
     * of 0.0001 gives 0.00001, and a pip value of 0.01 gives 0.001.
     */
    protected double Point = 0.00001;
    /**
     * Mirror of Digits, assigned only after updateFields has computed Digits. Before the first
     * refresh it is 0, while Digits already reads 5.
     */
    protected int _Digits = 0;
    /**
     * Mirror of Point, assigned only after updateFields has computed Point. Before the first
     * refresh it is 0, while Point already holds its own default of 0.00001.
     */
    protected double _Point = 0;
    /**
     * Set in updateFields from Symbol(), which asks the checkup module. It stays null until the
     * first refresh.
     */
    protected String _Symbol;
    protected boolean _StopFlag;
    protected int _UninitReason;
    /**
     * Set in updateFields from Period(), which the checkup module answers as an int. It is 0
     * before the first refresh.
     */
    protected int _Period;
    protected int PERIOD_CURRENT;
    /**
     * Set in updateFields from getIndicatorBufferCount(). It is refreshed on every call, not only
     * once.
     */
    protected int indicator_buffers;

    /**
     * Stays null until initProperties(Properties) runs, or until initCommonModules creates a
     * default from the concrete instance.
     */
    protected Properties properties;

    /**
     * Refreshes the predefined variables from the controller and the given tick. It dereferences
     * the controller and the checkup module, so one of the init methods must have run first.
     * Otherwise the first getController() call inside throws NullPointerException.
     */
    @Override
    public void updateFields(ITick lastTick) {
        // A null tick skips only the price update. Bars, Digits, Point and the underscore copies
        // are still refreshed below.
        if (lastTick != null) {
            Bid = lastTick.getBid();
            Ask = lastTick.getAsk();
        }

        // Reads from the controller on every call, so Bars follows the current on-screen count
        // rather than staying fixed at init time.
        Bars = this.getController().getBarCountOnScreen();
        // Example: an instrument with pip scale 4 (a pip of 0.0001) yields Digits 5, the number of
        // decimals of the smallest quoted step.
        Digits = this.getController().getInstrument().getPipScale() + 1;
        // Uses the same tenth-of-a-pip convention as the Digits line above. Example: pip value
        // 0.0001 divided by 10 gives Point 0.00001, consistent with Digits 5.
        Point = this.getController().getInstrument().getPipValue() / 10;
        // Comes from a method that is not defined in this class, so its value depends on the
        // concrete connector.
        indicator_buffers = getIndicatorBufferCount();

        // Must follow the Digits and Point assignments above. Moving these two copies earlier
        // would give them the previous refresh's values.
        _Digits = Digits;
        _Point = Point;
        // Goes through the Symbol() wrapper, so it depends on the checkup module built in
        // initCommonModules.
        _Symbol = Symbol();
        // Stores the int that the checkup module reports, via the Period() wrapper.
        _Period = Period();
    }

    /**
     * May return null if called before initProperties or initCommonModules.
     */
    @Override
    public Properties getProperties() {
        return properties;
    }

    /**
     * Stores the given object before calling the no-argument initProperties(), so that hook sees
     * the new properties. Calling this before initCommonModules keeps initCommonModules from
     * replacing them with a default.
     */
    public void initProperties(Properties properties) {
        this.properties = properties;
        // Overloaded no-argument hook that is not defined in this class. It runs after the field
        // has been assigned.
        initProperties();
    }

    /**
     * Strategy init path. It must assign the controller before initCommonModules, because every
     * module constructor receives the current controller value.
     */
    void initStrategyModules(IContext context, Instrument defaultInstrument, Period defaultPeriod, Object concreteIndicatorInstance, boolean isMql5) {      
        // Receives this connector and the concrete instance along with the context, default
        // instrument, default period and the isMql5 flag.
        controller = new StrategyController(context, defaultInstrument, defaultPeriod, this, concreteIndicatorInstance, isMql5);
        // Builds all shared modules from the StrategyController created on the line above.
        initCommonModules(concreteIndicatorInstance);
        // Trade support exists only on this path. Indicator initialization never assigns
        // tradeFunctions, so the Order* wrappers depend on this line.
        tradeFunctions = new Mql4TradeFunctions(controller);
    }

    /**
     * Convenience overload that passes this connector itself as the concrete indicator instance.
     */
    void initIndicatorModules(IIndicatorContext context, double[][][] priceInputs, String indicatorClassName, boolean isMql5) {
        // Delegates to the five-argument overload with this as the instance, so the properties
        // default and the controller both refer to this object.
        initIndicatorModules(context, priceInputs, indicatorClassName, this, isMql5);
    }

    /**
     * Indicator init path. It creates an IndicatorController from the indicator context and the
     * three-level priceInputs array, then builds the shared modules. The indicatorClassName
     * parameter is accepted here but is not passed to either call.
     */
    void initIndicatorModules(IIndicatorContext context, double[][][] priceInputs, String indicatorClassName, Object concreteIndicatorInstance, boolean isMql5) {
        // Must come before initCommonModules so the modules are constructed with this controller.
        controller = new IndicatorController(context, priceInputs, this, concreteIndicatorInstance, isMql5);
        // Does not create trade functions, so tradeFunctions remains whatever it was before, null
        // on a fresh connector.
        initCommonModules(concreteIndicatorInstance);
    }

    /**
     * Expects controller to be set already; each module below is constructed with its current
     * value. Calling it again builds fresh module instances and drops the previous ones.
     */
    void initCommonModules(Object concreteIndicatorInstance) {
        // Keeps properties supplied earlier through initProperties(Properties). A default is
        // created from the concrete instance only when none exists.
        if (properties == null) {
            initProperties(new Properties(concreteIndicatorInstance));
        }

        // Created first because the checkup module on a later line needs it as a constructor
        // argument.
        accountInformation	= new Mql4AccountInformation(controller);
        arrayFunctions		= new Mql4ArrayFunctions(controller);
        conversionFunctions	= new Mql4ConversionFunctions(controller);
        // This line depends on accountInformation already being built above. Swapping the two
        // lines would pass null to the checkup constructor.
        checkup				= new Mql4Checkup(controller, accountInformation);
        marketInfo			= new Mql4MarketInfo(controller);
        timeseries			= new Mql4Timeseries(controller);
        commonFunctions		= new Mql4CommonFunctions(controller);
        dateAndTime			= new Mql4DateAndTime(controller);
        // Built from the shared controller, like the other controller-based modules.
        globalVariables     = new GlobalVariables(controller);
        fileFunctions		= new Mql4FileFunctions(controller);
        // Takes no controller, unlike its neighbours.
        mathFunctions		= new MathFunctions();
        stringFunctions		= new Mql4StringFunctions(controller);
        customIndicators	= new Mql4CustomIndicators(controller);
        chartOperations		= new Mql4ChartOperations(controller);
        // Replacing this instance on re-initialization also replaces what getChartObjects and
        // removeAllChartObjects operate on.
        objectFunctions		= new Mql4ObjectFunctions(controller);
        technicalIndicators	= new Mql4TechnicalIndicators(controller);
        // Last module built. Once this method returns, every instance wrapper except the trade
        // ones has a non-null target.
        eventFunctions = new EventFunctions(controller);
    }

	/*
	 *  Helpers
	 */

	@Override
	public ConnectorController getController() {
		// Returns the controller of whichever init path ran, or null before initialization.
		// updateFields relies on it being set.
		return controller;
	}

    /**
     * Returns the same controller cast to IndicatorController.
     */
    public IndicatorController getIndicatorController() {
        // Throws ClassCastException if the strategy path created the controller, and returns null
        // before initialization.
        return (IndicatorController) controller;
    }

    /**
     * Returns the same controller cast to StrategyController.
     */
    public StrategyController getStrategyController() {
        // Throws ClassCastException if the indicator path created the controller.
        return (StrategyController) controller;
    }

	/**
	 * Uses the objectFunctions field directly rather than its getter, so a subclass override of
	 * getObjectFunctions does not affect this method.
	 */
	public Collection<MqlChartObject> getChartObjects() {
        // Returns whatever collection the object module provides. It needs initCommonModules to
        // have run.
        return objectFunctions.getAllChartObjects();
	}

	/**
	 * Synchronized on this connector, so two calls to this method on the same instance cannot
	 * interleave.
	 */
	public synchronized void removeAllChartObjects() {
		// Reads the field directly, bypassing getObjectFunctions.
		objectFunctions.removeAllChartObjects();
	}

	/*
	 *  Getters
	 */

	protected IMql4AccountInformation getAccountInformation() {
		// The instance wrappers below reach their modules through these protected getters, not the
		// fields. A subclass that overrides one getter therefore redirects that whole wrapper
		// group.
		return accountInformation;
	}

	/**
	 * Used by every Array* wrapper.
	 */
	protected IMql4ArrayFunctions getArrayFunctions() {
		return arrayFunctions;
	}

	/**
	 * Used by the conversion and formatting wrappers, including every StringFormat overload.
	 */
	protected IMql4ConversionFunctions getConversionFunctions() {
		return conversionFunctions;
	}

	/**
	 * Used by GetLastError, the Is* checks and the Symbol/Period/Digits/Point functions that
	 * updateFields calls.
	 */
	protected IMql4Checkup getCheckup() {
		return checkup;
	}

	/**
	 * Used by MarketInfo and the Symbol* lookups.
	 */
	protected IMql4MarketInfo getMarketInfo() {
		return marketInfo;
	}

	/**
	 * Used by the i* lookups and every Copy* overload.
	 */
	protected IMql4Timeseries getTimeseries() {
		return timeseries;
	}

	/**
	 * Used by the Chart* and Window* wrappers and the dropped-point functions.
	 */
	protected IMql4ChartOperations getChartOperations() {
		return chartOperations;
	}

	/**
	 * Used by the common functions and also by TradeServerReturnCodeDescription and
	 * ErrorDescription.
	 */
	protected IMql4CommonFunctions getCommonFunctions() {
		return commonFunctions;
	}

	/**
	 * Used by both the newer Time* functions and the older calendar-part accessors.
	 */
	protected IMql4DateAndTime getDateAndTime() {
		return dateAndTime;
	}

	/**
	 * Used by every File* and Folder* wrapper.
	 */
	protected IMql4FileFunctions getFileFunctions() {
		return fileFunctions;
	}

    /**
     * Used by every GlobalVariable* wrapper.
     */
    protected IGlobalVariables getGlobalVariables() {
        return globalVariables;
    }

	/**
	 * Returns the concrete object module type, so the Object* wrappers can call it directly.
	 */
	protected Mql4ObjectFunctions getObjectFunctions() {
		return objectFunctions;
	}

	/**
	 * Returns the math module, the only one that was built without the controller.
	 */
	protected IMathFunctions getMathFunctions() {
		return mathFunctions;
	}

	/**
	 * Used by every String* wrapper.
	 */
	protected IMql4StringFunctions getStringFunctions() {
		return stringFunctions;
	}

	/**
	 * Used by iCustom and the indicator wrappers.
	 */
	protected IMql4TechnicalIndicators getTechnicalIndicators() {
		return technicalIndicators;
	}

	/**
	 * Returns null unless the strategy init path ran. Every Order* wrapper calls this.
	 */
	protected IMql4TradeFunctions getTradeFunctions() {
		return tradeFunctions;
	}

	/**
	 * Used by the SetIndex*, Indicator* and SetLevel* wrappers.
	 */
	protected IMql4CustomIndicators getCustomIndicators() {
		return customIndicators;
	}

	/**
	 * Used by the timer and chart event wrappers.
	 */
	protected IEventFunctions getEventFunctions() {
		return eventFunctions;
	}

	/*
	 *  Method wrappers
	 */

	/**
	 * Common Functions
	 */
	public void Alert(Object... args) {getCommonFunctions().Alert(args);}

	/**
	 * Passes the object straight through. The returned int is whatever the common module computes.
	 */
	public int CheckPointer(Object obj) {return getCommonFunctions().CheckPointer(obj);}

	/**
	 * Forwards the varargs array as a single array argument, so the module receives the caller's
	 * values unchanged.
	 */
	public void Comment(Object... obj) {getCommonFunctions().Comment(obj);}

	public void DebugBreak() {getCommonFunctions().DebugBreak();}

	/**
	 * Declares JFException, so callers of ExpertRemove must handle or rethrow it.
	 */
	public void ExpertRemove() throws JFException {getCommonFunctions().ExpertRemove();}

	public Object GetPointer(Object object) {return getCommonFunctions().GetPointer(object);}

	public int GetTickCount() {return getCommonFunctions().GetTickCount();}

	/**
	 * Three MessageBox overloads forward to matching module overloads. Any defaults for caption or
	 * flags come from the module, not from this class.
	 */
	public int MessageBox(String text) {return getCommonFunctions().MessageBox(text);}
	public int MessageBox(String text, String caption) {return getCommonFunctions().MessageBox(text, caption);}
	public int MessageBox(String text, String caption, int flags) {return getCommonFunctions().MessageBox(text, caption, flags);}

	/**
	 * The no-argument form leaves the period choice to the common module. The overload below takes
	 * an explicit Period.
	 */
	public int PeriodSeconds() {return getCommonFunctions().PeriodSeconds();}
	public int PeriodSeconds(Period period) {return getCommonFunctions().PeriodSeconds(period);}

	public boolean PlaySound(String filename) {return getCommonFunctions().PlaySound(filename);}

	/**
	 * Varargs are forwarded as one array, as in Alert and Comment.
	 */
	public void Print(Object... args) {getCommonFunctions().Print(args);}

	/**
	 * Unlike Print, this returns a String, namely the value the module produces for the format and
	 * arguments.
	 */
	public String printf(String format_str, Object... args) {return getCommonFunctions().printf(format_str, args);}

	/**
	 * Same shape as printf: the format string plus varargs are forwarded and the module's String
	 * is returned.
	 */
	public String PrintFormat(String format_str, Object... args) {return getCommonFunctions().PrintFormat(format_str, args);}

	public void ResetLastError() {getCommonFunctions().ResetLastError();}

	/**
	 * The path-based form of ResourceCreate. The next overload instead takes raw Color data with
	 * its dimensions and offsets.
	 */
	public boolean ResourceCreate(String resource_name, String path) {return getCommonFunctions().ResourceCreate(resource_name, path);}
	/**
	 * Forwards all eight image arguments in the same order. Width, height and offsets are not
	 * checked here.
	 */
	public boolean ResourceCreate(String resource_name, Color[] data, int img_width, int img_height, int data_xoffset, int data_yoffset, int data_width, int color_format) {return getCommonFunctions().ResourceCreate(resource_name, data, img_width, img_height, data_xoffset, data_yoffset, data_width, color_format);}
	public boolean ResourceFree(String resource_name) {return getCommonFunctions().ResourceFree(resource_name);}
	public boolean ResourceReadImage(String resource_name, int[] data, int width, int height) {return getCommonFunctions().ResourceReadImage(resource_name, data, width, height);}
	public boolean ResourceSave(String resource_name, String file_name) {return getCommonFunctions().ResourceSave(resource_name, file_name);}
	/**
	 * Stores nothing in this class; the error code is handled inside the common module.
	 */
	public void SetUserError(int user_error) {getCommonFunctions().SetUserError(user_error);}

	/**
	 * Two SendFTP overloads; the one-argument form lets the module choose the remote path.
	 */
	public boolean SendFTP(String filename) {return getCommonFunctions().SendFTP(filename);}
	public boolean SendFTP(String filename, String ftp_path) {return getCommonFunctions().SendFTP(filename, ftp_path);}

	public boolean SendNotification(String text) {return getCommonFunctions().SendNotification(text);}

	public boolean SendMail(String subject, String some_text) {return getCommonFunctions().SendMail(subject, some_text);}

	/**
	 * Delegates the wait to the common module rather than calling Thread.sleep here.
	 */
	public void Sleep(int milliseconds) {getCommonFunctions().Sleep(milliseconds);}

	public boolean TerminalClose(int ret_code) {return getCommonFunctions().TerminalClose(ret_code);}

	public double TesterStatistics(int statistics_id) {return getCommonFunctions().TesterStatistics(statistics_id);}

	/**
	 * Passes the object to the module, which decides how to reset it.
	 */
	public void ZeroMemory(Object object) {getCommonFunctions().ZeroMemory(object);}

	/**
	 * Custom implementation and specific behavior
	 */
	public boolean hasFailed() {return getCommonFunctions().hasFailed();}

	/**
	 * Pairs with hasFailed above; both read or change failure state kept in the common module, not
	 * in this class.
	 */
	public void Fail(Object... msg) {getCommonFunctions().Fail(msg);}

	/**
	 * Array Functions
	 */
	public int ArrayBsearch(Object array, double value) {return getArrayFunctions().ArrayBsearch(array, value);}
	/**
	 * ArrayBsearch overloads add count, start and direction one by one. Each forwards to the
	 * module overload of the same arity.
	 */
	public int ArrayBsearch(Object array, double value, int count) {return getArrayFunctions().ArrayBsearch(array, value, count);}
	public int ArrayBsearch(Object array, double value, int count, int start) {return getArrayFunctions().ArrayBsearch(array, value, count, start);}
	public int ArrayBsearch(Object array, double value, int count, int start, int direction) {return getArrayFunctions().ArrayBsearch(array, value, count, start, direction);}

	/**
	 * The two-argument ArrayCopy declares JFException while the five-argument overload below does
	 * not, so callers must handle the exception only for this form.
	 */
	public int ArrayCopy(Object dest, Object source) throws JFException {return getArrayFunctions().ArrayCopy(dest, source);}
	public int ArrayCopy(Object dest, Object source, int start_dest, int start_source, int count) {return getArrayFunctions().ArrayCopy(dest, source, start_dest, start_source, count);}

	/**
	 * ArrayCompare overloads add start1, start2 and count in turn, each reaching the module
	 * overload of matching arity.
	 */
	public int ArrayCompare(Object array1, Object array2) {return getArrayFunctions().ArrayCompare(array1, array2);}
	public int ArrayCompare(Object array1, Object array2, int start1) {return getArrayFunctions().ArrayCompare(array1, array2, start1);}
	public int ArrayCompare(Object array1, Object array2, int start1, int start2) {return getArrayFunctions().ArrayCompare(array1, array2, start1, start2);}
	public int ArrayCompare(Object array1, Object array2, int start1, int start2, int count) {return getArrayFunctions().ArrayCompare(array1, array2, start1, start2, count);}

	/**
	 * Takes a ReferenceArray, so the module can replace the array the caller holds rather than
	 * only its contents.
	 */
	public void ArrayFree(ReferenceArray array) throws JFException {getArrayFunctions().ArrayFree(array);}

	/**
	 * Declares JFException, which propagates unchanged from the array module.
	 */
	public boolean ArrayGetAsSeries(Object array) throws JFException {return getArrayFunctions().ArrayGetAsSeries(array);}

	public int ArrayInitialize(Object obj, Object value) {return getArrayFunctions().ArrayInitialize(obj, value);}

	/**
	 * Forwards start, count and the fill value unchanged and declares JFException.
	 */
	public void ArrayFill(Object array, int start, int count, Object value) throws JFException {getArrayFunctions().ArrayFill(array, start, count, value);}

	public boolean ArrayIsDynamic(Object array) throws JFException {return getArrayFunctions().ArrayIsDynamic(array);}

	public boolean ArrayIsSeries(Object array) throws JFException {return getArrayFunctions().ArrayIsSeries(array);}

	/**
	 * The one- and two-argument ArrayMaximum forms declare JFException but the three-argument form
	 * does not. The ArrayMinimum overloads declare none.
	 */
	public int ArrayMaximum(Object array) throws JFException {return getArrayFunctions().ArrayMaximum(array);}
	public int ArrayMaximum(Object array, int count) throws JFException {return getArrayFunctions().ArrayMaximum(array, count);}
	public int ArrayMaximum(Object array, int count, int start) {return getArrayFunctions().ArrayMaximum(array, count, start);}

	public int ArrayMinimum(Object array) {return getArrayFunctions().ArrayMinimum(array);}
	public int ArrayMinimum(Object array, int count) {return getArrayFunctions().ArrayMinimum(array, count);}
	public int ArrayMinimum(Object array, int count, int start) {return getArrayFunctions().ArrayMinimum(array, count, start);}

	public int ArrayRange(Object array, int range_index) {return getArrayFunctions().ArrayRange(array, range_index);}

	/**
	 * Takes a ReferenceArray so a resized array can be handed back through the wrapper. The second
	 * overload also forwards a reserve size.
	 */
	public int ArrayResize(ReferenceArray array, int new_size) {return getArrayFunctions().ArrayResize(array, new_size);}
	public int ArrayResize(ReferenceArray array, int new_size, int reserve_size) {return getArrayFunctions().ArrayResize(array, new_size, reserve_size);}

	public boolean ArraySetAsSeries(Object array, boolean set) {return getArrayFunctions().ArraySetAsSeries(array, set);}

	public int ArraySize(Object array) {return getArrayFunctions().ArraySize(array);}

	/**
	 * ArraySort overloads add count, start and direction, forwarding to the module overload of the
	 * same arity.
	 */
	public int ArraySort(Object array) {return getArrayFunctions().ArraySort(array);}
	public int ArraySort(Object array, int count) {return getArrayFunctions().ArraySort(array, count);}
	public int ArraySort(Object array, int count, int start) {return getArrayFunctions().ArraySort(array, count, start);}
	public int ArraySort(Object array, int count, int start, int direction) {return getArrayFunctions().ArraySort(array, count, start, direction);}

	/**
	 * Fills a ReferenceArray for the given instrument and period. Any JFException from the data
	 * lookup propagates to the caller.
	 */
	public int ArrayCopyRates(ReferenceArray dest_array, Instrument symbol, Period period) throws JFException {return getArrayFunctions().ArrayCopyRates(dest_array, symbol, period);}

	/**
	 * Copies one series, selected by series_index, into the given array and declares JFException.
	 */
	public int ArrayCopySeries(Object array, int series_index, Instrument symbol, Period period) throws JFException {return getArrayFunctions().ArrayCopySeries(array, series_index, symbol, period);}

	public int ArrayDimension(Object array) {return getArrayFunctions().ArrayDimension(array);}

	/**
	 * Conversion Functions
	 */
	public String CharToStr(int char_code) {return getConversionFunctions().CharToStr(char_code);}

	public String DoubleToStr(double value, int digits) {return getConversionFunctions().DoubleToStr(value, digits);}

	/**
	 * Parsing is done entirely by the conversion module. StringToDouble below is a separate module
	 * method.
	 */
	public double StrToDouble(String value) {return getConversionFunctions().StrToDouble(value);}

	public int StrToInteger(String value) {return getConversionFunctions().StrToInteger(value);}

	/**
	 * Returns a TimeWrapperMql rather than a primitive. StringToTime below is a separate module
	 * call with the same signature.
	 */
	public TimeWrapperMql StrToTime(String value) {return getConversionFunctions().StrToTime(value);}

	public String TimeToStr(TimeWrapperMql value) {return getConversionFunctions().TimeToStr(value);}
	/**
	 * The mode overload forwards the caller's mode int unchanged.
	 */
	public String TimeToStr(TimeWrapperMql value, int mode) {return getConversionFunctions().TimeToStr(value, mode);}

	public String CharToString(int char_code) {return getConversionFunctions().CharToString(char_code);}

	/**
	 * CharArrayToString overloads add start, count and codepage one by one.
	 */
	public String CharArrayToString(int[] array) {return getConversionFunctions().CharArrayToString(array);}
	public String CharArrayToString(int[] array, int start) {return getConversionFunctions().CharArrayToString(array, start);}
	public String CharArrayToString(int[] array, int start, int count) {return getConversionFunctions().CharArrayToString(array, start, count);}
	public String CharArrayToString(int[] array, int start, int count, int codepage) {return getConversionFunctions().CharArrayToString(array, start, count, codepage);}

	/**
	 * ColorToARGB overloads differ only in the optional alpha, which is passed as is.
	 */
	public int ColorToARGB(int clr) {return getConversionFunctions().ColorToARGB(clr);}
	public int ColorToARGB(int clr, int alpha) {return getConversionFunctions().ColorToARGB(clr, alpha);}

	/**
	 * ColorToString comes in two overloads: this one also passes the color_name flag, the next
	 * passes only the value.
	 */
	public String ColorToString(int color_value, boolean color_name) {return getConversionFunctions().ColorToString(color_value, color_name);}
	public String ColorToString(int color_value) {return getConversionFunctions().ColorToString(color_value);}

	public String DoubleToString(double value) {return getConversionFunctions().DoubleToString(value);}
	/**
	 * The digits overload forwards the requested precision without checking its range.
	 */
	public String DoubleToString(double value, int digits) {return getConversionFunctions().DoubleToString(value, digits);}

	public String EnumToString(int value) {return getConversionFunctions().EnumToString(value);}

	public String IntegerToString(int value) {return getConversionFunctions().IntegerToString(value);}
	public String IntegerToString(int value, int str_len) {return getConversionFunctions().IntegerToString(value, str_len);}
	/**
	 * Forwards both the padding length and the fill symbol code as ints.
	 */
	public String IntegerToString(int value, int str_len, int fill_symbol) {return getConversionFunctions().IntegerToString(value, str_len, fill_symbol);}

	public String ShortToString(int value) {return getConversionFunctions().ShortToString(value);}

	/**
	 * ShortArrayToString overloads add start and count in turn.
	 */
	public String ShortArrayToString(int[] array) {return getConversionFunctions().ShortArrayToString(array);}
	public String ShortArrayToString(int[] array, int start) {return getConversionFunctions().ShortArrayToString(array, start);}
	public String ShortArrayToString(int[] array, int start, int count) {return getConversionFunctions().ShortArrayToString(array, start, count);}

	public String TimeToString(TimeWrapperMql value) {return getConversionFunctions().TimeToString(value);}
	public String TimeToString(TimeWrapperMql value, int mode) {return getConversionFunctions().TimeToString(value, mode);}

	/**
	 * Rounding is done by the conversion module. This wrapper only forwards the value and the
	 * digit count.
	 */
	public double NormalizeDouble(double value, int digits) {return getConversionFunctions().NormalizeDouble(value, digits);}

	/**
	 * The conversion module writes into the caller's int[] directly; the returned int comes from
	 * the module.
	 */
	public int StringToCharArray(String text_string, int[] array, int start, int count, int codepage) {return getConversionFunctions().StringToCharArray(text_string, array, start, count, codepage);}

	/**
	 * Returns a java.awt.Color, unlike the int-based color helpers above.
	 */
	public Color StringToColor(String color_string) {return getConversionFunctions().StringToColor(color_string);}

	public double StringToDouble(String value) {return getConversionFunctions().StringToDouble(value);}

	public int StringToInteger(String value) {return getConversionFunctions().StringToInteger(value);}

	/**
	 * StringToShortArray overloads add start and count, writing into the caller's int[].
	 */
	public int StringToShortArray(String text_string, int[] array) {return getConversionFunctions().StringToShortArray(text_string, array);}
	public int StringToShortArray(String text_string, int[] array, int start) {return getConversionFunctions().StringToShortArray(text_string, array, start);}
	public int StringToShortArray(String text_string, int[] array, int start, int count) {return getConversionFunctions().StringToShortArray(text_string, array, start, count);}

	public TimeWrapperMql StringToTime(String value) {return getConversionFunctions().StringToTime(value);}

	/**
	 * StringFormat uses fixed-arity overloads from one to nine arguments instead of varargs. A
	 * call with ten or more values has no matching overload and will not compile. Each overload
	 * declares JFException.
	 */
	public String StringFormat(String format, Object object1, Object object2, Object object3, Object object4, Object object5, Object object6, Object object7, Object object8, Object object9) throws JFException {return getConversionFunctions().StringFormat(format, object1, object2, object3, object4, object5, object6, object7, object8, object9);}
	public String StringFormat(String format, Object object1, Object object2, Object object3, Object object4, Object object5, Object object6, Object object7, Object object8) throws JFException {return getConversionFunctions().StringFormat(format, object1, object2, object3, object4, object5, object6, object7, object8);}
	public String StringFormat(String format, Object object1, Object object2, Object object3, Object object4, Object object5, Object object6, Object object7) throws JFException {return getConversionFunctions().StringFormat(format, object1, object2, object3, object4, object5, object6, object7);}
	public String StringFormat(String format, Object object1, Object object2, Object object3, Object object4, Object object5, Object object6) throws JFException {return getConversionFunctions().StringFormat(format, object1, object2, object3, object4, object5, object6);}
	public String StringFormat(String format, Object object1, Object object2, Object object3, Object object4, Object object5) throws JFException {return getConversionFunctions().StringFormat(format, object1, object2, object3, object4, object5);}
	public String StringFormat(String format, Object object1, Object object2, Object object3, Object object4) throws JFException {return getConversionFunctions().StringFormat(format, object1, object2, object3, object4);}
	public String StringFormat(String format, Object object1, Object object2, Object object3) throws JFException {return getConversionFunctions().StringFormat(format, object1, object2, object3);}
	public String StringFormat(String format, Object object1, Object object2) throws JFException {return getConversionFunctions().StringFormat(format, object1, object2);}
	/**
	 * The single-argument form; together with the overloads above, every arity from one to nine
	 * maps to the module method with the same argument count.
	 */
	public String StringFormat(String format, Object object1) throws JFException {return getConversionFunctions().StringFormat(format, object1);}

	/**
	 * Math Functions
	 */
	public double MathAbs(double value) {return getMathFunctions().MathAbs(value);}

	/**
	 * Each Math* wrapper forwards to the math module, which needs no controller and so is
	 * unaffected by platform state.
	 */
	public double MathArccos(double value) {return getMathFunctions().MathArccos(value);}

	public double MathArcsin(double value) {return getMathFunctions().MathArcsin(value);}

	public double MathArctan(double value) {return getMathFunctions().MathArctan(value);}

	public double MathCeil(double value) {return getMathFunctions().MathCeil(value);}

	public double MathCos(double value) {return getMathFunctions().MathCos(value);}

	public double MathExp(double value) {return getMathFunctions().MathExp(value);}

	public double MathFloor(double value) {return getMathFunctions().MathFloor(value);}

	public double MathLog(double value) {return getMathFunctions().MathLog(value);}

	public double MathLog10(double value) {return getMathFunctions().MathLog10(value);}

	/**
	 * Takes two doubles and returns a double; fmax and fmin below are separate module methods with
	 * the same signature.
	 */
	public double MathMax(double value1, double value2) {return getMathFunctions().MathMax(value1, value2);}

	public double MathMin(double value1, double value2) {return getMathFunctions().MathMin(value1, value2);}

	public double fmax(double value1, double value2) {return getMathFunctions().fmax(value1, value2);}

	public double fmin(double value1, double value2) {return getMathFunctions().fmin(value1, value2);}

	public double MathMod(double value1, double value2) {return getMathFunctions().MathMod(value1, value2);}

	public double MathPow(double base, double exponent) {return getMathFunctions().MathPow(base, exponent);}

	/**
	 * Returns an int drawn from the math module's generator. MathSrand below passes a seed to that
	 * same module instance.
	 */
	public int MathRand() {return getMathFunctions().MathRand();}

	/**
	 * Returns int rather than double, so the rounded result is narrowed to the integer type the
	 * module returns.
	 */
	public int MathRound(double value) {return getMathFunctions().MathRound(value);}

	public double MathSin(double value) {return getMathFunctions().MathSin(value);}

	public double MathSqrt(double value) {return getMathFunctions().MathSqrt(value);}

	/**
	 * Seeds the generator kept inside the math module, so it affects later MathRand calls on this
	 * connector.
	 */
	public void MathSrand(int seed) {getMathFunctions().MathSrand(seed);}

	public double MathTan(double value) {return getMathFunctions().MathTan(value);}

	/**
	 * Returns the module's boolean verdict on the double.
	 */
	public boolean MathIsValidNumber(double number) {return getMathFunctions().MathIsValidNumber(number);}

	/**
	 * String Functions
	 */
	public char StringGetChar(String string_var, int pos) {return getStringFunctions().StringGetChar(string_var, pos);}

	/**
	 * Returns a new String instead of changing its argument, since Java strings are immutable.
	 */
	public String StringSetChar(String string_var, int pos, char ch) {return getStringFunctions().StringSetChar(string_var, pos, ch);}

	/**
	 * Takes a ReferenceString so the module can replace the caller's string value in place.
	 */
	public boolean StringAdd(ReferenceString string_var, String add_string) {return getStringFunctions().StringAdd(string_var, add_string);}

	public int StringBufferLen(String string_var) {return getStringFunctions().StringBufferLen(string_var);}

	public int StringCompare(String string1, String string2) {return getStringFunctions().StringCompare(string1, string2);}
	/**
	 * The three-argument form forwards the case_sensitive flag. The two-argument form leaves the
	 * choice to the module.
	 */
	public int StringCompare(String string1, String string2, boolean case_sensitive) {return getStringFunctions().StringCompare(string1, string2, case_sensitive);}

	/**
	 * Varargs are forwarded as one array for the module to join.
	 */
	public String StringConcatenate(Object... args) {return getStringFunctions().StringConcatenate(args);}

	/**
	 * Writes through the ReferenceString, so the caller sees the filled value after the call.
	 */
	public boolean StringFill(ReferenceString string_var, char character) {return getStringFunctions().StringFill(string_var, character);}

	public int StringFind(String text_object, String matched_text_object) {return getStringFunctions().StringFind(text_object, matched_text_object);}
	/**
	 * Forwards the start index unchanged. Bounds are handled by the string module.
	 */
	public int StringFind(String text_object, String matched_text_object, int start) {return getStringFunctions().StringFind(text_object, matched_text_object, start);}

	public char StringGetCharacter(String string_value, int pos) {return getStringFunctions().StringGetCharacter(string_value, pos);}

	/**
	 * StringInit overloads add a new length and a fill character; all write through the
	 * ReferenceString.
	 */
	public boolean StringInit(ReferenceString string_var) {return getStringFunctions().StringInit(string_var);}
	public boolean StringInit(ReferenceString string_var, int new_len) {return getStringFunctions().StringInit(string_var, new_len);}
	public boolean StringInit(ReferenceString string_var, int new_len, char character) {return getStringFunctions().StringInit(string_var, new_len, character);}

	public int StringLen(String text_object) {return getStringFunctions().StringLen(text_object);}

	/**
	 * Returns an int from the module while updating the ReferenceString passed in.
	 */
	public int StringReplace(ReferenceString str, String find, String replacement) {return getStringFunctions().StringReplace(str, find, replacement);}

	public boolean StringSetCharacter(ReferenceString string_var, int pos, char character) {return getStringFunctions().StringSetCharacter(string_var, pos, character);}

	/**
	 * Splits on a single char and writes the pieces into the ReferenceArray. The returned int
	 * comes from the module.
	 */
	public int StringSplit(String string_value, char separator, ReferenceArray result) {return getStringFunctions().StringSplit(string_value, separator, result);}

	public String StringSubstr(String text, int start) {return getStringFunctions().StringSubstr(text, start);}
	/**
	 * StringSubstr with an explicit length; the shorter overload above omits it.
	 */
	public String StringSubstr(String text, int start, int length) {return getStringFunctions().StringSubstr(text, start, length);}

	/**
	 * StringToLower and StringToUpper change the value held in the ReferenceString rather than
	 * returning a new string.
	 */
	public boolean StringToLower(ReferenceString string_var) {return getStringFunctions().StringToLower(string_var);}

	public boolean StringToUpper(ReferenceString string_var) {return getStringFunctions().StringToUpper(string_var);}

	/**
	 * Returns the trimmed text as a new String; StringTrimRight below follows the same pattern.
	 */
	public String StringTrimLeft(String string_var) {return getStringFunctions().StringTrimLeft(string_var);}

	public String StringTrimRight(String string_var) {return getStringFunctions().StringTrimRight(string_var);}

	/**
	 * Enhanced Date Functions
	 */
	public TimeWrapperMql TimeCurrent() throws JFException {return getDateAndTime().TimeCurrent();}
	/**
	 * The MqlDateTime overload passes a struct the module can fill. Like the no-argument form it
	 * declares JFException.
	 */
	public TimeWrapperMql TimeCurrent(MqlDateTime dt_struct) throws JFException {return getDateAndTime().TimeCurrent(dt_struct);}

	public TimeWrapperMql TimeLocal() throws JFException {return getDateAndTime().TimeLocal();}
	/**
	 * TimeLocal mirrors TimeCurrent: two overloads, the second taking an MqlDateTime to fill.
	 */
	public TimeWrapperMql TimeLocal(MqlDateTime dt_struct) throws JFException {return getDateAndTime().TimeLocal(dt_struct);}

	public TimeWrapperMql TimeGMT() throws JFException {return getDateAndTime().TimeGMT();}
	/**
	 * TimeGMT follows the same two-overload pattern as TimeCurrent and TimeLocal.
	 */
	public TimeWrapperMql TimeGMT(MqlDateTime dt_struct) throws JFException {return getDateAndTime().TimeGMT(dt_struct);}

	/**
	 * Unlike TimeGMTOffset below, this declares no JFException.
	 */
	public int TimeDaylightSavings() {return getDateAndTime().TimeDaylightSavings();}

	public int TimeGMTOffset() throws JFException {return getDateAndTime().TimeGMTOffset();}

	/**
	 * Writes the decomposed time into the caller's MqlDateTime and returns nothing.
	 */
	public void TimeToStruct(TimeWrapperMql dt, MqlDateTime dt_struct) {getDateAndTime().TimeToStruct(dt, dt_struct);}

	/**
	 * The reverse of TimeToStruct: builds a TimeWrapperMql from the struct fields.
	 */
	public TimeWrapperMql StructToTime(MqlDateTime dt_struct) {return getDateAndTime().StructToTime(dt_struct);}

	/**
	 * Date Functions
	 */
	public int Day() throws JFException {return getDateAndTime().Day();}
	/**
	 * The no-argument calendar accessors declare JFException, presumably because they need the
	 * current time from the platform.
	 */
	public int DayOfWeek() throws JFException {return getDateAndTime().DayOfWeek();}
	public int DayOfYear() throws JFException {return getDateAndTime().DayOfYear();}
	public int Hour() throws JFException {return getDateAndTime().Hour();}
	public int Minute() throws JFException {return getDateAndTime().Minute();}
	public int Month() throws JFException {return getDateAndTime().Month();}
	public int Seconds() throws JFException {return getDateAndTime().Seconds();}
	/**
	 * TimeDay and TimeDayOfYear declare JFException while the other Time* part accessors below do
	 * not. Callers must handle the exception only for those two.
	 */
	public int TimeDay(TimeWrapperMql date) throws JFException {return getDateAndTime().TimeDay(date);}
	public int TimeDayOfWeek(TimeWrapperMql date) {return getDateAndTime().TimeDayOfWeek(date);}
	public int TimeDayOfYear(TimeWrapperMql date) throws JFException {return getDateAndTime().TimeDayOfYear(date);}
	public int TimeHour(TimeWrapperMql date) {return getDateAndTime().TimeHour(date);}
	public int TimeMinute(TimeWrapperMql date) {return getDateAndTime().TimeMinute(date);}
	public int TimeMonth(TimeWrapperMql date) {return getDateAndTime().TimeMonth(date);}
	public int TimeSeconds(TimeWrapperMql date) {return getDateAndTime().TimeSeconds(date);}
	public int TimeYear(TimeWrapperMql date) {return getDateAndTime().TimeYear(date);}
	public int Year() throws JFException {return getDateAndTime().Year();}

	/**
	 * Marked deprecated; the class-level deprecation suppression keeps these delegations from
	 * producing warnings inside this class.
	 */
	@Deprecated
	public TimeWrapperMql CurTime() throws JFException {return getDateAndTime().CurTime();}

	@Deprecated
	public TimeWrapperMql LocalTime() throws JFException {return getDateAndTime().LocalTime();}

	/**
	 * Account Information
	 */
	public double AccountInfoDouble(int property_id) throws JFException {return getAccountInformation().AccountInfoDouble(property_id);}
	/**
	 * Returns long while AccountInfoDouble and AccountInfoString return double and String; the
	 * property_id selects the value inside the module.
	 */
	public long AccountInfoInteger(int property_id) throws JFException {return getAccountInformation().AccountInfoInteger(property_id);}
	public String AccountInfoString(int property_id) throws JFException {return getAccountInformation().AccountInfoString(property_id);}

	/**
	 * Every account wrapper declares JFException, since the values come through the
	 * platform-backed account module.
	 */
	public double AccountBalance() throws JFException {return getAccountInformation().AccountBalance();}
	public double AccountCredit() throws JFException {return getAccountInformation().AccountCredit();}
	public String AccountCompany() throws JFException {return getAccountInformation().AccountCompany();}
	public String AccountCurrency() throws JFException {return getAccountInformation().AccountCurrency();}
	public double AccountEquity() throws JFException {return getAccountInformation().AccountEquity();}
	public double AccountFreeMargin() throws JFException {return getAccountInformation().AccountFreeMargin();}
	/**
	 * Forwards instrument, command and volume unchanged; the margin result is computed by the
	 * account module.
	 */
	public double AccountFreeMarginCheck(Instrument symbol, int cmd, double volume) throws JFException {return getAccountInformation().AccountFreeMarginCheck(symbol, cmd, volume);}
	public double AccountFreeMarginMode() throws JFException {return getAccountInformation().AccountFreeMarginMode();}
	public int AccountLeverage() throws JFException {return getAccountInformation().AccountLeverage();}
	public double AccountMargin() throws JFException {return getAccountInformation().AccountMargin();}
	public String AccountName() throws JFException {return getAccountInformation().AccountName();}
	/**
	 * Returns an int account number as provided by the module.
	 */
	public int AccountNumber() throws JFException {return getAccountInformation().AccountNumber();}
	public double AccountProfit() throws JFException {return getAccountInformation().AccountProfit();}
	public String AccountServer() throws JFException {return getAccountInformation().AccountServer();}
	public int AccountStopoutLevel() throws JFException {return getAccountInformation().AccountStopoutLevel();}
	public int AccountStopoutMode() throws JFException {return getAccountInformation().AccountStopoutMode();}

	/**
	 * Check up
	 */
	public int GetLastError() {return getCheckup().GetLastError();}
	/**
	 * Reads the stop state from the checkup module, not from the _StopFlag field in this class.
	 */
	public boolean IsStopped() {return getCheckup().IsStopped();}
	/**
	 * Reads the reason from the checkup module, not from the _UninitReason field.
	 */
	public int UninitializeReason() {return getCheckup().UninitializeReason();}

	public int TerminalInfoInteger(int property_id) {return getCheckup().TerminalInfoInteger(property_id);}
	/**
	 * Only the string form declares JFException; TerminalInfoInteger above does not.
	 */
	public String TerminalInfoString(int property_id) throws JFException {return getCheckup().TerminalInfoString(property_id);}

	public int MQLInfoInteger(int property_id) {return getCheckup().MQLInfoInteger(property_id);}
	public String MQLInfoString(int property_id) {return getCheckup().MQLInfoString(property_id);}

	/**
	 * Symbol, Period, Digits and Point below all come from the checkup module. updateFields uses
	 * Symbol and Period, while its Digits and Point fields are computed from the instrument
	 * instead.
	 */
	public Instrument Instrument() {return getCheckup().Instrument();}
	public String Symbol() {return getCheckup().Symbol();}
	public int Period(){return getCheckup().Period();}
	/**
	 * Both the method Digits() and the field Digits exist; the method asks the checkup module,
	 * while the field holds the last value computed in updateFields.
	 */
	public int Digits() {return getCheckup().Digits();}
	public double Point() {return getCheckup().Point();}

	/**
	 * The Is* flags are answered by the checkup module; none of them declares JFException.
	 */
	public boolean IsConnected() {return getCheckup().IsConnected();}
	public boolean IsDemo() {return getCheckup().IsDemo();}
	public boolean IsDllsAllowed() {return getCheckup().IsDllsAllowed();}
	public boolean IsExpertEnabled() {return getCheckup().IsExpertEnabled();}
	public boolean IsLibrariesAllowed() {return getCheckup().IsLibrariesAllowed();}
	public boolean IsOptimization() {return getCheckup().IsOptimization();}
	public boolean IsTesting() {return getCheckup().IsTesting();}
	public boolean IsTradeAllowed() {return getCheckup().IsTradeAllowed();}
	public boolean IsTradeContextBusy() {return getCheckup().IsTradeContextBusy();}
	public boolean IsVisualMode() {return getCheckup().IsVisualMode();}

	/**
	 * The terminal name lookups declare JFException and return Strings from the checkup module.
	 */
	public String TerminalCompany() throws JFException {return getCheckup().TerminalCompany();}
	public String TerminalName() throws JFException {return getCheckup().TerminalName();}
	public String TerminalPath() throws JFException {return getCheckup().TerminalPath();}

	/**
	 * Deprecated names kept alongside TerminalName and TerminalCompany; they call their own module
	 * methods.
	 */
	@Deprecated
	public String ClientTerminalName() throws JFException {return getCheckup().ClientTerminalName();}
	@Deprecated
	public String CompanyName() throws JFException {return getCheckup().CompanyName();}
	@Deprecated
	public String ServerAddress() throws JFException {return getCheckup().ServerAddress();}

	/**
	 * Market info
	 */
	public double MarketInfo(Instrument symbol, int type) throws JFException {return getMarketInfo().MarketInfo(symbol, type);}

	/**
	 * The selected flag is forwarded unchanged to the market module.
	 */
	public int SymbolsTotal(boolean selected) {return getMarketInfo().SymbolsTotal(selected);}

	/**
	 * Pairs with SymbolsTotal: pos indexes into the list the module selects with the same flag.
	 */
	public String SymbolName(int pos, boolean selected) {return getMarketInfo().SymbolName(pos, selected);}

	public boolean SymbolSelect(Instrument name, boolean select) {return getMarketInfo().SymbolSelect(name, select);}

	/**
	 * The plain form returns the double. The next overload writes it into a ReferenceDouble and
	 * returns a success flag instead.
	 */
	public double SymbolInfoDouble(Instrument name, int prop_id) throws JFException {return getMarketInfo().SymbolInfoDouble(name, prop_id);}
	public boolean SymbolInfoDouble(Instrument name, int prop_id, ReferenceDouble double_var) throws JFException {return getMarketInfo().SymbolInfoDouble(name, prop_id, double_var);}

	/**
	 * Returns long. The ReferenceLong overload below reports success and writes the value through
	 * the reference.
	 */
	public long SymbolInfoInteger(Instrument name, int prop_id) throws JFException {return getMarketInfo().SymbolInfoInteger(name, prop_id);}
	public boolean SymbolInfoInteger(Instrument name, int prop_id, ReferenceLong long_var) throws JFException {return getMarketInfo().SymbolInfoInteger(name, prop_id, long_var);}

	/**
	 * SymbolInfoString mirrors the double and integer pairs: a direct String result or a
	 * ReferenceString plus a boolean.
	 */
	public String SymbolInfoString(Instrument name, int prop_id) throws JFException {return getMarketInfo().SymbolInfoString(name, prop_id);}
	public boolean SymbolInfoString(Instrument name, int prop_id, ReferenceString string_var) throws JFException {return getMarketInfo().SymbolInfoString(name, prop_id, string_var);}

	/**
	 * Fills the caller's MqlTick; the returned boolean comes from the market module.
	 */
	public boolean SymbolInfoTick(Instrument symbol, MqlTick tick) {return getMarketInfo().SymbolInfoTick(symbol, tick);}

	/**
	 * Writes the session bounds into the two ReferenceDatetimeObject arguments for the given
	 * weekday and index.
	 */
	public boolean SymbolInfoSessionQuote(Instrument name, int day_of_week, int session_index, ReferenceDatetimeObject from, ReferenceDatetimeObject to) {return getMarketInfo().SymbolInfoSessionQuote(name, day_of_week, session_index, from, to);}

	/**
	 * Same shape as SymbolInfoSessionQuote but goes to the trade-session method of the module.
	 */
	public boolean SymbolInfoSessionTrade(Instrument name, int day_of_week, int session_index, ReferenceDatetimeObject from, ReferenceDatetimeObject to) {return getMarketInfo().SymbolInfoSessionTrade(name, day_of_week, session_index, from, to);}

	/**
	 * Extension beyond the MQL4 names; reports the market module's subscription state for the
	 * instrument.
	 */
	public boolean isSubscribed(Instrument instrument) {return getMarketInfo().isSubscribed(instrument);}

	/**
	 * Timeseries access
	 */
	public boolean RefreshRates() {return getTimeseries().RefreshRates();}

	/**
	 * Unlike the Bars field, which updateFields fills from the chart, this asks the timeseries
	 * module for any instrument and period.
	 */
	public int iBars(Instrument symbol, Period period) {return getTimeseries().iBars(symbol, period);}

	public int iBarShift(Instrument symbol, Period period, TimeWrapperMql time, boolean exact) throws JFException {return getTimeseries().iBarShift(symbol, period, time, exact);}
	/**
	 * The three-argument overload leaves the exact flag for the module to decide.
	 */
	public int iBarShift(Instrument symbol, Period period, TimeWrapperMql time) throws JFException {return getTimeseries().iBarShift(symbol, period, time);}

	/**
	 * iClose, iHigh, iLow, iOpen, iTime and iVolume all take an explicit instrument, period and
	 * shift. Open(shift) and the related forms below take only a shift.
	 */
	public double iClose(Instrument symbol, Period period, int shift) throws JFException {return getTimeseries().iClose(symbol, period, shift);}

	public double iHigh(Instrument symbol, Period period, int shift) throws JFException {return getTimeseries().iHigh(symbol, period, shift);}

	/**
	 * Forwards type, count and start unchanged. The index returned is computed by the timeseries
	 * module.
	 */
	public int iHighest(Instrument symbol, Period period, int type, int count, int start) throws JFException {return getTimeseries().iHighest(symbol, period, type, count, start);}

	public double iLow(Instrument symbol, Period period, int shift) throws JFException {return getTimeseries().iLow(symbol, period, shift);}

	public int iLowest(Instrument symbol, Period period, int type, int count, int start) throws JFException {return getTimeseries().iLowest(symbol, period, type, count, start);}

	public double iOpen(Instrument symbol, Period period, int shift) throws JFException {return getTimeseries().iOpen(symbol, period, shift);}

	public TimeWrapperMql iTime(Instrument symbol, Period period, int shift) throws JFException {return getTimeseries().iTime(symbol, period, shift);}

	public double iVolume(Instrument symbol, Period period, int shift) throws JFException {return getTimeseries().iVolume(symbol, period, shift);}

	@Deprecated
	public int Lowest(Instrument symbol, Period period, int type, int count, int start) throws JFException {return getTimeseries().Lowest(symbol, period, type, count, start);}

	@Deprecated
	public int Highest(Instrument symbol, Period period, int type, int count, int start) throws JFException {return getTimeseries().Highest(symbol, period, type, count, start);}

	/**
	 * Shift-only accessors carry no instrument or period; the timeseries module supplies them.
	 */
	public TimeWrapperMql Time(int shift) throws JFException {return getTimeseries().Time(shift);}

	public double Open(int shift) throws JFException {return getTimeseries().Open(shift);}

	public double High(int shift) throws JFException {return getTimeseries().High(shift);}

	public double Low(int shift) throws JFException {return getTimeseries().Low(shift);}

	/**
	 * Declares JFException like the other shift-based accessors.
	 */
	public double Close(int shift) throws JFException {return getTimeseries().Close(shift);}

	public double Volume(int shift) throws JFException {return getTimeseries().Volume(shift);}

	/**
	 * Copy* functions come in three forms: by start position and count, by start time and count,
	 * or by start and stop time. Each writes into the ReferenceArray and returns the module's
	 * count.
	 */
	public int CopyRates(Instrument symbol, Period period, int start_pos, int count2, ReferenceArray array) throws JFException {return getTimeseries().CopyRates(symbol, period, start_pos, count2, array);}
	public int CopyRates(Instrument symbol, Period period, TimeWrapperMql start_time, int count, ReferenceArray array) throws JFException {return getTimeseries().CopyRates(symbol, period, start_time, count, array);}
	public int CopyRates(Instrument symbol, Period period, TimeWrapperMql start_time, TimeWrapperMql stop_time, ReferenceArray array) throws JFException {return getTimeseries().CopyRates(symbol, period, start_time, stop_time, array);}

	/**
	 * Same three-form pattern as CopyRates, for bar times.
	 */
	public int CopyTime(Instrument symbol, Period period, int start_pos, int count, ReferenceArray array) throws JFException {return getTimeseries().CopyTime(symbol, period, start_pos, count, array);}
	public int CopyTime(Instrument symbol, Period period, TimeWrapperMql start_time, int count, ReferenceArray array) throws JFException {return getTimeseries().CopyTime(symbol, period, start_time, count, array);}
	public int CopyTime(Instrument symbol, Period period, TimeWrapperMql start_time, TimeWrapperMql stop_time, ReferenceArray array) throws JFException {return getTimeseries().CopyTime(symbol, period, start_time, stop_time, array);}

	public int CopyOpen(Instrument symbol, Period period, int start_pos, int count, ReferenceArray array) throws JFException {return getTimeseries().CopyOpen(symbol, period, start_pos, count, array);}
	public int CopyOpen(Instrument symbol, Period period, TimeWrapperMql start_time, int count, ReferenceArray array) throws JFException {return getTimeseries().CopyOpen(symbol, period, start_time, count, array);}
	public int CopyOpen(Instrument symbol, Period period, TimeWrapperMql start_time, TimeWrapperMql stop_time, ReferenceArray array) throws JFException {return getTimeseries().CopyOpen(symbol, period, start_time, stop_time, array);}

	/**
	 * CopyHigh follows the same three overloads; parameters are forwarded in order.
	 */
	public int CopyHigh(Instrument symbol, Period period, int start_pos, int count, ReferenceArray array) throws JFException {return getTimeseries().CopyHigh(symbol, period, start_pos, count, array);}
	public int CopyHigh(Instrument symbol, Period period, TimeWrapperMql start_time, int count, ReferenceArray array) throws JFException {return getTimeseries().CopyHigh(symbol, period, start_time, count, array);}
	public int CopyHigh(Instrument symbol, Period period, TimeWrapperMql start_time, TimeWrapperMql stop_time, ReferenceArray array) throws JFException {return getTimeseries().CopyHigh(symbol, period, start_time, stop_time, array);}

	public int CopyLow(Instrument symbol, Period period, int start_pos, int count, ReferenceArray array) throws JFException {return getTimeseries().CopyLow(symbol, period, start_pos, count, array);}
	public int CopyLow(Instrument symbol, Period period, TimeWrapperMql start_time, int count, ReferenceArray array) throws JFException {return getTimeseries().CopyLow(symbol, period, start_time, count, array);}
	public int CopyLow(Instrument symbol, Period period, TimeWrapperMql start_time, TimeWrapperMql stop_time, ReferenceArray array) throws JFException {return getTimeseries().CopyLow(symbol, period, start_time, stop_time, array);}

	/**
	 * CopyClose mirrors the other Copy* families; every overload declares JFException.
	 */
	public int CopyClose(Instrument symbol, Period period, int start_pos, int count, ReferenceArray array) throws JFException {return getTimeseries().CopyClose(symbol, period, start_pos, count, array);}
	public int CopyClose(Instrument symbol, Period period, TimeWrapperMql start_time, int count, ReferenceArray array) throws JFException {return getTimeseries().CopyClose(symbol, period, start_time, count, array);}
	public int CopyClose(Instrument symbol, Period period, TimeWrapperMql start_time, TimeWrapperMql stop_time, ReferenceArray array) throws JFException {return getTimeseries().CopyClose(symbol, period, start_time, stop_time, array);}

	/**
	 * Tick volume variant of the Copy* family.
	 */
	public int CopyTickVolume(Instrument symbol, Period period, int start_pos, int count, ReferenceArray array) throws JFException {return getTimeseries().CopyTickVolume(symbol, period, start_pos, count, array);}
	public int CopyTickVolume(Instrument symbol, Period period, TimeWrapperMql start_time, int count, ReferenceArray array) throws JFException {return getTimeseries().CopyTickVolume(symbol, period, start_time, count, array);}
	public int CopyTickVolume(Instrument symbol, Period period, TimeWrapperMql start_time, TimeWrapperMql stop_time, ReferenceArray array) throws JFException {return getTimeseries().CopyTickVolume(symbol, period, start_time, stop_time, array);}

	/**
	 * Real volume variant; same three forms.
	 */
	public int CopyRealVolume(Instrument symbol, Period period, int start_pos, int count, ReferenceArray array) throws JFException {return getTimeseries().CopyRealVolume(symbol, period, start_pos, count, array);}
	public int CopyRealVolume(Instrument symbol, Period period, TimeWrapperMql start_time, int count, ReferenceArray array) throws JFException {return getTimeseries().CopyRealVolume(symbol, period, start_time, count, array);}
	public int CopyRealVolume(Instrument symbol, Period period, TimeWrapperMql start_time, TimeWrapperMql stop_time, ReferenceArray array) throws JFException {return getTimeseries().CopyRealVolume(symbol, period, start_time, stop_time, array);}

	/**
	 * Spread variant; same three forms and the same ReferenceArray output.
	 */
	public int CopySpread(Instrument symbol, Period period, int start_pos, int count, ReferenceArray array) throws JFException {return getTimeseries().CopySpread(symbol, period, start_pos, count, array);}
	public int CopySpread(Instrument symbol, Period period, TimeWrapperMql start_time, int count, ReferenceArray array) throws JFException {return getTimeseries().CopySpread(symbol, period, start_time, count, array);}
	public int CopySpread(Instrument symbol, Period period, TimeWrapperMql start_time, TimeWrapperMql stop_time, ReferenceArray array) throws JFException {return getTimeseries().CopySpread(symbol, period, start_time, stop_time, array);}

	/**
	 * Custom indicators
	 */

	public void HideTestIndicators(boolean hide) {getCustomIndicators().HideTestIndicators(hide);}

	/**
	 * Binds a caller-owned double[] to a buffer index. The three-argument overload also forwards a
	 * data_type.
	 */
	public boolean SetIndexBuffer(int index, double[] buffer)  {return getCustomIndicators().SetIndexBuffer(index, buffer);}
	public boolean SetIndexBuffer(int index, double[] buffer, int data_type) {return getCustomIndicators().SetIndexBuffer(index, buffer, data_type);}

	/**
	 * IndicatorSetDouble, IndicatorSetInteger and IndicatorSetString each have a form with a
	 * prop_modifier, forwarded unchanged.
	 */
	public boolean IndicatorSetDouble(int prop_id, double prop_value) {return getCustomIndicators().IndicatorSetDouble(prop_id, prop_value);}
	public boolean IndicatorSetDouble(int prop_id, int prop_modifier, double prop_value) {return getCustomIndicators().IndicatorSetDouble(prop_id, prop_modifier, prop_value);}
	public boolean IndicatorSetInteger(int prop_id, int prop_value) {return getCustomIndicators().IndicatorSetInteger(prop_id, prop_value);}
	public boolean IndicatorSetInteger(int prop_id, int prop_modifier, int prop_value) {return getCustomIndicators().IndicatorSetInteger(prop_id, prop_modifier, prop_value);}
	public boolean IndicatorSetString (int prop_id, String prop_value) {return getCustomIndicators().IndicatorSetString(prop_id, prop_value);}
	public boolean IndicatorSetString (int prop_id, int prop_modifier, String prop_value) {return getCustomIndicators().IndicatorSetString(prop_id, prop_modifier, prop_value);}

	/**
	 * Sets the buffer count in the custom indicator module. updateFields reads indicator_buffers
	 * from getIndicatorBufferCount instead.
	 */
	public void IndicatorBuffers(int count) {getCustomIndicators().IndicatorBuffers(count);}

	/**
	 * Returns whatever the custom indicator module reports for the counted bars.
	 */
	public int IndicatorCounted() {return getCustomIndicators().IndicatorCounted();}

	public void IndicatorDigits(int digits) {getCustomIndicators().IndicatorDigits(digits);}

	public void IndicatorShortName(String name) {getCustomIndicators().IndicatorShortName(name);}

	public void SetIndexArrow(int index, int code) {getCustomIndicators().SetIndexArrow(index, code);}

	public void SetIndexDrawBegin(int index, int begin) {getCustomIndicators().SetIndexDrawBegin(index, begin);}

	/**
	 * The empty value is a double and is forwarded as given.
	 */
	public void SetIndexEmptyValue(int index, double value) {getCustomIndicators().SetIndexEmptyValue(index, value);}

	public void SetIndexLabel(int index, String text) {getCustomIndicators().SetIndexLabel(index, text);}

	public void SetIndexShift(int index, int shift) {getCustomIndicators().SetIndexShift(index, shift);}

	/**
	 * SetIndexStyle overloads add style, width and colour. All four declare JFException.
	 */
	public void SetIndexStyle(int index, int type) throws JFException {getCustomIndicators().SetIndexStyle(index, type);}
	public void SetIndexStyle(int index, int type, int style) throws JFException {getCustomIndicators().SetIndexStyle(index, type, style);}
	public void SetIndexStyle(int index, int type, int style, int width) throws JFException {getCustomIndicators().SetIndexStyle(index, type, style, width);}
	public void SetIndexStyle(int index, int type, int style, int width, Color clr) throws JFException {getCustomIndicators().SetIndexStyle(index, type, style, width, clr);}

	/**
	 * SetLevelStyle overloads differ only in the optional Color.
	 */
	public void SetLevelStyle(int draw_style, int line_width) {getCustomIndicators().SetLevelStyle(draw_style, line_width);}
	public void SetLevelStyle(int draw_style, int line_width, Color clr) {getCustomIndicators().SetLevelStyle(draw_style, line_width, clr);}

	public void SetLevelValue(int level, double value) {getCustomIndicators().SetLevelValue(level, value);}

	/**
	 * Objects
	 */
	public boolean ObjectCreate(long chart_id, String object_name, int object_type, int sub_window, TimeWrapperMql time1,
			double price1) { return getObjectFunctions().ObjectCreate(chart_id, object_name, object_type, sub_window, time1, price1); }
	public boolean ObjectCreate(long chart_id, String object_name, int object_type, int sub_window, TimeWrapperMql time1,
			double price1, TimeWrapperMql time2) { return getObjectFunctions().ObjectCreate(chart_id, object_name, object_type, sub_window, time1, price1, time2); }
	public boolean ObjectCreate(long chart_id, String object_name, int object_type, int sub_window, TimeWrapperMql time1,
			double price1, TimeWrapperMql time2, double price2) { return getObjectFunctions().ObjectCreate(chart_id, object_name, object_type, sub_window, time1, price1, time2, price2); }
	public boolean ObjectCreate(long chart_id, String object_name, int object_type, int sub_window, TimeWrapperMql time1,
			double price1,  TimeWrapperMql time2, double price2,  TimeWrapperMql time3) { return getObjectFunctions().ObjectCreate(chart_id, object_name, object_type, sub_window, time1, price1, time2, price2, time3); }
	public boolean ObjectCreate(long chart_id, String object_name, int object_type, int sub_window, TimeWrapperMql time1,
			double price1,  TimeWrapperMql time2, double price2,  TimeWrapperMql time3, double price3) { return getObjectFunctions().ObjectCreate(chart_id, object_name, object_type, sub_window, time1, price1, time2, price2, time3, price3); }

	/**
	 * Chart-scoped delete; ObjectDelete(String) further down omits the chart_id.
	 */
	public boolean ObjectDelete(long chart_id, String object_name) { return getObjectFunctions().ObjectDelete(chart_id, object_name); }

	/**
	 * ObjectsDeleteAll narrows by sub-window and then by object type; the count returned comes
	 * from the module.
	 */
	public int ObjectsDeleteAll(long chart_id) { return getObjectFunctions().ObjectsDeleteAll(chart_id); }
	public int ObjectsDeleteAll(long chart_id, int sub_window) { return getObjectFunctions().ObjectsDeleteAll(chart_id, sub_window); }
	public int ObjectsDeleteAll(long chart_id, int sub_window, int object_type) { return getObjectFunctions().ObjectsDeleteAll(chart_id, sub_window, object_type); }

	/**
	 * Returns the module's int result for the named object on the given chart.
	 */
	public int ObjectFind(long chart_id, String object_name) { return getObjectFunctions().ObjectFind(chart_id, object_name); }

	/**
	 * ObjectsTotal overloads narrow by sub-window and type in the same way as ObjectsDeleteAll.
	 */
	public int ObjectsTotal(long chart_id) { return getObjectFunctions().ObjectsTotal(chart_id); }
	public int ObjectsTotal(long chart_id, int sub_window) { return getObjectFunctions().ObjectsTotal(chart_id, sub_window); }
	public int ObjectsTotal(long chart_id, int sub_window, int type) { return getObjectFunctions().ObjectsTotal(chart_id, sub_window, type); }

	/**
	 * ObjectGetDouble has three forms: direct result, result with prop_modifier, and a boolean
	 * form that writes into a ReferenceDouble.
	 */
	public double ObjectGetDouble(long chart_id, String object_name, int prop_id) { return getObjectFunctions().ObjectGetDouble(chart_id, object_name, prop_id); }
	public double ObjectGetDouble(long chart_id, String object_name, int prop_id, int prop_modifier) { return getObjectFunctions().ObjectGetDouble(chart_id, object_name, prop_id, prop_modifier); }
	public boolean ObjectGetDouble(long chart_id, String object_name, int prop_id, int prop_modifier, ReferenceDouble double_var) { return getObjectFunctions().ObjectGetDouble(chart_id, object_name, prop_id, prop_modifier, double_var); }

	/**
	 * ObjectGetInteger returns int directly, but the reference form writes into a ReferenceLong.
	 */
	public int ObjectGetInteger(long chart_id, String object_name, int prop_id) { return getObjectFunctions().ObjectGetInteger(chart_id, object_name, prop_id); }
	public int ObjectGetInteger(long chart_id, String object_name, int prop_id, int prop_modifier) { return getObjectFunctions().ObjectGetInteger(chart_id, object_name, prop_id, prop_modifier); }
	public boolean ObjectGetInteger(long chart_id, String object_name, int prop_id, int prop_modifier, ReferenceLong long_var) { return getObjectFunctions().ObjectGetInteger(chart_id, object_name, prop_id, prop_modifier, long_var); }

	/**
	 * ObjectGetString follows the same three-form pattern with a ReferenceString.
	 */
	public String ObjectGetString(long chart_id, String object_name, int prop_id) { return getObjectFunctions().ObjectGetString(chart_id, object_name, prop_id); }
	public String ObjectGetString(long chart_id, String object_name, int prop_id, int prop_modifier) { return getObjectFunctions().ObjectGetString(chart_id, object_name, prop_id, prop_modifier); }
	public boolean ObjectGetString(long chart_id, String object_name, int prop_id, int prop_modifier, ReferenceString string_var) { return getObjectFunctions().ObjectGetString(chart_id, object_name, prop_id, prop_modifier, string_var); }

	/**
	 * The setters return the module's boolean; the modifier forms forward prop_modifier before the
	 * value.
	 */
	public boolean ObjectSetDouble(long chart_id, String object_name, int prop_id, double prop_value) { return getObjectFunctions().ObjectSetDouble(chart_id, object_name, prop_id, prop_value); }
	public boolean ObjectSetDouble(long chart_id, String object_name, int prop_id, int prop_modifier, double prop_value) { return getObjectFunctions().ObjectSetDouble(chart_id, object_name, prop_id, prop_modifier, prop_value); }
	/**
	 * Takes the value as long, matching the ReferenceLong used by the getter.
	 */
	public boolean ObjectSetInteger(long chart_id, String object_name, int prop_id, long prop_value) { return getObjectFunctions().ObjectSetInteger(chart_id, object_name, prop_id, prop_value); }
	public boolean ObjectSetInteger(long chart_id, String object_name, int prop_id, int prop_modifier, long prop_value) { return getObjectFunctions().ObjectSetInteger(chart_id, object_name, prop_id, prop_modifier, prop_value); }
	public boolean ObjectSetString(long chart_id, String object_name, int prop_id, String prop_value) { return getObjectFunctions().ObjectSetString(chart_id, object_name, prop_id, prop_value); }
	public boolean ObjectSetString(long chart_id, String object_name, int prop_id, int prop_modifier, String prop_value) { return getObjectFunctions().ObjectSetString(chart_id, object_name, prop_id, prop_modifier, prop_value); }

	/**
	 * TextSetFont overloads add flags and orientation in turn.
	 */
	public boolean TextSetFont(String name, int size) { return getObjectFunctions().TextSetFont(name, size); }
	public boolean TextSetFont(String name, int size, int flags) { return getObjectFunctions().TextSetFont(name, size, flags); }
	public boolean TextSetFont(String name, int size, int flags, int orientation) { return getObjectFunctions().TextSetFont(name, size, flags, orientation); }

	/**
	 * Forwards the target ReferenceArray with its width, height, colour and colour format for the
	 * module to draw into.
	 */
	public boolean TextOut(String text, int x, int y, int anchor, ReferenceArray data, int width, int height, int color, int color_format) { return getObjectFunctions().TextOut(text, x, y, anchor, data, width, height, color, color_format); }
	/**
	 * Writes the measured size into the two ReferenceInteger arguments.
	 */
	public boolean TextGetSize(String text, ReferenceInteger width, ReferenceInteger height) { return getObjectFunctions().TextGetSize(text, width, height); }

	/**
	 * Name-first ObjectCreate family without a chart_id, with one to three time/price points.
	 */
	public boolean ObjectCreate(String object_name, int object_type, int sub_window, TimeWrapperMql time1, double price1) { return getObjectFunctions().ObjectCreate(object_name, object_type, sub_window, time1, price1); }
	public boolean ObjectCreate(String object_name, int object_type, int sub_window, TimeWrapperMql time1, double price1, TimeWrapperMql time2) { return getObjectFunctions().ObjectCreate(object_name, object_type, sub_window, time1, price1, time2); }
	public boolean ObjectCreate(String object_name, int object_type, int sub_window, TimeWrapperMql time1, double price1, TimeWrapperMql time2, double price2) { return getObjectFunctions().ObjectCreate(object_name, object_type, sub_window, time1, price1, time2, price2); }
	public boolean ObjectCreate(String object_name, int object_type, int sub_window, TimeWrapperMql time1, double price1, TimeWrapperMql time2, double price2, TimeWrapperMql time3) { return getObjectFunctions().ObjectCreate(object_name, object_type, sub_window, time1, price1, time2, price2, time3); }
	public boolean ObjectCreate(String object_name, int object_type, int sub_window, TimeWrapperMql time1, double price1, TimeWrapperMql time2, double price2, TimeWrapperMql time3, double price3) { return getObjectFunctions().ObjectCreate(object_name, object_type, sub_window, time1, price1, time2, price2, time3, price3); }

	/**
	 * Looks up a name by index through the object module.
	 */
	public String ObjectName(int object_index) { return getObjectFunctions().ObjectName(object_index); }

	public boolean ObjectDelete(String object_name) { return getObjectFunctions().ObjectDelete(object_name); }

	/**
	 * Overloads without chart_id; sub-window and type narrow the deletion.
	 */
	public int ObjectsDeleteAll() { return getObjectFunctions().ObjectsDeleteAll(); }
	public int ObjectsDeleteAll(int sub_window) { return getObjectFunctions().ObjectsDeleteAll(sub_window); }
	public int ObjectsDeleteAll(int sub_window, int object_type) { return getObjectFunctions().ObjectsDeleteAll(sub_window, object_type); }

	public int ObjectFind(String object_name) { return getObjectFunctions().ObjectFind(object_name); }

	/**
	 * ObjectGetTimeByValue and ObjectGetValueByTime each have a line_id overload forwarded
	 * unchanged.
	 */
	public TimeWrapperMql ObjectGetTimeByValue(String object_name, double value) { return getObjectFunctions().ObjectGetTimeByValue(object_name, value); }
	public TimeWrapperMql ObjectGetTimeByValue(String object_name, double value, int line_id) { return getObjectFunctions().ObjectGetTimeByValue(object_name, value, line_id); }

	public double ObjectGetValueByTime(String object_name, TimeWrapperMql time) { return getObjectFunctions().ObjectGetValueByTime(object_name, time); }
	public double ObjectGetValueByTime(String object_name, TimeWrapperMql time, int line_id) { return getObjectFunctions().ObjectGetValueByTime(object_name, time, line_id); }

	/**
	 * Moves the point at point_index to the given time and price through the object module.
	 */
	public boolean ObjectMove(String object_name, int point_index, TimeWrapperMql time, double price) { return getObjectFunctions().ObjectMove(object_name, point_index, time, price); }

	/**
	 * ObjectsTotal without chart_id, optionally filtered by type.
	 */
	public int ObjectsTotal() { return getObjectFunctions().ObjectsTotal(); }
	public int ObjectsTotal(int type) { return getObjectFunctions().ObjectsTotal(type); }

	public String ObjectDescription(String object_name) { return getObjectFunctions().ObjectDescription(object_name); }

	/**
	 * Reads a property by numeric index and returns it as a double.
	 */
	public double ObjectGet(String object_name, int index) { return getObjectFunctions().ObjectGet(object_name, index); }

	/**
	 * The Fibo description getter and setter below both take the level index.
	 */
	public String ObjectGetFiboDescription(String object_name, int index) { return getObjectFunctions().ObjectGetFiboDescription(object_name, index); }

	/**
	 * ObjectGetShiftByValue and ObjectGetValueByShift convert between a price and a bar shift for
	 * the named object.
	 */
	public int ObjectGetShiftByValue(String object_name, double value) { return getObjectFunctions().ObjectGetShiftByValue(object_name, value); }

	public double ObjectGetValueByShift(String object_name, int shift) { return getObjectFunctions().ObjectGetValueByShift(object_name, shift); }

	/**
	 * Sets an indexed property; pairs with ObjectGet above.
	 */
	public boolean ObjectSet(String object_name, int index, double value) { return getObjectFunctions().ObjectSet(object_name, index, value); }

	public boolean ObjectSetFiboDescription(String object_name, int index, String text) { return getObjectFunctions().ObjectSetFiboDescription(object_name, index, text); }

	/**
	 * ObjectSetText overloads add font size, font name and a Color in turn.
	 */
	public boolean ObjectSetText(String object_name, String text) { return getObjectFunctions().ObjectSetText(object_name, text); }
	public boolean ObjectSetText(String object_name, String text, int font_size) { return getObjectFunctions().ObjectSetText(object_name, text, font_size); }
	public boolean ObjectSetText(String object_name, String text, int font_size, String font_name) { return getObjectFunctions().ObjectSetText(object_name, text, font_size, font_name); }
	public boolean ObjectSetText(String object_name, String text, int font_size, String font_name, Color text_color) { return getObjectFunctions().ObjectSetText(object_name, text, font_size, font_name, text_color); }

	/**
	 * Returns the module's int code for the object's type.
	 */
	public int ObjectType(String object_name) { return getObjectFunctions().ObjectType(object_name); }

	/**
	 * Technical indicators
	 */
	public double iCustom(Instrument symbol, Period period, String name, Object... params) throws JFException {return getTechnicalIndicators().iCustom(symbol, period, name, params);}

	/**
	 * Each built-in indicator wrapper takes the instrument and period first and the shift last,
	 * forwarding the rest in order.
	 */
	public double iAC(Instrument symbol, Period period, int shift) throws JFException {return getTechnicalIndicators().iAC(symbol, period, shift);}

	public double iAD(Instrument symbol, Period period, int shift) throws JFException {return getTechnicalIndicators().iAD(symbol, period, shift);}

	/**
	 * The parameter named timePeriod is the averaging length; period is the chart Period.
	 */
	public double iADX(Instrument symbol, Period period, int timePeriod, int applied_price, int mode, int shift) throws JFException {return getTechnicalIndicators().iADX(symbol, period, timePeriod, applied_price, mode, shift);}

	/**
	 * Forwards all twelve arguments in order, covering jaw, teeth and lips settings, method,
	 * price, mode and shift.
	 */
	public double iAlligator(Instrument symbol, Period period, int jaw_period, int jaw_shift, int teeth_period, int teeth_shift, int lips_period, int lips_shift, int ma_method, int applied_price, int mode, int shift) throws JFException {return getTechnicalIndicators().iAlligator(symbol, period, jaw_period, jaw_shift, teeth_period, teeth_shift, lips_period, lips_shift, ma_method, applied_price, mode, shift);}

	public double iAO(Instrument symbol, Period period, int shift) throws JFException {return getTechnicalIndicators().iAO(symbol, period, shift);}

	public double iATR(Instrument symbol, Period period, int timePeriod, int shift) throws JFException {return getTechnicalIndicators().iATR(symbol, period, timePeriod, shift);}

	/**
	 * Deviation is an int here, while iEnvelopes takes a double deviation.
	 */
	public double iBands(Instrument symbol, Period period, int timePeriod, int deviation, int bands_shift, int applied_price, int mode, int shift) throws JFException {return getTechnicalIndicators().iBands(symbol, period, timePeriod, deviation, bands_shift, applied_price, mode, shift);}

	/**
	 * The *OnArray variants take a caller-owned double[] and a total count instead of an
	 * instrument and period.
	 */
	public double iBandsOnArray(double[] array, int total, int period, int deviation, int bands_shift, int mode, int shift) throws JFException {return getTechnicalIndicators().iBandsOnArray(array, total, period, deviation, bands_shift, mode, shift);}

	public double iBearsPower(Instrument symbol, Period period, int timePeriod, int applied_price, int shift) throws JFException {return getTechnicalIndicators().iBearsPower(symbol, period, timePeriod, applied_price, shift);}

	public double iBullsPower(Instrument symbol, Period period, int timePeriod, int applied_price, int shift) throws JFException {return getTechnicalIndicators().iBullsPower(symbol, period, timePeriod, applied_price, shift);}

	public double iBWMFI(Instrument symbol, Period period, int shift) throws JFException {return getTechnicalIndicators().iBWMFI(symbol, period, shift);}

	/**
	 * Like most indicator wrappers, this forwards timePeriod, applied_price and shift unchanged.
	 */
	public double iCCI(Instrument symbol, Period period, int timePeriod, int applied_price, int shift) throws JFException {return getTechnicalIndicators().iCCI(symbol, period, timePeriod, applied_price, shift);}

	public double iCCIOnArray(double[] array, int total, int period, int shift) throws JFException {return getTechnicalIndicators().iCCIOnArray(array, total, period, shift);}

	public double iDeMarker(Instrument symbol, Period period, int timePeriod, int shift) throws JFException {return getTechnicalIndicators().iDeMarker(symbol, period, timePeriod, shift);}

	/**
	 * Nine arguments, including a double deviation, are forwarded unchanged.
	 */
	public double iEnvelopes(Instrument symbol, Period period, int ma_period, int ma_method, int ma_shift, int applied_price, double deviation, int mode, int shift) throws JFException {return getTechnicalIndicators().iEnvelopes(symbol, period, ma_period, ma_method, ma_shift, applied_price, deviation, mode, shift);}

	/**
	 * Array version of iEnvelopes; the arguments keep the same order as in the module call.
	 */
	public double iEnvelopesOnArray(double[] array, int total, int ma_period, int ma_method, int ma_shift, double deviation, int mode, int shift) throws JFException {return getTechnicalIndicators().iEnvelopesOnArray( array, total, ma_period, ma_method, ma_shift,  deviation,  mode,  shift);}

	public double iForce(Instrument symbol, Period period, int timePeriod, int ma_method, int applied_price, int shift) throws JFException {return getTechnicalIndicators().iForce(symbol, period, timePeriod, ma_method, applied_price, shift);}

	public double iFractals(Instrument symbol, Period period, int mode, int shift) throws JFException {return getTechnicalIndicators().iFractals(symbol, period, mode, shift);}

	/**
	 * Takes the same twelve arguments as iAlligator but calls the module's iGator.
	 */
	public double iGator(Instrument symbol, Period period, int jaw_period, int jaw_shift, int teeth_period, int teeth_shift, int lips_period, int lips_shift, int ma_method, int applied_price, int mode, int shift) throws JFException {return getTechnicalIndicators().iGator(symbol, period, jaw_period, jaw_shift, teeth_period, teeth_shift, lips_period, lips_shift, ma_method, applied_price, mode, shift);}

	/**
	 * Forwards the three Ichimoku lengths, then mode and shift.
	 */
	public double iIchimoku(Instrument symbol, Period period, int tenkan_sen, int kijun_sen, int senkou_span_b, int mode, int shift) throws JFException {return getTechnicalIndicators().iIchimoku(symbol, period, tenkan_sen, kijun_sen, senkou_span_b, mode, shift);}

	/**
	 * Order matters: ma_shift comes before ma_method here, and both are plain ints.
	 */
	public double iMA(Instrument symbol, Period period, int timePeriod, int ma_shift, int ma_method, int applied_price, int shift) throws JFException {return getTechnicalIndicators().iMA(symbol, period, timePeriod, ma_shift, ma_method, applied_price, shift);}

	/**
	 * Forwards fast, slow and signal lengths, applied price, mode and shift.
	 */
	public double iMACD(Instrument symbol, Period period, int fast_ema_period, int slow_ema_period, int signal_period, int applied_price, int mode, int shift) throws JFException {return getTechnicalIndicators().iMACD(symbol, period, fast_ema_period, slow_ema_period, signal_period, applied_price, mode, shift);}

	/**
	 * Array moving average; total bounds the portion of the array the module may use.
	 */
	public double iMAOnArray(double[] array, int total, int period, int ma_shift, int ma_method, int shift) throws JFException {return getTechnicalIndicators().iMAOnArray(array, total, period, ma_shift, ma_method, shift);}

	public double iMFI(Instrument symbol, Period period, int timePeriod, int shift) throws JFException {return getTechnicalIndicators().iMFI(symbol, period, timePeriod, shift);}

	public double iMomentum(Instrument symbol, Period period, int timePeriod, int applied_price, int shift) throws JFException {return getTechnicalIndicators().iMomentum(symbol, period, timePeriod, applied_price, shift);}

	public double iMomentumOnArray(double[] array, int total, int period, int shift) throws JFException {return getTechnicalIndicators().iMomentumOnArray(array, total, period, shift);}

	/**
	 * Takes an applied_price but no averaging length.
	 */
	public double iOBV(Instrument symbol, Period period, int applied_price, int shift) throws JFException {return getTechnicalIndicators().iOBV(symbol, period, applied_price, shift);}

	/**
	 * Same EMA lengths as iMACD but with no mode argument.
	 */
	public double iOsMA(Instrument symbol, Period period, int fast_ema_period, int slow_ema_period, int signal_period, int applied_price, int shift) throws JFException {return getTechnicalIndicators().iOsMA(symbol, period, fast_ema_period, slow_ema_period, signal_period, applied_price, shift);}

	public double iRSI(Instrument symbol, Period period, int timePeriod, int applied_price, int shift) throws JFException {return getTechnicalIndicators().iRSI(symbol, period, timePeriod, applied_price, shift);}

	public double iRSIOnArray(double[] array, int total, int period, int shift) throws JFException {return getTechnicalIndicators().iRSIOnArray(array, total, period, shift);}

	public double iRVI(Instrument symbol, Period period, int timePeriod, int mode, int shift) throws JFException {return getTechnicalIndicators().iRVI(symbol, period, timePeriod, mode, shift);}

	/**
	 * Step and maximum are doubles, forwarded unchanged.
	 */
	public double iSAR(Instrument symbol, Period period, double step, double maximum, int shift) throws JFException {return getTechnicalIndicators().iSAR(symbol, period, step, maximum, shift);}

	/**
	 * Same parameter order as iMA: ma_period, ma_shift, ma_method, applied_price, shift.
	 */
	public double iStdDev(Instrument symbol, Period period, int ma_period, int ma_shift, int ma_method, int applied_price, int shift) throws JFException {return getTechnicalIndicators().iStdDev(symbol, period, ma_period, ma_shift, ma_method, applied_price, shift);}

	public double iStdDevOnArray(double[] array, int total, int ma_period, int ma_shift, int ma_method, int shift) throws JFException {return getTechnicalIndicators().iStdDevOnArray(array, total, ma_period, ma_shift, ma_method, shift);}

	/**
	 * Forwards kPeriod, dPeriod, slowing, method and price_field, then mode and shift.
	 */
	public double iStochastic(Instrument symbol, Period period, int kPeriod, int dPeriod, int slowing, int method, int price_field, int mode, int shift) throws JFException {return getTechnicalIndicators().iStochastic(symbol, period, kPeriod, dPeriod, slowing, method, price_field, mode, shift);}

	public double iWPR(Instrument symbol, Period period, int timePeriod, int shift) throws JFException {return getTechnicalIndicators().iWPR(symbol, period, timePeriod, shift);}

	/**
	 * Trade functions
	 */
	public boolean OrderClose(int ticket, double lots, double price, int slippage) throws JFException {return getTradeFunctions().OrderClose(ticket, lots, price, slippage);}

	/**
	 * Every trade wrapper reaches tradeFunctions, which only initStrategyModules assigns, so these
	 * need the strategy init path. The Color overload forwards the arrow colour.
	 */
	public boolean OrderClose(int ticket, double lots, double price, int slippage, Color color) throws JFException {return getTradeFunctions().OrderClose(ticket, lots, price, slippage, color);}

	/**
	 * Closes one order by an opposite ticket; the Color overload below adds the arrow colour.
	 */
	public boolean OrderCloseBy(int ticket, int opposite) throws JFException {return getTradeFunctions().OrderCloseBy(ticket, opposite);}

	public boolean OrderCloseBy(int ticket, int opposite, Color color) throws JFException {return getTradeFunctions().OrderCloseBy(ticket, opposite, color);}

	/**
	 * The no-argument Order* accessors take no ticket, so their result depends on state held
	 * inside the trade module.
	 */
	public double OrderClosePrice() throws JFException {return getTradeFunctions().OrderClosePrice();}

	/**
	 * Returns an int time value rather than TimeWrapperMql, unlike the date functions.
	 */
	public int OrderCloseTime() throws JFException {return getTradeFunctions().OrderCloseTime();}

	public String OrderComment() throws JFException {return getTradeFunctions().OrderComment();}

	public double OrderCommission() throws JFException {return getTradeFunctions().OrderCommission();}

	/**
	 * OrderDelete has a Color overload and a plain one, both forwarded unchanged.
	 */
	public boolean OrderDelete(int ticket, Color color) throws JFException {return getTradeFunctions().OrderDelete(ticket, color);}
	public boolean OrderDelete(int ticket) throws JFException {return getTradeFunctions().OrderDelete(ticket);}

	public int OrderExpiration() throws JFException {return getTradeFunctions().OrderExpiration();}

	public double OrderLots() throws JFException {return getTradeFunctions().OrderLots();}

	public int OrderMagicNumber() throws JFException {return getTradeFunctions().OrderMagicNumber();}

	/**
	 * OrderModify forwards price, stop loss, take profit and an int expiration; the next overload
	 * adds an arrow colour.
	 */
	public boolean OrderModify(int ticket, double price, double stoploss, double takeprofit, int expiration) throws JFException {return getTradeFunctions().OrderModify(ticket, price, stoploss, takeprofit, expiration);}

	public boolean OrderModify(int ticket, double price, double stoploss, double takeprofit, int expiration, Color arrow_color) throws JFException {return getTradeFunctions().OrderModify(ticket, price, stoploss, takeprofit, expiration, arrow_color);}

	public double OrderOpenPrice() throws JFException {return getTradeFunctions().OrderOpenPrice();}

	public int OrderOpenTime() throws JFException {return getTradeFunctions().OrderOpenTime();}

	/**
	 * Output happens inside the trade module; nothing is returned.
	 */
	public void OrderPrint() throws JFException {getTradeFunctions().OrderPrint();}

	public double OrderProfit() throws JFException {return getTradeFunctions().OrderProfit();}

	/**
	 * The two-argument OrderSelect leaves the pool choice to the module; the three-argument form
	 * forwards it.
	 */
	public boolean OrderSelect(int index, int select) throws JFException {return getTradeFunctions().OrderSelect(index, select);}
	public boolean OrderSelect(int index, int select, int pool) throws JFException {return getTradeFunctions().OrderSelect(index, select, pool);}


	/**
	 * OrderSend overloads add comment, magic, expiration and arrow colour one at a time; each
	 * returns the module's int.
	 */
	public int OrderSend(Instrument symbol, int cmd, double volume, double price, int slippage, double stoploss,	double takeprofit) throws JFException {return getTradeFunctions().OrderSend(symbol, cmd, volume, price, slippage, stoploss, takeprofit);}
	public int OrderSend(Instrument symbol, int cmd, double volume, double price, int slippage, double stoploss,	double takeprofit, String comment) throws JFException {return getTradeFunctions().OrderSend(symbol, cmd, volume, price, slippage, stoploss, takeprofit, comment);}
	public int OrderSend(Instrument symbol, int cmd, double volume, double price, int slippage, double stoploss,	double takeprofit, String comment, int magic) throws JFException {return getTradeFunctions().OrderSend(symbol, cmd, volume, price, slippage, stoploss, takeprofit, comment, magic);}
	public int OrderSend(Instrument symbol, int cmd, double volume, double price, int slippage, double stoploss,	double takeprofit, String comment, int magic, int expiration) throws JFException {return getTradeFunctions().OrderSend(symbol, cmd, volume, price, slippage, stoploss, takeprofit, comment, magic, expiration);}
	/**
	 * The full OrderSend form forwards all eleven arguments in order.
	 */
	public int OrderSend(Instrument symbol, int cmd, double volume, double price, int slippage, double stoploss,	double takeprofit, String comment, int magic, int expiration, Color arrow_color) throws JFException {return getTradeFunctions().OrderSend(symbol, cmd, volume, price, slippage, stoploss, takeprofit, comment, magic, expiration, arrow_color);}

	/**
	 * Count of historical orders as reported by the trade module.
	 */
	public int OrdersHistoryTotal() throws JFException {return getTradeFunctions().OrdersHistoryTotal();}

	/**
	 * Returns an Instrument rather than a symbol string.
	 */
	public Instrument OrderSymbol() throws JFException {return getTradeFunctions().OrderSymbol();}

	public double OrderStopLoss() throws JFException {return getTradeFunctions().OrderStopLoss();}

	public int OrdersTotal() throws JFException {return getTradeFunctions().OrdersTotal();}

	/**
	 * The only no-argument Order* accessor here that does not declare JFException.
	 */
	public double OrderSwap() {return getTradeFunctions().OrderSwap();}

	public double OrderTakeProfit() throws JFException {return getTradeFunctions().OrderTakeProfit();}

	public int OrderTicket() throws JFException {return getTradeFunctions().OrderTicket();}

	public int OrderType() throws JFException {return getTradeFunctions().OrderType();}

	@Deprecated
	public int HistoryTotal() throws JFException {return getTradeFunctions().HistoryTotal();}


	/*
	 *  Global Variables
	 */

    public boolean GlobalVariableCheck(String name) {return getGlobalVariables().GlobalVariableCheck(name);}

    /**
     * Returns the module's TimeWrapperMql for the named variable.
     */
    public TimeWrapperMql GlobalVariableTime(String name) {return getGlobalVariables().GlobalVariableTime(name);}

    public boolean GlobalVariableDel(String name) {return getGlobalVariables().GlobalVariableDel(name);}

    /**
     * The one-argument form returns the double directly. The next overload writes it into a
     * ReferenceDouble and returns a success flag.
     */
    public double GlobalVariableGet(String name) {return getGlobalVariables().GlobalVariableGet(name);}

    public boolean GlobalVariableGet(String name, ReferenceDouble double_var) {return getGlobalVariables().GlobalVariableGet(name, double_var);}

    /**
     * Looks up a name by index through the global variables module.
     */
    public String GlobalVariableName(int index) {return getGlobalVariables().GlobalVariableName(index);}

    /**
     * Returns a TimeWrapperMql, not a boolean, as provided by the module.
     */
    public TimeWrapperMql GlobalVariableSet(String name, double value) {return getGlobalVariables().GlobalVariableSet(name, value);}

    public void GlobalVariablesFlush() {getGlobalVariables().GlobalVariablesFlush();}

    public boolean GlobalVariableTemp(String name) {return getGlobalVariables().GlobalVariableTemp(name);}

    /**
     * Passes value and check_value in that order. Any compare-then-set happens inside the module.
     */
    public boolean GlobalVariableSetOnCondition(String name, double value, double check_value) {return getGlobalVariables().GlobalVariableSetOnCondition(name, value, check_value);}

    /**
     * GlobalVariablesDeleteAll overloads narrow by name prefix and then by a time limit; each
     * returns the module's count.
     */
    public int GlobalVariablesDeleteAll() {return getGlobalVariables().GlobalVariablesDeleteAll();}
    public int GlobalVariablesDeleteAll(String prefix_name) {return getGlobalVariables().GlobalVariablesDeleteAll(prefix_name);}
    public int GlobalVariablesDeleteAll(String prefix_name, TimeWrapperMql limit_data) {return getGlobalVariables().GlobalVariablesDeleteAll(prefix_name, limit_data);}

    /**
     * Total count as reported by the global variables module.
     */
    public int GlobalVariablesTotal() {return getGlobalVariables().GlobalVariablesTotal();}

	/*
	 *  IO
	 */

    public long FileFindFirst(String file_filter, ReferenceString returned_filename) {return getFileFunctions().FileFindFirst(file_filter, returned_filename);}
    public long FileFindFirst(String file_filter, ReferenceString returned_filename, int common_flag) {return getFileFunctions().FileFindFirst(file_filter, returned_filename, common_flag);}

    /**
     * Uses the long handle from FileFindFirst and writes the next name through the reference.
     */
    public boolean FileFindNext(long search_handle, ReferenceString returned_filename) {return getFileFunctions().FileFindNext(search_handle, returned_filename);}

    /**
     * Releases the search handle in the file module.
     */
    public void FileFindClose(long search_handle) {getFileFunctions().FileFindClose(search_handle);}

    /**
     * The common_flag overload forwards the flag unchanged.
     */
    public boolean FileIsExist(String file_name) {return getFileFunctions().FileIsExist(file_name);}
    public boolean FileIsExist(String file_name, int common_flag) {return getFileFunctions().FileIsExist(file_name, common_flag);}

    /**
     * File handles are ints here, unlike the long search handles. The overloads add a delimiter
     * char and a codepage.
     */
    public int FileOpen(String file_name, int open_flags) {return getFileFunctions().FileOpen(file_name, open_flags);}
    public int FileOpen(String file_name, int open_flags, char delimiter) {return getFileFunctions().FileOpen(file_name, open_flags, delimiter);}
    public int FileOpen(String file_name, int open_flags, char delimiter, int codepage) {return getFileFunctions().FileOpen(file_name, open_flags, delimiter, codepage);}

    /**
     * Closes the int handle returned by FileOpen.
     */
    public void FileClose(int file_handle) {getFileFunctions().FileClose(file_handle);}

    /**
     * FileCopy and FileMove forward source name, common flag, destination name and mode flags in
     * that order.
     */
    public boolean FileCopy(String src_file_name, int common_flag, String dst_file_name, int mode_flags) {return getFileFunctions().FileCopy(src_file_name, common_flag, dst_file_name, mode_flags);}

    public boolean FileDelete(String file_name) {return getFileFunctions().FileDelete(file_name);}
    public boolean FileDelete(String file_name, int common_flag) {return getFileFunctions().FileDelete(file_name, common_flag);}

    public boolean FileMove(String src_file_name, int common_flag, String dst_file_name, int mode_flags) {return getFileFunctions().FileMove(src_file_name, common_flag, dst_file_name, mode_flags);}

    public void FileFlush(int file_handle) {getFileFunctions().FileFlush(file_handle);}

    /**
     * FileGetInteger exists for an open handle or for a file name; the name form can also take a
     * common_folder boolean.
     */
    public long FileGetInteger(int file_handle, int property_id) {return getFileFunctions().FileGetInteger(file_handle, property_id);}

    public long FileGetInteger(String file_name, int property_id) {return getFileFunctions().FileGetInteger(file_name, property_id);}
    public long FileGetInteger(String file_name, int property_id, boolean common_folder) {return getFileFunctions().FileGetInteger(file_name, property_id, common_folder);}

    public boolean FileIsEnding(int file_handle) {return getFileFunctions().FileIsEnding(file_handle);}

    public boolean FileIsLineEnding(int file_handle) {return getFileFunctions().FileIsLineEnding(file_handle);}

    /**
     * FileReadArray overloads add start and count and fill the ReferenceArray.
     */
    public int FileReadArray(int file_handle, ReferenceArray array) {return getFileFunctions().FileReadArray(file_handle, array);}
    public int FileReadArray(int file_handle, ReferenceArray array, int start) {return getFileFunctions().FileReadArray(file_handle, array, start);}
    public int FileReadArray(int file_handle, ReferenceArray array, int start, int count) {return getFileFunctions().FileReadArray(file_handle, array, start, count);}

    public boolean FileReadBool(int file_handle) {return getFileFunctions().FileReadBool(file_handle);}

    /**
     * Returns a TimeWrapperMql read through the file module.
     */
    public TimeWrapperMql FileReadDatetime(int file_handle) {return getFileFunctions().FileReadDatetime(file_handle);}
    
    public double FileReadDouble(int file_handle) {return getFileFunctions().FileReadDouble(file_handle);}
    /**
     * Returns double even though it reads a float.
     */
    public double FileReadFloat(int file_handle) {return getFileFunctions().FileReadFloat(file_handle);}

    public int FileReadInteger(int file_handle) {return getFileFunctions().FileReadInteger(file_handle);}
    /**
     * The size overload forwards the byte size requested by the caller.
     */
    public int FileReadInteger(int file_handle, int size) {return getFileFunctions().FileReadInteger(file_handle, size);}

    public long FileReadLong(int file_handle) {return getFileFunctions().FileReadLong(file_handle);}

    public double FileReadNumber(int file_handle) {return getFileFunctions().FileReadNumber(file_handle);}

    /**
     * The length overload forwards the number of characters to read.
     */
    public String FileReadString(int file_handle) {return getFileFunctions().FileReadString(file_handle);}
    public String FileReadString(int file_handle, int length) {return getFileFunctions().FileReadString(file_handle, length);}

    /**
     * Reads into the caller's struct object; the size overload forwards an explicit size.
     */
    public int FileReadStruct(int file_handle, Object struct_object) {return getFileFunctions().FileReadStruct(file_handle, struct_object);}
    public int FileReadStruct(int file_handle, Object struct_object, int size) {return getFileFunctions().FileReadStruct(file_handle, struct_object, size);}

    /**
     * Forwards a long offset and an int origin for the module to interpret.
     */
    public boolean FileSeek(int file_handle, long offset, int origin) {return getFileFunctions().FileSeek(file_handle, offset, origin);}

    public long FileSize(int file_handle) {return getFileFunctions().FileSize(file_handle);}

    public long FileTell(int file_handle) {return getFileFunctions().FileTell(file_handle);}

    /**
     * Varargs values are forwarded as one array to be written to the handle.
     */
    public int FileWrite(int file_handle, Object... objects) {return getFileFunctions().FileWrite(file_handle, objects);}

    /**
     * FileWriteArray overloads mirror FileReadArray with start and count.
     */
    public int FileWriteArray(int file_handle, ReferenceArray array) {return getFileFunctions().FileWriteArray(file_handle, array);}
    public int FileWriteArray(int file_handle, ReferenceArray array, int start) {return getFileFunctions().FileWriteArray(file_handle, array, start);}
    public int FileWriteArray(int file_handle, ReferenceArray array, int start, int count) {return getFileFunctions().FileWriteArray(file_handle, array, start, count);}

    /**
     * The size overload forwards the byte size for the double.
     */
    public int FileWriteDouble(int file_handle, double value) {return getFileFunctions().FileWriteDouble(file_handle, value);}
    public int FileWriteDouble(int file_handle, double value, int size) {return getFileFunctions().FileWriteDouble(file_handle, value, size);}

    /**
     * Takes a double and forwards it to the module's float writer.
     */
    public int FileWriteFloat(int file_handle, double value) {return getFileFunctions().FileWriteFloat(file_handle, value);}

    public int FileWriteInteger(int file_handle, int value) {return getFileFunctions().FileWriteInteger(file_handle, value);}
    public int FileWriteInteger(int file_handle, int value, int size) {return getFileFunctions().FileWriteInteger(file_handle, value, size);}

    public int FileWriteLong(int file_handle, long value) {return getFileFunctions().FileWriteLong(file_handle, value);}

    /**
     * The length overload forwards how many characters to write.
     */
    public int FileWriteString(int file_handle, String text_string) {return getFileFunctions().FileWriteString(file_handle, text_string);}
    public int FileWriteString(int file_handle, String text_string, int length) {return getFileFunctions().FileWriteString(file_handle, text_string, length);}

    /**
     * Writes the caller's struct object; the size overload forwards an explicit size.
     */
    public int FileWriteStruct(int file_handle, Object struct_object) {return getFileFunctions().FileWriteStruct(file_handle, struct_object);}
    public int FileWriteStruct(int file_handle, Object struct_object, int size) {return getFileFunctions().FileWriteStruct(file_handle, struct_object, size);}

    /**
     * FolderCreate, FolderDelete and FolderClean each have a common_flag overload.
     */
    public boolean FolderCreate(String folder_name) {return getFileFunctions().FolderCreate(folder_name);}
    public boolean FolderCreate(String folder_name, int common_flag) {return getFileFunctions().FolderCreate(folder_name, common_flag);}

    public boolean FolderDelete(String folder_name) {return getFileFunctions().FolderDelete(folder_name);}
    public boolean FolderDelete(String folder_name, int common_flag) {return getFileFunctions().FolderDelete(folder_name, common_flag);}

    public boolean FolderClean(String folder_name) {return getFileFunctions().FolderClean(folder_name);}
    public boolean FolderClean(String folder_name, int common_flag) {return getFileFunctions().FolderClean(folder_name, common_flag);}

    /**
     * Sits apart from the other FileReadDouble overload but forwards to the same module, adding a
     * size.
     */
    public double FileReadDouble(int file_handle, int size) {return getFileFunctions().FileReadDouble(file_handle, size);}

    /**
     * FileOpenHistory overloads add a delimiter char.
     */
    public int FileOpenHistory(String filename, int mode) {return getFileFunctions().FileOpenHistory(filename, mode);}
    public int FileOpenHistory(String filename, int mode, char delimiter) {return getFileFunctions().FileOpenHistory(filename, mode, delimiter);}

    /**
     * Chart operations
     */
    public boolean ChartApplyTemplate(long chart_id, String filename) {return getChartOperations().ChartApplyTemplate(chart_id, filename);}

    /**
     * Forwards the chart id and file name for the module to write the template.
     */
    public boolean ChartSaveTemplate(long chart_id, String filename) {return getChartOperations().ChartSaveTemplate(chart_id, filename);}

    /**
     * The no-argument form leaves the chart and name to the module; the other passes both.
     */
    public int ChartWindowFind() {return getChartOperations().ChartWindowFind();}
    public int ChartWindowFind(long chart_id, String indicator_shortname) {return getChartOperations().ChartWindowFind(chart_id, indicator_shortname);}

    /**
     * Writes the screen coordinates into the two ReferenceInteger arguments.
     */
    public boolean ChartTimePriceToXY(long chart_id, int sub_window, TimeWrapperMql time, double price, ReferenceInteger x, ReferenceInteger y) {return getChartOperations().ChartTimePriceToXY(chart_id, sub_window, time, price, x, y);}

    /**
     * Writes sub-window and price through references, but passes time as a plain TimeWrapperMql.
     */
    public boolean ChartXYToTimePrice(long chart_id, int x, int y, ReferenceInteger sub_window, TimeWrapperMql time, ReferenceDouble price) {return getChartOperations().ChartXYToTimePrice(chart_id, x, y, sub_window, time, price);}

    /**
     * Returns the long chart id produced by the chart module.
     */
    public long ChartOpen(Instrument symbol, Period period) {return getChartOperations().ChartOpen(symbol, period);}

    /**
     * ChartFirst and ChartNext walk chart ids; ChartNext takes the previous id.
     */
    public long ChartFirst() {return getChartOperations().ChartFirst();}

    public long ChartNext(long chart_id) {return getChartOperations().ChartNext(chart_id);}

    /**
     * The no-argument ChartClose lets the module pick the chart; the overload names one.
     */
    public boolean ChartClose() {return getChartOperations().ChartClose();}
    public boolean ChartClose(long chart_id) {return getChartOperations().ChartClose(chart_id);}

    /**
     * ChartSymbol and ChartPeriod return Instrument and Period objects, with or without a chart
     * id.
     */
    public Instrument ChartSymbol() {return getChartOperations().ChartSymbol();}
    public Instrument ChartSymbol(long chart_id) {return getChartOperations().ChartSymbol(chart_id);}

    public Period ChartPeriod() {return getChartOperations().ChartPeriod();}
    public Period ChartPeriod(long chart_id) {return getChartOperations().ChartPeriod(chart_id);}

    /**
     * ChartRedraw has a default form and a form taking a chart id.
     */
    public void ChartRedraw() {getChartOperations().ChartRedraw();}
    public void ChartRedraw(long chart_id) {getChartOperations().ChartRedraw(chart_id);}

    public boolean ChartSetDouble(long chart_id, int prop_id, double value) {return getChartOperations().ChartSetDouble(chart_id, prop_id, value);}

    public boolean ChartSetInteger(long chart_id, int prop_id, long value) {return getChartOperations().ChartSetInteger(chart_id, prop_id, value);}
    /**
     * This overload adds a sub_window before the value.
     */
    public boolean ChartSetInteger(long chart_id, int property_id, int sub_window, long value) {return getChartOperations().ChartSetInteger(chart_id, property_id, sub_window, value);}

    public boolean ChartSetString(long chart_id, int prop_id, String str_value) {return getChartOperations().ChartSetString(chart_id, prop_id, str_value);}

    /**
     * ChartGetDouble returns directly with or without a sub_window; the reference form below
     * writes into a ReferenceDouble.
     */
    public double ChartGetDouble(long chart_id, int prop_id) {return getChartOperations().ChartGetDouble(chart_id, prop_id);}
    public double ChartGetDouble(long chart_id, int prop_id, int sub_window) {return getChartOperations().ChartGetDouble(chart_id, prop_id, sub_window);}

    public boolean ChartGetDouble(long chart_id, int prop_id, int sub_window, ReferenceDouble double_var) {return getChartOperations().ChartGetDouble(chart_id, prop_id, sub_window, double_var);}

    /**
     * ChartGetInteger follows the same pattern with a ReferenceLong.
     */
    public long ChartGetInteger(long chart_id, int prop_id) {return getChartOperations().ChartGetInteger(chart_id, prop_id);}
    public long ChartGetInteger(long chart_id, int prop_id, int sub_window) {return getChartOperations().ChartGetInteger(chart_id, prop_id, sub_window);}

    public boolean ChartGetInteger(long chart_id, int prop_id, int sub_window, ReferenceLong long_var) {return getChartOperations().ChartGetInteger(chart_id, prop_id, sub_window, long_var);}

    /**
     * ChartGetString has a direct form and a ReferenceString form.
     */
    public String ChartGetString(long chart_id, int prop_id) {return getChartOperations().ChartGetString(chart_id, prop_id);}

    public boolean ChartGetString(long chart_id, int prop_id, ReferenceString string_var) {return getChartOperations().ChartGetString(chart_id, prop_id, string_var);}

    /**
     * The shift overload forwards the extra offset.
     */
    public boolean ChartNavigate(long chart_id, int position) {return getChartOperations().ChartNavigate(chart_id, position);}
    public boolean ChartNavigate(long chart_id, int position, int shift) {return getChartOperations().ChartNavigate(chart_id, position, shift);}

    /**
     * Returns the chart id from the chart module.
     */
    public long ChartID() {return getChartOperations().ChartID();}

    /**
     * Chart indicator queries take a chart id and sub-window; ChartIndicatorName also takes an
     * index.
     */
    public boolean ChartIndicatorDelete(long chart_id, int sub_window, String indicator_shortname) {return getChartOperations().ChartIndicatorDelete(chart_id, sub_window, indicator_shortname);}

    public String ChartIndicatorName(long chart_id, int sub_window, int index) {return getChartOperations().ChartIndicatorName(chart_id, sub_window, index);}

    public int ChartIndicatorsTotal(long chart_id, int sub_window) {return getChartOperations().ChartIndicatorsTotal(chart_id, sub_window);}

    /**
     * The dropped-point functions report where the program was dropped; the price, time, X and Y
     * forms declare JFException.
     */
    public int ChartWindowOnDropped() {return getChartOperations().ChartWindowOnDropped();}

    public double ChartPriceOnDropped() throws JFException {return getChartOperations().ChartPriceOnDropped();}

    public TimeWrapperMql ChartTimeOnDropped() throws JFException {return getChartOperations().ChartTimeOnDropped();}

    public int ChartXOnDropped() throws JFException {return getChartOperations().ChartXOnDropped();}

    public int ChartYOnDropped() throws JFException {return getChartOperations().ChartYOnDropped();}

    /**
     * Forwards the chart id with a new Instrument and Period.
     */
    public boolean ChartSetSymbolPeriod(long chart_id, Instrument symbol, Period period) {return getChartOperations().ChartSetSymbolPeriod(chart_id, symbol, period);}

    /**
     * The align_mode overload forwards one extra int.
     */
    public boolean ChartScreenShot(long chart_id, String filename, int width, int height) {return getChartOperations().ChartScreenShot(chart_id, filename, width, height);}
    public boolean ChartScreenShot(long chart_id, String filename, int width, int height, int align_mode) {return getChartOperations().ChartScreenShot(chart_id, filename, width, height, align_mode);}

    /**
     * The Window* functions below map to chart module methods of the same names.
     */
    public int WindowBarsPerChart() {return getChartOperations().WindowBarsPerChart();}

    public String WindowExpertName() {return getChartOperations().WindowExpertName();}

    public int WindowFind(String name) {return getChartOperations().WindowFind(name);}

    public int WindowFirstVisibleBar() {return getChartOperations().WindowFirstVisibleBar();}

    /**
     * Takes an Instrument and Period, unlike the other Window* functions.
     */
    public int WindowHandle(Instrument symbol, Period timeframe) {return getChartOperations().WindowHandle(symbol, timeframe);}

    public boolean WindowIsVisible(int index) {return getChartOperations().WindowIsVisible(index);}

    public int WindowOnDropped() {return getChartOperations().WindowOnDropped();}

    /**
     * WindowPriceMax and WindowPriceMin each have a no-index form and an index form.
     */
    public double WindowPriceMax() {return getChartOperations().WindowPriceMax();}
    public double WindowPriceMax(int index) {return getChartOperations().WindowPriceMax(index);}

    public double WindowPriceMin() {return getChartOperations().WindowPriceMin();}
    public double WindowPriceMin(int index) {return getChartOperations().WindowPriceMin(index);}

    /**
     * Declares JFException, as do the other dropped-point lookups.
     */
    public double WindowPriceOnDropped() throws JFException {return getChartOperations().WindowPriceOnDropped();}

    public void WindowRedraw() {getChartOperations().WindowRedraw();}

    /**
     * WindowScreenShot overloads add start bar, scale and mode one by one.
     */
    public boolean WindowScreenShot(String filename, int size_x, int size_y ) {return getChartOperations().WindowScreenShot(filename, size_x, size_y);}
    public boolean WindowScreenShot(String filename, int size_x, int size_y, int start_bar) {return getChartOperations().WindowScreenShot(filename, size_x, size_y, start_bar);}
    public boolean WindowScreenShot(String filename, int size_x, int size_y, int start_bar, int chart_scale) {return getChartOperations().WindowScreenShot(filename, size_x, size_y, start_bar, chart_scale);}
    public boolean WindowScreenShot(String filename, int size_x, int size_y, int start_bar, int chart_scale, int chart_mode) {return getChartOperations().WindowScreenShot(filename, size_x, size_y, start_bar, chart_scale, chart_mode);}

    public TimeWrapperMql WindowTimeOnDropped() throws JFException {return getChartOperations().WindowTimeOnDropped();}

    /**
     * Count of windows as reported by the chart module.
     */
    public int WindowsTotal() {return getChartOperations().WindowsTotal();}

    public int WindowXOnDropped() throws JFException {return getChartOperations().WindowXOnDropped();}

    public int WindowYOnDropped() throws JFException {return getChartOperations().WindowYOnDropped();}

    /**
     * BarsPerWindow, FirstVisibleBar, PriceOnDropped and TimeOnDropped are separate chart module
     * methods kept beside their Window* counterparts.
     */
    public int BarsPerWindow() {return getChartOperations().BarsPerWindow();}

    public int FirstVisibleBar() {return getChartOperations().FirstVisibleBar();}

    /**
     * Redraw request handled by the chart module, not the object module.
     */
    public void ObjectsRedraw() {getChartOperations().ObjectsRedraw();}

    public double PriceOnDropped() throws JFException {return getChartOperations().PriceOnDropped();}

    public TimeWrapperMql TimeOnDropped() throws JFException {return getChartOperations().TimeOnDropped();}

    /**
     * ScreenShot overloads mirror WindowScreenShot with the same argument sequence.
     */
    public boolean ScreenShot(String filename, int size_x, int size_y ) {return getChartOperations().ScreenShot(filename, size_x, size_y);}
    public boolean ScreenShot(String filename, int size_x, int size_y, int start_bar) {return getChartOperations().ScreenShot(filename, size_x, size_y, start_bar);}
    public boolean ScreenShot(String filename, int size_x, int size_y, int start_bar, int chart_scale) {return getChartOperations().ScreenShot(filename, size_x, size_y, start_bar, chart_scale);}
    public boolean ScreenShot(String filename, int size_x, int size_y, int start_bar, int chart_scale, int chart_mode) {return getChartOperations().ScreenShot(filename, size_x, size_y, start_bar, chart_scale, chart_mode);}

    /**
     * Served by the common functions module rather than trade functions, so it works on the
     * indicator path too.
     */
    public String TradeServerReturnCodeDescription(int return_code) {
    	return getCommonFunctions().TradeServerReturnCodeDescription(return_code);
    }

    /**
     * Also served by the common module, and declares JFException.
     */
    public String ErrorDescription(int err_code) throws JFException {
        return getCommonFunctions().ErrorDescription(err_code);
    }

    /**
     * The timer wrappers forward to the event module; the millisecond and second forms call
     * separate methods.
     */
    public boolean EventSetMillisecondTimer(int milliseconds) {
        return getEventFunctions().EventSetMillisecondTimer(milliseconds);
    }

    public boolean EventSetTimer(int seconds) {
        return getEventFunctions().EventSetTimer(seconds);
    }

    /**
     * Stops the timer inside the event module; nothing is returned.
     */
    public void EventKillTimer() {
        getEventFunctions().EventKillTimer();
    }

    /**
     * Forwards the chart id, event id and the long, double and String parameters unchanged.
     */
    public boolean EventChartCustom(long chart_id, int custom_event_id, long lparam, double dparam, String sparam) {
        return getEventFunctions().EventChartCustom(chart_id, custom_event_id, lparam, dparam, sparam);
    }
    
	/**
	 * Static and independent of controller or modules, so it can be called before any init method
	 * and without a connector instance.
	 */
	public static int StrToTimeStatic(String value, String timeZone) {
		return ConversionUtils.stringToTimeStatic(value, timeZone);
	}

}
