/*
 * Event identifying a removed spu by its id alone.
 */
package com.yn.supplier.spu.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// spu已删除
@Data
@AllArgsConstructor
@NoArgsConstructor
public class SpuRemovedEvent {

    private String id;
}
