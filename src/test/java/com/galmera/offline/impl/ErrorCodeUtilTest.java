/*
 * Tests the error-code table. With no saved file, ErrorCodeUtil answers from its built-in list.
 * After updateErrorCodeList saves a server list, a fresh initErrorCodeList answers from that list,
 * falling back to the built-in entries for codes it lacks. setUp deletes the saved file and
 * reloads, so each test starts from the built-in list.
 */
package com.galmera.offline.impl;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.galmera.offline.config.Config;
import com.galmera.offline.gameplus.utils.JsonUtils;
import com.galmera.offline.impl.object.GetErrorCodeResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ErrorCodeUtilTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Without this deletion, a list saved by a previous test would be loaded and change the
        // expected answers.
        context.deleteFile(Config.errorCode_filename);
        ErrorCodeUtil.initErrorCodeList(context);
    }

    @Test
    public void builtInListAnswersUntilTheSavedListReplacesIt() {
        assertEquals("网络超时，请稍候再试。", ErrorCodeUtil.getMessageByErrorCode("-10869601", "default"));
        // An unknown code falls back to the caller's default for both the message and the button
        // text, and its type is ERROR_TYPE_THOST.
        assertEquals("default", ErrorCodeUtil.getMessageByErrorCode("-1086977", "default"));
        assertEquals("default", ErrorCodeUtil.getBtnTextByErrorCode("-1086977", "default"));
        assertEquals(ErrorCodeUtil.ERROR_TYPE_THOST, ErrorCodeUtil.getTypeByErrorCode("-1086977"));
        assertEquals(ErrorCodeUtil.ERROR_TYPE_MSG, ErrorCodeUtil.getTypeByErrorCode(ErrorCodeUtil.ERROR_BIND_GUEST_MSG));

        GetErrorCodeResponse response = JsonUtils.bindData("{\"codeVersion\":\"7\",\"codeArray\":["
                + "{\"code\":\"-1086977\",\"type\":\"3\",\"msg_from\":\"1\",\"title\":\"t\",\"text\":\"no area\",\"btntext\":\"OK\"},"
                + "{\"code\":\"-10869601\",\"type\":\"2\",\"msg_from\":\"2\",\"text\":\"server text\"}]}", GetErrorCodeResponse.class);
        assertEquals("7", response.getCodeVersion());
        // The saved list takes effect only after the table is loaded again with initErrorCodeList.
        ErrorCodeUtil.updateErrorCodeList(context, response);

        ErrorCodeUtil.initErrorCodeList(context);
        assertEquals("no area", ErrorCodeUtil.getMessageByErrorCode("-1086977", "default"));
        assertEquals("OK", ErrorCodeUtil.getBtnTextByErrorCode("-1086977", "default"));
        // With the saved entry's type "3", this code now reports ERROR_TYPE_MSG instead of
        // ERROR_TYPE_THOST.
        assertEquals(ErrorCodeUtil.ERROR_TYPE_MSG, ErrorCodeUtil.getTypeByErrorCode("-1086977"));
        // A code whose message comes from the caller (msg_from 2) answers the caller's default.
        assertEquals("default", ErrorCodeUtil.getMessageByErrorCode("-10869601", "default"));
        // "0" is not in the saved list, so it still answers from the built-in list.
        assertEquals("操作成功。", ErrorCodeUtil.getMessageByErrorCode("0", "default"));
    }

    @Test
    public void anEmptyUpdateChangesNothing() {
        // Both a null response and an empty one leave the built-in list in place, so "-100" still
        // gives its built-in message.
        ErrorCodeUtil.updateErrorCodeList(context, null);
        ErrorCodeUtil.updateErrorCodeList(context, new GetErrorCodeResponse());
        ErrorCodeUtil.initErrorCodeList(context);
        assertEquals("登录已取消。", ErrorCodeUtil.getMessageByErrorCode("-100", "default"));
    }
}
