/*
 * TypeToken subclass whose generic superclass fixes the captured type as ArrayList<SwitchModel>.
 * It also keeps the GsonSupplier passed in.
 */
package com.galleza.windmoon;

import com.google.gson.reflect.TypeToken;
import com.quavatro.ingkee.serviceinfo.model.SwitchModel;

import java.util.ArrayList;

class SwitchModelListType extends TypeToken<ArrayList<SwitchModel>>
{
    final GsonSupplier outer;
    
    SwitchModelListType(final GsonSupplier outer) {
        super();
        this.outer = outer;
    }
}
