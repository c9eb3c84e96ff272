package com.mitavio.medialib.common;

import com.mitavio.medialib.common.enums.UploadAndDownLodadResultState;

import java.io.Serializable;

/**
 * The server's view of the running upload: its state and the percent of the file stored so far.
 */
public class UploadResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private UploadAndDownLodadResultState state;
    private int processCount;

    public UploadResult(UploadAndDownLodadResultState state, int processCount) {
        this.state = state;
        this.processCount = processCount;
    }

    public UploadAndDownLodadResultState getState() {
        return state;
    }

    /**
     * Percent stored, 0 to 100.
     */
    public int getProcessCount() {
        return processCount;
    }
}
