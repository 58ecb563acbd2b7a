package com.galmera.offline.gameplus.utils.log;

import java.util.ArrayList;

/**
 * Static fan-out to registered adapters. Adapters filter with "level < threshold", so the
 * constants must rise with severity: DEBUG 10 up to FAULT 50.
 */
public class Log {

    private static ArrayList<LogAdapter> listAdapter = new ArrayList<LogAdapter>();

    /** Priority constant for the println method; use Log.d. */
    public static final int DEBUG = 10;

    /** Priority constant for the println method; use Log.i. */
    public static final int INFO = 20;

    /** Priority constant for the println method; use Log.w. */
    public static final int WARN = 30;

    /** Priority constant for the println method; use Log.e. */
    public static final int ERROR = 40;

    /** Priority constant for the println method. */
    public final static int FAULT = 50;


    /**
     * add log adapter
     *
     * @param adapter log adapter
     */
    public static void addAdapter(LogAdapter adapter) {

        if (adapter == null) return ;
        // Keeps at most one adapter per concrete class. A new one replaces the old and moves to
        // the end of the call order. Null is ignored.
        for (int i = 0; i < listAdapter.size(); i++) {
            if (adapter.getClass() == (listAdapter.get(i).getClass())) {
                listAdapter.remove(i);
                break;
            }
        }

        listAdapter.add(adapter);
    }

    /**
     * remove log adapter
     * @param adapter log adapter
     */
    public static void removeAdapter(LogAdapter adapter) {

        // Removal is by identity, so a different instance of the same class is left registered.
        for (int i = 0; i < listAdapter.size(); i++) {
            if (adapter == listAdapter.get(i)) {
                listAdapter.remove(i);
                return ;
            }
        }
    }

    /**
     * Send a {@link #DEBUG} log message.
     *
     * @param tag The tag of the debug log
     * @param msg The message of the debug log
     */
    public static void debug(String tag, String msg) {
        // Adapters are called in registration order, and each receives every message.
        for (int i = 0; i < listAdapter.size(); i++) {
            listAdapter.get(i).log(DEBUG, tag, msg);
        }
    }

    /**
     * Send a {@link #INFO} log message.
     *
     * @param tag The tag of the info log
     * @param msg the message of the log info
     */
    public static void info(String tag, String msg) {
        for (int i = 0; i < listAdapter.size(); i++) {
            listAdapter.get(i).log(INFO, tag, msg);
        }
    }

    /**
     * Send a {@link #WARN} log message.
     *
     * @param tag The tag of the warning log
     * @param msg The message of the warning log
     */
    public static void warn(String tag, String msg) {
        for (int i = 0; i < listAdapter.size(); i++) {
            listAdapter.get(i).log(WARN, tag, msg);
        }
    }

    /**
     * Send a {@link #ERROR} log message.
     *
     * @param tag The tag of the error log
     * @param msg The message of the error log
     */
    public static void error(String tag, String msg) {
        for (int i = 0; i < listAdapter.size(); i++) {
            listAdapter.get(i).log(ERROR, tag, msg);
        }
    }

    /**
     * Send a {@link #FAULT} log message.
     *
     * @param tag The tag of the fault log
     * @param msg The message of the fault log
     */
    public static void fault(String tag, String msg) {
        for (int i = 0; i < listAdapter.size(); i++) {
            listAdapter.get(i).log(FAULT, tag, msg);
        }
    }
}
