package com.peldelia.cap.party;

/**
   预定义错误码：
          CAP_04120000 参与者数据文件解析出错。
          CAP_04120001 租户信息文件解析出错。
 */

public interface ExceptionCodes {
   
    /**
     * 参与者数据文件解析出错。
     */
    public static final String PARTY_FILE_NOT_EXIST = "CAP_04120000";
    
    /**
     * 租户信息文件解析出错。
     */
    public static final String TENANT_FILE_NOT_EXIST = "CAP_04120001";
}
