package com.quavatro.ingkee.log.upload.model;

import com.wellara.core.network.model.BaseModel;

/** The log upload status reply: data.status 1 asks this device to upload its pending logs. */
public class QueryStatusModel extends BaseModel {
    public Data data;

    public static class Data {
        public int status;
    }
}
