/*
 * Sends a one-lot market buy on the current symbol on every start call, then prints either the
 * order or the last error.
 */
package com.dalralix.connector.strat;

import com.dalralix.api.JFException;
import com.dalralix.api.RequiresFullAccess;
import com.dalralix.connector.engine.MQL4ConnectorStrategy;

@RequiresFullAccess
public class MQL4Strat2 extends MQL4ConnectorStrategy {

	@Override
	protected int start() throws JFException {

		int ticket;

		ticket = OrderSend(toInstrument(Symbol()), OP_BUY, 1.0, Ask, 3, 0, 0,
				"expert comment", 255, 0, CLR_NONE);
		// A ticket below 1 means the send failed.
		if (ticket < 1) {

			int error = GetLastError();
			Print("Error = ", error);
			return 0;
		} else
			OrderPrint();
		return (0);

	}

}
