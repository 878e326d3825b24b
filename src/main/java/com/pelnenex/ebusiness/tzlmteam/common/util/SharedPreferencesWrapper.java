package com.pelnenex.ebusiness.tzlmteam.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * One SharedPreferences file. Objects are kept as Base64 text of their Java serialization, beside
 * the plain strings.
 */
public class SharedPreferencesWrapper {
    private static final String TAG = "SharedPreferencesWrapper";

    private SharedPreferences mSharedPreferences;

    public SharedPreferencesWrapper(Context context, String fileName) {
        mSharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return mSharedPreferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        mSharedPreferences.edit().putString(key, value).apply();
    }

    /**
     * Writing fails, and the stored value is left as it was, when the object holds a field that is
     * not serializable.
     */
    public void putValue(String key, Serializable value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
        } catch (IOException e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Null when nothing is stored under key, or when what is stored can no longer be read.
     */
    public <T> T getValue(String key, Class<T> clazz) {
        String text = getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
            Object value = in.readObject();
            in.close();
            return clazz.cast(value);
        } catch (IOException | ClassNotFoundException e) {
            Log.e(TAG, e.toString());
            return null;
        }
    }
}
