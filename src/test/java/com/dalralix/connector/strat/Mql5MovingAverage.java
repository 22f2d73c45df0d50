package com.dalralix.connector.strat;

import com.dalralix.api.JFException;
import com.dalralix.connector.engine.MQL5ConnectorStrategy;
import com.dalralix.converter.helpers.ref.ReferenceArray;
import com.dalralix.converter.lib.objects.MqlTradeRequest;
import com.dalralix.converter.lib.objects.MqlTradeResult;

/**
 * A minimal converted MQL5 expert for the tests: long 0.1 lot while the last close is above its
 * 12-bar moving average, flat otherwise.
 */
public class Mql5MovingAverage extends MQL5ConnectorStrategy {

	int maHandle;

	@Override
	protected int OnInit() throws JFException {
		// MODE_SMA, PRICE_CLOSE
		maHandle = iMA(null, toPeriod(0), 12, 0, 0, 0);
		return 0;
	}

	@Override
	protected void OnTick() throws JFException {
		ReferenceArray ma = new ReferenceArray(new double[1]);
		ReferenceArray close = new ReferenceArray(new double[1]);
		// Start 1 reads the last complete bar. The tick is skipped until both values can be
		// copied.
		if (CopyBuffer(maHandle, 0, 1, 1, ma) < 1 || CopyClose(null, toPeriod(0), 1, 1, close) < 1) {
			return;
		}
		boolean above = ((double[]) close.get())[0] > ((double[]) ma.get())[0];
		boolean inPosition = PositionSelect(toInstrument(Symbol()));
		// An order is sent only when the position must change, so a steady state sends nothing
		// tick after tick.
		if (above != inPosition) {
			// A buy opens the position, a sell of the same volume closes it.
			MqlTradeRequest request = new MqlTradeRequest();
			request.action = 1; // TRADE_ACTION_DEAL
			request.type = above ? 0 : 1; // ORDER_TYPE_BUY, ORDER_TYPE_SELL
			request.symbol = Symbol();
			request.volume = 0.1;
			// A buy is priced at the ask and a sell at the bid.
			request.price = SymbolInfoDouble(toInstrument(Symbol()), above ? 4 : 1); // SYMBOL_ASK, SYMBOL_BID
			request.comment = "";
			MqlTradeResult result = new MqlTradeResult();
			if (!OrderSend(request, result)) {
				Print("OrderSend failed: ", result.retcode);
			}
		}
	}
}
