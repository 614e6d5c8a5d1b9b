package com.peldelia.cap.management.resource;

/**
 * 资源管理异常 异常号以'04110'开头
 * 
 */
public interface ExceptionCodes {
	/** 创建默认资源对象时parentId不能为空 */
	String NEW_DEFAULTRESOURCE_ID_NULL = "CAP_04110000";
	/** 创建默认资源对象时parentName不能为空 */
	String NEW_DEFAULTRESOURCE_NAME_NULL = "CAP_04110001";
	/** 创建默认资源对象时parentType不能为空 */
	String NEW_DEFAULTRESOURCE_TYPE_NULL = "CAP_04110002";
	
	/** 注册资源失败 */
	String REGISTER_RESOURCE_ERROR = "CAP_04110010";
	
	/** 卸载资源失败，id不能为空 */
	String UNREGISTER_RESOURCE_ERROR_ID_NULL = "CAP_04110011";
	/** 卸载资源失败，type不能为空 */
	String UNREGISTER_RESOURCE_ERROR_TYPE_NULL = "CAP_04110012";
	
		
	/** 更新已注册管理的资源失败 */
	String UPDAE_REGISTERED_RESOURCE_ERROR = "CAP_04110013";
	
	/** 资源{0}文件不存在 */
	String RESOURCE_FILE_NOT_EXIST = "CAP_04110020";
	
}
