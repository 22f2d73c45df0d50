package com.dalralix.converter.lib.helpers;

/**
 * A chart object of any MQL object type: every platform drawing interface, plus the line style,
 * text truncation and fixed sides that MQL objects carry.
 */
public interface IConnectorChartObject extends com.dalralix.connector.lib.impl.drawings.IConnectorChartObject {

    /**
     * Line style can only be read here, while text truncation and fixed sides also have setters.
     */
    int getLineStyle();

    int getTextTruncation();

    void setTextTruncation(int textTruncation);

    boolean isFixedSides();

    void setFixedSides(boolean fixedSides);
}
