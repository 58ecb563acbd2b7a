/*
 * Starts a payment page and turns the way it closes into one PayCallback result. goPayActivity
 * installs the static PayActivity.event listener first and only then starts PayActivity with the
 * order as "orderData". When the page exits, the listener maps code -1 to a cancel result and an
 * order id that StringUtils.isNull rejects to a failure. Otherwise it runs an asynchronous
 * order-status check, whose outcome becomes a success or failure result. Every result carries the
 * same map of the caller's order fields.
 */
package com.galmera.offline.pay;

import android.app.Activity;
import android.content.Intent;

import com.galmera.offline.config.Assembly;
import com.galmera.offline.gameplus.utils.GLRequestExecutor;
import com.galmera.offline.gameplus.utils.StringUtils;
import com.galmera.offline.gameplus.utils.log.Log;
import com.galmera.offline.impl.ErrorCodeUtil;

import java.util.HashMap;
import java.util.Map;

public class PayImpl {

    private static final String TAG = "PayImpl";

    /**
     * Writes the orientation to the static Assembly.isPortrait and queues
     * CheckPayOrderStatusThread on GLRequestExecutor. It returns at once, and the thread's result
     * reaches callback later, unchanged.
     */
    private static void checkOrderStatus(Activity context, String cporderid, boolean isPortrait,
                                         final CheckPayOrderStatusCallback callback) {

        Assembly.isPortrait = isPortrait;

        GLRequestExecutor.doAsync(new CheckPayOrderStatusThread(context, cporderid,
                new CheckPayOrderStatusCallback() {

                    @Override
                    public void callback(int resultCode, String resultMessage) {
                        callback.callback(resultCode, resultMessage);
                    }
                }));
    }

    public static void goPayActivity(final Activity _context, final String _userId, final String _orderid,
                                     final String _areaId, final String _productId, final String _extend,
                                     final PayCallback _callback, final OrderModel mordermodel) {

        // Assigned before startActivity, so the activity cannot exit without a listener in place.
        // A second payment started before the first closes replaces this listener.
        PayActivity.event = new PayActivity.ExitPayActivityEvent() {
            // 支付页面退出后的回调
            @Override
            public void onEvent(int _paycode, final String _cporderid) {

                // Built from this method's own arguments, not from the id the page returned, so
                // every result reports the caller's order, area, product, extend and user values.
                final Map<String, String> retMap = new HashMap<String, String>();
                retMap.put("orderid", _orderid);
                retMap.put("areaid", _areaId);
                retMap.put("productid", _productId);
                retMap.put("extend", _extend);
                retMap.put("userid", _userId);

                // -1 is the cancel code. The back dialog and window close send 0 with a null id,
                // so they reach the order-id check below instead.
                if (_paycode == -1) {
                    if (_callback != null) {
                        String errorCode = ErrorCodeUtil.ERROR_PAY_CANCEL;
                        String errorMessage = ErrorCodeUtil
                                .getMessageByErrorCode(errorCode, "取消支付");
                        _callback.callback(Integer.valueOf(errorCode),
                                errorMessage, retMap);
                    }
                } else {
                    // Any other code without a usable order id from the page fails without asking
                    // the server.
                    if (StringUtils.isNull(_cporderid)) {
                        // 未返回cp订单号
                        if (_callback != null) {
                            String errorCode = ErrorCodeUtil.ERROR_PAY_FAILED;
                            String errorMessage = ErrorCodeUtil
                                    .getMessageByErrorCode(errorCode, "支付失败，请稍后再试");
                            _callback.callback(Integer.valueOf(errorCode),
                                    errorMessage, retMap);
                        }
                    } else {
                        // 开始校验用户是否支付成功
                        PayImpl.checkOrderStatus(_context, _cporderid,
                                Assembly.isPortrait,
                                new CheckPayOrderStatusCallback() {

                                    @Override
                                    public void callback(int _ptCheckResult, String _ptCheckMessage) {

                                        // With no callback, the check result is dropped.
                                        if (_callback != null) {
                                            // Status 0 is success, -1 means the player stopped
                                            // waiting, and anything else means the payment failed.
                                            // -1 and the other failures give the same result and
                                            // differ only in the log line.
                                            if (_ptCheckResult == 0) {
                                                // 校验成功返回支付成功
                                                if (StringUtils.isNotEmpty(mordermodel.getCodeKey())){
                                                    // A non-empty getCodeKey() on the order picks the
                                                    // QR-pay success code over the plain success code.
                                                    _callback.callback(Integer
                                                            .valueOf(ErrorCodeUtil.ERROR_CODE_QRPAY_SUCCESS),"扫码支付成功。",retMap);
                                                }else {
                                                    _callback.callback(Integer
                                                            .valueOf(ErrorCodeUtil.ERROR_CODE_SUCCESS),"支付成功。",retMap);
                                                }
                                            } else if (_ptCheckResult == -1) {
                                                Log.debug(TAG, "玩家放弃等待...........");
                                                String errorCode = ErrorCodeUtil.ERROR_PAY_FAILED;
                                                String errorMessage = ErrorCodeUtil
                                                        .getMessageByErrorCode(
                                                                errorCode,
                                                                "支付失败，请稍后再试");
                                                _callback.callback(
                                                        Integer.valueOf(errorCode),
                                                        errorMessage, retMap);
                                            } else {
                                                String errorCode = ErrorCodeUtil.ERROR_PAY_FAILED;
                                                String errorMessage = ErrorCodeUtil
                                                        .getMessageByErrorCode(
                                                                errorCode,
                                                                "支付失败，请稍后再试");
                                                _callback.callback(
                                                        Integer.valueOf(errorCode),
                                                        errorMessage, retMap);
                                            }
                                        }
                                    }
                                });
                    }
                }
            }

        };

        // The order travels as a Serializable extra, and PayActivity reads it back under the same
        // "orderData" key.
        Intent intent = new Intent(_context, PayActivity.class);
        intent.putExtra("orderData", mordermodel);
        _context.startActivity(intent);

    }


}
