/*
 * Stand-in for the hybrid-app framework's IOUtils: the paths and file work of the wn2File* calls.
 * The real framework can't be had here; this keeps only what the add-on uses.
 *
 * A page names a file by an alias and the path inside its area, or by a full path, taken as it is:
 *   res://  the app's resource area, read-only to pages: the folder "res" in the internal files folder
 *   int://  the app's internal files folder
 *   ext://  the app's external files folder
 */
package m.client.android.library.core.utils;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

import m.client.android.library.core.common.CommonLibHandler;

public class IOUtils {
    // alias and folder of each area; the resource area comes first, as it lies in the internal one
    private static String[][] areas() {
        CommonLibHandler handler = CommonLibHandler.getInstance();
        return new String[][] {
                {"res://", handler.getInternalFilesDir() + File.separator + "res"},
                {"int://", handler.getInternalFilesDir()},
                {"ext://", handler.getExternalFilesDir()}};
    }

    private static String[] areaOf(String fullPath) {
        for (String[] area : areas()) {
            if (fullPath.equals(area[1]) || fullPath.startsWith(area[1] + File.separator)) {
                return area;
            }
        }
        return null;
    }

    public static String getRealPath(Context context, String path) {
        for (String[] area : areas()) {
            if (path.startsWith(area[0])) {
                return Paths.get(area[1], path.substring(area[0].length())).normalize().toString();
            }
        }
        return Paths.get(path).normalize().toString();
    }

    public static String getSchemeFromFullpath(String fullPath) {
        String[] area = areaOf(fullPath);
        return area == null ? "" : area[0];
    }

    public static String getRelativePathFromFullpath(String fullPath) {
        String[] area = areaOf(fullPath);
        if (area == null) {
            return fullPath;
        }
        String relative = fullPath.substring(area[1].length());
        return relative.startsWith(File.separator) ? relative.substring(1) : relative;
    }

    public static boolean isAssetResource(String fullPath) {
        String[] area = areaOf(fullPath);
        return area != null && area[0].equals("res://");
    }

    public static byte[] getBytesFromFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            PLog.printTrace(e);
            return null;
        }
    }

    public static byte[] getBytesFromAsset(Context context, String path) {
        return getBytesFromFile(path);
    }

    public static String write2File(String path, byte[] bytes) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(bytes);
            return "OK";
        } catch (IOException e) {
            return e.getMessage();
        }
    }

    private static JSONObject entry(File file) throws JSONException {
        JSONObject entry = new JSONObject();
        entry.put("name", file.getName());
        entry.put("type", file.isDirectory() ? "DIR" : "FILE");
        entry.put("path", getRelativePathFromFullpath(file.getAbsolutePath()));
        entry.put("alias", getSchemeFromFullpath(file.getAbsolutePath()));
        entry.put("source", file.getAbsolutePath());
        return entry;
    }

    public static String getFileInfo(String path) {
        File file = new File(path);
        JSONObject info = new JSONObject();
        try {
            if (!file.exists()) {
                info.put("status", "FAIL");
                info.put("error", "File not found !!");
                return info.toString();
            }
            info = entry(file);
            info.put("status", "SUCCESS");
            if (file.isDirectory()) {
                info.put("count", String.valueOf(file.list().length));
            } else {
                info.put("size", String.valueOf(file.length()));
            }
            info.put("modified", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(file.lastModified())));
        } catch (JSONException e) {
            PLog.printTrace(e);
        }
        return info.toString();
    }

    public static String getAssetFileInfo(Context context, String path) {
        return getFileInfo(path);
    }

    public static JSONArray getAssetFileList(Context context, String path) throws JSONException {
        JSONArray list = new JSONArray();
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                list.put(entry(file));
            }
        }
        return list;
    }

    public static File getAssetFile(Context context, String path) {
        return new File(path);
    }

    public static long getTotalFileSize(String path) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long total = 0;
        for (File child : children) {
            total += getTotalFileSize(child.getPath());
        }
        return total;
    }

    public static long getTotalFileSizeForAsset(Context context, String path) {
        return getTotalFileSize(path);
    }

    // the entry names of a folder; null for a file
    public static String[] isDirectory(String path) {
        return new File(path).list();
    }

    public static String[] isDirectoryForAsset(Context context, String path) {
        return isDirectory(path);
    }

    public static InputStream getStreamFromFile(String path) {
        try {
            return new FileInputStream(path);
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    public static InputStream getStreamFromAsset(Context context, String path) {
        return getStreamFromFile(path);
    }
}
