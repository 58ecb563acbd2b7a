// Stand-in for the Tencent COS client and the cloud behind it (not served). Each bucket is a
// folder under a root folder (system property cos.root, else <java.io.tmpdir>/cos) and each
// object key a file path under it. Requests run on a background thread.
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.bucket.GetBucketRequest;
import com.tencent.cos.xml.model.bucket.GetBucketResult;
import com.tencent.cos.xml.model.object.DeleteObjectRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.tag.ListBucket;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeSet;

public class CosXmlService {
    /**
     * Ignores the context, config and credential provider, so nothing is signed or sent. The COS
     * SDK uses them to address and sign every request.
     */
    public CosXmlService(Context context, CosXmlServiceConfig config, BasicLifecycleCredentialProvider credentialProvider) {
    }

    /** The file that holds key in bucket. */
    public static File objectFile(String bucket, String key) {
        String root = System.getProperty("cos.root", new File(System.getProperty("java.io.tmpdir"), "cos").getPath());
        return new File(new File(root, bucket), key);
    }

    public void getBucketAsync(GetBucketRequest request, CosXmlResultListener listener) {
        new Thread(() -> {
            File bucketDir = objectFile(request.getBucket(), "");
            if (!bucketDir.isDirectory()) {
                listener.onFail(request, null, new CosXmlServiceException("NoSuchBucket: " + request.getBucket()));
                return;
            }
            TreeSet<String> keys = new TreeSet<>();
            collect(bucketDir, "", keys);
            ListBucket listBucket = new ListBucket();
            listBucket.contentsList = new ArrayList<>();
            listBucket.commonPrefixesList = new ArrayList<>();
            TreeSet<String> prefixes = new TreeSet<>();
            for (String key : keys) {
                if (!key.startsWith(request.getPrefix())) {
                    continue;
                }
                String rest = key.substring(request.getPrefix().length());
                int cut = request.getDelimiter() == null ? -1 : rest.indexOf(request.getDelimiter());
                if (cut >= 0) {
                    prefixes.add(request.getPrefix() + rest.substring(0, cut + request.getDelimiter().length()));
                } else if (listBucket.contentsList.size() < request.getMaxKeys()) {
                    ListBucket.Contents contents = new ListBucket.Contents();
                    contents.key = key;
                    listBucket.contentsList.add(contents);
                }
            }
            for (String prefix : prefixes) {
                ListBucket.CommonPrefixes commonPrefixes = new ListBucket.CommonPrefixes();
                commonPrefixes.prefix = prefix;
                listBucket.commonPrefixesList.add(commonPrefixes);
            }
            GetBucketResult result = new GetBucketResult();
            result.listBucket = listBucket;
            listener.onSuccess(request, result);
        }).start();
    }

    private static void collect(File dir, String path, TreeSet<String> keys) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children);
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, path + child.getName() + "/", keys);
            } else {
                keys.add(path + child.getName());
            }
        }
    }

    public void deleteObjectAsync(DeleteObjectRequest request, CosXmlResultListener listener) {
        new Thread(() -> {
            if (objectFile(request.getBucket(), request.getCosPath()).delete()) {
                listener.onSuccess(request, new CosXmlResult());
            } else {
                listener.onFail(request, null, new CosXmlServiceException("NoSuchKey: " + request.getCosPath()));
            }
        }).start();
    }
}
