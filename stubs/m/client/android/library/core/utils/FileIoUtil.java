/*
 * Stand-in for the hybrid-app framework's FileIoUtil: the file work of the wnFileIo* calls.
 * The real framework can't be had here; this keeps only what the add-on uses.
 * Their names are relative to the folder "fileio" in the app's internal files folder.
 */
package m.client.android.library.core.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import m.client.android.library.core.common.CommonLibHandler;

public class FileIoUtil {
    public static String getRootPath() {
        File root = new File(CommonLibHandler.getInstance().getInternalFilesDir(), "fileio");
        root.mkdirs();
        return root.getAbsolutePath() + File.separator;
    }

    public static boolean removeFile(String path) {
        return new File(path).delete();
    }

    public static boolean removeDir(String path) {
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                removeDir(child.getPath());
            }
        }
        return removeFile(path);
    }

    public static String readFile(String path, String encoding) throws IOException {
        return new String(Files.readAllBytes(Paths.get(path)), encoding);
    }

    public static boolean writeFile(String path, String text) {
        try {
            Files.write(Paths.get(path), text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            PLog.printTrace(e);
            return false;
        }
    }

    // overwrite: 'YES' or 'NO'; false, copying nothing, when the destination exists and overwrite is not 'YES'
    public static boolean copyFile(String source, String destination, String overwrite) throws IOException {
        if (new File(destination).exists() && !"YES".equalsIgnoreCase(overwrite)) {
            return false;
        }
        Files.copy(Paths.get(source), Paths.get(destination), StandardCopyOption.REPLACE_EXISTING);
        return true;
    }

    public static boolean copyFiles(String sourceDir, String destinationDir, String overwrite) throws IOException {
        if (new File(destinationDir).exists() && !"YES".equalsIgnoreCase(overwrite)) {
            return false;
        }
        new File(destinationDir).mkdirs();
        for (File child : new File(sourceDir).listFiles()) {
            String target = destinationDir + File.separator + child.getName();
            if (child.isDirectory()) {
                copyFiles(child.getPath(), target, "YES");
            } else {
                copyFile(child.getPath(), target, "YES");
            }
        }
        return true;
    }
}
