package com.meldebex.resource;

public final class MeldeBexAttrs {
  public static final int MeldeBex_endColor = 0;

  public static final int MeldeBex_inactiveColor = 1;

  public static final int MeldeBex_max = 2;

  public static final int MeldeBex_min = 3;

  public static final int MeldeBex_progress = 4;

  public static final int MeldeBex_ringBias = 5;

  public static final int MeldeBex_sectionRatio = 6;

  public static final int MeldeBex_startColor = 7;

  /**
   * Each MeldeBex_* constant is a position in this array, so reordering or inserting entries
   * means renumbering those indices.
   */
  public static final int[] MeldeBex = {
      0x7f0300b1, 0x7f0300e3, 0x7f03014e, 0x7f030153, 0x7f03016c, 0x7f030178, 0x7f03017f, 0x7f030191
  };
}
