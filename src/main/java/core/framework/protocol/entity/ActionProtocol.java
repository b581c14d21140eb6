package core.framework.protocol.entity;

import java.lang.reflect.Type;

/**
 * One action of the dispatch table: the handler class that runs it, and the module and method that
 * name it in an action URL (module/method?params).
 */
public class ActionProtocol {
    private final Class<?> handlerClass;
    private final String module;
    private final String method;

    private ActionProtocol(Class<?> handlerClass, String module, String method) {
        this.handlerClass = handlerClass;
        this.module = module;
        this.method = method;
    }

    public static ActionProtocol create(Class<?> handlerClass, String module, String method) {
        return new ActionProtocol(handlerClass, module, method);
    }

    public Class<?> getHandlerClass() {
        return handlerClass;
    }

    public String getModule() {
        return module;
    }

    public String getMethod() {
        return method;
    }

    /**
     * The generic superclass of the handler; its type argument is the parameter type the handler takes.
     */
    public Type getParamType() {
        return handlerClass.getGenericSuperclass();
    }
}
