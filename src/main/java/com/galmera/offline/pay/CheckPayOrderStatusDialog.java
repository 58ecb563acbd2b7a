/*
 * Full-screen dialog shown while an order's payment status is still unknown. Its close view, its
 * return-to-game button and the back key all report pay-failed through the owning
 * CheckPayOrderStatusThread. That thread then dismisses the dialog and stops polling.
 */
package com.galmera.offline.pay;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galmera.offline.config.Assembly;
import com.galmera.offline.gameplus.utils.ResourceFinder;
import com.galmera.offline.impl.ErrorCodeUtil;

class CheckPayOrderStatusDialog extends Dialog implements android.view.View.OnClickListener {
	
	private int initLayoutId = 0;
	private Activity mActivity = null;
	
	private CheckPayOrderStatusThread mOwnerThread = null;
	
	public CheckPayOrderStatusDialog(Activity activity, CheckPayOrderStatusThread ownerThread) {
		// The style and layout are looked up by resource name at runtime. The layout is fixed when
		// the dialog is constructed, from Assembly.isPortrait at that moment.
		super(activity, ResourceFinder.getStyleId(activity, "gl_dialog_full_screen"));

		mActivity = activity;
		mOwnerThread = ownerThread;
		setOwnerActivity(activity);
		initLayoutId = ResourceFinder.getLayoutId(mActivity, Assembly.isPortrait ?
				"gl_pt_pay_check_order_status_portrait" : "gl_pt_pay_check_order_status");
		// Only the buttons or the back key can end the dialog, because touching outside it does
		// nothing.
		setCanceledOnTouchOutside(false);
	}
	
	@Override
	public void onClick(View v) {
		// The id is read and discarded, so both views take the same path.
		v.getId();
		// ERROR_PAY_FAILED must hold a numeric string, or parseInt throws here.
		mOwnerThread.doCallback(Integer.parseInt(ErrorCodeUtil.ERROR_PAY_FAILED),
				"支付失败，请稍后再试.");
	}

	private TextView mCloseBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(initLayoutId);

		mCloseBtn = findViewById(ResourceFinder.getId(mActivity, "order_close"));

		mCloseBtn.setOnClickListener(this);
		Button gameBtn = findViewById(ResourceFinder.getId(mActivity, "gl_pay_check_order_status_return_game_btn_id"));
		gameBtn.setOnClickListener(this);
		
		// Counts down 10 seconds in 1-second ticks. The close view works at once, while the return
		// button stays disabled until the timer finishes.
		CountDown count = new CountDown(gameBtn, 10 * 1000, 1 * 1000);
		count.start();
	}
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        if( keyCode == KeyEvent.KEYCODE_BACK ){
    		mOwnerThread.doCallback(Integer.parseInt(ErrorCodeUtil.ERROR_PAY_FAILED),
					"支付失败，请稍后再试.");
        	// Returning true consumes the back key, so the default handling never dismisses the
        	// dialog. The owner thread dismisses it instead.
        	return true;
        }
        return super.onKeyDown(keyCode, event);  
    }
    
    class CountDown extends CountDownTimer {
    	private Button mButton;

    	public CountDown(Button bt, long millisInFuture, long countDownInterval) {
    		super(millisInFuture, countDownInterval);
    		mButton = bt;
    	}

		@Override
		public void onFinish() {
			mButton.setText("返回游戏");
			mButton.setClickable(true);
			mButton.setBackgroundResource(ResourceFinder.getColorId(mActivity, "btn_red_bg"));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			mButton.setClickable(false);
			mButton.setBackgroundResource(ResourceFinder.getColorId(mActivity, "btn_grey_disable"));
			// Integer division truncates the remaining time, so 9500 ms shows as "(9)".
			mButton.setText("返回游戏(" + millisUntilFinished/1000 + ")");
		}
    }
}
