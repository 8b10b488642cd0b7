/*
 * Records a decoration update by reusing DecorationUpdateCommand's nested Family, Building and
 * Style classes, so each changed part arrives with its own id, name and isDelete flag.
 */
package com.yn.supplier.decoration.api.event;

import com.yn.supplier.decoration.api.command.DecorationUpdateCommand.Building;
import com.yn.supplier.decoration.api.command.DecorationUpdateCommand.Family;
import com.yn.supplier.decoration.api.command.DecorationUpdateCommand.Style;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class DecorationUpdatedEvent {
    private String id;
    private String name;
    private Family family; // 户型更改
    private Building building; // 楼盘更改
    private Style style; // 风格更改
}
