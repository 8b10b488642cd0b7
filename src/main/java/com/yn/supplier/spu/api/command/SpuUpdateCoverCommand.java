/*
 * Command that replaces only the cover of the spu with the given id.
 */
package com.yn.supplier.spu.api.command;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 修改spu封面
@Data
@AllArgsConstructor
@NoArgsConstructor
public class SpuUpdateCoverCommand {

    private String id;

    private String cover;
}
