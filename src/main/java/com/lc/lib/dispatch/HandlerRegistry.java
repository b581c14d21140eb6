/*
 * Caches one handler instance per handler class, created on first request, and records which
 * handler claims each result code. getHandler takes the handler class from an ActionProtocol,
 * builds it through its no-argument constructor, caches it, then indexes it under every code it
 * reports from getResultCodes.
 */
package com.lc.lib.dispatch;

import android.util.SparseArray;

import core.framework.protocol.entity.ActionProtocol;

import com.lc.lib.dispatch.handler.ProtocolHandler;

import java.util.HashMap;
import java.util.Map;

public class HandlerRegistry {

    private static HandlerRegistry instance = new HandlerRegistry();

    public static HandlerRegistry getInstance() {
        return instance;
    }

    private HandlerRegistry() {
    }

    private Map<Class<?>, ProtocolHandler> handlersByClass = new HashMap<>();

    /**
     * Keyed by result code; the first handler to claim a code keeps it, and a later claim is only
     * logged.
     */
    private SparseArray<ProtocolHandler> handlersByCode = new SparseArray<>();

    public synchronized ProtocolHandler getHandler(ActionProtocol protocol) {
        Class<?> cls = protocol.getHandlerClass();
        ProtocolHandler handler = handlersByClass.get(cls);
        // If the created object isn't a ProtocolHandler, null is returned and nothing is cached,
        // so the next call tries again; a constructor exception is logged and also leaves null as
        // the result.
        if (handler == null) {
            synchronized (this) {
                try {
                    Object created = cls.newInstance();
                    handler = created instanceof ProtocolHandler ? (ProtocolHandler) created : null;
                    if (handler == null) {
                        return null;
                    }
                    handlersByClass.put(cls, handler);
                    int[] resultCodes = handler.getResultCodes();
                    if (resultCodes != null) {
                        for (int resultCode : resultCodes) {
                            if (handlersByCode.get(resultCode) != null) {
                                DispatchLog.LOGGER.error("result code 重复，请检查");
                            } else {
                                handlersByCode.put(resultCode, handler);
                            }
                        }
                    }
                } catch (Throwable e) {
                    DispatchLog.LOGGER.errorWithCause("get protocol instance error", e);
                }
            }
        }
        return handler;
    }
}
