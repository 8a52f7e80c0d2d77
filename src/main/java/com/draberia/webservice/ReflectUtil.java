/*
 * Sets a public field on an object by name from a string value. It writes a boolean for "true" or
 * "false" and an int for the field named RspCode, and stores the string itself in every other
 * case. Reflection errors are printed and swallowed, so the target keeps its old value.
 */
package com.draberia.webservice;

import android.util.Log;

import java.lang.reflect.Field;

public class ReflectUtil implements ReflectInterface {
    
    @Override
    public void modifyFiledValue(Object dst, String fieldName, String value) {
        // dst must not be null; otherwise getClass throws outside the try block.
        Class clazz = dst.getClass();
        try {
            
            // getField finds only public fields, inherited ones included; any other name ends in
            // NoSuchFieldException.
            Field field = clazz.getField(fieldName);
            // "true" or "false", in any case, is set as a boolean when the field is boolean.
            if (field.getType() == boolean.class
                    && (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false"))) {
                field.setBoolean(dst, value.equalsIgnoreCase("true") ? true : false);
                
            } else if (fieldName.equals("RspCode")) {
                // A non-numeric value such as "abc" throws NumberFormatException. That is an
                // IllegalArgumentException, so it is logged below.
                int valueint = Integer.parseInt(value);
                field.setInt(dst, valueint);
                
            } else {
                // This works only on String-typed fields. A boolean field given "yes" also ends up
                // here and throws IllegalArgumentException.
                field.set(dst, value);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Log.e("DT_CLOUD", fieldName + "    " + value);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        
    }
}
