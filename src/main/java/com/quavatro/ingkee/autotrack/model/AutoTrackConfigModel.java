package com.quavatro.ingkee.autotrack.model;

import com.wellara.core.network.model.BaseModel;

import java.util.List;

/**
 * The server's auto-track config: the page and click paths (regular expressions) to upload.
 */
public class AutoTrackConfigModel extends BaseModel {
    public List<String> upload_event;
}
