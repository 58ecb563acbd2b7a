// Stand-in for the Tencent COS client (not served; its cloud is a folder on this machine, see
// CosXmlService): copies the object's file to dir/name; a missing object fails.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.model.CosXmlRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class COSXMLDownloadTask extends COSXMLTask {
    private final File source;
    private final File target;

    COSXMLDownloadTask(String bucket, String key, String dir, String name) {
        super(new CosXmlRequest(bucket) { });
        this.source = CosXmlService.objectFile(bucket, key);
        this.target = new File(dir, name);
    }

    @Override
    protected long transfer() throws IOException {
        if (!source.isFile()) {
            throw new FileNotFoundException(source.getName());
        }
        target.getParentFile().mkdirs();
        Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return target.length();
    }
}
