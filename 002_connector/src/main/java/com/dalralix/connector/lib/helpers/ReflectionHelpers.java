/*
 * Looks up members by reflection: the public field of an object that currently holds a given
 * object, and a public method of the connector base class by name. Both lookups return null when
 * nothing matches, and reflection failures are printed instead of being thrown.
 */
package com.dalralix.connector.lib.helpers;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectionHelpers {

    /**
     * Only public fields are scanned, including inherited ones, and the first field whose value
     * matches is returned. If two public fields hold the same array, the one that getFields lists
     * first wins.
     */
    public static Field getVariableField(Object controller, Object variable) {
        Field result = null;
        Field[] fields = controller.getClass().getFields();
        for (Field field : fields) {
            try {
                Object fieldValue = field.get(controller);
                // Values are compared by identity rather than equals, so only the very object the
                // caller passed in matches.
                if (fieldValue == variable) {
                    result = field;
                    break;
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * If the class cannot be loaded, methods stays null and null is returned. Overloads are not
     * told apart: the first public method with that name is taken.
     */
    public static Method getAbstractConnectorMethod(String name) {
        Class<?> abstractConnector = null;
        try {
            abstractConnector = Class.forName("com.dalralix.api.connector.AbstractConnectorImpl");
        } catch (ClassNotFoundException e1) {
            e1.printStackTrace();
        }
        Method result = null;
        Method[] methods = null;
        if (abstractConnector != null) {
            methods = abstractConnector.getMethods();
        }
        if (methods != null) {
            for (Method method : methods) {
                try {
                    if (method.getName().equals(name)) {
                        result = method;
                        break;
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
