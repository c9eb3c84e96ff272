/*
 * Agent listener typed to NMediaInfo, registrable in an EventListenerList as an EventListener.
 */
package com.mitavio.medialib.client.agent;

import com.mitavio.medialib.common.NMediaInfo;
import com.mitavio.medialib.common.listener.AgentListener;

import java.util.EventListener;

public interface UploadAgentListener extends AgentListener<NMediaInfo>, EventListener {

}
