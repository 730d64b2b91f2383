/*
 * Copies a file or directory tree, taken from a filesystem path or an app asset, to a target path
 * on its own thread and reports through a CopyCallBack. run fills in the total size when the
 * caller passed zero and checks that the storage holding the target has enough free space. It then
 * calls the recursive path copy, which walks directories and hands each file's stream to the
 * stream copy. The byte counters and the isFile flag are fields shared by every recursive call, so
 * progress adds up over the whole tree. In move mode each filesystem source is deleted after it
 * has been copied.
 */
package m.client.library.addon.file;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import m.client.android.library.core.common.CommonLibHandler;
import m.client.android.library.core.utils.DeviceMemoryStatusUtil;
import m.client.android.library.core.utils.IOUtils;
import m.client.android.library.core.utils.Logger;
import m.client.android.library.core.utils.PLog;

public class AsyncCopyManager extends Thread {
	private final String INTERNAL_STORAGE = "INT";
	private final String EXTERNAL_STORAGE = "EXT";
	private final String EXTERNAL_STORAGE_NOT_AVAILABLE = "EXT_MEM_NOT_AVAIL";
	private final String INSUFFICIENT_MEMORY = "INSUFFICIENT_MEMORY";

	private Context ctx = null;
	private CopyCallBack resCallBackObj = null; // Response Call Back Object
	private String stSourcePath = "res"; // Source path
	private String stTargetPath = ""; // Target path
	private double nTotalFileSize = 0; // genuine total file size
	private double numRemaining = 0; // Remaining size after copy
	private double numReceived = 0; // Received size including buffer
	private double fnPercentage = 0.0; // Copy processing progressive
	/**
	 * A value of Y or YES, in any case, lets existing targets be replaced; any other value skips
	 * them.
	 */
	private String m_strOverwrite = "";
	private boolean m_bIsMove = false;
	/**
	 * Holds the kind of the last entry that copy(String, String) finished with, and run passes it
	 * to onSuccess.
	 */
	private boolean isFile = true;

	private static final int BUFFER_SIZE = 10 * 1024;

	/**
	 * An empty source or a null target sends FAIL to the callback at once and leaves the fields at
	 * their defaults; a _totalFileSize of zero makes run compute the size itself.
	 */
	public AsyncCopyManager(Context _ctx, String _source, String _target,
			int _totalFileSize, CopyCallBack _resCopyCallBack,
			String overwrite, boolean isMove) {
		this.ctx = _ctx;
		this.resCallBackObj = _resCopyCallBack;
		if (_source == null || _source.trim().equals("")) {
			PLog.e("", "Source path is empty!!");
			resCallBackObj.onFail("FAIL", null);
			return;
		}
		if (_target == null) {
			PLog.e("", "Target path is empty!!");
			resCallBackObj.onFail("FAIL", null);
			return;
		}

		this.stSourcePath = _source;
		this.stTargetPath = _target;
		this.nTotalFileSize = _totalFileSize;
		this.m_strOverwrite = overwrite;
		this.m_bIsMove = isMove;
	}

	@Override
	public void run() {
		String savingMemoryType = INTERNAL_STORAGE; // 저장할 메모리를 지정한다.

		String errorType = "OK";
		boolean isSuccess = true;
		Exception er = null;

		// If total file size is not know (means zero), then find its size
		if (nTotalFileSize == 0) {
			if (IOUtils.isAssetResource(stSourcePath)) {
				nTotalFileSize = IOUtils.getTotalFileSizeForAsset(ctx,
						stSourcePath);
			} else {
				nTotalFileSize = IOUtils.getTotalFileSize(stSourcePath);
			}
		}
		PLog.i("AsyncCopyManager", "nTotalFileSize: " + nTotalFileSize);

		// The branches are tried in order: internal files dir, external files dir, then the
		// external storage root. The first one whose prefix matches and whose free space is more
		// than 1.5 times the total wins; for example, a 1000 byte copy needs over 1500 bytes free.
		// A target that matches none of them ends as INSUFFICIENT_MEMORY.
		try {
			// Find the device memory
			long availIntSize = DeviceMemoryStatusUtil
					.getAvailableInternalMemorySize(); // Available internal
														// memory size
			long availExtSize = DeviceMemoryStatusUtil
					.getAvailableExternalMemorySize(); // Available external
														// memory size

			// Check that the memory (internal or external) holding the
			// target path has more than 1.5 times the total file size free
			if ((stTargetPath.startsWith(CommonLibHandler.getInstance()
					.getInternalFilesDir()))
					&& availIntSize > nTotalFileSize * 1.5) {
				savingMemoryType = INTERNAL_STORAGE;
			} else if ((stTargetPath.startsWith(CommonLibHandler.getInstance()
					.getExternalFilesDir()))
					&& availExtSize > nTotalFileSize * 1.5) {
				// if External memory is available.
				if (DeviceMemoryStatusUtil.externalMemoryAvailable()) {
					savingMemoryType = EXTERNAL_STORAGE;
				}
				// if External memory is not available.
				else {
					errorType = EXTERNAL_STORAGE_NOT_AVAILABLE;
				}
			} else if ((stTargetPath.startsWith(Environment
					.getExternalStorageDirectory().getAbsolutePath()))
					&& availExtSize > nTotalFileSize * 1.5) {
				if (DeviceMemoryStatusUtil.externalMemoryAvailable()) {
					savingMemoryType = EXTERNAL_STORAGE;
				} else {
					errorType = EXTERNAL_STORAGE_NOT_AVAILABLE;
				}
			} else {
				errorType = INSUFFICIENT_MEMORY;
			}
			PLog.i("AsyncCopyManager", "errorType: " + errorType);
			// Only OK goes on to copy; a storage or memory error keeps its own errorType for
			// onFail, and a source path that does not exist as a File reports FAIL.
			if (errorType.equalsIgnoreCase("OK")) {
				File _sourceDir = new File(stSourcePath);
				if (_sourceDir.exists()) {
					copy(stSourcePath, stTargetPath);
				} else {
					isSuccess = false;
					errorType = "FAIL";
				}
			} else {
				isSuccess = false;
			}
		} catch (Exception e) {
			// An exception thrown partway through a tree reaches onFail as FAIL, and the files
			// already written stay in place.
			e.printStackTrace();
			isSuccess = false;
			errorType = "FAIL";
			er = e;
		}

		if (resCallBackObj != null) {
			Log.d("resCallBackObj", "isSuccess:: " + " " + isSuccess);
			if (isSuccess) {
				resCallBackObj.onSuccess(isFile);
			} else {
				try {
					// Waits 100 ms before reporting a failure; an interrupted sleep is ignored and
					// onFail still runs.
					Thread.sleep(100);
				} catch (Exception e) {
				}
				resCallBackObj.onFail(errorType, er);
			}
		}
	}

	/**
	 * Only onSuccess must be implemented; onFail by default prints the exception trace and
	 * onProgress does nothing.
	 */
	public abstract static class CopyCallBack {
		public abstract void onSuccess(boolean isFile);

		public void onFail(String errType, Exception e) {
			PLog.printTrace(e);
		}

		public void onProgress(String srcPath, String targetPath,
				int totalSize, int readSize, int remainingSize, int percentage) {

		}
	}

	/**
	 * A non-null listing marks a directory, which is created with mkdirs and then copied one entry
	 * at a time through recursion.
	 */
	private void copy(String source, String destination) throws Exception {
		Log.d("test", "source : " + source + ", destination : " + destination);
		String[] _lst = null;

		if (IOUtils.isAssetResource(source)) {
			_lst = IOUtils.isDirectoryForAsset(ctx, source);
		} else {
			_lst = IOUtils.isDirectory(source);
		}

		// Reports with a read size of 0 on entry, so listeners see the running remaining size and
		// percentage before this entry moves any bytes.
		if (resCallBackObj != null) {
			resCallBackObj.onProgress(source, destination, (int) nTotalFileSize,
					0, (int) numRemaining, (int) fnPercentage);
		}

		if (_lst != null) {
			File _file = new File(destination);
			_file.mkdirs();

			for (String _item : _lst) {
				copy(source + File.separator + _item, destination
						+ File.separator + _item);
			}
			// set after the entries, which mark themselves, so a directory copy reports DIR
			isFile = false;
		} else {
			isFile = true;
			InputStream _is = null;

			// Skip if already exist
			if (!m_strOverwrite.equalsIgnoreCase("YES") && !m_strOverwrite.equalsIgnoreCase("Y")) {
				// Returning here also skips the move-mode delete below, so a skipped source is
				// kept.
				if (new File(destination).exists()) {
					Logger.print(destination + " is Exist !!!");
					return;
				}
			}

			if (IOUtils.isAssetResource(source)) {
				_is = IOUtils.getStreamFromAsset(ctx, source);
			} else {
				Log.d("test", "source getStreamFromFile: " + source);
				_is = IOUtils.getStreamFromFile(source);
			}
			if (_is != null) {
				copy(_is, source, destination);
				Logger.print(destination + " is copied !!!");
			}
		}

		// For a directory this runs after all its entries were copied and deleted, so the
		// directory is empty when it is removed; asset sources cannot be deleted and stay.
		if (m_bIsMove) {
			if (!IOUtils.isAssetResource(source)) {
				File _delFile = new File(source);
				_delFile.delete();
				Logger.print(source + " is deleted !!!");
			} else {
				Logger.print(source + " is Asset ! it cannot delete !!");
			}
		}
	}

	private void copy(InputStream in, String source, String destination)
			throws Exception {
		// both streams are closed when the copy ends, also on a failed read or write
		try (BufferedInputStream bis = new BufferedInputStream(in);
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(destination))) {
			int read = -1;
			byte[] buffer = new byte[BUFFER_SIZE];

			while ((read = bis.read(buffer, 0, BUFFER_SIZE)) != -1) {
				bos.write(buffer, 0, read);

				// numReceived spans every file of the copy. With a 20480 byte total, the first
				// 10240 byte chunk gives 10240 remaining and 50 percent, while readSize in
				// onProgress is only this chunk's length.
				numReceived += read;
				numRemaining = nTotalFileSize - numReceived;
				fnPercentage = (numReceived / nTotalFileSize) * 100;

				// Caps the percentage when more bytes arrive than the total that was given or
				// computed.
				if (fnPercentage > 100.0) {
					fnPercentage = 100.0;// over 100.0% is not good sometimes.
				}
				if (resCallBackObj != null) {
					resCallBackObj.onProgress(source, destination,
							(int) nTotalFileSize, read, (int) numRemaining,
							(int) fnPercentage);
				}
			}
			bos.flush();
		}
	}
}
