package com.wellara.core.network.model;

/**
 * The network core's name for the plain reply model.
 */
public class BaseModel extends com.quavatro.ingkee.common.plugin.model.BaseModel {
}
