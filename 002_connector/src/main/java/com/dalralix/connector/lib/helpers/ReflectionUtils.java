/*
 * Answers two kinds of questions about converted indicator and strategy classes through
 * reflection. First, which public buffer field holds a given array object; second, whether a class
 * itself declares one of the entry-point methods with an exact name and parameter list. Each check
 * method delegates to checkMethodDeclared.
 */
package com.dalralix.connector.lib.helpers;

import com.dalralix.connector.engine.IndicatorBuffer;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;
import com.dalralix.converter.helpers.ref.ReferenceArray;

import java.lang.reflect.Field;

/**
 * Reflection helpers for inspecting converted indicator and strategy classes.
 * 
 */
public class ReflectionUtils {
    private static final Logger LOGGER = LoggerFactory.getLogger(ReflectionUtils.class);

    private ReflectionUtils() {
    }

    public static Field getIndicatorBuffers(Object indicatorInstance, Object arrayElement) {
        // getFields returns public fields only, inherited ones included, so non-public buffers are
        // never matched.
        Field[] fields = indicatorInstance.getClass().getFields();
        Field resultField = null;

        IndicatorBuffer indicatorBuffer = null;
        for (Field field : fields) {
            indicatorBuffer = field.getAnnotation(IndicatorBuffer.class);

            if (indicatorBuffer == null) {
                continue;
            }
            Object value = null;
            try {
                value = field.get(indicatorInstance);
                // Fields are compared by identity, not equality: the field must hold this very
                // object. Read errors are logged and the search continues; null is returned when
                // no annotated field matches.
                if (value == arrayElement) {
                    return field;
                }
            } catch (IllegalArgumentException e) {
                LOGGER.error(e);
            } catch (IllegalAccessException e) {
                LOGGER.error(e);
            }
        }
        return resultField;
    }



    public static boolean checkOnInitDeclared(Class<?> indicatorClass) {
        return checkMethodDeclared(indicatorClass, "OnInit");
    }

    public static boolean checkInitDeclared(Class<?> indicatorClass) {
        return checkMethodDeclared(indicatorClass, "init");
    }

    public static boolean checkStartDeclared(Class<?> indicatorClass) {
        return checkMethodDeclared(indicatorClass, "start");
    }

    public static boolean checkOnCalculateFullDeclared(Class<?> indicatorClass) {
        Class<?> int_ = int.class;
        Class<?> reference_array = ReferenceArray.class;
        // The full form takes two ints followed by eight ReferenceArray parameters.
        return checkMethodDeclared(indicatorClass, "OnCalculate", int_, int_, reference_array, reference_array, reference_array, reference_array, reference_array,
                reference_array, reference_array, reference_array);
    }

    public static boolean checkOnCalculateCompactDeclared(Class<?> indicatorClass) {
        Class<?> int_ = int.class;
        Class<?> reference_array = ReferenceArray.class;
        // The compact form takes three ints followed by one ReferenceArray.
        return checkMethodDeclared(indicatorClass, "OnCalculate", int_, int_, int_, reference_array);
    }

    public static boolean checkOnTickDeclared(Class<?> indicatorClass) {
        return checkMethodDeclared(indicatorClass, "OnTick");
    }

    public static boolean checkOnDeinitDeclared(Class<?> indicatorClass) {
        // Only an OnDeinit taking a single int counts.
        return checkMethodDeclared(indicatorClass, "OnDeinit", int.class);
    }

    public static boolean checkDeinitDeclared(Class<?> indicatorClass) {
        return checkMethodDeclared(indicatorClass, "deinit");
    }

    /**
     * Checks if method in provided class with provided attributes is declared.
     * @param clazz
     * @param funcName
     * @param parameterTypes
     * @return
     */
    private static boolean checkMethodDeclared(Class<?> clazz, String funcName, Class<?>... parameterTypes) {
        boolean result = true;
        try {
            // getDeclaredMethod sees this class's methods at any access level but not inherited
            // ones, and needs an exact parameter match, so an OnInit defined only in a superclass
            // gives false.
            clazz.getDeclaredMethod(funcName, parameterTypes);
        } catch (NoSuchMethodException e) {
            result = false;
        }
        return result;
    }
}
