/*
 * Resolves Android resource ids by type and name at runtime instead of through compiled R
 * constants, always in the context's own package. Most methods wrap Resources.getIdentifier, which
 * returns 0 when nothing matches, so callers must check for 0. Styleable entries are looked up
 * differently: getResourceId loads the package's R class by reflection, finds its nested class
 * named "styleable" and reads the field with the given name. Only that route can return an int[]
 * attribute set.
 */
package com.galmera.offline.gameplus.utils;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * ResourceFinder - 引用资源文件查找工具类
 *
 */
public class ResourceFinder {

    /**
     * The private constructor prevents instances; only the static helpers are used.
     */
    private ResourceFinder() {
    }

    /**
     * 按名称查找drawable资源id
     *
     * @param context
     * @param drawableName
     * @return
     */
    public static int getDrawableId(Context context, String drawableName) {
        return context.getResources().getIdentifier(drawableName, "drawable",
                context.getPackageName());
    }

    /**
     * 按名称获取string资源内容
     *
     * @param context
     * @param stringName
     * @return
     */
    public static String getString(Context context, String stringName) {
        String packageName = context.getPackageName();
        int id = context.getResources().getIdentifier(stringName, "string", packageName);
        // An unknown name yields id 0, and getString(0) throws Resources.NotFoundException rather
        // than returning null or "".
        return context.getString(id);
    }

    /**
     * 按名称查找string资源id
     *
     * @param context
     * @param stringName
     * @return
     */
    public static int getStringId(Context context, String stringName) {
        return context.getResources().getIdentifier(stringName, "string",
                context.getPackageName());
    }

    public static int getLayoutId(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "layout",
                context.getPackageName());
    }

    public static int getColorId(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "color",
                context.getPackageName());
    }

    public static int getRawId(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "raw",
                context.getPackageName());
    }

    public static int getIntegerId(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "integer",
                context.getPackageName());
    }

    public static int getArrayId(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "array",
                context.getPackageName());
    }

    public static int getStyleId(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "style",
                context.getPackageName());
    }

    public static int getAnimId(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "anim",
                context.getPackageName());
    }

    public static int getDimenId(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "dimen",
                context.getPackageName());
    }

    /**
     * Looks up entries of type "id", such as view ids declared in layouts.
     */
    public static int getId(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "id",
                context.getPackageName());
    }

    /**
     * The general form: getId(ctx, "drawable", "icon") returns the same value as
     * getDrawableId(ctx, "icon").
     */
    public static int getId(Context context, String type, String resName) {
        return context.getResources().getIdentifier(resName, type,
                context.getPackageName());
    }

    public static int getAttrId(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "attr",
                context.getPackageName());
    }

    public static int getBoolId(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "bool",
                context.getPackageName());
    }

    private static Object getResourceId(Context context, String name,
                                        String type) {
        String packageName = context.getPackageName();
        try {
            // Requires the generated R class to sit in a Java package equal to getPackageName();
            // otherwise Class.forName throws, and the catch returns null.
            Class<?> r = Class.forName(packageName + ".R");
            // getClasses returns only public member classes, which matches the public static
            // nested classes (drawable, string, styleable and so on) of a generated R.
            Class<?>[] classes = r.getClasses();
            for (Class<?> cls : classes) {
                if (cls.getSimpleName().equals(type)) {
                    Field[] fields = cls.getFields();
                    for (Field field : fields) {
                        // field.get(null) reads a static field. A styleable array comes back as
                        // int[], and a single attribute index comes back as an Integer.
                        if (field.getName().equals(name))
                            return field.get(null);
                    }
                }
            }
            // Reached when no styleable has that name.
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int getStyleable(Context context, String resName) {
        // Unboxing a null result throws NullPointerException, so the name must exist. It must also
        // name an index field such as "Name_attr", because an int[] field makes this cast fail.
        return (Integer) getResourceId(context, resName, "styleable");
    }

    public static int[] getStyleableArray(Context context, String resName) {
        // resName must name the array itself, that is, the declare-styleable name; an index field
        // makes this cast fail.
        return (int[]) getResourceId(context, resName, "styleable");
    }
}
