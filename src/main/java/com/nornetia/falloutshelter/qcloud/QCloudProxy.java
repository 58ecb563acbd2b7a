/*
 * Wraps the Tencent COS object-storage SDK in a single shared instance that lists, downloads,
 * uploads and deletes objects under a folder prefix built from the app id and region. Call
 * setContext before init, because init hands the stored context to CosServiceFactory. init then
 * builds the TransferManager that download and upload use, and it sets the flag that every
 * operation checks first. Results never come back as return values; each operation reports through
 * a one-method callback interface. If init has not completed, an operation reports failure at once
 * and makes no request.
 */
package com.nornetia.falloutshelter.qcloud;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.bucket.GetBucketRequest;
import com.tencent.cos.xml.model.bucket.GetBucketResult;
import com.tencent.cos.xml.model.object.DeleteObjectRequest;
import com.tencent.cos.xml.model.tag.ListBucket;
import com.tencent.cos.xml.transfer.COSXMLDownloadTask;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class QCloudProxy {

    //单例
    private static final QCloudProxy instance = new QCloudProxy();

    //设置tag
    private final String TAG = QCloudProxy.class.getSimpleName();

    /**
     * Stays null until setContext is called. It is passed to the service factory and to the
     * transfer manager, and it supplies the cache directory in downloadBytes.
     */
    private Context context = null;
    private TransferManager transferManager = null;
    /**
     * For example, appId "app1" and region "r1" give "app1/r1/". This is put in front of every
     * object key and stripped from the names that listFiles returns.
     */
    private String bucketFolder = null;

    /**
     * Set only as the last step of init. If a factory call or the TransferManager constructor
     * throws, every operation keeps reporting failure.
     */
    private boolean isInited = false;

    private QCloudProxy() {
    }

    public static QCloudProxy getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public interface UploadCallback {
        void onUploadResult(boolean succ);
    }

    public interface DownloadCallback {
        void onDownloadResult(boolean succ);
    }

    public interface DeleteCallback {
        void onDeleteResult(boolean succ);
    }

    public interface ListFilesCallback {
        void onListFilesResult(boolean succ, String[] files);
    }

    /**
     * Returns true or throws; it never returns false. The folder prefix is set before the factory
     * calls, so a failed init can leave bucketFolder updated while isInited stays false. Calling
     * init again replaces the prefix and the transfer manager.
     */
    public boolean init(String appId, String region, String Ghid) throws QCloudClientException {

        //设置桶的路径
        this.bucketFolder = appId + "/" + region + "/";

        //1.初始化服务
        CosServiceFactory.init(appId, region, Ghid);

        //cos 服务
        CosXmlService cosXmlService = CosServiceFactory.getCosXmlService(this.context, true);

        //2.创建 TransferManager 实现高级别接口
        TransferConfig transferConfig = new TransferConfig.Builder().build();
        // Only download and upload go through this manager. listFiles and delete fetch a
        // CosXmlService from the factory themselves, with the flag set to false.
        transferManager = new TransferManager(cosXmlService, transferConfig);

        isInited = true;
        return true;
    }

    public void listFiles(ListFilesCallback listFilesCallback) {

        // This same guard opens every public operation: with no init, the callback gets failure
        // and a null payload.
        if (!isInited) {
            Log.w(TAG, "QCloudProxy have not been inited!!");
            if (listFilesCallback != null) {
                listFilesCallback.onListFilesResult(false, null);
            }
            return;
        }

        Log.d(TAG, "listFiles start");

        // 枚举对象
        GetBucketRequest request = new GetBucketRequest(CosServiceFactory.getBucketName());
        //文件夹路径
        final String cosPath = this.bucketFolder;
        //设置获取到的文件中，前缀相同的文件
        if (!TextUtils.isEmpty(cosPath)) {
            // Limits the listing to keys inside this app/region folder.
            request.setPrefix(cosPath);
        }
        // 设置最大遍历出多少个对象
        request.setMaxKeys(100);
        // 设置分隔符
        request.setDelimiter("/");

        // A service is obtained from the factory on every call rather than cached on this
        // instance.
        CosXmlService cosXmlService = CosServiceFactory.getCosXmlService(context, false);

        cosXmlService.getBucketAsync(request, new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                Log.d(TAG, "listFiles success");
                // The cast holds because getBucketAsync completes with a GetBucketResult.
                final GetBucketResult getBucketResult = (GetBucketResult) result;
                final ListBucket listBucket = getBucketResult.listBucket;

                ArrayList<String> arrayList = new ArrayList<String>();

                //加入文件名列表
                if (listBucket.contentsList != null) {
                    // With no objects, contentsList may be null. The loop is skipped and an empty
                    // array is reported as a success.
                    for (ListBucket.Contents contents : listBucket.contentsList) {

                        //跳过文件夹本身，其余去掉文件夹名前缀
                        if (!TextUtils.isEmpty(cosPath) && cosPath.equals(contents.key)) {
                            // Skips the folder's own placeholder key. For example, with prefix
                            // "app1/r1/", the key "app1/r1/" is dropped and "app1/r1/save1" is
                            // reported as "save1".
                            continue;
                        }
                        arrayList.add(contents.key.replaceFirst(cosPath, ""));
                    }
                }

				if (listFilesCallback != null) {

					// On success the array is never null, even when empty. The callback receives
					// null files only on the guard and failure paths.
					String[] filesname = arrayList.toArray(new String[arrayList.size()]);
	                listFilesCallback.onListFilesResult(true, filesname);
	            }
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {

                // The caller is told of the failure before the exceptions are logged; either
                // exception argument may be null.
                Log.d(TAG, "listFiles fail");

                if (listFilesCallback != null) {
                    listFilesCallback.onListFilesResult(false, null);
                }
				
                if (exception != null) {
                    Log.e(TAG, "CosXmlClientException", exception);
                }
                if (serviceException != null) {
                    Log.e(TAG, "CosXmlServiceException", serviceException);
                }
            }
        });
    }

    /**
     * Downloads the object at bucketFolder + remoteFilename and saves it as
     * toDirPath/saveAsFilename. Completion arrives through the task's result listener, not as a
     * return value.
     */
    public void download(String remoteFilename, String toDirPath, String saveAsFilename, DownloadCallback downloadCallback) {


        if (!isInited) {
            Log.w(TAG, "QCloudProxy have not been inited!!");
            if (downloadCallback != null) {
                downloadCallback.onDownloadResult(false);
            }
            return;
        }

        Log.d(TAG, "download start");

        final COSXMLDownloadTask cosTask =
                transferManager.download(context, CosServiceFactory.getBucketName(), this.bucketFolder + remoteFilename, toDirPath, saveAsFilename);

        // The state and progress listeners only log. The result listener alone drives the
        // callback.
        cosTask.setTransferStateListener(tS -> {
            Log.d(TAG, "download state is " + tS);
        });


        cosTask.setCosXmlProgressListener((progress, max) -> {
            Log.d(TAG, "download Progress: " + progress + "/" + max);
        });

        cosTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                Log.d(TAG, "download state success ");
                if (downloadCallback != null) {
                    downloadCallback.onDownloadResult(true);
                }
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {

                Log.d(TAG, "download state fail");

                //task 转为 PAUSED 状态的时候也会失败，此时不能认为是下载失败。
                if (cosTask.getTaskState() != TransferState.PAUSED) {
                    if (downloadCallback != null) {
                        downloadCallback.onDownloadResult(false);
                    }
                }

                if (clientException != null) {
                    Log.e(TAG, "CosXmlClientException: ", clientException);
                }

                if (serviceException != null) {
                    Log.e(TAG, "CosXmlServiceException: ", serviceException);
                }
            }
        });
    }

    public interface DownloadBytesCallback {
        void onDownloadResult(boolean succ, byte[] _data);
    }

    /**
     * 下载数据
     *
     * @param key
     * @param downloadBytesCallback
     */
    public void downloadBytes(String key, DownloadBytesCallback downloadBytesCallback) {

        if (!isInited) {
            Log.w(TAG, "QCloudProxy have not been inited!!");
            if (downloadBytesCallback != null) {
                downloadBytesCallback.onDownloadResult(false, null);
            }
            return;
        }

        Log.d(TAG, "download bytes start");


        // The key is used both as the remote name and as the local file name, so a key containing
        // "/" becomes a subpath of the cache directory.
        final Context ctx = this.context;

        //文件存储路径：应用缓存目录
        final String location = ctx.getExternalCacheDir().getPath();
        //文件存储名：与文件名相同


        download(key, location, key, succ -> {
            // This callback chains downloadBytes onto download. A failed download is passed on as
            // failure with null data.
            Log.d(TAG, "download bytes complete. succ?" + succ);
			
            if (!succ) {
                if (downloadBytesCallback != null) {
                    downloadBytesCallback.onDownloadResult(false, null);
                }
                return;
            }

			//获得下载文件
            File file = new File(location + "/" + key);
            // Sizes the buffer to the whole file, so the file must fit in an int-sized array. The
            // loop stops when read returns 0 (buffer full) or -1 (end of file).
            try (FileInputStream fis = new FileInputStream(file);
                 FileChannel inChannel = fis.getChannel();) {
                ByteBuffer buffer = ByteBuffer.allocate((int) inChannel.size());
                while (inChannel.read(buffer) > 0) {
                }
                buffer.flip();
                // array() returns the whole backing array. Because the buffer is exactly the file
                // size, the bytes match the file contents.
                byte[] bytes = buffer.array();
                Log.d(TAG, "download bytes complete. size?" + bytes.length);
                if (downloadBytesCallback != null) {
                    downloadBytesCallback.onDownloadResult(true, bytes);
                }
            } catch (Exception ex) {
                Log.e(TAG, "download bytes complete. but trans to bytes fail.", ex);
            } finally {
                // The temporary copy is removed in finally, so it is deleted whether or not
                // reading it succeeded.
                if (file.exists()) {
                    file.delete();
                }
            }
        });
    }

    /**
     * @param filename
     * @param _data
     * @param uploadCallback
     */
    public void upload(String filename, byte[] _data, UploadCallback uploadCallback) {

        if (!isInited) {
            Log.w(TAG, "QCloudProxy have not been inited!!");
            if (uploadCallback != null) {
                uploadCallback.onUploadResult(false);
            }
            return;
        }

        // Objects are addressed by the same prefix + filename scheme as download and delete, so a
        // name passed here can be fetched by the same name.
        Log.d(TAG, "upload start");

        //创建上传任务
        final COSXMLUploadTask cosTask =
                transferManager.upload(CosServiceFactory.getBucketName(), this.bucketFolder + filename, _data);

		//设置任务状态监听
        cosTask.setTransferStateListener(tS -> {
            Log.d(TAG, "upload state is " + tS);
        });
        //设置上传进度监听
        cosTask.setCosXmlProgressListener((progress, max) -> {
            Log.d(TAG, "upload Progress: " + progress + "/" + max);
        });
        //设置返回结果的监听
        cosTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                Log.d(TAG, "upload Success");
                if (uploadCallback != null) {
                    uploadCallback.onUploadResult(true);
                }
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                // Unlike download, there is no PAUSED check here: every onFail reports false to
                // the caller.
                Log.d(TAG, "upload Fail");
                if (uploadCallback != null) {
                    uploadCallback.onUploadResult(false);
                }
                if (clientException != null) {
                    Log.e(TAG, "CosXmlClientException:", clientException);
                }
                if (serviceException != null) {
                    Log.e(TAG, "CosXmlServiceException:", serviceException);
                }
            }
        });
    }

    /**
     * @param filename       路径变量
     * @param deleteCallback
     */
    public void delete(String filename, DeleteCallback deleteCallback) {

        // Same init guard as the other operations. Delete is sent straight through a CosXmlService
        // rather than the transfer manager.
        if (!isInited) {
            Log.w(TAG, "QCloudProxy have not been inited!!");
            if (deleteCallback != null) {
                deleteCallback.onDeleteResult(false);
            }
            return;
        }

        Log.d(TAG, "delete start");
		
        //构建请求
        final DeleteObjectRequest deleteObjectRequest =
                new DeleteObjectRequest(CosServiceFactory.getBucketName(), this.bucketFolder + filename);

		//获取服务，异步发送删除请求
        final CosXmlService cosXmlService = CosServiceFactory.getCosXmlService(context, false);

        // The delete request goes out asynchronously, and its outcome reaches deleteCallback
        // through this listener.
        cosXmlService.deleteObjectAsync(deleteObjectRequest, new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                Log.d(TAG, "delete success");
                if (deleteCallback != null) {
                    deleteCallback.onDeleteResult(true);
                }
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                Log.d(TAG, "delete fail");
                if (deleteCallback != null) {
                    deleteCallback.onDeleteResult(false);
                }
                if (exception != null) {
                    Log.e(TAG, "CosXmlClientException: ", exception);
                }
                if (serviceException != null) {
                    Log.e(TAG, "CosXmlServiceException: ", serviceException);
                }
            }
        });
    }

}
