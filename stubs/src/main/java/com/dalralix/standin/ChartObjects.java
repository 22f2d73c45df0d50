/*
 * Part of the stand-in trading platform: a plain stand-in for the host that loads the plug-ins,
 * not the real platform.
 */
package com.dalralix.standin;

import com.dalralix.api.IChartObject;
import com.dalralix.api.drawings.IChartDependentChartObject;
import com.dalralix.api.drawings.IChartObjectFactory;
import com.dalralix.api.drawings.IScreenLabelChartObject;

import java.awt.Font;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Creates chart objects of any of the platform's drawing interfaces as one generic object that
 * keeps what is set on it; all but screen labels are anchored at time and price points
 * (IChartDependentChartObject). setX(v) is read back by getX()/isX(), setX(i, v) by getX(i), the
 * attributes TIMEn and PRICEn are the time and price of point n - 1, and levels are kept in
 * order. Unset values read as 0, false or null.
 */
final class ChartObjects implements IChartObjectFactory {

    private int created;

    @Override
    public IChartObject create(Class<? extends IChartObject> type) {
        String key = type.getSimpleName() + "_" + (++created);
        Class<?>[] interfaces = type == IScreenLabelChartObject.class || type == IChartDependentChartObject.class
                ? new Class<?>[] {type} : new Class<?>[] {type, IChartDependentChartObject.class};
        return (IChartObject) Proxy.newProxyInstance(type.getClassLoader(), interfaces, new Values(key, type));
    }

    /** The state of one chart object. */
    private static final class Values implements InvocationHandler {

        private final String key;
        private final Class<?> type;
        private final Map<String, Object> values = new LinkedHashMap<>();
        private final List<PropertyChangeListener> listeners = new ArrayList<>();
        private int levels;

        Values(String key, Class<?> type) {
            this.key = key;
            this.type = type;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            String name = method.getName();
            int n = args == null ? 0 : args.length;
            switch (name) {
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "toString":
                    return key + " " + values;
                case "getKey":
                    return key;
                case "getType":
                    return null;
                case "getPointsCount":
                    return pointsCount();
                case "move":
                    move((Long) args[0], (Double) args[1]);
                    return null;
                case "getLevelsCount":
                    return levels;
                case "addLevel":
                    values.put("LevelLabel#" + levels, args[0]);
                    values.put("LevelValue#" + levels, args[1]);
                    values.put("LevelColor#" + levels, args[2]);
                    levels++;
                    return null;
                case "removeLevel":
                    removeLevel((Integer) args[0]);
                    return null;
                // Listeners are only kept and listed here; no set call fires them, while the
                // platform notifies its listeners when a property of the object changes.
                case "addPropertyChangeListener":
                    listeners.add((PropertyChangeListener) args[0]);
                    return null;
                case "removePropertyChangeListener":
                    listeners.remove(args[0]);
                    return null;
                case "getPropertyChangeListeners":
                    return listeners.toArray(new PropertyChangeListener[0]);
                case "removeDecorations":
                    values.keySet().removeIf(k -> k.startsWith("Decoration#"));
                    return null;
                case "setText":
                    values.put("Text", args[0]);
                    for (int i = 1; i < n; i++) {
                        values.put(args[i] instanceof Font ? "Font" : "TextAlignment", args[i]);
                    }
                    return null;
                default:
                    break;
            }
            if (name.startsWith("set") && n > 0) {
                values.put(valueKey(name.substring(3), args, n - 1), args[n - 1]);
                return null;
            }
            if (name.startsWith("get") && name.endsWith("Exists") && n == 1) {
                return values.containsKey(valueKey(name.substring(3, name.length() - 6), args, 1));
            }
            if (name.startsWith("get") || name.startsWith("is")) {
                String property = name.substring(name.startsWith("get") ? 3 : 2);
                Object value = values.get(valueKey(property, args, n));
                return value != null ? value : emptyValue(method.getReturnType());
            }
            // Any method that is neither handled above nor a plain getter, setter or "is" query
            // throws here, while the platform's chart objects implement it.
            throw new UnsupportedOperationException(type.getSimpleName() + "." + name);
        }

        /**
         * The key of a property given the arguments before its value: an attribute names itself
         * (TIMEn and PRICEn name point n - 1), an index or other argument is added to the name.
         */
        private static String valueKey(String property, Object[] args, int keyArgs) {
            if (keyArgs == 0) {
                return property;
            }
            Object first = args[0];
            if (property.startsWith("Attr") && first instanceof Enum) {
                String attr = ((Enum<?>) first).name();
                if (attr.matches("(TIME|PRICE)\\d")) {
                    int point = attr.charAt(attr.length() - 1) - '1';
                    return (attr.startsWith("TIME") ? "Time#" : "Price#") + point;
                }
                return attr;
            }
            return property + "#" + first;
        }

        private int pointsCount() {
            int count = 0;
            for (String k : values.keySet()) {
                if (k.startsWith("Time#") || k.startsWith("Price#")) {
                    count = Math.max(count, Integer.parseInt(k.substring(k.indexOf('#') + 1)) + 1);
                }
            }
            return count;
        }

        /** Moves every point by the distance from the first point to the given one. */
        private void move(long time, double price) {
            long dt = time - (Long) values.getOrDefault("Time#0", time);
            double dp = price - (Double) values.getOrDefault("Price#0", price);
            for (Map.Entry<String, Object> e : values.entrySet()) {
                if (e.getKey().startsWith("Time#")) {
                    e.setValue((Long) e.getValue() + dt);
                } else if (e.getKey().startsWith("Price#")) {
                    e.setValue((Double) e.getValue() + dp);
                }
            }
        }

        private void removeLevel(int index) {
            for (int i = index; i < levels; i++) {
                for (String part : new String[] {"LevelLabel#", "LevelValue#", "LevelColor#"}) {
                    Object next = values.remove(part + (i + 1));
                    if (next != null) {
                        values.put(part + i, next);
                    } else {
                        values.remove(part + i);
                    }
                }
            }
            levels = Math.max(0, levels - 1);
        }

        private static Object emptyValue(Class<?> type) {
            if (type == boolean.class) {
                return false;
            } else if (type == int.class) {
                return 0;
            } else if (type == long.class) {
                return 0L;
            } else if (type == double.class) {
                return 0d;
            } else if (type == float.class) {
                return 0f;
            }
            return null;
        }
    }
}
