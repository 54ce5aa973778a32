/*
 * Shows a payment method screen and forwards the player's choice to BaiduAdapter.StartPay, which
 * reads the order that BaiduAdapter.Payment stored in static fields just before opening this
 * screen. Each of the three buttons closes the screen after acting. Backing out sends the same "1"
 * to Unity that a failed payment sends.
 */
package com.melrerix.baiduadapter;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bridetra.platform.single.util.ResourceUtil;
import com.unity3d.player.UnityPlayer;

public class BaiduActivity extends Activity
{

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The layout and view ids are looked up by resource name at run time, so renaming these
		// resources breaks the lookup.
		setContentView(ResourceUtil.getLayoutId(this, "snake_pay"));
		
		ImageButton WeiXinImgBtn = findViewById(ResourceUtil.getId(this,"snake_weixin_payment_btn"));
		ImageButton AlipayImgBtn = findViewById(ResourceUtil.getId(this,"snake_alipay_payment_btn"));
		ImageView BackBtn = findViewById(ResourceUtil.getId(this,"btn_back"));
		
		WeiXinImgBtn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Log.d(BaiduAdapter.LOG_TAG,"微信");
				// StartPay posts the pay center to the adapter activity's UI thread, so this
				// screen can finish at once without cancelling the payment.
				BaiduAdapter.StartPay(1);
				BaiduActivity.this.finish();
			}
		});

		AlipayImgBtn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Log.d(BaiduAdapter.LOG_TAG,"支付宝");
				BaiduAdapter.StartPay(2);
				BaiduActivity.this.finish();
			}
		});
		
		BackBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				Log.d(BaiduAdapter.LOG_TAG,"返回按钮点击");
				// The player left without choosing, so Unity gets the failure code here, because
				// no RechargeCallback will ever fire.
				UnityPlayer.UnitySendMessage(BaiduAdapter.Unity_Gameobject_Name,"OnPayment","1");
				BaiduActivity.this.finish();
			}
		});
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		Log.v(BaiduAdapter.LOG_TAG, "onResume");
	}

}
