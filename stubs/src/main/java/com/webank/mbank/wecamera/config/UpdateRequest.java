// Stand-in for com.webank.mbank.wecamera.config.UpdateRequest of the WeBank cloud face-verification SDK (its camera library, wecamera) (not served here): parameter changes for an opened
// camera.
package com.webank.mbank.wecamera.config;

import com.webank.mbank.wecamera.hardware.v1.V1ParameterOperator;

public class UpdateRequest {
    public static class Builder {
        public Builder addConfig(V1ParameterOperator operator) {
            return this;
        }

        public UpdateRequest create() {
            return new UpdateRequest();
        }
    }
}
