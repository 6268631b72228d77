// Stand-in for the SwiftPass (switfpass) WeChat pay SDK's order message, which is not served here.
package com.switfpass.pay.bean;

public class RequestMsg {
	private String tokenId;

	public String getTokenId() {
		return tokenId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}
}
