/*
 * Drives the QCloud save bridge against a local STS server started for each test and a COS client
 * that keeps each bucket as a folder under a fresh temp root (cos.root). Bridge calls answer Unity
 * through the log: unity() reads the latest answer at once, and reply() first runs the main looper
 * until an answer shows up. The tests rely on running in name order. a_ runs before any successful
 * init. b_ then inits and takes one save through upload, list, download, download to cache and
 * delete. c_ runs after that init.
 */
package com.nornetia.falloutshelter.qcloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static support.TestSupport.await;
import static support.TestSupport.unity;

import android.util.Base64;

import com.nornetia.falloutshelter.MainActivity;
import com.sun.net.httpserver.HttpServer;
import com.tencent.cos.xml.model.tag.ListBucket;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import support.TestSupport;

/** QCloudProxy is a process-wide singleton that stays initialized, so these run in name order. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class QCloudUnityJavaBridgeTest {
    /**
     * Canned STS answer. Its bucket, saves-1, is the folder under cosRoot where objects end up.
     */
    private static final String STS = "{\"startTime\":1,\"bucket\":\"saves-1\",\"region\":\"ap-test\","
            + "\"Response\":{\"ExpiredTime\":4102444800,\"Credentials\":{\"TmpSecretId\":\"id\",\"TmpSecretKey\":\"key\",\"Token\":\"t\"}}}";

    private HttpServer auth;
    /**
     * Form body of the latest request to the STS server, checked for its mid and env fields.
     */
    private String lastForm;
    /**
     * A new folder for each test, published as cos.root so the COS client reads and writes objects
     * there.
     */
    private Path cosRoot;

    @Before
    public void setUp() throws Exception {
        ShadowLog.clear();
        cosRoot = Files.createTempDirectory("cos");
        System.setProperty("cos.root", cosRoot.toString());
        // An activity is created and set up before any bridge call; its instance is not kept.
        Robolectric.buildActivity(MainActivity.class).setup();
        // The STS handler answers an error body when the form has mid=bad, and the canned
        // credentials otherwise.
        auth = TestSupport.server((method, uri, body) -> {
            lastForm = body;
            return body.contains("mid=bad") ? "{\"Response\":{\"Error\":{\"Code\":\"Denied\"}}}" : STS;
        });
    }

    @After
    public void tearDown() {
        auth.stop(0);
    }

    /**
     * Runs the main looper until Unity has an answer for method, then returns the last one. It
     * fails after 15 seconds through TestSupport.await.
     */
    private String reply(String method) {
        await(() -> unity(method) != null);
        return unity(method);
    }

    @Test
    public void a_everyCallFailsBeforeInitAndAFailedInitSaysSo() throws Exception {
        // Before any init every call answers at once, with no looper run. Upload and delete answer
        // "1", both downloads answer succ false, and the listing comes back empty and failed.
        QCloudUnityJavaBridge.UploadFile("k", new byte[]{1});
        assertEquals("1", unity("QCloudUploadsCallback"));
        QCloudUnityJavaBridge.DownloadFile("k");
        assertFalse(new JSONObject(unity("QCloudDownloadCallback")).getBoolean("succ"));
        QCloudUnityJavaBridge.DownloadFileToCacheDir("k", cosRoot.toString());
        assertFalse(new JSONObject(unity("QCloudDownloadToCacheCallback")).getBoolean("succ"));
        QCloudUnityJavaBridge.ListFiles();
        assertEquals("{\"succ\":false,\"files\":[]}", unity("QCloudListFilesCallback"));
        QCloudUnityJavaBridge.DeleteFile("k");
        assertEquals("1", unity("QCloudDeleteCallback"));

        // With mid=bad the STS server answers an error, so init reports 1. The second init targets
        // port 1, where no server of this test listens, and also reports 1.
        QCloudUnityJavaBridge.InitQCloud("123", "bad", TestSupport.url(auth));
        assertEquals("1", unity("QCloudInitCallback"));
        ShadowLog.clear();
        QCloudUnityJavaBridge.InitQCloud("123", "r1", "http://127.0.0.1:1/sts");
        assertEquals("1", unity("QCloudInitCallback"));
        // The failed inits leave the bridge unusable, so upload still answers 1.
        QCloudUnityJavaBridge.UploadFile("k", new byte[]{1});
        assertEquals("1", unity("QCloudUploadsCallback"));
    }

    @Test
    public void b_savesGoUpListDownAndAway() throws Exception {
        // The first two arguments reach the STS server as env and mid in the form body.
        QCloudUnityJavaBridge.InitQCloud("123", "r1", TestSupport.url(auth));
        assertEquals("0", unity("QCloudInitCallback"));
        assertTrue(lastForm.contains("mid=r1") && lastForm.contains("env=123"));

        // (byte) 200 is negative as a Java byte, so the round trip must also keep bytes above 127.
        byte[] save = {0, 1, 2, (byte) 200};
        QCloudUnityJavaBridge.UploadFile("slot1", save);
        assertEquals("0", reply("QCloudUploadsCallback"));
        // Objects are stored as env/mid/name inside the bucket from STS: saves-1/123/r1/slot1.
        assertArrayEquals(save, Files.readAllBytes(cosRoot.resolve("saves-1/123/r1/slot1")));
        // A file one folder deeper is written straight to disk, and the listing must leave it out
        // and name only slot1.
        Files.createDirectories(cosRoot.resolve("saves-1/123/r1/deeper"));
        Files.write(cosRoot.resolve("saves-1/123/r1/deeper/x"), save);

        QCloudUnityJavaBridge.ListFiles();
        JSONObject list = new JSONObject(reply("QCloudListFilesCallback"));
        assertTrue(list.getBoolean("succ"));
        assertEquals("[\"slot1\"]", list.getJSONArray("files").toString());

        QCloudUnityJavaBridge.DownloadFile("slot1");
        JSONObject download = new JSONObject(reply("QCloudDownloadCallback"));
        // The download answer is JSON with the bytes in Base64 under data and their MD5 under md5.
        assertArrayEquals(save, Base64.decode(download.getString("data"), Base64.DEFAULT));
        assertEquals(QCloudUnityJavaBridge.getMD5Sum(save), download.getString("md5"));

        File cache = Files.createTempDirectory("cache").toFile();
        // The cache download writes the object into the given folder as a file named by its key.
        QCloudUnityJavaBridge.DownloadFileToCacheDir("slot1", cache.getPath());
        assertTrue(new JSONObject(reply("QCloudDownloadToCacheCallback")).getBoolean("succ"));
        assertArrayEquals(save, Files.readAllBytes(new File(cache, "slot1").toPath()));

        QCloudUnityJavaBridge.DeleteFile("slot1");
        assertEquals("0", reply("QCloudDeleteCallback"));
        ShadowLog.clear();
        // Once the object is deleted, downloading it fails and deleting it again answers 1,
        // because the COS client fails a delete when the file is missing.
        QCloudUnityJavaBridge.DownloadFile("slot1");
        assertFalse(new JSONObject(reply("QCloudDownloadCallback")).getBoolean("succ"));
        QCloudUnityJavaBridge.DeleteFile("slot1");
        assertEquals("1", reply("QCloudDeleteCallback"));
    }

    @Test
    public void c_uploadWithoutBytesSendsNothing() {
        // Null bytes lead to no Unity message at all, not to a failure code.
        QCloudUnityJavaBridge.UploadFile("k", null);
        assertNull(unity("QCloudUploadsCallback"));
    }

    @Test
    public void md5KeepsItsLeadingZeros() throws Exception {
        // MD5 of "jk8ssl" starts with 0x00.
        assertEquals("0000000018e6137ac2caab16074784a6", QCloudUnityJavaBridge.getMD5Sum("jk8ssl".getBytes("UTF-8")));
    }

    @Test
    public void listingPutsPrefixesFirstAndDropsTheExcept() {
        ListBucket bucket = new ListBucket();
        ListBucket.Contents a = new ListBucket.Contents();
        a.key = "a";
        ListBucket.Contents b = new ListBucket.Contents();
        b.key = "b";
        bucket.contentsList = Arrays.asList(a, b);
        // One common prefix with no value set; it comes first in the result as type 0.
        bucket.commonPrefixesList = Arrays.asList(new ListBucket.CommonPrefixes());
        // Key a is passed as the key to leave out, so only the prefix and b remain.
        List<ObjectEntity> list = ObjectEntity.listBucket2ObjectList(bucket, "a");
        assertEquals(2, list.size());
        assertEquals(0, list.get(0).getType());
        assertEquals("b", list.get(1).getContents().key);
        // A null bucket gives an empty list instead of throwing.
        assertTrue(ObjectEntity.listBucket2ObjectList(null, null).isEmpty());
    }
}
