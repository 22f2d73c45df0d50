package com.dalralix.converter.helpers.ref;

/**
 * A {@link ReferenceLong} that stands for another reference: reads and writes go through to it,
 * so a by-reference argument can be handed on to a further function.
 */
public class ReferenceLong2 extends ReferenceLong {

    private final Reference target;

    public ReferenceLong2(Reference target) {
        super(null);
        this.target = target;
    }

    @Override
    public Long get() {
        return convert(target.get());
    }

    @Override
    public void set(Object value) {
        // The value is narrowed to a long before it reaches the target, so a double target gets
        // 3.0 for 3.9.
        target.set(convert(value));
    }
}
