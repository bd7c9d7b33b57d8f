/*
 * Provides static helpers that swap between backslash and forward-slash separators in a path, and
 * build an application folder path under the APPDATA environment variable.
 */
package com.belritia.path;

public final class PathUtil {

    static final String FILE_SEPARATOR = System.getProperty("file.separator");

    public static String convertToUnixSlashes(String path){
        return path.replace('\\', '/');
    }

    public static String convertToWindowsSlashes(String path){
        return path.replace('/', '\\');
    }
    
    public static String getAppDir(String appName){
        return System.getenv("APPDATA") + FILE_SEPARATOR + appName;
    }
}
