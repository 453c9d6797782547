package cn.mibetia.supersdk.openinternal;

/**
 * 下单应答: 平台订单号
 */
public class ResponseOrder extends Response {
	private String ordernum;

	public String getOrdernum() {
		return ordernum;
	}

	public void setOrdernum(String ordernum) {
		this.ordernum = ordernum;
	}
}
