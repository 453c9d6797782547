package cn.mibetia.supersdk.openinternal;

/**
 * 服务器应答: 状态码, 失败时的错误码与错误信息
 */
public class Response {
	private int status;
	private int error;
	private String errorMsg;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getError() {
		return error;
	}

	public void setError(int error) {
		this.error = error;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
}
