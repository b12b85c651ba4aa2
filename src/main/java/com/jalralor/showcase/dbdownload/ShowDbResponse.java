package com.jalralor.showcase.dbdownload;

/**
 * What DownloadShowDbAsyncTask hands on: the show database path, or an error message.
 */
public class ShowDbResponse {

    /**
     * Either field may be null; MainActivity checks for a non-empty error message before it uses
     * the path.
     */
    private String showDbPath;
    private String errorMessage;

    public String getShowDbPath() {
        return showDbPath;
    }

    public void setShowDbPath(String showDbPath) {
        this.showDbPath = showDbPath;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
