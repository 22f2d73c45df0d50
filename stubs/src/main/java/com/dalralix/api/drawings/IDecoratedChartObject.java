/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api.drawings;

import com.dalralix.api.IChartObject;

/**
 * A line with decorations (e.g. arrows) at its ends.
 */
public interface IDecoratedChartObject extends IChartObject {

    /** End of the line a decoration is put on. */
    enum Placement {
    }

    /** Shape of a decoration. */
    enum Decoration {
    }

    /**
     * Placement and Decoration are empty in this stub, unlike the platform's, so only null fits.
     */
    void setDecoration(Placement placement, Decoration decoration);

    void removeDecorations();
}
