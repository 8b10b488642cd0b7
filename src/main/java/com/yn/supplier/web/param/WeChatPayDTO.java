/*
 * Serializable holder of one order number for a WeChat payment.
 */
package com.yn.supplier.web.param;

import java.io.Serializable;

public class WeChatPayDTO implements Serializable {



    /**
     *  订单编号
     **/
    private String orderNo;

}
