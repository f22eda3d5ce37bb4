/*
 * Serializable record of one offline sale. Its four strings start as "" and can be read back
 * together through getAll().
 */
package com.lordanix.exhibition.mode;

import java.io.Serializable;

/**
 * 线下销售相关
 */
public class Offline implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Starting at "" means getAll() returns no nulls unless a setter was passed null.
	 */
	private String goods_name = "";// 产品名称
	private String goods_type = "";// 产品类型
	private String goods_quantity = "";// 购买次数
	private String goods_price = "";// 合同金额

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public void setGoods_type(String goods_type) {
		this.goods_type = goods_type;
	}
	public void setGoods_quantity(String goods_quantity) {
		this.goods_quantity = goods_quantity;
	}
	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}
	/**
	 * Same order as the labels in DetailedAdapter.
	 */
	public String[] getAll(){
		// Fixed order: index 0 name, 1 type, 2 quantity, 3 price. Reordering breaks the labels
		// that depend on it.
		return new String[]{
			 goods_name,
			 goods_type,
			 goods_quantity,
			 goods_price
		};
	}
}
