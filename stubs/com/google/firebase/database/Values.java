// Conversions between app objects and the nodes of the in-memory tree, see FirebaseDatabase.
package com.google.firebase.database;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

// A node is null (absent), a String, Long, Double or Boolean leaf, or a non-empty
// TreeMap<String, Object> of child nodes in key order. Nodes are never changed once built.
final class Values {
    // Integer keys first, in numeric order, then the other keys as strings.
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer x = asInt(a);
        Integer y = asInt(b);
        if (x != null && y != null) {
            return Integer.compare(x, y);
        }
        if (x != null || y != null) {
            return x != null ? -1 : 1;
        }
        return a.compareTo(b);
    };

    private Values() {
    }

    private static Integer asInt(String key) {
        if (!key.matches("0|-?[1-9][0-9]{0,9}")) {
            return null;
        }
        long n = Long.parseLong(key);
        return n == (int) n ? (int) n : null;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> children(Object node) {
        return node instanceof Map ? (Map<String, Object>) node : Collections.emptyMap();
    }

    static Object get(Object node, List<String> path) {
        for (String key : path) {
            node = children(node).get(key);
        }
        return node;
    }

    // A new tree with value at path; only the maps along the path are copied.
    static Object set(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        map.putAll(children(node));
        String key = path.get(index);
        Object child = set(map.get(key), path, index + 1, value);
        if (child == null) {
            map.remove(key);
        } else {
            map.put(key, child);
        }
        return map.isEmpty() ? null : map;
    }

    // App value -> node.
    static Object toNode(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            return d == (long) d ? (Object) (long) d : (Object) d;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                // Any key is turned into text with String.valueOf here, while Firebase's mapper
                // rejects a Map whose keys are not Strings.
                put(map, String.valueOf(e.getKey()), e.getValue());
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                put(map, String.valueOf(i), list.get(i));
            }
        } else if (value.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(value); i++) {
                put(map, String.valueOf(i), Array.get(value, i));
            }
        } else {
            // Only public getters are read here; Firebase's class mapper also reads public fields
            // and honors @Exclude and @PropertyName.
            for (Method getter : value.getClass().getMethods()) {
                String name = propertyName(getter);
                if (name != null) {
                    put(map, name, invoke(getter, value));
                }
            }
        }
        return map.isEmpty() ? null : map;
    }

    private static void put(Map<String, Object> map, String key, Object value) {
        Object node = toNode(value);
        if (node != null) {
            map.put(key, node);
        }
    }

    // "getUserID" -> "userID", "isDone" -> "done"; null when the method is not a getter.
    private static String propertyName(Method m) {
        if (Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 0
                || m.getDeclaringClass() == Object.class || m.getReturnType() == void.class) {
            return null;
        }
        String name = m.getName();
        String rest;
        if (name.startsWith("get") && name.length() > 3) {
            rest = name.substring(3);
        } else if (name.startsWith("is") && name.length() > 2
                && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class)) {
            rest = name.substring(2);
        } else {
            return null;
        }
        // Only the first letter is lowered, so getURL gives "uRL"; Firebase's class mapper lowers
        // the whole leading run of capitals and gives "url".
        return Character.toLowerCase(rest.charAt(0)) + rest.substring(1);
    }

    // Node -> String, Long, Double, Boolean, Map or List (fresh, so callers may change it).
    static Object toPlain(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> children = children(node);
        if (isList(children)) {
            List<Object> list = new ArrayList<>();
            for (Object child : children.values()) {
                list.add(toPlain(child));
            }
            return list;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : children.entrySet()) {
            map.put(e.getKey(), toPlain(e.getValue()));
        }
        return map;
    }

    // True when the keys are exactly "0".."n-1" (KEY_ORDER puts them in that order).
    private static boolean isList(Map<String, Object> children) {
        // Only keys exactly "0".."n-1" make a List here, so keys 0, 1, 3 give a Map; Firebase also
        // returns a list, with null in each gap, when all keys are integers and the highest is
        // below twice their count.
        int i = 0;
        for (String key : children.keySet()) {
            if (!key.equals(String.valueOf(i++))) {
                return false;
            }
        }
        return true;
    }

    // Node -> instance of type; beans are filled through their setters.
    static Object convert(Object node, Type type) {
        if (node == null) {
            return null;
        }
        Class<?> raw = rawClass(type);
        if (raw == Object.class) {
            return toPlain(node);
        }
        if (raw == String.class) {
            return (String) node;
        }
        if (raw == Long.class || raw == long.class) {
            return ((Number) node).longValue();
        }
        if (raw == Integer.class || raw == int.class) {
            // A Long or Double outside int range is narrowed here without any check, where
            // Firebase throws a DatabaseException for a value out of 32-bit range.
            return ((Number) node).intValue();
        }
        if (raw == Double.class || raw == double.class) {
            return ((Number) node).doubleValue();
        }
        if (raw == Boolean.class || raw == boolean.class) {
            return (Boolean) node;
        }
        if (raw.isAssignableFrom(LinkedHashMap.class)) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : children(node).entrySet()) {
                map.put(e.getKey(), toPlain(e.getValue()));
            }
            return map;
        }
        if (raw.isAssignableFrom(ArrayList.class)) {
            Type element = type instanceof ParameterizedType
                    ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
            Map<String, Object> children = children(node);
            if (!(node instanceof Map) || !isList(children)) {
                throw new IllegalArgumentException("Stored value is not a list: " + toPlain(node));
            }
            List<Object> list = new ArrayList<>();
            for (Object child : children.values()) {
                list.add(convert(child, element));
            }
            return list;
        }
        return toBean(children(node), raw);
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        return Object.class;
    }

    private static Object toBean(Map<String, Object> children, Class<?> type) {
        try {
            Object bean = type.getDeclaredConstructor().newInstance();
            for (Map.Entry<String, Object> e : children.entrySet()) {
                String key = e.getKey();
                Method setter = findSetter(type, "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1));
                if (setter != null) {
                    setter.invoke(bean, convert(e.getValue(), setter.getGenericParameterTypes()[0]));
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create " + type.getName() + " from the stored value", e);
        }
    }

    private static Method findSetter(Class<?> type, String name) {
        for (Method m : type.getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == 1 && !Modifier.isStatic(m.getModifiers())) {
                return m;
            }
        }
        return null;
    }

    private static Object invoke(Method getter, Object target) {
        try {
            return getter.invoke(target);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot read " + getter.getName() + " of " + target.getClass().getName(), e);
        }
    }
}
