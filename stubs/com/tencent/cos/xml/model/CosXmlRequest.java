// Stand-in for the Tencent COS client (not served; its cloud is a folder on this machine, see CosXmlService).
package com.tencent.cos.xml.model;

/** A request on one bucket. */
public abstract class CosXmlRequest {
    protected final String bucket;

    protected CosXmlRequest(String bucket) {
        this.bucket = bucket;
    }

    public String getBucket() {
        return bucket;
    }
}
