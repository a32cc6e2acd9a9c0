/*
 * Builds the Gson used to parse service info, creating a new instance on each get call. It
 * registers list adapters for ArrayList<ServerUrlModel> and ArrayList<SwitchModel>. Their elements
 * are read and written through TrackBeautyClick's shared Gson, looked up by each anonymous
 * subclass's elementClass.
 */
package com.galleza.windmoon;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.quavatro.ingkee.serviceinfo.model.ServerUrlModel;
import com.quavatro.ingkee.serviceinfo.model.SwitchModel;

import java.util.ArrayList;

final class GsonSupplier implements ValueSupplier<Gson>
{
    @Override
    public Gson get() {
        MethodTrace.enter(97882);
        final Gson gson = this.createGson();
        MethodTrace.exit(97882);
        return gson;
    }
    
    public Gson createGson() {
        MethodTrace.enter(97880);
        // Gson's registerTypeAdapter matches the exact type given. So these adapters apply only
        // where the declared type is ArrayList of that element, not List or other collections.
        final Gson create = new GsonBuilder().registerTypeAdapter(new TypeToken<ArrayList<ServerUrlModel>>() {}.getType(), new TrackBeautyClick.ListTypeAdapter<ServerUrlModel>() {
            @Override
            protected Class<ServerUrlModel> elementClass() {
                return ServerUrlModel.class;
            }
        }).registerTypeAdapter(new SwitchModelListType(this).getType(), new TrackBeautyClick.ListTypeAdapter<SwitchModel>() {
            @Override
            protected Class<SwitchModel> elementClass() {
                return SwitchModel.class;
            }
        }).create();
        MethodTrace.exit(97880);
        return create;
    }
}
