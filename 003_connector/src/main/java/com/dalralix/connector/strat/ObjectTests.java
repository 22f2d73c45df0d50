/*
 * Draws a ladder of horizontal lines, each with a small rectangle around it, when the strategy
 * starts, and removes rectangles when it stops; start does no work. init clears rectangles before
 * plot_obj draws. plot_obj picks a base price from the current close or StartPrice, spaces
 * NumLines lines by Spacing price steps, and styles each line from the configurable fields.
 * MathFix, MathSign and StringUpper supply the rounding, sign and upper-casing used while
 * plotting.
 */
package com.dalralix.connector.strat;

import com.dalralix.api.Configurable;
import com.dalralix.api.IBar;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;
import com.dalralix.api.RequiresFullAccess;
import com.dalralix.connector.engine.MQL4ConnectorStrategy;

import java.awt.Color;

/**
 * Draws horizontal lines and rectangles to exercise the chart object functions
 */
@RequiresFullAccess
public class ObjectTests extends MQL4ConnectorStrategy {

	/**
	 * Any value above zero replaces the base price derived from the current close.
	 */
	@Configurable("") public double StartPrice = toDouble( 0 ); // Fixed start price
	@Configurable("") public int NumLines = toInt( 9 );
	/**
	 * Gap between neighbouring lines in price steps, where a step is 0.0001 on quotes with four or
	 * more digits and 0.01 otherwise.
	 */
	@Configurable("") public int Spacing = toInt( 25 );
	@Configurable("") public Color LineColor = Color.GREEN;
	@Configurable("") public int LineWidth = toInt( 1 );
	@Configurable("") public int LineStyle = toInt( 0 );
	/**
	 * Upper-cased by plot_obj, which also appends a trailing comma before matching names.
	 */
	@Configurable("") public String TimeFrames = toString( "M1, M5, M15, M30, H1, H4, D1, W1, MN" );

	@Override
	public int init() throws JFException {
		del_obj();
		plot_obj();
		//----
		return toInt( 0 );
	}

	@Override
	public int deinit() throws JFException {
		del_obj();
		return toInt( 0 );
	}

	@Override
	public int start() throws JFException {
		//----
		return toInt( 0 );
	}
	//+------------------------------------------------------------------+
	//|           used "in place of MathSign(n)                       |
	//+------------------------------------------------------------------+
	public int MathSign(final Number n) throws JFException{
        return MathSign(n .doubleValue());
    }
    public int MathSign(final boolean  n) throws JFException{
        return MathSign(toDouble( n ));
    }
	public int MathSign(final double n) throws JFException{ // MathSign to mimic MQL4/EX4 function
		if(n > 0) return toInt( 1 ); // return 1
		else if (n < 0) return toInt( -1 ); // return -1
		else return toInt( 0 ); // n = 0 returns 0
	}

	//+------------------------------------------------------------------+
	//|           used "in place of MathFix(n,d)                      |
	//+------------------------------------------------------------------+
	public double MathFix(final Number n,final Number d) throws JFException{
        // The digit count is truncated with intValue, so 2.9 rounds to two places.
        return MathFix(n .doubleValue(), d.intValue());				
    }
    public double MathFix(final Number n,final boolean  d) throws JFException{
        return MathFix(n .doubleValue(), toInt( d ));
    }
    public double MathFix(final boolean  n,final Number d) throws JFException{
        return MathFix(toDouble( n ), d.intValue());
    }
    public double MathFix(final boolean  n,final boolean  d) throws JFException{
        return MathFix(toDouble( n ), toInt( d ));
    }
	// small fudge factor pushes values sitting on a rounding edge away from zero
	public double MathFix(final double n,final int d) throws JFException { // Round to d digits
		// Scales by 10^d, nudges by 1e-12 toward the sign of n, rounds and scales back: 1.23456
		// with d=2 becomes 123.456, rounds to 123 and returns 1.23.
		return toDouble( MathRound( n*MathPow(10, d) + 0.000000000001*MathSign(n) ) / MathPow(10, d) );  // mimics MQL4/EX4... 
	}

	//+------------------------------------------------------------------+
	//|          plot_obj()                                               |
	//+------------------------------------------------------------------+
	public void plot_obj() throws JFException {
		int tf = 0;
		double mult = 0.0, prc = 0.0;
		int i = toInt( 0 );
		String objname = "";
		
		// The appended comma lets each name be matched with its trailing comma, so "M1," does not
		// match inside "M15,"; the field itself is overwritten, so each call adds one more comma.
		TimeFrames = toString( StringUpper(TimeFrames) + "," );
		tf = toInt( 0 );
		// Each listed timeframe adds its own bit to tf: "m1, h1" becomes "M1, H1," and gives 1 +
		// 16 = 17.
		if(StringFind(TimeFrames, "M1,")  >= 0) tf += toInt(   1 ); // M1
		if(StringFind(TimeFrames, "M5,")  >= 0) tf += toInt(   2 ); // M5
		if(StringFind(TimeFrames, "M15,") >= 0) tf += toInt(   4 ); // M15
		if(StringFind(TimeFrames, "M30,") >= 0) tf += toInt(   8 ); // M30
		if(StringFind(TimeFrames, "H1,")  >= 0) tf += toInt(  16 ); // H1
		if(StringFind(TimeFrames, "H4,")  >= 0) tf += toInt(  32 ); // H4
		if(StringFind(TimeFrames, "D1,")  >= 0) tf += toInt(  64 ); // D1
		if(StringFind(TimeFrames, "W1,")  >= 0) tf += toInt( 128 ); // W1
		if(StringFind(TimeFrames, "MN,")  >= 0) tf += toInt( 256 ); // MN

		// A close of 1.23456 on a five-digit quote rounds to 1.23 with step 0.0001; a two-digit
		// quote such as 145.67 rounds to 146 with step 0.01.
		if (Digits >= 4) { // determine the multiplier from the price precision
			mult = toDouble( 0.0001 );
			prc = toDouble( MathFix( Close( 0 ), 2 ) );
		} else {
			mult =  toDouble( 0.01 );
			prc =  toDouble( MathFix( Close( 0 ), 0 ) );
		}
		
		if ( StartPrice > 0 ) prc = toDouble( StartPrice );

		for(i=0; i<NumLines; i++) {
			// Names depend only on the index, so each plot reuses the same names.
			objname = toString( "Lspc-" + i );
			// With base 1.23, Spacing 25 and step 0.0001, line i sits at 1.23 + 0.0025 × i, so
			// nine lines run up to 1.25.
			double price = prc + Spacing * mult * i;
			
			ObjectCreate( objname, Integer.valueOf(OBJ_HLINE), Integer.valueOf(0),toDateTimeObject(0),  price  );
			
			// The rectangle spans 0.0005 above and below the line price whatever the quote
			// precision, from the current time to 2000 added to its getTime() value.
			ObjectCreate(objname+"rect", Integer.valueOf(OBJ_RECTANGLE), 
										 Integer.valueOf(0),TimeCurrent(), Double.valueOf( price - 0.0005),
										 toDateTimeObject( TimeCurrent().getTime() + 2000 ),
											Double.valueOf(price + 0.0005)
											);
			this.print("price = " + price);
			
			// Color, width and style are set on the line, not on its rectangle.
			ObjectSet( objname, Integer.valueOf(OBJPROP_COLOR), toDouble(LineColor));
			ObjectSet( objname, OBJPROP_WIDTH,  LineWidth);
			ObjectSet( objname, OBJPROP_STYLE,  LineStyle);
		}
	}

	//+------------------------------------------------------------------+
	//|          del_obj()                                               |
	//+------------------------------------------------------------------+
	public void del_obj() throws JFException {
		int k = 0;
		String objname = "";
		
		k = toInt( 0 );
				
		// Logs the rectangle count, then deletes objects of rectangle type only; the horizontal
		// lines are not removed here.
		Print("ObjectsTotal(OBJ_RECTANGLE)="+ObjectsTotal(OBJ_RECTANGLE));
		ObjectsDeleteAll( 0,OBJ_RECTANGLE);
	}

    //+------------------------------------------------------------------+
    //|          converts a string to upper case                          |
    //+------------------------------------------------------------------+
    public String StringUpper(Object str) throws JFException{
        // A null argument falls back to the instrument's text.
        if (str == null) str = Instrument();
        return StringUpper(str.toString());
    }

	public String StringUpper(String str) throws JFException {
		String outstr = "";
		String lower = "", upper = "";
		int i = toInt( 0 ), charIndex = 0;
		outstr = toString( "" );
		lower = toString( "abcdefghijklmnopqrstuvwxyz" );
		upper = toString( "ABCDEFGHIJKLMNOPQRSTUVWXYZ" );
		for(i=0; i < StringLen(str); i++) {
			// Each character is looked up in the lowercase alphabet; a hit at index k becomes the
			// uppercase letter at k, and anything else, such as digits, commas or accented
			// letters, is copied unchanged, so "m15," becomes "M15,".
			charIndex = toInt( StringFind(lower, StringSubstr(str, Integer.valueOf(i), Integer.valueOf(1)), 0) );
			if(charIndex >= 0){
				outstr = toString( outstr + StringSubstr(upper, Integer.valueOf(charIndex), Integer.valueOf(1)) );
			}
			else {
				outstr = toString( outstr +  StringSubstr(str, Integer.valueOf(i), Integer.valueOf(1)) ); 	
			}
		}
		return toString( outstr );
	}
	
    @Override
    public void onBar(Instrument instrument, Period period, IBar askBar, IBar bidBar) throws JFException {
    }

    private void print(final Object o) {
		// Writes directly to the controller's console output stream.
		getController().getConsole().getOut().println(o);
		
	}
}
