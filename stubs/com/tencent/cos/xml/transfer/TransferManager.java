// Stand-in for the Tencent COS client (not served; its cloud is a folder on this machine, see
// CosXmlService): starts upload and download tasks.
package com.tencent.cos.xml.transfer;

import android.content.Context;

import com.tencent.cos.xml.CosXmlService;

public class TransferManager {
    /**
     * Ignores both arguments; the real manager sends its requests through the given service.
     */
    public TransferManager(CosXmlService service, TransferConfig config) {
    }

    public COSXMLUploadTask upload(String bucket, String key, byte[] data) {
        COSXMLUploadTask task = new COSXMLUploadTask(bucket, key, data);
        task.start();
        return task;
    }

    public COSXMLDownloadTask download(Context context, String bucket, String key, String dir, String name) {
        COSXMLDownloadTask task = new COSXMLDownloadTask(bucket, key, dir, name);
        task.start();
        return task;
    }
}
