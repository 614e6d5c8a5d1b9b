package com.peldelia.cap.spi.dataset.service;

/** 用于过滤eos实体的列的类. */
public interface IPropertyInfoFilter {
	/**
	 * 表明是否外界能够接受属性. 返回true 说明属性符合过滤条件.
	 * 
	 * @param info
	 *            属性.
	 * @return boolean.
	 */
	boolean accept(PropertyInfo info);
}
