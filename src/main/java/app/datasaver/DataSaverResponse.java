/*
 * Records the outcome of one save: the data, the absolute path of the target file, any
 * IOException, and whether the append succeeded. Only toString exposes these values, and the
 * setters are package-protected.
 */
package app.datasaver;

public class DataSaverResponse {

	private String data;
	private String filepath;
	private Exception exception;

	private Boolean savedSuccessfully;

	protected DataSaverResponse(String data, String filepath) {
		this.data = data;
		this.filepath = filepath;
	}

	protected void setSavedSuccessfully(Boolean savedSuccessfully) {
		this.savedSuccessfully = savedSuccessfully;
	}

	protected void setException(Exception exception) {
		this.exception = exception;
	}

	@Override
	public String toString() {
		return "DataSaverResponse [data=" + data + ", filepath=" + filepath
				+ ", exception=" + exception + ", savedSuccessfully="
				+ savedSuccessfully + "]";
	}
}
