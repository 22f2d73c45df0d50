/*
 * Provides start, message, tick and stop handling that turns platform events into calls on an
 * IConnectorStrategy. commonOnStart must run before the other handlers, because it stores the
 * context that script mode uses to stop. It also checks the period, sets the first Bars value and,
 * in MQL5 mode, seeds the position manager. Close messages build a list of closed orders that is
 * shared with the controller. Each tick on the default instrument moves Bars forward on a new bar,
 * runs the strategy's feed method and clears the indicator caches.
 */
package com.dalralix.connector.engine;

import com.dalralix.api.IAccount;
import com.dalralix.api.IBar;
import com.dalralix.api.IContext;
import com.dalralix.api.IMessage;
import com.dalralix.api.IOrder;
import com.dalralix.api.ITick;
import com.dalralix.api.Instrument;
import com.dalralix.api.JFException;
import com.dalralix.api.Period;
import com.dalralix.connector.engine.controller.StrategyController;
import com.dalralix.connector.library.modules.common.AlertDialog;
import com.dalralix.connector.library.modules.trade.StrategyPositionManager;
import com.dalralix.connector.library.modules.trade.TradeUtils;
import com.dalralix.connector.log.LoggingConfigurer;
import com.dalralix.converter.lib.helpers.CommonHelpers;

import java.util.ArrayList;
import java.util.List;

public class CommonStrategyImpl {
	private IContext context = null;
	private IConnectorStrategy strategy;
	private boolean isMql5;
	private StrategyPositionManager positionManager;
	/**
	 * Last debug flag pushed to logging, so commonOnTick updates logging only when the strategy's
	 * flag has changed.
	 */
	private boolean prevIsDebug;
	/**
	 * Orders from ORDER_CLOSE_OK messages, each added at most once; this same list object is
	 * passed to the controller after every addition.
	 */
	private List<IOrder> closedOrders = new ArrayList<IOrder>();
	/**
	 * Last tick on the default instrument, null until the first one; the next tick compares its
	 * bar start against this one.
	 */
	private ITick prevTick;

	public CommonStrategyImpl(IConnectorStrategy connectorStrategy) {
		this.strategy = connectorStrategy;
		// The controller is read here, at construction, so the strategy must already return one.
		positionManager = strategy.getStrategyController().getPositionsManager();
		isMql5 = strategy.getStrategyController().isMql5();
	}

	public void commonOnStart(IContext context) throws JFException {
		this.context = context;
    	((CommonConnector) strategy).initProperties();

		// Divides the interval by 60,000 with integer truncation, so 3,600,000 gives 60, and
		// anything under 60,000 gives 0, which is then checked against the allowed list.
		int currentPeriodMQL = (int) (strategy.getDefaultPeriod().getInterval() / 60 / 1000);
		if (!CommonHelpers.isPeriodAllowed(currentPeriodMQL)) {
    		throw new JFException("Period [" + currentPeriodMQL + "] is not allowed.");
		}
		strategy.updateFields();
		// Emptied so that a restarted strategy does not carry closed orders over from an earlier
		// run.
		closedOrders.clear();

        prevIsDebug = strategy.isDebug();
        LoggingConfigurer.setDebug(strategy.isDebug());
        if (strategy.isConfigureLogging()) {
        	LoggingConfigurer.setupLogging();
        	strategy.setConfigureLogging(false);
        }

        // Bars starts at the chart's bar count, or at 2000 when no chart is attached.
        if (strategy.getStrategyController().getChart() != null) {
        	strategy.setBars(strategy.getStrategyController().getChart().getBarsCount());
        } else {
        	strategy.setBars(2000);
        }

        if (isMql5) {
			// In MQL5 mode the position manager begins with every order that is already FILLED at
			// start.
			List<IOrder> filledOrders = TradeUtils.getOrdersByState(context.getEngine().getOrders(), IOrder.State.FILLED);
			positionManager.init(filledOrders);
        }

        strategy.initMethod();
	}

	public synchronized void commonOnAccount(IAccount account) throws JFException {
	}

	public void commonOnMessage(IMessage message) throws JFException {
		IOrder order = message.getOrder();
		// Messages that carry no order are ignored.
		if (order == null) {
			return;
		}
		if (message.getType() == IMessage.Type.ORDER_CLOSE_OK) {
			// The contains check stops a repeated close message from adding the same order twice.
			if (!closedOrders.contains(order)) {
				closedOrders.add(order);
				strategy.getStrategyController().setClosedOrders(closedOrders);
			}
			
			// Only an order that is CLOSED and was closed by stop-loss or take-profit removes its
			// instrument's position entry.
			if (isMql5 && TradeUtils.inState(order, IOrder.State.CLOSED) 
					&& (message.getReasons().contains(IMessage.Reason.ORDER_CLOSED_BY_SL) 
					|| message.getReasons().contains(IMessage.Reason.ORDER_CLOSED_BY_TP))) {
				positionManager.removePositionOrder(order.getInstrument());
			}
		}
	}

	public void commonOnStop() throws JFException {
		if (strategy instanceof MQL5ConnectorStrategy) {
			MQL5ConnectorStrategy mql5Strat = (MQL5ConnectorStrategy) strategy;
			// The uninit reason is stored before deinitMethod runs, so it is set by the time
			// deinit code executes.
			mql5Strat._UninitReason = mql5Strat.UninitializeReason();
		}

		strategy.deinitMethod();
        if (strategy.getStrategyController().getChart() != null) {
        	strategy.getStrategyController().getCommentController().clearComment();
    	}
		AlertDialog.dispose(strategy.getClass().getSimpleName());  // Comment it in order to always leave alert dialog shown even when strategy is closed
	}

	public void commonOnTick(Instrument instrument, ITick tick) throws JFException {
        StrategyController strategyController = strategy.getStrategyController();
        
        if (isMql5) { // synchronize position manager with new orders
        	// This sync runs for ticks on every instrument, before the default-instrument filter.
        	// A FILLED order that passes the strategy check is merged, with its SL and TP, when
        	// its instrument has no recorded position order or a different one.
        	for (IOrder order : strategyController.getEngine().getOrders()) {
        		if (TradeUtils.inState(order, IOrder.State.FILLED) && TradeUtils.isByStrategyConditional(order)
        				&& ((positionManager.getPositionOrder(order.getInstrument()) == null) 
        				|| !positionManager.getPositionOrder(order.getInstrument()).equals(order))) {
        			positionManager.mergeSync(order, order.getStopLossPrice(), order.getTakeProfitPrice());
        		}
        	}
        }

		// Everything below runs only for ticks on the default instrument.
		if (strategy.getDefaultInstrument() != instrument) {
			return;
		}
		
    	if (prevIsDebug != strategy.isDebug()) {
    		LoggingConfigurer.setDebug(strategy.isDebug());
    		strategyController.setIsDebug(strategy.isDebug());
    		prevIsDebug = strategy.isDebug();
    	}
        if (strategy.isConfigureLogging()) {
        	LoggingConfigurer.setupLogging();
        	strategy.setConfigureLogging(false);
        }
        
        strategyController.addTick();
        
		// The first tick has no predecessor and never counts as a new bar. After that, Bars grows
		// by one whenever two ticks fall in different bar starts, for example from 2000 to 2001.
		if (prevTick != null) {
			long startTime = strategyController.getHistory().getBarStart(strategyController.getPeriod(), tick.getTime());
			long prevStartTime = strategyController.getHistory().getBarStart(strategyController.getPeriod(), prevTick.getTime());
			if (startTime != prevStartTime) {
				strategy.setBars(strategy.getBars() + 1);
			}				
		}
		// The chart's count overrides the counter only when it is larger, so Bars never goes down
		// here.
		if (strategyController.getChart() != null && strategyController.getChart().getBarsCount() > strategy.getBars()) {
			strategy.setBars(strategyController.getChart().getBarsCount());
		}
		// After the counter, so an MQL4 expert's Bars is the chart's count, as iBars.
		strategy.updateFields(tick);

		// Stored after the counter, so the next tick is compared against this one.
		prevTick = tick;
		strategy.processFeedMethod();
        if (strategyController.getChart() != null) {
        	strategyController.getCommentController().updateCommentText();
    	}
        // A script runs its feed method once, on the first default-instrument tick, and then stops
        // the context.
        if (strategyController.isScript()) {
        	strategy.Print("Script execution finished");
        	context.stop();
        }
        // Both caches are emptied at the end of each tick, so indicator values are recomputed on
        // the next one.
        strategyController.getIndicatorCache().clear();
        strategyController.getIndicatorCacheStrategy().clear();
	}

	public void commonOnBar(Instrument instrument, Period period, IBar askBar, IBar bidBar) throws JFException {
	}
}
