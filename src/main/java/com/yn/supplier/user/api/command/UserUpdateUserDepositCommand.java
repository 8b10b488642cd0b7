/*
 * Command to deposit into or withdraw from a user's balance; id and type must be non-blank and the
 * amount non-null when validated, but the amount's sign and scale are not checked here.
 */
package com.yn.supplier.user.api.command;

import java.math.BigDecimal;

import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.hibernate.validator.constraints.NotBlank;

// 更新用户余额命令
@Data
@AllArgsConstructor
@NoArgsConstructor
public class UserUpdateUserDepositCommand {

    @NotBlank
    private String id;

    // 存取款类型, 如 WITHDRAWING
    @NotBlank
    private String type;

    // 存取金额
    @NotNull
    private BigDecimal userDeposit;
}
