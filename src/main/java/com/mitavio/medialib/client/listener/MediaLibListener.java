/*
 * Single-callback event listener handed the NMediaInfo involved in an insert action.
 */
package com.mitavio.medialib.client.listener;

import com.mitavio.medialib.common.NMediaInfo;

import java.util.EventListener;

public interface MediaLibListener extends EventListener {
    void onInserting(NMediaInfo mediaInfo);
}
