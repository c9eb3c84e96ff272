/*
 * Single-callback event listener handed the selected NMediaInfo; NMediaLibFrame's implementation
 * treats null as no selection.
 */
package com.mitavio.medialib.client.listener;

import com.mitavio.medialib.common.NMediaInfo;

import java.util.EventListener;

public interface MediaLibSelectingListener extends EventListener {
    void onSelecting(NMediaInfo mediaInfo);
}
