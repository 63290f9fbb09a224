/*
 * Each SwitchButton_* constant is a position in the SwitchButton array, so
 * SwitchButton[SwitchButton_rightText] yields its second entry.
 */
package me.evdanor.switchbutton;

public final class SwitchButtonAttrs {
  public static final int SwitchButton_frameDrawable = 0;

  public static final int SwitchButton_rightText = 1;

  public static final int SwitchButton_sliderDrawable = 2;

  public static final int SwitchButton_stateDrawable = 3;

  public static final int SwitchButton_stateMaskDrawable = 4;

  public static final int SwitchButton_withTextInterval = 5;

  /**
   * Entry order must match the index constants above, so reordering or inserting entries means
   * renumbering those indices.
   */
  public static final int[] SwitchButton = {
      0x7f0300d0, 0x7f030177, 0x7f030188, 0x7f030192, 0x7f030193, 0x7f0301ee
  };
}
