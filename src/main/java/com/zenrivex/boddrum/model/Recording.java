/*
 * A plain serializable holder for one recording's name, path and timing. DatabaseHelper builds it
 * from a row, and it travels between screens as an intent extra.
 */
package com.zenrivex.boddrum.model;

import java.io.Serializable;

/**
 * One saved recording. Times are epoch milliseconds and duration is in milliseconds. The file
 * path also identifies its row in DatabaseHelper.
 */
public class Recording implements Serializable {
    private String fileName;
    private String filePath;
    /**
     * Filled from the start_time column, which getAllRecordings sorts on; isToday and formatTime
     * turn it into the detail screen's time text.
     */
    private long startTime;
    private long endTime;
    /**
     * Stored on its own rather than worked out from endTime minus startTime.
     * AppUtils.formatDuration renders it, so 65000 shows as "1:05".
     */
    private long duration;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "Recording{fileName=" + fileName + ", filePath=" + filePath + ", startTime=" + startTime
                + ", endTime=" + endTime + ", duration=" + duration + "}";
    }
}
