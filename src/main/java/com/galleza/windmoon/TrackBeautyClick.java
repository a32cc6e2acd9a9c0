/*
 * Keeps one shared Gson supplier built from GsonSupplier and uses it to parse ServiceInfoModel
 * JSON. ListTypeAdapter is the base of the list adapters GsonSupplier registers. It reads a JSON
 * array or null into an ArrayList and writes a list as a JSON array. Each element is handled by
 * the adapter the shared Gson returns for the subclass's elementClass.
 */
package com.galleza.windmoon;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.quavatro.ingkee.base.utils.guava.Suppliers;
import com.quavatro.ingkee.serviceinfo.model.ServiceInfoModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class TrackBeautyClick
{
    private static final ValueSupplier<Gson> GSON_SUPPLIER;
    
    static {
        MethodTrace.enter(96000);
        // The Gson comes from GsonSupplier, wrapped by the Suppliers helpers.
        GSON_SUPPLIER = Suppliers.XI(Suppliers.K0$XI(new GsonSupplier()));
        MethodTrace.exit(96000);
    }
    
    static ServiceInfoModel parseServiceInfo(final String s) {
        MethodTrace.enter(95999);
        try {
            // Malformed JSON or any other exception during parsing yields null. Gson also returns
            // null for a null string, so a null result does not tell the two apart.
            final ServiceInfoModel serviceInfoModel = TrackBeautyClick.GSON_SUPPLIER.get().fromJson(s, ServiceInfoModel.class);
            MethodTrace.exit(95999);
            return serviceInfoModel;
        }
        catch (Exception ex) {
            MethodTrace.exit(95999);
            return null;
        }
    }
    
    abstract static class ListTypeAdapter<T> extends TypeAdapter<List<T>>
    {
        @Override
        public List<T> read(final JsonReader jsonReader) throws IOException {
            return this.readList(jsonReader);
        }
        
        @Override
        public void write(final JsonWriter jsonWriter, final List<T> list) throws IOException {
            this.writeList(jsonWriter, list);
        }
        
        private TypeAdapter<T> elementAdapter() {
            // Asked once per element, from the same shared Gson.
            return TrackBeautyClick.GSON_SUPPLIER.get().getAdapter(this.elementClass());
        }
        
        /**
         * Subclasses name the element type, for example ServerUrlModel or SwitchModel in
         * GsonSupplier.
         */
        protected abstract Class<T> elementClass();
        
        public void writeList(final JsonWriter jsonWriter, final List<T> list) throws IOException {
            // A null list returns without writing any token.
            if (list == null) {
                return;
            }
            jsonWriter.beginArray();
            final Iterator<T> iterator = list.iterator();
            while (iterator.hasNext()) {
                // Each element goes through the element class's adapter, so nested fields follow
                // that class's Gson mapping.
                this.elementAdapter().write(jsonWriter, iterator.next());
            }
            jsonWriter.endArray();
        }
        
        public List<T> readList(final JsonReader jsonReader) throws IOException {
            // A JSON null is consumed and read back as a null list, not an empty one.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            final ArrayList<T> list = new ArrayList<T>();
            // Expects a JSON array or a JSON null; any other token makes beginArray throw. An empty
            // array gives an empty list, never null.
            jsonReader.beginArray();
            while (jsonReader.hasNext()) {
                list.add(this.elementAdapter().read(jsonReader));
            }
            jsonReader.endArray();
            return list;
        }
    }
}
