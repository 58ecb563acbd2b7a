// Stand-in for the Tencent COS client (not served; its cloud is a folder on this machine, see CosXmlService).
package com.tencent.cos.xml.model.bucket;

import com.tencent.cos.xml.model.CosXmlRequest;

/** Lists the keys under a prefix, at most maxKeys; a delimiter folds deeper keys into prefixes. */
public class GetBucketRequest extends CosXmlRequest {
    private String prefix = "";
    private String delimiter;
    private int maxKeys = 1000;

    public GetBucketRequest(String bucket) {
        super(bucket);
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setDelimiter(String delimiter) {
        this.delimiter = delimiter;
    }

    public void setMaxKeys(long maxKeys) {
        this.maxKeys = (int) maxKeys;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getDelimiter() {
        return delimiter;
    }

    public int getMaxKeys() {
        return maxKeys;
    }
}
