// Stand-in for the Tencent COS client (not served; its cloud is a folder on this machine, see CosXmlService).
package com.tencent.qcloud.core.auth;

/** Credentials valid from a start time to an expiry time (seconds). */
public interface QCloudLifecycleCredentials {
}
