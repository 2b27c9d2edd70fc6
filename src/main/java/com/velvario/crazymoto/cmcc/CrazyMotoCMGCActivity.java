/*
 * Routes in-game purchases requested from Unity to one of three carrier billing libraries, chosen
 * by the SIM operator code read once in onCreate through checkSIM. payForUnity stores the Unity
 * receiver name and item type in fields, then dispatches to payForCMGC, payForUN or payForCT (via
 * payCallBack). Each success callback reads those fields when it fires, logs the purchase amount
 * through UMGameAgent.pay, and sends "OK" to Unity's PaymentResult method. Failure and cancel
 * paths only show a toast, so Unity hears nothing back from them.
 */
package com.velvario.crazymoto.cmcc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.sdk.log.EgameAgent;

import com.umeng.analytics.game.UMGameAgent;
import com.unicom.dcLoader.Utils;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;
import java.util.Map;

public class CrazyMotoCMGCActivity extends UnityPlayerActivity {
	/**
	 * Item names whose toString() values are matched against the paymentType string in
	 * paymentTypeConvertMoney.
	 */
	enum PaymentItemType {
		NewGift,
		GoldGift,
		NormalGift,
		CoinsGift,
		AimGift,
		MagneticGift,
		GhostGift,
		N2oGift,
		OilGift,
		
		Strongthen, LuBaMoto, NuHuoMoto, LieYanMoto, XiNiuMoto, ShanLingMoto
	}
	private Context mContext;
	/**
	 * Stays 2 unless checkSIM matches a known operator code, so unknown or absent SIMs use the
	 * payForCT path.
	 */
	private int simCard = 2;// 0 for CMCC, 1 for UNICOM, 2 for CT
	/**
	 * Set by payForUnity and read by the later success callbacks, so a second purchase started
	 * before the first callback overwrites both the receiver name and the item type.
	 */
	private String returnValue = "";
	
	private String paymentType;
	
	/**
	 * The billing libraries are initialised before checkSIM picks the channel, so payForUnity can
	 * route to any of them afterwards.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		
		UMGameAgent.init(this);
		EgamePay.init(mContext);
		Utils.getInstances().initSDK(mContext, 1);
		GameInterface.initializeApp(this);
		checkSIM();
	}
	@Override
	protected void onPause() {
		super.onPause();
		EgameAgent.onPause(mContext);
		UMGameAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		EgameAgent.onResume(mContext);
		UMGameAgent.onResume(this);
	}
	/**
	 * Entry point called from Unity; returnValue is the name of the Unity object that receives the
	 * PaymentResult message.
	 */
	public void payForUnity(String returnValue, String payCode, String paymentType, String isRepeated) {
		this.returnValue = returnValue;
		this.paymentType = paymentType;
		switch (simCard) {
		case 0:
			// parseBoolean yields true only for "true" in any case; any other text, or null,
			// yields false.
			payForCMGC(returnValue, payCode, Boolean.parseBoolean(isRepeated));
			break;
		case 1:
			payForUN(returnValue, payCode);
			break;
		case 2:
			payForCT(returnValue, payCode);
			break;
		default:
			payForCT(returnValue, payCode);
			break;
		}
	}
	public void payForCMGC(final String returnValue, String payCode, boolean isRepeated) {
		GameInterface.doBilling(mContext, true, isRepeated, payCode, null, new GameInterface.IPayCallback() {
			@Override
			public void onResult(int resultCode, String billingIndex, Object arg) {
				// Only resultCode 1 counts as success; codes 2 and 3 show a toast, and any other
				// code does nothing.
				if (resultCode == 1) {
					UMGameAgent.pay(paymentTypeConvertMoney(paymentType), paymentType, 1, 1.00, 5);
					UnityPlayer.UnitySendMessage(returnValue, "PaymentResult", "OK");
				} else if(resultCode == 3){
					Toast.makeText(mContext, "支付取消", Toast.LENGTH_LONG).show();
				} else if(resultCode == 2){
					Toast.makeText(mContext, "支付失败", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	/**
	 * Wraps payCode under the "toolsAlias" key, the only parameter passed to EgamePay.pay.
	 */
	public void payForCT(String returnValue, String payCode) {
		HashMap<String, String> payParams = new HashMap<String, String>();
		payParams.put("toolsAlias", payCode);
		payCallBack(payParams, returnValue);
	}
	public void payForUN(final String returnValue, final String payCode) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Utils.getInstances().pay(mContext, payCode, new Utils.UnipayPayResultListener() {
					@Override
					public void PayResult(String paycode, int flag, String desc) {
						// Flag 9 is the only success path; flags 2 and 3 show desc in a toast, and
						// other flags are ignored.
						if (flag == 9){
							Toast.makeText(mContext, "支付成功", Toast.LENGTH_LONG).show();
							UMGameAgent.pay(paymentTypeConvertMoney(paymentType), paymentType, 1, 1.00, 6);
							UnityPlayer.UnitySendMessage(returnValue, "PaymentResult", "OK");
						} else if (flag == 2){// 支付失败
							Toast.makeText(mContext, "支付失败, " + desc, Toast.LENGTH_LONG).show();
						} else if(flag == 3){// 取消支付
							Toast.makeText(mContext, "支付取消, " + desc, Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		});
	}
	/**
	 * Reports success using the fields stored by the last payForUnity call, so that call must come
	 * first; paycode is not read.
	 */
	public void billingFinish(String paycode) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					UMGameAgent.pay(paymentTypeConvertMoney(paymentType), paymentType, 1, 1.00, 5);
					UnityPlayer.UnitySendMessage(returnValue, "PaymentResult", "OK");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Runs EgamePay.pay on the UI thread; only paySuccess reports to Unity.
	 */
	private void payCallBack(final HashMap<String, String> payParams, final String returnValue) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				EgamePay.pay(mContext, payParams, new EgamePayListener() {
					@Override
					public void paySuccess(Map<String, String> params) {
						UMGameAgent.pay(paymentTypeConvertMoney(paymentType), paymentType, 1, 1.00, 7);
						UnityPlayer.UnitySendMessage(returnValue, "PaymentResult", "OK");
					}

					@Override
					public void payFailed(Map<String, String> params, int errorInt) {
						Toast.makeText(mContext, "支付失败：错误代码：" + errorInt, Toast.LENGTH_LONG).show();
					}

					@Override
					public void payCancel(Map<String, String> params) {
						Toast.makeText(mContext, "支付已取消", Toast.LENGTH_LONG).show();
					}
				});
			}
		});
	}
	/**
	 * Compares the operator code from TelephonyManager with fixed lists; a null or unmatched code
	 * leaves simCard unchanged.
	 */
	public int checkSIM() {
		TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		String operator = telManager.getSimOperator();
		if (operator != null) {
			if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
				// 中国移动
				simCard = 0;
			} else if (operator.equals("46001")) {
				// 中国联通
				simCard = 1;
			} else if (operator.equals("46003") || operator.equals("46005")) {
				// 中国电信
				simCard = 2;
			}
		}
		return simCard;
	}
	
	/**
	 * Maps an item name to the amount passed to UMGameAgent.pay, for example "GoldGift" gives 30
	 * and "XiNiuMoto" gives 25; paymentType must not be null, because equals is called on it.
	 */
	private int paymentTypeConvertMoney(String paymentType) {
		int money = 2;
		
		if(paymentType.equals(PaymentItemType.NewGift.toString())) {
			money = 2;
		} else if(paymentType.equals(PaymentItemType.GoldGift.toString())) {
			money = 30;
		} else if(paymentType.equals(PaymentItemType.NormalGift.toString())) {
			money = 15;
		} else if(paymentType.equals(PaymentItemType.CoinsGift.toString())) {
			money = 2;
		} else if(paymentType.equals(PaymentItemType.AimGift.toString())) {
			money = 2;
		} else if(paymentType.equals(PaymentItemType.MagneticGift.toString())) {
			money = 2;
		} else if(paymentType.equals(PaymentItemType.GhostGift.toString())) {
			money = 2;
		} else if(paymentType.equals(PaymentItemType.N2oGift.toString())) {
			money = 2;
		} else if(paymentType.equals(PaymentItemType.OilGift.toString())) {
			money = 2;
		} else if(paymentType.equals(PaymentItemType.Strongthen.toString())) {
			money = 18;
		} else if(paymentType.equals(PaymentItemType.LuBaMoto.toString())) {
			money = 2;
		} else if(paymentType.equals(PaymentItemType.NuHuoMoto.toString())) {
			money = 5;
		} else if(paymentType.equals(PaymentItemType.LieYanMoto.toString())) {
			money = 18;
		} else if(paymentType.equals(PaymentItemType.XiNiuMoto.toString())) {
			money = 25;
		} else if(paymentType.equals(PaymentItemType.ShanLingMoto.toString())) {
			money = 30;
		} else {
			// Names outside the enum fall through to 1.
			money = 1;
		}
		
		return money;
	}

	public boolean isMusicEnabled() {
		return GameInterface.isMusicEnabled();
	}
	/**
	 * The dialog is built on the UI thread; the positive button finishes the activity, and the
	 * neutral button only dismisses the dialog.
	 */
	public void gameExit() {
		this.runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(mContext)
				.setTitle("退出游戏").setPositiveButton("退出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int i) {
						finish();
					}
				}).setNeutralButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int i) {
						// cancel
						dialog.cancel();
					}
				}).show();
			}
		});
	}
}
