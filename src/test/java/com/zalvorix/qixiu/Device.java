package com.zalvorix.qixiu;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalvorix.qixiu.stub.StubServer;
import com.zalvorix.qixiu.ui.loging.Loging_Mian;
import com.zalvorix.qixiu.uitls.OkHttpUtils;

import okhttp3.Dispatcher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's touch screen for the start and the tests: it runs the app's activities in
 * Robolectric as the system would (each startActivity launches the next screen, finish() returns),
 * waits until the app is idle and finds views by id name or text.
 */
public class Device {
    /**
     * One backend serves every Device and every test in the JVM, so state a test changes stays
     * changed for later tests.
     */
    private static StubServer server;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private ShadowActivity.IntentForResult picker;
    private int toasts;
    public final List<String> external = new ArrayList<>();

    /** The stand-in backend, started once and set as the app's qixiu.server. */
    public static synchronized StubServer server() {
        if (server == null) {
            try {
                // Port 0 lets the system pick a free port, so the base URL is only known after the
                // start.
                server = StubServer.start(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("qixiu.server", server.baseUrl());
        }
        return server;
    }

    /** Runs the step while the backend cannot be reached. */
    public static void offline(Runnable step) {
        // Requests made during the step go to port 1 of this machine instead of the stub.
        System.setProperty("qixiu.server", "http://127.0.0.1:1");
        try {
            step.run();
        } finally {
            // Restored even when the step throws, so later steps reach the stub again.
            System.setProperty("qixiu.server", server().baseUrl());
        }
    }

    /** The login the app keeps, "" when logged out. */
    public static String token() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("isloading", Context.MODE_PRIVATE).getString("token", "");
    }

    /** Logs out, then logs in through the login screen; the device is then free for the next screen. */
    public static Device login(String phone, String password) {
        // commit() writes at once, so the login screen never reads a token left from an earlier
        // login.
        RuntimeEnvironment.getApplication().getSharedPreferences("isloading", Context.MODE_PRIVATE).edit().clear().commit();
        Device d = new Device().launch(Loging_Mian.class, new Intent());
        d.type("edit_phone", phone);
        d.type("edit_password", password);
        d.tap("btn_login");
        return d;
    }

    public Device launch(Class<? extends Activity> cls, Intent intent) {
        push(intent.setClass(RuntimeEnvironment.getApplication(), cls));
        settle();
        return this;
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * As on a phone, the screen below is paused and stopped before the next one is created,
     * started and resumed by setup().
     */
    private void push(Intent intent) {
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        try {
            // Only intents with an explicit component get here; route() handles the others.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            stack.add(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs the main looper and routes started and finished activities until no request is under
     * way and nothing is due on the looper within the next 2.5 s (refresh animations, delayed
     * finishes); the looper's clock moves on as a phone's would.
     */
    public void settle() {
        // Ends after 3 quiet rounds in a row, or after 20 s of wall time even if the app never
        // goes quiet.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            main.idle();
            boolean moved = route();
            Dispatcher d = OkHttpUtils.getClient().dispatcher();
            boolean busy = d.runningCallsCount() + d.queuedCallsCount() > 0 || appThreadRunning();
            // A zero scheduled time means nothing is queued, so due is only trusted when that time
            // is above zero.
            long due = main.getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
            boolean soon = main.getNextScheduledTaskTime().toMillis() > 0 && due < 2500;
            quiet = (moved || busy || soon) ? 0 : quiet + 1;
            // The clock moves only when no request is open, so delayed tasks do not run ahead of
            // replies still on the way.
            if (soon && !busy) {
                // Steps of 1 to 200 ms: a task due in 1500 ms is reached after 8 rounds, and an
                // overdue one moves the clock 1 ms.
                main.idleFor(Duration.ofMillis(Math.max(1, Math.min(due, 200))));
            }
            try {
                // Real sleeping gives the HTTP and app threads time to finish; it is longer while
                // they are busy.
                Thread.sleep(busy ? 20 : 2);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early and the interrupt flag stays cleared.
                return;
            }
        }
    }

    /** A thread that the app started itself (a payment, an image download) is still running. */
    private static boolean appThreadRunning() {
        // A thread counts when its run() calls straight into the package; pooled HTTP threads do
        // not, and the dispatcher counts them instead.
        for (StackTraceElement[] s : Thread.getAllStackTraces().values()) {
            int n = s.length;
            if (n >= 2 && s[n - 1].getClassName().equals("java.lang.Thread")
                    && s[n - 2].getClassName().startsWith("com.zalvorix.qixiu.")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns whether any screen was opened or closed, which keeps settle() from counting the
     * round as quiet.
     */
    private boolean route() {
        boolean moved = false;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            moved = true;
            if (next.getComponent() == null) {
                // An intent with no component, such as a VIEW of a URL, is only recorded and
                // printed; nothing is launched for it.
                external.add(next.getAction() + " " + next.getDataString());
                System.out.println("[external] " + next.getAction() + " " + next.getDataString());
            } else if (next.getComponent().getClassName().startsWith("com.luck.picture")) {
                // The picker is not run; its request is held until pick() answers it.
                picker = shadowOf(top()).getNextStartedActivityForResult();
                System.out.println("[picker open: answer with pick FILE]");
            } else {
                push(next);
            }
        }
        // Walks from the top down, so removing entry i does not shift the entries still to be
        // visited.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                moved = true;
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                // Only the top screen was resumed; the ones below were already paused.
                if (wasTop) {
                    c.pause();
                }
                c.stop().destroy();
                // When the top screen finishes, the screen below becomes the top and is restarted
                // and resumed.
                if (wasTop && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).restart().resume();
                }
            }
        }
        return moved;
    }

    /** The windows of the top screen: its activity, then the dialogs and popups above it. */
    private List<View> windows() {
        List<View> out = new ArrayList<>();
        Activity top = top();
        if (top == null) {
            return out;
        }
        List<View> roots = roots();
        View decor = top.getWindow().getDecorView();
        // from is -1 when the decor is not a root, so every ownerless window then counts.
        int from = roots.indexOf(decor);
        out.add(decor);
        for (int i = 0; i < roots.size(); i++) {
            // A dialog shown in onCreate comes before the decor; those of a closed screen are gone.
            Activity owner = owner(roots.get(i).getContext());
            if (roots.get(i) != decor && roots.get(i).isShown() && (owner == top || owner == null && i > from)) {
                out.add(roots.get(i));
            }
        }
        // The topmost window comes first and the activity's decor last.
        Collections.reverse(out);
        return out;
    }

    private static Activity owner(Context c) {
        // Dialog contexts are wrappers around the activity, so they are unwrapped until an
        // activity or a plain context is reached.
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    @SuppressWarnings("unchecked")
    private static List<View> roots() {
        try {
            Field f = WindowManagerGlobal.class.getDeclaredField("mViews");
            f.setAccessible(true);
            // A copy, so windows added or removed while the caller walks the list do not change
            // it.
            return new ArrayList<>((List<View>) f.get(WindowManagerGlobal.getInstance()));
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID) {
            return null;
        }
        try {
            // Framework ids count as no name, and an id with no resource entry throws and also
            // counts as none.
            return "android".equals(v.getResources().getResourcePackageName(v.getId())) ? null
                    : v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }

    /** The shown view with that id name, or else with that text, topmost window first. */
    public View find(String key) {
        // Text is tried only when no shown view has that id name.
        for (boolean byId : new boolean[] {true, false}) {
            List<View> found = new ArrayList<>();
            for (View root : windows()) {
                find(root, key, byId, found);
            }
            // A view on screen comes before one scrolled out of sight.
            for (View v : found) {
                // A view scrolled wholly out of its parent has no visible rect.
                if (v.getGlobalVisibleRect(new Rect())) {
                    return v;
                }
            }
            if (!found.isEmpty()) {
                return found.get(0);
            }
        }
        // Hidden and off-page views never match.
        throw new IllegalArgumentException("no shown view " + key);
    }

    private static void find(View v, String key, boolean byId, List<View> found) {
        // isShown() is false when the view or any parent is not visible, so its whole subtree is
        // skipped.
        if (!v.isShown()) {
            return;
        }
        if (byId ? key.equals(idName(v))
                : v instanceof TextView && key.contentEquals(((TextView) v).getText())) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (!offPage(g, g.getChildAt(i))) {
                    find(g.getChildAt(i), key, byId, found);
                }
            }
        }
    }

    /** A ViewPager shows only its current page, though its scroll there may still be under way. */
    private static boolean offPage(ViewGroup g, View child) {
        if (!(g instanceof ViewPager)) {
            return false;
        }
        ViewPager.LayoutParams lp = (ViewPager.LayoutParams) child.getLayoutParams();
        try {
            Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
            position.setAccessible(true);
            // The page index sits in a private field. Decor children such as tab strips count on
            // every page, and the page is judged by getCurrentItem(), not by scroll offset.
            return !lp.isDecor && position.getInt(lp) != ((ViewPager) g).getCurrentItem();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public String text(String id) {
        return ((TextView) find(id)).getText().toString();
    }

    /** The number of items of that RecyclerView. */
    public int count(String id) {
        return ((RecyclerView) find(id)).getAdapter().getItemCount();
    }

    public void tap(String key) {
        View v = find(key);
        // A text inside a clickable row clicks the row. At the root the loop stops and the root is
        // clicked anyway.
        while (!v.hasOnClickListeners() && !v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
    }

    public void type(String id, String text) {
        ((EditText) find(id)).setText(text);
        settle();
    }

    public void enter(String id) {
        View v = find(id);
        v.requestFocus();
        // Robolectric's Activity.getCurrentFocus() only answers what was set on its shadow.
        shadowOf(top()).setCurrentFocus(v);
        // A key press needs both the down and the up event.
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        settle();
    }

    /** Drags a finger over the view: up shows what is below (more at the end), down pulls to refresh. */
    public void swipe(String id, boolean up) {
        View v = find(id);
        gesture(v, 0.5f, up ? 0.8f : 0.2f, 0.5f, up ? 0.2f : 0.8f);
    }

    /** Puts a finger down and lifts it on the middle of the view: it lands on what is shown there. */
    public void touch(String id) {
        gesture(find(id), 0.5f, 0.5f, 0.5f, 0.5f);
    }

    /** Drags a finger across the middle of the view from one share of its width to another (0-100). */
    public void drag(String id, int from, int to) {
        // The range is 0 to 100; drag(id, 10, 90) moves from 10% to 90% of the width.
        gesture(find(id), from / 100f, 0.5f, to / 100f, 0.5f);
    }

    /**
     * Ten moves 20 ms apart, then the lift at 220 ms. An upward swipe over a 1000 px view goes
     * from y 800 to y 200 in 60 px steps.
     */
    private void gesture(View v, float fx, float fy, float tx, float ty) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x1 = at[0] + v.getWidth() * fx, y1 = at[1] + v.getHeight() * fy;
        float x2 = at[0] + v.getWidth() * tx, y2 = at[1] + v.getHeight() * ty;
        long t = SystemClock.uptimeMillis();
        View root = v.getRootView();
        // Events go to the window root, so parents such as refresh layouts can take over the
        // gesture.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x2, y2, 0));
        settle();
    }

    public void item(String id, int n) {
        RecyclerView r = (RecyclerView) find(id);
        // Scrolling first makes the row bound, so it has a view holder.
        r.scrollToPosition(n);
        settle();
        RecyclerView.ViewHolder h = r.findViewHolderForAdapterPosition(n);
        if (h == null) {
            throw new IllegalArgumentException(id + " has no item " + n);
        }
        View target = clickable(h.itemView);
        (target == null ? h.itemView : target).performClick();
        settle();
    }

    private static View clickable(View v) {
        if (v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = clickable(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Answers the open picture picker with the file, as PictureSelector would. */
    public void pick(String file) {
        if (picker == null) {
            throw new IllegalStateException("no picker is open");
        }
        LocalMedia media = new LocalMedia();
        // The same file is set as the plain, Android Q and compressed path, so the app gets it
        // whichever path it reads.
        media.setPath(file);
        media.setAndroidQToPath(file);
        media.setCompressPath(file);
        media.setMimeType("image/png");
        List<LocalMedia> list = new ArrayList<>();
        list.add(media);
        // Choosing takes the user a moment (PictureSelector ignores a picker opened within 800 ms
        // of the last one, by the wall clock).
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(top()).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(list));
        // A second pick without a new picker throws.
        picker = null;
        settle();
    }

    /**
     * Back goes to the top window that takes keys: a dialog or a focusable popup gets the key
     * itself (a cancelable one closes), else the activity's onBackPressed runs.
     */
    public void back() {
        for (View w : windows()) {
            // Windows that cannot take focus, such as plain popups, never get Back.
            if (w.getLayoutParams() instanceof WindowManager.LayoutParams
                    && (((WindowManager.LayoutParams) w.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0) {
                continue;
            }
            if (w == top().getWindow().getDecorView()) {
                top().onBackPressed();
            } else {
                w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
            break;
        }
        settle();
    }

    public void shot(String file) throws Exception {
        View decor = top().getWindow().getDecorView();
        // At least 1x1, since a bitmap of width or height 0 cannot be made before layout.
        Bitmap b = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The top activity's class, then each shown view with an id or a text, window by window. */
    public String show() {
        StringBuilder sb = new StringBuilder();
        // Each call reports only the newest toast, and only when a toast was shown since the last
        // call.
        if (ShadowToast.shownToastCount() != toasts) {
            toasts = ShadowToast.shownToastCount();
            sb.append("[toast] ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        sb.append(top() == null ? "(no activity)" : top().getClass().getName()).append('\n');
        List<View> ws = windows();
        // Printed from the bottom up: the activity first, then the windows above it.
        for (int i = ws.size() - 1; i >= 0; i--) {
            if (i < ws.size() - 1) {
                sb.append("-- window --\n");
            }
            dump(ws.get(i), sb);
        }
        return sb.toString();
    }

    /** What a WebView shows: the text of the page it was given, else the url it loaded. */
    public static String webText(WebView w) {
        ShadowWebView.LoadDataWithBaseURL d = shadowOf(w).getLastLoadDataWithBaseURL();
        if (d == null) {
            return w.getUrl() == null ? "" : w.getUrl();
        }
        // Only plain style and head tags, without attributes, are removed with their content.
        // "<head><title>A</title></head><p>B  C</p>" gives "B C".
        return d.data.replaceAll("(?s)<(style|head)>.*?</\\1>", " ").replaceAll("<[^>]*>", " ")
                .replaceAll("\\s+", " ").trim();
    }

    private static void dump(View v, StringBuilder sb) {
        if (!v.isShown()) {
            return;
        }
        String id = idName(v);
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
        // A list shows its item count, not its children's text.
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) {
            text = ((RecyclerView) v).getAdapter().getItemCount() + " items";
        }
        if (v instanceof WebView) {
            text = webText((WebView) v);
        }
        // Unnamed views without text, action bar parts and the content frame are left out, but
        // their children are still listed.
        if ((id != null && !id.startsWith("action_bar") && !id.equals("content")) || !text.isEmpty()) {
            sb.append(id == null ? "-" : id).append("  ").append(v.getClass().getSimpleName())
                    .append("  ").append(text.replace('\n', ' ')).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), sb);
            }
        }
    }
}
