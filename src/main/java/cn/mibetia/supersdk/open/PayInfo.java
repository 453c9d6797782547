package cn.mibetia.supersdk.open;

/**
 * 支付信息; object 携带平台订单应答交给渠道SDK
 */
public class PayInfo {
	private float price;
	private String serverId;
	private int productNumber;
	private String productName;
	private String customInfo;
	private Object object;

	public PayInfo() {
	}

	public PayInfo(PayInfo info) {
		this.price = info.price;
		this.serverId = info.serverId;
		this.productNumber = info.productNumber;
		this.productName = info.productName;
		this.customInfo = info.customInfo;
		this.object = info.object;
	}

	/** 道具价格(元) */
	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public int getProductNumber() {
		return productNumber;
	}

	public void setProductNumber(int productNumber) {
		this.productNumber = productNumber;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	/** 自定义信息(游戏订单号) */
	public String getCutsomInfo() {
		return customInfo;
	}

	public void setCutsomInfo(String customInfo) {
		this.customInfo = customInfo;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}
}
