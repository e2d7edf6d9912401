/*
 * Static Android logging helper. Each v/d/i/w/e overload sends its message through logFilter,
 * which drops everything when mDebug is false, swaps in a placeholder for empty text and splits
 * long text into chunks. log then writes each chunk at the matching android.util.Log level. When
 * mPrintAll is on, lines with a custom tag are also copied under the shared HCSDK tag. All
 * switches are static, so one setter call changes output for every caller in the process.
 */
package com.ixtano.util.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

/**
 * 自定义 log 打印, 可控制是否向外打印
 *
 */
public class SOLogUtil {
    /**
     * Shared tag used by the one-argument overloads, and the second destination for every line
     * when mPrintAll is on.
     */
    private static final String TAG = "HCSDK";
    /**
     * Level codes passed from the public overloads to logFilter and matched in the switch in log;
     * a code outside these five prints nothing.
     */
    private static final int V = 0;
    private static final int D = 1;
    private static final int I = 2;
    private static final int W = 3;
    private static final int E = 4;

    /**
     * Chunk size for long messages; longer text is printed as several consecutive lines of at most
     * this many characters.
     */
    private static final int MAX_LENGTH = 3900;

    /**
     * Master switch checked first in logFilter; false suppresses every level.
     */
    private static boolean mDebug = true;

    /**
     * When true, lines logged under any other tag are also printed under HCSDK, so each appears
     * twice.
     */
    private static boolean mPrintAll = true;

    private static boolean mIsWriteLog = true;
    private static boolean mIsWriteLogAppend = false;
    private static String mWriteLogPath = null;

    public static void v(String tag, String msg) {
        logFilter(V, tag, msg);
    }

    public static void v(String msg) {
        logFilter(V, TAG, msg);
    }

    public static void v(String tag, String msg, boolean now) {
        logFilter(V, tag, msg);
    }

    public static void d(String tag, String msg) {
        logFilter(D, tag, msg);
    }

    public static void d(String msg) {
        logFilter(D, TAG, msg);
    }

    public static void d(String tag, String msg, boolean now) {
        logFilter(D, tag, msg);
    }

    public static void i(String tag, String msg) {
        logFilter(I, tag, msg);
    }

    public static void i(String msg) {
        logFilter(I, TAG, msg);
    }

    public static void i(String tag, String msg, boolean now) {
        logFilter(I, tag, msg);
    }

    public static void w(String tag, String msg) {
        logFilter(W, tag, msg);
    }

    public static void w(String msg) {
        logFilter(W, TAG, msg);
    }

    public static void w(String tag, String msg, boolean now) {
        logFilter(W, tag, msg);
    }

    public static void e(String tag, String msg) {
        logFilter(E, tag, msg);
    }

    public static void e(String msg) {
        logFilter(E, TAG, msg);
    }

    public static void e(String tag, String msg, boolean now) {
        logFilter(E, tag, msg);
    }


    /**
     * Splits and forwards one message. For example, an 8000-character message prints characters 0
     * to 3899, then 3900 to 7799, and the final call prints the last 200, so no text is dropped.
     */
    private static void logFilter(int mark, String tag, String msg) {

        if (!mDebug) {
            return;
        }

        // Null and empty messages both log a fixed placeholder instead of nothing, so the call
        // site still leaves a trace.
        if (TextUtils.isEmpty(msg)) {
            log(mark, tag, "log信息为空");
        } else {
            String content = msg;
            if (content.length() > MAX_LENGTH) {
                String logContent;
                // 按最大长度分段打印
                while (content.length() > MAX_LENGTH) {
                    logContent = content.substring(0, MAX_LENGTH);
                    content = content.substring(MAX_LENGTH);
                    log(mark, tag, logContent);
                }
                log(mark, tag, content);
            } else {
                log(mark, tag, content);
            }
        }
    }

    /**
     * Writes one chunk at the given level. While mPrintAll is on, tag must be non-null because
     * tag.equals is called on it. When tag already equals HCSDK the copy is skipped, so the line
     * is not printed twice.
     */
    private static void log(int mark, String tag, String msg) {
        switch (mark) {
            case V:
                if (mPrintAll && !tag.equals(TAG)) {
                    Log.v(TAG, msg);
                }
                Log.v(tag, msg);
                break;
            case D:
                if (mPrintAll && !tag.equals(TAG)) {
                    Log.d(TAG, msg);
                }
                Log.d(tag, msg);
                break;
            case I:
                if (mPrintAll && !tag.equals(TAG)) {
                    Log.i(TAG, msg);
                }
                Log.i(tag, msg);
                break;
            case W:
                if (mPrintAll && !tag.equals(TAG)) {
                    Log.w(TAG, msg);
                }
                Log.w(tag, msg);
                break;
            case E:
                if (mPrintAll && !tag.equals(TAG)) {
                    Log.e(TAG, msg);
                }
                Log.e(tag, msg);
                break;
        }
    }

    /**
     * 设置是否输出信息
     * @param debug 为 true 时输出
     */
    public static void setDebug(boolean debug) {
        SOLogUtil.mDebug = debug;
    }

    /**
     * 设置是否输出所有信息, 包括SDK内部执行流程打印的
     * @param printAll 为 true 时 输出
     */
    public static void setPrintAll(boolean printAll) {
        SOLogUtil.mPrintAll = printAll;
    }

    /**
     * 设置是否输出到本地文件的标记, 并记录本地文件地址 mContext.getExternalFilesDir(null) + "/HC_log.txt"
     * @param result 是否输出到本地文件
     * @param mContext Context
     */
    public static void setWriteLog(boolean result, Context mContext) {
        SOLogUtil.mIsWriteLog = result;
        // mContext must be non-null. If the app-specific external files directory is unavailable,
        // the string concatenation yields a path that starts with null.
        SOLogUtil.mWriteLogPath = mContext.getExternalFilesDir(null) + "/HC_log.txt";
    }
}
