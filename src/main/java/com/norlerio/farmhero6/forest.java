/*
 * Hosts the Cocos2d-x game and bridges its native code to the EgamePay billing SDK and to
 * CheckTool's more-games and exit dialogs. Native code calls the static buyStuff, which posts a
 * tool alias to a handler made in onCreate; that handler starts the payment and, on success,
 * queues BuyStuffSuccess back onto the GL thread. The static methods rely on the activity and
 * handler that onCreate stores, so onCreate must run first. Pause and resume are also reported to
 * EgameAgent.
 */
package com.norlerio.farmhero6;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.sdk.log.EgameAgent;
import cn.play.dserv.CheckTool;
import cn.play.dserv.ExitCallBack;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class forest extends Cocos2dxActivity{
		Random rnd=new Random();
		private Context context;
		/**
		 * Static so that static methods called from native code can reach the running activity.
		 */
		static Activity thisActivity;
		/**
		 * Created in onCreate with no looper argument, so it binds to the main thread and buyStuff
		 * calls from the GL thread are handed over to it.
		 */
		private static Handler myhandler=null;
		String payAlias;
		String paySerialNo;
        String payPrice;
		static
        {
                // Must load before any native method such as BuyStuffSuccess is called.
                System.loadLibrary("cocos2dcpp");
        }

        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            
            context=this;
            thisActivity=this;
            EgamePay.init(this); //支付sdk初始化
            myhandler = new Handler()
            {
                    @Override
                    public void handleMessage(Message msg)
                    {
                            payAlias=(String)msg.obj;   
                            // nextInt(65535) gives 0 to 65534, so serial numbers can repeat across
                            // purchases.
                            paySerialNo = "SDKTest_Demo_"+rnd.nextInt(65535);    //计费流水号使用随机数
                        	//初始化计费参数
                			final HashMap<String, String> payParams = new HashMap<String, String>();
                			payParams.put("toolsAlias", payAlias);
                			payParams.put("cpParams", paySerialNo);
                			EgamePay.pay(thisActivity, payParams, new EgamePayListener() {
                					@Override
                					public void paySuccess(final Map<String, String> params) {
                						EgameAgent.onEvent(thisActivity, "payment success"); //计费成功时，统计一次
                						// Native game code must run on the GL thread, not on the
                						// thread delivering the payment callback.
                						Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
											
											@Override
											public void run() {
												// 道具别名的最后一位数字减2即为游戏内道具编号
												String toolsAlias = params.get("toolsAlias");
												// Only the last character is read: an alias ending
												// in 5 gives 5, then BuyStuffSuccess(3); a non-digit
												// ending throws NumberFormatException.
												int stuffNumber=Integer.parseInt(toolsAlias.substring(toolsAlias.length()-1));
												BuyStuffSuccess(stuffNumber-2);
											}
										});
                					}
                					@Override
                					public void payFailed(Map<String, String> params, int errorCode) {
						                HashMap<String, String> errParams = new HashMap<String, String>();
						                errParams.put("errorInt", String.valueOf(errorCode)); //计费出错时，传入错误码
						                EgameAgent.onEvent(thisActivity, "errorInt", errParams);
					                }

					                @Override
					                public void payCancel(Map<String, String> params) {
					                        EgameAgent.onEvent(thisActivity, "payment cancelled"); //取消计费时，统计一次
					                }
                					});
                 
                    }};
        };
        public static void buyStuff(String stuff)
        {
                // The handler ignores the what value of 1 and reads only the alias in obj.
                myhandler.obtainMessage(1, stuff).sendToTarget();
        }
        public static void showMoreGame(){
        	
        	thisActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					//显示更多游戏
   				 	CheckTool.more(thisActivity); 
					return;
					 
				}
			});
        }
        
        /**
         * Implemented in the cocos2dcpp native library.
         */
        public static native void BuyStuffSuccess(int stuff);
        public static void endGame(){       	
        	
        	thisActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
   				 	CheckTool.exit(thisActivity, new ExitCallBack() {
						@Override
						public void exit() {
							 // Confirming exit ends the whole process at once rather than
							 // finishing the activity.
							 android.os.Process.killProcess(android.os.Process.myPid());
							
						}
						@Override
						public void cancel() {
						}
					});
					return;
					 
				}
			});
         }
        @Override
        protected void onPause()
        {
            super.onPause();
        	 EgameAgent.onPause(this);
        }
        
        @Override
        protected void onResume()
        {
            super.onResume();
            EgameAgent.onResume(this);
        }
        @Override
        public Cocos2dxGLSurfaceView onCreateView() {
                final Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(
                                this);
                // forest should create stencil buffer
                glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

                return glSurfaceView;
        }
}
