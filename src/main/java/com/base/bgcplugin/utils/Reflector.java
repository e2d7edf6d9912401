package com.base.bgcplugin.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Fluent reflection for the framework's hooks: bind a class or an object, pick a field or a no-arg
 * method, then read, call or write it. Fields and methods are looked up through the superclasses.
 */
public class Reflector {
    public final Class<?> type;
    public final Object target;
    public Field field;
    public Method method;

    private Reflector(Class<?> type, Object target) {
        this.type = type;
        this.target = target;
    }

    /** Binds an object. */
    public static Reflector e(Object target) {
        // Binds the runtime class, not the declared type. target must not be null.
        return new Reflector(target.getClass(), target);
    }

    /** Binds a class, for its static members. */
    public static Reflector a(Class<?> type) {
        return new Reflector(type, null);
    }

    /** Picks a field. */
    public Reflector a(String name) throws NoSuchFieldException {
        // The nearest declaration wins, so a subclass field hides a same-named superclass field.
        // Interfaces are not searched.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                field = c.getDeclaredField(name);
                field.setAccessible(true);
                // Only one member is picked at a time, so picking a field clears any picked
                // method.
                method = null;
                return this;
            } catch (NoSuchFieldException ignored) {
            }
        }
        // The message names the bound type, not the class where the search ended.
        throw new NoSuchFieldException(type.getName() + "." + name);
    }

    /** Picks a method that takes no arguments. */
    public Reflector b(String name) throws NoSuchMethodException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                // No parameter types are given, so only an overload that takes no arguments is
                // found.
                method = c.getDeclaredMethod(name);
                method.setAccessible(true);
                field = null;
                return this;
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + name + "()");
    }

    /** The picked field's value, or the picked method's result, on the bound object. */
    @SuppressWarnings("unchecked")
    public <T> T a() throws Exception {
        // A method, if picked, wins. When bound by class, target is null, so only static members
        // can be read.
        return (T) (method != null ? method.invoke(target) : field.get(target));
    }

    /** Writes the picked field of the bound object. */
    public Reflector d(Object value) throws IllegalAccessException {
        // Writes the picked field on the bound object, which is null for a class binding.
        return a(target, value);
    }

    /** Writes the picked field of the given object (null for a static field). */
    public Reflector a(Object target, Object value) throws IllegalAccessException {
        field.set(target, value);
        return this;
    }
}
