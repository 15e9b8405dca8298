/*
 * Sets up a full-screen game activity, prepares the SMS purchase SDK and shows a ViewControl
 * surface as its content. onCreate reads seven pay codes, creates the purchase listener and the
 * SDK instance, runs the static setup calls and then shows the game view. It also registers a
 * receiver for the "cm" action, which opens a seven-item package list and orders the code for the
 * chosen item. When the stored "count" level is 0, it sets an alarm that fires that broadcast one
 * minute later. The pause and focus callbacks pause the view and pause or resume the music.
 */
package com.vellafen.squirrelup.act;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.lyl.rush.R;
import com.vellafen.squirrelup.util.Animation;
import com.vellafen.squirrelup.util.Constant;
import com.vellafen.squirrelup.util.RecordManager;
import com.vellafen.squirrelup.util.T;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

/**
 * 游戏初始化类，创建各种麻烦的东西。
 *
 */
public class SquirrelUpActivity extends Activity {
	
	public SMSPurchase purchase;

	private static final String APPID = "YOUR_APP_ID";

	private static final String APPKEY = "YOUR_APP_KEY";
	
	// define the key of paycode
	private static final String PAYCODE = "Paycode";

	// define the key of product number
	private static final String PRODUCTNUM = "ProductNUM";
	
	/**
	 * These are the fallback pay codes, one per package in the purchase list, which readPaycode
	 * returns when nothing is stored.
	 */
	private static final String LEASE_PAYCODE1 = "YOUR_PAYCODE_01";

	private static final String LEASE_PAYCODE2 = "YOUR_PAYCODE_02";

	private static final String LEASE_PAYCODE3 = "YOUR_PAYCODE_03";

	private static final String LEASE_PAYCODE4 = "YOUR_PAYCODE_04";

	private static final String LEASE_PAYCODE5 = "YOUR_PAYCODE_05";

	private static final String LEASE_PAYCODE6 = "YOUR_PAYCODE_06";

	private static final String LEASE_PAYCODE7 = "YOUR_PAYCODE_07";
	
	private String mPaycode1;
	
	private String mPaycode2;
	
	private String mPaycode3;
	
	private String mPaycode4;
	
	private String mPaycode5;
	
	private String mPaycode6;
	
	private String mPaycode7;

	/**
	 * This stays null until onCreate builds it, which is why onPause checks for null.
	 */
	private ViewControl view;
	
	private BroadcastReceiver receiver;
	
	private IAPListener mListener;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which comes later in this
		// method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		final IAPHandler iapHandler = new IAPHandler(this);
		
		mPaycode1 = readPaycode(LEASE_PAYCODE1);
		mPaycode2 = readPaycode(LEASE_PAYCODE2);
		mPaycode3 = readPaycode(LEASE_PAYCODE3);
		mPaycode4 = readPaycode(LEASE_PAYCODE4);
		mPaycode5 = readPaycode(LEASE_PAYCODE5);
		mPaycode6 = readPaycode(LEASE_PAYCODE6);
		mPaycode7 = readPaycode(LEASE_PAYCODE7);
		
		mListener = new IAPListener(SquirrelUpActivity.this, iapHandler);
		
		purchase = SMSPurchase.getInstance();
		// Each SDK call sits in its own try block, so a failure is only printed and setup carries
		// on.
		try { 
			purchase.setAppInfo(APPID, APPKEY); 
		} catch (Exception e1) { 
			e1.printStackTrace(); 
		}
		
		try {
			purchase.smsInit(this, mListener); 
		} catch (Exception e) { 
			e.printStackTrace(); 
		}
		
		T.setContext(this);
		T.setDensity(getResources().getDisplayMetrics().density);
		Animation.init(this, R.drawable.class, R.raw.class);
		view = new ViewControl(this);
		setContentView(view);
		
		// 收到广播后弹出购买列表
		receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
       
           final String[] mItems = {"新手体验包","畅日游乐包","畅周游乐包","畅月游乐包","畅季游乐包","畅年游乐包","无限畅享包"};  
              
          AlertDialog.Builder builder = new AlertDialog.Builder(SquirrelUpActivity.this);    
          builder.setTitle("列表选择框");    
          builder.setItems(mItems, new DialogInterface.OnClickListener() {  
              @Override  
              public void onClick(DialogInterface dialog, int which) { 
              
            // which is the tapped item's position, so positions 0 through 6 map to mPaycode1
            // through mPaycode7. For example, tapping the third item gives which 2 and orders
            // mPaycode3. Any other value does nothing.
            switch(which){
            case 0:
            	order(SquirrelUpActivity.this, mListener,mPaycode1);
            	break;
            case 1:
            	order(SquirrelUpActivity.this, mListener,mPaycode2);
            	break;
            case 2:
            	order(SquirrelUpActivity.this, mListener,mPaycode3);
            	break;
            case 3:
            	order(SquirrelUpActivity.this, mListener,mPaycode4);
            	break;
            case 4:
            	order(SquirrelUpActivity.this, mListener,mPaycode5);
            	break;
            case 5:
            	order(SquirrelUpActivity.this, mListener,mPaycode6);
            	break;
            case 6:
            	order(SquirrelUpActivity.this, mListener,mPaycode7);
            	break;
            default:
            		break;
            }
              }  
          });   
          builder.create().show(); 
            }
        };
        registerReceiver(receiver, new IntentFilter("cm"));
        
        final AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        final Intent intent = new Intent("cm");
        // With FLAG_CANCEL_CURRENT, any earlier pending intent that matches this "cm" intent and
        // request code 1 is cancelled before the new one is made.
        PendingIntent pi = PendingIntent.getBroadcast(this, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // 记录为0时，一分钟后发送广播
        if(RecordManager.getLevel("count")==0){
        	// RTC_WAKEUP counts wall-clock time and can wake the device. 60 * 1000 ms is one
        	// minute.
        	am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() +60 * 1000, pi);
        }
	}
	
	/**
	 * 生命周期方法，游戏暂停。
	 */
	@Override
    public void onPause(){
    	super.onPause();
    	if (view != null){
    		view.setPause();
    		// Music is paused only when it is actually playing.
    		if (T.getMusicPlayer() != null && T.getMusicPlayer().isPlaying()){
				T.getMusicPlayer().pause();
			}
    	}
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // 当MusicPlayer不为空且ViewControl也不为空时判断ViewControl的musicPlay参数，为true时继续播放音乐，为false时不再播放
        if (hasFocus && T.getMusicPlayer() != null
                && view != null
                && view.isMusic()
                && view.getCurrentState() != Constant.STARTGAME) {
            // In the STARTGAME state this callback leaves the music as it is.
            T.getMusicPlayer().start();
        }
    }
    
    /**
     * 订购函数
     * @param context
     * @param listener
     * @param mPaycode 计费代码
     */
    public void order(Context context, OnSMSPurchaseListener listener, String mPaycode){
        try {
            // Exceptions from the SDK are printed and swallowed, and the order result is reported
            // to mListener.
            this.purchase.smsOrder(context, mPaycode, mListener, "test");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private String readPaycode(String LEASE_PAYCODE){
		String paycode;
		
		// Mode 0 is Context.MODE_PRIVATE. Every call reads the same PAYCODE key. When that key is
		// absent, the caller's default comes back, so the seven fields then hold the seven
		// LEASE_PAYCODE values.
		SharedPreferences settings = getSharedPreferences("data", 0);
		paycode = settings.getString(PAYCODE, LEASE_PAYCODE);
		
		return paycode;
	}
}
