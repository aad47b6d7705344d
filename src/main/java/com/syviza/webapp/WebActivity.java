/*
 * Hosts the app's WebView and holds the state its helper classes share. onCreate sets the layout,
 * gives DeviceUtils the application context, requests network location updates and posts a delayed
 * network check. That check either sets up the WebView and loads the page, or sends handler
 * message 1. For uploads, PageChromeClient stores filePathCallback and starts the chooser with
 * code 2. onActivityResult turns the pick into a URI and sends it to crop with code 3, then the
 * crop result goes to the callback, which is cleared. Back walks history and then needs a second
 * press to exit.
 */
package com.syviza.webapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.syviza.aiyou.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends Activity {
	protected static boolean flag = false;
	/**
	 * Null until initWebView runs from the network check, which is why the key and menu handlers
	 * test it.
	 */
	WebView webView;
	/**
	 * PageChromeClient hides this once load progress reaches progressThreshold.
	 */
	LinearLayout loadLayout;//加载页布局
	/**
	 * The page's pending upload callback; non-null means an upload is in progress, and every path
	 * that answers it sets it back to null.
	 */
	public ValueCallback filePathCallback;
	/**
	 * Percentage of load progress, from 0 to 100, at which the loading layout is hidden.
	 */
	int progressThreshold = 50;
	/**
	 * Registered in onCreate for network-provider location updates.
	 */
	private LocationListener locationListener = new GeocodingLocationListener(this);
    /**
     * Built during construction, so it runs on the main thread; message 1 shows the no-network
     * dialog and message 2 passes its object to showLocation.
     */
    Handler handler = new WebActivityHandler(this);
	UMSocialService shareService = UMServiceFactory
			.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
    /**
     * Runs exitTask once, 2000 ms after the first back press at the root of the history.
     */
    Timer timer = new Timer();
    /**
     * Static, so it keeps its value beyond this activity instance; while true, the next back press
     * at the history root ends the process.
     */
    static Boolean exitPrompted = false;
    /**
     * When true, the first back press does not schedule exitTask.
     */
    static Boolean exitDisabled = false;

    TimerTask exitTask = new ExitPromptLapseTask(this);
	/**
	 * 显示位置信息
	 * @param obj
	 */
	void showLocation(Object obj){
		if (obj != null) {
			String json = obj.toString();
			if (!TextUtils.isEmpty(json)) {
				try {
					// Expects a shape like {"result":{"addressComponent":{"province":"..."}}};
					// getJSONObject and getString throw JSONException for a missing key, which the
					// catch below logs, so nothing is shown.
					JSONObject obj_json = new JSONObject(json);
					if (obj_json != null) {
						obj_json = obj_json.getJSONObject("result");
						if (obj_json != null) {
							obj_json = obj_json.getJSONObject("addressComponent");
							if (obj_json != null) {
								String province = obj_json.getString("province");
								String appName = DeviceUtils.getAppName(); 
								String networkType = DeviceUtils.getNetworkType();//网络类型
								String packageName = DeviceUtils.getPackageName();
								String phoneModel = DeviceUtils.getDeviceModel();
								String resolution = DeviceUtils.getScreenResolution(this);//分辨率
								String osVersion = DeviceUtils.getOsVersion();
								String imei = DeviceUtils.getDeviceId();
								String version = DeviceUtils.getVersionName();
								int versionCode = DeviceUtils.getVersionCode();
								String[] arr = {
									province,
									appName,
									networkType,
									packageName,
									phoneModel,
									resolution,
									osVersion,
									imei,
									version,
									versionCode+""
								};
								// Ten short toasts, one per value, shown one after another in
								// array order.
								for (int i = 0; i < arr.length; i++) {
									Toast.makeText(this, arr[i], Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * An instance is registered as the page's JavaScript object qrcodeScan in initWebView, on API
	 * 17 and later only.
	 */
	final class QrcodeScan
	{
		@SuppressWarnings("unused")
		public void startScan(int shouldHandle) {
			// 在这里处理扫码
		}
	}
	/** 检查网络配置并加载网页 */
	final void checkNetworkAndLoad() {
		// The task runs on the main thread after 200 ms, because handler was created there.
		handler.postDelayed(new NetworkCheckTask(this), 200);
	}
	/**
	 * The chooser's main option is any openable image (EXTRA_INTENT), with camera capture listed
	 * as an extra initial choice.
	 */
	final Intent createFileChooserIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		Intent chooser = createChooser(createCameraIntent());
		chooser.putExtra(Intent.EXTRA_INTENT, intent);
		return chooser;
	}
	/**
	 * The varargs array becomes EXTRA_INITIAL_INTENTS; the caller adds EXTRA_INTENT afterwards.
	 */
	private Intent createChooser(Intent... intents) {
		Intent chooser = new Intent(Intent.ACTION_CHOOSER);
		chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
		chooser.putExtra(Intent.EXTRA_TITLE, "选择图片来源");
		return chooser;
	}
	private Intent createCameraIntent() {
		return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	}
	/**
	 * Called from NetworkCheckTask each time a connection is found, before the URL is loaded.
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	public void initWebView() {
		// 初始化webview设置
		webView = findViewById(R.id.wv);
		// 开启javascript支持
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setScrollbarFadingEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// 8 * 1024 * 1024 = 8,388,608 bytes of app cache, kept in the app's private cache
		// directory.
		webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
		webView.getSettings().setAppCachePath(
				"/data/data/" + getPackageName() + "/cache");
		webView.getSettings().setPluginsEnabled(true);
		// 设置允许访问地理位置
		webView.getSettings().setGeolocationEnabled(true);
		// 网页内的长按事件
		webView.setOnLongClickListener(new WebLongClickListener(this));
		// The JavaScript bridge is added only on JELLY_BEAN_MR1, API 17, and later.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.addJavascriptInterface(new QrcodeScan(), "qrcodeScan");
		}
		// Both clients keep this activity, so they can launch intents and reach filePathCallback,
		// loadLayout and progressThreshold.
		webView.setWebViewClient(new PageViewClient(this));
		webView.setWebChromeClient(new PageChromeClient(this));
	}
	/**
	 * Second step of an upload: asks for a 1:1 crop scaled to 200x200 JPEG, and its result returns
	 * under request code 3.
	 */
	protected void cropImage(Uri url) {
			try {
			      // call the standard crop action intent (the user device may not
			      // support it)
			      Intent intent = new Intent("com.android.camera.action.CROP"); 
			        //indicate image type and Uri 
			      intent.setDataAndType(url, "image/*");
			      //set crop properties 
			      intent.putExtra("crop", "true");
			      //indicate aspect of desired crop 
			      intent.putExtra("aspectX", 1);
			      intent.putExtra("aspectY", 1);
			      //indicate output X and Y 
			      intent.putExtra("outputX", 200);
			      intent.putExtra("outputY", 200);
			      intent.putExtra("scale", true);
			      intent.putExtra("scaleUpIfNeeded", true); 
			      intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			      intent.putExtra("noFaceDetection", false);
			      //retrieve data on return
			      intent.putExtra("return-data", true); 
			      //start the activity - we handle returning in onActivityResult 
			        startActivityForResult(intent, 3); 
			    }
			    //respond to users whose devices do not support the crop action 
			    catch (ActivityNotFoundException anfe) {
					// With no crop activity, the uncropped URI goes straight to the page, and the
					// callback is cleared so a later upload can start.
					if(Integer.parseInt(android.os.Build.VERSION.SDK)>=android.os.Build.VERSION_CODES.ECLAIR_MR1){
						if(filePathCallback!=null){
							filePathCallback.onReceiveValue(url);
							filePathCallback = null;
						}
					}
			    }
	}
	/**
	 * Shared text is the title, two spaces, then the URL; with a null or empty imgUrl, the
	 * launcher icon is attached instead.
	 */
	public void share(String title, String url,String imgUrl) {
		// 配置需要分享的内容
		shareService.setShareContent(title + "  " + url);
		// 更多分享的应用图标
		if (TextUtils.isEmpty(imgUrl)) {
			shareService.setShareMedia(new UMImage(this, R.drawable.ic_launcher));
		} else {
			shareService.setShareMedia(new UMImage(this, imgUrl));
		}
		// 根据不同的平台设置不同的分享内容
		String wx_id = getString(R.string.weixin_app_id);
		// WeChat targets are added only when an app id is configured. The literal
		// "syviza_weixin_id" counts as not configured.
		if (wx_id != null && !wx_id.isEmpty() && !wx_id.equalsIgnoreCase("syviza_weixin_id")) {
			shareService.getConfig().supportWXPlatform(this, wx_id, url)
					.setWXTitle(title);
			shareService.getConfig().supportWXCirclePlatform(this, wx_id, url)
					.setCircleTitle(title);
		}
		// The RENREN and DOUBAN targets are dropped from the share panel on every call.
		shareService.getConfig().removePlatform(SHARE_MEDIA.RENREN,
				SHARE_MEDIA.DOUBAN);
		shareService.openShare(this, false);
	}
	
	/**
	 * Returns true when at least one activity can take the intent; otherwise it shows the "不支持该操作"
	 * toast itself, so callers only return or skip.
	 */
	public boolean isIntentResolvable(Intent intent){  
        List<ResolveInfo> acts = getPackageManager().queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);  
        if(acts.size() > 0){
            return true; 
        }
        Toast.makeText(this, "不支持该操作", Toast.LENGTH_LONG).show();
        return false; 
    } 
	protected Uri getImageUri(Intent data){
		// A data URI wins; only when it is absent is a bitmap under the extras key "data" saved
		// into MediaStore and its new content URI returned.
		Uri uri = data == null ? null : data.getData();
		
		if(uri == null){
			Bundle bundle = data == null ? null : data.getExtras();
			Bitmap bitmap = null;
			if(bundle != null && (bitmap = bundle.getParcelable("data")) != null){
				uri = Uri.parse(MediaStore.Images.Media.insertImage(
					getContentResolver(), bitmap, null, null));					
				
			}				
		}
		
		return uri;
	}

	/**
	 * Only mobile and Wi-Fi are checked, mobile first; any other network type, or any exception,
	 * yields false.
	 */
	public boolean isNetworkConnected() {
		boolean isOk = false;
		try {
			ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobileNetInfo = connectivity
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mobileNetInfo != null
					&& mobileNetInfo.getState() == NetworkInfo.State.CONNECTED) {
				isOk = true;
			} else {
				NetworkInfo wifiNetInfo = connectivity
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (wifiNetInfo != null
						&& wifiNetInfo.getState() == NetworkInfo.State.CONNECTED) {
					isOk = true;
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return isOk;
	}
	
	public void showExitDialog()
	{
		// Cancel has no listener, so it only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示")
			.setIcon(android.R.drawable.ic_dialog_info)
			.setMessage("确定退出程序吗？")
			.setPositiveButton("确定", new ExitListener(this))
			.setNegativeButton("取消", null)
			.show();
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);		
		// A cancelled or empty chooser result answers the page with null and drops the callback, so
		// a later upload request can start.
		if(requestCode == 2){			
			//chooser
			Uri result = data != null && resultCode == Activity.RESULT_OK ? getImageUri(data) : null;						
			// A successful pick is not answered yet: the callback stays set until the crop result
			// arrives with code 3.
			if(result != null){
				cropImage(result);
			}else{
				if(filePathCallback != null){
					filePathCallback.onReceiveValue(null);
				}
				filePathCallback = null;
			}
		}else if(requestCode == 3){
			if(filePathCallback != null){
				Uri result = data != null && resultCode == Activity.RESULT_OK ? getImageUri(data) : null;
				// The callback is only called when the parsed SDK level is at least ECLAIR_MR1
				// (7), but it is cleared either way.
				if(Integer.parseInt(android.os.Build.VERSION.SDK)>=android.os.Build.VERSION_CODES.ECLAIR_MR1){
					filePathCallback.onReceiveValue(result);
				}
				// The upload toast appears only for a real result, not for a cancelled crop.
				if(result!=null){
					Toast.makeText(this, "正在上传...", Toast.LENGTH_LONG).show();
				}					
				filePathCallback = null;
			}				
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);		
		loadLayout = findViewById(R.id.load_layout);
		// Set before any DeviceUtils call, since showLocation reads device details through it.
		DeviceUtils.context = getApplicationContext();
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).requestLocationUpdates(
				LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
		// Location updates are requested just before this, with 0 ms and 0 m minimums, so every
		// network fix reaches the listener.
		checkNetworkAndLoad();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 1, 2, 5 and 6 must match the cases in onOptionsItemSelected.
		menu.add(0, 1, 0, "刷新");
		menu.add(0, 2, 0, "清空缓存");
		menu.add(0, 5, 0, "分享应用");
		menu.add(0, 6, 0, "退出");
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed; only other keys fall through to the default handling.
		boolean value = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Page history comes first; exit handling starts only at its root.
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
			} else {
				if (exitPrompted == false) {
					// First press: show the hint and arm exit; exitTask fires after 2000 ms unless
					// exitDisabled is set.
					exitPrompted = true;
					Toast.makeText(WebActivity.this, "再按一次退出程序",2000).show();
					if(exitDisabled == false)
						timer.schedule(exitTask, 2000);
				} else {
					// Second press: finish, then kill the process and exit the VM.
					finish();
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				}
			}
			break;
		default:
			value = super.onKeyDown(keyCode, event);
		}
		return value;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:			
			if (webView != null) {
				webView.reload();
			}
			break;
		case 2:
			if (webView != null) {
				// true also deletes cached files on disk, not just memory; the reload then fetches
				// fresh content.
				webView.clearCache(true);
				webView.reload();
				Toast.makeText(this, "缓存已清空", Toast.LENGTH_SHORT).show();
			}
			break;
		case 5:
			// The resource stores "&" as "&amp;", which must be turned back before the URL is
			// shared.
			String url = getString(R.string.web_url).replace("&amp;", "&");
			// "[appname]" in the share text is replaced by the app's name.
			String title = getString(R.string.share_content)
					.replace("[appname]", getString(R.string.app_name));
			share(title, url, null);
			break;
		case 6:
			showExitDialog();
			break;
		}
		// Every item, including unknown ids, is reported as handled.
		return true;
	}
	
}
