/*
 * Drives WebActivity under Robolectric through start with and without network, page callbacks,
 * file upload with crop, menu, share panel, back key, long press and location. Each test starts
 * the app through Launcher.launch, which idles the main looper 200 ms so the delayed network check
 * has run. The tests then call the activity's clients, dialogs and results directly and assert
 * what the shadows recorded. The back-key flags are static, so they are reset before each test.
 */
package com.syviza.webapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.syviza.aiyou.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
	/**
	 * Expected to equal the configured web_url string: the start test asserts that the WebView
	 * loaded exactly this.
	 */
	private static final String URL = "https://www.example.com/";
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Runs before each test, so the back test begins with no prompt pending.
	 */
	@Before
	public void resetBackKeyState() {
		// Static, so it would outlive the previous test's activity.
		WebActivity.exitPrompted = false;
		// ExitPromptLapseTask sets this to true when a prompt lapses, so it has to be cleared here
		// along with the prompt flag.
		WebActivity.exitDisabled = false;
	}

	/**
	 * The cast expects the package's launcher activity to be WebActivity.
	 */
	private WebActivity start() throws Exception {
		return (WebActivity) Launcher.launch();
	}

	/**
	 * Runs the main-looper work that falls due within the given time and advances Robolectric's
	 * clock; idle(0) runs only what is already due.
	 */
	private void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private void setConnected(boolean connected) {
		NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED
				: NetworkInfo.State.DISCONNECTED;
		// Both types get the same state, so that no connected network is left over when a test
		// wants none.
		for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
			shadowOf(context.getSystemService(ConnectivityManager.class)).setNetworkInfo(type,
					ShadowNetworkInfo.newInstance(null, type, 0, true, state));
		}
	}

	/** Clicks a button of the latest dialog and lets its click run. */
	private AlertDialog click(int button) {
		// Latest means the most recently shown dialog, so callers must click before any other
		// dialog appears.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		// The button's click listener is run through a posted message, so it has not run until the
		// looper idles.
		idle(0);
		return dialog;
	}

	private void resolves(Intent intent) {
		// An empty ResolveInfo is enough for the package manager to report a handler for this
		// intent, so the activity's resolvability check passes.
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(intent, new ResolveInfo());
	}

	private List<String> toasts() {
		List<String> texts = new ArrayList<>();
		// getTextOfLatestToast gives only the last toast, so this collects every toast shown so
		// far, in order, reading each text from its shadow's field.
		for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
			texts.add(ReflectionHelpers.getField(shadowOf(toast), "text"));
		}
		return texts;
	}

	@Test
	public void startsWithNetworkAndLoadsWebUrl() throws Exception {
		WebActivity activity = start();
		assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
		assertTrue(activity.webView.getSettings().getDomStorageEnabled());
		assertNotNull(shadowOf(activity.webView).getJavascriptInterface("qrcodeScan"));
		assertEquals(URL, shadowOf(activity.webView).getLastLoadedUrl());
	}

	@Test
	public void withoutNetworkTheDialogComesUntilRetryFindsItBack() throws Exception {
		// Set before start so that the first check already fails, and the WebView is never built.
		setConnected(false);
		WebActivity activity = start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提示", shadowOf(dialog).getTitle());
		assertEquals("无法连接网络，请检查您的网络连接！", shadowOf(dialog).getMessage());
		assertFalse(shadowOf(dialog).isCancelable());
		assertNull(activity.webView);

		// Retry while still offline: once the next 200 ms check has run, a second, new dialog must
		// be showing.
		click(AlertDialog.BUTTON_POSITIVE);
		idle(200);
		assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		// Once connected, retry on that new dialog builds the WebView and loads the URL.
		setConnected(true);
		click(AlertDialog.BUTTON_POSITIVE);
		idle(200);
		assertEquals(URL, shadowOf(activity.webView).getLastLoadedUrl());
	}

	@Test
	public void exitOfTheNoNetworkDialogLeaves() throws Exception {
		setConnected(false);
		WebActivity activity = start();
		click(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void halfLoadedPageHidesTheLoadingLayoutForGood() throws Exception {
		WebActivity activity = start();
		WebChromeClient client = shadowOf(activity.webView).getWebChromeClient();
		View loadLayout = activity.findViewById(R.id.load_layout);
		// The threshold is 50: 49 leaves the loading layout visible, 50 hides it, and a later 10
		// does not bring it back.
		client.onProgressChanged(activity.webView, 49);
		assertEquals(View.VISIBLE, loadLayout.getVisibility());
		client.onProgressChanged(activity.webView, 50);
		client.onProgressChanged(activity.webView, 10);
		assertEquals(View.GONE, loadLayout.getVisibility());
	}

	@Test
	public void linksOpenTheirAppOrFallBackWithAToast() throws Exception {
		WebActivity activity = start();
		WebViewClient client = shadowOf(activity.webView).getWebViewClient();
		// Only tel: and sms: get a handler. mailto: has none, so it falls to the WebView's default
		// handling, starts nothing and ends in a toast.
		resolves(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:10086")));
		resolves(new Intent(Intent.ACTION_VIEW, Uri.parse("sms:10086")));
		assertTrue(client.shouldOverrideUrlLoading(activity.webView, "tel:10086"));
		assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
		assertTrue(client.shouldOverrideUrlLoading(activity.webView, "sms:10086"));
		assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

		assertFalse(client.shouldOverrideUrlLoading(activity.webView, "mailto:a@example.com"));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("不支持该操作", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pageAlertIsAToastAndConfirmWaitsForAButton() throws Exception {
		WebActivity activity = start();
		WebChromeClient client = shadowOf(activity.webView).getWebChromeClient();
		// The receiver does nothing, so getResult shows only what the client answered.
		JsResult alert = new JsResult(result -> { });
		assertTrue(client.onJsAlert(activity.webView, "", "hello", alert));
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		assertTrue(alert.getResult());

		// Positive must answer true and negative false, each through a non-cancelable dialog that
		// shows the page's message.
		for (int button : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
			JsResult confirm = new JsResult(result -> { });
			assertTrue(client.onJsConfirm(activity.webView, "", "sure?", confirm));
			AlertDialog dialog = click(button);
			assertEquals("温馨提示", shadowOf(dialog).getTitle());
			assertEquals("sure?", shadowOf(dialog).getMessage());
			assertFalse(shadowOf(dialog).isCancelable());
			assertEquals(button == AlertDialog.BUTTON_POSITIVE, confirm.getResult());
		}
	}

	/** Plays the WebView's part, the page's file input, with the phone's own chooser there. */
	private IntentForResult chooseFile(WebActivity activity, List<Object> received) {
		// The chooser is made resolvable first, since openFileChooser starts it only when
		// something handles it.
		resolves(activity.createFileChooserIntent());
		ValueCallback<Uri> callback = received::add;
		// The three-argument overload passes on to the two-argument one, which keeps the callback
		// and starts the chooser with request code 2.
		shadowOf(activity.webView).getWebChromeClient().openFileChooser(callback, "", "");
		// Null when no activity was started, which the pending-upload test relies on.
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	@Test
	public void uploadCropsThePickedImageAndHandsItToThePage() throws Exception {
		WebActivity activity = start();
		List<Object> received = new ArrayList<>();
		IntentForResult chooser = chooseFile(activity, received);
		assertEquals(2, chooser.requestCode);
		assertEquals("选择图片来源", chooser.intent.getStringExtra(Intent.EXTRA_TITLE));

		// A picked content URI must lead on to a crop request with code 3.
		shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(3, crop.requestCode);
		// The crop returns a bitmap in the data extra. The page then gets exactly one Uri, and the
		// pending callback is cleared.
		shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent()
				.putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
		assertEquals(1, received.size());
		assertTrue(received.get(0) instanceof Uri);
		assertEquals("正在上传...", ShadowToast.getTextOfLatestToast());
		assertNull(activity.filePathCallback);
	}

	@Test
	public void uploadRequestsWhilePendingAreIgnoredAndACancelFreesTheNext() throws Exception {
		WebActivity activity = start();
		List<Object> received = new ArrayList<>();
		IntentForResult chooser = chooseFile(activity, received);
		// A second request while the first is pending starts nothing, and its callback is never
		// answered.
		assertNull(chooseFile(activity, received));
		// Cancel answers the pending callback with null. That frees the slot, so the next request
		// starts a chooser with code 2 again.
		shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
		assertEquals(Arrays.asList((Object) null), received);
		assertEquals(2, chooseFile(activity, received).requestCode);
	}

	@Test
	public void withoutACropAppTheUncroppedImageGoesToThePage() throws Exception {
		// With activity checking on, starting an intent that nothing resolves fails instead of
		// being recorded, so no crop app is found.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		WebActivity activity = start();
		List<Object> received = new ArrayList<>();
		IntentForResult chooser = chooseFile(activity, received);
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK,
				new Intent().setData(picked));
		// The picked URI reaches the page unchanged, and the slot is freed for another request.
		assertEquals(Arrays.asList(picked), received);
		assertEquals(2, chooseFile(activity, received).requestCode);
	}

	@Test
	public void menuRefreshesClearsTheCacheAndAsksBeforeLeaving() throws Exception {
		WebActivity activity = start();
		// Item 1 reloads; item 2 clears the cache and reloads again, so the reload count goes from
		// 1 to 2.
		shadowOf(activity).clickMenuItem(1);
		assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
		shadowOf(activity).clickMenuItem(2);
		assertTrue(shadowOf(activity.webView).wasClearCacheCalled());
		assertEquals(2, shadowOf(activity.webView).getReloadInvocations());
		assertEquals("缓存已清空", ShadowToast.getTextOfLatestToast());

		// Item 6 asks first; the positive button of that dialog finishes the activity.
		shadowOf(activity).clickMenuItem(6);
		assertEquals("确定退出程序吗？",
				shadowOf(click(AlertDialog.BUTTON_POSITIVE)).getMessage());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void menuShareOffersThePanelAndHandsTheContentToAndroid() throws Exception {
		WebActivity activity = start();
		// Item 5 opens the share panel, which must list exactly these four platforms in this
		// order.
		shadowOf(activity).clickMenuItem(5);
		ShadowAlertDialog panel = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(Arrays.asList("新浪微博", "QQ空间", "短信", "邮件"), Arrays.asList(panel.getItems()));

		// Picking the third entry starts Android's chooser wrapping an ACTION_SEND that carries
		// the text with the URL and the launcher icon as a resource URI.
		panel.clickOnItem(2);
		Intent send = shadowOf(activity).getNextStartedActivity()
				.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("我正在使用爱游，推荐给你！  " + URL, send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Uri.parse("android.resource://com.syviza.aiyou/" + R.drawable.ic_launcher),
				send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void backGoesBackInThePageThenPromptsAndThePromptLapses() throws Exception {
		WebActivity activity = start();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// With page history, back goes back once in the page and sets no exit prompt.
		shadowOf(activity.webView).setCanGoBack(true);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
		assertFalse(WebActivity.exitPrompted);

		// Without history, the first back press toasts and sets the prompt flag.
		shadowOf(activity.webView).setCanGoBack(false);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertTrue(WebActivity.exitPrompted);
		// The lapse runs on WebActivity's Timer thread, not on the looper, so the test sleeps in
		// real time: up to 50 × 100 ms = 5 s, against the task's 2 s delay.
		for (int i = 0; i < 50 && WebActivity.exitPrompted; i++) {
			Thread.sleep(100);
		}
		assertFalse(WebActivity.exitPrompted);
	}

	@Test
	public void longPressInThePageIsTaken() throws Exception {
		// Robolectric's WebView has no engine to route a press; call the listener as it would.
		WebActivity activity = start();
		View.OnLongClickListener listener = shadowOf(activity.webView).getOnLongClickListener();
		assertTrue(listener instanceof WebLongClickListener);
		assertTrue(listener.onLongClick(activity.webView));
	}

	/** Idles the main looper while the listener's lookup thread may still send its message. */
	private void awaitToasts(int count) throws InterruptedException {
		// Tries up to 50 rounds of 20 ms, about 1 s, and idles the looper in each round so that a
		// message sent by the geocoding thread gets handled.
		for (int i = 0; i < 50 && toasts().size() < count; i++) {
			Thread.sleep(20);
			idle(0);
		}
	}

	@Test
	public void aLocationFixEndsInTheProvinceAndDeviceToasts() throws Exception {
		// What a phone has and Robolectric's lacks: an ANDROID_ID and a named active network.
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		// The name is written straight into the active NetworkInfo object that getNetworkType
		// reads.
		ReflectionHelpers.setField(context.getSystemService(ConnectivityManager.class)
				.getActiveNetworkInfo(), "mTypeName", "MOBILE");
		start();
		LocationManager locations = context.getSystemService(LocationManager.class);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		// The geocoder has no address to give yet, so the lookup thread sends nothing and
		// awaitToasts(1) simply runs out.
		shadowOf(locations).simulateLocation(fix);
		awaitToasts(1);
		assertEquals("no address, no toast", 0, toasts().size());

		// The listener creates its geocoder only at the first fix, which is why a fix had to be
		// simulated before the geocoder's result can be set.
		GeocodingLocationListener listener = (GeocodingLocationListener) shadowOf(locations)
				.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).get(0);
		Address address = new Address(Locale.CHINA);
		address.setAdminArea("广东省");
		shadowOf(listener.geocoder).setFromLocation(Arrays.asList(address));
		// This fix yields one address, so ten toasts come: the province first, then nine device
		// and app facts in the expected order.
		shadowOf(locations).simulateLocation(fix);
		awaitToasts(10);
		assertEquals(Arrays.asList("广东省", "爱游", "MOBILE", "com.syviza.aiyou", Build.MODEL,
				"320x470", Build.VERSION.RELEASE, "a1b2c3", "1.0", "1"), toasts());
	}

	@Test
	public void locationMessagesWithoutAProvinceShowNothing() throws Exception {
		WebActivity activity = start();
		// One JSON has no province and the other is not JSON at all; neither may toast, and
		// neither may throw out of the handler.
		for (String json : new String[] {"{\"result\":{\"addressComponent\":{}}}", "not json"}) {
			activity.handler.obtainMessage(2, json).sendToTarget();
		}
		idle(0);
		assertEquals(0, toasts().size());
	}
}
