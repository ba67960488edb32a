package com.lorriza.docchat.c.view.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 接口WheelViewAdapter, 该接口用来连接数据源和WheelView*/
public interface WheelViewAdapter {
	/**
	 * 获取数据的数量
	 * 
	 * @return item数据的数量
	 */
	public int getItemsCount();

	/**
	 * 通过索引获取item的view
	 * 
	 * @param index
	 *            item的索引
	 * @param cachedView
	 *            重用老的view
	 * @param parent
	 *            该视图parent.
	 * @return 该索引值对应的item数据的视图
	 */
	public View getItem(int index, View cachedView, ViewGroup parent);

	/**
	 * 注册一个观察数据集改变或者冻结观察者
	 * 
	 * @param observer
	 *            the observer to register
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * 撤销观察者对数据集的改变或者冻结观察
	 * 
	 * @param observer
	 *            观察者
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
	
	/**
	 * Supplies the view for positions outside the data, for example past either end of the wheel.
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);
}
