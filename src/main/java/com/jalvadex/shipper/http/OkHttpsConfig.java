/*
 * Sets global OkHttps behaviour in with(): callbacks are posted to the main thread, timeouts are
 * 300 seconds, and tasks tagged LOADING share one progress sheet counted by loadings. A
 * preprocessor wraps a LifecycleOwner binding in BoundWrapper so the task is cancelled at
 * ON_DESTROY. The complete listener removes that observer, toasts the timeout, network and
 * exception states, and hides the sheet. context() unwraps the binding to find the Context for the
 * sheet and the toasts.
 */
package com.jalvadex.shipper.http;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.ejlchina.okhttps.Config;
import com.ejlchina.okhttps.HTTP;
import com.ejlchina.okhttps.HttpTask;
import com.ejlchina.okhttps.TaskListener;
import com.jalvadex.shipper.ui.view.UiProgressSheetView;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Global OkHttps setup: callbacks run on the main thread, tasks tagged LOADING share one progress
 * sheet, lifecycle binds cancel on destroy, and failures toast a message.
 */
public class OkHttpsConfig implements Config {

    /**
     * Tag that shows the shared sheet when the task starts and hides it when the task completes.
     */
    private final String LOADING = "LOADING";

    /**
     * Main-looper handler through which the UI work and the task callbacks run.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void with(HTTP.Builder builder) {

        builder.callbackExecutor(r -> mainHandler.post(r))
                .addPreprocessor(chain -> {
                    HttpTask<?> task = chain.getTask();
                    // This runs before the wrapping preprocessor below, so getBound() is still the
                    // raw object here; context() handles both forms.
                    if (task.isTagged(LOADING)) {
                        showLoading(context(task));
                    }
                    chain.proceed();
                })
                .config(httpClientBuilder -> {
                    httpClientBuilder.connectTimeout(300, TimeUnit.SECONDS);//连接超时时间
                    httpClientBuilder.writeTimeout(300, TimeUnit.SECONDS);//设置写的超时时间
                    httpClientBuilder.readTimeout(300, TimeUnit.SECONDS);//设置读取超时时间
                })
                .addPreprocessor(chain -> {
                    HttpTask<?> task = chain.getTask();
                    Object obj = task.getBound();
                    if (obj instanceof LifecycleOwner) {
                        // Later getBound() calls now see the wrapper, which is why context() and
                        // the complete listener unwrap it.
                        task.bind(new BoundWrapper(task, obj));
                    }
                    chain.proceed();
                })
                .exceptionListener(new TaskListener<IOException>() {
                    @Override
                    public boolean listen(HttpTask<?> task, IOException e) {
                        // Returning false for every IOException keeps OkHttps from passing it to
                        // the task's own exception callback; the complete listener still toasts it
                        // by state.
                        return false;
                    }
                })
                .responseListener((task, result) -> {
                    // Only a successful result returns true and goes on to the task's response
                    // callback.
                    if (result.isSuccessful()) {
                        return true;
                    }
                    return false;
                })
                .completeListener((task, state) -> {
                    // The observer is dropped on every completion, on the main thread as the
                    // lifecycle requires, so the wrapper does not outlive the task.
                    Object obj = task.getBound();
                    if (obj instanceof BoundWrapper) {
                        mainHandler.post(() -> ((BoundWrapper) obj).unbind());
                    }
                    // Other states, such as a normal response or a cancel, show no toast.
                    switch (state) {
                        case TIMEOUT:
                            showMsgToUser(task, "网络连接超时");
                            break;
                        case NETWORK_ERROR:
                            showMsgToUser(task, "网络错误，请检查WIFI或数据是否开启");
                            break;
                        case EXCEPTION:
                            showMsgToUser(task, "接口请求异常: " + task.getUrl());
                            break;
                        default:
                            break;
                    }
                    if (task.isTagged(LOADING)) {
                        hideLoading();
                    }
                    // Returning true lets the task's own complete callback run.
                    return true;
                });

    }

    private UiProgressSheetView uiLoading = null;

    /**
     * Counts LOADING tasks that have been shown but have not completed. For example, two tasks
     * start and the count is 2; the first completes and the count is 1, so the sheet stays; the
     * second completes and the count is 0, so the sheet is dismissed and uiLoading is reset for
     * the next show.
     */
    private AtomicInteger loadings = new AtomicInteger(0);

    /**
     * The sheet takes the first caller's context cast to Activity, so a LOADING task must be bound
     * to an Activity or to a Fragment attached to one.
     */
    private void showLoading(Context context) {
        mainHandler.post(() -> {
            if (uiLoading == null) {
                uiLoading = new UiProgressSheetView((Activity) context, 0);
                uiLoading.setMessage("加载中，请稍后");
            }
            uiLoading.show();
            loadings.incrementAndGet();
        });
    }

    private void hideLoading() {
        // The count drops at once, while the dismiss is posted to the main thread.
        if (loadings.decrementAndGet() <= 0) {
            if (uiLoading != null) {
                mainHandler.post(() -> {
                    uiLoading.dismiss();
                    uiLoading = null;
                });
            }
        }
    }

    private void showMsgToUser(HttpTask<?> task, String msg) {
        Context context = context(task);
        if (context != null) {
            mainHandler.post(() -> Toast.makeText(context, msg, Toast.LENGTH_LONG).show());
        }
    }

    /**
     * Unwraps BoundWrapper, then returns the binding itself if it is a Context, or a Fragment's
     * activity; anything else gives null, and showMsgToUser then shows nothing.
     */
    private Context context(HttpTask<?> task) {
        Object bound = task.getBound();
        if (bound instanceof BoundWrapper) {
            bound = ((BoundWrapper) bound).bound;
        }
        if (bound instanceof Context) {
            return (Context) bound;
        }
        if (bound instanceof Fragment) {
            return ((Fragment) bound).getActivity();
        }
        return null;
    }

    /**
     * Cancels the task at ON_DESTROY of the bound LifecycleOwner; unbind() must run on completion to
     * remove the observer.
     */
    static class BoundWrapper implements LifecycleObserver {

        HttpTask<?> task;
        Lifecycle lifecycle;
        Object bound;

        /**
         * The observer is registered at construction, and bound keeps the original object so
         * context() can still reach it.
         */
        BoundWrapper(HttpTask<?> task, Object bound) {
            this.task = task;
            if (bound instanceof LifecycleOwner) {
                lifecycle = ((LifecycleOwner) bound).getLifecycle();
                lifecycle.addObserver(this);
            }
            this.bound = bound;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            // Destroy, not stop: a cancelled request cannot restart on resume, so it ends with the screen.
            task.cancel();
        }

        /**
         * Does nothing when bound was not a LifecycleOwner, because then no lifecycle was stored.
         */
        void unbind() {
            if (lifecycle != null) {
                lifecycle.removeObserver(this);
            }
        }

    }

}
