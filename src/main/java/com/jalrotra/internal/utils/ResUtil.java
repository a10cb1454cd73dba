package com.jalrotra.internal.utils;

public class ResUtil {

    private ResUtil() {
    }

    /**
     * Tells whether an (optional) SDK class is present.
     */
    public static boolean isClass(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Reads the id from the app's R class (packageName.R$type.name), so the SDK needs no R of its own.
     */
    public static int getResourceIdByName(String packageName, String type, String name) throws Exception {
        return Class.forName(packageName + ".R$" + type).getField(name).getInt(null);
    }
}
