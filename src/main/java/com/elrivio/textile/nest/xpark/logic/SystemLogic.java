/*
 * Sends the app's server requests for shipping addresses, region lists, UnionPay, WeChat and
 * Alipay payments, bills, invoices, messages, vouchers, the payment password, push binding and app
 * updates, and tracks network state. Most public methods build a JSON body, usually with the
 * AccountLogic token and a fixed source of 1, attach a parser and a RequestCallback, and post it
 * asynchronously with TigerOkHttp. The callback turns the reply into a Bundle or a Boolean and
 * broadcasts it through BaseLogic.sendMessage under a SystemMsgType or NetMsgType code, so callers
 * get results only as messages, never as return values. Shared state is small: in-memory
 * AppSettings mirrored to the system database, the latest AppServerInfo filled by
 * getAppServiceInfo, and an isDownLoading flag that blocks a second APK download. The update path
 * runs getAppServiceInfo, then checkAppVersion to show the dialog, then downLoadNewApk to fetch
 * and install the file.
 */
package com.elrivio.textile.nest.xpark.logic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.base.ui.library.logic.BaseLogic;
import com.base.ui.library.util.TimeUtil;
import com.base.ui.library.util.log.Logger;
import com.base.ui.library.util.network.NetworkMonitor;
import com.base.ui.library.util.network.OnNetworkMonitorEventListener;
import com.base.ui.library.util.software.AppUtil;
import com.base.ui.library.util.software.SystemUtil;
import com.elrivio.textile.nest.xpark.common.GlobalConstants;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.NetMsgType;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.SystemMsgType;
import com.igexin.sdk.PushManager;
import com.misarex.library.TigerOkHttp;
import com.misarex.library.common.RequestCallback;
import com.misarex.library.common.ResultItem;
import com.misarex.library.exeception.TigerHttpException;
import com.misarex.library.parser.TigerDefaultParser;
import com.misarex.library.request.TigerFileRequest;
import com.misarex.library.request.TigerJsonRequest;
import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.model.product.HaveInvoiceResult;
import com.elrivio.textile.nest.xpark.model.product.HaveInvoicedListParser;
import com.elrivio.textile.nest.xpark.model.product.Order;
import com.elrivio.textile.nest.xpark.model.product.OrderListParser;
import com.elrivio.textile.nest.xpark.model.product.OrderResult;
import com.elrivio.textile.nest.xpark.model.system.AppServerInfo;
import com.elrivio.textile.nest.xpark.model.system.AppSettings;
import com.elrivio.textile.nest.xpark.model.system.BillBeanResult;
import com.elrivio.textile.nest.xpark.model.system.BillBeanResultParser;
import com.elrivio.textile.nest.xpark.model.system.Message;
import com.elrivio.textile.nest.xpark.model.system.MessageResult;
import com.elrivio.textile.nest.xpark.model.system.MessageResultParser;
import com.elrivio.textile.nest.xpark.model.system.WeChatPrepayIdSignData;
import com.elrivio.textile.nest.xpark.model.user.Address;
import com.elrivio.textile.nest.xpark.model.user.AddressDetailInfor;
import com.elrivio.textile.nest.xpark.model.user.AddressDetailInforParser;
import com.elrivio.textile.nest.xpark.model.user.AddressParser;
import com.elrivio.textile.nest.xpark.model.user.VouchersBean;
import com.elrivio.textile.nest.xpark.model.user.VouchersResult;
import com.elrivio.textile.nest.xpark.model.user.VouchersResultParser;
import com.elrivio.textile.nest.xpark.service.DownloadService;
import com.elrivio.textile.nest.xpark.ui.sns.ThirdPartManager;
import com.elrivio.textile.nest.xpark.ui.sns.alipay.AlipayOrderInfoUtil;
import com.elrivio.textile.nest.xpark.ui.utils.DirHelper;
import com.elrivio.textile.nest.xpark.ui.view.custom.UpdateAppDialogView;
import com.elrivio.textile.nest.xpark.utils.DataFactoryUtil;
import com.unionpay.UPPayAssistEx;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one NetworkMonitor, one AppSettings and the latest AppServerInfo per instance. Most reply
 * Bundles carry a "success" boolean; error text sits under "error" or "errorMessage" depending on
 * the method, so receivers must read the key that the matching method writes.
 */
public class SystemLogic extends BaseLogic {

	/**
	 * Created eagerly, so getAppSettings never returns null even before loadLocalSettings runs;
	 * the field is never reassigned, so holders of the reference keep seeing the same object after
	 * loads and saves.
	 */
	private AppSettings appSettings = new AppSettings();

	/**
	 * Built in the constructor, but it reports nothing until startNetMonitor is called.
	 */
	private NetworkMonitor networkMonitor;
	
	/**
	 * Stays null until the first successful getAppServiceInfo reply; after that the same object is
	 * reused and its fields are overwritten on each later reply.
	 */
	private AppServerInfo appServerInfo;
	
	/**
	 * Set by downLoadNewApk and cleared when the download ends; while it is true, both
	 * checkAppVersion and downLoadNewApk do nothing, which keeps a second download from starting.
	 */
	private boolean isDownLoading = false;
    
    /**
     * 构造方法
     * @param context 上下文
     */
    public SystemLogic(Context context) {
    	super(context);

    	// Field initializers run after super() and before this body, so
    	// onNetworkMonitorEventListener is already assigned when it is handed to the monitor on
    	// the next line.
    	networkMonitor = new NetworkMonitor(context);
		networkMonitor.setListener(onNetworkMonitorEventListener);
    }
    
    /**
     * 获取系统设置
     * @return
     */
    public AppSettings getAppSettings() {
    	// Returns the live settings object rather than a copy, so a caller's changes reach the
    	// same object that isJPushCheck later saves.
    	return appSettings;
    }
    
    /**
     * May return null until getAppServiceInfo has succeeded once.
     */
    public AppServerInfo getAppServerInfo() {
    	return appServerInfo;
    }
    
    /**
     * 加载本地设置
     */
    public void loadLocalSettings() {
    	// Copies the stored settings into the existing object instead of replacing the field, so
    	// references handed out earlier by getAppSettings see the loaded values.
    	appSettings.copyFrom(App.getInstance().getDbManager().getSystemDbOperator().getAppSettings());
    }
    
    /**
     * 启动网络状态监听
     */
    public void startNetMonitor() {
    	// Must be called once for network change messages to start; construction alone only wires
    	// up the listener.
    	networkMonitor.startMonitor();
    }

    /**
     * 当网络状态变化
     * @param available 是否可用
     */
    private synchronized void changeNetworkState(boolean available) {
    	// Synchronized so that log lines and messages from overlapping monitor events go out one
    	// at a time.
    	Logger.i(String.format("网络状态变变变 : %s", available ? "可用" : "不可用"));
		// The payload is a bare Boolean: true for any reported change and false only when the
		// monitor reports the network as unavailable.
		sendMessage(NetMsgType.NET_WORK_CHANGED, available);
    }

    /**
	 * get the  VIP Benefits
	 */
	public void getVIPBenefits() {
		Logger.i("查询会员等级");
		// TigerDefaultParser yields a ResultItem, from which the success branch reads single
		// fields by key.
		TigerJsonRequest<ResultItem> request = new TigerJsonRequest<ResultItem>(App.getInstance().getVersionConfig().getVIPBenefitsURL());
		request.setDataParser(new TigerDefaultParser(request));

		// Any JSONException is only printed, so the request is still posted with whatever keys
		// were added before the failure; the same pattern recurs in every request below.
		JSONObject object = new JSONObject();
		try {
			object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
			object.put("source",1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.setJsonBody(object.toString());
		
		request.setRequestCallback(new RequestCallback<ResultItem>() {
			@Override
			public void onSuccess(ResultItem result) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("success",true);
				// The banner address comes from the reply key ad_img_link and is forwarded under
				// imageURL.
				bundle.putString("imageURL",result.getString("ad_img_link"));
				sendMessage(SystemMsgType.GET_VIP_BENEFITS_RESULT, bundle);
			}

			@Override
			public void onFailure(TigerHttpException e) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("success",false);
				// A failure bundle has no imageURL entry, so receivers must check "success" before
				// reading it.
				sendMessage(SystemMsgType.GET_VIP_BENEFITS_RESULT, bundle);
			}
		});
		
		TigerOkHttp.postAsync(request);
	}


	/**
	 * Add User address
	 */
	public void addUserAddress(final AddressDetailInfor addressDetailInfor) {
		Logger.i("增加收货地址");
		TigerJsonRequest<ResultItem> request = new TigerJsonRequest<ResultItem>(App.getInstance().getVersionConfig().getAddAddressURL());
		request.setDataParser(new TigerDefaultParser(request));
		
		request.setRequestCallback(new RequestCallback<ResultItem>() {
			@Override
			public void onSuccess(ResultItem result) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("success",true);
				// The caller gets back its own AddressDetailInfor object; no server-assigned
				// fields are merged into it.
				bundle.putSerializable("result",addressDetailInfor);
				sendMessage(SystemMsgType.ADD_USER_ADDRESS,bundle);
			}

			
			@Override
			public void onFailure(TigerHttpException e) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("success",false);
				bundle.putString("error",e.getMessage());
				sendMessage(SystemMsgType.ADD_USER_ADDRESS,bundle);
			}
		});
		// The callback is attached before the body here and after it elsewhere; either order works
		// as long as both happen before postAsync.
		JSONObject object = new JSONObject();
		try {
			object.put("member_id",App.getInstance().getLogicManager().getUserLogic().getMe().getMemberId());
			object.put("name",addressDetailInfor.getName());
			// Province, city and county must all be non-null, since each one is dereferenced for
			// its id and name; the keys are sent exactly as the server expects, including conty_id
			// and conty_name.
			object.put("province_id",addressDetailInfor.getProvince().getId());
			object.put("province_name",addressDetailInfor.getProvince().getName());
			object.put("city_id",addressDetailInfor.getCity().getId());
			object.put("city_name",addressDetailInfor.getCity().getName());
			object.put("conty_id",addressDetailInfor.getCounty().getId());
			object.put("conty_name",addressDetailInfor.getCounty().getName());
			object.put("address",addressDetailInfor.getDetailAddress());
			object.put("mobile",addressDetailInfor.getMobileNumber());
			object.put("tel", addressDetailInfor.getTelNumber());
			// The default flag goes over the wire as 1 or 0, not as a JSON boolean.
			object.put("is_default",addressDetailInfor.isCheck() ? 1 : 0);
			object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
			object.put("source",1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.setJsonBody(object.toString());
		
		TigerOkHttp.postAsync(request);
	}

	/**
	 * Edit the Loader Address
	 * @param addressDetailInfor
	 */
	public void editUserAddress(AddressDetailInfor addressDetailInfor) {
    	TigerJsonRequest<ResultItem> request = new TigerJsonRequest<ResultItem>(App.getInstance().getVersionConfig().getEditAddressURL());
		request.setDataParser(new TigerDefaultParser(request));
		
		request.setRequestCallback(new RequestCallback<ResultItem>() {
			
			@Override
			public void onSuccess(ResultItem result) {
				
				sendMessage(SystemMsgType.EDIT_ADDRESS_RESULT,true);
			}

			@Override
			public void onFailure(TigerHttpException e) {
				sendMessage(SystemMsgType.EDIT_ADDRESS_RESULT,false);
			}
		});
		JSONObject object = new JSONObject();
		try {
			// The address id is the only extra key compared with the add request; it tells the
			// server which stored address to overwrite.
			object.put("id",addressDetailInfor.getId());
			object.put("member_id",App.getInstance().getLogicManager().getUserLogic().getMe().getMemberId());
			object.put("name",addressDetailInfor.getName());
			object.put("province_id",addressDetailInfor.getProvince().getId());
			object.put("province_name",addressDetailInfor.getProvince().getName());
			object.put("city_id",addressDetailInfor.getCity().getId());
			object.put("city_name",addressDetailInfor.getCity().getName());
			object.put("conty_id",addressDetailInfor.getCounty().getId());
			object.put("conty_name",addressDetailInfor.getCounty().getName());
			object.put("address",addressDetailInfor.getDetailAddress());
			object.put("mobile",addressDetailInfor.getMobileNumber());
			object.put("tel", addressDetailInfor.getTelNumber());
			object.put("is_default",addressDetailInfor.isCheck() ? 1 : 0);
			object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
			object.put("source",1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.setJsonBody(object.toString());
		
		TigerOkHttp.postAsync(request);
		
	}

    /**
     * 获取用户地址列表
     */
    public void getUserAddressList() {
    	// Returns the full address list for the current member in one request, with no paging
    	// keys.
    	Logger.i("获取我的收货地址列表");
		TigerJsonRequest<List<AddressDetailInfor>> request = new TigerJsonRequest<List<AddressDetailInfor>>(App.getInstance().getVersionConfig().getUserAddressListURL());
		request.setDataParser(new AddressDetailInforParser(request));
		
		request.setRequestCallback(new RequestCallback<List<AddressDetailInfor>>() {
			@Override
			public void onSuccess(List<AddressDetailInfor> result) {
				Logger.i(String.format("获取收货地址列表成功,共有%s条", result.size()));
				Bundle bundle = new Bundle();
				bundle.putBoolean("success",true);
				// The cast requires the list that AddressDetailInforParser produces to implement
				// Serializable, because Bundle.putSerializable accepts nothing else.
				bundle.putSerializable("list", (Serializable) result);
				sendMessage(SystemMsgType.GET_USER_ADDRESS_LIST,bundle);
			}
			
			@Override
			public void onFailure(TigerHttpException e) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("success",false);
				sendMessage(SystemMsgType.GET_USER_ADDRESS_LIST,bundle);
			}
		});
		JSONObject object = new JSONObject();
		try {
			object.put("member_id",App.getInstance().getLogicManager().getUserLogic().getMe().getMemberId());
			object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
			object.put("source",1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.setJsonBody(object.toString());
		
		TigerOkHttp.postAsync(request);
    }

	/**
	 * 设置收货地址，为默认地址
	 *
	 * @param addressId
	 */
	public void setDefaultAddress(final int addressId,final int selectIndex,final int oldIndex) {
		Logger.i(String.format("设置我的默认收货地址(%s)", addressId));
		TigerJsonRequest<ResultItem> request = new TigerJsonRequest<ResultItem>(App.getInstance().getVersionConfig().getSetAddressDefaultURL());
		request.setDataParser(new TigerDefaultParser(request));
		
		request.setRequestCallback(new RequestCallback<ResultItem>() {
			@Override
			public void onSuccess(ResultItem result) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("success",true);
				bundle.putInt("selectIndex", selectIndex);
				bundle.putInt("oldIndex",oldIndex);
				sendMessage(SystemMsgType.SET_USER_DEFAULT_ADDRESS,bundle);
			}
			
			@Override
			public void onFailure(TigerHttpException e) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("success",false);
				bundle.putString("error",e.getMessage());
				sendMessage(SystemMsgType.SET_USER_DEFAULT_ADDRESS,bundle);
			}
		});
		JSONObject object = new JSONObject();
		try {
			// Only the address id and member id identify the address; no other address fields are
			// needed to change the default.
			object.put("id",addressId);
			object.put("member_id",App.getInstance().getLogicManager().getUserLogic().getMe().getMemberId());
			object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
			object.put("source",1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.setJsonBody(object.toString());
		
		TigerOkHttp.postAsync(request);
		
	}

	/**
	 * 删除收货地址
	 * @param addressId
	 */
	public void deleteAddress(int addressId) {
		Logger.i(String.format("删除收货地址(%s)", addressId));
		TigerJsonRequest<ResultItem> request = new TigerJsonRequest<ResultItem>(App.getInstance().getVersionConfig().getDeleteAddressURL());
		request.setDataParser(new TigerDefaultParser(request));
		request.setRequestCallback(new RequestCallback<ResultItem>() {
			@Override
			public void onSuccess(ResultItem result) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("success",true);
				bundle.putSerializable("list", result);
				// Receivers of DELETE_ADDRESS_RESULT get a plain Boolean, not a Bundle.
				sendMessage(SystemMsgType.DELETE_ADDRESS_RESULT, true);
			}
			
			@Override
			public void onFailure(TigerHttpException e) {
				sendMessage(SystemMsgType.DELETE_ADDRESS_RESULT, false);
			}
		});
		
		JSONObject object = new JSONObject();
		try {
			object.put("id",addressId);
			object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
			object.put("source",1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.setJsonBody(object.toString());
		
		TigerOkHttp.postAsync(request);
		
	}
	
	/**
	 * 获取地址省级列表
	 */
	public void getProvincesList() {
		Logger.i("获取省级地址列表");
		// The province list request carries only the token and source, so the same list is
		// requested for every member.
		TigerJsonRequest<List<Address>> request = new TigerJsonRequest<List<Address>>(App.getInstance().getVersionConfig().getProvincesURL());
		request.setDataParser(new AddressParser(request));
		request.setRequestCallback(new RequestCallback<List<Address>>() {
			@Override
			public void onSuccess(List<Address> result) {
				Logger.i(String.format("获取省级地址列表成功,共有%s条", result.size()));
				Bundle bundle = new Bundle();
				bundle.putBoolean("success",true);
				bundle.putSerializable("list", (Serializable) result);
				sendMessage(SystemMsgType.GET_PROVINCES_LIST,bundle);
			}

			@Override
			public void onFailure(TigerHttpException e) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("success",false);
				sendMessage(SystemMsgType.GET_PROVINCES_LIST,bundle);
			}
		});

		
		JSONObject object = new JSONObject(); 
		try { 
			object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
			object.put("source",1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.setJsonBody(object.toString());
		
		TigerOkHttp.postAsync(request);
		
	}
	/**
	 * 获取市级、区级地址列表
	 *
	 * @param provinceId
	 */
	public void getCityCountyList(int provinceId) {
		// The chosen province id is sent under "id", and both cities and counties come back
		// through the same AddressParser as a List of Address.
		Logger.i(String.format("获取市县区(%s)地址列表", provinceId));
		TigerJsonRequest<List<Address>> request = new TigerJsonRequest<List<Address>>(App.getInstance().getVersionConfig().getCityCountyURL());
		request.setDataParser(new AddressParser(request));
		
		request.setRequestCallback(new RequestCallback<List<Address>>() {
			@Override
			public void onSuccess(List<Address> result) {
				Logger.i(String.format("获取市县区地址列表成功,共有%s条", result.size()));
				Bundle bundle = new Bundle();
				bundle.putBoolean("success",true);
				bundle.putSerializable("list", (Serializable) result);
				bundle.putInt("type", android.R.attr.type);
				sendMessage(SystemMsgType.GET_CITY_COUNTY_LIST,bundle);
			}

			@Override
			public void onFailure(TigerHttpException e) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("success",false);
				bundle.putInt("type", android.R.attr.type);
				sendMessage(SystemMsgType.GET_CITY_COUNTY_LIST,bundle);
			}
		});

		JSONObject object = new JSONObject();
		try {
			object.put("id", provinceId);
			object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
			object.put("source",1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.setJsonBody(object.toString());
		
		TigerOkHttp.postAsync(request);
		
	}


	/**
	 * 银联订单提交，得到交易流水号
	 * @param order
	 */
	public void getUnionPayTN(final Activity activity,Order order) {
		Logger.i(String.format("开启银联支付，向订单号(%s)付款", order.getOrderId()));
		TigerJsonRequest<ResultItem> request = new TigerJsonRequest<ResultItem>(App.getInstance().getVersionConfig().getUnionPayTNURL());
		request.setDataParser(new TigerDefaultParser(request));

		
		request.setRequestCallback(new RequestCallback<ResultItem>() {
			@Override
			public void onSuccess(ResultItem result) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("success",true);
				bundle.putString("respCode",result.getString("respCode"));
				bundle.putString("tn",result.getString("tn"));

				String respCode = result.getString("respCode");
				Logger.i("获取交易流水号状态码：" + respCode);
				
				// Only the response code "00" goes on to open the payment control; any other code
				// shows the generic pay-failed toast and launches nothing.
				if(respCode.equals("00")) {
					String tn = result.getString("tn");
					Logger.i("成功获取交易流水号->" + tn);
					// 调用银联支付控件
					startUnionPay(activity, tn);
				} else {
					ToastUtil.getInstance().showToast(R.string.pay_failed_tip);
				}
			}
			
			@Override
			public void onFailure(TigerHttpException e) {
				// Transport or server failures show the exception message directly and send no
				// SystemMsgType message.
				ToastUtil.getInstance().showToast(e.getMessage());
			}
		});
		
		JSONObject object = new JSONObject();
		try {
			object.put("order_id", order.getOrderId());
			object.put("order_code", order.getOrderCode());
			// txnTime is the current device clock formatted as yyyyMMddHHmmss with the default
			// locale; for example, a time of 14:05:09 makes the string end in 140509.
			object.put("txnTime", TimeUtil.milliseconds2String(System.currentTimeMillis(),new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())));
			object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
			object.put("source",1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.setJsonBody(object.toString());
		
		TigerOkHttp.postAsync(request);
	}
	/**
	 * 开始银联支付
	 * @param tn 交易流水号
	 */
	public void startUnionPay(final Activity activity, String tn) {
		String mode = "00";
		// The activity is needed both to start the control and, if this returns -1, to host the
		// install prompt; any other return value is left alone here.
		int ret = UPPayAssistEx.startPay(activity, null, null, tn, mode);
		if(ret == -1) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("提示");
			builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
			// The confirm button starts the plugin install and then closes the dialog; the cancel
			// button below only closes it.
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					UPPayAssistEx.installUPPayPlugin(activity);
					dialog.dismiss();
				}
			});
			builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
	}

	/**
	 * 微信订单提交，返回PrepayId
	 * @param order
	 */
	public void payForWeChat(final Activity activity, Order order) {
		// The capability check runs before any network call, so on a device without WeChat Pay
		// nothing is posted and only a toast is shown.
		if(!ThirdPartManager.getWeChatInstants().isWeixinPayEnable()){
			ToastUtil.getInstance().showToast("不支持微信支付");
			return;
		}

		Logger.i(String.format("开启微信支付，根据订单号(%s)索要交易流水", order.getOrderId()));
		TigerJsonRequest<ResultItem> request = new TigerJsonRequest<ResultItem>(App.getInstance().getVersionConfig().getWechatPrepayIdURL());
		request.setDataParser(new TigerDefaultParser(request));


		request.setRequestCallback(new RequestCallback<ResultItem>() {
			@Override
			public void onSuccess(ResultItem result) {
				// The four reply fields are copied into WeChatPrepayIdSignData and handed to the
				// WeChat manager; this method sends no SystemMsgType message, and the payment
				// outcome is not reported from here.
				WeChatPrepayIdSignData wechatData = new WeChatPrepayIdSignData();
				wechatData.setPrepayId(result.getString("prepay_id"));
				wechatData.setSign(result.getString("sign"));
				wechatData.setNonceStr(result.getString("noncestr"));
				wechatData.setTimeStamp(result.getString("timestamp"));
				ThirdPartManager.getWeChatInstants().sendPayReq(wechatData);
			}

			@Override
			public void onFailure(TigerHttpException e) {
				ToastUtil.getInstance().showToast(e.getMessage());
			}
		});

		JSONObject object = new JSONObject();
		try {
			object.put("order_id", order.getOrderId());
			object.put("order_code", order.getOrderCode());
			object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
			object.put("source",1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.setJsonBody(object.toString());
		TigerOkHttp.postAsync(request);

	}

	/**
	 * 支付宝调起支付
	 * @param totalPrice
	 */
	public void payForAlipay(final Activity activity, double totalPrice){

		// The order parameters are built from the app id and total price; the query string and its
		// signature are joined with "&", so for example "a=1&b=2" and "sign=xyz" become
		// "a=1&b=2&sign=xyz".
		Map<String, String> params = AlipayOrderInfoUtil.buildOrderParamMap("ALIPAY_APP_ID_PLACEHOLDER",totalPrice);
		String orderParam = AlipayOrderInfoUtil.buildOrderParam(params);
		String privateKey = "ALIPAY_RSA_PRIVATE_KEY_PLACEHOLDER";
		String sign = AlipayOrderInfoUtil.getSign(params, privateKey);
		// Declared final so the anonymous Runnable below can capture it.
		final String orderInfo = orderParam + "&" + sign;

		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
                PayTask alipay = new PayTask(activity);
                // payV2 blocks until the user finishes or leaves the Alipay flow, which is why it
                // runs on its own thread; the true argument lets the SDK show its loading view.
                Map<String, String> result = alipay.payV2(orderInfo, true);
				Logger.i(" 支付宝支付---->" + result.toString());
				// The whole result map is broadcast as is, so the receiver decides success from
				// its entries; resultStatus is read afterwards only for logging.
				sendMessage(SystemMsgType.PAY_ALIPAY_RESULT, result);

				String resultCode = result.get("resultStatus");
				Logger.i("支付宝支付返回状态码：" + resultCode);

			}
		};

		// 在子线程中调起支付
		Thread payThread = new Thread(payRunnable);
		// A new thread is started on every call; concurrent taps therefore start concurrent
		// PayTask runs.
		payThread.start();

	}

	/**
	 * 支付宝支付回调服务端
	 * @param order
	 */
	public void notifyServiceForAlipay(Order order, String alipayResult) {
		TigerJsonRequest<ResultItem> request = new TigerJsonRequest<ResultItem>(App.getInstance().getVersionConfig().getNotifyServiceAlipayURL());
		request.setDataParser(new TigerDefaultParser(request));
		
		request.setRequestCallback(new RequestCallback<ResultItem>() {
			@Override
			public void onSuccess(ResultItem result) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("success",true);
				bundle.putString("respCode",result.getString("respCode"));
				sendMessage(SystemMsgType.NOTIFY_SERVICE_FOR_ALIPAY_RESULT, bundle);
			}
			
			@Override
			public void onFailure(TigerHttpException e) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("success",false);
				bundle.putString("error", e.getMessage());
				sendMessage(SystemMsgType.NOTIFY_SERVICE_FOR_ALIPAY_RESULT, bundle);
			}
		});
		
		JSONObject object = new JSONObject();
		try {
			/**
			 * alipayResult 包含 sign_type、sign 和 alipay_trade_app_pay_response，
			 * 后者含 total_amount、trade_no、seller_id、out_trade_no、app_id 等字段
			 */
			JSONObject alipayJson = new JSONObject(alipayResult);
			Logger.i("---json:\n" + alipayResult);
			object.put("sign_type",alipayJson.getString("sign_type"));
			object.put("sign", alipayJson.getString("sign"));

			String tradeAppPayResponse = alipayJson.getString("alipay_trade_app_pay_response");
			Logger.i("---json2:\n" + tradeAppPayResponse);
			// alipay_trade_app_pay_response is itself a JSON string nested in the outer object, so
			// it is parsed a second time.
			JSONObject alipayJson2 = new JSONObject(tradeAppPayResponse);

			object.put("app_id", alipayJson2.getString("app_id"));
			object.put("total_amount",alipayJson2.getString("total_amount"));
			object.put("seller_id", alipayJson2.getString("seller_id"));
			object.put("trade_no",alipayJson2.getString("trade_no"));
			object.put("out_trade_no", alipayJson2.getString("out_trade_no"));

			// resultStatus is a fixed string written by the app, not copied from alipayResult.
			object.put("resultStatus","9000");

			// account_id comes from getId() while member_id elsewhere comes from getMemberId();
			// the two ids are separate fields on the current user.
			object.put("account_id", App.getInstance().getLogicManager().getUserLogic().getMe().getId());
			object.put("account", App.getInstance().getLogicManager().getUserLogic().getMe().getMobilePhone());

			object.put("order_id", order.getOrderId());
			object.put("order_code", order.getOrderCode());
			object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
			object.put("source",1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.setJsonBody(object.toString());
		
		TigerOkHttp.postAsync(request);
	}
	
	/**
	 * 继续支付微信
	 */
	public void continuePay_WeChat(Order order) {
		TigerJsonRequest<ResultItem> request = new TigerJsonRequest<ResultItem>(App.getInstance().getVersionConfig().getPaymentContinueWeChatURL());
		request.setDataParser(new TigerDefaultParser(request));
		
		request.setRequestCallback(new RequestCallback<ResultItem>() {
			@Override
			public void onSuccess(ResultItem result) {
				WeChatPrepayIdSignData wechatData = new WeChatPrepayIdSignData();
				wechatData.setPrepayId(result.getString("prepay_id"));
				wechatData.setSign(result.getString("sign"));
				wechatData.setNonceStr(result.getString("noncestr"));
				wechatData.setTimeStamp(result.getString("timestamp"));
				ThirdPartManager.getWeChatInstants().sendPayReq(wechatData);
			}
			
			@Override
			public void onFailure(TigerHttpException e) {
				
			}
		});

		JSONObject object = new JSONObject();
		try {
			// The order id and code identify the existing unpaid order whose payment is being
			// resumed.
			object.put("order_id", order.getOrderId());
			object.put("order_code", order.getOrderCode());
			object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
			object.put("source",1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.setJsonBody(object.toString());
		
		TigerOkHttp.postAsync(request);
	}
	
	/**
	 * 继续支付银联
	 */
	public void continuePay_Union(Order order) {
 		TigerJsonRequest<ResultItem> request = new TigerJsonRequest<ResultItem>(App.getInstance().getVersionConfig().getPaymentContinueUnionURL());
 		request.setDataParser(new TigerDefaultParser(request));
 		
 		request.setRequestCallback(new RequestCallback<ResultItem>() {
 			@Override
 			public void onSuccess(ResultItem result) {
 			}
 			
 			@Override
 			public void onFailure(TigerHttpException e) {
 			}
 		});
 		
 		JSONObject object = new JSONObject();
 		try {
 			// The body has the same four keys as the WeChat variant; only the endpoint differs.
 			object.put("order_id", order.getOrderId());
 			object.put("order_code", order.getOrderCode());
 			object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
 			object.put("source",1);
 		} catch (JSONException e) {
 			e.printStackTrace();
 		}
 		request.setJsonBody(object.toString());
 		
 		TigerOkHttp.postAsync(request);
	}

	/**
	 * 继续支付支付宝
	 */
	public void continuePay_Alipay(Order order) {
		TigerJsonRequest<ResultItem> request = new TigerJsonRequest<ResultItem>(App.getInstance().getVersionConfig().getPaymentContinueAlipayURL());
		request.setDataParser(new TigerDefaultParser(request));

		request.setRequestCallback(new RequestCallback<ResultItem>() {
			@Override
			public void onSuccess(ResultItem result) {
			}

			@Override
			public void onFailure(TigerHttpException e) {
			}
		});

		JSONObject object = new JSONObject();
		try {
			// The body again carries only the order id, order code, token and source; the endpoint
			// alone selects Alipay.
			object.put("order_id", order.getOrderId());
			object.put("order_code", order.getOrderCode());
			object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
			object.put("source",1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.setJsonBody(object.toString());

		TigerOkHttp.postAsync(request);
	}

	/**
	 * 查询我的付款单（未付款）
	 */
	public void getBillNoPayList(final int currentPage) {
		Logger.i(String.format("查询我的对账单未付款列表,第%s页", currentPage));
		TigerJsonRequest<BillBeanResult> request = new TigerJsonRequest<BillBeanResult>(App.getInstance().getVersionConfig().getBillNoPayListURL());
		request.setDataParser(new BillBeanResultParser(request));
		
		JSONObject object = new JSONObject();
		try {
			object.put("member_id", App.getInstance().getLogicManager().getUserLogic().getMe().getMemberId());
			object.put("currentPage", currentPage);
			object.put("pageSize", GlobalConstants.LIST_REQUEST_SIZE);
			object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
			object.put("source",1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.setJsonBody(object.toString());
		
		request.setRequestCallback(new RequestCallback<BillBeanResult>() {
			@Override
			public void onSuccess(BillBeanResult result) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("success",true);
				bundle.putSerializable("result",result);
				sendMessage(SystemMsgType.GET_BILL_NO_PAY_LIST_RESULT, bundle);
			}
			
			@Override
			public void onFailure(TigerHttpException e) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("success",false);
				sendMessage(SystemMsgType.GET_BILL_NO_PAY_LIST_RESULT, bundle);
			}
		});
		
		TigerOkHttp.postAsync(request);
	}
	
	/**
	 * 查询我的付款单（已付款）
	 */
	public void getBillPayList(final int currentPage) {
		// Same body and parser as getBillNoPayList; only the endpoint and the reply code differ.
		Logger.i("查询我的对账单已付款列表");
		TigerJsonRequest<BillBeanResult> request = new TigerJsonRequest<BillBeanResult>(App.getInstance().getVersionConfig().getBillPayListURL());
		request.setDataParser(new BillBeanResultParser(request));
		JSONObject object = new JSONObject();
		try {
			object.put("member_id", App.getInstance().getLogicManager().getUserLogic().getMe().getMemberId());
			object.put("currentPage", currentPage);
			object.put("pageSize", GlobalConstants.LIST_REQUEST_SIZE);
			object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
			object.put("source",1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.setJsonBody(object.toString());
		
		request.setRequestCallback(new RequestCallback<BillBeanResult>() {
			@Override
			public void onSuccess(BillBeanResult result) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("success",true);
				bundle.putSerializable("result",result);
				sendMessage(SystemMsgType.GET_BILL_PAY_LIST_RESULT, bundle);
			}
			
			@Override
			public void onFailure(TigerHttpException e) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("success",false);
				sendMessage(SystemMsgType.GET_BILL_PAY_LIST_RESULT, bundle);
			}
		});
		
		TigerOkHttp.postAsync(request);
	}
	
	/**
	 * 查询我的未开发票的订单列表
	 */
	public void getInvoiceListForNo(int currentPage) {
		Logger.i(String.format("查询我的未开发票订单列表,第%s页", currentPage));
		TigerJsonRequest<OrderResult> request = new TigerJsonRequest<OrderResult>(App.getInstance().getVersionConfig().getInvoiceNoURL());
		// Orders without invoices are parsed into an OrderResult by OrderListParser, while the
		// invoiced list below uses a separate result type and parser.
		request.setDataParser(new OrderListParser(request));
		
		JSONObject object = new JSONObject();
		try {
			object.put("member_id", App.getInstance().getLogicManager().getUserLogic().getMe().getMemberId());
			object.put("currentPage", currentPage);
			object.put("pageSize", GlobalConstants.LIST_REQUEST_SIZE);
			object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
			object.put("source",1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.setJsonBody(object.toString());
		
		request.setRequestCallback(new RequestCallback<OrderResult>() {
			@Override
			public void onSuccess(OrderResult result) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("success",true);
				bundle.putSerializable("result",result);
				sendMessage(SystemMsgType.GET_INVOICE_LIST_NO_RESULT, bundle);
			}
			
			@Override
			public void onFailure(TigerHttpException e) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("success",false);
				sendMessage(SystemMsgType.GET_INVOICE_LIST_NO_RESULT, bundle);
			}
		});
		
		TigerOkHttp.postAsync(request);
	}
	
	/**
	 * 查询我的已开发票订单列表
	 */
	public void getInvoiceListForHave(int currentPage) {
		Logger.i(String.format("查询我的已开发票订单列表,第%s页", currentPage));
		TigerJsonRequest<HaveInvoiceResult> request = new TigerJsonRequest<HaveInvoiceResult>(App.getInstance().getVersionConfig().getInvoiceURL());
		// HaveInvoicedListParser produces HaveInvoiceResult, so receivers of this reply must
		// expect a different type from the not-yet-invoiced list.
		request.setDataParser(new HaveInvoicedListParser(request));
		JSONObject object = new JSONObject();
		try {
			object.put("member_id", App.getInstance().getLogicManager().getUserLogic().getMe().getMemberId());
			object.put("currentPage", currentPage);
			object.put("pageSize", GlobalConstants.LIST_REQUEST_SIZE);
			object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
			object.put("source",1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.setJsonBody(object.toString());
		
		request.setRequestCallback(new RequestCallback<HaveInvoiceResult>() {
			@Override
			public void onSuccess(HaveInvoiceResult result) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("success",true);
				bundle.putSerializable("result",result);
				sendMessage(SystemMsgType.GET_INIVOICE_LIST_HAVE_RESULT, bundle);
			}
			
			@Override
			public void onFailure(TigerHttpException e) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("success",false);
				sendMessage(SystemMsgType.GET_INIVOICE_LIST_HAVE_RESULT, bundle);
			}
		});
		
		TigerOkHttp.postAsync(request);
	}
	
	/**
	 * 删除票订单
	 * @param order
	 */
	public void delInvoiceForOrder(final Order order) {
		Logger.i("删除我的未开发票订单:" + order.getOrderCode());
		TigerJsonRequest<ResultItem> request = new TigerJsonRequest<ResultItem>(App.getInstance().getVersionConfig().getDelInvoiceURL());
		request.setDataParser(new TigerDefaultParser(request));
		
		JSONObject object = new JSONObject();
		try {
			// This body carries only member_id and order_id, without the token and source that
			// most other requests add.
			object.put("member_id", App.getInstance().getLogicManager().getUserLogic().getMe().getMemberId());
			object.put("order_id", order.getOrderId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.setJsonBody(object.toString());
		
		request.setRequestCallback(new RequestCallback<ResultItem>() {
			@Override
			public void onSuccess(ResultItem result) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("success",true);
				bundle.putSerializable("order",order);
				sendMessage(SystemMsgType.DELETE_INVOICE_ORDER,bundle);
			}
			
			@Override
			public void onFailure(TigerHttpException e) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("success",false);
				// The error text is stored under "errorMessage", not "error", in this reply.
				bundle.putString("errorMessage",e.getMessage());
				sendMessage(SystemMsgType.DELETE_INVOICE_ORDER,bundle);
			}
		});
		
		TigerOkHttp.postAsync(request);
	}
	
	/**
	 * 索要发票
	 */
	public void getInvoiceInfo(List<Order> orderList, String companyName, String ratepayerCode, String address, String mobile, String bankName, String accountNumber) {
		Logger.i("索要发票");
		TigerJsonRequest<ResultItem> request = new TigerJsonRequest<ResultItem>(App.getInstance().getVersionConfig().getInvoiceRequestURL());
		JSONObject object = new JSONObject();
		try {
			object.put("member_id", App.getInstance().getLogicManager().getUserLogic().getMe().getMemberId());
			object.put("company_name", companyName);
			object.put("ratepayer_code", ratepayerCode);
			object.put("addr", address);
			object.put("tel", mobile);
			object.put("bank_name", bankName);
			object.put("bank_account", accountNumber);
			object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
			object.put("source",1);
			// orderInvoiceToJson returns text that is parsed into a JSONArray; if that parse
			// fails, the exception is caught after the buyer fields are already set, so the
			// request goes out without orderData.
			JSONArray jsonArrayBook = new JSONArray( DataFactoryUtil.orderInvoiceToJson(orderList));
			object.putOpt("orderData",jsonArrayBook);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.setJsonBody(object.toString());
		
		request.setRequestCallback(new RequestCallback<ResultItem>() {
			@Override
			public void onSuccess(ResultItem result) {
				// Receivers get only a Boolean, with no server message on either path.
				sendMessage(SystemMsgType.GET_SAVE_INIVOICE_RESULT, true);
			}
			
			@Override
			public void onFailure(TigerHttpException e) {
				sendMessage(SystemMsgType.GET_SAVE_INIVOICE_RESULT, false);
			}
		});
		
		TigerOkHttp.postAsync(request);
	}

	/**
	 * 获取消息状态
	 * @param message
	 * @return
	 */
	public boolean getMessageStatusRead(Message message) {
		// The read state is looked up in the local database by message id and type; no network
		// call is involved.
		return App.getInstance().getDbManager().getSystemDbOperator().getMessageStatus(message.getId(), message.getMessageType());
	}
	
	/**
	 * 重置Message的状态
	 * @param message
	 */
	public void resetMessageStatus(Message message, boolean isRead) {
		Logger.i(String.format("重置%s为%s状态", message.getMessageType().toString(), isRead ? "已读" : "未读"));
		// Writes the message together with its read flag, so a later getMessageStatusRead for the
		// same id and type returns the new state.
		App.getInstance().getDbManager().getSystemDbOperator().saveMessage(message, isRead);
	}
	
	/**
	 * 绑定推送cid
	 */
	public void bindPushCid(boolean isBind) {
		Logger.i("------------设置推送cid:" + isBind);
		TigerJsonRequest<ResultItem> request = new TigerJsonRequest<ResultItem>(App.getInstance().getVersionConfig().getBindPushCidURL());
		request.setDataParser(new TigerDefaultParser(request));
		
		JSONObject object = new JSONObject();
		try {
			object.put("member_id", App.getInstance().getLogicManager().getUserLogic().getMe().getMemberId());
			// The client id comes from the push SDK at call time; actionFlag tells the server
			// whether to bind it to the member or unbind it.
			object.put("cid", PushManager.getInstance().getClientid(App.getInstance()));
			object.put("actionFlag", isBind);
			object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
			object.put("source",1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.setJsonBody(object.toString());
		
		request.setRequestCallback(new RequestCallback<ResultItem>() {
			@Override
			public void onSuccess(ResultItem result) {
				// The outcome is only logged; no message is sent on either path.
				Logger.i("-------------绑定cid成功");
			}
			
			@Override
			public void onFailure(TigerHttpException e) {
				Logger.i("-------------绑定cid失败");
			}
		});
		
		TigerOkHttp.postAsync(request);
	}
	
	/**
	 * 查询消息类型列表
	 */
	public void getMessageTypeList() {
		Logger.i("查询消息类型列表");
		// Returns the list of message categories for the member; the list for a single category
		// comes from getMessageListForType.
		TigerJsonRequest<MessageResult> request = new TigerJsonRequest<MessageResult>(App.getInstance().getVersionConfig().getMessageTypeListURL());
		request.setDataParser(new MessageResultParser(request));
		
		JSONObject object = new JSONObject();
		try {
			object.put("member_id", App.getInstance().getLogicManager().getUserLogic().getMe().getMemberId());
			object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
			object.put("source",1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.setJsonBody(object.toString());
		
		request.setRequestCallback(new RequestCallback<MessageResult>() {
			@Override
			public void onSuccess(MessageResult result) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("success",true);
				bundle.putSerializable("result",result);
				sendMessage(SystemMsgType.GET_MESSAGE_TYPE_LIST_RESULT, bundle);
			}
			
			@Override
			public void onFailure(TigerHttpException e) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("success",false);
				sendMessage(SystemMsgType.GET_MESSAGE_TYPE_LIST_RESULT, bundle);
			}
		});
		
		TigerOkHttp.postAsync(request);
	}
	
	/**
	 * 查询某一消息（如：系统消息）中的列表
	 */
	public void getMessageListForType(final Message message, int currentPage) {
		Logger.i(String.format("查询%s列表,第%s页", message.getMessageType().toString(), currentPage));
		TigerJsonRequest<MessageResult> request = new TigerJsonRequest<MessageResult>(App.getInstance().getVersionConfig().getMessageListURL());
		request.setDataParser(new MessageResultParser(request));
		
		JSONObject object = new JSONObject();
		try {
			object.put("member_id", App.getInstance().getLogicManager().getUserLogic().getMe().getMemberId());
			// The type's numeric value selects the category on the server, and the same type later
			// picks the reply code.
			object.put("notices_category", message.getMessageType().getValue());
			object.put("currentPage", currentPage);
			object.put("pageSize", GlobalConstants.LIST_REQUEST_SIZE);
			object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
			object.put("source",1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.setJsonBody(object.toString());
		
		request.setRequestCallback(new RequestCallback<MessageResult>() {
			@Override
			public void onSuccess(MessageResult result) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("success",true);
				bundle.putSerializable("result",result);
				sendMessageListResult(message, bundle);
			}
			
			@Override
			public void onFailure(TigerHttpException e) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("success",false);
				sendMessageListResult(message, bundle);
			}
		});
		
		TigerOkHttp.postAsync(request);
	}

	/**
	 * Each message type's list reply, success or failure, goes to the screen of that type.
	 */
	private void sendMessageListResult(Message message, Bundle bundle) {
		switch (message.getMessageType()) {
		case SYSTEM:
			sendMessage(SystemMsgType.GET_SYSTEM_MESSAGE_LIST_RESULT, bundle);
			break;

		case PROMOTION:
			sendMessage(SystemMsgType.GET_PROMOTION_MESSAGE_LIST_RESULT, bundle);
			break;

		case TRADE:
			sendMessage(SystemMsgType.GET_TRADE_MESSAGE_LIST_RESULT, bundle);
			break;

		// Types other than SYSTEM, PROMOTION and TRADE are dropped, so a request for any other
		// type produces no reply message.
		default:
			break;
		}
	}
	
	/**
	 * 查询消息详情
	 */
	public void getMessageDetail(int noticesId) {
		Logger.i(String.format("查询消息(%s)的详情", noticesId));
		TigerJsonRequest<BillBeanResult> request = new TigerJsonRequest<BillBeanResult>(App.getInstance().getVersionConfig().getMessageDetailURL());
		// The detail reply is parsed with BillBeanResultParser and delivered under "result" as a
		// BillBeanResult.
		request.setDataParser(new BillBeanResultParser(request));
		
		JSONObject object = new JSONObject();
		try {
			object.put("notices_id", noticesId);
			object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
			object.put("source",1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.setJsonBody(object.toString());
		
		request.setRequestCallback(new RequestCallback<BillBeanResult>() {
			@Override
			public void onSuccess(BillBeanResult result) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("success",true);
				bundle.putSerializable("result",result);
				sendMessage(SystemMsgType.GET_MESSAGE_DETAIL_RESULT, bundle);
			}
			
			@Override
			public void onFailure(TigerHttpException e) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("success",false);
				sendMessage(SystemMsgType.GET_MESSAGE_DETAIL_RESULT, bundle);
			}
		});
		
		TigerOkHttp.postAsync(request);
	}
	
	
	/**
	 * 根据状态获取代金券
	 * @param currentPage
	 * @param vouchersStatus
	 */
	public void getVoucherListForStatus(int currentPage, final VouchersBean.VouchersStatus vouchersStatus) {
		Logger.i("根据状态获取代金券");
		TigerJsonRequest<VouchersResult> request = new TigerJsonRequest<VouchersResult>(App.getInstance().getVersionConfig().getVouchersListForStatusURL());
		// The status is given to the parser as well as sent as flag, so the parsed VouchersResult
		// reflects the requested status.
		request.setDataParser(new VouchersResultParser(request, vouchersStatus));

		JSONObject object = new JSONObject();
		try {
			object.put("member_id", App.getInstance().getLogicManager().getUserLogic().getMe().getMemberId());
			object.put("currentPage", currentPage);
			object.put("pageSize", GlobalConstants.LIST_REQUEST_SIZE);
			// This body carries no token or source, only the member, page and status flag.
			object.put("flag", vouchersStatus.getValue());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.setJsonBody(object.toString());

		request.setRequestCallback(new RequestCallback<VouchersResult>() {
			@Override
			public void onSuccess(VouchersResult result) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("success",true);
				bundle.putSerializable("result",result);

				// The reply code is chosen by status: UNUSED, USED and EXPIRED each map to their
				// own code; any other status gets no message on success or failure.
				if(vouchersStatus == VouchersBean.VouchersStatus.UNUSED) {
					sendMessage(SystemMsgType.GET_VOUCHERS_LIST_FOR_UNUSED, bundle);
				} else if(vouchersStatus == VouchersBean.VouchersStatus.USED) {
					sendMessage(SystemMsgType.GET_VOUCHERS_LIST_FOR_USED, bundle);
				} else if(vouchersStatus == VouchersBean.VouchersStatus.EXPIRED) {
					sendMessage(SystemMsgType.GET_VOUCHERS_LIST_FOR_EXPIRED, bundle);
				}

			}

			@Override
			public void onFailure(TigerHttpException e) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("success",false);
				bundle.putString("errorMessage",e.getMessage());

				if(vouchersStatus == VouchersBean.VouchersStatus.UNUSED) {
					sendMessage(SystemMsgType.GET_VOUCHERS_LIST_FOR_UNUSED, bundle);
				} else if(vouchersStatus == VouchersBean.VouchersStatus.USED) {
					sendMessage(SystemMsgType.GET_VOUCHERS_LIST_FOR_USED, bundle);
				} else if(vouchersStatus == VouchersBean.VouchersStatus.EXPIRED) {
					sendMessage(SystemMsgType.GET_VOUCHERS_LIST_FOR_EXPIRED, bundle);
				}

			}
		});

		TigerOkHttp.postAsync(request);
	}
	
	/**
	 * 根据订单金额选择代金券
	 * @param totalPrice
	 * @param currentPage
	 * @param vouchersStatus
	 */
	public void getVoucherListForOrder(double totalPrice, int currentPage, final VouchersBean.VouchersStatus vouchersStatus) {
		TigerJsonRequest<VouchersResult> request = new TigerJsonRequest<VouchersResult>(App.getInstance().getVersionConfig().getVouchersListForStatusURL());
		request.setDataParser(new VouchersResultParser(request, vouchersStatus));
		
		JSONObject object = new JSONObject();
		try {
			object.put("member_id", App.getInstance().getLogicManager().getUserLogic().getMe().getMemberId());
			object.put("currentPage", currentPage);
			object.put("pageSize", GlobalConstants.LIST_REQUEST_SIZE);
			// The order total goes under a different key by status: for Available and a total of
			// 128.5 the body holds sum_total_yes 128.5, for unAvailable it holds sum_total_no
			// 128.5, and for any other status neither key is sent.
			if(vouchersStatus == VouchersBean.VouchersStatus.Available) {
				Logger.i("获取可用的代金券,第" + currentPage + "页");
				object.put("sum_total_yes", totalPrice);
			}
			else if(vouchersStatus == VouchersBean.VouchersStatus.unAvailable) {
				Logger.i("获取不可用的代金券,第" + currentPage + "页");
				object.put("sum_total_no", totalPrice);
			}
			// flag is written for every status, even when neither total key was added.
			object.put("flag", vouchersStatus.getValue());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.setJsonBody(object.toString());
		
		request.setRequestCallback(new RequestCallback<VouchersResult>() {
			@Override
			public void onSuccess(VouchersResult result) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("success",true);
				bundle.putSerializable("result",result);
				// Only Available and unAvailable lead to a reply, with one code each; other
				// statuses end silently.
				if(vouchersStatus == VouchersBean.VouchersStatus.Available) {
					sendMessage(SystemMsgType.GET_VOUCHERS_LIST_FOR_AVAILABLE, bundle);
				}
				else if(vouchersStatus == VouchersBean.VouchersStatus.unAvailable) {
					sendMessage(SystemMsgType.GET_VOUCHERS_LIST_FOR_UNAVAILABLE, bundle);
				}
			}
			
			@Override
			public void onFailure(TigerHttpException e) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("success",false);
				bundle.putString("errorMessage", e.getMessage());
				if(vouchersStatus == VouchersBean.VouchersStatus.Available) {
					sendMessage(SystemMsgType.GET_VOUCHERS_LIST_FOR_AVAILABLE, bundle);
				}
				else if(vouchersStatus == VouchersBean.VouchersStatus.unAvailable) {
					sendMessage(SystemMsgType.GET_VOUCHERS_LIST_FOR_UNAVAILABLE, bundle);
				}
			}
		});
		
		TigerOkHttp.postAsync(request);
	}
	
	/**
	 * 激活代金券
	 * @param vouchersCode
	 */
	public void activationVouchersRequest(String vouchersCode) {
	    Logger.i("激活代金券:" + vouchersCode);
	    // No data parser is set on this request, unlike most others; the success path reads
	    // nothing from the reply.
	    TigerJsonRequest<ResultItem> request = new TigerJsonRequest<ResultItem>(App.getInstance().getVersionConfig().getActivationVouchersURL());

	    JSONObject object = new JSONObject();
	    try {
	        // The account is identified by its mobile phone as well as the member id, next to the
	        // code being activated.
	        object.put("account", App.getInstance().getLogicManager().getUserLogic().getMe().getMobilePhone());
	        object.put("coupons_num", vouchersCode);
	        object.put("member_id", App.getInstance().getLogicManager().getUserLogic().getMe().getMemberId());
	        object.put("token",App.getInstance().getLogicManager().getAccountLogic().getToken());
	        object.put("source",1);
	    } catch (JSONException e) {
	        e.printStackTrace();
	    }
	    request.setJsonBody(object.toString());

	    request.setRequestCallback(new RequestCallback<ResultItem>() {
	        @Override
	        public void onSuccess(ResultItem result) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("success",true);
	            sendMessage(SystemMsgType.ACTIVATION_VOUCHERS_RESULT, bundle);
	        }

	        @Override
	        public void onFailure(TigerHttpException e) {
	           Bundle bundle = new Bundle();
	            bundle.putBoolean("success",false);
	            // Failure text is stored under "error", which differs from the "errorMessage" key
	            // used by the voucher list replies.
	            bundle.putString("error", e.getMessage());
	            sendMessage(SystemMsgType.ACTIVATION_VOUCHERS_RESULT, bundle);
	        }
	    });

	    TigerOkHttp.postAsync(request);
	}

	/**
	 * 设置支付密码
	 * @param verificationCode
	 * @param paPwd
	 * @param mobilePhone
	 */
	public void setPaymentPassword(String verificationCode,String paPwd,String mobilePhone) {
		TigerJsonRequest<ResultItem> request = new TigerJsonRequest<ResultItem>(App.getInstance().getVersionConfig().getMyPaymentPasswordURL());

		JSONObject object = new JSONObject();
		try {
			// The verification code, new password and phone are sent as given; any checks on them
			// happen before this call or on the server.
			object.put("account_id", App.getInstance().getLogicManager().getUserLogic().getMe().getId());
			object.put("msg_code", verificationCode);
			object.put("pay_pwd", paPwd);
			object.put("mobile", mobilePhone);
			object.put("member_id", App.getInstance().getLogicManager().getUserLogic().getMe().getMemberId());
			object.put("token",App.getInstance().getLogicManager().getAccountLogic().getToken());
			object.put("source",1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.setJsonBody(object.toString());

		request.setRequestCallback(new RequestCallback<ResultItem>() {
			@Override
			public void onSuccess(ResultItem result) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("success",true);
				sendMessage(SystemMsgType.SET_PAYMENT_PASSWORD_RESULT, bundle);
			}

			@Override
			public void onFailure(TigerHttpException e) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("success",false);
				bundle.putString("error", e.getMessage());
				sendMessage(SystemMsgType.SET_PAYMENT_PASSWORD_RESULT, bundle);
			}
		});

		TigerOkHttp.postAsync(request);
	}

    /**
     * 设置推送开关
     * @param isJPushOn 设置结果
     */
    public void isJPushCheck(boolean isJPushOn) {
    	// The in-memory setting changes first, then the push SDK is switched, then the same object
    	// is saved, so the database and memory agree once this returns.
    	appSettings.setJPushOn(isJPushOn);
    	if(isJPushOn) {
    		PushManager.getInstance().turnOnPush(App.getInstance().getContext());
    	} else {
    		PushManager.getInstance().turnOffPush(App.getInstance().getContext());
    	}
    	App.getInstance().getDbManager().getSystemDbOperator().saveAppSettings(appSettings);
	}

	/**
	 * 获取服务器最新的app版本信息
	 */
	public void getAppServiceInfo() {
		Logger.i("获取服务器最新版本信息");
		// Fetches the newest version data from the server; the result is stored in appServerInfo,
		// not sent in the message.
		TigerJsonRequest<ResultItem> request = new TigerJsonRequest<ResultItem>(App.getInstance().getVersionConfig().getAppVersionInfoURL());
		request.setDataParser(new TigerDefaultParser(request));

		JSONObject object = new JSONObject();
		try {
			object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
			object.put("source",1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.setJsonBody(object.toString());

		request.setRequestCallback(new RequestCallback<ResultItem>() {
			@Override
			public void onSuccess(ResultItem result){
			 // Created lazily on the first successful reply, which is the point after which
			 // getAppServerInfo stops returning null.
			 if(appServerInfo == null) {
				 appServerInfo = new AppServerInfo();
			 }
				appServerInfo.setVersion(result.getString("appVersion"));
				appServerInfo.setVersionDes(result.getString("updateMessage"));
				appServerInfo.setVersionUrl(result.getString("downloadUrl"));
				// updateForced is read as a boolean and decides whether checkAppVersion skips the
				// once-per-interval limit.
				appServerInfo.setMustUpdate(result.getBoolean("updateForced"));

				// The message carries only true or false; receivers read the details through
				// getAppServerInfo.
				sendMessage(SystemMsgType.CHECK_APP_VERSION_RESULT, true);
			}

			@Override
			public void onFailure(TigerHttpException e) {
				sendMessage(SystemMsgType.CHECK_APP_VERSION_RESULT, false);
			}
		});

		TigerOkHttp.postAsync(request);
	}

	/**
	 * 外层判断是否需要更新APP
	 * @return
	 */
	public boolean isNeedUpdate() {
		// Starts as true and is cleared when no server version is known or when the comparison
		// result is zero or negative; only a positive AppUtil.compareVersion result of the server
		// version against the installed version name keeps it true.
		boolean needUpdate = true;
		if(appServerInfo == null || TextUtils.isEmpty(appServerInfo.getVersion())) {
			Logger.i("服务器版本号未获取到，不更新");
			needUpdate =  false;
		} else {
			int versionComparison = AppUtil.compareVersion(appServerInfo.getVersion(), SystemUtil.getAppVerName(context));
			Logger.i(String.format("版本号比较，最新版本(%s),当前版本(%s),比较结果(%s)",appServerInfo.getVersion(),SystemUtil.getAppVerName(context),versionComparison));
			if(versionComparison <= 0) {
				needUpdate = false;
			}
		}
		return needUpdate;
	}
	
	/**
	 * Expects getAppServiceInfo to have filled appServerInfo first, because isMustUpdate is read
	 * without a null check. A forced update always shows the dialog; otherwise isAuto limits
	 * automatic prompts by time, while a manual check (isAuto false) always shows it.
	 */
	public void checkAppVersion(final Activity activity,boolean isAuto) {
		if(!isDownLoading){
			//内部判断是否需要更新APP
			if(appServerInfo.isMustUpdate()){
				App.getInstance().getDialogManager().showUpdateAppDialogView(activity,appServerInfo,new UpdateAppDialogView.OnUpdateAppCallback() {
					@Override
					public void onRejectUpdateApp(AppServerInfo appServerInfo) {
						sendEmptyMessage(SystemMsgType.UPDATE_APP_NEXT);
					}

					@Override
					public void onUpdateAppNow(AppServerInfo appServerInfo) {
						sendEmptyMessage(SystemMsgType.UPDATE_APP_NOW);
						downLoadNewApk(activity);
					}

					@Override
					public void onUpdateAppExit() {

					}
				});
			}else {
				if(isAuto){
					// A missing key defaults to 0L, which the check below treats as never having
					// prompted, so the first automatic check always shows the dialog.
					long oldTime = App.getInstance().getDefaultSharePre().getLong(GlobalConstants.CHECK_UPDATE_TIME_KEY,0L);
					long nowTime = System.currentTimeMillis() ;
					// For example, a last prompt at 1000 ms and now at 5000 ms gives 4000, and the
					// dialog appears only if 4000 reaches GlobalConstants.UPDATE_DIALOG_INTERVAL.
					long timeInterval = nowTime - oldTime;
					Logger.i(String.format("自动检查版本更新，上次检查时间（%s）,当前检查时间（%s）,时间差（%s）", oldTime,
							nowTime,
							timeInterval));
					// 自动检查时一天内只提示一次
					if(oldTime == 0 || timeInterval >= GlobalConstants.UPDATE_DIALOG_INTERVAL){
						// The time is saved before the dialog opens, so declining still counts as
						// the prompt for this interval.
						App.getInstance().getDefaultSharePre().setValue(GlobalConstants.CHECK_UPDATE_TIME_KEY,nowTime);
						App.getInstance().getDialogManager().showUpdateAppDialogView(activity,appServerInfo,new UpdateAppDialogView.OnUpdateAppCallback() {
							@Override
							public void onRejectUpdateApp(AppServerInfo appServerInfo) {
								sendEmptyMessage(SystemMsgType.UPDATE_APP_NEXT);
							}

							@Override
							public void onUpdateAppNow(AppServerInfo appServerInfo) {
								sendEmptyMessage(SystemMsgType.UPDATE_APP_NOW);
								downLoadNewApk(activity);
							}

							@Override
							public void onUpdateAppExit() {

							}
						});
					}else{
						// When the prompt is skipped for timing, UPDATE_APP_NEXT is sent just as
						// if the user had declined, so the caller continues along the same path.
						sendEmptyMessage(SystemMsgType.UPDATE_APP_NEXT);
					}
				}else{
					// A manual check ignores the stored time and does not update it.
					App.getInstance().getDialogManager().showUpdateAppDialogView(activity,appServerInfo,new UpdateAppDialogView.OnUpdateAppCallback() {
						@Override
						public void onRejectUpdateApp(AppServerInfo appServerInfo) {
							sendEmptyMessage(SystemMsgType.UPDATE_APP_NEXT);
						}

						@Override
						public void onUpdateAppNow(AppServerInfo appServerInfo) {
							sendEmptyMessage(SystemMsgType.UPDATE_APP_NOW);
							downLoadNewApk(activity);
						}

						@Override
						public void onUpdateAppExit() {

						}
					});
				}
			}
		}
	}
	
	/**
	 * Lets code outside this class clear the download guard, which the download failure callback
	 * does through the logic manager.
	 */
	public void setDownLoading(boolean isDownLoading) {
		this.isDownLoading = isDownLoading;
	}

	public void downLoadNewApk(Activity activity) {
		// The flag is set before the service and download start, so a second call during the
		// download returns at once.
		if(!isDownLoading){
			isDownLoading = true;
			// 通知栏显示下载进度
			App.getInstance().getServiceManager().startService(DownloadService.class);
			//开始下载
			downloadNewApp(appServerInfo.getVersionUrl());
		}
	}

	private void downloadNewApp(String url) {
		// The current time in milliseconds makes each file name unique; for example, a clock value
		// of 123456 gives xpark_123456.apk inside the upgrade directory.
		final String filePath = DirHelper.getDownloadUpgrade() + String.format("xpark_%s.apk",System.currentTimeMillis());
		TigerFileRequest request = new TigerFileRequest(url, filePath);
		request.setRequestCallback(new RequestCallback<File>() {
			@Override
			public void onSuccess(File result){
				// 启动安装
				Uri uri = Uri.fromFile(result);
				Logger.i(String.format("文件下载成功, 保存路径: %s",filePath));

				// 设置Toast
				isDownLoading = false;
				ToastUtil.getInstance().showToast(R.string.update_version_success);
				AppUtil.installApk(App.getInstance(), uri);
				sendMessage(SystemMsgType.UPDATE_NEW_APP_VERSION_RESULT,true);
			}

			@Override
			public void onFailure(TigerHttpException e) {
				Logger.i(String.format("文件下载失败, 原因: %s", e.getMessage()));

				// 设置Toast
				App.getInstance().getLogicManager().getSystemLogic().setDownLoading(false);
				ToastUtil.getInstance().showToast("更新失败: " + e.getMessage());
				sendMessage(SystemMsgType.UPDATE_NEW_APP_VERSION_RESULT,false);
			}

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);

				// The count is converted to double first so the division keeps its fraction: 512
				// of 2048 bytes gives 0.25 times 100, which is 25. A count of 0 gives Infinity,
				// which casts to Integer.MAX_VALUE, or NaN when current is also 0, which casts to
				// 0.
				int progress = (int) ((((double) current) / count) * 100);
				Logger.i(String.format("更新下载进度：%s /100",progress));
				sendMessage(SystemMsgType.UPDATE_APP_DOWNLOAD_PROGRESS,progress);
			}
		});

		// The file is fetched with a GET, unlike the JSON requests above, which all use postAsync.
		TigerOkHttp.getAsync(request);
	}

	/**
	 * 当网络状态改变时的监听
	 */
    private OnNetworkMonitorEventListener onNetworkMonitorEventListener = new OnNetworkMonitorEventListener() {
		
		@Override
		public void onNetworkIsUnavailable(NetworkMonitor sender) {
			// Unavailability is the only event that reports false to changeNetworkState.
			changeNetworkState(false);
		}
		
		@Override
		public void onNetworkChanged(NetworkMonitor sender) {
			// Any reported network change is treated as the network being available.
			changeNetworkState(true);
		}
	};
	
}
