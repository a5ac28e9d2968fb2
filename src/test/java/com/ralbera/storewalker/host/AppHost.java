/*
 * Runs the whole app inside Robolectric as a device would and gives tests a user's actions on it.
 * start resets the process-wide state, and launch pushes screens onto a stack that settle keeps in
 * step with the app. Each settle round advances the main looper by the real time that passed, runs
 * the services that were started, and opens started activities and takes down finished ones, until
 * a quiet spell. The user actions find views in the shown dialogs and the top screen, and most end
 * in settle, so a test can read the outcome right after. close takes every screen and service
 * down.
 */
package com.ralbera.storewalker.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.app.ComponentCaller;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Service;
import android.app.TabActivity;
import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ViewAnimator;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.util.UserPreferences;

import de.greenrobot.event.EventBus;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubserver.StubServer;

/**
 * The app's Android host under Robolectric; the start and the job tests run the app through it.
 * It plays the part of the system that Robolectric leaves out: it opens the launcher activity that
 * the manifest names, runs every service the app starts (an IntentService's work on its own
 * thread, waited for), follows each startActivity to the next screen (results go back to
 * startActivityForResult; an open singleTask screen comes forward), pauses, stops and destroys screens
 * as they are covered or finish, sends the Back key, plays the package manager's signature checks, and
 * lets the main looper run with its clock moving as real time does. Bound services are the real
 * ones (surefire runs with -Drobolectric.bindRealServices=true); MainActivity's real tabs and the real
 * ViewAnimator run through the shadows below (named in robolectric.properties). The phone has its SD
 * card in, its clock at today's date and a media scanner; the camera app is played by takePhoto.
 */
public final class AppHost implements Closeable {

	/** Real time with nothing started or finished after which the app is at rest. */
	private static final long QUIET_MS = 400;
	/**
	 * Caps a settle's real time; it is checked only in a round that found nothing to do, and past
	 * it settle returns without waiting out QUIET_MS.
	 */
	private static final long SETTLE_MAX_MS = 60_000;

	/**
	 * One server for the whole JVM, made by server() on first use.
	 */
	private static StubServer server;

	private final Application app = RuntimeEnvironment.getApplication();
	/** Screens, top first. */
	private final Deque<Screen> screens = new ArrayDeque<>();
	/**
	 * Started services that have not stopped themselves, keyed by class; a later start of the same
	 * class reuses the controller.
	 */
	private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
	/**
	 * Intents that no activity of this app takes, in send order; takePhoto takes the last one.
	 */
	private final List<Intent> outside = new ArrayList<>();

	/**
	 * One activity on the stack and how it was started: requestCode is -1 for a plain start, and
	 * stopped records whether the controller has been through stop, so pause and stop are never
	 * run twice.
	 */
	private static final class Screen {
		final ActivityController<? extends Activity> controller;
		final Intent intent;
		final int requestCode;
		/** The tab (its id in the ActivityGroup below) that started this screen for a result, or null. */
		String who;
		boolean stopped;

		Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
			this.controller = controller;
			this.intent = intent;
			this.requestCode = requestCode;
		}
	}

	/** Starts the app as a tap on its launcher icon does, and lets it settle. */
	public static AppHost start() {
		Application app = RuntimeEnvironment.getApplication();
		// Resolves the MAIN/LAUNCHER activity of the manifest, as the home screen does.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		if (launcher == null) {
			throw new AssertionError("the manifest names no MAIN/LAUNCHER activity");
		}
		return start(launcher);
	}

	/** Starts the app with the given intent (in a new process), and lets it settle. */
	public static AppHost start(Intent intent) {
		// The server starts first, so storewalker.server is set before any app code runs in this
		// start.
		server();
		System.setProperty("robolectric.createActivityContexts", "true"); // each activity its own context (ReceiverContext)
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // Robolectric's clock starts in 1970
		// Registers MediaScanner under the media store authority, so the app's calls to that
		// authority get an answer.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		// A new process: no state left by an earlier run in the same JVM.
		ReflectionHelpers.setStaticField(UserPreferences.class, "mInstance", null);
		// Every static mInstance of the app's classes is cleared before the app starts, so none
		// keeps the previous run's Context.
		resetSingletons();
		// With the default instance cleared, the next getDefault builds a fresh EventBus with no
		// subscribers or sticky events from an earlier run.
		ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
		// Destroyed so that the app's init in this run takes effect in place of the configuration
		// left over from the last run.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
		// The installed app is this package signed with the build's key (.ci/aapt.sh), as the server's update is.
		Application app = RuntimeEnvironment.getApplication();
		// The package's signatures become those of the update archive, so comparing the installed
		// app with that archive matches; signers gives null if the archive's entries are not all
		// signed alike.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = signers("target/storewalker-update.apk");
		AppHost host = new AppHost();
		// -1 marks a start that expects no result.
		host.launch(intent, -1);
		return host.settle();
	}

	/** Starts the app and logs in with the sample accounts' password; the main screen is then on top. */
	public static AppHost login(String user) {
		// The password that the sample accounts share.
		return login(user, "123456");
	}

	/** Starts the app, types the user and password on the login screen and taps login. */
	public static AppHost login(String user, String password) {
		// click ends with settle, so the host comes back with whatever screen the login led to.
		return start().type(R.id.edit_login_user, user).type(R.id.edit_login_pwd, password).click(R.id.login_activity_login_button);
	}

	/**
	 * A request to the server as the logged-in user, as another device of theirs sends it (a form
	 * POSTed, or null); the server's answer. For data a test makes, and to read what the server keeps.
	 */
	public static String call(String method, String path, String form) {
		// The session and company come from UserPreferences, so call works only after a login in
		// this JVM has stored them.
		UserPreferences user = UserPreferences.getInstance(RuntimeEnvironment.getApplication());
		try {
			// The URL is the server's base, the mobile prefix, the session id, the company id and
			// then the path.
			HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + "/bangxundian/mobile/"
					+ user.getSessionID() + "/" + user.GetLastLoginCompanyId() + "/" + path).openConnection();
			c.setRequestMethod(method);
			// With a null form no body is sent, and the method alone makes up the request.
			if (form != null) {
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				try (OutputStream out = c.getOutputStream()) {
					out.write(form.getBytes(StandardCharsets.UTF_8));
				}
			}
			// Reads the whole body as UTF-8; an error status makes getInputStream throw an
			// IOException, which comes out as UncheckedIOException.
			return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Taps the view with this id, then plays the camera app as takePhoto(host) does. */
	public static File takePhoto(AppHost host, int id) throws IOException {
		// click settles first, so the camera intent is already in outside when takePhoto reads it.
		return takePhoto(host.click(id));
	}

	/**
	 * Plays the camera app for the photo the screen on top asked for: writes a photo to the file it
	 * named and returns RESULT_OK; then settles. The photo's file.
	 */
	public static File takePhoto(AppHost host) throws IOException {
		// Takes the latest intent that went outside; with none, remove(-1) throws.
		Intent camera = host.outside.remove(host.outside.size() - 1);
		if (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction())) {
			throw new AssertionError("no photo asked for: " + camera);
		}
		// The photo is written to the path of the EXTRA_OUTPUT uri that the app put into the
		// intent.
		File file = jpeg(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		// Delivers RESULT_OK with no data intent to the screen on top, as a camera app does after
		// writing to EXTRA_OUTPUT.
		shadowOf(host.current()).receiveResult(camera, Activity.RESULT_OK, null);
		host.settle();
		return file;
	}

	/** Writes a JPEG such as a camera writes (640x480, one colour) to the file; the file. */
	public static File jpeg(File file) throws IOException {
		// Creates the target directory, since the app may name a file in a directory that does not
		// exist yet.
		file.getParentFile().mkdirs();
		Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		// One flat colour keeps the file small and the same on every run.
		photo.eraseColor(0xff558844);
		try (OutputStream out = new FileOutputStream(file)) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/**
	 * The app's singletons (a static mInstance: parsers, DB and HTTP APIs, managers) start empty, as
	 * in a new process; else they keep the UserPreferences and Context of an earlier run.
	 */
	private static void resetSingletons() {
		// Walks the app's compiled classes; each class name is built from its path under
		// target/classes.
		Path root = Paths.get("target/classes");
		try (Stream<Path> files = Files.walk(root)) {
			for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
				// For example com/x/Y.class becomes com.x.Y; nested classes keep their $ and load
				// the same way.
				String name = root.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
				try {
					// Loads the class without initialising it, so no static initialiser runs just
					// for this; a class with no mInstance throws NoSuchFieldException and is
					// skipped.
					Field field = Class.forName(name, false, AppHost.class.getClassLoader()).getDeclaredField("mInstance");
					// Only a static field can be cleared without an instance.
					if (Modifier.isStatic(field.getModifiers())) {
						field.setAccessible(true);
						field.set(null, null);
					}
				} catch (ReflectiveOperationException | LinkageError e) {
					// not a singleton
				}
			}
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * The stand-in server (stubs/server) with the sample data, started once for the JVM; the setting
	 * storewalker.server points the app at it, so no run calls the addresses the code names.
	 */
	public static synchronized StubServer server() {
		// Built once per JVM; later calls, from any thread, return the same server.
		if (server == null) {
			try {
				server = new StubServer(new File("stubs/server/data.json"), 0);
			} catch (IOException e) {
				throw new AssertionError(e);
			}
			server.start();
			// The property is set once, so every later start in this JVM points the app at the
			// same server.
			System.setProperty("storewalker.server", server.baseUrl());
		}
		return server;
	}

	/** The screen on top (for MainActivity, its tab: ((ActivityGroup) current()).getCurrentActivity()). */
	public Activity current() {
		// New screens are pushed to the front of the deque, so peek gives the top.
		return screens.isEmpty() ? null : screens.peek().controller.get();
	}

	/** Intents the app sent to other apps (no activity of this app takes them). */
	public List<Intent> outside() {
		return outside;
	}

	/**
	 * Lets the app run until it rests: services run, screens follow, the main looper idles with its
	 * clock following real time, until nothing has been started or finished for QUIET_MS.
	 */
	public AppHost settle() {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		long begin = System.currentTimeMillis();
		// last is when the looper's clock was last advanced, and quietSince is when work was last
		// seen.
		long last = begin;
		long quietSince = begin;
		while (true) {
			long now = System.currentTimeMillis();
			// Advances the main looper's clock by the real time since the last round and runs
			// whatever fell due, so postDelayed work fires after about as long as on a device.
			main.idleFor(Duration.ofMillis(now - last));
			last = now;
			// Each step runs every round (|= evaluates both sides), so a busy service round
			// doesn't hold back the starts and finishes.
			boolean busy = runServices();
			busy |= followStarts();
			busy |= followFinishes();
			now = System.currentTimeMillis();
			// Any work restarts the quiet spell; for example, a service at 100 ms with nothing
			// after it lets settle return at about 500 ms.
			if (busy) {
				quietSince = now;
			} else if (now - quietSince >= QUIET_MS || now - begin > SETTLE_MAX_MS) {
				return this;
			} else {
				try {
					// Sleeping lets real time pass, which the next idleFor turns into looper time.
					Thread.sleep(20);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
		}
	}

	/** Types text into the field with this id, as a user does (no settle). */
	public AppHost type(int id, String text) {
		TextView field = (TextView) find(id);
		// Focus comes first, as a tap on the field gives, so focus listeners run before the text
		// changes.
		field.requestFocus();
		field.setText(text);
		// Runs only what the text change posted, without a full settle.
		shadowOf(Looper.getMainLooper()).idle();
		return this;
	}

	/** Taps the view with this id, then lets the app settle. */
	public AppHost click(int id) {
		// find returns only shown views, so the tap never lands on a hidden view with the same id.
		find(id).performClick();
		return settle();
	}

	/** A finger drags the view with this id down by half the screen and lets go; then settles. */
	public AppHost pull(int id) {
		View v = find(id);
		long t = SystemClock.uptimeMillis();
		// The events go to the view itself: down at y 50, then moves in 50-pixel steps to 650,
		// each stamped with t plus its y in ms, so the drag spans 600 pixels over 700 ms.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		for (int y = 100; y <= 650; y += 50) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 650, 0));
		return settle();
	}

	/** Runs the step (a tap) while the server can't be reached: the app's address has a port nothing listens on. */
	public AppHost withoutServer(Runnable step) {
		// The real base URL is kept so it can be put back afterwards, even if the step throws.
		String base = BaseHttpRestAPI.KHH_HTTP_REST_BASE_URL;
		// Opening and closing a ServerSocket on port 0 finds a port that was free; once it is
		// closed, nothing listens there and connections are refused.
		try (ServerSocket s = new ServerSocket(0)) {
			// Only the server's base part of the URL is swapped, and the path after it stays.
			BaseHttpRestAPI.KHH_HTTP_REST_BASE_URL = base.replace(server().baseUrl(), "http://127.0.0.1:" + s.getLocalPort());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		try {
			step.run();
		} finally {
			BaseHttpRestAPI.KHH_HTTP_REST_BASE_URL = base;
		}
		// settle runs after the address is restored, so work that starts while settling reaches
		// the server again.
		return settle();
	}

	/** Taps the tab at this index of the screen's tab bar (MainActivity shows icons only), then settles. */
	public AppHost tab(int index) {
		((TabActivity) current()).getTabWidget().getChildTabViewAt(index).performClick();
		return settle();
	}

	/** Taps the shown text (a list row, a dialog or menu entry, a button), then settles. */
	public AppHost clickText(String text) {
		// Windows are searched top first, so text in a dialog wins over the same text on the
		// screen below it.
		for (View root : windows()) {
			View v = findText(root, text);
			if (v != null) {
				// Climbs from the text view up to the window root, looking for the view that would
				// take the tap.
				for (View row = v; row.getParent() instanceof View; row = (View) row.getParent()) {
					// a row with a click listener of its own takes the tap, as on a device
					if (row.isClickable()) {
						row.performClick();
						return settle();
					}
					// A row inside a list is tapped through the list, so its OnItemClickListener
					// runs with the row's position and id.
					if (row.getParent() instanceof AdapterView) {
						AdapterView<?> list = (AdapterView<?>) row.getParent();
						int position = list.getPositionForView(row);
						list.performItemClick(row, position, list.getItemIdAtPosition(position));
						return settle();
					}
				}
				// The text is shown, but neither it nor any parent is clickable or a list row.
				throw new AssertionError("\"" + text + "\" cannot be tapped");
			}
		}
		throw new AssertionError("\"" + text + "\" is not on the screen: " + texts());
	}

	/**
	 * The Back key, down and up, as a device sends it to the window on top (a shown dialog, else the screen); a window
	 * that opens on the key down takes the focus, and the system cancels the key for the one it left. Then settles.
	 */
	public AppHost back() {
		// windows() puts the latest dialog first, so the key goes to it before the screen.
		View top = windows().get(0);
		top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		// If the key down opened a window, the first entry of windows() changed, and the old
		// window gets the up as cancelled; its default key-up Back handling then doesn't run as
		// well.
		top.dispatchKeyEvent(windows().get(0) == top ? up : KeyEvent.changeFlags(up, KeyEvent.FLAG_CANCELED));
		return settle();
	}

	/** The texts the screen shows (shown dialogs last); empty fields show their hint. */
	public List<String> texts() {
		List<String> out = new ArrayList<>();
		for (View root : windows()) {
			collect(root, out, null);
		}
		return out;
	}

	/** What the screen shows, one view a line: the screen, then [kind id] text. */
	public String describe() {
		StringBuilder out = new StringBuilder(current() == null ? "(no screen)" : current().getClass().getName());
		out.append('\n');
		for (View root : windows()) {
			collect(root, null, out);
		}
		return out.toString();
	}

	/** The text of the latest toast (its own view's texts for a custom toast), or null. */
	public String toast() {
		// getLatestToast is the last toast shown, which may come from an earlier step if the last
		// step showed none.
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		// A plain text toast has no view of its own, so its text comes from the shadow.
		if (toast.getView() == null) {
			return ShadowToast.getTextOfLatestToast();
		}
		List<String> texts = new ArrayList<>();
		// collectAll reads every TextView in the toast's view, whether it counts as shown or not.
		collectAll(toast.getView(), texts);
		return String.join(" ", texts);
	}

	/** Saves a PNG of the screen (shown dialogs on top) as target/NAME.png; needs GraphicsMode NATIVE. */
	public File screenshot(String name) throws IOException {
		View root = current().getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; a view with no size makes createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		for (View window : windows()) {
			// Removed views still kept for an animation would otherwise be drawn into the picture.
			endAnimations(window);
		}
		root.draw(canvas);
		for (Dialog dialog : dialogs()) {
			View view = dialog.getWindow().getDecorView();
			// Each dialog dims everything below it and is drawn centred; for example, a 600x400
			// dialog on a 1080x1920 screen is drawn from (240, 760).
			canvas.drawColor(0x99000000);
			canvas.save();
			canvas.translate((root.getWidth() - view.getWidth()) / 2f, (root.getHeight() - view.getHeight()) / 2f);
			view.draw(canvas);
			canvas.restore();
		}
		File file = new File("target", name + ".png");
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/**
	 * A removed view stays drawn for its animation until a frame sees that animation end; Robolectric ends view
	 * animations without frames, so the group lets go of them here, as a device's next frame does.
	 */
	private static void endAnimations(View v) {
		if (v instanceof ViewGroup) {
			// mDisappearingChildren is the group's private list of removed children that are still
			// drawn; it may be null.
			List<View> kept = ReflectionHelpers.getField(v, "mDisappearingChildren");
			// A copy is walked because finishAnimatingView removes the view from the group's list.
			for (View gone : kept == null ? List.<View>of() : new ArrayList<>(kept)) {
				// Only children whose animation has ended are let go; one still animating stays
				// drawn.
				if (gone.getAnimation() == null) {
					ReflectionHelpers.callInstanceMethod(ViewGroup.class, v, "finishAnimatingView",
							ClassParameter.from(View.class, gone), ClassParameter.from(Animation.class, null));
				}
			}
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				endAnimations(((ViewGroup) v).getChildAt(i));
			}
		}
	}

	/** Ends the run: every screen is paused, stopped and destroyed, every running service destroyed. */
	@Override
	public void close() {
		while (!screens.isEmpty()) {
			Screen s = screens.pop();
			// A screen that was stopped when it was covered is only destroyed, so no screen is
			// stopped twice.
			if (!s.stopped) {
				s.controller.pause().stop();
			}
			s.controller.destroy();
		}
		// Runs what the screens posted while being destroyed, before the services go.
		shadowOf(Looper.getMainLooper()).idle();
		for (ServiceController<? extends Service> c : services.values()) {
			c.destroy();
		}
		services.clear();
	}

	private void launch(Intent intent, int requestCode) {
		// null when no activity of this app takes the intent.
		Class<? extends Activity> type = activityClass(intent);
		if (type == null) {
			// Recorded for the test, which plays the other app as takePhoto does.
			outside.add(intent);
			return;
		}
		if (bringForward(type, intent)) {
			return;
		}
		// below is the current top, which the new screen will cover.
		Screen below = screens.peek();
		if (below != null && !below.stopped) {
			// The covered screen pauses before the new one is built and stops after it, in a
			// device's order.
			below.controller.pause();
		}
		// setup takes the new activity through create, start and resume.
		screens.push(new Screen(Robolectric.buildActivity(type, intent).setup(), intent, requestCode));
		// When a tab of an ActivityGroup asks for a result, the result must go back to that tab,
		// so its mEmbeddedID is kept in who.
		if (requestCode >= 0 && below != null && below.controller.get() instanceof ActivityGroup
				&& ((ActivityGroup) below.controller.get()).getCurrentActivity() != null) {
			screens.peek().who = ReflectionHelpers.getField(((ActivityGroup) below.controller.get()).getCurrentActivity(), "mEmbeddedID");
		}
		if (below != null && !below.stopped) {
			below.controller.stop();
			below.stopped = true;
		}
	}

	/**
	 * A singleTask activity already open is brought forward as the system does: the screens above it close,
	 * it gets the intent (onNewIntent) and comes back. False when the activity is of another mode or not open.
	 */
	private boolean bringForward(Class<? extends Activity> type, Intent intent) {
		Screen target = null;
		for (Screen s : screens) {
			// The last match is kept, which in a top-first deque is the lowest screen of that
			// class.
			target = s.controller.get().getClass() == type ? s : target;
		}
		try {
			// Only LAUNCH_SINGLE_TASK activities come forward; an open activity of any other mode
			// gets a new screen on top.
			if (target == null || app.getPackageManager().getActivityInfo(new ComponentName(app, type), 0).launchMode != ActivityInfo.LAUNCH_SINGLE_TASK) {
				return false;
			}
		} catch (PackageManager.NameNotFoundException e) {
			throw new AssertionError(e);
		}
		// Screens above the target are paused, stopped and destroyed, and any result they hold is
		// not delivered.
		while (screens.peek() != target) {
			Screen s = screens.pop();
			if (!s.stopped) {
				s.controller.pause().stop();
			}
			s.controller.destroy();
		}
		// The new intent comes before restart and resume, as onNewIntent does on a device.
		target.controller.newIntent(intent);
		if (target.stopped) {
			target.controller.restart();
			target.stopped = false;
		}
		target.controller.resume().postResume();
		return true;
	}

	/** Opens the screen of each activity started since the last look. */
	private boolean followStarts() {
		// Robolectric's instrumentation records each startActivity, and its shadow is reached by
		// reflection.
		Object system = Shadow.extract(ShadowInstrumentation.getInstrumentation());
		boolean any = false;
		// Each recorded start is taken in start order; its requestCode is -1 for a plain
		// startActivity.
		for (IntentForResult started; (started = ReflectionHelpers.callInstanceMethod(system, "getNextStartedActivityForResult")) != null; any = true) {
			ReflectionHelpers.callInstanceMethod(system, "getNextStartedActivity"); // the same start, kept in step
			launch(started.intent, started.requestCode);
		}
		return any;
	}

	/** Takes down the first screen that finished; one under it comes back, with its result. */
	private boolean followFinishes() {
		// Handles at most one finished screen per call; settle calls again in the next round.
		for (Iterator<Screen> it = screens.iterator(); it.hasNext(); ) {
			Screen s = it.next();
			Activity tab = s.controller.get() instanceof ActivityGroup ? ((ActivityGroup) s.controller.get()).getCurrentActivity() : null;
			if (tab != null && tab.isFinishing() && !s.controller.get().isFinishing()) {
				s.controller.get().finishFromChild(tab); // a finishing tab takes its group along, as on a device
			}
			// A screen that isn't finishing stays where it is, whatever its place in the stack.
			if (!s.controller.get().isFinishing()) {
				continue;
			}
			// Only a finished top screen brings the one under it back and hands over a result; a
			// finished screen lower down is just taken out.
			boolean top = s == screens.peek();
			it.remove();
			if (!s.stopped) {
				s.controller.pause();
			}
			Screen under = top ? screens.peek() : null;
			if (under != null) {
				// The screen under was stopped when it was covered, so it restarts before its
				// result and resume.
				under.controller.restart();
				under.stopped = false;
				// Only a screen started for a result (requestCode 0 or more) hands one back.
				if (s.requestCode >= 0) {
					ShadowActivity result = shadowOf(s.controller.get());
					if (s.who != null) {
						// a tab's start: the group hands the result to that tab, as the system does
						ReflectionHelpers.callInstanceMethod(Activity.class, under.controller.get(), "dispatchActivityResult",
								ClassParameter.from(String.class, s.who), ClassParameter.from(int.class, s.requestCode),
								ClassParameter.from(int.class, result.getResultCode()), ClassParameter.from(Intent.class, result.getResultIntent()),
								ClassParameter.from(ComponentCaller.class, null), ClassParameter.from(String.class, "ACTIVITY_RESULT"));
					} else {
						// Hands the finished screen's result code and intent to the screen under
						// it, together with the intent that started it.
						shadowOf(under.controller.get()).receiveResult(s.intent, result.getResultCode(), result.getResultIntent());
					}
				}
				// Resume comes after the result, so the screen under it already holds the result
				// when onResume runs.
				under.controller.resume().postResume();
			}
			if (!s.stopped) {
				s.controller.stop();
			}
			s.controller.destroy();
			// Returns after one screen, since removing through the iterator changed the stack.
			return true;
		}
		return false;
	}

	/**
	 * Starts and stops every service the app asked for since the last look; true when any start or
	 * stop was seen.
	 */
	private boolean runServices() {
		boolean any = false;
		Object system = Shadow.extract(ShadowInstrumentation.getInstrumentation());
		// records maps each component bound as a real bound service, and the starts of those are
		// skipped below.
		Map<?, ?> bound = ReflectionHelpers.getField(ReflectionHelpers.getField(system, "realBoundServices"), "records");
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; any = true) {
			if (bound.containsKey(intent.getComponent())) {
				continue; // Robolectric records each bindService as a start too; the app only binds DbService
			}
			Class<? extends Service> type = componentClass(intent, Service.class);
			// A running service gets the new intent on its existing controller, so onCreate runs
			// once while it keeps running.
			ServiceController<? extends Service> c = services.remove(type);
			c = c == null ? Robolectric.buildService(type, intent).create() : c.withIntent(intent);
			// Flags 0 and start id 1 are passed to onStartCommand.
			c.startCommand(0, 1);
			Service service = c.get();
			if (service instanceof IntentService) {
				Looper worker = ReflectionHelpers.getField(service, "mServiceLooper");
				shadowOf(worker).idle(); // waits while onHandleIntent runs on the service's thread
			}
			// A service that called stopSelf is destroyed now; any other stays until a
			// stopService.
			if (shadowOf(service).isStoppedBySelf()) {
				c.destroy();
			} else {
				services.put(type, c);
			}
		}
		for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; any = true) {
			ServiceController<? extends Service> c = services.remove(componentClass(intent, Service.class));
			// A stop for a service that is not running here does nothing.
			if (c != null) {
				c.destroy();
			}
		}
		return any;
	}

	private Class<? extends Activity> activityClass(Intent intent) {
		// An implicit intent is resolved through the package manager; one that resolves to no
		// activity, or to another package's, counts as outside.
		if (intent.getComponent() == null) {
			ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
			if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
				return null;
			}
			// Made explicit on a copy, so the intent the app sent is left as it was.
			intent = new Intent(intent).setClassName(app, info.activityInfo.name);
		}
		return componentClass(intent, Activity.class);
	}

	private <T> Class<? extends T> componentClass(Intent intent, Class<T> kind) {
		try {
			// Loads without initialising; asSubclass throws ClassCastException if the class is not
			// of the kind asked for.
			return Class.forName(intent.getComponent().getClassName(), false, app.getClassLoader()).asSubclass(kind);
		} catch (ClassNotFoundException e) {
			throw new AssertionError("the app has no " + intent.getComponent().getClassName(), e);
		}
	}

	private List<Dialog> dialogs() {
		List<Dialog> shown = new ArrayList<>();
		// ShadowDialog lists every dialog shown so far, dismissed ones included, so only those
		// still showing are kept.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				shown.add(d);
			}
		}
		return shown;
	}

	/** The windows on screen, top first: shown dialogs (latest first), then the screen. */
	private List<View> windows() {
		List<View> roots = new ArrayList<>();
		List<Dialog> dialogs = dialogs();
		// Walked backwards so that the latest dialog comes first.
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			roots.add(dialogs.get(i).getWindow().getDecorView());
		}
		if (current() != null) {
			roots.add(current().getWindow().getDecorView());
		}
		return roots;
	}

	private View find(int id) {
		for (View root : windows()) {
			View v = findShown(root, id);
			if (v != null) {
				return v;
			}
		}
		// The message names the id's resource and what the screen shows instead.
		throw new AssertionError("no view " + app.getResources().getResourceEntryName(id) + " on the screen: " + texts());
	}

	private static View findShown(View v, int id) {
		// A hidden view is skipped along with everything below it, so an id in a hidden tab or
		// dialog is not found.
		if (!v.isShown()) {
			return null;
		}
		if (v.getId() == id) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = findShown(((ViewGroup) v).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static View findText(View v, String text) {
		if (!v.isShown()) {
			return null;
		}
		// Matches the text as drawn, so a password field is found by its dots and an empty field
		// by its hint.
		if (v instanceof TextView && text.equals(shownText((TextView) v))) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = findText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The text as drawn: password dots, or the hint of an empty field. */
	private static String shownText(TextView t) {
		CharSequence s = t.getText();
		// An empty field shows its hint; with no hint, empty text gives the empty string.
		if (s.length() == 0 && t.getHint() != null) {
			return t.getHint().toString();
		}
		// A TransformationMethod, such as a password's, gives what is drawn instead of the stored
		// text.
		return t.getTransformationMethod() == null ? s.toString() : t.getTransformationMethod().getTransformation(s, t).toString();
	}

	private void collect(View v, List<String> texts, StringBuilder lines) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && shownText((TextView) v).length() > 0) {
			String text = shownText((TextView) v);
			if (texts != null) {
				texts.add(text);
			}
			if (lines != null) {
				// Views with an id above 0 get the resource name; NO_ID and other ids of 0 or less
				// show none.
				String id = v.getId() > 0 ? " " + idName(v.getId()) : "";
				// An empty field reached this point through its hint, so it is marked as one.
				String hint = ((TextView) v).getText().length() == 0 ? " (hint)" : "";
				lines.append("  [").append(v.getClass().getSimpleName()).append(id).append("] ").append(text).append(hint).append('\n');
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), texts, lines);
			}
		}
	}

	private static void collectAll(View v, List<String> texts) {
		// Unlike collect, this ignores isShown and hints and reads only real text.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			texts.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collectAll(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}

	private String idName(int id) {
		try {
			// An id with no resource entry falls back to its number.
			return app.getResources().getResourceEntryName(id);
		} catch (RuntimeException e) {
			return String.valueOf(id);
		}
	}

	/** The certificates that signed every entry of the archive, read as the package manager does (JarFile verification), or null. */
	private static Signature[] signers(String path) {
		// true turns on JarFile's signature verification.
		try (JarFile jar = new JarFile(path, true)) {
			Certificate[] certs = null;
			for (JarEntry entry : Collections.list(jar.entries())) {
				// Directories and the META-INF signature files carry no certificates of their own
				// and are skipped.
				if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
					continue;
				}
				try (InputStream in = jar.getInputStream(entry)) {
					in.transferTo(OutputStream.nullOutputStream()); // an entry's certificates are known once it is read
				}
				// Every entry must be signed, and by the same certificates as the first; otherwise
				// the archive counts as unsigned (null).
				if (entry.getCertificates() == null || (certs != null && !Arrays.equals(certs, entry.getCertificates()))) {
					return null;
				}
				certs = entry.getCertificates();
			}
			// An archive with no entries outside META-INF gives null.
			if (certs == null) {
				return null;
			}
			Signature[] signatures = new Signature[certs.length];
			for (int i = 0; i < certs.length; i++) {
				// Each certificate's encoded bytes become one Signature, in the order JarFile gave
				// them.
				signatures[i] = new Signature(certs[i].getEncoded());
			}
			return signatures;
		} catch (IOException | SecurityException | CertificateEncodingException e) {
			// Any read or verification failure gives null, the same as an unsigned archive.
			return null;
		}
	}

	/** The package manager as a device's: an archive's package info carries the certificates that really signed it. */
	@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
	public static class DevicePackageManager extends ShadowApplicationPackageManager {
		@Implementation
		@Override
		protected PackageInfo getPackageArchiveInfo(String path, int flags) {
			// The superclass runs without the signatures flag, and the signatures are then set
			// here from the archive's real signers.
			PackageInfo info = super.getPackageArchiveInfo(path, flags & ~PackageManager.GET_SIGNATURES);
			if (info != null && (flags & PackageManager.GET_SIGNATURES) != 0) {
				info.signatures = signers(path);
			}
			return info;
		}
	}

	/** A tab's activity has its ActivityGroup as parent, as the system gives it (Robolectric's shadow keeps its own, null). */
	@Implements(Activity.class)
	public static class RealParent extends ShadowActivity {
		@RealObject
		private Activity activity;

		@Implementation
		@Override
		protected Activity getParent() {
			// mParent is the field the real Activity fills when attached; a tab activity of an
			// ActivityGroup gets the group there.
			return ReflectionHelpers.getField(activity, "mParent");
		}
	}

	/** The system's media scanner, which Robolectric lacks: a scanned file keeps its file:// uri. */
	public static class MediaScanner extends Provider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// arg is the scanned file's path, and the answer carries its file uri under
			// EXTRA_STREAM.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}
	}

	/** A provider of another app that holds nothing; a test's own provider overrides what it plays. */
	public static class Provider extends ContentProvider {
		@Override
		public boolean onCreate() {
			// true lets the provider count as created.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			// A null cursor: nothing is ever found.
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues v) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	/** Lets the real ActivityGroup run (Robolectric's shadow fakes getCurrentActivity). */
	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends RealParent {
	}

	/** Lets the real TabActivity run (Robolectric's shadow hands out a detached TabHost). */
	@Implements(TabActivity.class)
	public static class RealTabActivity extends RealActivityGroup {
	}

	/** Lets the real TabHost run (Robolectric's shadow builds no tab views and starts no tab activities). */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	/** Lets the real ViewAnimator run (Robolectric's shadow switches children without their slide animations). */
	@Implements(ViewAnimator.class)
	public static class RealViewAnimator extends ShadowViewGroup {
	}

	/** Tab activities start through ActivityThread.startActivityNow, which asks the absent system about SDK sandboxes. */
	@Implements(SdkSandboxActivityAuthority.class)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// Every intent counts as not meant for the SDK sandbox, so the start goes on without
			// asking the system.
			return false;
		}
	}

	/** Lets the real TabSpec run (Robolectric's shadow keeps its indicator and content to itself). */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
