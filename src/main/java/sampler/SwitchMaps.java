/*
 * Builds lookup tables that map SampleMode constants and MatchKind ordinals to case numbers
 * starting at 1. Each entry is filled inside its own try that catches NoSuchFieldError, so a
 * constant missing at run time leaves its slot 0. Example: the MatchKind.Block ordinal maps to 3.
 */
package sampler;

final class SwitchMaps {

    static final int[] matchKindIds;
    static final int[] blockKindIds = new int[SampleMode.all().length];

    static {

        try {
            int mode = SampleMode.FIRST;
            // Reading SampleMode.FIRST only probes that the field exists; the slot index is fixed
            // at 0.
            blockKindIds[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            int mode = SampleMode.SECOND;
            blockKindIds[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            int mode = SampleMode.THIRD;
            blockKindIds[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            int mode = SampleMode.FOURTH;
            blockKindIds[3] = 4;
        } catch (NoSuchFieldError e) {
        }

        matchKindIds = new int[MatchKind.values().length];
        try {
            matchKindIds[MatchKind.TileEntity.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            matchKindIds[MatchKind.Entity.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            matchKindIds[MatchKind.Block.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
