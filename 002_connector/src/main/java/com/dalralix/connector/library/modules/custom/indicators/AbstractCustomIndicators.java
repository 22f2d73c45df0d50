/*
 * Implements the custom-indicator calls that the MQL4 and MQL5 modules share, on top of the
 * controller's output manager. SetIndexBuffer takes the caller's double array and finds, by
 * reflection, the public field of the running indicator instance that holds that same array object
 * among fields annotated with IndicatorBuffer. It then registers that field either in a fixed
 * index slot or in the MQL5 buffer list. The IndicatorSet* calls act only when the controller is
 * an indicator controller: most property ids just raise a connector warning, and level values are
 * added to the indicator controller's level list.
 */
package com.dalralix.connector.library.modules.custom.indicators;

import com.dalralix.connector.engine.IndicatorBuffer;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.engine.MQL4ConnectorIndicator.ConnectorIndicatorLevel;
import com.dalralix.connector.library.modules.MqlModule;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;
import com.dalralix.converter.lib.interfaces.ICustomIndicators;

import java.lang.reflect.Field;

public abstract class AbstractCustomIndicators extends MqlModule implements ICustomIndicators {

    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractCustomIndicators.class);

    public AbstractCustomIndicators(ConnectorController controller) {
        super(controller);
    }

    /**
     * Delegates with data_type 0, so this form always takes the fixed-slot path.
     */
    public boolean SetIndexBuffer(int index, double[] buffer) {
        return SetIndexBuffer(index, buffer, 0);
    }

    /**
     * Returns false outside an indicator controller or when data_type is not 0, 1 or 2. Type 0
     * stores the field in slot index of the output manager's index-buffer array. Types 1 and 2
     * append it to the MQL5 buffer list and ignore index, so there the order of calls decides the
     * buffer order.
     */
    public boolean SetIndexBuffer(int index, double[] buffer, int data_type) {
        if (isIndicatorController()) {
            switch (data_type) {
            case 0:
                if (index < 0 || index > 7) {
                    onConnectorWarning("SetIndexBuffer: buffer index has to be between 0 and 7");
                    return false;
                }
                // Matching is by identity, so the caller must pass the very array held in an
                // annotated public field; any other array gives null and the RuntimeException
                // below.
                Field field = getIndicatorBuffers(getController().getConcreteInstance(), buffer);
                if (field == null) {
                    throw new RuntimeException("Buffer field not found");
                }
                Field[] indexBufferFields = getOutputManager().getIndexBufferFields();
                // If the slot array is null or too short, nothing is stored and the method falls
                // through to return false even though index passed the 0..7 check; with a 4-slot
                // array, index 5 returns false.
                if (indexBufferFields != null && index > -1 && index < indexBufferFields.length) {
                    indexBufferFields[index] = field;
                    return true;
                }
                break;
            case 1:
            case 2:
                Field bufferField = getIndicatorBuffers(getController().getConcreteInstance(), buffer);
                if (bufferField == null) {
                    throw new RuntimeException("Buffer field not found.");
                }
                getOutputManager().getMql5Buffers().add(bufferField);
                return true;

            default:
                break;
            }
        }
        return false;
    }

    public boolean IndicatorSetDouble(int prop_id, double prop_value) {
        return IndicatorSetDouble(prop_id, 0, prop_value);
    }

    /**
     * Inside an indicator controller this returns true for any prop_id: ids 2 and 3 only warn, 8
     * records a level, and every other id is ignored without a warning.
     */
    public boolean IndicatorSetDouble(int prop_id, int prop_modifier, double prop_value) {
        if (isIndicatorController()) {
            switch (prop_id) {
            case 2:
                onConnectorWarning("INDICATOR_MINIMUM is not supported");
                break;
            case 3:
                onConnectorWarning("INDICATOR_MAXIMUM is not supported");
                break;
            case 8:
                // prop_modifier becomes the level number, which is how SetLevelValue(level, value)
                // in the MQL4 module reaches this line with its level.
                getIndicatorController().getLevels().add(new ConnectorIndicatorLevel(prop_modifier, prop_value));
                break;
            default:
                break;
            }
            return true;
        }
        return false;
    }

    public boolean IndicatorSetInteger(int prop_id, int prop_value) {
        return IndicatorSetInteger(prop_id, 0, prop_value);
    }

    /**
     * No integer property is stored: the listed ids warn, the rest are ignored, and true is
     * returned whenever the controller is an indicator controller.
     */
    public boolean IndicatorSetInteger(int prop_id, int prop_modifier, int prop_value) {
        if (isIndicatorController()) {
            switch (prop_id) {
            case 0:
                onConnectorWarning("INDICATOR_DIGITS is not supported");
                break;
            case 4:
                onConnectorWarning("INDICATOR_LEVELS is not supported");
                break;
            case 5:
                onConnectorWarning("INDICATOR_LEVELCOLOR is not supported");
                break;
            case 6:
                onConnectorWarning("INDICATOR_LEVELSTYLE is not supported");
                break;
            case 7:
                onConnectorWarning("INDICATOR_LEVELWIDTH is not supported");
                break;
            case 10:
                onConnectorWarning("INDICATOR_HEIGHT is not supported");
                break;

            default:
                break;
            }
            return true;
        }
        return false;
    }

    public boolean IndicatorSetString(int prop_id, String prop_value) {
        return IndicatorSetString(prop_id, 0, prop_value);
    }

    /**
     * As with the integer setter, nothing is stored; ids 1 and 9 warn and true is returned inside
     * an indicator controller.
     */
    public boolean IndicatorSetString(int prop_id, int prop_modifier, String prop_value) {
        if (isIndicatorController()) {
            switch (prop_id) {
            case 1:
                onConnectorWarning("INDICATOR_SHORTNAME is not supported");
                break;
            case 9:
                onConnectorWarning("INDICATOR_LEVELTEXT is not supported");
                break;
            default:
                break;
            }
            return true;
        }
        return false;
    }

    /**
     * Scans only the public fields returned by getFields, inherited ones included. It returns the
     * first annotated field whose current value is the same object as the argument, or null if
     * none matches. A field that cannot be read is logged and skipped, so one failure does not end
     * the scan.
     */
    private Field getIndicatorBuffers(Object indicatorInstance, Object object) {
        Field[] fields = indicatorInstance.getClass().getFields();
        Field resultField = null;
        for (Field field : fields) {
            IndicatorBuffer indicatorBuffer = field.getAnnotation(IndicatorBuffer.class);
            if (indicatorBuffer != null) {
                try {
                    Object fieldValue = field.get(indicatorInstance);
                    if (fieldValue == object) {
                        resultField = field;
                        return resultField;
                    }
                } catch (IllegalArgumentException | IllegalAccessException e) {
                    LOGGER.error(e);
                }
            }
        }
        return resultField;
    }
}
