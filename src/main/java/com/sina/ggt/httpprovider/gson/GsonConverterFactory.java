/*
 * Plugs Gson into Retrofit in both directions. Responses of any type but String get a
 * GsonResponseBodyConverter built from Gson's adapter for that type and given the declared type;
 * requests are written as UTF-8 JSON through the type's adapter into an in-memory buffer and sent
 * with a JSON media type.
 */
package com.sina.ggt.httpprovider.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson converters whose response side falls back to the SinaResult shape when a body does not
 * parse as the declared type (see GsonResponseBodyConverter).
 */
public final class GsonConverterFactory extends Converter.Factory {
    /**
     * Every request body this factory builds carries this content type.
     */
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static GsonConverterFactory create() {
        // Uses a default Gson, so no custom adapters or naming policy apply.
        return create(new Gson());
    }

    public static GsonConverterFactory create(Gson gson) {
        return new GsonConverterFactory(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Raw text is left to the factory added after this one (RxApiRequest's scalars factory), which parses the envelope itself.
        if (type == String.class) {
            return null;
        }
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        GsonResponseBodyConverter<?> converter = new GsonResponseBodyConverter<>(gson, adapter);
        // The converter receives the declared Type too, not just the adapter built for it.
        converter.setType(type);
        return converter;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // The unchecked cast lets the anonymous converter accept a plain Object; Retrofit hands it
        // the parameter value of the declared type.
        final TypeAdapter<Object> adapter = (TypeAdapter<Object>) gson.getAdapter(TypeToken.get(type));
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) throws IOException {
                Buffer buffer = new Buffer();
                // Bytes go straight into an okio Buffer through a UTF-8 writer, so the body
                // matches the charset named in MEDIA_TYPE.
                JsonWriter jsonWriter = gson.newJsonWriter(new OutputStreamWriter(buffer.outputStream(), Charset.forName("UTF-8")));
                adapter.write(jsonWriter, value);
                // Closing flushes the writer chain into the buffer; reading the bytes before this
                // would miss output still held in the writers.
                jsonWriter.close();
                // readByteString drains the buffer into an immutable snapshot, so the returned
                // body no longer depends on the buffer.
                return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
            }
        };
    }
}
