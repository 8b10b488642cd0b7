/*
 * Designer login credentials; the salt sits beside the hash so a login password can be rehashed
 * the same way.
 */
package com.yn.supplier.designer.api.value;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 设计师登录账号
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DesignerAccount {

    private String account; // 登录账号(手机号)

    private String password; // md5AndSalt(md5(明文), passwordSalt)

    private String passwordSalt;
}
