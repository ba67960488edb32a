/*
 * Wraps the list of CityBean entries found under the JSON key "items"; the list is null when the
 * key is absent.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;
import java.util.List;

public class RegionsBean implements Serializable{
	
	private List<CityBean> items;

	public List<CityBean> getItems() {
		return items;
	}

	public void setItems(List<CityBean> items) {
		this.items = items;
	}

	@Override
	public String toString() {
		return "RegionsBean{" +
				"items=" + items +
				'}';
	}
}
