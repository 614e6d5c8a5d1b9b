package com.peldelia.cap;

/**
 * 可排序的服务
 * 
 */
public interface IOrderable {

}
