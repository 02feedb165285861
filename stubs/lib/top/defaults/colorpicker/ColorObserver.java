package top.defaults.colorpicker;

/**
 * Stand-in for the colorpicker library's colour listener (not served): told each colour that a
 * {@link ColorPickerView} takes, whether the user picked it and whether it should be passed on.
 */
public interface ColorObserver {
    void onColor(int color, boolean fromUser, boolean shouldPropagate);
}
