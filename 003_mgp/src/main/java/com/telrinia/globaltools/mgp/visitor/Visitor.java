package com.telrinia.globaltools.mgp.visitor;

import java.lang.reflect.Method;

/**
 * Visitor dispatching by reflection on the runtime class of the visited element
 */
public abstract class Visitor {


    public abstract void visit(Visitable visitable);

    public abstract void visitObject(Object object, Object defaultObject);

    public abstract Object getVisitorResult();

    public abstract StringBuilder getPrintableVisitorResult();

    /**
     * Looks up "visit" + simple class name, walking up the class hierarchy,
     * and falls back to visitObject when nothing matches
     */
    protected Method getMethod(Class<? extends Visitable> currentClass, Class<?> parameter) {
        Class<?> lookUpClass = currentClass;
        Method method = null;
        // Stops before Object. If no class in the chain has a matching visit method, the
        // visitObject fallback applies.
        while ((method == null) && (lookUpClass != Object.class)) {
            String methodName = "visit" + lookUpClass.getSimpleName();
            try {
                // getMethod finds only public methods, so a visit method that is not public is
                // never dispatched to.
                method = getClass().getMethod(methodName, lookUpClass, parameter);
            } catch (NoSuchMethodException ex) {
                // Only the superclass chain is walked, so interfaces are never matched. A method
                // for a superclass type is used when the subclass has none of its own.
                lookUpClass = lookUpClass.getSuperclass();
            }
        }
        if (method == null) {
            try {
                // This can still return null if visitObject is missing, and the caller's invoke
                // then fails.
                method = getClass().getMethod("visitObject", Object.class, parameter);
            } catch (Exception e) {
            }
        }
        return method;
    }

}
