// Stand-in for the Tencent COS client (not served; its cloud is a folder on this machine, see CosXmlService).
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
    public CosXmlServiceException(String message) {
        super(message);
    }
}
