/*
 * Combines the nineteen drawing interfaces into one type, so a single object can be handed out as
 * any specific drawing kind. The set matches the nineteen non-null entries of the strategy table
 * in ChartHelper.
 */
package com.dalralix.connector.lib.impl.drawings;

import com.dalralix.api.drawings.IAndrewsPitchforkChartObject;
import com.dalralix.api.drawings.IChannelChartObject;
import com.dalralix.api.drawings.ICyclesChartObject;
import com.dalralix.api.drawings.IEllipseChartObject;
import com.dalralix.api.drawings.IFiboArcChartObject;
import com.dalralix.api.drawings.IFiboExpansionChartObject;
import com.dalralix.api.drawings.IFiboFanChartObject;
import com.dalralix.api.drawings.IFiboRetracementChartObject;
import com.dalralix.api.drawings.IFiboTimeZonesChartObject;
import com.dalralix.api.drawings.IGannAnglesChartObject;
import com.dalralix.api.drawings.IGannGridChartObject;
import com.dalralix.api.drawings.IHorizontalLineChartObject;
import com.dalralix.api.drawings.IRectangleChartObject;
import com.dalralix.api.drawings.IScreenLabelChartObject;
import com.dalralix.api.drawings.IShortLineChartObject;
import com.dalralix.api.drawings.ISignalUpChartObject;
import com.dalralix.api.drawings.ITextChartObject;
import com.dalralix.api.drawings.ITriangleChartObject;
import com.dalralix.api.drawings.IVerticalLineChartObject;

/**
 * Declares no members of its own. An implementation must satisfy every listed interface at once. A
 * code added to ChartHelper's strategy table whose interface is not listed here cannot be cast
 * from this type.
 */
public interface IConnectorChartObject extends IVerticalLineChartObject, IHorizontalLineChartObject, IShortLineChartObject, IChannelChartObject, IGannAnglesChartObject, IGannGridChartObject, IFiboRetracementChartObject,
											   IFiboTimeZonesChartObject, IFiboFanChartObject, IFiboArcChartObject, IFiboExpansionChartObject, IRectangleChartObject, ITriangleChartObject, IEllipseChartObject, IAndrewsPitchforkChartObject,
											   ICyclesChartObject, ITextChartObject, ISignalUpChartObject, IScreenLabelChartObject{

}
