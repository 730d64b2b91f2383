/*
 * Exposes file-system operations to web content in a WebView. Each public method takes a JSON
 * settings string and answers with a status string or JSON. The wn2* methods resolve a "path"
 * through IOUtils.getRealPath, treat paths flagged by IOUtils.isAssetResource as read-only except
 * where a method allows it, and report path, alias and source on success. The wnFileIo* methods
 * take names that are appended to FileIoUtil.getRootPath and checked by isUnderRoot first. Read,
 * write, copy and move return an immediate "PROCESSING" or nothing, do the work on another thread
 * or in AsyncCopyManager, and deliver the result by loading a "javascript:" URL into the WebView
 * on the UI thread.
 */
package m.client.library.addon.file;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

import m.client.android.library.core.control.AbstractInterface;
import m.client.android.library.core.utils.CommonLibUtil;
import m.client.android.library.core.utils.FileIoUtil;
import m.client.android.library.core.utils.IOUtils;
import m.client.android.library.core.utils.Logger;
import m.client.android.library.core.utils.PLog;
import m.client.android.library.core.view.AbstractActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state of its own: every method works from its settings string plus the callerObject and
 * webView kept by AbstractInterface, so calls from the page do not depend on each other or on
 * their order.
 */
public class WNInterfaceFile extends AbstractInterface {
    /**
     * The activity is later used as the context for path resolution and asset access and for
     * runOnUiThread, and the WebView is the target of every asynchronous callback script.
     */
    public WNInterfaceFile(final AbstractActivity callerObject, final WebView webView) {
        super(callerObject, webView);
    }

    /**
     * {@param} path : (String) 파일생성 경로
     * {@param} type : (String) 파일타입 (FILE 이외에는 디렉토리 생성)
     */
    public String wn2FileCreate(String setting) {
        // Filled step by step; every exit returns it serialised, holding either status FAIL with
        // an error text or status SUCCESS with path, alias and source.
        JSONObject jsonObject = new JSONObject();

        try {
            JSONObject data = new JSONObject(setting);
            // A missing "path" or "type" key makes getString throw; the general catch below then
            // answers "Folder is not created." even when a file was requested.
            String path = data.getString("path");
            String type = data.getString("type");

            String fullPath = IOUtils.getRealPath(callerObject, path);
            // The asset check comes before any File is built, so nothing on disk is touched for
            // such paths.
            if (IOUtils.isAssetResource(fullPath)) {
                jsonObject.put("status", "FAIL");
                jsonObject.put("error", "Can't create file or directory in asset area !!");
                return jsonObject.toString();
            }

            File file = new File(fullPath);

            // Any existing entry fails the call whatever its kind, so asking for a FILE where a
            // directory of that name exists also reports "already created".
            if (file.exists()) {
                jsonObject.put("status", "FAIL");
                jsonObject.put("error", "already created " + path + " " + type);
                return jsonObject.toString();
            }

            // "FILE" is matched ignoring case and every other type value, including a misspelt
            // one, creates a directory. mkdirs also creates missing parents, while createNewFile
            // throws an IOException when the parent is missing, which ends in the catch below.
            if (type.equalsIgnoreCase("FILE")) {
                file.createNewFile();
            } else {
                file.mkdirs();
            }

            // The boolean results of createNewFile and mkdirs are not read, so SUCCESS follows any
            // creation call that did not throw.
            jsonObject.put("status", "SUCCESS");
            jsonObject.put("path", IOUtils.getRelativePathFromFullpath(fullPath));
            jsonObject.put("alias", IOUtils.getSchemeFromFullpath(fullPath));
            jsonObject.put("source", fullPath);
        } catch (Exception e) {
            // Covers JSON errors, IOException from createNewFile and anything thrown by the
            // IOUtils calls; the nested try exists only because put declares JSONException.
            try {
                jsonObject.put("status", "FAIL");
                jsonObject.put("error", "Folder is not created.");
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
            return jsonObject.toString();
        }
        return jsonObject.toString();
    }

    /**
     * {@param} input_data : (String) typeof StringObject  { name: ‘테스트파일.txt’, option: ‘FILE’ or ‘DIR’ }
     */
    public String wnFileIoCreate(String input_data) {
        // Default answer: every path that does not reach a SUCCESS or ALREADY EXIST assignment
        // returns this text, and all exits pass through setResultString.
        String result = "FILE/DIR CREATE ERROR";

        try{
            JSONObject data = new JSONObject(input_data);
            String name = data.getString("name");
            String option = data.getString("option");
            String root_Path = FileIoUtil.getRootPath();
            // Checked before anything touches the disk. A name such as "../x" resolves outside the
            // root and gets the default error at once.
            if(!isUnderRoot(root_Path, name)) {
                return setResultString(result);
            }

            // The name is joined to the root by plain concatenation, the same joining isUnderRoot
            // checks, so both see the same path.
            File file = new File(root_Path + name);
            // When the path exists and the requested kind matches, the answer is ALREADY EXIST.
            // When the kind differs, createNewFile or mkdir returns false for the taken path and
            // the default error stays.
            if(file.exists()) {
                if(option.equals("FILE")) {
                    if(file.isFile()) {
                        // FILE EXIST
                        result = "FILE/DIR ALREADY EXIST";
                    }
                    else {
                        result = file.createNewFile() ? "SUCCESS" : result;
                    }
                }
                else if(option.equals("DIR")) {
                    if(file.isDirectory()) {
                        // FOLDER EXIST
                        result = "FILE/DIR ALREADY EXIST";
                    }
                    else {
                        // mkdir creates only the last segment, so a name whose parent directories
                        // are missing gets false and the default error. wn2FileCreate uses mkdirs
                        // instead.
                        result = file.mkdir() ? "SUCCESS" : result;
                    }
                }
                else {
                    // PARAMETER ERROR
                    result = "FILE/DIR CREATE ERROR";
                }
            }
            else {
                // For a new path, an option other than exactly "FILE" or "DIR" leaves the default
                // error, since neither branch runs.
                if(option.equals("FILE")) {
                    // CREATE FILE
                    result = file.createNewFile() ? "SUCCESS" : result;
                }
                else if(option.equals("DIR")) {
                    // CREATE DIR
                    result = file.mkdir() ? "SUCCESS" : result;
                }
            }
        }
        catch(IOException ex) {
            // An IOException, for example from createNewFile when the parent is missing, is logged
            // and the default error text is returned.
            PLog.printTrace(ex);
        }
        catch(JSONException ex) {
            PLog.printTrace(ex);
        }

        return setResultString(result);
    }

    /**
     * {@param} path : (String) 파일삭제 경로
     */
    public String wn2FileRemove(String setting) {
        // Same reply shape as wn2FileCreate: FAIL with error, or SUCCESS with path, alias and
        // source of the removed entry.
        JSONObject jsonObject = new JSONObject();

        try {
            JSONObject data = new JSONObject(setting);
            String path = data.getString("path");

            String fullPath = IOUtils.getRealPath(callerObject, path);
            // Asset paths are refused before any File object is created.
            if (IOUtils.isAssetResource(fullPath)) {
                jsonObject.put("status", "FAIL");
                jsonObject.put("error", "Can't remove file or directory in asset area!!");
                return jsonObject.toString();
            }

            File file = new File(fullPath);

            // A path that is neither a regular file nor a directory, which includes one that does
            // not exist, is reported as not found here.
            if (!file.isFile() && !file.isDirectory()) {
                jsonObject.put("status", "FAIL");
                jsonObject.put("error", "File not found !!");
                return jsonObject.toString();
            }

            if (!file.exists()) {
                jsonObject.put("status", "FAIL");
                jsonObject.put("error", path + " doesn't exist!");
                return jsonObject.toString();
            }

            // A file is removed with File.delete, whose boolean is not read. A directory is handed
            // to FileIoUtil.removeDir with the full path, so SUCCESS follows whenever neither call
            // throws.
            if (file.isFile()) {
                file.delete();
            } else {
                FileIoUtil.removeDir(fullPath);
            }

            jsonObject.put("status", "SUCCESS");
            jsonObject.put("path", IOUtils.getRelativePathFromFullpath(fullPath));
            jsonObject.put("alias", IOUtils.getSchemeFromFullpath(fullPath));
            jsonObject.put("source", fullPath);

        } catch (Exception e) {
            // Any exception, including a missing "path" key, ends as "File is not removed." and
            // falls through to the single return below.
            e.printStackTrace();
            try {
                jsonObject.put("status", "FAIL");
                jsonObject.put("error", "File is not removed.");
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }

        return jsonObject.toString();
    }

    /**
     * {@param} input_data : (String) typeof StringObject  { name: ‘테스트파일.txt’, option: ‘FILE’ or ‘DIR’ }
     */
    public String wnFileIoDelete(String input_data) {
        // The root is read before parsing because the same value is needed for the range check and
        // for both removal calls.
        String result = "FILE/DIR DELETE ERROR";
        String root_Path = FileIoUtil.getRootPath();

        try{
            JSONObject data = new JSONObject(input_data);
            String name = data.getString("name");
            String option = data.getString("option");

            // A name that resolves outside the root returns the default delete error without
            // touching the disk.
            if(!isUnderRoot(root_Path, name)) {
                return setResultString(result);
            }

            // target file or dir
            File file = new File(root_Path + name);
            // If the entry exists but the option is unknown or names the other kind, neither inner
            // branch runs and the default error is returned. A missing entry always gets "FILE/DIR
            // IS NOT EXIST", whatever the option.
            if(file.exists()) {
                if(option.equals("FILE")) {
                    if(file.isFile()) {
                        // REMOVE FILE
                        FileIoUtil.removeFile(root_Path+name);
                        // The removal runs as a plain statement, so SUCCESS is set whenever it
                        // returns normally.
                        result = "SUCCESS";
                    }
                }
                else if(option.equals("DIR")) {
                    if(file.isDirectory()) {
                        // REMOVE DIR
                        FileIoUtil.removeDir(root_Path+name);
                        result = "SUCCESS";
                    }
                }
            }
            else {
                result = "FILE/DIR IS NOT EXIST";
            }
        }
        catch(JSONException ex) {
            // Only JSON errors are caught here; the answer stays the default error.
            PLog.printTrace(ex);
        }

        return setResultString(result);
    }


    /**
     * {@param} path : (String) 파일읽기 경로
     * {@param} encoding : (String) 인코딩
     * {@param} useIndicator : (String) 인디케이터 사용여부(Y/N)
     * {@param} callback : (String) 콜백 이벤트
     */
    public String wn2FileRead(String setting) {
        // Settings are parsed on the calling thread so that malformed input fails at once in the
        // return value. Only the file read runs on the worker thread, and its result reaches the
        // page through the named callback.
        JSONObject jsonObject = null;
        String encoding = null;
        String path = null;
        String useIndicator = null;
        String callback = null;
        // Fixed indicator text used when useIndicator asks for it.
        String indicatorMsg = "파일 읽기 중입니다.";
        JSONObject processingResult = new JSONObject();
        try {
            jsonObject = new JSONObject(setting);
            path = jsonObject.getString("path");
            encoding = jsonObject.getString("encoding");
            useIndicator = jsonObject.getString("useIndicator");
            callback = jsonObject.getString("callback");

            // PROCESSING is the synchronous answer; the real status comes later through the
            // callback.
            processingResult.put("status", "PROCESSING");
        } catch (JSONException e) {
            e.printStackTrace();
            try {
                processingResult.put("status", "FAIL");
                processingResult.put("error", "Options parsing error.");
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            return processingResult.toString();
        }
        // The indicator is shown only for exactly "Y"; the empty and "undefine" tests cannot
        // change that outcome.
        if (!TextUtils.isEmpty(useIndicator) && !useIndicator.equalsIgnoreCase("undefine") && useIndicator.equals("Y")) {
            showProgressDialog(null, indicatorMsg, true, false);
        }

        // The locals above are reassigned inside the try, so they are not effectively final; these
        // final copies are what the anonymous Runnable is allowed to capture.
        final String encode = encoding;
        final String cbName = callback;

        // Resolved on the calling thread; only the read itself happens on the worker.
        final String fullPath = IOUtils.getRealPath(callerObject, path);
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buf = null;
                String status = "SUCCESS";
                String message = "OK";
                String data = "";
                int len = 0;

                // Asset paths are read through the application context and other paths from the
                // file system. A null buffer from either reader is reported as FILE NOT FOUND
                // ERROR.
                if(IOUtils.isAssetResource(fullPath)) {
                    buf = IOUtils.getBytesFromAsset(callerObject.getApplicationContext(), fullPath);
                } else {
                    buf = IOUtils.getBytesFromFile(fullPath);
                }

                if(buf == null) {
                    status = "FAIL";
                    message = "FILE NOT FOUND ERROR";
                } else {
                    // Size is in bytes before decoding; a file of three bytes reports "3" however
                    // many characters they decode to.
                    len = buf.length;
                    try {
                        // An encoding name that the platform does not support falls back to the
                        // platform default charset instead of failing the read.
                        data = new String(buf, encode);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        data = new String(buf);
                    }
                }

                JSONObject result = new JSONObject();
                try {
                    result.put("status", status);
                    if (status.equals("SUCCESS")) {
                        result.put("path", IOUtils.getRelativePathFromFullpath(fullPath));
                        result.put("alias", IOUtils.getSchemeFromFullpath(fullPath));
                        result.put("source", fullPath);
                        // The text is stored in its JSONObject.quote form, so the data field holds
                        // a string that already carries its own surrounding quotes.
                        result.put("data", JSONObject.quote(data));
                        // Size is sent as a string, unlike wn2FileWrite, which sends a number.
                        result.put("size", String.valueOf(len));
                    } else {
                        result.put("error", message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The whole result is quoted into one JavaScript string argument. With cbName
                // "onRead" the script becomes javascript:onRead("{\"status\":\"SUCCESS\",...}");
                // and the page must parse it.
                StringBuffer sbuff = new StringBuffer();
                sbuff.append("javascript:" + cbName + "(");
                sbuff.append(JSONObject.quote(result.toString()));
                sbuff.append(");");

                // Runs on the worker thread on every path, whether or not an indicator was shown.
                progressClear();

                Logger.print("wn2FileRead:: " + sbuff.toString());
                // WebView methods must be called on the UI thread, so the script is posted there
                // rather than loaded from the worker.
                callerObject.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(sbuff.toString());
                    }
                });
            }
        }).start();

        return processingResult.toString();
    }

    /*
     * {@param} input_data : (String) { name: 테스트파일.txt, encode: UTF-8, cb_func: “fileio_read_callback” }
     */
    public void wnFileIoReadFile(String input_data) {
        // Unlike wn2FileRead, the indicator is always shown, before any input is checked; its text
        // comes from the app resource string.
        showProgressDialog(null, CommonLibUtil.getResourceString(callerObject, "mp_addon_file_reading_file"), true, false);
        // Parsing also happens on the worker thread, and the method returns nothing, so every
        // outcome, parse errors included, reaches the page only through WNCBFileIo.
        new Thread(new Runnable() {
            public void run() {
                // Stays null if parsing fails, and the script then carries the literal word null
                // as the callback argument.
                String cb_func = null;
                String root_Path = FileIoUtil.getRootPath();
                String resultCode = "SUCCESS";
                String enc_str = "";

                JSONObject obj  = new JSONObject();
                try {
                    JSONObject data = new JSONObject(input_data);
                    String name = data.getString("name");
                    String encode = data.getString("encode");
                    cb_func = data.getString("cb_func");

                    File file = new File(root_Path + name);
                    // Both tests must pass before reading. A name outside the root, or a path that
                    // does not exist, gets FILE NOT FOUND ERROR and empty content.
                    if(isUnderRoot(root_Path, name) && file.exists())
                        enc_str = FileIoUtil.readFile(root_Path+name, encode);
                    else
                        resultCode = "FILE NOT FOUND ERROR";

                    obj.put("status", resultCode);
                    // Size counts characters of the decoded text, not bytes: two Korean characters
                    // stored as six UTF-8 bytes report "2".
                    obj.put("size", enc_str.length()+"");
                    obj.put("name", name);
                    obj.put("encode", encode);
                }
                catch(IOException ex) {
                    PLog.printTrace(ex);
                    // By this point obj may already hold some fields; the status is rewritten
                    // after the catches so that it carries this error.
                    resultCode = "FILEIO READ ERROR";
                }
                catch(JSONException ex) {
                    PLog.printTrace(ex);
                    resultCode = "FILEIO READ INPUT/OUPUT PARAMETER ERROR";
                }
                // Overwrites any status put inside the try, so every path ends with the final
                // resultCode, including the two catch cases.
                try {
                    obj.put("status", resultCode);
                } catch (JSONException ex) {
                    PLog.printTrace(ex);
                }

                StringBuffer sbuff = new StringBuffer();
                sbuff.append("javascript:WNCBFileIo(");
                sbuff.append(cb_func);
                sbuff.append(", ");
                sbuff.append(JSONObject.quote(obj.toString()));
                sbuff.append(", ");
                sbuff.append(JSONObject.quote(enc_str));
                sbuff.append(");");

                // Clears the indicator from the worker thread before the script is posted, so the
                // page callback runs after the indicator is gone.
                progressClear();

                Log.d("AsyncCopyManager", "AsyncCopyManager wnFileIoReadFile onProgress:: " + sbuff.toString());
                callerObject.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(sbuff.toString());
                    }
                });
            }
        }).start();
    }

    /**
     * {@param} path : (String) 파일쓰기 전체 경로
     * {@param} contents : (String) 쓰여질 내용
     * {@param} encoding : (String) 인코딩
     * {@param} useIndicator : (String) 인디케이터 사용여부(Y/N)
     * {@param} callback : (String) 콜백 이벤트
     */
    public String wn2FileWrite(String setting)
    {
        // Mirrors wn2FileRead: synchronous parsing with an immediate PROCESSING answer, then the
        // write on a worker thread and the outcome through the callback. All five keys are
        // required.
        JSONObject jsonObject = null;
        String path = null;
        String contents = null;
        String encoding = null;
        String useIndicator = null;
        String callback = null;
        String indicatorMsg = "writing..";
        JSONObject processingResult = new JSONObject();

        try {
            jsonObject = new JSONObject(setting);

            path = jsonObject.getString("path");
            contents = jsonObject.getString("contents");
            encoding = jsonObject.getString("encoding");
            useIndicator = jsonObject.getString("useIndicator");
            callback = jsonObject.getString("callback");

            processingResult.put("status", "PROCESSING");
        } catch (JSONException e) {
            e.printStackTrace();
            try {
                processingResult.put("status", "FAIL");
                processingResult.put("error", "Options parsing error.");
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            return processingResult.toString();
        }

        // The indicator is shown only for exactly "Y", with a fixed message.
        if (!TextUtils.isEmpty(useIndicator) && !useIndicator.equalsIgnoreCase("undefine") && useIndicator.equals("Y")) {
            showProgressDialog(null, indicatorMsg, true, false);
        }


        // Final copies for the Runnable, for the same reason as in wn2FileRead.
        final String data = contents;
        final String encode = encoding;
        final String cbName = callback;

        final String fullPath = IOUtils.getRealPath(callerObject, path);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The defaults already describe the asset case: when the path is an asset, the
                // write block is skipped and this FAIL and message are what the page receives.
                String status = "FAIL";
                String message = "file cannot write to asset area!!";
                int length = 0;

                if (!IOUtils.isAssetResource(fullPath)) {
                    try {
                        // Encodes the contents in the requested charset; an unsupported name falls
                        // back to the default charset in the catch, and the write is still done.
                        byte[] temp = data.getBytes(encode);
                        // write2File answers with a string. Only "OK", ignoring case, becomes
                        // SUCCESS below; any other text is passed to the page as the error.
                        message = IOUtils.write2File(fullPath, temp);
                        // Length is the byte count written, so "abc" in UTF-8 reports 3.
                        length = temp.length;
                    } catch (UnsupportedEncodingException e) {
                        byte[] temp = data.getBytes();
                        message = IOUtils.write2File(fullPath, temp);
                        length = temp.length;
                        e.printStackTrace();
                    }
                }
                // Cleared before the result is built; the catch below clears again in case
                // building the JSON failed.
                progressClear();

                if (message.equalsIgnoreCase("OK")) {
                    status = "SUCCESS";
                }


                JSONObject result = new JSONObject();
                try {
                    result.put("status", status);
                    if (status.equals("SUCCESS")) {
                        result.put("path", IOUtils.getRelativePathFromFullpath(fullPath));
                        result.put("alias", IOUtils.getSchemeFromFullpath(fullPath));
                        result.put("source", fullPath);
                        // The original contents are echoed back, and size is an int here rather
                        // than a string.
                        result.put("data", data);
                        result.put("size", length);
                    } else {
                        result.put("error", message);
                    }
                } catch (Exception e) {
                    progressClear();
                    e.printStackTrace();
                }

                StringBuffer sbuff = new StringBuffer();
                sbuff.append("javascript:" + cbName + "(");
                sbuff.append(JSONObject.quote(result.toString()));
                sbuff.append(");");

                Logger.print("wn2FileWrite:: " + sbuff.toString());
                callerObject.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(sbuff.toString());
                    }
                });
            }
        }).start();

        return processingResult.toString();
    }

    /**
     * {@param} input_data : (String) { name: 테스트파일.txt, encode: UTF-8, data:"데이타" }
     */
    public String wnFileIoWriteFile(String input_data) {
        // Synchronous counterpart to wn2FileWrite: no thread and no callback, the status JSON is
        // the return value.
        String name = "";
        String encode = "";
        String data = "";
        String resultCode;
        String root_Path = FileIoUtil.getRootPath();
        String encode_str = "";

        try {
            JSONObject obj = new JSONObject(input_data);
            name = obj.getString("name");
            encode = obj.getString("encode");
            data = obj.getString("data");

            // A name outside the root fails before the data is looked at.
            if(!isUnderRoot(root_Path, name)) {
                resultCode = "FILEIO WRITE ERROR";
            }
            else if(data != null && data.length() > 0) {
                // Round-trips the data through the named charset. An unsupported name throws here,
                // before anything is written, and becomes FILEIO WRITE ERROR. The text handed to
                // writeFile is the round-tripped string, not the bytes.
                encode_str = new String(data.getBytes(encode), encode);
                // The boolean from FileIoUtil.writeFile alone decides SUCCESS or FILEIO WRITE
                // ERROR.
                if(FileIoUtil.writeFile(root_Path+name, encode_str)) {
                    resultCode = "SUCCESS";
                }
                else {
                    resultCode = "FILEIO WRITE ERROR";
                }
            }
            else {
                // An empty "data" value writes nothing and reports "WRITE DATA IS NULL".
                resultCode = "WRITE DATA IS NULL";
            }
        }
        catch (UnsupportedEncodingException ex) {
            PLog.printTrace(ex);
            resultCode = "FILEIO WRITE ERROR";
        }
        catch(JSONException ex) {
            PLog.printTrace(ex);
            resultCode = "FILEIO READ INPUT/OUTPUT PARAMETER ERROR";
        }

        JSONObject r_obj = new JSONObject();
        try {
            // Only a success carries size, name and encode; size is the character count of the
            // written text, not its byte length.
            if(resultCode.equals("SUCCESS")) {
                r_obj.put("status", resultCode);
                r_obj.put("size", encode_str.length() + "");
                r_obj.put("name", name);
                r_obj.put("encode", encode);
            }
            else {
                r_obj.put("status", resultCode);
            }
        }
        catch (JSONException ex) {
            PLog.printTrace(ex);
        }

        return r_obj.toString();
    }


    /**
     * {@param} source : (String) 파일복사 경로
     * {@param} destination : (String) 목적지 경로
     * {@param} isOverwrite : (String) 덮어쓰기 여부(Y/N)
     * {@param} useIndicator : (String) 인디케이터 사용여부(Y/N)
     * {@param} finish : (String) 완료 콜백
     * {@param} progress : (String) 프로그레스 콜백
     * {@param} permission : (String) RESOURCE 이면 asset 영역으로 복사 허용 (선택)
     */
    public String wn2FileCopy(final String setting) {
        // Copies a file or directory asynchronously through AsyncCopyManager. The return is
        // PROCESSING or an immediate FAIL, and later results reach the page through the finish and
        // progress callbacks.
        JSONObject jsonObject = null;
        String source = null;
        String destination = null;
        String isOverwrite = null;
        String useIndicator = null;
        String finishCallback = null;
        String progressCallback = null;
        // Defaults to NORMAL; only the exact value "RESOURCE" lets the destination be an asset
        // path.
        String permission = "NORMAL";

        JSONObject processingResult = new JSONObject();
        try {
            jsonObject = new JSONObject(setting);

            source = jsonObject.getString("source");
            destination = jsonObject.getString("destination");
            isOverwrite = jsonObject.getString("isOverwrite");
            useIndicator = jsonObject.getString("useIndicator");
            finishCallback = jsonObject.getString("finish");
            progressCallback = jsonObject.getString("progress");

            // The only optional key; all six others make getString throw when missing.
            if (jsonObject.has("permission")) {
                permission = jsonObject.getString("permission");
            }

            processingResult.put("status", "PROCESSING");
        } catch (JSONException e1) {
            // When the settings parsed but a required key was missing, jsonObject is the parsed
            // settings, so the FAIL answer echoes the caller's keys along with status and error.
            // It is null only if the string itself was not valid JSON.
            try {
                if (jsonObject == null) {
                    jsonObject = new JSONObject();
                }
                progressClear();
                jsonObject.put("status", "FAIL");
                jsonObject.put("error", "Options parsing error.");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }

        // Shown before the source and destination checks, which is why each failure below calls
        // progressClear before returning.
        if (!TextUtils.isEmpty(useIndicator) && !useIndicator.equalsIgnoreCase("undefine") && useIndicator.equals("Y")) {
            showProgressDialog(null, CommonLibUtil.getResourceString(callerObject, "mp_addon_file_ready"), true, false);
        }

        final String finishCbName = finishCallback;
        final String progressCbName = progressCallback;

        // An asset source is turned into a File by IOUtils.getAssetFile, so the copy can read it
        // like any other file.
        String srcFullPath = IOUtils.getRealPath(callerObject, source);
        File file;
        if (IOUtils.isAssetResource(srcFullPath)) {
            file = IOUtils.getAssetFile(callerObject, srcFullPath);
        } else {
            file = new File(srcFullPath);
        }

        // A source that is neither a file nor a directory fails at once, and the reply again
        // contains the caller's settings.
        if (!file.isFile() && !file.isDirectory()) {
            try {
                progressClear();
                jsonObject.put("status", "FAIL");
                jsonObject.put("error", "Source File not found.");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }

        final String destFullPath = IOUtils.getRealPath(callerObject, destination);
        // The destination is checked only after the source, and an asset destination is refused
        // unless permission is "RESOURCE".
        if (!"RESOURCE".equals(permission) && IOUtils.isAssetResource(destFullPath)) {
            try {
                progressClear();
                jsonObject.put("status", "FAIL");
                jsonObject.put("error", "Can't create file or directory in asset area!!");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }

        // Receives the copy events from AsyncCopyManager. Each method clears the indicator where
        // needed and posts a script to the UI thread, because the WebView may only be touched
        // there.
        AsyncCopyManager.CopyCallBack _callBack = new AsyncCopyManager.CopyCallBack() {
            @Override
            public void onFail(final String errType, Exception e) {
                progressClear();

                // Logs the exception message when an exception is given, otherwise the error type.
                PLog.i("wn2FileCopy", "File copying onFail..." + (e != null ? e.getMessage() : errType));

                callerObject.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject result = new JSONObject();
                        try {
                            result.put("status", "FAIL");
                            // Only the error type reaches the page; the exception text stays in
                            // the log.
                            result.put("error", "Error Type: " + errType);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        StringBuffer sbuff = new StringBuffer();
                        sbuff.append("javascript:" + finishCbName + "(");
                        sbuff.append(JSONObject.quote(result.toString()));
                        sbuff.append(");");

                        PLog.d("AsyncCopyManager", "AsyncCopyManager onfail:: " + sbuff.toString());
                        webView.loadUrl(sbuff.toString());
                    }
                });
            }

            @Override
            public void onSuccess(final boolean isFile) {
                progressClear();

                PLog.i("wn2FileCopy", "Success copying.");

                callerObject.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject result = new JSONObject();
                        try {
                            result.put("status", "SUCCESS");
                            // The kind is what AsyncCopyManager reports through isFile, and the
                            // paths in the reply describe the destination, not the source.
                            result.put("type", isFile ? "FILE" : "DIR");
                            result.put("path", IOUtils.getRelativePathFromFullpath(destFullPath));
                            result.put("alias", IOUtils.getSchemeFromFullpath(destFullPath));
                            result.put("source", destFullPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        StringBuffer sbuff = new StringBuffer();
                        sbuff.append("javascript:" + finishCbName + "(");
                        sbuff.append(JSONObject.quote(result.toString()));
                        sbuff.append(");");

                        PLog.d("AsyncCopyManager", "AsyncCopyManager onSuccess:: " + sbuff.toString());
                        webView.loadUrl(sbuff.toString());
                    }
                });
            }

            @Override
            public void onProgress(final String source, final String destination, final int totalSize, final int readSize, final int remainingSize, final int percentage) {
                // Progress only logs and forwards; unlike onFail and onSuccess it does not clear
                // the indicator.
                PLog.i("wn2FileCopy", "onProgress fileName[" + destination + "], " + "totalSize[" + totalSize + "], " + "readSize[" + readSize + "], remainingSize[" + remainingSize + "], per[" + percentage + "]");

                callerObject.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        JSONObject result = new JSONObject();
                        try {
                            // Fields are renamed for the page: readSize becomes current,
                            // remainingSize becomes index and percentage becomes count. A call
                            // with 1000, 250, 750 and 25 sends
                            // {"total":1000,"current":250,"index":750,"count":25}.
                            result.put("srcPath", source);
                            result.put("dstPath", destination);
                            result.put("total", totalSize);
                            result.put("current", readSize);
                            result.put("index", remainingSize);
                            result.put("count", percentage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        StringBuffer sbuff = new StringBuffer();
                        sbuff.append("javascript:" + progressCbName + "(");
                        sbuff.append(JSONObject.quote(result.toString()));
                        sbuff.append(");");

                        PLog.d("AsyncCopyManager", "AsyncCopyManager onProgress:: " + sbuff.toString());
                        webView.loadUrl(sbuff.toString());
                    }
                });
            }
        };

        // Passes file.getPath() rather than srcFullPath so an asset source is copied from the File
        // that getAssetFile returned. The last argument is false here, and wn2FileMove passes
        // true.
        AsyncCopyManager asyncCopyManager = new AsyncCopyManager(callerObject, file.getPath(), destFullPath, 0, _callBack, isOverwrite, false);
        asyncCopyManager.start();

        // Returned as soon as the manager starts; completion is reported only through the finish
        // callback.
        return processingResult.toString();
    }

    /**
     * {@param} source : (String) 이동할 파일 경로
     * {@param} destination : (String) 목적지 경로
     * {@param} isOverwrite : (String) 덮어쓰기 여부(Y/N)
     * {@param} useIndicator : (String) 인디케이터 사용여부(Y/N)
     * {@param} finish : (String) 완료 콜백
     * {@param} progress : (String) 프로그레스 콜백
     */
    public String wn2FileMove(String setting) {
        // Same flow as wn2FileCopy with these differences: there is no permission key, the source
        // is always a plain File (no asset mapping), an asset destination is always refused, and
        // the manager gets true as its last argument.
        JSONObject jsonObject = null;
        String source = null;
        String destination = null;
        String isOverwrite = null;
        String useIndicator = null;
        String finishCallback = null;
        String progressCallback = null;

        JSONObject processingResult = new JSONObject();
        try {
            jsonObject = new JSONObject(setting);

            source = jsonObject.getString("source");
            destination = jsonObject.getString("destination");
            isOverwrite = jsonObject.getString("isOverwrite");
            useIndicator = jsonObject.getString("useIndicator");
            finishCallback = jsonObject.getString("finish");
            progressCallback = jsonObject.getString("progress");

            processingResult.put("status", "PROCESSING");
        } catch (JSONException e1) {
            try {
                if (jsonObject == null) {
                    jsonObject = new JSONObject();
                }
                // As in wn2FileCopy, a FAIL answer made after a missing key echoes the parsed
                // settings.
                progressClear();
                jsonObject.put("status", "FAIL");
                jsonObject.put("error", "Options parsing error.");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }

        if (!TextUtils.isEmpty(useIndicator) && !useIndicator.equalsIgnoreCase("undefine") && useIndicator.equals("Y")) {
            showProgressDialog(null, CommonLibUtil.getResourceString(callerObject, "mp_addon_file_ready"), true, false);
        }

        final String finishCbName = finishCallback;
        final String progressCbName = progressCallback;

        final String srcFullPath = IOUtils.getRealPath(callerObject, source);
        // The source is taken as a plain path, so an asset source that has no file on disk fails
        // the check below.
        File file = new File(srcFullPath);
        if (!file.isFile() && !file.isDirectory()) {
            try {
                progressClear();
                jsonObject.put("status", "FAIL");
                jsonObject.put("error", "Source File not found.");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }

        final String destFullPath = IOUtils.getRealPath(callerObject, destination);
        // No permission override exists for moves, so an asset destination is always refused.
        if (IOUtils.isAssetResource(destFullPath)) {
            try {
                progressClear();
                jsonObject.put("status", "FAIL");
                jsonObject.put("error", "Can't create file or directory in asset area !!");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }

        // Same reporting as in wn2FileCopy: only the finish and progress callback names differ,
        // taken from this call's settings.
        AsyncCopyManager.CopyCallBack _callBack = new AsyncCopyManager.CopyCallBack() {
            @Override
            public void onFail(final String errType, Exception e) {
                progressClear();

                PLog.i("wn2FileMove", "Fail moving...");

                callerObject.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject result = new JSONObject();
                        try {
                            result.put("status", "FAIL");
                            result.put("error", "Error Type: " + errType);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        StringBuffer sbuff = new StringBuffer();
                        sbuff.append("javascript:" + finishCbName + "(");
                        sbuff.append(JSONObject.quote(result.toString()));
                        sbuff.append(");");

                        PLog.d("AsyncCopyManager", "AsyncCopyManager onfail:: " + sbuff.toString());
                        webView.loadUrl(sbuff.toString());
                    }
                });
            }

            @Override
            public void onSuccess(final boolean isFile) {
                progressClear();

                PLog.i("wn2FileMove", "Success copying !!");

                callerObject.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        JSONObject result = new JSONObject();
                        try {
                            result.put("status", "SUCCESS");
                            result.put("type", isFile ? "FILE" : "DIR");
                            result.put("path", IOUtils.getRelativePathFromFullpath(destFullPath));
                            result.put("alias", IOUtils.getSchemeFromFullpath(destFullPath));
                            result.put("source", destFullPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        StringBuffer sbuff = new StringBuffer();
                        sbuff.append("javascript:" + finishCbName + "(");
                        sbuff.append(JSONObject.quote(result.toString()));
                        sbuff.append(");");

                        PLog.d("AsyncCopyManager", "AsyncCopyManager onSuccess:: " + sbuff.toString());
                        webView.loadUrl(sbuff.toString());
                    }
                });
            }

            @Override
            public void onProgress(final String source, final String destination, final int totalSize, final int readSize, final int remainingSize, final int percentage) {
                PLog.i("wn2FileMove", "onProgress fileName[" + destination + "], " + "totalSize[" + totalSize + "], " + "readSize[" + readSize + "], remainingSize[" + remainingSize + "], per[" + percentage + "]");

                callerObject.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        JSONObject result = new JSONObject();
                        try {
                            result.put("srcPath", source);
                            result.put("dstPath", destination);
                            result.put("total", totalSize);
                            result.put("current", readSize);
                            // Same renaming as in wn2FileCopy: remainingSize is sent as index and
                            // percentage as count.
                            result.put("index", remainingSize);
                            result.put("count", percentage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        StringBuffer sbuff = new StringBuffer();
                        sbuff.append("javascript:" + progressCbName + "(");
                        sbuff.append(JSONObject.quote(result.toString()));
                        sbuff.append(");");

                        PLog.d("AsyncCopyManager", "AsyncCopyManager onProgress:: " + sbuff.toString());
                        webView.loadUrl(sbuff.toString());
                    }
                });
            }
        };

        // Identical to the copy call except that the source path is used directly and the last
        // argument is true.
        AsyncCopyManager asyncCopyManager = new AsyncCopyManager(callerObject, srcFullPath, destFullPath, 0, _callBack, isOverwrite, true);
        asyncCopyManager.start();

        return processingResult.toString();
    }

    /**
     * {@param} input_data : (String) typeof StringObject  { source: ‘테스트파일.txt’, destination: ‘복사될 파일명.txt’, overwrite: ‘YES’ or ‘NO’, option: ‘FILE’ or ‘DIR’ }
     */
    public String wnFileIoCopy(String input_data) {
        // Default answer, kept when the option is unknown, when the option does not match the
        // source kind, or when an exception is caught.
        String result = "FILE/DIR COPY ERROR";

        try{
            JSONObject data = new JSONObject(input_data);
            String source = data.getString("source");
            String destination = data.getString("destination");
            String overwrite = data.getString("overwrite");
            String option = data.getString("option");
            String root_Path = FileIoUtil.getRootPath();

            // Both names must stay inside the root; otherwise the default error is returned before
            // the disk is touched.
            if(!isUnderRoot(root_Path, source) || !isUnderRoot(root_Path, destination)) {
                return setResultString(result);
            }

            // copy source file or dir
            File file = new File(root_Path + source);
            // Outcomes: the source is missing gives COPY SOURCE DO NOT EXIST; the kind matches and
            // the copy succeeds gives SUCCESS; the copy returns false gives the ALREADY EXIST
            // message; any other combination leaves the default error.
            if(file.exists()) {
                if(option.equals("FILE")) {
                    if(file.isFile()) {
                        // COPY FILE
                        if(FileIoUtil.copyFile(root_Path+source, root_Path+destination, overwrite)) {
                            result = "SUCCESS";
                        }
                        else {
                            result = "COPY DESTINATION FILE/DIR ALREADY EXIST, USE OVERWRITE:YES";
                            return setResultString(result);
                        }
                    }
                }
                else if(option.equals("DIR")) {
                    if(file.isDirectory()) {
                        // COPY DIR
                        if(FileIoUtil.copyFiles(root_Path+source, root_Path+destination, overwrite)) {
                            result = "SUCCESS";
                        }
                        else {
                            result = "COPY DESTINATION FILE/DIR ALREADY EXIST, USE OVERWRITE:YES";
                            return setResultString(result);
                        }
                    }
                }
            }
            else {
                result = "COPY SOURCE DO NOT EXIST";
            }
        }
        catch(IOException ex) {
            // IOException from either copy helper is logged and the default error is returned.
            PLog.printTrace(ex);
        }
        catch(JSONException ex) {
            PLog.printTrace(ex);
        }

        return setResultString(result);
    }

    /**
     * {@param} input_data : (String) typeof StringObject  { source: ‘테스트파일.txt’, destination: ‘이동될 파일명.txt’, overwrite: ‘YES’ or ‘NO’, option: ‘FILE’ or ‘DIR’ }
     */
    public String wnFileIoMove(String input_data) {
        // Moves by copying and then removing the source; the answers mirror wnFileIoCopy with MOVE
        // wording.
        String result = "FILE/DIR MOVE ERROR";

        try{
            JSONObject data = new JSONObject(input_data);
            String source = data.getString("source");
            String destination = data.getString("destination");
            String overwrite = data.getString("overwrite");
            String option = data.getString("option");
            String root_Path = FileIoUtil.getRootPath();

            // Both source and destination are range-checked, as in wnFileIoCopy.
            if(!isUnderRoot(root_Path, source) || !isUnderRoot(root_Path, destination)) {
                return setResultString(result);
            }

            // target file or dir
            File file = new File(root_Path+source);
            if(file.exists()) {
                if(option.equals("FILE")) {
                    if(file.isFile()) {
                        // MOVE FILE
                        if(FileIoUtil.copyFile(root_Path+source, root_Path+destination, overwrite)){
                            result = "SUCCESS";
                            FileIoUtil.removeFile(root_Path+source);
                        }
                        else {
                            result = "MOVE DESTINATION FILE/DIR ALREADY EXIST, USE OVERWRITE:YES";
                            return setResultString(result);
                        }
                    }
                }
                else if(option.equals("DIR")) {
                    if(file.isDirectory()) {
                        // MOVE DIR
                        if(FileIoUtil.copyFiles(root_Path+source, root_Path+destination, overwrite)){
                            result = "SUCCESS";
                            // The same order applies for directories: copyFiles must succeed
                            // before removeDir runs on the source.
                            FileIoUtil.removeDir(root_Path+source);
                        }
                        else {
                            result = "MOVE DESTINATION FILE/DIR ALREADY EXIST, USE OVERWRITE:YES";
                            return setResultString(result);
                        }
                    }
                }
            }
            else {
                // A missing source is reported whatever the option says.
                result = "MOVE SOURCE DO NOT EXIST";
            }
        }
        catch(IOException ex) {
            // An IOException raised during the copy or the removal is logged and the default move
            // error is returned, even if the copy already finished.
            PLog.printTrace(ex);
        }
        catch(JSONException ex) {
            PLog.printTrace(ex);
        }

        return setResultString(result);
    }

    /**
     * {@param} path : (String) 파일정보 경로
     */
    public String wn2FileInfo(String setting) {
        // Stays empty if the settings cannot be parsed; otherwise the string from the IOUtils info
        // call is returned unchanged.
        String result = "";

        try {
            JSONObject data = new JSONObject(setting);
            String path = data.getString("path");

            String fullPath = IOUtils.getRealPath(callerObject, path);
            // Assets are described through the application context and other paths through the
            // file system.
            if (IOUtils.isAssetResource(fullPath)) {
                result = IOUtils.getAssetFileInfo(callerObject.getApplicationContext(), fullPath);
            } else {
                result = IOUtils.getFileInfo(fullPath);
            }
        } catch (JSONException e) {
            PLog.printTrace(e);
        }

        return result;
    }

    /**
     * {@param} input_data : (String) typeof StringObject  { name: ‘테스트파일.txt’, option: ‘FILE’ or ‘DIR’ }
     */
    public String wnFileIoInfo(String input_data) {
        // Default answer, kept when the target exists but the option is unknown or does not match
        // its kind.
        String result = "FILEIO INFO ERROR";
        String size = "";
        String lastModify = "";
        String fullpath = "";
        String targetname = "";

        JSONObject obj  = new JSONObject();
        try{
            JSONObject data = new JSONObject(input_data);
            String name = data.getString("name");
            String option = data.getString("option");
            String root_Path = FileIoUtil.getRootPath();

            // target file or dir
            File target_file = new File(root_Path+name);
            // The target must be inside the root and must exist; otherwise the answer is "FILE/DIR
            // IS NOT EXIST".
            if(isUnderRoot(root_Path, name) && target_file.exists()) {
                if(option.equals("FILE")) {
                    if(target_file.isFile()) {
                        // get file size
                        size = target_file.length()+"";
                        // get file last modify
                        Date lastModifyDate =  new Date(target_file.lastModified());
                        // Formats the modification time as 14 digits, year through seconds, using
                        // the device's default time zone.
                        SimpleDateFormat format =  new SimpleDateFormat("yyyyMMddHHmmss");
                        lastModify = format.format(lastModifyDate);
                        // get fullpath
                        fullpath = target_file.getAbsolutePath();
                        // get filename
                        targetname = target_file.getName();

                        result = "SUCCESS";
                    }
                }
                else if(option.equals("DIR")) {
                    if(target_file.isDirectory()) {
                        // get  dir count
                        int count = target_file.listFiles().length;
                        // get dir size
                        size = String.valueOf(count);
                        // get dir last modify
                        Date lastModifyDate =  new Date(target_file.lastModified());
                        SimpleDateFormat format =  new SimpleDateFormat("yyyyMMddHHmmss");
                        lastModify = format.format(lastModifyDate);
                        // get fullpath
                        fullpath = target_file.getAbsolutePath();
                        // get filename
                        targetname = target_file.getName();

                        result = "SUCCESS";
                    }
                }
            }
            else {
                result = "FILE/DIR IS NOT EXIST";
            }

            // File and directory answers use different key sets. Both "create" and "update" carry
            // the same modification time, because File only provides lastModified.
            if(result.equals("SUCCESS")) {
                if(option.equals("FILE")) {
                    obj.put("status", result);
                    obj.put("file_size", size);
                    obj.put("file_create", lastModify);
                    obj.put("file_update", lastModify);
                    obj.put("file_path", fullpath);
                    obj.put("file_name", targetname);
                }
                else if (option.equals("DIR")){
                    obj.put("status", result);
                    obj.put("subfile_count", size);
                    obj.put("dir_create", lastModify);
                    obj.put("dir_update", lastModify);
                    obj.put("dir_path", fullpath);
                    obj.put("dir_name", targetname);
                }
            }
            else {
                obj.put("status", result);
            }
        }
        catch(JSONException ex) {
            PLog.printTrace(ex);
            // If building the answer fails part way, the status is written again so that the reply
            // still says how far the call got.
            try {
                obj.put("status", result);
            } catch (JSONException e) {
                PLog.printTrace(e);
            }
        }

        return obj.toString();
    }

    /**
     * {@param} path : (String) 파일 리스트 경로
     * {@param} filter : (String) 필터( FILE | DIR | ALL)
     */
    public String wn2FileList(String setting) {
        // Lists a directory as JSON entries with name, type, path, alias and source. A missing
        // "filter" key means all entries.
        String filter = "ALL";
        String result = "SUCCESS";
        String message = "ok";
        // accepts directories only
        FileFilter dirFilter = new FileFilter() {
            public boolean accept(File pathname) {
                if (pathname.isDirectory()) {
                    return true;
                }
                return false;
            }
        };
        // accepts files only
        FileFilter fileFilter = new FileFilter() {
            public boolean accept(File pathname) {
                return pathname.isFile();
            }
        };

        // Counted alongside the array; for asset listings it is set from the array's length
        // instead.
        int count = 0;
        JSONArray arrayObj = null;

        try {
            JSONObject data = new JSONObject(setting);
            String path = data.getString("path");
            if (data.has("filter")) {
                filter = data.getString("filter");
            }

            String fullPath = IOUtils.getRealPath(callerObject, path);
            // Asset paths are listed by IOUtils.getAssetFileList, which is not given the filter,
            // so every filter value gives the same asset listing.
            if(IOUtils.isAssetResource(fullPath)) {
                arrayObj = IOUtils.getAssetFileList(callerObject, fullPath);
                count = arrayObj.length();
            } else {
                File file = new File(fullPath);
                arrayObj = new JSONArray();
                // A path that is missing or is a file gives FAIL with "FILE/DIR IS NOT EXIST" and
                // no list.
                if (file.exists() && file.isDirectory()) {
                    // Filter values are matched exactly and with case; anything other than "FILE"
                    // or "DIR" lists everything.
                    if(filter.equals("FILE")) {
                        for (File f : file.listFiles(fileFilter)) {
                            JSONObject subObj = new JSONObject();
                            subObj.put("name", f.getName());
                            // Computed per entry, although under a single filter it always matches
                            // that filter.
                            String type = f.isDirectory() ? "DIR" : "FILE";
                            subObj.put("type", type);
                            subObj.put("path", IOUtils.getRelativePathFromFullpath(f.getAbsolutePath()));
                            subObj.put("alias", IOUtils.getSchemeFromFullpath(f.getAbsolutePath()));
                            subObj.put("source", f.getAbsolutePath());
                            arrayObj.put(subObj);
                            count++;
                        }
                    }
                    else if (filter.equals("DIR")) {
                        // dir only
                        for (File f : file.listFiles(dirFilter)) {
                            JSONObject subObj = new JSONObject();
                            subObj.put("name", f.getName());
                            String type = f.isDirectory() ? "DIR" : "FILE";
                            subObj.put("type", type);
                            subObj.put("path", IOUtils.getRelativePathFromFullpath(f.getAbsolutePath()));
                            subObj.put("alias", IOUtils.getSchemeFromFullpath(f.getAbsolutePath()));
                            subObj.put("source", f.getAbsolutePath());
                            arrayObj.put(subObj);
                            count++;
                        }
                    }
                    else {
                        // All list
                        for (File f : file.listFiles(fileFilter)) {
                            // Files come first and directories after them. An entry that is
                            // neither a regular file nor a directory passes neither filter and is
                            // left out.
                            JSONObject subObj = new JSONObject();
                            subObj.put("name", f.getName());
                            String type = f.isDirectory() ? "DIR" : "FILE";
                            subObj.put("type", type);
                            subObj.put("path", IOUtils.getRelativePathFromFullpath(f.getAbsolutePath()));
                            subObj.put("alias", IOUtils.getSchemeFromFullpath(f.getAbsolutePath()));
                            subObj.put("source", f.getAbsolutePath());
                            arrayObj.put(subObj);
                            count++;
                        }
                        for (File f : file.listFiles(dirFilter)) {
                            JSONObject subObj = new JSONObject();
                            subObj.put("name", f.getName());
                            String type = f.isDirectory() ? "DIR" : "FILE";
                            subObj.put("type", type);
                            subObj.put("path", IOUtils.getRelativePathFromFullpath(f.getAbsolutePath()));
                            subObj.put("alias", IOUtils.getSchemeFromFullpath(f.getAbsolutePath()));
                            subObj.put("source", f.getAbsolutePath());
                            arrayObj.put(subObj);
                            count++;
                        }
                    }
                }
                else {
                    result = "FAIL";
                    message = "FILE/DIR IS NOT EXIST";
                }
            }
        }
        catch(JSONException ex) {
            PLog.printTrace(ex);
            result = "FAIL";
            message = "Options parsing error.";
        }

        // "error" is always present, with the value "ok" on success; list and length, a string
        // count, are added only on success.
        JSONObject obj  = new JSONObject();
        try{
            obj.put("status", result);
            obj.put("error", message);

            if(result.equals("SUCCESS")) {
            obj.put("list", arrayObj);
            obj.put("length", count+"");
            }
        }
        catch(JSONException ex) {
            PLog.printTrace(ex);
        }

        // Logs the whole answer, listing included, before returning it.
        Log.d("NAVITE_INTERFACE", "file list: " + obj.toString());
        return obj.toString();
    }


    /**
     * {@param} input_data : (String) typeof StringObject  { name: ‘디렉토리명’, option: ‘FILE’ or ‘DIR’ }
     */
    public String wnFileIoList(String input_data) {
        // Lists names only; the key names in the answer depend on the option.
        String result = "SUCCESS";
        // Every branch that lists entries replaces both keys, so these initial values are never
        // sent.
        String option_str0 = "filecount";
        String option_str1 = "files";

        // accepts directories only
        FileFilter dirFilter = new FileFilter() {
            public boolean accept(File pathname) {
                if (pathname.isDirectory()) {
                    return true;
                }
                return false;
            }
        };
        // accepts files only
        FileFilter fileFilter = new FileFilter() {
            public boolean accept(File pathname) {
                return pathname.isFile();
            }
        };

        int count = 0;
        JSONArray arrayObj = new JSONArray();
        try{
            JSONObject data = new JSONObject(input_data);
            String name = data.getString("name");
            String option = data.getString("option");
            String root_Path = FileIoUtil.getRootPath();

            File file = new File(root_Path+name);
            // The directory must be inside the root, must exist and must be a directory; otherwise
            // the answer is "FILE/DIR IS NOT EXIST".
            if(isUnderRoot(root_Path, name) && file.exists() && file.isDirectory()) {
                if(option.equals("FILE")) {
                    option_str0 = "file_count";
                    option_str1 = "file_list";
                    for(File f:file.listFiles(fileFilter)) {
                        JSONObject subObj = new JSONObject();
                        subObj.put("file_name", f.getName());
                        arrayObj.put(subObj);
                        count++;
                    }
                }
                else if (option.equals("DIR")) {
                    option_str0 = "dir_count";
                    option_str1 = "dir_list";
                    // dir only
                    for(File f:file.listFiles(dirFilter)) {
                        JSONObject subObj = new JSONObject();
                        subObj.put("dir_name", f.getName());
                        arrayObj.put(subObj);
                        count++;
                    }
                }
                else {
                    // Any option other than "FILE" or "DIR" lists files and then directories in
                    // one array. Entries are keyed file_name or dir_name so the page can tell them
                    // apart.
                    option_str0 = "all_count";
                    option_str1 = "all_list";
                    // All list
                    for(File f:file.listFiles(fileFilter)) {
                        JSONObject subObj = new JSONObject();
                        subObj.put("file_name", f.getName());
                        arrayObj.put(subObj);
                        count++;
                    }
                    for(File f:file.listFiles(dirFilter)) {
                        JSONObject subObj = new JSONObject();
                        subObj.put("dir_name", f.getName());
                        arrayObj.put(subObj);
                        count++;
                    }
                }
            }
            else {
                result = "FILE/DIR IS NOT EXIST";
            }
        }
        catch(JSONException ex) {
            PLog.printTrace(ex);
            result = "FILE/DIR LIST ERROR";
        }

        JSONObject obj  = new JSONObject();
        try{
            // Only a success carries the count, as a string, and the list, under the
            // option-specific keys.
            if(result.equals("SUCCESS")) {
                obj.put("status", result);
                obj.put(option_str0, count+"");
                obj.put(option_str1, arrayObj);
            }
            else {
                obj.put("status", result);
            }
        }
        catch(JSONException ex) {
            PLog.printTrace(ex);
        }

        return obj.toString();
    }

    /**
     * Decides whether rootPath+name, once canonicalised, is the root itself or lies beneath it.
     * Canonical paths collapse "." and ".." segments, so "../x" under root "/data/root/" becomes
     * "/data/x" and is rejected.
     */
    private static boolean isUnderRoot(String rootPath, String name) {
        try {
            String base = new File(rootPath).getCanonicalPath();
            String target = new File(rootPath + name).getCanonicalPath();
            // A trailing separator is added before the prefix test so that a sibling such as
            // "/data/rootB/a" does not pass for root "/data/root".
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            // The root itself is accepted, for example for an empty name or ".".
            return target.equals(base) || target.startsWith(prefix);
        } catch (IOException e) {
            // If either path cannot be canonicalised, the name is treated as outside the root.
            PLog.printTrace(e);
            return false;
        }
    }
}
