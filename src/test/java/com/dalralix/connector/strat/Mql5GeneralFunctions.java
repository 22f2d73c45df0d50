package com.dalralix.connector.strat;

import com.dalralix.api.JFException;
import com.dalralix.connector.engine.MQL5ConnectorStrategy;
import com.dalralix.converter.helpers.ref.ReferenceArray;
import com.dalralix.converter.helpers.ref.ReferenceString;

/**
 * A converted-style MQL5 expert for the tests: its OnInit runs MQL5 forms of the general-purpose
 * builtins and prints each result as one "name=value" line.
 */
public class Mql5GeneralFunctions extends MQL5ConnectorStrategy {

	@Override
	protected int OnInit() throws JFException {
		ReferenceArray table = new ReferenceArray(new double[2][4]);
		// Only the first dimension grows to 3, and the new row also has 4 elements, so the size is
		// 12.
		Print("resize=", ArrayResize(table, 3), " ", ArraySize(table.get()), " ", ((double[][]) table.get())[2].length);
		ReferenceString text = new ReferenceString("");
		Print("concatenate=", StringConcatenate(text, "a", 1, 2.5), " ", text.get());
		ReferenceString lines = new ReferenceString("  l1\nl2  ");
		// MQL5 trims in place and returns the number removed: 2 from each side, left first.
		Print("trimLines=", StringTrimLeft(lines), " ", StringTrimRight(lines));
		int[] fives = new int[3];
		ArrayInitialize(fives, 5);
		// The three fives sum to 15, and 3 is at index 1.
		Print("arrays=", fives[0] + fives[1] + fives[2], " ", ArrayBsearch(new double[] {1, 3, 5}, 3));
		return 0;
	}
}
