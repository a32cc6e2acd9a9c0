/*
 * Serializable data holder for one file to upload: local path, type, base64 content, checksum,
 * size, an upload state that starts at 0, the linked upload target and a task string.
 */
package com.quavatro.ingkee.log.upload.model;

import com.galleza.windmoon.MethodTrace;

import java.io.Serializable;

public class UploadFileModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public String filePath;//文件路径
    public String type;//文件类型
    public String base64;//base64格式
    public String realMd5;//md5校验码
    public long length;//文件大小
    public int uploadState=0;//上传状态
    public UploadUrlEntity uploadUrlEntity;//上传URL实体
    public String task;
    @Override
    public String toString() {
        MethodTrace.enter(33878);
        // The text is labelled ReqUploadFileEntity and prints filePath under the name
        // cacheFilePath; uploadState, uploadUrlEntity and task are left out.
        String sb = "ReqUploadFileEntity{" +
                "cacheFilePath='" + filePath + '\'' +
                ", type='" + type + '\'' +
                ", base64='" + base64 + '\'' +
                ", md5='" + realMd5 + '\'' +
                ", length=" + length +
                '}';
        MethodTrace.exit(33878);
        return sb;
    }
}
