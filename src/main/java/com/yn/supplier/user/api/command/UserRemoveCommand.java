/*
 * Command to delete a user, holding a single id that must be non-blank when validated.
 */
package com.yn.supplier.user.api.command;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.hibernate.validator.constraints.NotBlank;

// 删除用户命令(id: 渠道id)
@Data
@AllArgsConstructor
@NoArgsConstructor
public class UserRemoveCommand {

    @NotBlank
    private String id;
}
