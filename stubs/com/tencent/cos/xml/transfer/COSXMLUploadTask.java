// Stand-in for the Tencent COS client (not served; its cloud is a folder on this machine, see
// CosXmlService): writes the bytes to the object's file.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.model.CosXmlRequest;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class COSXMLUploadTask extends COSXMLTask {
    private final File target;
    private final byte[] data;

    COSXMLUploadTask(String bucket, String key, byte[] data) {
        super(new CosXmlRequest(bucket) { });
        this.target = CosXmlService.objectFile(bucket, key);
        this.data = data;
    }

    @Override
    protected long transfer() throws IOException {
        target.getParentFile().mkdirs();
        Files.write(target.toPath(), data);
        return data.length;
    }
}
