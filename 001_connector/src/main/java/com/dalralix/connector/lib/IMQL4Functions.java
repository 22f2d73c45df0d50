/*
 * Combines twelve interfaces into a single type, so one implementing class must supply every
 * method they declare and callers can reach all of them through one reference.
 */
package com.dalralix.connector.lib;

import com.dalralix.connector.lib.interfaces.IAccountInformation;
import com.dalralix.connector.lib.interfaces.IArraysTimeseries;
import com.dalralix.connector.lib.interfaces.IChartOperations;
import com.dalralix.connector.lib.interfaces.ICommonFunctions;
import com.dalralix.connector.lib.interfaces.IDateTime;
import com.dalralix.connector.lib.interfaces.IFileOperations;
import com.dalralix.connector.lib.interfaces.IGlobalVariable;
import com.dalralix.connector.lib.interfaces.IGraphicalObjects;
import com.dalralix.connector.lib.interfaces.IMathematicalFunctions;
import com.dalralix.connector.lib.interfaces.IStringFunctions;
import com.dalralix.connector.lib.interfaces.ITechnicalIndicators;
import com.dalralix.connector.lib.interfaces.ITradingFunctions;

/**
 * Declares no members of its own; a method with the same signature in two parents becomes one
 * requirement for the implementer.
 */
public interface IMQL4Functions extends IAccountInformation, IArraysTimeseries, IChartOperations,
                                   		ICommonFunctions, IDateTime, IFileOperations, IGlobalVariable,
                                   		IGraphicalObjects, IMathematicalFunctions, IStringFunctions,
                                   		ITechnicalIndicators, ITradingFunctions {


}
