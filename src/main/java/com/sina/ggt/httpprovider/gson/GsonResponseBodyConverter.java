/*
 * Converts a Retrofit response body into T with a Gson TypeAdapter. The body is first read fully
 * into a string. When the adapter throws a JSON syntax error, the same text can then be parsed
 * again as a raw SinaResult. That fallback only applies when the type set through setType is
 * parameterized with SinaResult as its raw type; for any other type the error is rethrown.
 */
package com.sina.ggt.httpprovider.gson;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.ggt.httpprovider.data.SinaResult;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

@NBSInstrumented
final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;
    /**
     * Read only on the syntax-error path, where it is cast to ParameterizedType, so setType must
     * be called first with a parameterized type.
     */
    private Type type;

    public void setType(Type type){
        this.type=type;
    }

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        String res = null;
        res = value.string();
        JsonReader jsonReader = gson.newJsonReader(new StringReader(res));
        try {
            return adapter.read(jsonReader);
        } catch (JsonSyntaxException jsonSyntax) {
            ThrowableExtension.printStackTrace(jsonSyntax);
            SinaResult<T> filedResponseStatus = null;
            if ((((ParameterizedType)type).getRawType())==SinaResult.class) {
                //解析失败时按SinaResult格式解析
                filedResponseStatus= NBSGsonInstrumentation.fromJson(gson,res, SinaResult.class);
            }else {
                throw jsonSyntax;
            }
            return (T) filedResponseStatus;
        } finally {
            // Closes the body on success, fallback and rethrow alike.
            value.close();
        }
    }

    }
