package com.dalralix.connector.library.drawings.ind;

import com.dalralix.api.indicators.IIndicatorDrawingSupport;
import com.dalralix.connector.library.drawings.DrawingUtils;
import com.dalralix.connector.lib.impl.drawings.IndChartObject;

import java.awt.Graphics;

/**
 * Line between two points which, while property 10 is positive, is extended once by 100 bars on first draw.
 */
public class ShortLine extends IndChartObject {

    public ShortLine(int mqlType) {
        super(mqlType);
        set(10, 1.0); //ray line
    }

    /**
     * Set after the first extension so the line is extended at most once per object.
     */
    private boolean adjusted = false;

    @Override
    public void draw(Graphics g, IIndicatorDrawingSupport support) {
        super.draw(g, support);
        // extendLine replaces the second point, so it must run before the pixel coordinates are
        // computed.
        if (get(10) > 0.0 && !adjusted) {
            LOGGER.debug("before adjustment: "+this);
            extendLine(support, 100);
            LOGGER.debug("after adjustment: "+this);
        }

        int y1 = DrawingUtils.getY(support, getPrice(0));
        int x1 = DrawingUtils.getX(support, getTime(0));
        int y2 = DrawingUtils.getY(support, getPrice(1));
        int x2 = DrawingUtils.getX(support, getTime(1));

        GraphicsUtilAdapter.drawLine(this, g, x1, y1, x2, y2);

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("%s, draw coords: %s %s %s %s", this.toString(), x1, x2, y1, y2);
        }
    }

    /**
     * Moves the second point barCount bars along the line, away from the first point, keeping the
     * slope price per time.
     */
    private void extendLine(IIndicatorDrawingSupport support, int barCount) {
        long timeHandle = getTime(0);
        double priceHandle = getPrice(0);
        long timePivot = getTime(1);
        double pricePivot = getPrice(1);

        double priceDelta = priceHandle - pricePivot;
        double timeDelta = timeHandle - timePivot;
        // Equal times give no finite slope, so such a line is left as it is.
        if (timeDelta == 0) {
            adjusted = true;
            return;
        }
        double tangent = priceDelta / timeDelta;

        // For a one-minute period, 100 bars, and the second point later than the first, the new
        // time is the second time plus 6,000,000 ms; otherwise it is the second time minus that
        // span.
        long shiftedBarTime = timePivot > timeHandle ? timePivot + support.getPeriod().getInterval() * barCount : timePivot - support.getPeriod().getInterval() * barCount;
        double timeDeltaShifted = shiftedBarTime - timePivot;
        double priceDeltaShifted = timeDeltaShifted * tangent;
        double priceResult = pricePivot + priceDeltaShifted;
        setPrice(1, priceResult);
        setTime(1, shiftedBarTime);
        adjusted = true;
    }
}
