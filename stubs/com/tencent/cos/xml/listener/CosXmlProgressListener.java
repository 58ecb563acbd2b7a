// Stand-in for the Tencent COS client (not served; its cloud is a folder on this machine, see CosXmlService).
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {
    void onProgress(long complete, long target);
}
