/*
 * Command carrying an id, a channel id, a channel grade id and the grade's name; none of these
 * fields has a validation constraint.
 */
package com.yn.supplier.user.api.command;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 修改渠道等级命令
@Data
@AllArgsConstructor
@NoArgsConstructor
public class UpdateChannelGradeCommand {

    private String id;

    private String channelId;

    // 渠道等级id
    private String channelGrade;

    private String gradeName;
}
