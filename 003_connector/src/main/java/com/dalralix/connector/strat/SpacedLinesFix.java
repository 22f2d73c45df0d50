/*
 * Draws a ladder of evenly spaced horizontal price lines, each paired with a narrow rectangle
 * band, when the strategy starts, and removes them when it stops. init first clears leftovers with
 * del_obj and then calls plot_obj, while deinit calls del_obj again. Plotting and deletion agree
 * only through the shared "Lspc-" name prefix, so changing the prefix in one place breaks the
 * other. MathFix, MathSign and StringUpper are helpers used while plotting, and start and onBar do
 * no work.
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

@RequiresFullAccess
public class SpacedLinesFix extends MQL4ConnectorStrategy {
	
	@Configurable("")
	public double StartPrice = toDouble(0);
	@Configurable("")
	public int NumLines = toInt(9);
	@Configurable("")
	public int Spacing = toInt(25);
	@Configurable("")
	public Color LineColor = Color.GREEN;
	@Configurable("")
	public int LineWidth = toInt(1);
	@Configurable("")
	public int LineStyle = toInt(0);
	@Configurable("")
	public String TimeFrames = toString("M1, M5, M15, M30, H1, H4, D1, W1, MN");	

	
	@Override
	public int init() throws JFException {
		// Deleting first frees the "Lspc-" names so a re-run can recreate them.
		del_obj();
		plot_obj();
		return toInt(0);
	}


	@Override
	public int deinit() throws JFException {
		del_obj();
		return toInt(0);
	}

	
	@Override
	public int start() throws JFException {
		  
		  return toInt(0);
	}


	public int MathSign(Number n) throws JFException {
		return MathSign(n.doubleValue());
	}

	public int MathSign(boolean n) throws JFException {
		return MathSign(toDouble(n));
	}		
	
	public int MathSign(double n) throws JFException {
		if (n > toDouble(0)) return toInt(1);
		else if (n < toDouble(0)) return toInt(-1);
		else return toInt(0);
	}
	
	public double MathFix(Number n, Number d) throws JFException {
		return MathFix(n.doubleValue(), d.intValue());
	}

	public double MathFix(Number n, boolean d) throws JFException {
		return MathFix(n.doubleValue(), toInt(d));
	}


	public double MathFix(boolean n, Number d) throws JFException {
		return MathFix(toDouble(n), d.intValue());
	}
	
	public double MathFix(boolean n, boolean d) throws JFException {
		return MathFix(toDouble(n), toInt(d));
	}	
	
	public double MathFix (double n, int d) throws JFException {
	   // The 1e-12 nudge, signed by MathSign, pushes values sitting just below a rounding boundary
	   // away from zero. For example, MathFix(1.23456, 2) gives 123.456 plus the nudge, which
	   // rounds to 123 and returns 1.23.
	   return toDouble(MathRound(n*MathPow(10,d)+1e-12*MathSign(n))/MathPow(10,d));
	}	
	
	public void plot_obj() throws JFException{
	   double mult=0;
	   double prc = 0;
	   int i=toInt(0);
	   String objname = "";
	   
	// The trailing comma lets the last entry match a pattern such as "MN,".
	TimeFrames = toString(StringUpper(TimeFrames)+",");
	int tf=toInt(0);
	if(StringFind(TimeFrames,"M1,")              >=toInt(0)) tf +=toInt(1);
	if(StringFind(TimeFrames,"M5,")              >=toInt(0)) tf +=toInt(2);
	if(StringFind(TimeFrames,"M15,")             >=toInt(0)) tf +=toInt(4);
	if(StringFind(TimeFrames,"M30,")             >=toInt(0)) tf +=toInt(8);
	if(StringFind(TimeFrames,"H1,")              >=toInt(0)) tf +=toInt(16);
	if(StringFind(TimeFrames,"H4,")              >=toInt(0)) tf +=toInt(32);
	if(StringFind(TimeFrames,"D1,")              >=toInt(0)) tf +=toInt(64);
	if(StringFind(TimeFrames,"W1,")              >=toInt(0)) tf +=toInt(128);
	if(StringFind(TimeFrames,"MN,")              >=toInt(0)) tf +=toInt(256);
	
	// The price unit and the rounding of the base price follow the symbol's precision. With Digits
	// 5 and a close of 1.23456, the base is 1.23 and each step is Spacing*0.0001, so the lines sit
	// at 1.23, 1.2325, 1.235 and so on.
	if(Digits>=4) {mult=toDouble(0.0001); prc=toDouble(MathFix(Close(toInt(0)),2));}
	else {mult=toDouble(0.01); prc=toDouble(MathFix(Close(toInt(0)),0));} 

	// A positive StartPrice overrides the computed base, while zero or a negative value keeps it.
	if (StartPrice>toDouble(0)) prc=toDouble(StartPrice);
	
	for(i=0;i<NumLines;i++)
	 {
	  objname=toString("Lspc-"+i);
	  double price=prc+Spacing*mult*i;
	  ObjectCreate(objname,Integer.valueOf(1),Integer.valueOf(0),toDateTimeObject(Integer.valueOf(0)),Double.valueOf(price));
	  // The band spans 0.0005 on either side of the line price. Its "rect" suffix still starts
	  // with "Lspc-", so del_obj removes it too.
	  ObjectCreate(objname+"rect",Integer.valueOf(16),Integer.valueOf(0),toDateTimeObject(Integer.valueOf(1000)),Double.valueOf(price-0.0005),toDateTimeObject(Integer.valueOf(2000)),Double.valueOf(price+0.0005));
	  print("price = "+price);
	
	
	 // Color, width and style are applied only to the line object, not to its band.
	 ObjectSet(objname,Integer.valueOf(6),toDouble(LineColor));
	 ObjectSet(objname,8,LineWidth);
	 ObjectSet(objname,7,LineStyle);
	 }
	
	return;
	}

	public void del_obj() throws JFException{
	 int k=0;
	 String objname = "";

	 Print("ObjectsTotal()="+ObjectsTotal());
	
	 // k only advances when nothing was deleted, since deletion shifts the remaining objects down
	 for(k=0;k<ObjectsTotal();)
	 {
	  objname=toString(ObjectName(k));
	  Print("objname="+objname);
	  
	  print(ObjectName(k) +StringSubstr(objname,toInt(0),toInt(5)) );
	  
	  // Matching uses only the first five characters, so any chart object whose name starts with
	  // "Lspc-" is deleted.
	  if(StringSubstr(objname, toInt(0),toInt(5)).equals("Lspc-") )
	   {
	    Print("delete "+objname);
	  
	    ObjectDelete(objname);
	    continue;
	   }
	  k++;
	 } 
	return;
	}
	
	public String StringUpper(Object str) throws JFException{ 
		if (str == null) {
			// A null argument falls back to the instrument's text.
			str = Instrument();
		}
		return StringUpper(str.toString());
	}
	// Converts only the ASCII letters a-z; every other character is copied unchanged
	public String StringUpper(String str) throws JFException{ 
	String outstr = "";
	String lower = "";
	String upper = "";
	int i=toInt(0);
	int t1=0;
	outstr=toString("");
	lower=toString("abcdefghijklmnopqrstuvwxyz");
	upper=toString("ABCDEFGHIJKLMNOPQRSTUVWXYZ");
	for(i=0;i<StringLen(str);i++)
	 {
	  // The character's index in the lowercase alphabet selects its counterpart in the uppercase
	  // one, and -1 means it is copied as is.
	  t1=toInt(StringFind(lower,StringSubstr(str,toInt(i),toInt(1)),0));
	  if(t1>=0) outstr=toString(outstr+StringSubstr(upper,toInt(t1),toInt(1)));
	  else outstr=toString(outstr+StringSubstr(str,toInt(i),toInt(1)));
	 }
	return toString(outstr);
	}

	@Override
	public void onBar(Instrument instrument, Period period, IBar askBar,
			IBar bidBar) throws JFException {
	}
	
	private void print(Object o) {
		// Writes to the platform console, unlike Print used elsewhere.
		getController().getConsole().getOut().println(o);
	}	
	

}
