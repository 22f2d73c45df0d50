/*
 * Part of the stand-in trading platform: a plain stand-in for the host that loads the plug-ins,
 * not the real platform.
 */
package com.dalralix.standin;

import com.dalralix.api.Configurable;
import com.dalralix.api.Filter;
import com.dalralix.api.IBar;
import com.dalralix.api.IChartObject;
import com.dalralix.api.IDataService;
import com.dalralix.api.IIndicators;
import com.dalralix.api.IMessage;
import com.dalralix.api.IStrategy;
import com.dalralix.api.Instrument;
import com.dalralix.api.OfferSide;
import com.dalralix.api.Period;
import com.dalralix.api.indicators.IIndicator;
import com.dalralix.api.indicators.IndicatorInfo;
import com.dalralix.api.indicators.IndicatorResult;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Runs a plug-in on the bars of a CSV file:
 * <pre>
 * strategy &lt;class&gt; &lt;bars.csv&gt;   onStart after 100 warm-up bars, then per bar onTick at its open and onBar at its close, then onStop
 * indicator &lt;class&gt; &lt;bars.csv&gt;  onStart, optional inputs at their defaults, all bars in, calculate, one line of outputs per bar
 * </pre>
 * Whatever the plug-in throws ends the run with that exception.
 */
public final class Main {

    /** Bars a strategy starts with, so that its indicators have data. */
    static final int WARM_UP_BARS = 100;
    /** Money on the account at the start, in its currency. */
    static final double DEPOSIT = 10000;

    private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
            .withZone(ZoneOffset.UTC);

    private final BarFile file;
    private final History history;
    private final Console console = new Console();
    private final Engine engine;
    private final Account account;
    private final Chart chart;
    private final Indicators indicators;
    private final StrategyContext context;
    private final IndicatorContext indicatorContext;

    private Main(BarFile file) {
        this.file = file;
        history = new History(file);
        engine = new Engine(history);
        account = new Account(engine, DEPOSIT);
        chart = new Chart(history);
        indicators = new Indicators(history);
        File filesDir = new File(System.getProperty("java.io.tmpdir"), "standin-files");
        filesDir.mkdirs();
        IDataService dataService = (from, to) -> Collections.emptySet();
        context = new StrategyContext(engine, history, indicators, account, console, chart, filesDir, dataService);
        indicatorContext = new IndicatorContext(history, console, indicators, account, filesDir, dataService);
        indicators.setContext(indicatorContext);
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 3 || !("strategy".equals(args[0]) || "indicator".equals(args[0]))) {
            System.err.println("usage: Main strategy|indicator <class> <bars.csv>");
            System.exit(2);
        }
        Main run = new Main(BarFile.read(Paths.get(args[2])));
        Object plugin;
        try {
            plugin = Class.forName(args[1]).getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof Exception) {
                throw (Exception) e.getCause();
            }
            throw (Error) e.getCause();
        }
        if ("strategy".equals(args[0])) {
            run.runStrategy((IStrategy) plugin);
        } else {
            run.runIndicator((IIndicator) plugin);
        }
    }

    static String formatTime(long time) {
        return TIME_FORMAT.format(Instant.ofEpochMilli(time));
    }

    private void runStrategy(IStrategy strategy) throws Exception {
        List<Bar> bars = file.bars;
        if (bars.size() <= WARM_UP_BARS) {
            throw new IllegalArgumentException("A strategy run needs more than " + WARM_UP_BARS + " bars");
        }
        for (Field field : strategy.getClass().getFields()) {
            if (field.isAnnotationPresent(Configurable.class)) {
                if (field.getType() == Instrument.class) {
                    field.set(strategy, file.instrument);
                } else if (field.getType() == Period.class) {
                    field.set(strategy, file.period);
                }
            }
        }
        System.out.println("Stand-in platform: strategy " + strategy.getClass().getName() + " on " + file.instrument
                + " " + file.period + ", bars " + formatTime(bars.get(WARM_UP_BARS).getTime()) + " to "
                + formatTime(bars.get(bars.size() - 1).getTime()) + " after " + WARM_UP_BARS + " warm-up bars");

        history.setPosition(WARM_UP_BARS - 1, false);
        strategy.onStart(context);
        deliverMessages(strategy);
        for (int i = WARM_UP_BARS; i < bars.size() && !context.isStopped(); i++) {
            // The bar opens: its first tick.
            history.setPosition(i, true);
            strategy.onTick(file.instrument, history.getLastTick(file.instrument));
            deliverMessages(strategy);
            if (context.isStopped()) {
                break;
            }
            // The bar completes: orders are worked against its range, then it is handed over.
            history.setPosition(i, false);
            engine.processBar();
            deliverMessages(strategy);
            if (context.isStopped()) {
                break;
            }
            strategy.onBar(file.instrument, file.period, history.currentBar(OfferSide.ASK),
                    history.currentBar(OfferSide.BID));
            deliverMessages(strategy);
        }
        if (context.isStopped()) {
            System.out.println("Stopped by the strategy at " + formatTime(history.currentBar(OfferSide.BID).getTime()));
        }
        strategy.onStop();
        printSummary();
    }

    private void deliverMessages(IStrategy strategy) throws Exception {
        for (List<IMessage> messages = engine.takeMessages(); !messages.isEmpty(); messages = engine.takeMessages()) {
            for (IMessage message : messages) {
                strategy.onMessage(message);
            }
        }
    }

    private void printSummary() {
        System.out.println("--- Orders ---");
        System.out.println(String.format(Locale.ROOT, "%4s %-24s %-9s %7s %9s %-16s %9s %-16s %-8s %10s", "id",
                "label", "command", "amount", "open", "open time", "close", "close time", "state", "profit"));
        for (Order order : engine.allOrders()) {
            System.out.println(String.format(Locale.ROOT, "%4s %-24s %-9s %7.2f %9.5f %-16s %9.5f %-16s %-8s %10.2f",
                    order.getId(), order.getLabel(), order.getOrderCommand(), order.getAmount(), order.getOpenPrice(),
                    order.getFillTime() > 0 ? formatTime(order.getFillTime()) : "-", order.getClosePrice(),
                    order.getCloseTime() > 0 ? formatTime(order.getCloseTime()) : "-", order.getState(),
                    order.getProfitLossInAccountCurrency()));
        }
        System.out.println("--- Account ---");
        System.out.println(String.format(Locale.ROOT, "balance %.2f %s, equity %.2f %s (deposit %.2f)",
                account.getBalance(), account.getAccountCurrency(), account.getEquity(), account.getAccountCurrency(),
                DEPOSIT));
        List<IChartObject> objects = chart.getAll();
        System.out.println("--- Chart --- " + objects.size() + " objects"
                + (chart.getComment().isEmpty() ? "" : ", comment: " + chart.getComment().replace("\n", " | ")));
    }

    private void runIndicator(IIndicator indicator) throws Exception {
        history.setPosition(file.bars.size() - 1, false);
        indicator.onStart(indicatorContext);
        IndicatorInfo info = indicator.getIndicatorInfo();
        List<IBar> bars = history.bars(file.instrument, file.period, OfferSide.BID, Filter.NO_FILTER);
        int n = bars.size();
        // As the platform does, every optional input starts at its declared default.
        for (int i = 0; i < info.getNumberOfOptionalInputs(); i++) {
            indicator.setOptInputParameter(i,
                    indicator.getOptInputParameterInfo(i).getDescription().getOptInputDefaultValue());
        }
        for (int i = 0; i < info.getNumberOfInputs(); i++) {
            indicator.setInputParameter(i, Indicators.input(indicator.getInputParameterInfo(i).getType(), bars,
                    IIndicators.AppliedPrice.CLOSE));
        }
        double[][] outputs = new double[info.getNumberOfOutputs()][n];
        for (int i = 0; i < outputs.length; i++) {
            indicator.setOutputParameter(i, outputs[i]);
        }
        IndicatorResult result = indicator.calculate(0, n - 1);

        System.out.println("Stand-in platform: indicator " + info.getName() + " (" + indicator.getClass().getName()
                + ") on " + file.instrument + " " + file.period + ", " + n + " bars, " + outputs.length
                + " outputs, values from bar " + result.getFirstValueIndex() + ", " + result.getNumberOfElements()
                + " values");
        for (int i = 0; i < n; i++) {
            StringBuilder line = new StringBuilder(formatTime(bars.get(i).getTime()));
            int index = i - result.getFirstValueIndex();
            for (double[] output : outputs) {
                line.append(' ').append(index >= 0 && index < result.getNumberOfElements()
                        ? String.format(Locale.ROOT, "%.5f", output[index]) : "-");
            }
            System.out.println(line);
        }
    }
}
