/*
 * Queues strings on a background executor that appends each one to a current data file under
 * Config.filesPath, recording that file's name in a marker file so later saves append to the same
 * file. Once the file reaches a size threshold, a fresh file is started, older data files are
 * pruned when a file is created, and a send of all pending files is queued after the write.
 * Sending reads each matching file, posts it through DataSender and deletes it only on success.
 * Save and send results go to GlobalState.dataSaverListener when one is set, and both saving and
 * flushing are submitted to the same executor.
 */
package app.datasaver;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

class DataSaver {

	/**
	 * Shared by saveData and flushInBackground, so both file writes and sends run off the caller's
	 * thread.
	 */
	private static final BackgroundExecutor executor = new BackgroundExecutor();

	static void flushPending() {
		sendPendingData();
	}

	static String getLastSavedFileName() {
		return readLastSavedFileName();
	}

	/**
	 * Returns at once, and the result reaches callers only through the listener; when
	 * Config.dataDisabled is set the queued task does nothing.
	 */
	public static void saveData(final String data) {

		executor.getExecutorService().submit(new Runnable() {
			public void run() {

				boolean sendDataAfterSaving = false;

				if (!Config.dataDisabled) {
					String lastSavedFileName = getLastSavedFileName();
					File targetFile = null;

					// A missing or empty marker means a new file path is generated instead of
					// reusing one, and readLastSavedFileName returns null on any read failure.
					if (lastSavedFileName != null
							&& lastSavedFileName.length() != 0) {
						targetFile = new File(Config.filesPath + "/"
								+ lastSavedFileName);
					} else {
						targetFile = new File(DataFiles.newFilePath());
					}

					// Once the current file is full, start a new one and flush the stored data
					if (targetFile.length() >= 143360L) {
						// For example, a 150000-byte file meets the threshold, so this save goes
						// to a new file and a flush is queued afterwards; a file that does not
						// exist yet has length 0 and is kept as the target.
						targetFile = new File(DataFiles.newFilePath());
						sendDataAfterSaving = true;
					}

					try {
						// Pruning runs only when a file is newly created, which keeps the number
						// of data files bounded as new ones appear.
						if (!targetFile.exists()) {
							targetFile.createNewFile();
							deleteOldFiles();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}

					DataSaverResponse dataSaverResponse = new DataSaverResponse(
							data, targetFile.getAbsolutePath());

					BufferedWriter dataWriter = null;

					try {
						// Opened in append mode so repeated saves accumulate in the same file.
						dataWriter = new BufferedWriter(new FileWriter(
								targetFile, true));
						dataWriter.append(data);
						dataWriter.flush();
						dataWriter.close();
						// The marker is updated only after a successful append, so a failed write
						// leaves the previous file as the target.
						writeLastSavedFileName(targetFile.getName());
						dataSaverResponse.setSavedSuccessfully(true);
						DataSaverListener l = GlobalState.dataSaverListener;
						if (l != null) {
							l.onSaveResponse(dataSaverResponse);
						}
					} catch (IOException e) {
						e.printStackTrace();
						dataSaverResponse.setException(e);
						dataSaverResponse.setSavedSuccessfully(false);
						if (GlobalState.dataSaverListener != null) {
							GlobalState.dataSaverListener.onSaveResponse(dataSaverResponse);
						}
					} finally {
						if (dataWriter != null) {
							try {
								dataWriter.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						// Inside finally, so the flush is queued whether or not the write
						// succeeded.
						if (sendDataAfterSaving) {
							flushInBackground();
						}
					}
				}

			}
		});
	}

	/**
	 * Overwrites the marker with the trimmed name; an IOException is logged and otherwise ignored.
	 */
	private static void writeLastSavedFileName(String fileName) {
		File f = new File(Config.filesPath + "/Mint-lastsavedfile");
		if (!f.exists()) {
			try {
				f.delete();
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		BufferedWriter wr = null;

		try {
			wr = new BufferedWriter(new FileWriter(f));
			wr.write(fileName.trim());
			wr.flush();
			wr.close();
		} catch (IOException e) {
			Log2.logError("There was a problem saving the last saved file name");
			if (GlobalState.debug) {
				e.printStackTrace();
			}
		} finally {
			if (wr != null) {
				try {
					wr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	// Keeps only the three most recently modified data files
	private static void deleteOldFiles() {
		File f = new File(Config.filesPath);

		File[] fArr = f.listFiles(DataFiles.fileFilter());

		if (fArr != null && fArr.length > 3) {
			// Ascending by modification time, so the oldest files come first and are the ones the
			// loop removes; with 5 files, indices 0 and 1 are deleted.
			Arrays.sort(fArr, new Comparator<File>() {
				public int compare(File f1, File f2) {
					return Long.valueOf(f1.lastModified()).compareTo(
							f2.lastModified());
				}
			});

			for (int i = 0; i < (fArr.length - 3); i++) {
				fArr[i].delete();
			}
		}
	}

	public static void flushInBackground() {
		executor.getExecutorService().submit(new Runnable() {
			public void run() {
				DataSaver.flushPending();
			}
		});
	}

	/**
	 * Reads and sends files one at a time, and failed sends leave their files in place for the
	 * next flush.
	 */
	private static void sendPendingData() {

		// Checked before the path and the disabled flag, so no file is read when sending is not
		// allowed.
		if (!NetworkUtils.isSendAllowed()) {
			Log2.logInfo("You have enabled the FlushOnlyOverWiFi option and there is "
					+ "no WiFi connection, data will not be sent now.");
			return;
		}

		if (Config.filesPath == null || Config.dataDisabled) {
			return;
		}

		File f = new File(Config.filesPath);

		File[] fArr = f.listFiles(DataFiles.fileFilter());
		String json = null;
		if (fArr != null) {
			for (File file : fArr) {
				// Built fresh per file to report a read failure or empty content to the listener,
				// while successful sends are not reported here.
				FileDataSaverResponse fs = new FileDataSaverResponse(
						SessionData.get(), null);
				if (!file.exists()) {
					fs.setException(new Exception(
							"There is no data to be sent. This is not an error."));
					fs.setSuccessful(false);
				} else {
					try {
						json = NetworkUtils.readFile(file.getAbsolutePath());
					} catch (Exception e) {
						fs.setException(e);
						fs.setSuccessful(false);
						e.printStackTrace();
						DataSaverListener l = GlobalState.dataSaverListener;
						if (l != null) {
							l.onSendResponse(fs);
						}
						// Cleared so content read from an earlier file is not sent again for this
						// one.
						json = null;
					}

					// Empty content is never posted and is reported to the listener instead.
					if (json != null && json.length() != 0) {
						DataSenderResponse dataSenderResponse = DataSender
								.send(null, json, false);

						if (dataSenderResponse.isSuccessful()) {
							file.delete();
						}
					} else {
						DataSaverListener l = GlobalState.dataSaverListener;
						if (l != null) {
							l.onSendResponse(fs);
						}
					}

				}

			}
		}

	}

	/**
	 * Trims the stored name so stray whitespace does not end up in the path, and gives null if the
	 * marker cannot be read.
	 */
	private static String readLastSavedFileName() {
		File f = new File(Config.filesPath + "/Mint-lastsavedfile");
		String lastSavedFileName = null;
		try {
			lastSavedFileName = NetworkUtils.readFile(f.getAbsolutePath());
			lastSavedFileName = lastSavedFileName.trim();
		} catch (Exception e) {
			lastSavedFileName = null;
		}
		return lastSavedFileName;
	}

}
