/*
 * Installs itself as the process-wide uncaught exception handler and, on a crash, turns the
 * exception chain into stack trace text. That text is shown in a toast and sent to the server log,
 * and the process is then killed. init must run first, because it stores the context used for
 * package info and the toast, and keeps the previous default handler. uncaughtException drives the
 * rest: handleException collects device info, builds the report and waits, and then the process is
 * killed.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.tuya.smart.android.common.business.CommonBusiness;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.io.Closeable;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,并记录发送错误报告.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static String TAG = "MyCrash";


    private Thread.UncaughtExceptionHandler defaultExceptionHandler;
    /**
     * Created eagerly when the class loads, so getInstance always returns this same object.
     */
    private static CrashHandler instance = new CrashHandler();
    private Context context;
    private Map<String, String> deviceInfo = new HashMap<>();
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * Keeps whatever handler was installed before, so it can still be called when this one
     * declines an exception.
     */
    public void init(Context context) {
        this.context = context;
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false only for a null exception, so the old handler is used only
        // then, and only if one existed. Any real crash takes the else branch and ends the
        // process.
        if (!handleException(ex) && defaultExceptionHandler != null) {
            defaultExceptionHandler.uncaughtException(thread, ex);
        } else {
            //Sleep一会后结束程序
            SystemClock.sleep(3000);
            // The process is killed about 6 seconds after the crash: 3000 ms inside
            // handleException plus these 3000 ms. This gives the toast and the log upload time to
            // run.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }


    /**
     * Always returns true for a non-null exception, even when collecting or building the report
     * throws, because those errors are caught and only printed.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        try {
            collectDeviceInfo(context);
            final String result = buildCrashInfo(ex);
            // The toast is shown from a new thread that prepares and runs its own Looper. Toast
            // needs a Looper on its thread, and the crashing thread may not be able to process
            // one.
            new Thread() {
                @Override
                public void run() {
                    Looper.prepare();
                    Toast.makeText(context, result, Toast.LENGTH_LONG).show();
                    Looper.loop();
                }
            }.start();
            //Sleep一会后结束程序
            SystemClock.sleep(3000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }


    /**
     * Fills deviceInfo with the app's version name and code, then adds every declared field of
     * Build read by reflection. A lookup failure is logged and collection continues.
     */
    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName + "";
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "an error occured when collect package info", e);
        }

        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                // field.get(null) reads static fields only. A field whose read or toString fails
                // is logged and skipped, without stopping the loop over the rest.
                deviceInfo.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
                Log.e(TAG, "an error occured when collect crash info", e);
            }
        }
    }


    /**
     * Returns the stack trace text, or an empty string if anything fails before the writer is
     * closed. Uploading starts only after the text is built.
     */
    private String buildCrashInfo(Throwable ex) throws Exception {
        String result = "";
        try {
            Writer info = new StringWriter();
            PrintWriter printWriter = new PrintWriter(info);
            ex.printStackTrace(printWriter);
            Throwable cause = ex.getCause();
            // Walks the cause chain, so each cause is also printed in its own right after the
            // top-level trace.
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            Closeable out = printWriter;
            // Closing the PrintWriter flushes its buffer into the StringWriter, so info.toString()
            // holds the full text.
            out.close();
            result = info.toString();

            L.logToServer(TAG, result);
            // The upload result is not acted on: both callbacks only cast the result to Boolean
            // and hand it to empty methods.
            new CommonBusiness().updateLog(result, new Business.ResultListener() {
                @Override
                public void onFailure(BusinessResponse bizResponse, Object bizResult, String apiName) {
                    onLogUpdateFailure(bizResponse, (Boolean) bizResult, apiName);
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, Object bizResult, String apiName) {
                    onLogUpdateSuccess(bizResponse, (Boolean) bizResult, apiName);
                }

                public void onLogUpdateFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {

                }

                public void onLogUpdateSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {

                }
            });

        } catch (Exception e) {
            Log.e(TAG, "an error occured while writing file...", e);
        }
        return result;
    }
}
