package com.renbedor.sdk.download;

/** 下载状态事件 */
public class DownloadEvent {

	public enum State {
		START, DOWNLOADING, PAUSE, STOP, COMPLETE, ERROR
	}

	private final int id;
	private final State state;
	private final int progress;

	public DownloadEvent(int id, State state, int progress) {
		this.id = id;
		this.state = state;
		this.progress = progress;
	}

	public int getId() {
		return id;
	}

	public State getState() {
		return state;
	}

	/** 0..100 */
	public int getProgress() {
		return progress;
	}
}
