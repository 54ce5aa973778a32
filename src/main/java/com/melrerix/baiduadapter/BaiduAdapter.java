/*
 * Bridges a Unity game to the platform SDK for init, login, payment and exit, passing results back
 * as UnitySendMessage calls to the AndroidSDKAdapter object. onCreate starts the SDK, and its init
 * callback then sets up the login listener and the ad/game package. Unity calls Payment, which
 * stores the order in static fields and opens BaiduActivity, and that screen's buttons call the
 * static StartPay. Payment outcomes come back through the shared static RechargeCallback, where
 * "0" means success and "1" means anything else.
 */
package com.melrerix.baiduadapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.bridetra.platform.single.DKPlatform;
import com.bridetra.platform.single.DKPlatformSettings;
import com.bridetra.platform.single.callback.IDKSDKCallBack;
import com.bridetra.platform.single.item.GamePropsInfo;
import com.bridetra.platform.single.util.SharedUtil;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;

public class BaiduAdapter extends UnityPlayerActivity 
{
    public static final String LOG_TAG="Baidu"; 
    final static String Unity_Gameobject_Name = "AndroidSDKAdapter";
	/**
	 * Set in onCreate and read by the static StartPay and RechargeCallback, so neither works
	 * before this activity has been created.
	 */
	static Activity m_Activity = null;
	
    IDKSDKCallBack loginListener;
    /**
     * Chooses between OnDobberLogin and OnLogin for a login result. Login clears it, and the login
     * listener sets it back to true after every response.
     */
    boolean IsDobberLogin = true;

    // 唤醒悬浮窗登录
    boolean IsOpenDobber = false;
    
	// 付费接口
   static private String PropsID;
   /**
    * These fields hold a single pending order between Payment and StartPay, and a second Payment
    * overwrites the first before it is paid.
    */
   static private int Amount;
   static private String ProductDes;
   static private String RoleID;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		m_Activity = this;
		initSDK();
		Log.v(LOG_TAG, "onCreate");
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		Log.v(LOG_TAG, "onResume");
		DKPlatform.getInstance().resumeBaiduMobileStatistic(this);
	}
	
	@Override
    protected void onPause()
    {
        super.onPause();
		Log.v(LOG_TAG, "onPause");
        // 记录界面统计信息
        IsOpenDobber = true;
        DKPlatform.getInstance().pauseBaiduMobileStatistic(this);
    }
    
    @Override
    protected void onDestroy()
    {
    	Log.v(LOG_TAG, "onDestroy");
        DKPlatform.getInstance().stopSuspenstionService(this);
        super.onDestroy();

        
    }
    
    public void Initialize(Activity activity)
    {
        Log.v(LOG_TAG, "Initialize");
    };

    public void Login()
    {
    	Log.v(LOG_TAG, "Login");
        // 从角色信息弹出登录时，置false
        IsDobberLogin = false;
        // After the app has been paused, Login blocks the calling thread for 1000 ms before
        // opening the SDK login.
        if(IsOpenDobber)
        {
            try {
                    Thread.sleep(1000);
                    IsOpenDobber = false;

            } catch (InterruptedException e) {
                    e.printStackTrace();
            }
        }

        // loginListener stays null until the init callback has reported code 5001 and initLogin
        // has run.
        DKPlatform.getInstance().invokeBDLogin(m_Activity, loginListener);
    }

    public void Payment(String propsId, int amount, String productDes,String roleId)
    {
        Log.d(LOG_TAG, "roleId : " + roleId);
        Log.d(LOG_TAG, "propsId : " + propsId);
        Log.d(LOG_TAG, "amount: " + amount);
        Log.d(LOG_TAG, "productDes: " + productDes);
        
		// Static fields written through this, so the values are shared across instances and read
		// later by the static StartPay.
		this.PropsID = propsId; 
		this.Amount = amount;
		this.ProductDes = productDes;
		this.RoleID = roleId;

		OpenBaiduActivity();
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		switch(keyCode)
		{
            case KeyEvent.KEYCODE_BACK:
            	{
            		// Runs the SDK exit flow, and the key is then still passed on to the
            		// superclass handler.
            		exitAds();
            	}
            break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	void OpenBaiduActivity()
	{
		Intent intent = new Intent(this, BaiduActivity.class);
        startActivity(intent);
	}
	
	void initSDK()
	{
		IDKSDKCallBack initcompletelistener = new IDKSDKCallBack()
		{
			@Override
			public void onResponse(String params)
			{
				Log.d(LOG_TAG, params);
				
				try {
					JSONObject jsonObj = new JSONObject(params);
					// Only 5001 leads to login and ad setup, and in that order. Any other code, or
					// unparsable JSON, is only logged, so login stays unusable.
					int mFunctionCode = jsonObj.getInt("function_code");
					// 5001: 初始化成功
					if (mFunctionCode == 5001) 
					{
						Log.d(LOG_TAG, "初始化完成 ");
						initLogin();
						initAds();
					}

				} catch (Exception e) {
					Log.d(LOG_TAG, e.getMessage());
					e.printStackTrace();
				}
			}
		};
		
		// 初始化
		DKPlatform.getInstance().init(m_Activity, true, DKPlatformSettings.SdkMode.SDK_PAY , null, null, null, initcompletelistener);
	}
	
	void initAds()
	{
		Log.d(LOG_TAG, "initAds");

		//包初始化
		DKPlatform.getInstance().bdgameInit(m_Activity,new IDKSDKCallBack() 
		{
			@Override
			public void onResponse(String params) 
			{
				Log.d(LOG_TAG, "bdgameInit success");
			}
		});
	}
	
	void initLogin()
	{
		loginListener = new IDKSDKCallBack() 
	    {
            public void onResponse(String params) 
            {
    			try {
    				JSONObject jsonObj = new JSONObject(params);
    				int mFunctionCode = jsonObj.getInt("function_code");
    				if (mFunctionCode == 7000) 
    				{
    					// 登录成功
    					String uid = jsonObj.getString("bd_uid");
    					String token = jsonObj.getString("bd_token");
    					// Builds a '&'-joined string with a leading "0". For uid "42" and token
    					// "t" this gives "0&42&t".
    					String data = "0" +'&'+ uid +'&'+ token;
    					Log.v(LOG_TAG, "登录成功:"+uid);
    					
    					if(IsDobberLogin)
    					{
    						UnityPlayer.UnitySendMessage(Unity_Gameobject_Name, "OnDobberLogin", data);
    					}
    					else
    					{
    						UnityPlayer.UnitySendMessage(Unity_Gameobject_Name, "OnLogin", data);
    					}
    		        } 
    		        else if (mFunctionCode == 7001) 
    		        {
    					// 登录失败
    		        	Log.v(LOG_TAG, "登录失败");
    		        	UnityPlayer.UnitySendMessage(Unity_Gameobject_Name, "OnLogin", "1");
    		        }
    		        else if (mFunctionCode == 7007) 
    		        {
    					//快速注册账号成功
    					String uid = jsonObj.getString("bd_uid");
    					// Quick registration reports no token, so uid "42" gives just "0&42".
    					String data = "0" +'&'+uid;
    					Log.v(LOG_TAG, "快速注册成功");
    					
    					if(IsDobberLogin)
    					{
    						UnityPlayer.UnitySendMessage(Unity_Gameobject_Name, "OnDobberLogin", data);
    					}
    					else
    					{
    						UnityPlayer.UnitySendMessage(Unity_Gameobject_Name, "OnLogin", data);
    					}
    		        }
    		        else if (mFunctionCode == 7002) 
    		        {
    		        	Log.v(LOG_TAG, "登录取消");
    		        	UnityPlayer.UnitySendMessage(Unity_Gameobject_Name, "OnLogin", "1");
    		        }
                    
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
                // Sits outside the try block, so the flag resets even when parsing throws. A later
                // login that Login did not start therefore goes to OnDobberLogin.
                IsDobberLogin = true;
            }
	    };
		
		// 初始化登录
		DKPlatform.getInstance().invokeBDInit(this, loginListener);
	}
	
	void exitAds()
	{
		Log.d(LOG_TAG, "exitAds");
		
		DKPlatform.getInstance().bdgameExit(this,new IDKSDKCallBack() 
		{
			@Override
			public void onResponse(String params) 
			{
				Log.d(LOG_TAG, "bdgameExit success");
				// Unity is told with an empty argument before this activity finishes.
				UnityPlayer.UnitySendMessage(Unity_Gameobject_Name,"OnExit","");
				BaiduAdapter.this.finish();
			}
		});
	}

	//充值回调
	static IDKSDKCallBack RechargeCallback = new IDKSDKCallBack() 
	{
		@Override
		public void onResponse(String params) 
		{
			Log.d(LOG_TAG, params);

			try {
				JSONObject jsonObj = new JSONObject(params);
				int mStatusCode = jsonObj.getInt("function_status_code");
				Log.v(LOG_TAG, "mStatusCode : " + mStatusCode);
				// Only 3010 reports success ("0") to Unity, and every other status, known or not,
				// sends "1". If parsing throws, nothing is sent to Unity at all.
				if (3010 == mStatusCode)
				{
					String mOrderId = null;
					String mOrderStatus = null;
					String mOrderProductId = null;
					String mOrderPayChannel = null;
					String mOrderPrice = null;
					String mOrderPriceOriginal = null;

					// Each order field is optional and is only logged, except the order id, which
					// is also saved under "payment_orderid".
					if (jsonObj.has("bd_order_id")) 
					{
						mOrderId = jsonObj.getString("bd_order_id");
						Log.d(LOG_TAG, "mOrderId :" + mOrderId);
						SharedUtil.getInstance(m_Activity).saveString("payment_orderid",mOrderId);
					}

					if (jsonObj.has("bd_order_status")) 
					{
						mOrderStatus = jsonObj.getString("bd_order_status");
						Log.d(LOG_TAG, "mOrderStatus :" + mOrderStatus);
					}
					if (jsonObj.has("bd_order_product_id")) 
					{
						mOrderProductId = jsonObj.getString("bd_order_product_id");
						Log.d(LOG_TAG, "mOrderProductId :" + mOrderProductId);
					}
					if (jsonObj.has("bd_order_pay_channel")) 
					{
						mOrderPayChannel = jsonObj.getString("bd_order_pay_channel");
						Log.d(LOG_TAG, "mOrderPayChannel :" + mOrderPayChannel);
					}

					if (jsonObj.has("bd_order_price")) 
					{
						mOrderPrice = jsonObj.getString("bd_order_price");
						Log.d(LOG_TAG, "mOrderPrice :" + mOrderPrice);
					}

					if (jsonObj.has("bd_order_price_original")) 
					{
						mOrderPriceOriginal = jsonObj.getString("bd_order_price_original");
						Log.d(LOG_TAG, "mOrderPriceOriginal :" + mOrderPriceOriginal);
					}
					Log.v(LOG_TAG, "道具购买成功!\n" +"金额:" + mOrderPrice + "元");
					Log.v(LOG_TAG, "mOrderProductId : " + mOrderProductId);

					// 道具购买成功
					UnityPlayer.UnitySendMessage(Unity_Gameobject_Name,"OnPayment", "0");
				} 
				else if (3015 == mStatusCode) 
				{
					Log.v(LOG_TAG, "用户透传数据不合法");
					UnityPlayer.UnitySendMessage(Unity_Gameobject_Name,"OnPayment", "1");
				} 
				else if (3014 == mStatusCode) 
				{
					Log.v(LOG_TAG, "玩家关闭支付中心");
					// 在收银台的时候，用户按back退出了支付
					UnityPlayer.UnitySendMessage(Unity_Gameobject_Name,"OnPayment", "1");
				}
				else if (3011 == mStatusCode) 
				{
					// A failed order still saves its id under the same "payment_orderid" key,
					// overwriting any earlier one.
					if (jsonObj.has("bd_order_id")) 
					{
						String mOrderId = jsonObj.getString("bd_order_id");
						SharedUtil.getInstance(m_Activity).saveString("payment_orderid",mOrderId);
					}

					Log.v(LOG_TAG, "购买失败");
					UnityPlayer.UnitySendMessage(Unity_Gameobject_Name,"OnPayment", "1");
					// 道具购买失败
				} 
				else if (3013 == mStatusCode)
				{
					UnityPlayer.UnitySendMessage(Unity_Gameobject_Name,"OnPayment", "1");
				} 
				else if (3012 == mStatusCode) 
				{
					Log.v(LOG_TAG, "玩家取消支付");
					UnityPlayer.UnitySendMessage(Unity_Gameobject_Name,"OnPayment", "1");
				}
				else 
				{
					// 除了以上的status，其他情况都返回错误
					Log.v(LOG_TAG, "未知情况");
					UnityPlayer.UnitySendMessage(Unity_Gameobject_Name,"OnPayment", "1");
				}
			}
			catch (Exception e) 
			{
				Log.v(LOG_TAG, e.getMessage());
				e.printStackTrace();
			}
		}
	};
	
	public static void StartPay(int type)
	{
		String propsId = PropsID;
		// Divides the stored amount by 10 as a double, so Amount 60 becomes "6.0" and Amount 5
		// becomes "0.5".
		String price = String.valueOf(Double.valueOf(Amount) / 10);
		String productName = ProductDes;
		String userdata = RoleID;

		Log.d(LOG_TAG, "propsId : " + propsId);
		Log.d(LOG_TAG, "price: " + price);
		Log.d(LOG_TAG, "productName: " + productName);
		Log.d(LOG_TAG, "userdata: " + userdata);

		// Type 0 opens the default pay center. Type 1 is the WeChat button and type 2 the Alipay
		// button, and both set third pay and pass a channel string. Any other type does nothing
		// and sends nothing to Unity.
		switch (type) 
		{
			case 0: 
				{
					final GamePropsInfo propsFirst = new GamePropsInfo(propsId,price, productName, userdata);
					// The pay center is started on m_Activity's UI thread, because the static
					// method has no activity of its own.
					m_Activity.runOnUiThread(new Runnable() 
					{
						@Override
						public void run() 
						{
							DKPlatform.getInstance().invokePayCenterActivity(m_Activity,propsFirst, null, null, null,null,null, RechargeCallback);
						}
					});
				}
				break;
				
			case 1: 
				{	
					final GamePropsInfo propsThird = new GamePropsInfo(propsId, price, productName,userdata);
					propsThird.setThirdPay("qpfangshua");
					
					m_Activity.runOnUiThread(new Runnable() {
						@Override
						public void run() 
						{
							DKPlatform.getInstance().invokePayCenterActivity(m_Activity, propsThird,RechargeCallback, "tencentmm");
						}
					});
				}
				break;
				
			case 2: 
				{
					final GamePropsInfo propsThird = new GamePropsInfo(propsId, price, productName,userdata);
					propsThird.setThirdPay("qpfangshua");
					
					m_Activity.runOnUiThread(new Runnable() 
					{
						@Override
						public void run() 
						{
							DKPlatform.getInstance().invokePayCenterActivity(m_Activity, propsThird,RechargeCallback, "alipay");
						}
					});
				}
				break;

			default:
				break;
		}
	}
}
