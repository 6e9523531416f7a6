/*
 * Turns a response body into the request's result type. The body is first unwrapped by
 * getWrapperResult, then either wrapped whole in a ResultItem or copied field by field into a new
 * instance of the result class through reflection. JSON and reflection failures both come out as a
 * TigerHttpException carrying the cause's text.
 */
package com.misarex.library.parser;

import com.misarex.library.common.ResultItem;
import com.misarex.library.exeception.TigerHttpException;
import com.misarex.library.request.TigerRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import okio.BufferedSource;

/**
 * 默认解析器: 结果类型为ResultItem时包装返回的对象, 否则按字段名把值填入该类型的新实例
 */
public class TigerDefaultParser<T> extends TigerParser<T> {

    public TigerDefaultParser(TigerRequest<T> request) {
        super(request);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T parser(BufferedSource source) throws TigerHttpException {
        try {
            JSONObject json = new JSONObject(getWrapperResult(source));
            // The result type must be a plain Class rather than a parameterized type, because it
            // is cast directly.
            Class<?> type = (Class<?>) request.getResultType();
            if (type == ResultItem.class) {
                return (T) new ResultItem(json);
            }
            // The class needs a reachable no-argument constructor; otherwise the
            // ReflectiveOperationException becomes a TigerHttpException.
            Object bean = type.newInstance();
            for (Field field : type.getDeclaredFields()) {
                String name = field.getName();
                // Static fields and keys that are absent or JSON null are skipped, so those fields
                // keep their constructor values.
                if (Modifier.isStatic(field.getModifiers()) || json.isNull(name)) {
                    continue;
                }
                Class<?> t = field.getType();
                field.setAccessible(true);
                // Only int, long, double and boolean use typed getters; any other field receives
                // getString's text.
                field.set(bean, t == int.class ? (Object) json.getInt(name) : t == long.class ? (Object) json.getLong(name)
                        : t == double.class ? (Object) json.getDouble(name) : t == boolean.class ? (Object) json.getBoolean(name)
                        : json.getString(name));
            }
            return (T) bean;
        } catch (JSONException | ReflectiveOperationException e) {
            throw new TigerHttpException(e.toString());
        }
    }
}
