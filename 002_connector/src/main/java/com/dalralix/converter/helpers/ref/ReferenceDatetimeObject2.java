package com.dalralix.converter.helpers.ref;

import com.dalralix.converter.lib.TimeWrapperMql;

/**
 * A {@link ReferenceDatetimeObject} that stands for another reference: reads and writes go
 * through to it, so a by-reference argument can be handed on to a further function.
 */
public class ReferenceDatetimeObject2 extends ReferenceDatetimeObject {

    private final Reference target;

    public ReferenceDatetimeObject2(Reference target) {
        super(null);
        this.target = target;
    }

    @Override
    public TimeWrapperMql get() {
        // When the target holds a number, every read builds a new TimeWrapperMql, so setTime on
        // the result does not reach the target.
        return convert(target.get());
    }

    @Override
    public void set(Object value) {
        target.set(convert(value));
    }
}
