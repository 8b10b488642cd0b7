/*
 * Error codes, each with a Chinese message; YnacErrorException prefixes the message with the
 * constant's name.
 */
package com.yn.supplier.external.api.exception;

public enum YnacError {
    YNAC_101002("对象不存在或不在权限范围内"),
    YNAC_201001("未登录或登录已失效"),
    YNAC_201002("密码错误"),
    YNAC_201004("手机号已注册"),
    YNAC_202001("用户不存在"),
    YNAC_202002("渠道等级名称已存在"),
    YNAC_202003("默认渠道等级不能删除"),
    /**
     * Shares its message with YNAC_202001, so only the constant name tells the two apart.
     */
    YNAC_202004("用户不存在"),
    YNAC_202005("用户存在订单，不能删除"),
    YNAC_205005("订单已评价"),
    YNAC_206001("优惠码不可用"),
    YNAC_206004("余额不足"),
    YNAC_207004("请求不存在"),
    YNAC_207005("租户条件构造失败"),
    /**
     * Its message ends with 应为 ("should be"), so it reads complete only when YnacErrorException's
     * detail constructor appends the rest.
     */
    YNAC_207014("文件类型错误，应为"),
    YNAC_207015("文件保存失败"),
    YNAC_207016("文件解压失败"),
    YNAC_207017("用户条件构造失败"),
    YNAC_207018("范围条件构造失败"),
    YNAC_208001("手机号已被使用"),
    YNAC_208002("新手机号与原手机号相同"),
    YNAC_208003("验证码错误"),
    YNAC_208004("新手机验证码错误"),
    YNAC_208005("原手机验证码错误"),
    YNAC_210010("设置时间无效"),
    YNAC_211001("分类名称已存在"),
    YNAC_212002("账号已禁用");

    private final String message;

    YnacError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
