/*
 * Sets one named property on a bean by reflection, calling the setter named "set" plus the field
 * name with its first letter upper-cased. Values arrive as JSON text from ObjectMapper.bindModel:
 * List fields are rebuilt through ObjectMapper.bindModelList, Map fields through
 * ObjectMapper.bindDataToMap, and other fields take the value as is or parsed by Gson. The field
 * and its setter must both be declared on the instance's own class, since getDeclaredField and
 * getDeclaredMethod skip inherited members.
 */
package com.galmera.offline.gameplus.utils.json;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * 通过反射自动解析Bean模型数据类</br>
 */
public class ModelReflector {
    /**
     * 根据标识生成对应的get方法名
     * @param field
     * @return
     */
    public static String getGetterName(String field) {
        // For "name" this gives "getName"; an empty field makes substring throw.
        return "get" + field.substring(0, 1).toUpperCase()
                + field.substring(1);
    }

    /**
     * 根据标识生成对应的set方法名
     * @param field
     * @return
     */
    public static String getSetterName(String field) {
        return "set" + field.substring(0, 1).toUpperCase()
                + field.substring(1);
    }

    /**
     * 设置属性
     * @param instance
     * @param key
     * @param value
     * @return
     */
    public static Object setProperty(Object instance, String key, Object value) {
        Object ret = null;

        Class<?> clazz = instance.getClass();
        try {
            Field field = clazz.getDeclaredField(key);
            // The setter must take exactly the field's declared type.
            Method setter = clazz.getDeclaredMethod(getSetterName(field.getName()), field.getType());
            Type type = $Gson$Types.canonicalize($Gson$Preconditions.checkNotNull(field.getGenericType()));

            if (type instanceof ParameterizedType) {
                // 是List类型
                if (List.class.isAssignableFrom(((Class<?>) ((ParameterizedType) type).getRawType()))) {
                    // The element type is the first type argument, e.g. Item in List<Item>.
                    Class<?> listType = (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];

                    return setter.invoke(instance, ObjectMapper.bindModelList((String) value, listType));
                } else if (Map.class.isAssignableFrom(((Class<?>) ((ParameterizedType) type).getRawType()))) {
                    Class<?> mapType = (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];
                    return setter.invoke(instance, ObjectMapper.bindDataToMap((String) value));
                }
            }

            // Other fields get the value unchanged, except that text for a field of another type,
            // such as a number or boolean, is read by Gson as that type.
            ret = setter.invoke(instance, value instanceof String && field.getType() != String.class
                    ? new Gson().fromJson((String) value, field.getType()) : value);

        } catch (NoSuchFieldException ignore) {
        } catch (Exception e) {
            // Keys with no matching field are skipped silently above; other failures are only
            // printed, leaving ret null.
            e.printStackTrace();
        }

        return ret;
    }
}
