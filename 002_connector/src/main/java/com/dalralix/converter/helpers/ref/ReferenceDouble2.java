package com.dalralix.converter.helpers.ref;

/**
 * A {@link ReferenceDouble} that stands for another reference: reads and writes go through to it,
 * so a by-reference argument can be handed on to a further function.
 */
public class ReferenceDouble2 extends ReferenceDouble {

    private final Reference target;

    public ReferenceDouble2(Reference target) {
        super(null);
        this.target = target;
    }

    @Override
    public Double get() {
        return convert(target.get());
    }

    @Override
    public void set(Object value) {
        // The target receives a Double, so an int target truncates it again, e.g. 2.9 is stored as
        // 2.
        target.set(convert(value));
    }
}
