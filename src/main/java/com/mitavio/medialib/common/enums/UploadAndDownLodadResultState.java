package com.mitavio.medialib.common.enums;

/**
 * running while the server stores a file; finished once it has ended, which ends the client's
 * polling.
 */
public enum UploadAndDownLodadResultState {
    running,
    finished
}
