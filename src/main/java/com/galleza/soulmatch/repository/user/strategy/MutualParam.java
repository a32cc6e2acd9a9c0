package com.galleza.soulmatch.repository.user.strategy;

import com.galleza.windmoon.UrlConfig;
import com.quavatro.ingkee.mechanism.http.build.InkeDefineUrlBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;

/** One page of the user's mutual list: [start, start + count). */
@UrlConfig.Path(url = "/api/user/relation/mutual", builder = InkeDefineUrlBuilder.class)
public class MutualParam extends ParamEntity {
    private int id;
    private int start;
    private int count;

    public void setId(int id) {
        this.id = id;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
