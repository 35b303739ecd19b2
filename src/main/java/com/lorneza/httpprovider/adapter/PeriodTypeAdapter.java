/*
 * Gson adapter that writes a K-line period as its protobuf enum number and reads that number back
 * into the enum, passing JSON null through as null in both directions.
 */
package com.lorneza.httpprovider.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.lorneza.app.stock.protobuf.quote.Service;

import java.io.IOException;

/**
 * Reads and writes a K-line period as its protobuf number.
 */
public class PeriodTypeAdapter extends TypeAdapter<Service.PeriodType> {

    @Override
    public void write(JsonWriter out, Service.PeriodType value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value.getNumber());
        }
    }

    @Override
    public Service.PeriodType read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        // nextInt throws when the value is not an int, e.g. 1.5.
        return Service.PeriodType.valueOf(in.nextInt());
    }
}
