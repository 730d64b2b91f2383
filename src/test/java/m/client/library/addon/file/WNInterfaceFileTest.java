package m.client.library.addon.file;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import m.client.android.library.core.common.CommonLibHandler;
import m.client.android.library.core.utils.FileIoUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Each job of WNInterfaceFile as a page calls it, then the rules that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class WNInterfaceFileTest {
    /**
     * The indicator text expected while reads run (wn2FileRead, wnFileIoReadFile).
     */
    private static final String READING = "파일 읽기 중입니다.";
    /**
     * The indicator text expected while wn2FileCopy runs.
     */
    private static final String READY = "파일 준비 중입니다.";

    private PageHost host;
    private WNInterfaceFile files;

    @Before
    public void setUp() {
        host = new PageHost();
        files = host.files;
    }

    private static File internal(String path) {
        return new File(CommonLibHandler.getInstance().getInternalFilesDir(), path);
    }

    private static File external(String path) {
        return new File(CommonLibHandler.getInstance().getExternalFilesDir(), path);
    }

    /**
     * getRootPath already ends in a separator, so the name is appended directly: fileIo("d/f.txt")
     * is the file that wnFileIo name 'd/f.txt' refers to. Calling it also creates the root folder.
     */
    private static File fileIo(String name) {
        return new File(FileIoUtil.getRootPath() + name);
    }

    /**
     * Parent folders are made first, so nested fixtures such as "gone/sub/b.txt" take one call.
     * The file is returned for later checks.
     */
    private static File write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(UTF_8));
        return file;
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), UTF_8);
    }

    /**
     * Throws if the answer has no "status" key, which fails the test.
     */
    private static String status(String answer) throws Exception {
        return new JSONObject(answer).getString("status");
    }

    /** The JSON that the page's callbacks received, in order, each script string read as the page reads it. */
    private List<JSONObject> page() throws Exception {
        List<JSONObject> received = new ArrayList<>();
        for (String url : host.received) {
            String args = url.substring(url.indexOf('(') + 1, url.lastIndexOf(')'));
            received.add(new JSONObject(new JSONArray("[" + args + "]").getString(0)));
        }
        return received;
    }

    /**
     * Throws IndexOutOfBoundsException when nothing was received, which fails the test.
     */
    private JSONObject lastCallback() throws Exception {
        List<JSONObject> received = page();
        return received.get(received.size() - 1);
    }

    /**
     * Looks only at the most recently created dialog. It requires the given text and requires that
     * the dialog was dismissed by the time settle returned.
     */
    private static void assertIndicatorShownAndCleared(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(text, shadowOf((ProgressDialog) dialog).getMessage().toString());
        assertFalse(dialog.isShowing());
    }

    /**
     * Values are single-quoted. useIndicator is Y, the finish callback is 'done' and the progress
     * callback is 'step'. extra is placed inside the braces and must begin with a comma, as in ",
     * permission:'RESOURCE'".
     */
    private static String copySetting(String source, String destination, String overwrite, String extra) {
        return "{source:'" + source + "', destination:'" + destination + "', isOverwrite:'" + overwrite
                + "', useIndicator:'Y', finish:'done', progress:'step'" + extra + "}";
    }

    // ---- one test a job ----

    @Test
    public void wn2FileCreateMakesFoldersAndFiles() throws Exception {
        JSONObject made = new JSONObject(files.wn2FileCreate("{path:'int://a/b', type:'DIR'}"));
        assertEquals("SUCCESS", made.getString("status"));
        assertEquals("a/b", made.getString("path"));
        assertEquals("int://", made.getString("alias"));
        assertTrue(internal("a/b").isDirectory());

        assertEquals("SUCCESS", status(files.wn2FileCreate("{path:'int://a/b/f.txt', type:'FILE'}")));
        assertTrue(internal("a/b/f.txt").isFile());
        // A second create of an existing file fails, and the error repeats the alias path and the
        // type.
        JSONObject again = new JSONObject(files.wn2FileCreate("{path:'int://a/b/f.txt', type:'FILE'}"));
        assertEquals("FAIL", again.getString("status"));
        assertEquals("already created int://a/b/f.txt FILE", again.getString("error"));
    }

    @Test
    public void wnFileIoCreateMakesUnderTheRoot() throws Exception {
        assertEquals("SUCCESS", status(files.wnFileIoCreate("{name:'d', option:'DIR'}")));
        assertEquals("SUCCESS", status(files.wnFileIoCreate("{name:'d/f.txt', option:'FILE'}")));
        assertTrue(fileIo("d/f.txt").isFile());
        assertEquals("FILE/DIR ALREADY EXIST", status(files.wnFileIoCreate("{name:'d', option:'DIR'}")));
        // Unlike wn2FileCreate, this expects no missing parents to be made: "none/d" fails and
        // leaves nothing behind.
        assertEquals("FILE/DIR CREATE ERROR", status(files.wnFileIoCreate("{name:'none/d', option:'DIR'}")));
        assertFalse(fileIo("none/d").exists());
    }

    @Test
    public void wn2FileRemoveRemovesAFolderWithAllInIt() throws Exception {
        write(internal("gone/a.txt"), "a");
        write(internal("gone/sub/b.txt"), "b");
        // A folder with files and a subfolder is removed in one call.
        assertEquals("SUCCESS", status(files.wn2FileRemove("{path:'int://gone'}")));
        assertFalse(internal("gone").exists());

        JSONObject again = new JSONObject(files.wn2FileRemove("{path:'int://gone'}"));
        assertEquals("File not found !!", again.getString("error"));
    }

    @Test
    public void wnFileIoDeleteRemovesFilesAndFolders() throws Exception {
        write(fileIo("d/a.txt"), "a");
        write(fileIo("d/sub/b.txt"), "b");
        assertEquals("SUCCESS", status(files.wnFileIoDelete("{name:'d/a.txt', option:'FILE'}")));
        assertEquals("SUCCESS", status(files.wnFileIoDelete("{name:'d', option:'DIR'}")));
        assertFalse(fileIo("d").exists());
        // Deleting the folder again reports that it is gone, not a delete error.
        assertEquals("FILE/DIR IS NOT EXIST", status(files.wnFileIoDelete("{name:'d', option:'DIR'}")));
    }

    @Test
    public void wn2FileReadHandsTheTextToTheCallback() throws Exception {
        write(internal("t.txt"), "안녕 hello");
        // PROCESSING comes back at once, and the read itself finishes on another thread.
        assertEquals("PROCESSING", status(files.wn2FileRead(
                "{path:'int://t.txt', encoding:'UTF-8', useIndicator:'Y', callback:'got'}")));
        // Nothing reaches the page before settle, so the callback is never delivered during the
        // call itself.
        assertTrue("read on the UI thread", host.received.isEmpty());
        host.settle();
        assertTrue(host.received.get(0).startsWith("javascript:got("));
        JSONObject result = lastCallback();
        assertEquals("SUCCESS", result.getString("status"));
        // data is the text JSON-quoted a second time inside the result. size is the byte count in
        // UTF-8: two Korean characters at 3 bytes each, plus 1 space and 5 letters, make 12, not 8
        // characters.
        assertEquals(JSONObject.quote("안녕 hello"), result.getString("data"));
        assertEquals("12", result.getString("size"));
        assertIndicatorShownAndCleared(READING);

        // A missing file is reported through the callback, not through the return value.
        files.wn2FileRead("{path:'int://none.txt', encoding:'UTF-8', useIndicator:'N', callback:'got'}");
        host.settle();
        assertEquals("FILE NOT FOUND ERROR", lastCallback().getString("error"));

        // Without useIndicator the options are rejected synchronously and no callback is posted.
        // That leaves exactly the two URLs from the earlier reads after settle.
        JSONObject unparsed = new JSONObject(files.wn2FileRead("{path:'int://t.txt', encoding:'UTF-8', callback:'got'}"));
        assertEquals("Options parsing error.", unparsed.getString("error"));
        host.settle();
        assertEquals(2, host.received.size());
    }

    @Test
    public void wnFileIoReadFileHandsTheTextToWNCBFileIo() throws Exception {
        write(fileIo("d/one.txt"), "첫째 one");
        files.wnFileIoReadFile("{name:'d/one.txt', encode:'UTF-8', cb_func:'cb'}");
        host.settle();
        // The match is exact, so key order and the escaped slash in d\/one.txt must agree. size is
        // 6 here: "첫째 one" has 6 characters, while its UTF-8 bytes would be 10.
        String answer = "{\"status\":\"SUCCESS\",\"size\":\"6\",\"name\":\"d\\/one.txt\",\"encode\":\"UTF-8\"}";
        assertEquals("javascript:WNCBFileIo(cb, " + JSONObject.quote(answer) + ", \"첫째 one\");", host.received.get(0));
        assertIndicatorShownAndCleared(READING);

        files.wnFileIoReadFile("{name:'none.txt', encode:'UTF-8', cb_func:'cb'}");
        host.settle();
        // A missing file also reaches the page through WNCBFileIo, as a second URL.
        assertTrue(host.received.get(1).contains("FILE NOT FOUND ERROR"));
    }

    @Test
    public void wn2FileWriteWritesInTheGivenEncoding() throws Exception {
        // contents is double-quoted so that the apostrophe inside it survives parsing.
        assertEquals("PROCESSING", status(files.wn2FileWrite(
                "{path:'int://w.txt', contents:\"it's 안녕\", encoding:'EUC-KR', useIndicator:'Y', callback:'wrote'}")));
        host.settle();
        JSONObject result = lastCallback();
        assertEquals("SUCCESS", result.getString("status"));
        assertEquals("it's 안녕", result.getString("data"));
        // 9 is the byte count in EUC-KR: "it's " is 5 bytes and each of the two Korean characters
        // is 2. data comes back as plain text, not quoted as in wn2FileRead.
        assertEquals(9, result.getInt("size"));
        // Comparing raw bytes shows the encoding option decided what was written.
        assertArrayEquals("it's 안녕".getBytes("EUC-KR"), Files.readAllBytes(internal("w.txt").toPath()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void wnFileIoWriteFileWritesTheData() throws Exception {
        JSONObject result = new JSONObject(files.wnFileIoWriteFile("{name:'w.txt', encode:'UTF-8', data:'data 데이타'}"));
        assertEquals("SUCCESS", result.getString("status"));
        assertEquals("data 데이타", read(fileIo("w.txt")));
        // read() decodes as UTF-8, so this expects UTF-8 bytes even when EUC-KR is requested.
        // FileIoUtil.writeFile takes no encoding.
        assertEquals("SUCCESS", status(files.wnFileIoWriteFile("{name:'kr.txt', encode:'EUC-KR', data:'데이타'}")));
        assertEquals("데이타", read(fileIo("kr.txt")));
        // Empty data is refused before any file is created.
        assertEquals("WRITE DATA IS NULL", status(files.wnFileIoWriteFile("{name:'e.txt', encode:'UTF-8', data:''}")));
        assertFalse(fileIo("e.txt").exists());
    }

    @Test
    public void wn2FileCopyCopiesAFolderWholeWithProgress() throws Exception {
        write(internal("src/a.txt"), "aaaa");
        write(internal("src/sub/b.txt"), "bb");
        assertEquals("PROCESSING", status(files.wn2FileCopy(copySetting("int://src", "ext://dst", "N", ""))));
        host.settle();

        assertEquals("aaaa", read(external("dst/a.txt")));
        assertEquals("bb", read(external("dst/sub/b.txt")));
        // The source is left in place.
        assertTrue(internal("src/a.txt").exists());
        List<JSONObject> received = page();
        int percent = 0;
        // Every URL but the last is a progress report. The counts must never decrease and must end
        // at 100, but their exact steps are not fixed.
        for (JSONObject progress : received.subList(0, received.size() - 1)) {
            assertTrue(progress.getInt("count") >= percent);
            percent = progress.getInt("count");
        }
        assertEquals(100, percent);
        JSONObject finish = lastCallback();
        assertTrue(host.received.get(host.received.size() - 1).startsWith("javascript:done("));
        assertEquals("SUCCESS", finish.getString("status"));
        assertEquals("DIR", finish.getString("type"));
        assertEquals("ext://", finish.getString("alias"));
        assertIndicatorShownAndCleared(READY);

        // A missing source is refused synchronously, before any work starts.
        JSONObject missing = new JSONObject(files.wn2FileCopy(copySetting("int://none", "ext://x", "N", "")));
        assertEquals("Source File not found.", missing.getString("error"));
    }

    @Test
    public void wn2FileMoveLeavesNoSource() throws Exception {
        write(internal("src/a.txt"), "aaaa");
        write(internal("src/sub/b.txt"), "bb");
        assertEquals("PROCESSING", status(files.wn2FileMove(copySetting("int://src", "ext://dst", "N", ""))));
        host.settle();

        assertEquals("SUCCESS", lastCallback().getString("status"));
        assertEquals("bb", read(external("dst/sub/b.txt")));
        // The whole source folder, subfolder included, is gone after the move.
        assertFalse(internal("src").exists());
    }

    @Test
    public void wnFileIoCopyCopiesFilesAndFolders() throws Exception {
        write(fileIo("d/a.txt"), "a");
        write(fileIo("d/sub/b.txt"), "b");
        assertEquals("SUCCESS", status(files.wnFileIoCopy("{source:'d/a.txt', destination:'c.txt', overwrite:'NO', option:'FILE'}")));
        assertEquals("a", read(fileIo("c.txt")));
        // With option DIR the folder is copied recursively, so e/sub/b.txt exists.
        assertEquals("SUCCESS", status(files.wnFileIoCopy("{source:'d', destination:'e', overwrite:'NO', option:'DIR'}")));
        assertEquals("b", read(fileIo("e/sub/b.txt")));
        assertEquals("COPY SOURCE DO NOT EXIST",
                status(files.wnFileIoCopy("{source:'none', destination:'x', overwrite:'NO', option:'FILE'}")));
    }

    @Test
    public void wnFileIoMoveLeavesNoSource() throws Exception {
        write(fileIo("a.txt"), "a");
        write(fileIo("d/sub/b.txt"), "b");
        assertEquals("SUCCESS", status(files.wnFileIoMove("{source:'a.txt', destination:'m.txt', overwrite:'NO', option:'FILE'}")));
        assertEquals("SUCCESS", status(files.wnFileIoMove("{source:'d', destination:'e', overwrite:'NO', option:'DIR'}")));
        assertEquals("a", read(fileIo("m.txt")));
        assertEquals("b", read(fileIo("e/sub/b.txt")));
        assertFalse(fileIo("a.txt").exists());
        assertFalse(fileIo("d").exists());
        // After the earlier move, d no longer exists, so moving it again fails.
        assertEquals("MOVE SOURCE DO NOT EXIST",
                status(files.wnFileIoMove("{source:'d', destination:'f', overwrite:'NO', option:'DIR'}")));
    }

    @Test
    public void wn2FileInfoDescribesFilesAndFolders() throws Exception {
        write(internal("d/a.txt"), "abc");
        write(internal("d/b.txt"), "b");
        JSONObject file = new JSONObject(files.wn2FileInfo("{path:'int://d/a.txt'}"));
        assertEquals("FILE", file.getString("type"));
        // Values are strings. A file gives its size in bytes.
        assertEquals("3", file.getString("size"));
        JSONObject folder = new JSONObject(files.wn2FileInfo("{path:'int://d'}"));
        assertEquals("DIR", folder.getString("type"));
        // A folder's count covers direct entries only: a.txt and b.txt give 2.
        assertEquals("2", folder.getString("count"));
        assertEquals("FAIL", status(files.wn2FileInfo("{path:'int://none'}")));
    }

    @Test
    public void wnFileIoInfoDescribesFilesAndFolders() throws Exception {
        write(fileIo("d/a.txt"), "abc");
        write(fileIo("d/sub/b.txt"), "b");
        JSONObject file = new JSONObject(files.wnFileIoInfo("{name:'d/a.txt', option:'FILE'}"));
        assertEquals("3", file.getString("file_size"));
        assertEquals("a.txt", file.getString("file_name"));
        JSONObject folder = new JSONObject(files.wnFileIoInfo("{name:'d', option:'DIR'}"));
        assertEquals("2", folder.getString("subfile_count"));
        assertEquals("d", folder.getString("dir_name"));
        assertEquals("FILE/DIR IS NOT EXIST", status(files.wnFileIoInfo("{name:'none', option:'DIR'}")));
    }

    @Test
    public void wn2FileListListsEachEntryOnceByFilter() throws Exception {
        write(internal("d/a.txt"), "a");
        write(internal("d/b.txt"), "b");
        write(internal("d/sub/c.txt"), "c");
        // ALL gives 3 (a.txt, b.txt and sub). c.txt inside sub is not listed, so listing is not
        // recursive.
        JSONObject all = new JSONObject(files.wn2FileList("{path:'int://d', filter:'ALL'}"));
        assertEquals("3", all.getString("length"));
        assertEquals(3, all.getJSONArray("list").length());
        JSONObject onlyFiles = new JSONObject(files.wn2FileList("{path:'int://d', filter:'FILE'}"));
        assertEquals("2", onlyFiles.getString("length"));
        assertEquals("FILE", onlyFiles.getJSONArray("list").getJSONObject(1).getString("type"));
        JSONObject dirs = new JSONObject(files.wn2FileList("{path:'int://d', filter:'DIR'}"));
        assertEquals("sub", dirs.getJSONArray("list").getJSONObject(0).getString("name"));
        // path is relative to the area and carries no alias.
        assertEquals("d/sub", dirs.getJSONArray("list").getJSONObject(0).getString("path"));
        // A missing folder is reported under "error".
        assertEquals("FILE/DIR IS NOT EXIST", new JSONObject(files.wn2FileList("{path:'int://none'}")).getString("error"));
    }

    @Test
    public void wnFileIoListListsEachEntryOnceByOption() throws Exception {
        write(fileIo("d/a.txt"), "a");
        write(fileIo("d/b.txt"), "b");
        write(fileIo("d/sub/c.txt"), "c");
        assertEquals("2", new JSONObject(files.wnFileIoList("{name:'d', option:'FILE'}")).getString("file_count"));
        JSONObject dirs = new JSONObject(files.wnFileIoList("{name:'d', option:'DIR'}"));
        assertEquals("sub", dirs.getJSONArray("dir_list").getJSONObject(0).getString("dir_name"));
        JSONObject all = new JSONObject(files.wnFileIoList("{name:'d', option:'ALL'}"));
        assertEquals("3", all.getString("all_count"));
        // The test expects the folder sub third, at index 2, after the two files.
        assertEquals("sub", all.getJSONArray("all_list").getJSONObject(2).getString("dir_name"));
        assertEquals("FILE/DIR IS NOT EXIST", status(files.wnFileIoList("{name:'none', option:'ALL'}")));
    }

    // ---- the rules that the jobs rest on ----

    @Test
    public void namesThatClimbOutOfTheFileIoRootAreRefused() throws Exception {
        // The file lies beside the fileio root, so "../fileio-out.txt" from the root names it.
        File outside = write(internal("fileio-out.txt"), "out");
        // Without the refusal, "../made.txt" would land at internal("made.txt").
        assertEquals("FILE/DIR CREATE ERROR", status(files.wnFileIoCreate("{name:'../made.txt', option:'FILE'}")));
        assertFalse(internal("made.txt").exists());
        assertEquals("FILEIO WRITE ERROR", status(files.wnFileIoWriteFile("{name:'../fileio-out.txt', encode:'UTF-8', data:'x'}")));
        assertEquals("FILE/DIR DELETE ERROR", status(files.wnFileIoDelete("{name:'../fileio-out.txt', option:'FILE'}")));
        assertEquals("FILE/DIR COPY ERROR",
                status(files.wnFileIoCopy("{source:'../fileio-out.txt', destination:'in.txt', overwrite:'NO', option:'FILE'}")));
        // The content is unchanged, so neither the write nor the delete reached the file.
        assertEquals("out", read(outside));
        assertFalse(fileIo("in.txt").exists());
    }

    @Test
    public void theResourceAreaTakesNothingButACopyWithPermissionResource() throws Exception {
        write(internal("res/www/a.txt"), "asset");
        write(internal("res/www/b.txt"), "b");
        write(internal("src/c.txt"), "c");
        assertEquals("FAIL", status(files.wn2FileCreate("{path:'res://new', type:'DIR'}")));
        assertEquals("FAIL", status(files.wn2FileRemove("{path:'res://www/a.txt'}")));
        // The write answers asynchronously, so its refusal is read from the callback.
        files.wn2FileWrite("{path:'res://www/a.txt', contents:'x', encoding:'UTF-8', useIndicator:'N', callback:'w'}");
        host.settle();
        assertEquals("FAIL", lastCallback().getString("status"));
        assertEquals("FAIL", status(files.wn2FileCopy(copySetting("int://src", "res://src", "N", ""))));
        assertEquals("FAIL", status(files.wn2FileMove(copySetting("int://src", "res://src", "N", ""))));
        assertFalse(internal("res/new").exists());
        assertFalse(internal("res/src").exists());
        assertEquals("asset", read(internal("res/www/a.txt")));

        files.wn2FileCopy(copySetting("int://src", "res://src", "N", ", permission:'RESOURCE'"));
        host.settle();
        assertEquals("c", read(internal("res/src/c.txt")));

        files.wn2FileCopy(copySetting("res://www", "int://out", "N", ""));
        host.settle();
        assertEquals("asset", read(internal("out/a.txt")));
        files.wn2FileRead("{path:'res://www/a.txt', encoding:'UTF-8', useIndicator:'N', callback:'r'}");
        host.settle();
        assertEquals(JSONObject.quote("asset"), lastCallback().getString("data"));
        assertEquals("FILE", new JSONObject(files.wn2FileInfo("{path:'res://www/a.txt'}")).getString("type"));
        JSONObject list = new JSONObject(files.wn2FileList("{path:'res://www', filter:'ALL'}"));
        assertEquals("2", list.getString("length"));
        assertEquals("res://", list.getJSONArray("list").getJSONObject(0).getString("alias"));
    }

    @Test
    public void overwriteNoKeepsTheDestinationAndYesReplacesIt() throws Exception {
        write(fileIo("new.txt"), "new");
        write(fileIo("old.txt"), "old");
        write(fileIo("d/a.txt"), "new");
        write(fileIo("e/a.txt"), "old");
        // With overwrite NO, an existing destination refuses both a file copy and a folder move,
        // and both sides stay as they were.
        assertEquals("COPY DESTINATION FILE/DIR ALREADY EXIST, USE OVERWRITE:YES",
                status(files.wnFileIoCopy("{source:'new.txt', destination:'old.txt', overwrite:'NO', option:'FILE'}")));
        assertEquals("MOVE DESTINATION FILE/DIR ALREADY EXIST, USE OVERWRITE:YES",
                status(files.wnFileIoMove("{source:'d', destination:'e', overwrite:'NO', option:'DIR'}")));
        assertEquals("old", read(fileIo("old.txt")));
        assertEquals("old", read(fileIo("e/a.txt")));
        assertTrue(fileIo("d/a.txt").exists());
        // YES replaces the existing file.
        assertEquals("SUCCESS", status(files.wnFileIoCopy("{source:'new.txt', destination:'old.txt', overwrite:'YES', option:'FILE'}")));
        assertEquals("new", read(fileIo("old.txt")));

        write(internal("new.txt"), "new");
        write(internal("old.txt"), "old");
        // isOverwrite N leaves the existing destination untouched, and Y replaces it.
        files.wn2FileCopy(copySetting("int://new.txt", "int://old.txt", "N", ""));
        host.settle();
        assertEquals("old", read(internal("old.txt")));
        files.wn2FileCopy(copySetting("int://new.txt", "int://old.txt", "Y", ""));
        host.settle();
        assertEquals("new", read(internal("old.txt")));
    }

    @Test
    public void copyFailuresReachThePage() throws Exception {
        write(internal("a.txt"), "a");
        // A plain full path outside every area is accepted as a destination. This copy is still
        // expected to fail, reporting the given error through the finish callback and creating
        // nothing.
        File elsewhere = new File(Files.createTempDirectory("elsewhere").toFile(), "a.txt");
        assertEquals("PROCESSING", status(files.wn2FileCopy(copySetting("int://a.txt", elsewhere.getPath(), "N", ""))));
        host.settle();
        JSONObject finish = lastCallback();
        assertEquals("FAIL", finish.getString("status"));
        assertEquals("Error Type: INSUFFICIENT_MEMORY", finish.getString("error"));
        assertFalse(elsewhere.exists());

        JSONObject unparsed = new JSONObject(files.wn2FileCopy("{source:'int://a.txt'}"));
        assertEquals("Options parsing error.", unparsed.getString("error"));
        host.settle();
        // The single URL is the finish of the failed copy, which posted no progress. The unparsed
        // call added nothing.
        assertEquals(1, host.received.size());
    }
}
