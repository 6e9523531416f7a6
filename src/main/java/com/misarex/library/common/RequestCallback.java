/*
 * Abstract callback for one request: optional hooks run before, during (upload progress) and after
 * it, and subclasses must handle either a result of type T or a TigerHttpException.
 */
package com.misarex.library.common;

import com.misarex.library.exeception.TigerHttpException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class RequestCallback<T> {

    /**
     * Read from the direct superclass's type argument when each instance is built, so subclasses
     * must extend RequestCallback<SomeType> directly; a raw subclass throws ClassCastException at
     * construction.
     */
    private Type resultType = ((ParameterizedType) getClass().getGenericSuperclass())
            .getActualTypeArguments()[0];

    /**
     * 请求前执行的方法，如显示遮罩层可在重写该方法
     */
    public void onPreExecute(){};

    /**
     * 请求完成后执行的方法，如隐藏遮罩层可在重写该方法
     */
    public void onAfterExecute(){};

    /**
     * 请示中的执行方法，主要用于文件上传的时候显示进度
     */
    public void onLoading(long total, long current){};

    public Type getResultType() {
        return resultType;
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(TigerHttpException e);
}
