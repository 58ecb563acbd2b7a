/*
 * Finds T at runtime from the generic superclass of the direct subclass, so new
 * HttpDefaultCallback<User>(){} reports User.
 */
package com.galmera.offline.gameplus.callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class HttpDefaultCallback<T> implements AbstractHttpCallback<T> {

    @Override
    public Type getGenericType() {
        Type superClass = this.getClass().getGenericSuperclass();
        // A raw subclass has a plain Class as superclass, so this cast throws ClassCastException.
        Type type = ((ParameterizedType) superClass).getActualTypeArguments()[0];
        return type;
    }

}
