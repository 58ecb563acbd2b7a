/*
 * Stores and restores one object per name with Java serialization, in a file in the app's private
 * files directory. saveObject overwrites the file and only logs failures, including an object that
 * is not Serializable; readObject passes every failure on to its caller.
 */
package com.galmera.offline.gameplus.utils;

import android.content.Context;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 对象存取工具类：Java 序列化到应用私有文件
 */
public class Util {

    /**
     * Reads the object saved under name. Throws when the file is missing or unreadable.
     */
    public static Object readObject(Context context, String name) throws Exception {
        // try-with-resources closes the stream even when readObject throws, for example on a
        // ClassNotFoundException.
        try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(name))) {
            return in.readObject();
        }
    }

    /**
     * Writes the object under name, replacing any earlier one. Failures are only logged.
     */
    public static void saveObject(Context context, Object object, String name) {
        try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(name, Context.MODE_PRIVATE))) {
            out.writeObject(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
