/*
 * Serializable record of a value-added service contract: contract id, product name, panorama
 * quantity, contract price and image addresses. All fields default to an empty string, and getAll
 * returns them as one array in a fixed order.
 */
package com.lordanix.exhibition.mode;

import java.io.Serializable;

/**
 * 增值服务相关
 */
public class Value_add implements Serializable{
	/**
	 * With no serialVersionUID declared, Java derives one from the class structure, so changing
	 * fields makes previously serialized copies unreadable.
	 */
	private String con_id = "";//合同ID
	private String goods_name = "";//产品名称
	/**
	 * Quantity and price are held as text and are never parsed here.
	 */
	private String panorama_quantity = "";//全景数量
	private String contract_price = "";//合同价格
	private String contract_imgs = "";//合同图片地址
	
	public String getPanorama_quantity() {
		return panorama_quantity;
	}
	public void setPanorama_quantity(String panorama_quantity) {
		this.panorama_quantity = panorama_quantity;
	}
	public String getCon_id() {
		return con_id;
	}
	public void setCon_id(String con_id) {
		this.con_id = con_id;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public String getContract_price() {
		return contract_price;
	}
	public void setContract_price(String contract_price) {
		this.contract_price = contract_price;
	}
	public String getContract_imgs() {
		return contract_imgs;
	}
	public void setContract_imgs(String contract_imgs) {
		this.contract_imgs = contract_imgs;
	}
	/**
	 * Order is con_id, goods_name, panorama_quantity, contract_price, contract_imgs; callers
	 * reading by index depend on it.
	 */
	public String[] getAll(){
		return new String[]{
			 con_id,
			 goods_name,
			 panorama_quantity,
			 contract_price,
			 contract_imgs
		};
	}
	
}
