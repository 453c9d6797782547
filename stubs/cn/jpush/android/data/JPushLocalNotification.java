/*
 * Stand-in for JPush's local notification (cn.jiguang.sdk:jpush is not served by the registry):
 * what to show, and when. Shown by the stand-in JPushInterface.addLocalNotification.
 */
package cn.jpush.android.data;

public class JPushLocalNotification {
	private long builderId;
	private long notificationId;
	private long broadcastTime;
	private String title = "";
	private String content = "";

	public void setBuilderId(long builderId) {
		this.builderId = builderId;
	}

	public void setNotificationId(long notificationId) {
		this.notificationId = notificationId;
	}

	/** Wall-clock time (ms) at which the notification shows. */
	public void setBroadcastTime(long broadcastTime) {
		this.broadcastTime = broadcastTime;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getNotificationId() {
		return notificationId;
	}

	public long getBroadcastTime() {
		return broadcastTime;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
