// Stand-in for the Tencent COS client (not served; its cloud is a folder on this machine, see CosXmlService).
package com.tencent.qcloud.core.common;

public class QCloudAuthenticationException extends Exception {
    public QCloudAuthenticationException(String message) {
        super(message);
    }
}
