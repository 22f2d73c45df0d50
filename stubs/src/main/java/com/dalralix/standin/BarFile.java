/*
 * Part of the stand-in trading platform: a plain stand-in for the host that loads the plug-ins,
 * not the real platform.
 */
package com.dalralix.standin;

import com.dalralix.api.Instrument;
import com.dalralix.api.Period;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The bid bars of one instrument and period read from a CSV file: a header line, then
 * {@code time,open,high,low,close,volume} with the time as {@code yyyy-MM-dd HH:mm} UTC. The
 * instrument is the file name up to the first '_' (EURUSD_H1.csv gives EURUSD), the period is
 * the smallest spacing of the bar times.
 */
final class BarFile {

    final Instrument instrument;
    final Period period;
    final List<Bar> bars;

    private BarFile(Instrument instrument, Period period, List<Bar> bars) {
        this.instrument = instrument;
        this.period = period;
        this.bars = bars;
    }

    static BarFile read(Path file) throws IOException {
        String fileName = file.getFileName().toString();
        int end = fileName.indexOf('_') >= 0 ? fileName.indexOf('_') : fileName.indexOf('.');
        String prefix = end >= 0 ? fileName.substring(0, end) : fileName;
        Instrument instrument = Instrument.fromString(prefix);
        if (instrument == null) {
            throw new IllegalArgumentException("No instrument named " + prefix + " (from the file name " + fileName
                    + ")");
        }

        List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        List<Bar> bars = new ArrayList<>();
        for (int i = 1; i < lines.size(); i++) {
            String line = lines.get(i).trim();
            if (line.isEmpty()) {
                continue;
            }
            String[] f = line.split(",");
            if (f.length < 6) {
                throw new IllegalArgumentException(fileName + " line " + (i + 1)
                        + ": expected time,open,high,low,close,volume");
            }
            long time = LocalDateTime.parse(f[0].trim().replace(' ', 'T')).toInstant(ZoneOffset.UTC).toEpochMilli();
            bars.add(new Bar(time, Double.parseDouble(f[1]), Double.parseDouble(f[2]), Double.parseDouble(f[3]),
                    Double.parseDouble(f[4]), Double.parseDouble(f[5])));
        }
        if (bars.size() < 2) {
            throw new IllegalArgumentException(fileName + " holds fewer than two bars");
        }

        long spacing = Long.MAX_VALUE;
        for (int i = 1; i < bars.size(); i++) {
            long step = bars.get(i).getTime() - bars.get(i - 1).getTime();
            if (step <= 0) {
                throw new IllegalArgumentException(fileName + ": bar times must rise, see "
                        + Main.formatTime(bars.get(i).getTime()));
            }
            spacing = Math.min(spacing, step);
        }
        for (Period period : Period.values()) {
            if (period.getInterval() == spacing) {
                return new BarFile(instrument, period, Collections.unmodifiableList(bars));
            }
        }
        throw new IllegalArgumentException(fileName + ": a bar spacing of " + spacing / 1000 + " s matches no period");
    }
}
